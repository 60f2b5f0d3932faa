/*
 * Drives the delivery screen end to end and checks what reaches the report viewer and the
 * database. Each test opens a screen through Ekran and presses panel buttons found by their label
 * with klikni. It then reads every text element of the preview report through izvestaj, or queries
 * tables with Ekran.vrednost. Dialog answers are registered with Dijalozi.kadSeOtvori before the
 * click that opens the dialogs. The invoice test builds its own delivery and removes it in a
 * finally block, so an assertion failure does not leave it behind.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO;
import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.alrorex.isporuke.ZatvaranjeProzora;
import org.junit.jupiter.api.Test;
import org.openswing.swing.client.GridControl;

/**
 * Delivery panel jobs: printing the delivery and the partner's list, making the invoice.
 */
public class IsporukaStampaRacunTest extends ZatvaranjeProzora {

  private Ekran ekran;

  @Test
  public void stampaIsporukeSaPogledom() {
    IsporukaFrame panel = demoIsporuka();
    klikni(panel, "Štampaj<br>\ndokument");
    // Each entry is the whole text of one report element, and List.contains compares by equality,
    // so every expected string must match a complete element, not part of one.
    List<String> tekst = izvestaj();
    assertTrue(tekst.contains("1001 MARKET PLUS DOO"), tekst.toString());
    assertTrue(tekst.contains("MLEKO 1L") && tekst.contains("Jogurt 0.5L"), tekst.toString());
    // the recapitulation runs before the report: value 1350, total after '10+5' and '5' 1187.50
    DecimalFormat f = new DecimalFormat("#,##0.00");
    // DecimalFormat takes its grouping and decimal signs from the default locale, so in an English
    // locale the expected texts are "1,350.00" and "1,187.50".
    assertTrue(tekst.contains(f.format(1350)) && tekst.contains(f.format(1187.5)), tekst.toString());
  }

  @Test
  public void stampaIsporukaPartneraZaPeriod() {
    IsporukaFrame panel = demoIsporuka();
    // Both answers are set up before the button is pressed: the period dialog is confirmed with
    // its "U redu" button, and the generic dialog with its default button.
    Dijalozi.kadSeOtvori(PeriodDatumaDialog.class, d -> Ekran.nadji(d, JButton.class, "U redu").doClick());
    Dijalozi.kadSeOtvori(JDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
    klikni(panel, "nalog za odvajanje");
    List<String> tekst = izvestaj();
    assertTrue(tekst.contains("Isporuke partneru: 1001 MARKET PLUS DOO"), tekst.toString());
    assertTrue(tekst.contains("Period: 01.12.2026 - 10.12.2026"), tekst.toString());
    assertTrue(tekst.contains("MLEKO 1L") && tekst.contains("Jogurt 0.5L"), tekst.toString());
  }

  @Test
  public void racunIzIsporukeJednom() {
    ekran = Ekran.otvori();
    IsporukaFrame panel = ekran.novaIsporuka();
    int id = ekran.zaglavlje.getDokumentaVO().getDokumentaId();
    Ekran.izvrsi("INSERT INTO dokumenta_isporuka (dokumenta_id, partneri_id, brojdokumenta, datumdokumenta)"
        + " SELECT dokumenta_id, 3, broj, datum FROM dokumenta WHERE dokumenta_id = ?", id);
    // Article 5 at 1000 with rabat '10+5' gives 1000 × 0.90 × 0.95 = 855, and article 3 gives 2 ×
    // 100 = 200 with no rabat.
    Ekran.izvrsi("INSERT INTO dokumenta_isporuka_tran (dokumenta_id, artikli_id, objekti_id, kolicina, cena, rabat, id_ulaza)"
        + " VALUES (?, 5, 1, 1, 1000, '10+5', 0), (?, 3, 1, 2, 100, '', 0)", id, id);
    try {
      // the overview tab, where the user chooses the document's row
      Dijalozi.naEdt(() -> panel.reloadData(1));
      GridControl pregled = panel.getGridPrikazKalkulacija();
      int red = 0;
      // Rows are scanned from the top until the new document's id turns up, so the reload above
      // must have put that document into the grid.
      while (((DokumentaIsporukaGridVO) pregled.getVOListTableModel().getObjectForRow(red)).getDokumentaId() != id) {
        red++;
      }
      final int izabran = red;
      Dijalozi.naEdt(() -> pregled.setRowSelectionInterval(izabran, izabran));
      Dijalozi.sacekajDogadjaje();
      Dijalozi.kadSeOtvori(IsporukaRacunDialog.class, d -> {
        d.getRabat().setValue(new BigDecimal(10));
        d.getKasa().setValue(new BigDecimal(2));
        d.getValuta().setValue(new BigDecimal(15));
        Ekran.nadji(d, JCheckBox.class, null).setSelected(true);
        Ekran.nadji(d, JButton.class, "U redu").doClick();
      });
      Dijalozi.kadSeOtvori(JDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
      klikni(panel, "Napravi račun");
      // The result is the kind-30 document linked back to the delivery, and its card row is
      // checked next: (855 + 200) × (1 − 0.12) = 928.40, with partner 3 from the inserted header.
      Object racun = Ekran.vrednost("SELECT dokumenta_id FROM dokumenta WHERE vezni_dokumenta_id = ? AND vrstadokumenta_id = 30", id);
      // 855 + 200 delivered, less rabat + kasa 12 %; due 15 days after the delivery date
      assertEquals("928.40|15|3", Ekran.vrednost("SELECT duguje || '|' || (datum_dospeca - (SELECT datum FROM dokumenta"
          + " WHERE dokumenta_id = ?)) || '|' || partneri_id FROM kartica_partnera WHERE dokumenta_id = ?", id, racun));
      // The delivery is marked knjizen 1 and gets two dokumenta_transakcije rows, one per inserted
      // item.
      assertEquals("1|2", Ekran.vrednost("SELECT knjizen || '|' || (SELECT count(*) FROM dokumenta_transakcije t"
          + " WHERE t.dokumenta_id = d.dokumenta_id) FROM dokumenta d WHERE dokumenta_id = ?", id));
      // Column 7 of the chosen overview row is already true after the invoice, with no reload of
      // the grid in between.
      assertEquals(Boolean.TRUE, pregled.getVOListTableModel().getValueAt(izabran, 7));
      // clicked again before the header is read again: the function refuses, the wait window goes
      Dijalozi.kadSeOtvori(IsporukaRacunDialog.class, d -> Ekran.nadji(d, JButton.class, "U redu").doClick());
      Dijalozi.kadSeOtvori(JDialog.class, d -> d.getRootPane().getDefaultButton().doClick());
      klikni(panel, "Napravi račun");
      assertFalse(Dijalozi.cekanjeVidljivo());
      // the header read again (as choosing the row again does): the button refuses
      Dijalozi.naEdt(ekran.zaglavlje::reloadZaglavlje);
      klikni(panel, "Napravi račun");
      assertTrue(Dijalozi.svePoruke().contains("Za dokument je urađen račun"), Dijalozi.svePoruke());
      assertEquals(1L, Ekran.vrednost("SELECT count(*) FROM dokumenta WHERE vezni_dokumenta_id = ?", id));
    } finally {
      // Cleanup keyed by the delivery id runs even when an assertion above fails.
      FunkcijeBazeTest.ukloni(id);
    }
  }

  /**
   * Kind 20 on object 1; the existing document numbered "1" holds the items the print tests
   * expect.
   */
  private IsporukaFrame demoIsporuka() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    return ekran.otvoriDokument("1");
  }

  private static void klikni(IsporukaFrame panel, String opis) {
    JButton dugme = Ekran.nadji(panel, JButton.class, opis);
    Dijalozi.naEdt(dugme::doClick);
  }

  /** Texts of the report in the preview window that opens; the window is closed. */
  private static List<String> izvestaj() {
    // Waits until a JRViewer is shown, because the report may appear only after the click returns.
    Dijalozi.sacekaj(() -> Ekran.prikazan(JRViewer.class) != null);
    JRViewer pogled = Ekran.prikazan(JRViewer.class);
    List<String> tekst = new ArrayList<>();
    try {
      // The report is read from the viewer's private jasperPrint field. A missing field or denied
      // access is rethrown unchecked, so the test fails at once.
      Field f = JRViewer.class.getDeclaredField("jasperPrint");
      f.setAccessible(true);
      for (JRPrintPage strana : ((JasperPrint) f.get(pogled)).getPages()) {
        for (JRPrintElement e : strana.getElements()) {
          if (e instanceof JRPrintText) {
            tekst.add(((JRPrintText) e).getFullText());
          }
        }
      }
    } catch (ReflectiveOperationException ex) {
      throw new RuntimeException(ex);
    }
    Window prozor = SwingUtilities.getWindowAncestor(pogled);
    Dijalozi.naEdt(prozor::dispose);
    return tekst;
  }

}
