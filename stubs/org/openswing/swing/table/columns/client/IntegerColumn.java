/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

import javax.swing.SwingConstants;

/**
 * Column of an int/Integer attribute.
 */
public class IntegerColumn extends Kolona {

  protected Object vrednost(String tekst) {
    return Integer.valueOf(tekst);
  }

  public int poravnanje() {
    return SwingConstants.RIGHT;
  }

  public boolean filterOdDo() {
    return true;
  }

}
