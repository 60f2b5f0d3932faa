/*
 * Keeps one shared wait window in static fields and touches it only inside invokeLater tasks, so
 * calls from any thread are queued onto the event thread in order. showDialog builds the window on
 * first use and reuses it afterwards, and hideDialog only hides it. setPoruka stores the text for
 * the next show and also updates a window that is already built.
 */
package org.alrorex.api;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * One non-modal "please wait" window with a message; callable from any thread.
 */
public class WaitDialog {

  private static JDialog dialog = null;
  private static JLabel labela = null;
  /**
   * It is volatile because callers write it on their own thread while the queued tasks read it on
   * the event thread.
   */
  private static volatile String poruka = "Sačekajte...";

  private WaitDialog() {
  }

  public static void setPoruka(String novaPoruka) {
    poruka = novaPoruka;
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (labela != null) {
          labela.setText(poruka);
          // Packed again so the window resizes to fit the new text.
          dialog.pack();
        }
      }
    });
  }

  public static void showDialog() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (dialog == null) {
          dialog = new JDialog((Window) null, "Sačekajte");
          dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
          labela = new JLabel();
          labela.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
          dialog.getContentPane().add(labela);
        }
        labela.setText(poruka);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
      }
    });
  }

  public static void hideDialog() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (dialog != null) {
          dialog.setVisible(false);
        }
      }
    });
  }
}
