/*
 * Tests the delivery item form, the item grid and the recapitulation by driving a PanelIsporuke
 * helper held in the shared field p, which each test sets. Each test opens a new document of kind
 * 20 or 21 and saves its header. It enters items by typing into fields and releasing keys, and
 * answers lookup windows by choosing rows. Results are checked on the panel's fields and grids,
 * and in the database through stavke(), which reads back the saved items of the current document.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO;
import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranVO;
import org.alrorex.api.ambalaza.LagerIsporukaPorudzbinaPanel;
import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.alrorex.isporuke.ZatvaranjeProzora;
import org.alrorex.sifarnici.art.ArtikliSkracenoFrame;
import org.alrorex.sifarnici.art.UvediArtikalPanel;
import org.junit.jupiter.api.Test;

/**
 * Items of the delivery panel, their grid and the recapitulation button.
 */
public class IsporukaStavkeTest extends ZatvaranjeProzora {

  private PanelIsporuke p;

  /**
   * Each item becomes its columns joined by spaces, and items are joined by ';' in insert order.
   * concat_ws drops NULL columns, so a row can show fewer than seven fields. With no items left,
   * string_agg yields NULL, which the delete step asserts.
   */
  private String stavke() {
    return (String) Ekran.vrednost("SELECT string_agg(concat_ws(' ', artikli_id, kolicina, cena, rabat, id_ulaza, broj_porudzbine,"
        + " valuta), ';' ORDER BY isporuka_tran_id) FROM dokumenta_isporuka_tran WHERE dokumenta_id = ?", p.dokument());
  }

  /**
   * Waits for the order lookup window and chooses the given row with Enter.
   */
  private static void porudzbina(int red) {
    PanelIsporuke.izaberi(PanelIsporuke.sifarnik(LagerIsporukaPorudzbinaPanel.class), red);
  }

  @Test
  public void stavkaIzPorudzbineSeSnimaMenjaIBrise() {
    p = PanelIsporuke.nova(20);
    p.zaglavlje("1001", "S-1");
    p.kucaj("sifraArtikla", "102");
    // Typing 102 brings up the order lookup; choosing its first row sets idUlaza to 2.
    porudzbina(0);
    assertEquals("2", p.tekst("idUlaza"));
    p.kucaj("kolicina", "4");
    p.kucaj("rabat", "5+2");
    p.kucaj("cenaDobavljaca", "70");
    // The key release of Enter on deviznaCena saves the item. The row reads article 2, quantity 4,
    // price 70, rabat 5+2, id_ulaza 2, order 501, valuta 0.
    p.taster("deviznaCena", KeyEvent.VK_ENTER);
    assertEquals("2 4 70 5+2 2 501 0", stavke());
    assertEquals(1, p.panel.getFormStavkaKalkulacije().getMode());
    p.klik("reloadButton10");
    p.red("gridStavke", 0);
    p.klik("editButton5");
    p.kucaj("kolicina", "6");
    p.klik("saveButton5");
    assertEquals("2 6 70 5+2 2 501 0", stavke());
    p.klik("deleteButton4");
    assertNull(stavke());
  }

  @Test
  public void artikalSeNalaziPoSifriNazivuBarkoduPorudzbiniInaceUSifarniku() {
    p = PanelIsporuke.nova(20);
    p.zaglavlje("1001", "A-1");
    // The same field takes a code, an exact name or a barcode: 105 fills the name, while "HLEB
    // BELI" and the barcode are replaced by codes 103 and 105.
    p.kucaj("sifraArtikla", "105");
    assertEquals("ULJE SUNCOKRETOVO 1L", p.tekst("nazivArtikla"));
    p.kucaj("sifraArtikla", "HLEB BELI");
    assertEquals("103", p.tekst("sifraArtikla"));
    p.kucaj("sifraArtikla", "8600000001057");
    assertEquals("105", p.tekst("sifraArtikla"));
    // Partial text "sec" brings up the order lookup, while "ulje" further down brings up the
    // article lookup with one row.
    p.kucaj("sifraArtikla", "sec");
    porudzbina(0);
    assertEquals("Secer kristal 4 503", p.tekst("nazivArtikla") + " " + p.tekst("idUlaza") + " " + p.tekst("brojPorudzbine"));
    p.kucaj("sifraArtikla", "ulje");
    ArtikliSkracenoFrame sifarnik = PanelIsporuke.sifarnik(ArtikliSkracenoFrame.class);
    assertEquals(1, Ekran.nadji(sifarnik, JTable.class, null).getRowCount());
    PanelIsporuke.izaberi(sifarnik, 0);
    assertEquals("105", p.tekst("sifraArtikla"));
    p.taster("sifraArtikla", KeyEvent.VK_F2);
    porudzbina(1);
    assertEquals("Jogurt 0.5L 2", p.tekst("nazivArtikla") + " " + p.tekst("idUlaza"));
    p.klik("reloadButton10");
    p.klik("insertButton6");
    p.taster("sifraArtikla", KeyEvent.VK_F3);
    UvediArtikalPanel novi = PanelIsporuke.sifarnik(UvediArtikalPanel.class);
    // The remainder of nanoTime modulo 100000000 keeps the code short and different on each run,
    // so a rerun does not meet a code saved by an earlier one.
    String sifra = "T2" + System.nanoTime() % 100000000;
    Dijalozi.naEdt(() -> {
      String[] vrednosti = {sifra, "NOVI ARTIKAL T2", "kom"};
      // The text fields sit at component indexes 1, 3 and 5 and the clicked button at 7, so a
      // change in that panel's layout breaks this step.
      for (int i = 0; i < 3; i++) {
        ((JTextField) novi.getComponent(2 * i + 1)).setText(vrednosti[i]);
      }
      ((JButton) novi.getComponent(7)).doClick();
    });
    Dijalozi.sacekajDogadjaje();
    assertEquals(sifra + " NOVI ARTIKAL T2", p.tekst("sifraArtikla") + " " + p.tekst("nazivArtikla"));
    p.kucaj("kolicina", "1");
    p.taster("deviznaCena", KeyEvent.VK_ENTER);
    assertEquals(Ekran.vrednost("SELECT artikli_id FROM artikli WHERE sifra = ?", sifra),
        Ekran.vrednost("SELECT artikli_id FROM dokumenta_isporuka_tran WHERE dokumenta_id = ?", p.dokument()));
  }

  @Test
  public void kolicinaNijeNulaARabatImaSamoCifreTackuIPlus() {
    p = PanelIsporuke.nova(21);
    p.zaglavlje("1003", "R-1");
    p.klik("traziArtikal");
    JTextField trazi = Ekran.nadji(PanelIsporuke.sifarnik(ArtikliSkracenoFrame.class), JTextField.class, null);
    Dijalozi.naEdt(() -> {
      trazi.setText("105");
      trazi.postActionEvent();
    });
    assertEquals("ULJE SUNCOKRETOVO 1L", p.tekst("nazivArtikla"));
    p.kucaj("kolicina", "0");
    assertEquals("", p.tekst("kolicina"));
    p.kucaj("kolicina", "2");
    // Each wrong rabat is cleared: percent sign, comma, letter, minus and a trailing space.
    // "10.5+2" below is kept.
    for (String pogresan : new String[] {"10%", "5,5", "a", "-3", "2 "}) {
      p.kucaj("rabat", pogresan);
      assertEquals("", p.tekst("rabat"), pogresan);
    }
    p.kucaj("rabat", "10.5+2");
    p.kucaj("cenaDobavljaca", "9");
    p.taster("deviznaCena", KeyEvent.VK_ENTER);
    // The row has six fields, not seven, because concat_ws dropped a NULL column of this item,
    // which was found without an order.
    assertEquals("5 2 9 10.5+2 0 0", stavke());
  }

  @Test
  public void drugiUnosIstogArtiklaPoNadzoruVstdok() {
    p = PanelIsporuke.nova(21);
    p.zaglavlje("1003", "V-1");
    p.stavka("105", "1", "", "10");
    Object staro = Ekran.vrednost("SELECT vrednost FROM nadzor WHERE promenljiva = 'VSTDOK'");
    try {
      // Per index, VSTDOK 0 refuses without a question. VSTDOK 1 asks, and answer 1 refuses while
      // answer 0 accepts. VSTDOK 2 accepts without a question. Acceptance shows as form mode 1;
      // refusal shows as mode 0 with the label message.
      int[] nadzor = {0, 1, 1, 2};
      Integer[] odgovor = {null, 1, 0, null};
      boolean[] prihvacen = {false, false, true, true};
      for (int i = 0; i < 4; i++) {
        Ekran.izvrsi("UPDATE nadzor SET vrednost = ? WHERE promenljiva = 'VSTDOK'", nadzor[i]);
        p.klik("reloadButton10");
        p.klik("insertButton6");
        if (odgovor[i] != null) {
          // The answer is queued before typing, because the question comes up while the code is
          // entered.
          Dijalozi.odgovori(odgovor[i]);
        }
        int poruka = Dijalozi.poruke().size();
        p.kucaj("sifraArtikla", "105");
        List<String> poruke = Dijalozi.poruke();
        assertEquals(odgovor[i] != null, poruke.size() > poruka, "VSTDOK " + nadzor[i]);
        assertTrue(odgovor[i] == null || poruke.get(poruka).startsWith("Artikal je unet\nPozicija na dokumentu...:0"));
        assertEquals(prihvacen[i] ? 1 : 0, p.panel.getFormStavkaKalkulacije().getMode(), "VSTDOK " + nadzor[i]);
        assertTrue(prihvacen[i] || p.panel.getLabelPoruka().getText().equals("Artikal je unet...!"));
      }
    } finally {
      Ekran.izvrsi("UPDATE nadzor SET vrednost = ? WHERE promenljiva = 'VSTDOK'", staro);
    }
  }

  @Test
  public void panelStanjaPrikazujeZaliheINegativnuZalihu() {
    p = PanelIsporuke.nova(20);
    p.zaglavlje("1001", "Z-1");
    p.kucaj("sifraArtikla", "104");
    porudzbina(0);
    // The expected figures come from the database: the stock of article 4 on object 1, and the
    // partner's ordered amount from lager_partner_isporuka_porudzbina. The panel shows both and
    // their difference, e.g. stock 20 and ordered 8 give "20 8 12 1".
    BigDecimal zaliha = (BigDecimal) Ekran.vrednost(
        "SELECT sum(kolicina) FROM dokumenta_transakcije WHERE objekti_id = 1 AND artikli_id = 4");
    BigDecimal poruceno = (BigDecimal) Ekran.vrednost("SELECT sum(l.zaliha) FROM partneri, dokumenta d,"
        + " lager_partner_isporuka_porudzbina(1, partneri_id, d.datum, 1) l WHERE l.artikli_id = 4 AND d.dokumenta_id = ?",
        p.dokument());
    assertEquals(zaliha.intValue() + " " + poruceno.intValue() + " " + zaliha.subtract(poruceno).intValue() + " 1",
        p.tekst("cenaPrikaz") + " " + p.tekst("devCenaPrikaz") + " " + p.tekst("zalihaPrikaz") + " "
        + p.tekst("brojPorudzbinePrikaz"));
    assertEquals(zaliha.intValue() + "", p.tekst("devCenaPrikaz1"));
    p.kucaj("kolicina", "5");
    // stanje is the stock plus the typed quantity, e.g. 20 + 5 = 25.
    assertEquals("Poruka " + (zaliha.intValue() + 5), p.panel.getLabelPoruka().getText() + " " + p.tekst("stanje"));
    // Typing minus (stock + 1), e.g. -21 for stock 20, leaves stanje at -1 and shows the
    // negative-stock message.
    p.kucaj("kolicina", "-" + (zaliha.intValue() + 1));
    assertEquals("Negativna zaliha...! -1", p.panel.getLabelPoruka().getText() + " " + p.tekst("stanje"));
  }

  @Test
  public void gridStavkiSabiraKolicinuMenjaValutuIBrise() {
    p = PanelIsporuke.nova(21);
    p.zaglavlje("1003", "G-1");
    p.stavka("105", "2", "", "180");
    p.stavka("103", "3", "", "50");
    // Column 6 of the totals row sums the quantities: 2 + 3 = 5.
    assertEquals(new BigDecimal("5"), p.zbir("gridStavke", 6));
    JTable tabela = p.panel.getGridStavke().getTable();
    p.klik("editButton1");
    Dijalozi.naEdt(() -> {
      // Model column 10 is mapped to its view index because view order can differ from model
      // order; the value 30 shows up as the last field of the first item.
      tabela.editCellAt(0, tabela.convertColumnIndexToView(10));
      ((JTextField) tabela.getEditorComponent()).setText("30");
      tabela.getCellEditor().stopCellEditing();
    });
    p.klik("saveButton1");
    assertEquals("5 2 180 0 30;3 3 50 0 0", stavke());
    p.red("gridStavke", 0);
    p.klik("deleteButton1");
    assertEquals("3 3 50 0 0", stavke());
    assertEquals(new BigDecimal("3"), p.zbir("gridStavke", 6));
    // the item form follows the grid: the item left, then the first item of the document chosen
    // in the overview, even when the form was editing an item of this one
    assertEquals("103", p.tekst("sifraArtikla"));
    p.klik("editButton5");
    Dijalozi.naEdt(() -> p.panel.getTabbePaneKalkulacije().setSelectedIndex(1));
    p.klik("reloadButton4");
    List<?> dokumenti = p.panel.getGridPrikazKalkulacija().getVOListTableModel().getRedovi();
    // There is no break, so the row whose document id is 5 is the one selected.
    for (int i = 0; i < dokumenti.size(); i++) {
      if (((DokumentaIsporukaGridVO) dokumenti.get(i)).getDokumentaId() == 5) {
        p.red("gridPrikazKalkulacija", i);
      }
    }
    DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) p.panel.getFormStavkaKalkulacije().getVOModel().getValueObject();
    assertEquals("0 5 101", p.panel.getFormStavkaKalkulacije().getMode() + " " + vo.getDokumentaId() + " " + p.tekst("sifraArtikla"));
  }

  @Test
  public void rekapitulacijaUpisujeVrednostRabatIUkupno() {
    p = PanelIsporuke.nova(21);
    p.zaglavlje("1003", "K-1");
    p.stavka("105", "10", "10+5", "100");
    p.stavka("103", "2", "", "50");
    // Article 105 is worth 10 × 100 = 1000, and rabat '10+5' is applied in turn, 1000 → 900 → 855,
    // so 145 is taken off. Article 103 adds 100 with no rabat, which gives a value of 1100, a
    // rabat of 145 and a total of 955.
    p.klik("rekapitulacija");
    assertEquals("1100.00 145.00 955.00", Ekran.vrednost(
        "SELECT concat_ws(' ', vrednost, rabat, ukupno) FROM dokumenta_rekapitulacija WHERE dokumenta_id = ?", p.dokument()));
  }

}
