package org.alrorex.api.prikaz;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.alrorex.api.TabelaUpit;

/**
 * The partner's deliveries of this subject and kind with their value. Enter or a double-click
 * calls the caller's callback() (no parameters).
 */
public class IsporukaPartnerPanel extends JPanel {

  /**
   * @param dokumentaId the open document (not used)
   */
  public IsporukaPartnerPanel(final Class<?> callerClass, final Object caller, final String callback, int subjektiId,
          int partneriId, int vrstaDokumentaId, int dokumentaId, String naslov) {
    TabelaUpit.naOdabir(TabelaUpit.postavi(this, new JLabel(naslov), TabelaUpit.model(
            "SELECT d.broj, d.datum, di.brojdokumenta, di.datumdokumenta,"
            + " (SELECT coalesce(sum(t.kolicina * t.cena), 0) FROM dokumenta_isporuka_tran t WHERE t.dokumenta_id = d.dokumenta_id),"
            + " CASE WHEN d.knjizen = 1 THEN 'Da' ELSE 'Ne' END"
            + " FROM dokumenta d JOIN dokumenta_isporuka di ON di.dokumenta_id = d.dokumenta_id"
            + " WHERE d.subjekti_id = ? AND d.vrstadokumenta_id = ? AND di.partneri_id = ?"
            + " ORDER BY d.datum, d.dokumenta_id",
            new String[]{"Broj", "Datum", "Dokument", "Datum dokumenta", "Vrednost", "Knjižen"},
            subjektiId, vrstaDokumentaId, partneriId)), new Runnable() {

      @Override
      public void run() {
        TabelaUpit.pozovi(callerClass, caller, callback, new Class<?>[0]);
      }
    });
  }
}
