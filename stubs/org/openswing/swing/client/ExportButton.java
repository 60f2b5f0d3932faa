/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

/**
 * Dugme za izvoz tabele u fajl; Form i GridControl ga vezuju sa addActionListener.
 */
public class ExportButton extends DugmeKomande {

  public ExportButton() {
    super("Izvoz");
  }

}
