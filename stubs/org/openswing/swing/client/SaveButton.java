/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

/**
 * Dugme za snimanje zapisa; Form i GridControl ga vezuju sa addActionListener.
 */
public class SaveButton extends DugmeKomande {

  public SaveButton() {
    super("Snimi");
  }

}
