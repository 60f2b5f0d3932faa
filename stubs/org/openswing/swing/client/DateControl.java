/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.text.SimpleDateFormat;

/**
 * Polje za datum u obliku dd.MM.yyyy; vrednost je java.sql.Date.
 */
public class DateControl extends PoljeKontrola {

  private static final String OBLIK = "dd.MM.yyyy";

  protected Object normalizuj(Object v) {
    if (v instanceof java.util.Date && !(v instanceof java.sql.Date)) {
      return new java.sql.Date(((java.util.Date) v).getTime());
    }
    return v;
  }

  protected Object parsiraj(String tekst) throws Exception {
    String t = tekst.trim();
    if (t.length() == 0) return null;
    SimpleDateFormat format = new SimpleDateFormat(OBLIK);
    format.setLenient(false);
    return new java.sql.Date(format.parse(t).getTime());
  }

  protected String formatiraj(Object vrednost) {
    return new SimpleDateFormat(OBLIK).format((java.util.Date) vrednost);
  }

}
