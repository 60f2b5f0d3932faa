/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

import javax.swing.SwingConstants;

/**
 * Column of a Boolean attribute, shown as a check box.
 */
public class CheckBoxColumn extends Kolona {

  public String formatiraj(Object vrednost) {
    return vrednost == null ? "" : (Boolean.TRUE.equals(vrednost) ? "Da" : "Ne");
  }

  /**
   * "Da"/"true" give TRUE, any other text FALSE.
   */
  protected Object vrednost(String tekst) {
    return Boolean.valueOf(tekst.equalsIgnoreCase("da") || tekst.equalsIgnoreCase("true"));
  }

  public int poravnanje() {
    return SwingConstants.CENTER;
  }

}
