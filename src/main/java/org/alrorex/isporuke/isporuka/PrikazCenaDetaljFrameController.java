package org.alrorex.isporuke.isporuka;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranVO;
import org.alrorex.VOObjekti.isporuka.PrikazCenaVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;

/**
 * Stock figures of the item being entered (its object, article and receipt line), for the price
 * panel of the item form.
 */
public class PrikazCenaDetaljFrameController extends FormController {

  private Connection conn = Konekcija.uzmiKonekciju();
  private IsporukaFrame frame = null;

  public PrikazCenaDetaljFrameController(IsporukaFrame frame) {
    this.frame = frame;
  }

  /**
   * zaliha: all posted movements of the article on the object; stanje: those of documents dated up
   * to the document date; poruceno: what the open order lines of the article on the object still
   * hold, over all partners (lager_partner_isporuka_porudzbina up to the document date);
   * zalihaDok = zaliha - poruceno; brojUlaza: number of the receipt document of idUlaza.
   */
  public Response loadData(Class valueObjectClass) {
    DokumentaIsporukaTranVO stavka = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().getValueObject();
    java.sql.Date datum = frame.getZaglavljeDokumenta().getDokumentaVO().getDatum();
    try (PreparedStatement stmt = conn.prepareStatement(
          "SELECT (SELECT coalesce(sum(dt.kolicina),0) FROM dokumenta_transakcije dt"
          + " WHERE dt.objekti_id = ? AND dt.artikli_id = ?),"
          + "(SELECT coalesce(sum(dt.kolicina),0) FROM dokumenta_transakcije dt, dokumenta d"
          + " WHERE dt.dokumenta_id = d.dokumenta_id AND dt.objekti_id = ? AND dt.artikli_id = ? AND d.datum <= ?),"
          + "(SELECT coalesce(sum(l.zaliha),0) FROM (SELECT DISTINCT dt.partneri_id FROM dokumenta_transakcije dt"
          + " WHERE dt.objekti_id = ? AND dt.artikli_id = ? AND coalesce(dt.partneri_id,0) <> 0) p"
          + " CROSS JOIN LATERAL lager_partner_isporuka_porudzbina(?, p.partneri_id, ?, 1) l WHERE l.artikli_id = ?),"
          + "(SELECT d.broj FROM dokumenta_transakcije dt, dokumenta d"
          + " WHERE dt.dokumenta_id = d.dokumenta_id AND dt.dokumenta_transakcije_id = ?)")) {
      stmt.setInt(1, stavka.getObjektiId());
      stmt.setInt(2, stavka.getArtikliId());
      stmt.setInt(3, stavka.getObjektiId());
      stmt.setInt(4, stavka.getArtikliId());
      stmt.setDate(5, datum);
      stmt.setInt(6, stavka.getObjektiId());
      stmt.setInt(7, stavka.getArtikliId());
      stmt.setInt(8, stavka.getObjektiId());
      stmt.setDate(9, datum);
      stmt.setInt(10, stavka.getArtikliId());
      stmt.setInt(11, stavka.getIdUlaza());
      ResultSet rset = stmt.executeQuery();
      rset.next();
      PrikazCenaVO vo = new PrikazCenaVO();
      vo.setZaliha(rset.getBigDecimal(1));
      vo.setStanje(rset.getBigDecimal(2));
      vo.setPoruceno(rset.getBigDecimal(3));
      vo.setZalihaDok(vo.getZaliha().subtract(vo.getPoruceno()));
      vo.setBrojUlaza(rset.getString(4));
      rset.close();
      return new VOResponse(vo);
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    } finally {
      Konekcija.zavrsiCitanje();
    }
  }

}
