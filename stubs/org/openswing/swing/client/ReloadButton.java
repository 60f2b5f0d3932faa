/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

/**
 * Dugme za ponovno citanje podataka; Form i GridControl ga vezuju sa addActionListener.
 */
public class ReloadButton extends DugmeKomande {

  public ReloadButton() {
    super("Osvezi");
  }

}
