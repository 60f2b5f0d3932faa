package org.alrorex.api;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stock of the article on each object of the subject: the sum of its movements
 * (dokumenta_transakcije) in documents up to the date.
 */
public class LagerArtikalIsporukaPanel extends JPanel {

  public LagerArtikalIsporukaPanel(int subjektiId, int artikliId, java.sql.Date datum, String naslovHtml) {
    TabelaUpit.postavi(this, new JLabel(naslovHtml), TabelaUpit.model(
            "SELECT o.objekti_sifra, o.naziv, (SELECT coalesce(sum(t.kolicina), 0) FROM dokumenta_transakcije t"
            + " JOIN dokumenta d ON d.dokumenta_id = t.dokumenta_id"
            + " WHERE t.objekti_id = o.objekti_id AND t.artikli_id = ? AND d.datum <= ?)"
            + " FROM objekti o WHERE o.subjekti_id = ? ORDER BY o.objekti_sifra",
            new String[]{"Objekat", "Naziv", "Zaliha"},
            artikliId, datum, subjektiId));
  }
}
