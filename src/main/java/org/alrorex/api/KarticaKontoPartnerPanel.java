/*
 * Fills itself with a title label and a table from one query, binding subjektiId and then
 * partneriId to its two placeholders.
 */
package org.alrorex.api;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The partner's card: every kartica_partnera row of the subject with the running balance.
 */
public class KarticaKontoPartnerPanel extends JPanel {

  public KarticaKontoPartnerPanel(int subjektiId, int partneriId, String naslovHtml) {
    // Saldo sums duguje minus potrazuje in row order, so 100 owed and then 30 paid gives 100, then
    // 70; the LEFT JOIN keeps rows without a document.
    TabelaUpit.postavi(this, new JLabel(naslovHtml), TabelaUpit.model(
            "SELECT k.datum, d.broj, k.opis, k.datum_dospeca, k.duguje, k.potrazuje,"
            + " sum(k.duguje - k.potrazuje) OVER (ORDER BY k.datum, k.kartica_partnera_id)"
            + " FROM kartica_partnera k LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id"
            + " WHERE k.subjekti_id = ? AND k.partneri_id = ?"
            + " ORDER BY k.datum, k.kartica_partnera_id",
            new String[]{"Datum", "Dokument", "Opis", "Dospeće", "Duguje", "Potražuje", "Saldo"},
            subjektiId, partneriId));
  }
}
