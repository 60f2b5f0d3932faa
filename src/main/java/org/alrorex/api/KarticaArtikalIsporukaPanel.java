package org.alrorex.api;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The article's card on the object: its movements (dokumenta_transakcije) in documents between
 * the dates, in and out, with the running balance (which counts the movements before od too).
 */
public class KarticaArtikalIsporukaPanel extends JPanel {

  public KarticaArtikalIsporukaPanel(int objektiId, int artikliId, java.sql.Date od, java.sql.Date doDatuma, String naslovHtml) {
    TabelaUpit.postavi(this, new JLabel(naslovHtml), TabelaUpit.model(
            "SELECT broj, datum, naziv, ulaz, izlaz, saldo FROM (SELECT t.dokumenta_transakcije_id, d.broj, d.datum, v.naziv,"
            + " CASE WHEN t.kolicina > 0 THEN t.kolicina END AS ulaz, CASE WHEN t.kolicina < 0 THEN -t.kolicina END AS izlaz,"
            + " sum(t.kolicina) OVER (ORDER BY d.datum, t.dokumenta_transakcije_id) AS saldo"
            + " FROM dokumenta_transakcije t JOIN dokumenta d ON d.dokumenta_id = t.dokumenta_id"
            + " JOIN vrstadokumenta v ON v.vrstadokumenta_id = d.vrstadokumenta_id"
            + " WHERE t.objekti_id = ? AND t.artikli_id = ? AND d.datum <= ?) k"
            + " WHERE datum >= ? ORDER BY datum, dokumenta_transakcije_id",
            new String[]{"Broj", "Datum", "Vrsta dokumenta", "Ulaz", "Izlaz", "Saldo"},
            objektiId, artikliId, doDatuma, od));
  }
}
