/*
 * Tests the batch panel that the header screen opens for a kind of document. Each test builds
 * documents through the Ekran fixture and sets a one-day period on the panel. It then clicks the
 * panel's buttons by their text and checks the database and the messages Dijalozi recorded. Counts
 * taken after a click come from sveze on a connection of its own, so they see only what the module
 * committed. Message indexes count from the Ekran.otvori call, which clears the recorded list.
 * Supervisor parameters and the user's unposting right are changed only inside try/finally and are
 * put back afterwards.
 */
package org.alrorex.isporuke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;

import org.alrorex.api.Konekcija;
import org.alrorex.api.RetreiveFileStream;
import org.junit.jupiter.api.Test;
import org.openswing.swing.client.DateControl;

/**
 * Batch print, posting and unposting of a kind's documents in a period.
 */
public class ObradaViseDokumenataTest extends ZatvaranjeProzora {

  /**
   * The SYSTEM variables in nadzor that allow print, posting and unposting. The order matches the
   * clicks Štampaj, Knjiži, Rasnjiži, and message i is expected to name PARAMETRI[i].
   */
  private static final String[] PARAMETRI = {"VISE_STAM", "VISE_KNIZ", "VISE_RASKN"};

  private Ekran ekran;
  /**
   * Set on the event thread by otvoriPanel and read by klikni, so otvoriPanel must run first.
   */
  private ObradiViseDokumenataPanel panel;

  @Test
  public void paketnoKnjizenjeIRasknjizenjeOstajuUpisani() {
    // Each test uses a day of its own. Earlier runs can leave documents on that day, so expected
    // counts are read from the database rather than fixed.
    String dan = "2027-11-23";
    int[] id = dvaDokumenta(dan);
    // Counts the subject 1, kind 20 documents on the day with a given posted flag. It runs before
    // posting with flag 0 and before unposting with flag 1 to learn how many documents the batch
    // should pick.
    String izbor = "SELECT count(*) FROM dokumenta WHERE subjekti_id = 1 AND vrstadokumenta_id = 20 AND datum = ?::date AND knjizen = ?";
    int neknjizenih = sveze(izbor, dan, 0);
    String knjizeni = "SELECT count(*) FROM dokumenta WHERE knjizen = 1 AND dokumenta_id IN (?, ?)";
    String kretanja = "SELECT count(*) FROM dokumenta_transakcije WHERE dokumenta_id IN (?, ?)";
    otvoriPanel(dan);
    klikni("Knjiži");
    // Waits, for at most Dijalozi's 15 seconds, until both new documents show as posted on a
    // separate connection.
    Dijalozi.sacekaj(() -> sveze(knjizeni, id[0], id[1]) == 2);
    // stavke gives each document two items, so two documents give 2 x 2 = 4 transaction rows.
    assertEquals(4, sveze(kretanja, id[0], id[1]));
    assertEquals(2, sveze("SELECT count(*) FROM dokumenta_rekapitulacija WHERE dokumenta_id IN (?, ?)", id[0], id[1]));
    // Message 1 starts with the number of documents picked. split keeps only its first line, which
    // must match the unposted count read before the click.
    assertEquals("Broj odabranih dokumenata:" + neknjizenih, Dijalozi.poruke().get(1).split("\n")[0]);
    int knjizenih = sveze(izbor, dan, 1);
    klikni("Rasnjiži");
    Dijalozi.sacekaj(() -> sveze(knjizeni, id[0], id[1]) == 0);
    assertEquals(0, sveze(kretanja, id[0], id[1]));
    // The posting click recorded messages 0 and 1, so the unposting count is message 3.
    assertEquals("Broj odabranih dokumenata:" + knjizenih, Dijalozi.poruke().get(3).split("\n")[0]);
  }

  @Test
  public void paketiSuDozvoljeniSamoParametromNadzoraIRasknjizenjeSaSys() {
    ekran = Ekran.otvori();
    ekran.izaberiVrstu(20, 1);
    otvoriPanel("2027-11-25");
    String korisnik = Konekcija.uzmiKorisnika();
    // The user's unposting right is kept so that finally can write it back.
    Object ovlascenje = Ekran.vrednost("SELECT ovlascenje_rasknjizi FROM referenti WHERE naziv = ?", korisnik);
    Object[] stare = new Object[PARAMETRI.length];
    try {
      for (int i = 0; i < PARAMETRI.length; i++) {
        // Each old value is read before it is set to 0, so the loop in finally restores exactly
        // what was there.
        stare[i] = Ekran.vrednost("SELECT vrednost FROM nadzor WHERE grupa = 'SYSTEM' AND promenljiva = ?", PARAMETRI[i]);
        nadzor(PARAMETRI[i], 0);
      }
      // With all three variables at 0, each click is expected to give one refusal that names its
      // variable (checked below).
      klikni("Štampaj");
      klikni("Knjiži");
      klikni("Rasnjiži");
      // Unposting is allowed again but the right is emptied, so the fourth click must be refused
      // for the right instead.
      nadzor("VISE_RASKN", 1);
      Ekran.izvrsi("UPDATE referenti SET ovlascenje_rasknjizi = '' WHERE naziv = ?", korisnik);
      klikni("Rasnjiži");
    } finally {
      for (int i = 0; i < PARAMETRI.length; i++) {
        nadzor(PARAMETRI[i], stare[i]);
      }
      Ekran.izvrsi("UPDATE referenti SET ovlascenje_rasknjizi = ? WHERE naziv = ?", ovlascenje, korisnik);
    }
    List<String> poruke = Dijalozi.poruke();
    // Four messages in all means each of the four clicks produced only its refusal.
    assertEquals(4, poruke.size(), poruke.toString());
    for (int i = 0; i < PARAMETRI.length; i++) {
      assertTrue(poruke.get(i).contains("promenljiva " + PARAMETRI[i]), poruke.get(i));
    }
    assertTrue(poruke.get(3).contains("Nema ovlašćenja"), poruke.get(3));
    // an empty period date gives a message
    Dijalozi.naEdt(() -> ((DateControl) Ekran.kontrola(panel, "prviDatum")).setValue(null));
    klikni("Knjiži");
    // The fifth message, index 4, follows the four refusals above.
    assertEquals("Unesite oba datuma perioda", Dijalozi.poruke().get(4));
  }

  @Test
  public void paketnaStampaBrojiDokumentePeriodaAIzvestajVrsteSePuni() throws Exception {
    String dan = "2027-11-24";
    int[] id = dvaDokumenta(dan);
    otvoriPanel(dan);
    // Yes to the period, No to the run: this machine has no print service to send pages to
    Dijalozi.odgovori(0, 1);
    klikni("Štampaj");
    // The print count takes every kind 20 document of the day, posted or not, unlike the posting
    // count.
    int uPeriodu = sveze("SELECT count(*) FROM dokumenta WHERE subjekti_id = 1 AND vrstadokumenta_id = 20 AND datum = ?::date", dan);
    assertEquals("Broj odabranih dokumenata:" + uPeriodu, Dijalozi.poruke().get(1).split("\n")[0]);
    // the kind's report filled for one document with the parameters the batch print passes
    Map<String, Object> p = new HashMap<>();
    p.put("subjekt", 1);
    p.put("dokument", id[0]);
    p.put("knjizen", 0);
    p.put("stampanaloga", 1);
    p.put("stampamasa", 0);
    p.put("SUBREPORT_DIR", RetreiveFileStream.getSubReport("report/templates/subreport/"));
    p.put("LOGO_DIR", RetreiveFileStream.getSubReport("report/logo/"));
    // The template name comes from the kind's stampa field in the header's document. The header
    // then holds the second document that dvaDokumenta created.
    String sablon = "report/templates/dokumenta/" + ekran.zaglavlje.getDokumentaVO().getStampa() + ".jrxml";
    // The jrxml is compiled during the test and filled on the module's shared connection.
    JasperPrint izvestaj = JasperFillManager.fillReport(
        JasperCompileManager.compileReport(RetreiveFileStream.getFileStream(sablon)), p, Konekcija.uzmiKonekciju());
    StringBuilder tekst = new StringBuilder();
    // Collects the full text of every text element on every page, each followed by "|", so the
    // check below can search one string.
    for (JRPrintPage strana : izvestaj.getPages()) {
      for (JRPrintElement e : strana.getElements()) {
        tekst.append(e instanceof JRPrintText ? ((JRPrintText) e).getFullText() + "|" : "");
      }
    }
    for (String deo : new String[] {"MARKET PLUS DOO", "MLEKO 1L", "Jogurt 0.5L"}) {
      // On failure the message shows the whole report text.
      assertTrue(tekst.toString().contains(deo), deo + " u " + tekst);
    }
  }

  /** Two new deliveries of kind 20 with items, dated on the given day. */
  private int[] dvaDokumenta(String dan) {
    // A fresh screen also clears the messages recorded so far.
    ekran = Ekran.otvori();
    ekran.novaIsporuka();
    // The first id is taken before otvoriNoviDokument replaces the header's document with the
    // second one.
    int prvi = ekran.zaglavlje.getDokumentaVO().getDokumentaId();
    Dijalozi.naEdt(() -> ekran.zaglavlje.getZaglavljeController().otvoriNoviDokument());
    Dijalozi.sacekajDogadjaje();
    int[] id = {prvi, ekran.zaglavlje.getDokumentaVO().getDokumentaId()};
    // Items and the date are written straight to the database after both documents exist,
    // bypassing the screen.
    for (int d : id) {
      ZaglavljeTest.stavke(d);
      Ekran.izvrsi("UPDATE dokumenta SET datum = ?::date WHERE dokumenta_id = ?", dan, d);
    }
    return id;
  }

  /** The batch panel of the header's kind, from the header screen, with the period of one day. */
  private void otvoriPanel(String dan) {
    // The panel opens in a window of its own, so it is found by class among the showing windows.
    Dijalozi.naEdt(() -> ekran.zaglavlje.getZaglavljeController().obradaViseDokumenata());
    Dijalozi.sacekaj(() -> Ekran.prikazan(ObradiViseDokumenataPanel.class) != null);
    Dijalozi.sacekajDogadjaje();
    // Both ends of the period get the same day, so the batch covers one day only.
    Dijalozi.naEdt(() -> {
      panel = Ekran.prikazan(ObradiViseDokumenataPanel.class);
      ((DateControl) Ekran.kontrola(panel, "prviDatum")).setValue(Date.valueOf(dan));
      ((DateControl) Ekran.kontrola(panel, "drugiDatum")).setValue(Date.valueOf(dan));
    });
  }

  private void klikni(String tekst) {
    // Clicks the first button in the panel whose text or tooltip contains tekst. Nothing is waited
    // for beyond the click's own event-thread run.
    Dijalozi.naEdt(() -> Ekran.nadji(panel, JButton.class, tekst).doClick());
  }

  private static void nadzor(String promenljiva, Object vrednost) {
    Ekran.izvrsi("UPDATE nadzor SET vrednost = ? WHERE grupa = 'SYSTEM' AND promenljiva = ?", vrednost, promenljiva);
  }

  /** A count read on a connection of its own: only what the module committed is seen. */
  private static int sveze(String sql, Object... parametri) {
    Properties p = new Properties();
    // isporuke.properties is read from the working directory. The system properties isporuke.url
    // and isporuke.lozinka override its url and lozinka, and the user name comes from Konekcija.
    try (InputStream u = new FileInputStream("isporuke.properties")) {
      p.load(u);
      try (Connection c = DriverManager.getConnection(System.getProperty("isporuke.url", p.getProperty("url")),
          Konekcija.uzmiKorisnika(), System.getProperty("isporuke.lozinka", p.getProperty("lozinka")));
          PreparedStatement st = c.prepareStatement(sql)) {
        for (int i = 0; i < parametri.length; i++) {
          st.setObject(i + 1, parametri[i]);
        }
        ResultSet rs = st.executeQuery();
        // The result of next is not checked. The callers pass count(*) queries, which give one
        // row.
        rs.next();
        return rs.getInt(1);
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

}
