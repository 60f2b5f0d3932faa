/*
 * Drives the delivery header on a new kind-20 document through PanelIsporuke: typing partner
 * codes, names or account numbers, clicking edit, save and delete, and opening the partner lookup
 * and notes. After each step the test checks the fields shown and the header row in the database,
 * read through isporuka.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.alrorex.isporuke.ZatvaranjeProzora;
import org.alrorex.sifarnici.partneri.PartneriNotesFrame;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.junit.jupiter.api.Test;

/**
 * Delivery header of the delivery panel: partner lookup, save, edit, delete, notes.
 */
public class IsporukaPartnerTest extends ZatvaranjeProzora {

  private PanelIsporuke p;

  /**
   * Header row as "partner number flag", the flag telling whether the delivery date equals the
   * document date; null once no header row exists.
   */
  private String isporuka() {
    return (String) Ekran.vrednost("SELECT i.partneri_id || ' ' || i.brojdokumenta || ' ' || (i.datumdokumenta = d.datum)"
        + " FROM dokumenta_isporuka i JOIN dokumenta d USING (dokumenta_id) WHERE i.dokumenta_id = ?", p.dokument());
  }

  @Test
  public void zaglavljeSeSnimaMenjaIBrise() {
    p = PanelIsporuke.nova(20);
    p.zaglavlje("1002", "OT-11");
    assertEquals("2 OT-11 true", isporuka());
    // After the header is saved the item form is expected in mode 1, ready for items.
    assertEquals(1, p.panel.getFormStavkaKalkulacije().getMode());
    p.klik("editButton4");
    p.kucaj("sifraPartner", "1003");
    p.kucaj("brojOtpremnice", "OT-12");
    p.klik("saveButton4");
    assertEquals("3 OT-12 true", isporuka());
    assertEquals("DELTA KOMERC", p.tekst("nazivPartner"));
    p.klik("deleteButton2");
    // Pending events are processed first so the delete has reached the database before the check.
    Dijalozi.sacekajDogadjaje();
    assertNull(isporuka());
    assertEquals("", p.tekst("nazivPartner"));
  }

  @Test
  public void partnerSeNalaziPoSifriNazivuRacunuInaceUSifarniku() {
    p = PanelIsporuke.nova(20);
    p.klik("notesPartnera");
    assertEquals("Morate odabrati partnera\n !!!", Dijalozi.svePoruke());
    p.kucaj("sifraPartner", "1002");
    assertEquals("BOBA TRADE", p.tekst("nazivPartner"));
    // Typing a partner's name resolves it to its code.
    p.kucaj("sifraPartner", "DELTA KOMERC");
    assertEquals("1003", p.tekst("sifraPartner"));
    // An account number also finds the partner.
    p.kucaj("sifraPartner", "160-0000000012345-67");
    assertEquals("MARKET PLUS DOO", p.tekst("nazivPartner"));
    // Text matching no code exactly opens the lookup, which here lists a single partner.
    p.kucaj("sifraPartner", "trade");
    PartneriSkracenoFrame sifarnik = PanelIsporuke.sifarnik(PartneriSkracenoFrame.class);
    assertEquals(1, Ekran.nadji(sifarnik, JTable.class, null).getRowCount());
    PanelIsporuke.izaberi(sifarnik, 0);
    assertEquals("1002", p.tekst("sifraPartner"));
    // F1 in the code field opens the full lookup; its third row is DELTA KOMERC.
    p.taster("sifraPartner", KeyEvent.VK_F1);
    PanelIsporuke.izaberi(PanelIsporuke.sifarnik(PartneriSkracenoFrame.class), 2);
    assertEquals("DELTA KOMERC", p.tekst("nazivPartner"));
    p.klik("traziPartnera");
    PanelIsporuke.izaberi(PanelIsporuke.sifarnik(PartneriSkracenoFrame.class), 0);
    assertEquals("MARKET PLUS DOO", p.tekst("nazivPartner"));
    p.klik("notesPartnera");
    JTable beleske = Ekran.nadji(PanelIsporuke.sifarnik(PartneriNotesFrame.class), JTable.class, null);
    assertEquals(2, beleske.getRowCount());
    assertTrue(beleske.getValueAt(0, 1).toString().startsWith("Isporuka samo radnim danima"));
  }

}
