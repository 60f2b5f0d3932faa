/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

/**
 * Column of a date attribute, shown and typed as dd.MM.yyyy; typed dates become java.sql.Date.
 */
public class DateColumn extends Kolona {

  private static final String FORMAT = "dd.MM.yyyy";

  public String formatiraj(Object vrednost) {
    return vrednost == null ? "" : new SimpleDateFormat(FORMAT).format(vrednost);
  }

  protected Object vrednost(String tekst) throws Exception {
    SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
    sdf.setLenient(false);
    return new java.sql.Date(sdf.parse(tekst).getTime());
  }

  public int poravnanje() {
    return SwingConstants.CENTER;
  }

  public boolean filterOdDo() {
    return true;
  }

}
