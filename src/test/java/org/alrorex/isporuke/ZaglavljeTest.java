package org.alrorex.isporuke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alrorex.isporuke.isporuka.IsporukaFrame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Header screen jobs.
 */
public class ZaglavljeTest {

  private Ekran ekran;

  @AfterEach
  public void zatvori() {
    if (ekran != null) {
      ekran.zatvori();
    }
  }

  @Test
  public void noviDokumentSeSnimaIOtvaraPanel() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    String ponudjen = ekran.zaglavlje.getBroj().getText();
    Object najveci = Ekran.vrednost("SELECT max(broj::int) FROM dokumenta WHERE subjekti_id = 1 AND vrstadokumenta_id = 20");
    assertEquals(String.valueOf(((Number) najveci).intValue() + 1), ponudjen);
    IsporukaFrame panel = ekran.otvoriDokument(null);
    int id = ekran.zaglavlje.getDokumentaVO().getDokumentaId();
    assertTrue(id > 0);
    assertEquals(ponudjen, Ekran.vrednost("SELECT broj FROM dokumenta WHERE dokumenta_id = ?", id));
    assertTrue(panel.isShowing());
  }

}
