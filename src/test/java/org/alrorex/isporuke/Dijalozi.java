package org.alrorex.isporuke;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper that answers the modal dialogs the module opens. Every message dialog is recorded and
 * answered with the next queued choice (Yes/OK when the queue is empty); a modal dialog of a given
 * class is handed to the action queued for it.
 */
public class Dijalozi {

  private static final List<String> poruke = new ArrayList<>();
  private static final LinkedList<Integer> odgovori = new LinkedList<>();
  private static final LinkedList<Object[]> akcije = new LinkedList<>();
  private static Thread nit;

  /** Starts the watcher once and forgets earlier messages and answers. */
  public static synchronized void pocni() {
    poruke.clear();
    odgovori.clear();
    akcije.clear();
    if (nit == null) {
      nit = new Thread(Dijalozi::prati, "dijalozi");
      nit.setDaemon(true);
      nit.start();
    }
  }

  /** The next message dialogs get these answers (JOptionPane codes: 0 yes, 1 no). */
  public static synchronized void odgovori(Integer... izbori) {
    for (Integer i : izbori) {
      odgovori.add(i);
    }
  }

  /** The next modal dialog of this class is handed to the action on the event thread. */
  public static synchronized <T extends JDialog> void kadSeOtvori(Class<T> klasa, Consumer<T> akcija) {
    akcije.add(new Object[] {klasa, akcija});
  }

  public static synchronized List<String> poruke() {
    return new ArrayList<>(poruke);
  }

  public static synchronized String svePoruke() {
    return String.join("|", poruke);
  }

  /** Runs on the event thread and waits for it; a modal dialog opened there is answered meanwhile. */
  public static void naEdt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Waits until the condition holds, letting queued events run; fails after 15 seconds. */
  public static void sacekaj(BooleanSupplier uslov) {
    long kraj = System.currentTimeMillis() + 15000;
    while (true) {
      naEdt(() -> { });
      final boolean[] ok = new boolean[1];
      naEdt(() -> ok[0] = uslov.getAsBoolean());
      if (ok[0]) {
        return;
      }
      if (System.currentTimeMillis() > kraj) {
        throw new AssertionError("Uslov nije ispunjen; poruke: " + svePoruke());
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException ex) {
        return;
      }
    }
  }

  /** Lets the events queued so far (and those they queue) run. */
  public static void sacekajDogadjaje() {
    for (int i = 0; i < 5; i++) {
      naEdt(() -> { });
    }
  }

  /** Whether the wait dialog (WaitDialog) is still showing once the queued events have run. */
  public static boolean cekanjeVidljivo() {
    sacekajDogadjaje();
    boolean[] vidljiv = new boolean[1];
    naEdt(() -> {
      for (Window w : Window.getWindows()) {
        vidljiv[0] |= w.isShowing() && w instanceof JDialog && "Sačekajte".equals(((JDialog) w).getTitle());
      }
    });
    return vidljiv[0];
  }

  private static void prati() {
    while (true) {
      try {
        Thread.sleep(40);
        SwingUtilities.invokeAndWait(Dijalozi::odgovoriOtvorene);
      } catch (Exception ex) {
        // the next round tries again
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static void odgovoriOtvorene() {
    for (Window w : Window.getWindows()) {
      if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal()) {
        continue;
      }
      JOptionPane pane = nadjiPane(w);
      synchronized (Dijalozi.class) {
        if (pane != null) {
          poruke.add(String.valueOf(pane.getMessage()));
          Integer izbor = odgovori.isEmpty() ? JOptionPane.YES_OPTION : odgovori.removeFirst();
          // a dialog with its own options (e.g. "Da", "Ne") is answered with the option at that index
          Object[] opcije = pane.getOptions();
          pane.setValue(opcije != null && izbor >= 0 && izbor < opcije.length ? opcije[izbor] : izbor);
          w.dispose();
          return;
        }
        for (Object[] a : akcije) {
          if (((Class<?>) a[0]).isInstance(w)) {
            akcije.remove(a);
            ((Consumer<JDialog>) a[1]).accept((JDialog) w);
            return;
          }
        }
      }
    }
  }

  private static JOptionPane nadjiPane(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JOptionPane) {
        return (JOptionPane) k;
      }
      if (k instanceof Container) {
        JOptionPane p = nadjiPane((Container) k);
        if (p != null) {
          return p;
        }
      }
    }
    return null;
  }

}
