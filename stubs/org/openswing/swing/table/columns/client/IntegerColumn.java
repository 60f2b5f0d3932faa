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

  public Object parsiraj(String tekst) throws Exception {
    return tekst == null || tekst.trim().length() == 0 ? null : Integer.valueOf(tekst.trim());
  }

  public int poravnanje() {
    return SwingConstants.RIGHT;
  }

  public boolean filterOdDo() {
    return true;
  }

}
