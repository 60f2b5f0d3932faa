/*
 * Clicks the delivery panel's lookup buttons on demo documents and reads the tables they show.
 * demo opens the screen, picks the kind and opens document 1. prikazi clicks a button, waits until
 * a panel of the given class is showing, closes its window and returns its table. redovi turns the
 * table's rows into '|'-joined strings, so expectations are plain string lists.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranVO;
import org.alrorex.api.KarticaArtikalIsporukaPanel;
import org.alrorex.api.KarticaKontoPartnerPanel;
import org.alrorex.api.LagerArtikalIsporukaPanel;
import org.alrorex.api.OtvoreneStavkePanel;
import org.alrorex.api.prikaz.IsporukaPartnerPanel;
import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.alrorex.isporuke.ZatvaranjeProzora;
import org.junit.jupiter.api.Test;

/**
 * Delivery panel jobs: the partner's open items, card and deliveries, the article's stock and card.
 */
public class IsporukaKarticeTest extends ZatvaranjeProzora {

  /**
   * Screen opened by demo for the current test.
   */
  private Ekran ekran;

  @Test
  public void otvoreneStavkePartnera() {
    IsporukaFrame panel = demo(20);
    // the demo invoice 1: 12000 debited, 5000 paid, due 14.11.2026
    assertEquals(List.of("1|2026-10-15|2026-11-14|12000|5000|7000"),
        redovi(prikazi(panel, "Otvorene stavke", OtvoreneStavkePanel.class)));
  }

  @Test
  public void karticaPartneraSaSaldom() {
    IsporukaFrame panel = demo(20);
    // Only the first two card rows are checked, so any later rows do not affect the test.
    List<String> redovi = redovi(prikazi(panel, "Kartica Partnera", KarticaKontoPartnerPanel.class));
    assertEquals(List.of("2026-10-15|1|Racun 1|2026-11-14|12000|0|12000",
        "2026-11-10|1|Uplata po racunu 1|2026-11-10|0|5000|7000"), redovi.subList(0, 2));
  }

  @Test
  public void isporukePartneraIDvoklik() {
    IsporukaFrame panel = demo(20);
    JTable tabela = prikazi(panel, "Prikaži dokumenta", IsporukaPartnerPanel.class);
    // The row list is passed as the message, so a failure shows what the table held.
    assertTrue(redovi(tabela).contains("1|2026-12-10|1|2026-12-10|1350|Ne"), redovi(tabela).toString());
    // Collects every record logged to the Exceptions logger while the row is double-clicked; the
    // test expects none.
    List<LogRecord> greske = new ArrayList<>();
    Handler h = new Handler() {
      public void publish(LogRecord r) {
        greske.add(r);
      }

      public void flush() {
      }

      public void close() {
      }
    };
    Logger.getLogger("org.openide.util.Exceptions").addHandler(h);
    try {
      Dijalozi.naEdt(() -> {
        tabela.setRowSelectionInterval(0, 0);
        // A click event with click count 2 at (5, 5) acts as a double click on the row selected
        // just before.
        tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
      });
    } finally {
      Logger.getLogger("org.openide.util.Exceptions").removeHandler(h);
    }
    assertEquals(0, greske.size());
  }

  @Test
  public void lagerArtiklaPoObjektima() {
    // a new document has no item, so no article
    IsporukaFrame nova = PanelIsporuke.nova(21).panel;
    Dijalozi.naEdt(Ekran.nadji(nova, JButton.class, "Lager artikla")::doClick);
    assertEquals("Morate uneti sifru artikla\n", Dijalozi.svePoruke());
    IsporukaFrame panel = demo(21);
    // Selecting an item makes article 1 (milk) the article the stock and card buttons use.
    izaberiStavku(panel);
    // milk at 05.12.2026: received 100 on object 1, 20 on object 2 less this delivery's 2
    assertEquals(List.of("1|Magacin centralni|100", "2|Magacin Novi Sad|18", "3|Prodavnica|0"),
        redovi(prikazi(panel, "Lager artikla", LagerArtikalIsporukaPanel.class)));
  }

  @Test
  public void karticaArtiklaNaObjektu() {
    IsporukaFrame panel = demo(21);
    izaberiStavku(panel);
    // Object 2's card: receipt of 20, then this delivery's 2, leaving 18.
    assertEquals(List.of("2|2026-11-21|Prijemnica|20|null|20", "1|2026-12-05|Isporuka|null|2|18"),
        redovi(prikazi(panel, "Kartica artikla", KarticaArtikalIsporukaPanel.class)));
  }

  /** Demo delivery number 1 of the kind (document 4 for 20, the posted document 5 for 21). */
  private IsporukaFrame demo(int vrsta) {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(vrsta, 1);
    return ekran.otvoriDokument("1");
  }

  /** Chooses the first item row: the item form loads it. */
  private static void izaberiStavku(IsporukaFrame panel) {
    Dijalozi.naEdt(() -> panel.getGridStavke().setRowSelectionInterval(0, 0));
    // The wait ends only when the item form holds a delivery item for article 1, so the buttons
    // see the loaded item.
    Dijalozi.sacekaj(() -> panel.getFormStavkaKalkulacije().getVOModel().getValueObject() instanceof DokumentaIsporukaTranVO
        && ((DokumentaIsporukaTranVO) panel.getFormStavkaKalkulacije().getVOModel().getValueObject()).getArtikliId() == 1);
  }

  /** Clicks the panel's button; returns the table of the panel of that class it shows, closing its window. */
  private static JTable prikazi(IsporukaFrame panel, String dugme, Class<? extends JPanel> klasa) {
    Dijalozi.naEdt(Ekran.nadji(panel, JButton.class, dugme)::doClick);
    Dijalozi.sacekaj(() -> Ekran.prikazan(klasa) != null);
    JPanel prikaz = Ekran.prikazan(klasa);
    // The window is disposed at once; the returned table is still read from the panel after that.
    Dijalozi.naEdt(SwingUtilities.getWindowAncestor(prikaz)::dispose);
    return Ekran.nadji(prikaz, JTable.class, null);
  }

  /** The table's rows, cells joined with |. */
  private static List<String> redovi(JTable tabela) {
    List<String> redovi = new ArrayList<>();
    // Cells are read through the table's view, and empty cells print as "null" in the joined row.
    for (int i = 0; i < tabela.getRowCount(); i++) {
      StringBuilder red = new StringBuilder();
      for (int j = 0; j < tabela.getColumnCount(); j++) {
        red.append(j > 0 ? "|" : "").append(tabela.getValueAt(i, j));
      }
      redovi.add(red.toString());
    }
    return redovi;
  }

}
