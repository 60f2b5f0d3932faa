package org.alrorex.sifarnici.art;

import org.alrorex.api.SkraceniSifarnikPanel;

/**
 * Article lookup (a panel despite its name): articles whose tabela.polje contains the search
 * text. Selecting a row calls keyCallback(int artikliId), Enter or a double-click
 * enterCallback(int artikliId).
 */
public class ArtikliSkracenoFrame extends SkraceniSifarnikPanel {

  private static final String KOLONE = "SELECT artikli.artikli_id, artikli.sifra, artikli.naziv, artikli.jedinicamere1 FROM artikli";

  /**
   * @param nekoristi not used (the caller passes null)
   * @param tabela table of the searched column
   * @param polje the searched column: artikli/sifra, artikli/naziv (case-insensitive) or
   * barkod/barkod_id
   */
  public ArtikliSkracenoFrame(Class<?> callerClass, Object caller, Object nekoristi, String keyCallback, String enterCallback,
          String sifra, String tabela, String polje) {
    super(callerClass, caller, keyCallback, enterCallback, sifra, upit(tabela + "." + polje),
            "artikli.naziv".equals(tabela + "." + polje), new String[]{"ID", "Šifra", "Naziv", "JM"});
  }

  // Only the three columns the caller uses are searched.
  private static String upit(String kolona) {
    switch (kolona) {
      case "artikli.sifra":
        return KOLONE + " WHERE artikli.sifra ~~ ? ORDER BY artikli.sifra";
      case "artikli.naziv":
        return KOLONE + " WHERE upper(artikli.naziv) ~~ upper(?) ORDER BY artikli.naziv";
      case "barkod.barkod_id":
        return KOLONE + " WHERE artikli.artikli_id IN (SELECT barkod.artikli_id FROM barkod WHERE barkod.barkod_id ~~ ?)"
                + " ORDER BY artikli.sifra";
      default:
        throw new IllegalArgumentException("Nepoznato polje pretrage artikala: " + kolona);
    }
  }
}
