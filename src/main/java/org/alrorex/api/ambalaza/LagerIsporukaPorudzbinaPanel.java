package org.alrorex.api.ambalaza;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.alrorex.api.TabelaUpit;

/**
 * The partner's open order lines on the object up to the date (lager_partner_isporuka_porudzbina)
 * whose article code (pozicija 0) or name (pozicija 1) contains sifra. Enter or a double-click
 * calls callback(artikliId, sifra, naziv, jmer, brojUlaza, brojDokumentaUlaza, zaliha, idUlaza).
 */
public class LagerIsporukaPorudzbinaPanel extends JPanel {

  public LagerIsporukaPorudzbinaPanel(final Class<?> callerClass, final Object caller, final String callback, int objektiId,
          int partneriId, java.sql.Date datum, int pozicija, String sifra, String naslov) {
    // Model columns: id_ulaza 0 and artikli_id 1 (hidden), then the shown ones.
    final JTable tabela = TabelaUpit.postavi(this, new JLabel(naslov), TabelaUpit.model(
            "SELECT id_ulaza, artikli_id, sifra_artikla, naziv_artikla, jmer_artikla, broj_ulaza, broj_dokumenta_ulaza, zaliha"
            + " FROM lager_partner_isporuka_porudzbina(?, ?, ?, 1) WHERE "
            + (pozicija == 0 ? "sifra_artikla ~~ ?" : "upper(naziv_artikla) ~~ upper(?)")
            + " ORDER BY sifra_artikla, id_ulaza",
            new String[]{"ID ulaza", "ID artikla", "Šifra", "Naziv", "JM", "Broj ulaza", "Broj porudžbine", "Zaliha"},
            objektiId, partneriId, datum, "%" + sifra + "%"));
    tabela.removeColumn(tabela.getColumnModel().getColumn(0));
    tabela.removeColumn(tabela.getColumnModel().getColumn(0));
    TabelaUpit.naOdabir(tabela, new Runnable() {

      @Override
      public void run() {
        TabelaUpit.pozovi(callerClass, caller, callback,
                new Class<?>[]{int.class, String.class, String.class, String.class, String.class, String.class, BigDecimal.class, int.class},
                TabelaUpit.vrednost(tabela, 1), TabelaUpit.vrednost(tabela, 2), TabelaUpit.vrednost(tabela, 3),
                TabelaUpit.vrednost(tabela, 4), TabelaUpit.vrednost(tabela, 5), TabelaUpit.vrednost(tabela, 6),
                TabelaUpit.vrednost(tabela, 7), TabelaUpit.vrednost(tabela, 0));
      }
    });
  }
}
