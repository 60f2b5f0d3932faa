/*
 * Tests the header screen end to end against the database. Each test opens a fresh screen through
 * Ekran and chooses subject, kind and object. It then runs controller methods or clicks buttons on
 * the event thread through Dijalozi.naEdt and checks rows through Ekran.vrednost and the messages
 * Dijalozi recorded. Answers queued with Dijalozi.odgovori are taken in order by the next message
 * dialogs, so they must be queued before the action; dialogs with nothing queued get Yes. Tests
 * that change shared rows, such as referent rights, kind procedures, KNJ_DO or extra documents,
 * restore them in finally. stavke builds a fixed two-item delivery that ObradaViseDokumenataTest
 * also uses.
 */
package org.alrorex.isporuke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.VOObjekti.robadokumenta.KontrolaObjektaGridVO;
import org.alrorex.VOObjekti.robadokumenta.PrintDokumentaGridStatusVO;
import org.alrorex.api.Konekcija;
import org.alrorex.isporuke.isporuka.IsporukaFrame;
import org.junit.jupiter.api.Test;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Header screen jobs.
 */
public class ZaglavljeTest extends ZatvaranjeProzora {

  /**
   * Set by each test with Ekran.otvori, except the start-class test, which finds its frame among
   * the windows.
   */
  private Ekran ekran;

  @Test
  public void pokretanjeOtvaraZaglavljeVezanoZaBazu() throws Exception {
    // main opens the screen itself rather than through Ekran.otvori, so the watcher is started and
    // the messages cleared here.
    Dijalozi.pocni();
    PokretanjeIsporuka.main(new String[0]);
    Dijalozi.sacekaj(() -> Ekran.prikazan(IsporukaZaglavljeFrame.class) != null);
    List<String> vidi = new ArrayList<>();
    // The values are read and the window is disposed on the event thread, so the frame is gone
    // before the assertion runs.
    Dijalozi.naEdt(() -> {
      IsporukaZaglavljeFrame z = Ekran.prikazan(IsporukaZaglavljeFrame.class);
      ComboBoxVOControl subjekti = Ekran.kontrola(z, "subjektiId");
      ComboBoxVOControl vrste = Ekran.kontrola(z, "vrstaDokumentaId");
      JFrame prozor = (JFrame) SwingUtilities.getWindowAncestor(z);
      vidi.add(prozor.getTitle());
      vidi.add(subjekti.getValueAt(0));
      vidi.add(vrste.getValueAt(0) + "; " + vrste.getValueAt(vrste.getRowCount() - 1));
      prozor.dispose();
    });
    // Expects the start title, the first subject row, and the first and last kind rows of the seed
    // data.
    assertEquals(List.of("Isporuke", "1 TRGOVINA DOO", "20 Isporuka po porudzbini; 21 Isporuka"), vidi);
  }

  @Test
  public void noviDokumentSeSnimaIOtvaraPanel() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    String ponudjen = ekran.zaglavlje.getBroj().getText();
    // The screen offers the largest numeric number of the kind plus one; for example, a largest
    // broj of 5 means "6" is offered.
    Object najveci = Ekran.vrednost("SELECT max(broj::int) FROM dokumenta WHERE subjekti_id = 1 AND vrstadokumenta_id = 20");
    assertEquals(String.valueOf(((Number) najveci).intValue() + 1), ponudjen);
    // Enter on the offered number saves a new document and opens the delivery panel.
    IsporukaFrame panel = ekran.otvoriDokument(null);
    int id = ekran.zaglavlje.getDokumentaVO().getDokumentaId();
    assertTrue(id > 0);
    assertEquals(ponudjen, Ekran.vrednost("SELECT broj FROM dokumenta WHERE dokumenta_id = ?", id));
    assertTrue(panel.isShowing());
  }

  @Test
  public void postojeciBrojSeOtvaraPosleUpitaIliSeNudiSledeci() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    String sledeci = ekran.zaglavlje.getBroj().getText();
    // No, code 1, answers the question that entering the existing number 1 raises.
    Dijalozi.odgovori(1);
    Dijalozi.naEdt(() -> {
      ekran.zaglavlje.getBroj().setText("1");
      kontroler().izabranBroj();
    });
    // After the No the field goes back to the next offered number, and no document with that
    // number has been saved.
    assertEquals(sledeci, ekran.zaglavlje.getBroj().getText());
    assertEquals(0, broj("SELECT count(*) FROM dokumenta WHERE vrstadokumenta_id = 20 AND broj = ?", sledeci));
    assertTrue(Dijalozi.svePoruke().contains("Status dokumenta je : U obradi"));
    // Nothing is queued now, so the same question gets the default Yes and the existing document
    // opens. In the seed data that is id 4, dated 2026-12-10, with partner code 1001.
    IsporukaFrame panel = ekran.otvoriDokument("1");
    DokumentaVO vo = ekran.zaglavlje.getDokumentaVO();
    assertEquals("4|2026-12-10", vo.getDokumentaId() + "|" + vo.getDatum());
    assertEquals("Neknjižen id...4", ekran.zaglavlje.getPoruka().getText());
    assertEquals("1001", panel.getSifraPartner().getText());
  }

  @Test
  public void izmenaObjektaIDatumaSeSnimaIUpozoravaKadImaViseObjekata() {
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    int id = id();
    // Moves the document to object 2. The document's viseobjekata flag is still unset at this
    // point, so no "Menjate objekt" warning is expected.
    izmeni("2", null);
    assertEquals(2, broj("SELECT objekti_id FROM dokumenta WHERE dokumenta_id = ?", id));
    assertFalse(Dijalozi.svePoruke().contains("Menjate objekt"));
    // The flag is set in the database directly, and reloadZaglavlje makes the header read it
    // before the next edit.
    Ekran.izvrsi("UPDATE dokumenta SET viseobjekata = 1 WHERE dokumenta_id = ?", id);
    Dijalozi.naEdt(() -> ekran.zaglavlje.reloadZaglavlje());
    // Now the object change raises the warning, which gets the default Yes, and both the object
    // and the date are saved.
    izmeni("1", "20.12.2026");
    assertEquals("1|2026-12-20", Ekran.vrednost("SELECT objekti_id || '|' || datum FROM dokumenta WHERE dokumenta_id = ?", id));
    assertTrue(Dijalozi.svePoruke().contains("Menjate objekt"));
    // a new number is saved on the same document, which keeps its id
    Dijalozi.naEdt(() -> ekran.zaglavlje.getEditButtonZaglavlje().doClick());
    Dijalozi.naEdt(() -> {
      ekran.zaglavlje.getBroj().setText("777");
      ekran.zaglavlje.getBroj().postActionEvent();
    });
    Dijalozi.naEdt(() -> ekran.zaglavlje.getFormZaglavlje().save());
    assertEquals(id, id());
    assertEquals("777", Ekran.vrednost("SELECT broj FROM dokumenta WHERE dokumenta_id = ?", id));
    // declining to open the edited document itself leaves no answer that stops the next new one
    Dijalozi.odgovori(1);
    izmeni("1", null);
    Dijalozi.naEdt(() -> ekran.zaglavlje.getInsertButtonZaglavlje().doClick());
    ekran.novaIsporuka();
    assertNotEquals(id, id());
  }

  @Test
  public void brisanjeUklanjaDokumentIPopunjavaSledeceZaglavlje() {
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    int id = id();
    stavke(id);
    // Adds the document row to its item rows: 1 + 2 = 3 while it exists, 0 once it is deleted.
    String upit = "SELECT (SELECT count(*) FROM dokumenta WHERE dokumenta_id = ?)"
        + " + (SELECT count(*) FROM dokumenta_isporuka_tran WHERE dokumenta_id = ?)";
    // posted meanwhile: the procedure refuses, the error is shown and the wait dialog goes away
    Ekran.vrednost("SELECT isporuka_knjizenje(?)", id);
    Dijalozi.naEdt(() -> ekran.zaglavlje.getDeleteButtonZaglavlje().doClick());
    // cekanjeVidljivo lets the queued events run first, then checks that no "Sačekajte" dialog is
    // still showing.
    assertFalse(Dijalozi.cekanjeVidljivo());
    assertTrue(Dijalozi.poruke().get(1).contains("je knjizen i ne brise se"));
    Ekran.vrednost("SELECT isporuka_rasknjizenje(?)", id);
    // No to the delete confirmation leaves the document and both items in place, so the count
    // stays at 3.
    Dijalozi.odgovori(1);
    Dijalozi.naEdt(() -> ekran.zaglavlje.getDeleteButtonZaglavlje().doClick());
    assertEquals(3, broj(upit, id, id));
    // The second click gets the default Yes, and the header and its items are removed.
    Dijalozi.naEdt(() -> ekran.zaglavlje.getDeleteButtonZaglavlje().doClick());
    assertEquals(0, broj(upit, id, id));
    // Message 2 was the declined confirmation and message 3 is the accepted one.
    assertTrue(Dijalozi.poruke().get(3).startsWith("Uništavate ceo dokument"));
    // Insert refills the header with subject 1, kind 20 and object 1 and offers the kind's next
    // number.
    Dijalozi.naEdt(() -> ekran.zaglavlje.getInsertButtonZaglavlje().doClick());
    DokumentaVO vo = ekran.zaglavlje.getDokumentaVO();
    assertEquals("1|20|1", vo.getSubjektiId() + "|" + vo.getVrstaDokumentaId() + "|" + vo.getObjektiId());
    assertEquals(sledeci(20), ekran.zaglavlje.getBroj().getText());
  }

  @Test
  public void noviDokumentIsteVrsteDobijaSledeciBrojIDanasnjiDatum() {
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    int stari = id();
    // The expected number is read before the new document takes it.
    String ocekivan = sledeci(20);
    Dijalozi.naEdt(() -> kontroler().otvoriNoviDokument());
    Dijalozi.sacekajDogadjaje();
    assertNotEquals(stari, id());
    // The new document keeps object 1 and is saved with today's date.
    assertEquals(ocekivan + "|" + LocalDate.now() + "|1",
        Ekran.vrednost("SELECT broj || '|' || datum || '|' || objekti_id FROM dokumenta WHERE dokumenta_id = ?", id()));
  }

  @Test
  public void rekapitulacijaUpisujeZbiroveSnimljenogDokumenta() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    // Before any document is saved the controller only reports that a document must be entered
    // first.
    Dijalozi.naEdt(() -> kontroler().rekapitulacija());
    assertTrue(Dijalozi.svePoruke().startsWith("Rekapitulacija za unet"));
    ekran.otvoriDokument(null);
    stavke(id());
    Dijalozi.naEdt(() -> kontroler().rekapitulacija());
    // The items are 10 x 100 = 1000 and 5 x 70 = 350, so the value is 1350. The rebate "10+5" is
    // chained: 1000 less 10 % is 900, and less 5 % is 855, a rebate of 145. The second item's 5 %
    // of 350 is 17.50, so the rebate is 162.50 and the total 1187.50.
    assertEquals("1350.00|162.50|1187.50",
        Ekran.vrednost("SELECT vrednost || '|' || rabat || '|' || ukupno FROM dokumenta_rekapitulacija WHERE dokumenta_id = ?", id()));
  }

  @Test
  public void knjizenjeKnjiziStavkeBeleziReferentaIJavljaPanelu() {
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    int id = id();
    String broj = ekran.zaglavlje.getBroj().getText();
    stavke(id);
    // The date is moved two days back and the header reloaded, so posting works on a saved past
    // date.
    Ekran.izvrsi("UPDATE dokumenta SET datum = current_date - 2 WHERE dokumenta_id = ?", id);
    Dijalozi.naEdt(() -> ekran.zaglavlje.reloadZaglavlje());
    // The two posting attempts are answered No and then closed (-1), so neither posts, as the
    // check below confirms.
    Dijalozi.odgovori(1, -1);
    Dijalozi.naEdt(() -> {
      kontroler().knjizenje();
      kontroler().knjizenje();
    });
    assertEquals(0, broj("SELECT knjizen FROM dokumenta WHERE dokumenta_id = ?", id));
    // a kind whose recapitulation or posting procedure fails posts nothing and hides the wait dialog
    for (String procedura : new String[] {"rekapitulacija", "knjizenje"}) {
      // The kind's procedure name is kept so that finally can restore it.
      Object bila = Ekran.vrednost("SELECT " + procedura + " FROM vrstadokumenta WHERE vrstadokumenta_id = 20");
      try {
        // The kind gets a procedure name that is expected to fail when called, and the header is
        // reloaded so that posting uses it.
        Ekran.izvrsi("UPDATE vrstadokumenta SET " + procedura + " = 'nema_procedure' WHERE vrstadokumenta_id = 20");
        Dijalozi.naEdt(() -> ekran.zaglavlje.reloadZaglavlje());
        Dijalozi.naEdt(() -> kontroler().knjizenje());
      } finally {
        Ekran.izvrsi("UPDATE vrstadokumenta SET " + procedura + " = ? WHERE vrstadokumenta_id = 20", bila);
      }
      assertEquals(0, broj("SELECT knjizen FROM dokumenta WHERE dokumenta_id = ?", id), procedura);
      assertFalse(Dijalozi.cekanjeVidljivo(), procedura);
    }
    // Reloading after the restore makes the header use the real procedures again. The posting that
    // follows gets the default Yes.
    Dijalozi.naEdt(() -> ekran.zaglavlje.reloadZaglavlje());
    Dijalozi.naEdt(() -> kontroler().knjizenje());
    // Expects the posted flag 1, referent 1, a posting date, and the total 1187.50 worked out in
    // the recapitulation test.
    assertEquals("1|1|true|1187.50", Ekran.vrednost("SELECT knjizen || '|' || proknjizio_referent_id || '|' || (datum_knjizenja IS NOT NULL)"
        + " || '|' || (SELECT ukupno FROM dokumenta_rekapitulacija r WHERE r.dokumenta_id = d.dokumenta_id) FROM dokumenta d WHERE dokumenta_id = ?", id));
    // One transaction per item with the quantity negated, -10 and -5, both for partner 1.
    assertEquals("-10 1|-5 1", Ekran.vrednost("SELECT string_agg(kolicina || ' ' || partneri_id, '|' ORDER BY kolicina)"
        + " FROM dokumenta_transakcije WHERE dokumenta_id = ?", id));
    // the panel is on its items tab: the header goes on to a new document of the kind
    assertEquals(1, ekran.zaglavlje.getFormZaglavlje().getMode());
    // The header moves on to the posted number plus one.
    assertEquals(String.valueOf(Integer.parseInt(broj) + 1), ekran.zaglavlje.getBroj().getText());
    // the new document takes today's date that noviDokument set, not the posted one's in the field
    ekran.otvoriDokument(null);
    assertEquals(LocalDate.now().toString(), String.valueOf(Ekran.vrednost("SELECT datum FROM dokumenta WHERE dokumenta_id = ?", id())));
  }

  @Test
  public void rasknjizenjeSamoReferentSaOvlascenjemSys() {
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    int id = id();
    stavke(id);
    // The document is posted through the procedure, and the header is reloaded so that it sees the
    // posted state.
    Ekran.vrednost("SELECT isporuka_knjizenje(?)", id);
    Dijalozi.naEdt(() -> ekran.zaglavlje.reloadZaglavlje());
    String korisnik = Konekcija.uzmiKorisnika();
    Object ovlascenje = Ekran.vrednost("SELECT ovlascenje_rasknjizi FROM referenti WHERE naziv = ?", korisnik);
    try {
      // An empty right makes the controller refuse to unpost, with the message checked below.
      Ekran.izvrsi("UPDATE referenti SET ovlascenje_rasknjizi = '' WHERE naziv = ?", korisnik);
      Dijalozi.naEdt(() -> kontroler().rasknjizenje());
    } finally {
      Ekran.izvrsi("UPDATE referenti SET ovlascenje_rasknjizi = ? WHERE naziv = ?", ovlascenje, korisnik);
    }
    assertTrue(Dijalozi.svePoruke().contains("Nema ovlašćenja\nza rasknjiženje"));
    // a closed confirmation unposts nothing
    Dijalozi.odgovori(-1);
    Dijalozi.naEdt(() -> kontroler().rasknjizenje());
    assertEquals(1, broj("SELECT knjizen FROM dokumenta WHERE dokumenta_id = ?", id));
    // With the right restored and nothing queued, the default Yes unposts. The flag drops to 0,
    // the referent and date are recorded, and no transactions remain.
    Dijalozi.naEdt(() -> kontroler().rasknjizenje());
    assertEquals("0|1|true|0", Ekran.vrednost("SELECT knjizen || '|' || rasknjizio_referent_id || '|' || (datum_rasknjizenja IS NOT NULL) || '|'"
        + " || (SELECT count(*) FROM dokumenta_transakcije t WHERE t.dokumenta_id = d.dokumenta_id) FROM dokumenta d WHERE dokumenta_id = ?", id));
    assertEquals("Neknjižen id..." + id, ekran.zaglavlje.getPoruka().getText());
  }

  @Test
  public void pregledOtvaraPanelNaDokumentimaVrste() {
    ekran = Ekran.otvori();
    // Kind 21 is used because its documents are the ones this review lists.
    ekran.izaberiVrstu(21, 1);
    Dijalozi.naEdt(() -> kontroler().prikaziKalkulacije());
    Dijalozi.sacekaj(() -> ekran.zaglavlje.getKlasaEkran().getViewport().getView() instanceof IsporukaFrame);
    IsporukaFrame panel = (IsporukaFrame) ekran.zaglavlje.getKlasaEkran().getViewport().getView();
    Dijalozi.sacekajDogadjaje();
    // The overview opens on the panel's second tab, index 1. Its grid has one row per kind 21
    // document of subject 1.
    assertEquals(1, panel.getTabbedPane().getSelectedIndex());
    assertEquals(broj("SELECT count(*) FROM dokumenta WHERE subjekti_id = 1 AND vrstadokumenta_id = 21"),
        panel.getGridPrikazKalkulacija().getVOListTableModel().getRowCount());
  }

  @Test
  public void statusDokumentaPrikazujeNjegoveStampe() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    // Number 1 of kind 20 is the seed document with id 4, the one the print-history query below
    // reads.
    ekran.otvoriDokument("1");
    Dijalozi.naEdt(() -> kontroler().prikaziStatusDokumenta());
    List<ValueObject> redovi = redovi(StatusDokumentaPanel.class);
    // The status panel shows one row for each print_dokumenta row of document 4. The first row is
    // expected to come from the user isporuke with kind Stampa.
    assertEquals(broj("SELECT count(*) FROM print_dokumenta WHERE dokumenta_id = 4"), redovi.size());
    PrintDokumentaGridStatusVO prvi = (PrintDokumentaGridStatusVO) redovi.get(0);
    assertEquals("4|isporuke|Stampa", prvi.getDokumentaId() + "|" + prvi.getKorisnik() + "|" + prvi.getVrsta());
  }

  @Test
  public void kontrolaObjektaNalaziDokumentSaStavkamaNaDrugomObjektu() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(21, 1);
    Dijalozi.naEdt(() -> kontroler().kontrolaObjekta());
    List<String> nadjeno = new ArrayList<>();
    for (ValueObject r : redovi(KontrolaObjektaPanel.class)) {
      KontrolaObjektaGridVO vo = (KontrolaObjektaGridVO) r;
      nadjeno.add(vo.getBroj() + "|" + vo.getZaglObjektiSifra() + "|" + vo.getStavObjektiSifra());
    }
    // The row "1|1|2" means number 1 with header object code 1 and an item on object code 2.
    assertTrue(nadjeno.contains("1|1|2"), nadjeno.toString());
    // the grid's filter: a number that no such document has leaves no row
    Dijalozi.naEdt(() -> kontroler().kontrolaObjekta());
    Dijalozi.sacekaj(() -> Ekran.prikazan(KontrolaObjektaPanel.class) != null);
    Dijalozi.naEdt(() -> Ekran.nadji(Ekran.prikazan(KontrolaObjektaPanel.class), JButton.class, "Filter").doClick());
    // Finds the showing Filter dialog and types "nema" into the field that follows the label
    // "Broj" in its first panel, then applies the filter.
    Dijalozi.naEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && "Filter".equals(((JDialog) w).getTitle())) {
          Component[] c = ((JPanel) ((JDialog) w).getContentPane().getComponent(0)).getComponents();
          for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JLabel && "Broj".equals(((JLabel) c[i]).getText())) {
              ((JTextField) c[i + 1]).setText("nema");
            }
          }
          Ekran.nadji(w, JButton.class, "Primeni").doClick();
        }
      }
    });
    assertEquals(0, Ekran.nadji(Ekran.prikazan(KontrolaObjektaPanel.class), GridControl.class, null).getVOListTableModel().getRowCount());
  }

  @Test
  public void knjizenDokumentSeNeMenjaNeBriseNiRekapitulira() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(21, 1);
    // Number 1 of kind 21 is the seed document with id 5, which is already posted.
    ekran.otvoriDokument("1");
    assertEquals(5, id());
    assertFalse(ekran.zaglavlje.getEditButtonZaglavlje().isEnabled());
    assertFalse(ekran.zaglavlje.getDeleteButtonZaglavlje().isEnabled());
    Object rekapitulacija = Ekran.vrednost("SELECT ukupno FROM dokumenta_rekapitulacija WHERE dokumenta_id = 5");
    boolean[] brise = new boolean[1];
    Dijalozi.naEdt(() -> {
      kontroler().rekapitulacija();
      kontroler().knjizenje();
      // Recapitulation and posting are each refused with a message, and beforeDeleteData returns
      // false, so nothing runs against the posted document.
      brise[0] = kontroler().beforeDeleteData(ekran.zaglavlje.getFormZaglavlje());
    });
    assertFalse(brise[0]);
    List<String> poruke = Dijalozi.poruke();
    // Three messages: the status shown on opening, then the recapitulation refusal and the posting
    // refusal.
    assertEquals(3, poruke.size());
    assertTrue(poruke.get(0).contains("Status dokumenta je : Knjižen"));
    assertTrue(poruke.get(1).startsWith("Rekapitulacija za unet") && poruke.get(2).startsWith("Knjiženje za unet"));
    // The stored total is unchanged, which shows that recapitulation did not run.
    assertEquals(rekapitulacija, Ekran.vrednost("SELECT ukupno FROM dokumenta_rekapitulacija WHERE dokumenta_id = 5"));
  }

  @Test
  public void datumVanPeriodaKnjizenjaSeOdbija() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    Object pre = ekran.zaglavlje.getDokumentaVO().getDatum();
    // A date outside the posting period is rejected. The document and the field both keep the
    // earlier date.
    unesiDatum("31.12.2025");
    assertEquals(pre, ekran.zaglavlje.getDokumentaVO().getDatum());
    assertEquals(pre, ekran.zaglavlje.getDatum().vratiVrednost());
    // 01.01.2026 is accepted and reaches the header's document.
    unesiDatum("01.01.2026");
    assertEquals("2026-01-01", String.valueOf(ekran.zaglavlje.getDokumentaVO().getDatum()));
    // The screen is closed before KNJ_DO changes, because the date rule below is checked on a
    // newly opened screen.
    ekran.zatvori();
    Object kraj = Ekran.vrednost("SELECT datum FROM nadzor WHERE grupa = 'SYSTEM' AND promenljiva = 'KNJ_DO'");
    try {
      // With KNJ_DO at 2026-01-31, a freshly opened screen starts its date at that day.
      Ekran.izvrsi("UPDATE nadzor SET datum = DATE '2026-01-31' WHERE grupa = 'SYSTEM' AND promenljiva = 'KNJ_DO'");
      ekran = Ekran.otvori();
      assertEquals("2026-01-31", String.valueOf(ekran.zaglavlje.getDokumentaVO().getDatum()));
    } finally {
      Ekran.izvrsi("UPDATE nadzor SET datum = ? WHERE grupa = 'SYSTEM' AND promenljiva = 'KNJ_DO'", kraj);
    }
  }

  @Test
  public void sledeciBrojJeNajveciBrojcaniBrojVrstePlusJedan() {
    try {
      // ' 4000 ' with spaces and '9000A' with a letter are added to kind 21.
      Ekran.izvrsi("INSERT INTO dokumenta (subjekti_id, vrstadokumenta_id, objekti_id, broj, datum)"
          + " VALUES (1, 21, 1, ' 4000 ', current_date), (1, 21, 1, '9000A', current_date)");
      ekran = Ekran.otvori();
      ekran.izaberiVrstu(21, 1);
      // The offered 4001 shows that the padded ' 4000 ' counts as 4000 and '9000A' does not count
      // as 9000.
      assertEquals("4001", ekran.zaglavlje.getBroj().getText());
      Ekran.izaberi(ekran.kontrola("vrstaDokumentaId"), "20");
      // Switching kind recomputes the number from that kind's documents only.
      assertEquals(sledeci(20), ekran.zaglavlje.getBroj().getText());
    } finally {
      Ekran.izvrsi("DELETE FROM dokumenta WHERE vrstadokumenta_id = 21 AND broj IN (' 4000 ', '9000A')");
    }
  }

  /** A delivery header of partner 1001 and two items: 10 x 100 less 10+5 %, 5 x 70 less 5 %. */
  static void stavke(int id) {
    // The delivery header names partner 1 with its own document number '1' and today's date.
    Ekran.izvrsi("INSERT INTO dokumenta_isporuka (dokumenta_id, partneri_id, brojdokumenta, datumdokumenta)"
        + " VALUES (?, 1, '1', current_date)", id);
    // Two items on object 1: 10 at 100 with rebate '10+5', and 5 at 70 with rebate '5'.
    Ekran.izvrsi("INSERT INTO dokumenta_isporuka_tran (dokumenta_id, artikli_id, objekti_id, valuta, kolicina, cena, devcena, rabat, id_ulaza)"
        + " VALUES (?, 1, 1, 0, 10, 100, 0, '10+5', 0), (?, 2, 1, 0, 5, 70, 0, '5', 0)", id, id);
  }

  private IsporukaZaglavljeDetaljFrameController kontroler() {
    return ekran.zaglavlje.getZaglavljeController();
  }

  private int id() {
    return ekran.zaglavlje.getDokumentaVO().getDokumentaId();
  }

  private static int broj(String sql, Object... parametri) {
    // Takes the first column of the first row as a number, and fails when the query returns no
    // row.
    return ((Number) Ekran.vrednost(sql, parametri)).intValue();
  }

  private static String sledeci(int vrsta) {
    // Applies the screen's rule through sifra_string_to_numeric, with coalesce giving 1 for a kind
    // without documents.
    return String.valueOf(broj("SELECT coalesce(max(sifra_string_to_numeric(broj)), 0) + 1 FROM dokumenta"
        + " WHERE subjekti_id = 1 AND vrstadokumenta_id = ?", vrsta));
  }

  /** Edit: the object chosen by code, the date typed when given, then save. */
  private void izmeni(String objekt, String datum) {
    // Edit mode has to be on before the combo and date changes can be saved.
    Dijalozi.naEdt(() -> ekran.zaglavlje.getEditButtonZaglavlje().doClick());
    Ekran.izaberi(ekran.kontrola("objektiId"), objekt);
    if (datum != null) {
      unesiDatum(datum);
    }
    Dijalozi.naEdt(() -> ekran.zaglavlje.getFormZaglavlje().save());
  }

  private void unesiDatum(String datum) {
    Dijalozi.naEdt(() -> {
      ekran.zaglavlje.getDatum().setText(datum);
      // postActionEvent runs the field's action as Enter would, and that action applies the period
      // check.
      ekran.zaglavlje.getDatum().postActionEvent();
    });
  }

  /** The grid rows of the panel of this class once loaded; its dialog is closed. */
  private static List<ValueObject> redovi(Class<? extends JPanel> panel) {
    // Waits until the panel shows and its grid has loaded at least one row. A panel whose query
    // returns nothing makes the wait time out.
    Dijalozi.sacekaj(() -> Ekran.prikazan(panel) != null
        && Ekran.nadji(Ekran.prikazan(panel), GridControl.class, null).getVOListTableModel().getRowCount() > 0);
    List<ValueObject> redovi = new ArrayList<>();
    Dijalozi.naEdt(() -> {
      GridControl grid = Ekran.nadji(Ekran.prikazan(panel), GridControl.class, null);
      redovi.addAll(grid.getVOListTableModel().getRedovi());
      // Disposing the grid's window closes the panel, so the next search by class cannot find this
      // one.
      Window dijalog = SwingUtilities.getWindowAncestor(grid);
      dijalog.dispose();
    });
    return redovi;
  }

}
