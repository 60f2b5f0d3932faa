package org.alrorex.isporuke.isporuka;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranGridVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

/**
 * Grid of the items of the open delivery document: loads them, saves the valuta edited in the
 * grid and deletes the selected items.
 */
public class IsporukaStavkeGridController extends GridController implements GridDataLocator {

  private Connection conn = Konekcija.uzmiKonekciju();
  private IsporukaFrame frame = null;

  public IsporukaStavkeGridController(IsporukaFrame frame) {
    this.frame = frame;
  }

  /**
   * Items of the document whose id is in the header, in entry order. The grid sorts in memory, so
   * sorting and filters are not applied here.
   */
  public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
    try (PreparedStatement stmt = conn.prepareStatement(
          "SELECT dokumenta_isporuka_tran.isporuka_tran_id,dokumenta_isporuka_tran.dokumenta_id,dokumenta_isporuka_tran.artikli_id,"
          + "objekti.objekti_sifra,artikli.sifra,artikli.naziv,dokumenta_isporuka_tran.kolicina,dokumenta_isporuka_tran.cena,"
          + "dokumenta_isporuka_tran.devcena,dokumenta_isporuka_tran.rabat,dokumenta_isporuka_tran.valuta "
          + "FROM dokumenta_isporuka_tran, artikli, objekti WHERE dokumenta_isporuka_tran.artikli_id = artikli.artikli_id "
          + "AND dokumenta_isporuka_tran.objekti_id = objekti.objekti_id AND dokumenta_isporuka_tran.dokumenta_id = ? "
          + "ORDER BY dokumenta_isporuka_tran.isporuka_tran_id")) {
      stmt.setInt(1, frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
      ResultSet rset = stmt.executeQuery();
      ArrayList list = new ArrayList();
      while (rset.next()) {
        DokumentaIsporukaTranGridVO vo = new DokumentaIsporukaTranGridVO();
        vo.setIsporukaTranId(rset.getInt(1));
        vo.setDokumentaId(rset.getInt(2));
        vo.setArtikliId(rset.getInt(3));
        vo.setSifraObjekta(rset.getInt(4));
        vo.setSifraArtikla(rset.getString(5));
        vo.setNazivArtikla(rset.getString(6));
        vo.setKolicina(rset.getBigDecimal(7));
        vo.setCena(rset.getBigDecimal(8));
        vo.setDevCena(rset.getBigDecimal(9));
        vo.setRabat(rset.getString(10));
        // getInt reads a NULL valuta as 0, meaning none.
        vo.setValuta(rset.getInt(11));
        list.add(vo);
      }
      rset.close();
      return new VOListResponse(list, false, list.size());
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    } finally {
      Konekcija.zavrsiCitanje();
    }
  }

  /**
   * Saves the valuta of each row changed in grid edit mode, in one transaction.
   */
  public Response updateRecords(int[] rowNumbers, ArrayList oldPersistentObjects, ArrayList persistentObjects) throws Exception {
    return zaSvakiRed("UPDATE dokumenta_isporuka_tran SET valuta = ? WHERE isporuka_tran_id = ?", persistentObjects, true);
  }

  /**
   * Deletes the selected items, all or none.
   */
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {
    return zaSvakiRed("DELETE FROM dokumenta_isporuka_tran WHERE isporuka_tran_id = ?", persistentObjects, false);
  }

  /**
   * Runs sql once for each row, in one transaction; refused for a posted document. Its parameters
   * are the row's valuta (when saValutom) and then the row's isporukaTranId.
   */
  private Response zaSvakiRed(String sql, ArrayList redovi, boolean saValutom) throws SQLException {
    if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 1) {
      return new ErrorResponse("Dokument je knjižen.");
    }
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      for (int i = 0; i < redovi.size(); i++) {
        DokumentaIsporukaTranGridVO vo = (DokumentaIsporukaTranGridVO) redovi.get(i);
        int parametar = 1;
        if (saValutom) {
          stmt.setInt(parametar++, vo.getValuta());
        }
        stmt.setInt(parametar, vo.getIsporukaTranId());
        stmt.executeUpdate();
      }
      conn.commit();
      return new VOResponse(Boolean.TRUE);
    } catch (SQLException ex) {
      conn.rollback();
      return new ErrorResponse(ex.getMessage());
    }
  }

}
