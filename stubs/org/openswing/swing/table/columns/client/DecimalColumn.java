/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * Column of a BigDecimal attribute, shown with the given decimals (Serbian separators).
 */
public class DecimalColumn extends Kolona {

  private int decimals;
  private boolean grouping;
  private boolean hideZeroDigits;

  public void setDecimals(int decimals) {
    this.decimals = decimals;
  }

  public void setGrouping(boolean grouping) {
    this.grouping = grouping;
  }

  /**
   * With true, trailing zero decimals are not shown (2,500 is shown as 2,5).
   */
  public void setHideZeroDigits(boolean hideZeroDigits) {
    this.hideZeroDigits = hideZeroDigits;
  }

  public String formatiraj(Object vrednost) {
    if (vrednost == null) {
      return "";
    }
    DecimalFormat df = new DecimalFormat("0", new DecimalFormatSymbols(new Locale("sr", "RS")));
    df.setGroupingUsed(grouping);
    df.setGroupingSize(3);
    df.setMaximumFractionDigits(decimals);
    df.setMinimumFractionDigits(hideZeroDigits ? 0 : decimals);
    return df.format(vrednost);
  }

  public String tekstZaIzmenu(Object vrednost) {
    return vrednost == null ? "" : new BigDecimal(vrednost.toString()).toPlainString();
  }

  /**
   * Accepts a decimal comma or point, without grouping.
   */
  protected Object vrednost(String tekst) {
    return new BigDecimal(tekst.replace(',', '.'));
  }

  public int poravnanje() {
    return SwingConstants.RIGHT;
  }

  public boolean filterOdDo() {
    return true;
  }

}
