/*
 * Supplies the items of an object combo by querying the objects of one subject that are linked
 * through referenti_objekti to a referent whose naziv equals the user name given to setKorisnik,
 * ordered by object code. The setters only store values, and loadData reads all three fields on
 * every call, so they must be set before the combo loads or reloads. Each row becomes an
 * ObjektiLookupVO, and an SQL failure comes back as an ErrorResponse carrying the exception
 * message instead of being thrown.
 */
package org.alrorex.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.alrorex.VOObjekti.ObjektiLookupVO;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;

/**
 * Object combo: the subject's objects the user's referent may use, or only the fixed object.
 */
public class ObjektReferentComboDataLocator extends ItemsDataLocator {

  /**
   * While this is null, the SQL comparison referenti.naziv = ? never matches, so the combo stays
   * empty.
   */
  private String korisnik = null;
  /**
   * Bound as the subject filter; it stays 0 until setSubjekt is called.
   */
  private int subjekt = 0;
  private Integer fiksniObjekt = null;

  public ObjektReferentComboDataLocator() {
  }

  public void setKorisnik(String korisnik) {
    this.korisnik = korisnik;
  }

  public void setSubjekt(int subjekt) {
    this.subjekt = subjekt;
  }

  /**
   * The document kind's fixed object; null or 0 means none.
   */
  public void setFiksniObjekt(Integer fiksniObjekt) {
    this.fiksniObjekt = fiksniObjekt;
  }

  public Response loadData(Class valueObjectType) {
    // Both null and 0 mean no fixed object. For example, with fiksniObjekt 5 the clause AND
    // objekti.objekti_id = ? is appended and 5 is bound as parameter 3.
    boolean samoFiksni = fiksniObjekt != null && fiksniObjekt.intValue() != 0;
    String sql = "SELECT objekti.objekti_id, objekti.vrsta, objekti.cenaprenos, objekti.objekti_sifra, objekti.naziv " +
        "FROM objekti " +
        "JOIN referenti_objekti ON referenti_objekti.objekti_id = objekti.objekti_id " +
        "JOIN referenti ON referenti.referenti_id = referenti_objekti.referenti_id " +
        "WHERE objekti.subjekti_id = ? AND referenti.naziv = ? " +
        (samoFiksni ? "AND objekti.objekti_id = ? " : "") +
        "ORDER BY objekti.objekti_sifra";
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(sql)) {
      stmt.setInt(1, subjekt);
      stmt.setString(2, korisnik);
      if (samoFiksni) {
        // Parameter 3 exists only when the clause was appended above, so it is bound under the
        // same condition.
        stmt.setInt(3, fiksniObjekt.intValue());
      }
      ArrayList rows = new ArrayList();
      try (ResultSet rset = stmt.executeQuery()) {
        while (rset.next()) {
          ObjektiLookupVO vo = new ObjektiLookupVO();
          vo.setObjektiId(rset.getInt(1));
          vo.setObjektiVrsta(rset.getInt(2));
          vo.setObjektiCenaZaliha(rset.getInt(3));
          vo.setObjektiSifra(rset.getInt(4));
          vo.setObjektiNaziv(rset.getString(5));
          rows.add(vo);
        }
      }
      // The whole list is returned at once, so the more-rows flag is false and the total is the
      // list size.
      return new VOListResponse(rows, false, rows.size());
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }
}
