/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

/**
 * Dugme za filter tabele; Form i GridControl ga vezuju sa addActionListener.
 */
public class FilterButton extends DugmeKomande {

  public FilterButton() {
    super("Filter");
  }

}
