package org.alrorex.api;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The partner's open items: card rows (kartica_partnera) between the dates, grouped by document,
 * whose balance is not zero, with the due date (of the debit rows).
 */
public class OtvoreneStavkePanel extends JPanel {

  public OtvoreneStavkePanel(int subjektiId, int partneriId, java.sql.Date od, java.sql.Date doDatuma, String naslovHtml) {
    TabelaUpit.postavi(this, new JLabel(naslovHtml), TabelaUpit.model(
            "SELECT d.broj, min(k.datum), coalesce(max(k.datum_dospeca) FILTER (WHERE k.duguje <> 0), max(k.datum_dospeca)),"
            + " sum(k.duguje), sum(k.potrazuje), sum(k.duguje) - sum(k.potrazuje)"
            + " FROM kartica_partnera k LEFT JOIN dokumenta d ON d.dokumenta_id = k.dokumenta_id"
            + " WHERE k.subjekti_id = ? AND k.partneri_id = ? AND k.datum BETWEEN ? AND ?"
            + " GROUP BY k.dokumenta_id, d.broj HAVING sum(k.duguje) - sum(k.potrazuje) <> 0"
            + " ORDER BY 3, 2",
            new String[]{"Dokument", "Datum", "Dospeće", "Duguje", "Potražuje", "Saldo"},
            subjektiId, partneriId, od, doDatuma));
  }
}
