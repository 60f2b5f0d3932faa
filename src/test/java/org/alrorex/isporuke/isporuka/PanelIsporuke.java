package org.alrorex.isporuke.isporuka;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.alrorex.isporuke.Dijalozi;
import org.alrorex.isporuke.Ekran;
import org.openswing.swing.client.GridControl;

/**
 * Test helper: the delivery panel below a header screen and the steps a user takes on it.
 */
class PanelIsporuke {

  final Ekran ekran;
  final IsporukaFrame panel;

  private PanelIsporuke(Ekran ekran, IsporukaFrame panel) {
    this.ekran = ekran;
    this.panel = panel;
  }

  /** A new document of the kind on object 1; the delivery header waits for its partner. */
  static PanelIsporuke nova(int vrsta) {
    Ekran e = Ekran.otvori();
    e.izaberiVrstu(vrsta, 1);
    return new PanelIsporuke(e, e.otvoriDokument(null));
  }

  /** An existing document of the kind on object 1, opened by its number. */
  static PanelIsporuke postojeca(int vrsta, String broj) {
    Ekran e = Ekran.otvori();
    e.izaberiVrstu(vrsta, 1);
    return new PanelIsporuke(e, e.otvoriDokument(broj));
  }

  int dokument() {
    return ekran.zaglavlje.getDokumentaVO().getDokumentaId();
  }

  /** A control or button of the panel by its field name. */
  @SuppressWarnings("unchecked")
  <T> T polje(String ime) {
    try {
      Field f = IsporukaFrame.class.getDeclaredField(ime);
      f.setAccessible(true);
      return (T) f.get(panel);
    } catch (ReflectiveOperationException ex) {
      throw new RuntimeException(ex);
    }
  }

  void klik(String dugme) {
    AbstractButton b = polje(dugme);
    Dijalozi.naEdt(b::doClick);
    Dijalozi.sacekajDogadjaje();
  }

  String tekst(String kontrola) {
    final String[] t = new String[1];
    Dijalozi.naEdt(() -> t[0] = ((JTextField) polje(kontrola)).getText());
    return t[0];
  }

  /** Types the text into the control and presses Enter. */
  void kucaj(String kontrola, String tekst) {
    JTextField k = polje(kontrola);
    Dijalozi.naEdt(() -> {
      k.setText(tekst);
      k.postActionEvent();
    });
    Dijalozi.sacekajDogadjaje();
  }

  /** Releases a key on the control (the panel reacts on key release). */
  void taster(String kontrola, int kod) {
    Component k = polje(kontrola);
    Dijalozi.naEdt(() -> k.dispatchEvent(new KeyEvent(k, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, kod,
        KeyEvent.CHAR_UNDEFINED)));
    Dijalozi.sacekajDogadjaje();
  }

  /** The delivery header of partner sifra saved with the delivery note number. */
  void zaglavlje(String sifra, String otpremnica) {
    kucaj("sifraPartner", sifra);
    kucaj("brojOtpremnice", otpremnica);
    klik("saveButton4");
  }

  /** One item saved: article found by code (no open order), quantity, rabat, price. */
  void stavka(String sifra, String kolicina, String rabat, String cena) {
    kucaj("sifraArtikla", sifra);
    kucaj("kolicina", kolicina);
    kucaj("rabat", rabat);
    kucaj("cenaDobavljaca", cena);
    taster("deviznaCena", KeyEvent.VK_ENTER);
  }

  /** Selects the row of a grid of the panel. */
  void red(String grid, int red) {
    GridControl g = polje(grid);
    Dijalozi.naEdt(() -> g.setRowSelectionInterval(red, red));
    Dijalozi.sacekajDogadjaje();
  }

  /** The value in a column of the grid's totals row. */
  Object zbir(String grid, int kolona) {
    GridControl g = polje(grid);
    final Object[] v = new Object[1];
    Dijalozi.naEdt(() -> v[0] = g.getBottomTable().getModel().getValueAt(0, kolona));
    return v[0];
  }

  /** The lookup panel of this class once its window shows. */
  static <T extends JPanel> T sifarnik(Class<T> klasa) {
    Dijalozi.sacekaj(() -> Ekran.prikazan(klasa) != null);
    return Ekran.prikazan(klasa);
  }

  /** Chooses the row of the lookup's table with Enter. */
  static void izaberi(JPanel sifarnik, int red) {
    JTable t = Ekran.nadji(sifarnik, JTable.class, null);
    Dijalozi.naEdt(() -> {
      t.setRowSelectionInterval(red, red);
      t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
    });
    Dijalozi.sacekajDogadjaje();
  }

}
