/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Poruke i potvrde preko JOptionPane, sa istim povratnim kodovima (0 = Da/OK, 1 = Ne).
 */
public class OptionPane {

  public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
    return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
  }

  public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
  }

  public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
    JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
  }

}
