package org.alrorex.api;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a lookup or overview panel in a non-modal dialog and closes it again.
 */
public class PrikazSifarnikaDokument {

  private JDialog dialog = null;

  public PrikazSifarnikaDokument() {
  }

  /**
   * Shows the panel in a dialog owned by the owner's window, centred over the owner.
   */
  public void prikaziSifarnik(Component owner, JPanel panel, String naslov) {
    prikazi(SwingUtilities.getWindowAncestor(owner), panel, naslov);
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }

  /**
   * Shows the panel in a dialog centred on the screen.
   */
  public void prikazSredinaDialog(JPanel panel, String naslov) {
    prikazi(null, panel, naslov);
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }

  /**
   * Closes the dialog this instance opened.
   */
  public void skloniPrikazSifarnik() {
    if (dialog != null) {
      dialog.dispose();
      dialog = null;
    }
  }

  private void prikazi(Window prozor, JPanel panel, String naslov) {
    skloniPrikazSifarnik();
    dialog = new JDialog(prozor, naslov);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.getContentPane().add(panel);
    dialog.pack();
  }
}
