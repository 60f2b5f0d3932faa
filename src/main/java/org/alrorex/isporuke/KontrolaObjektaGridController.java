/*
 * Loads the rows for a grid that pairs each document's header object with each differing object
 * found in that document's transactions, limited to one subject and one document type taken from
 * the owning panel. Each load builds the SQL text, appends one bound condition per active grid
 * filter, runs the query on the connection the controller opened once at construction, and maps
 * every row into a KontrolaObjektaGridVO.
 */
package org.alrorex.isporuke;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.alrorex.VOObjekti.robadokumenta.KontrolaObjektaGridVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public class KontrolaObjektaGridController extends GridController implements GridDataLocator {

  private KontrolaObjektaPanel gridFrame = null;
  /**
   * Obtained once, when the controller is created, and reused by every later loadData call.
   */
  private Connection conn = Konekcija.uzmiKonekciju();

  public KontrolaObjektaGridController(KontrolaObjektaPanel gridFrame) {
    this.gridFrame = gridFrame;
  }

  /**
   * Always returns all matching rows, narrowed by the grid's filters, in one response. Sorting is
   * fixed by the ORDER BY below.
   */
  public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
    PreparedStatement stmt = null;
    try {

      // Subquery a lists distinct (document, object) pairs from the transactions of matching
      // documents, and b adds each object's code and name. The outer join then keeps only
      // transaction objects that differ from the document's header object, so a document yields
      // one row per distinct differing object.
      String sql = "SELECT objekti.objekti_id as id_objekta, objekti.objekti_sifra as sifra_objekta, objekti.naziv as naziv_objekta, dokumenta.broj as broj, dokumenta.datum as datum, b.objekti_id as sobjekti_id, b.objekti_sifra as objekti_sifra, b.naziv as objekti_naziv, b.id_dokumenta " +
          "FROM ( "+
          "SELECT objekti.objekti_id, objekti.objekti_sifra, objekti.naziv, a.id_dokumenta FROM " +
          "( SELECT DISTINCT dokumenta_transakcije.dokumenta_id as id_dokumenta, dokumenta_transakcije.objekti_id FROM dokumenta_transakcije, dokumenta " +
          "WHERE dokumenta.dokumenta_id = dokumenta_transakcije.dokumenta_id AND dokumenta.subjekti_id = " + gridFrame.getIdSubjekta() + " AND dokumenta.vrstadokumenta_id = "+gridFrame.getIdVrstaDokumenta() +  " ) a, " +
          "objekti WHERE objekti.objekti_id = a.objekti_id )b , " +
          "dokumenta, objekti " +
          "WHERE dokumenta.objekti_id = objekti.objekti_id AND dokumenta.subjekti_id = " + gridFrame.getIdSubjekta() +  " AND dokumenta.vrstadokumenta_id = "+gridFrame.getIdVrstaDokumenta() +  " AND dokumenta.dokumenta_id = b.id_dokumenta AND dokumenta.objekti_id <> b.objekti_id";

      // Each filtered column adds its conditions; the values go as parameters, in the same order.
      Map polja = new HashMap();
      // Keys are the grid column names, so each filterable column in the panel needs an entry
      // here.
      polja.put("zaglObjektiSifra", "objekti.objekti_sifra");
      polja.put("zaglObjektiNaziv", "objekti.naziv");
      polja.put("broj", "dokumenta.broj");
      polja.put("datum", "dokumenta.datum");
      polja.put("stavObjektiSifra", "b.objekti_sifra");
      polja.put("stavObjektiNaziv", "b.naziv");
      ArrayList vals = new ArrayList();
      for (Object o : filteredColumns.entrySet()) {
        Map.Entry par = (Map.Entry) o;
        for (FilterWhereClause filter : (FilterWhereClause[]) par.getValue()) {
          if (filter != null) {
            sql += " AND " + polja.get(par.getKey()) + " " + filter.getOperator() + " ?";
            // A filter on broj with operator "like" and value "12" appends " AND dokumenta.broj
            // like ?" and binds "%12%". Other operators bind the value unchanged.
            vals.add(filter.getOperator().contains("like") ? "%" + filter.getValue() + "%" : filter.getValue());
          }
        }
      }
      sql += " ORDER BY dokumenta.datum, dokumenta.broj";

      stmt = conn.prepareStatement(sql);
      // JDBC parameters are 1-based, so vals.get(0) fills the first "?".
      for (int i = 0; i < vals.size(); i++) {
        stmt.setObject(i + 1, vals.get(i));
      }
      ResultSet rset = stmt.executeQuery();
      ArrayList list = new ArrayList();

         while (rset.next()) {
             KontrolaObjektaGridVO vo = new KontrolaObjektaGridVO();
             // Indexes follow the SELECT list order, from id_objekta at 1 to objekti_naziv at 8.
             vo.setZaglObjektiId(rset.getInt(1));
             vo.setZaglObjektiSifra(rset.getInt(2));
             vo.setZaglObjektiNaziv(rset.getString(3));
             vo.setBroj(rset.getString(4));
             vo.setDatum(rset.getDate(5));
             vo.setStavObjektiId(rset.getInt(6));
             vo.setStavObjektiSifra(rset.getInt(7));
             vo.setStavObjektiNaziv(rset.getString(8));
             list.add(vo);
         }

      // Passing false marks that no further rows follow, so the grid gets the whole result at
      // once.
      return new VOListResponse(list, false, list.size());
    }
    catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    }
    finally {
      // Closing the statement runs on success and on error. A failure while closing is ignored, so
      // the response already chosen is still returned.
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException ex1) {
      }
    }
  }

}
