/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import javax.swing.JButton;

/**
 * Dugme za izmena zapisa; Form i GridControl ga vezuju sa addActionListener.
 */
public class EditButton extends JButton {

  public EditButton() {
    super("Izmeni");
  }

}
