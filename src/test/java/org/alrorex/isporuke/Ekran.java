package org.alrorex.isporuke;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.alrorex.api.Konekcija;
import org.alrorex.isporuke.isporuka.IsporukaFrame;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.VezanaKontrola;
import org.openswing.swing.util.java.Consts;

/**
 * Test fixture: the header screen in a window, as the start class shows it, and the steps a user
 * takes on it (choose subject, kind and object, Enter on the number).
 */
public class Ekran {

  public final IsporukaZaglavljeFrame zaglavlje;
  public final JFrame prozor;

  private Ekran(IsporukaZaglavljeFrame zaglavlje, JFrame prozor) {
    this.zaglavlje = zaglavlje;
    this.prozor = prozor;
  }

  /** Opens a fresh header screen. */
  public static Ekran otvori() {
    Dijalozi.pocni();
    final Ekran[] e = new Ekran[1];
    Dijalozi.naEdt(() -> {
      IsporukaZaglavljeFrame z = new IsporukaZaglavljeFrame();
      JFrame f = new JFrame("Isporuke");
      f.getContentPane().add(z);
      f.setSize(1200, 850);
      f.setVisible(true);
      e[0] = new Ekran(z, f);
    });
    Dijalozi.sacekajDogadjaje();
    return e[0];
  }

  public void zatvori() {
    Dijalozi.naEdt(prozor::dispose);
  }

  /** The bound control of the header form with this attribute name. */
  public <T extends Component> T kontrola(String atribut) {
    return kontrola(zaglavlje.getFormZaglavlje(), atribut);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Component> T kontrola(Container c, String atribut) {
    for (Component k : c.getComponents()) {
      if (k instanceof VezanaKontrola && atribut.equals(((VezanaKontrola) k).getAttributeName())) {
        return (T) k;
      }
      if (k instanceof Container) {
        T t = kontrola((Container) k, atribut);
        if (t != null) {
          return t;
        }
      }
    }
    return null;
  }

  /** Chooses the combo row whose text starts with the given code. */
  public static void izaberi(ComboBoxVOControl combo, String sifra) {
    Dijalozi.naEdt(() -> {
      for (int i = 0; i < combo.getRowCount(); i++) {
        if (combo.getValueAt(i).startsWith(sifra + " ")) {
          combo.setSelectedIndex(i);
          return;
        }
      }
      throw new AssertionError("Nema " + sifra + " u " + combo.getAttributeName());
    });
  }

  /** Subject 1, the given kind and object: the screen then offers the next number. */
  public void izaberiVrstu(int vrsta, int objektSifra) {
    izaberi(kontrola("subjektiId"), "1");
    izaberi(kontrola("vrstaDokumentaId"), String.valueOf(vrsta));
    izaberi(kontrola("objektiId"), String.valueOf(objektSifra));
  }

  /**
   * Enter on the number (the next one offered when broj is null); waits for the delivery panel.
   */
  public IsporukaFrame otvoriDokument(String broj) {
    Dijalozi.naEdt(() -> {
      if (broj != null) {
        zaglavlje.getBroj().setText(broj);
        zaglavlje.getBroj().postActionEvent();
      }
      zaglavlje.getZaglavljeController().izabranBroj();
    });
    Dijalozi.sacekaj(() -> zaglavlje.getKlasaEkran().getViewport().getView() instanceof IsporukaFrame
        && zaglavlje.getFormZaglavlje().getMode() == Consts.READONLY);
    Dijalozi.sacekajDogadjaje();
    return (IsporukaFrame) zaglavlje.getKlasaEkran().getViewport().getView();
  }

  /** A new document of kind 20 on object 1, saved; its delivery panel waits for a partner. */
  public IsporukaFrame novaIsporuka() {
    izaberiVrstu(20, 1);
    return otvoriDokument(null);
  }

  /** The first component of the class in c whose text or tooltip contains tekst (any when null). */
  @SuppressWarnings("unchecked")
  public static <T extends Component> T nadji(Container c, Class<T> klasa, String tekst) {
    for (Component k : c.getComponents()) {
      String opis = (k instanceof AbstractButton ? ((AbstractButton) k).getText() : "")
          + (k instanceof JComponent ? ((JComponent) k).getToolTipText() : "");
      if (klasa.isInstance(k) && (tekst == null || opis.contains(tekst))) {
        return (T) k;
      }
      if (k instanceof Container) {
        T t = nadji((Container) k, klasa, tekst);
        if (t != null) {
          return t;
        }
      }
    }
    return null;
  }

  /** The first component of the class in a showing window, null when none. */
  public static <T extends Component> T prikazan(Class<T> klasa) {
    for (Window w : Window.getWindows()) {
      T t = w.isShowing() ? nadji(w, klasa, null) : null;
      if (t != null) {
        return t;
      }
    }
    return null;
  }

  /**
   * Runs a statement on the shared connection and commits it; returns the first column of its first
   * row, null when it returns no row (or no rows at all).
   */
  public static Object vrednost(String sql, Object... parametri) {
    try {
      Connection c = Konekcija.uzmiKonekciju();
      try (PreparedStatement st = c.prepareStatement(sql)) {
        for (int i = 0; i < parametri.length; i++) {
          st.setObject(i + 1, parametri[i]);
        }
        Object v = null;
        if (st.execute()) {
          ResultSet rs = st.getResultSet();
          v = rs.next() ? rs.getObject(1) : null;
        }
        c.commit();
        return v;
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Runs a statement on the shared connection and commits it. */
  public static void izvrsi(String sql, Object... parametri) {
    vrednost(sql, parametri);
  }

}
