/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Brojcano polje: vrednost je BigDecimal (forma je pretvara u int atribut kada treba), tekst
 * ima decimals decimala, npr. nula uz setDecimals(3) je "0.000".
 */
public class NumericControl extends PoljeKontrola {

  private int decimals = 0;
  private boolean grouping = false;
  /** Decimale koje su nule se ne prikazuju ("12.5" umesto "12.500"). */
  private boolean hideZeroDigits = false;
  private double minValue = -Double.MAX_VALUE;

  public NumericControl() {
    setHorizontalAlignment(RIGHT);
  }

  public void setDecimals(int decimals) {
    this.decimals = decimals;
  }

  public void setGrouping(boolean grouping) {
    this.grouping = grouping;
  }

  public void setHideZeroDigits(boolean hideZeroDigits) {
    this.hideZeroDigits = hideZeroDigits;
  }

  public void setMinValue(double minValue) {
    this.minValue = minValue;
  }

  public BigDecimal getBigDecimal() {
    return (BigDecimal) tekucaVrednost();
  }

  protected Object normalizuj(Object v) {
    return v == null || v instanceof BigDecimal ? v : new BigDecimal(v.toString());
  }

  protected Object parsiraj(String tekst) {
    String t = tekst.trim().replace(" ", "");
    if (t.length() == 0) return null;
    // sa tackom su zarezi razdvajanje hiljada, bez nje je zarez decimalni znak
    t = t.indexOf('.') >= 0 ? t.replace(",", "") : t.replace(',', '.');
    BigDecimal broj = new BigDecimal(t);
    if (broj.doubleValue() < minValue) throw new IllegalArgumentException(tekst);
    return broj;
  }

  protected String formatiraj(Object vrednost) {
    StringBuilder obrazac = new StringBuilder(grouping ? "#,##0" : "0");
    if (decimals > 0) {
      obrazac.append('.');
      for (int i = 0; i < decimals; i++) obrazac.append(hideZeroDigits ? '#' : '0');
    }
    DecimalFormat format = new DecimalFormat(obrazac.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    format.setRoundingMode(RoundingMode.HALF_UP);
    return format.format(vrednost);
  }

}
