/*
 * Tests the delivery panel's overview grid, the description tab and refusals on posted documents.
 * pregled switches to the overview tab and reloads it. filter clears the grid's filter panel and
 * fills fields found by label text and occurrence, then clicks Primeni. redovi and red read the
 * grid model's rows, so checks go by document id rather than row position.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO;
import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.alrorex.isporuke.ZatvaranjeProzora;
import org.openswing.swing.client.TextAreaControl;
import org.junit.jupiter.api.Test;

/**
 * Overview grid, description and posted documents of the delivery panel.
 */
public class IsporukaPregledTest extends ZatvaranjeProzora {

  private PanelIsporuke p;

  /**
   * Overview is tab 1; reloading picks up documents saved since it was last shown.
   */
  private void pregled() {
    Dijalozi.naEdt(() -> p.panel.getTabbePaneKalkulacije().setSelectedIndex(1));
    p.klik("reloadButton4");
  }

  private List<DokumentaIsporukaGridVO> redovi() {
    List<DokumentaIsporukaGridVO> l = new ArrayList<>();
    for (Object vo : p.panel.getGridPrikazKalkulacija().getVOListTableModel().getRedovi()) {
      l.add((DokumentaIsporukaGridVO) vo);
    }
    return l;
  }

  /**
   * Grid index of the document, or −1 when the grid does not hold it.
   */
  private int red(int dokument) {
    List<DokumentaIsporukaGridVO> l = redovi();
    for (int i = 0; i < l.size(); i++) {
      if (l.get(i).getDokumentaId() == dokument) {
        return i;
      }
    }
    return -1;
  }

  /** Fills the filter fields after the n-th label with this text (empty first) and applies them. */
  private void filter(Object... labelaRedVrednosti) {
    Dijalozi.naEdt(() -> {
      // The filter panel is found as the parent of the grid's first combo box. All its text fields
      // are emptied and all combos set to their first entry, so no earlier filter remains.
      Component[] c = Ekran.nadji(p.panel.getGridPrikazKalkulacija(), JComboBox.class, null).getParent().getComponents();
      for (int i = 0; i < c.length; i++) {
        if (c[i] instanceof JTextField) {
          ((JTextField) c[i]).setText("");
        }
        if (c[i] instanceof JComboBox) {
          ((JComboBox<?>) c[i]).setSelectedIndex(0);
        }
      }
      // Arguments come in threes: label text, which occurrence of that label (0 first), and values
      // separated by |.
      for (int k = 0; k < labelaRedVrednosti.length; k += 3) {
        int n = (Integer) labelaRedVrednosti[k + 1];
        for (int i = 0; i < c.length; i++) {
          // n counts down on each label with that text, so occurrence 1 picks the second "Datum"
          // label.
          if (c[i] instanceof JLabel && ((JLabel) c[i]).getText().equals(labelaRedVrednosti[k]) && n-- == 0) {
            // Values fill the components right after the label in order. "10.12.2026|10.12.2026"
            // fills a from/to pair, while "1350|" splits to just "1350" because split drops
            // trailing empty parts.
            for (String v : ((String) labelaRedVrednosti[k + 2]).split("\\|")) {
              if (c[++i] instanceof JComboBox) {
                ((JComboBox<?>) c[i]).setSelectedItem(v);
              } else {
                ((JTextField) c[i]).setText(v);
              }
            }
          }
        }
      }
      // The last child of the filter panel holds the buttons; only the one labelled Primeni is
      // clicked.
      for (Component b : ((Container) c[c.length - 1]).getComponents()) {
        if ("Primeni".equals(((JButton) b).getText())) {
          ((JButton) b).doClick();
        }
      }
    });
    Dijalozi.sacekajDogadjaje();
  }

  private void svi(Predicate<DokumentaIsporukaGridVO> uslov) {
    // The non-empty check keeps allMatch from passing on an empty grid.
    assertFalse(redovi().isEmpty());
    assertTrue(redovi().stream().allMatch(uslov));
  }

  @Test
  public void pregledFiltriraSabiraIUcitavaIzabraniDokument() {
    p = PanelIsporuke.nova(20);
    // Document number made unique per run, so the filter on it finds only this document.
    String broj = "P-" + System.nanoTime() % 100000000;
    p.kucaj("datumOtpemnice", "11.12.2026");
    p.zaglavlje("1003", broj);
    p.stavka("105", "2", "", "30");
    int moj = p.dokument();
    pregled();
    assertTrue(red(moj) >= 0 && red(4) >= 0);
    p.klik("filterButton1");
    filter("Dokument", 0, broj);
    assertEquals(1, redovi().size());
    assertEquals(moj + " 60", redovi().get(0).getDokumentaId() + " " + redovi().get(0).getDinarskiIznos().intValue());
    // Column 8's total equals the single row's 2 · 30 = 60.
    assertEquals(new BigDecimal("60"), p.zbir("gridPrikazKalkulacija", 8));
    filter("Šifra", 0, "1001", "Knjižen", 0, "Ne");
    svi(r -> r.getSifraPartner().contains("1001") && !r.getKnjizen());
    assertTrue(red(4) >= 0);
    filter("Naziv", 0, "DELTA");
    svi(r -> r.getNazivPartner().contains("DELTA"));
    assertTrue(red(moj) >= 0 && red(4) < 0);
    filter("Datum", 1, "10.12.2026|10.12.2026", "Dinarski iznos", 0, "1350|");
    svi(r -> r.getIsporukaDatumDokumenta().toString().equals("2026-12-10") && r.getDinarskiIznos().intValue() == 1350);
    assertTrue(red(4) >= 0 && red(moj) < 0);
    BigDecimal zbir = BigDecimal.ZERO;
    for (DokumentaIsporukaGridVO r : redovi()) {
      zbir = zbir.add(r.getDinarskiIznos());
    }
    // compareTo ignores BigDecimal scale, which equals would not.
    assertEquals(0, zbir.compareTo((BigDecimal) p.zbir("gridPrikazKalkulacija", 8)));
    // Selecting demo document 4 loads its header number 1, its partner and its 2 items into the
    // panel.
    p.red("gridPrikazKalkulacija", red(4));
    assertEquals("1 MARKET PLUS DOO 2", p.ekran.zaglavlje.getBroj().getText() + " " + p.tekst("nazivPartner") + " "
        + p.panel.getGridStavke().getVOListTableModel().getRowCount());
  }

  @Test
  public void pregledBriseNeknjizeniDokumentPoPotvrdi() {
    p = PanelIsporuke.nova(20);
    String broj = "B-" + System.nanoTime() % 100000000;
    p.zaglavlje("1002", broj);
    p.stavka("105", "1", "", "10");
    int moj = p.dokument();
    pregled();
    p.red("gridPrikazKalkulacija", red(moj));
    // posted meanwhile by another user: the procedure refuses and the wait window closes
    Ekran.izvrsi("UPDATE dokumenta SET knjizen = 1 WHERE dokumenta_id = ?", moj);
    p.klik("deleteButton3");
    assertTrue(Dijalozi.svePoruke().contains("je knjizen i ne brise se"), Dijalozi.svePoruke());
    assertFalse(Dijalozi.cekanjeVidljivo());
    Ekran.izvrsi("UPDATE dokumenta SET knjizen = 0 WHERE dokumenta_id = ?", moj);
    Dijalozi.odgovori(1);
    p.klik("deleteButton3");
    assertTrue(Dijalozi.svePoruke().startsWith("Uništavate ceo dokument"));
    // After the confirmation text the row is still there; only the next click removes it.
    assertTrue(red(moj) >= 0);
    p.klik("deleteButton3");
    assertEquals(-1, red(moj));
    assertNull(Ekran.vrednost("SELECT dokumenta_id FROM dokumenta WHERE dokumenta_id = ?", moj));
    assertNull(Ekran.vrednost("SELECT dokumenta_id FROM dokumenta_isporuka_tran WHERE dokumenta_id = ?", moj));
    // a document without items: after its delete the overview selects the row that took its place
    int prazan = (Integer) Ekran.vrednost("INSERT INTO dokumenta (subjekti_id, vrstadokumenta_id, objekti_id, broj, datum)"
        + " VALUES (1, 20, 1, ?, current_date) RETURNING dokumenta_id", broj);
    pregled();
    int r = red(prazan);
    p.red("gridPrikazKalkulacija", r);
    p.klik("deleteButton3");
    assertEquals(-1, red(prazan));
    // The selection keeps the deleted row's index, or moves to the last row when the deleted row
    // was last.
    assertEquals(Math.min(r, redovi().size() - 1), p.panel.getGridPrikazKalkulacija().getSelectedRow());
  }

  @Test
  public void opisSeUnosiMenjaIBriseJedanPoDokumentu() {
    p = PanelIsporuke.nova(20);
    // The text area is reached through the control's viewport.
    JTextArea tekst = (JTextArea) ((TextAreaControl) p.polje("textAreaControl1")).getViewport().getView();
    String opis = "SELECT max(opis) || ' ' || count(*) FROM dokumenta_opis WHERE dokumenta_id = ?";
    Dijalozi.naEdt(() -> p.panel.getTabbePaneKalkulacije().setSelectedIndex(2));
    p.klik("insertButton1");
    Dijalozi.naEdt(() -> tekst.setText("Prvi opis"));
    p.klik("saveButton2");
    assertEquals("Prvi opis 1", Ekran.vrednost(opis, p.dokument()));
    // A second insert while a description exists is refused; editing replaces the text and the
    // count stays 1.
    p.klik("insertButton1");
    p.klik("editButton2");
    Dijalozi.naEdt(() -> tekst.setText("Drugi opis"));
    p.klik("saveButton2");
    assertEquals("Drugi opis 1", Ekran.vrednost(opis, p.dokument()));
    p.klik("deleteButton5");
    assertNull(Ekran.vrednost(opis, p.dokument()));
    p.klik("editButton2");
    // Messages from the refused insert and from editing after the delete, joined with |.
    assertEquals("Opis je unet !|Opis nije unet !", Dijalozi.svePoruke());
  }

  @Test
  public void knjizenDokumentNeMenjaNiBrise() {
    // Demo document 5 of kind 21 is posted, and its data must not change.
    p = PanelIsporuke.postojeca(21, "1");
    String stanje = "SELECT concat_ws(' ', i.partneri_id, t.kolicina, t.valuta) FROM dokumenta_isporuka i"
        + " JOIN dokumenta_isporuka_tran t USING (dokumenta_id) WHERE i.dokumenta_id = 5";
    Object pre = Ekran.vrednost(stanje);
    assertEquals("2 2 0", pre);
    int poruke = Dijalozi.poruke().size();
    // Each header and item button must leave both forms in mode 0, so their modes add up to 0.
    for (String dugme : new String[] {"editButton4", "deleteButton2", "insertButton6", "editButton5", "deleteButton4"}) {
      p.red("gridStavke", 0);
      p.klik(dugme);
      assertEquals(0, p.panel.getFormZaglavljeKalkulacije().getMode() + p.panel.getFormStavkaKalkulacije().getMode(), dugme);
    }
    JTable tabela = p.panel.getGridStavke().getTable();
    p.klik("editButton1");
    // Model column 10 of the first item is changed; the save must not store it.
    Dijalozi.naEdt(() -> tabela.getModel().setValueAt("9", 0, 10));
    p.klik("saveButton1");
    p.klik("reloadButton1");
    p.red("gridStavke", 0);
    p.klik("deleteButton1");
    p.klik("rekapitulacija");
    // Exactly three new messages appear after these clicks.
    assertEquals("[Dokument je knjižen., Dokument je knjižen., Dokument je knjižen\nIsporuka\n]",
        Dijalozi.poruke().subList(poruke, Dijalozi.poruke().size()).toString());
    pregled();
    JTable pregled = p.panel.getGridPrikazKalkulacija().getTable();
    int red = red(5);
    Color[] boja = new Color[1];
    Dijalozi.naEdt(() -> {
      // Model column 7 is converted to its view index before rendering, since columns can be
      // moved.
      int kolona = pregled.convertColumnIndexToView(7);
      boja[0] = pregled.prepareRenderer(pregled.getCellRenderer(red, kolona), red, kolona).getBackground();
    });
    // A posted document's row is drawn with this red background.
    assertEquals(new Color(255, 100, 100), boja[0]);
    p.red("gridPrikazKalkulacija", red);
    p.klik("deleteButton3");
    // Deleting from the overview changes nothing and the row stays.
    assertEquals(pre, Ekran.vrednost(stanje));
    assertTrue(red(5) >= 0);
  }

}
