package org.alrorex.sifarnici.partneri;

import org.alrorex.api.SkraceniSifarnikPanel;

/**
 * Partner lookup (a panel despite its name): partners whose tabela.polje contains the search
 * text. Selecting a row calls keyCallback(int partneriId), Enter or a double-click
 * enterCallback(int partneriId).
 */
public class PartneriSkracenoFrame extends SkraceniSifarnikPanel {

  private static final String KOLONE = "SELECT partneri.partneri_id, partneri.partneri_sifra, partneri.kratak_naziv, "
          + "partneri.mesto, partneri.pib";

  /**
   * @param nekoristi not used (the callers pass null)
   * @param tabela table of the searched column
   * @param polje the searched column: partneri/partneri_sifra, partneri/kratak_naziv or
   * partneri_tekuci/tekuciracun
   */
  public PartneriSkracenoFrame(Class<?> callerClass, Object caller, Object nekoristi, String keyCallback, String enterCallback,
          String sifra, String tabela, String polje) {
    super(callerClass, caller, keyCallback, enterCallback, sifra, upit(tabela + "." + polje),
            "partneri.kratak_naziv".equals(tabela + "." + polje),
            "partneri_tekuci.tekuciracun".equals(tabela + "." + polje)
            ? new String[]{"ID", "Šifra", "Naziv", "Mesto", "PIB", "Tekući račun"}
            : new String[]{"ID", "Šifra", "Naziv", "Mesto", "PIB"});
  }

  // Only the three columns the callers use are searched.
  private static String upit(String kolona) {
    switch (kolona) {
      case "partneri.partneri_sifra":
        return KOLONE + " FROM partneri WHERE partneri.partneri_sifra ~~ ? ORDER BY partneri.partneri_sifra";
      case "partneri.kratak_naziv":
        return KOLONE + " FROM partneri WHERE partneri.kratak_naziv ~~ ? ORDER BY partneri.kratak_naziv";
      case "partneri_tekuci.tekuciracun":
        return KOLONE + ", partneri_tekuci.tekuciracun FROM partneri JOIN partneri_tekuci ON partneri_tekuci.partneri_id = "
                + "partneri.partneri_id WHERE partneri_tekuci.tekuciracun ~~ ? ORDER BY partneri_tekuci.tekuciracun";
      default:
        throw new IllegalArgumentException("Nepoznato polje pretrage partnera: " + kolona);
    }
  }
}
