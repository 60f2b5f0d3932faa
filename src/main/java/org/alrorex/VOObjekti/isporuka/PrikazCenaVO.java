/*
 * Holds the figures shown beside an item while it is entered: zalihaDok, poruceno, zaliha and
 * stanje as BigDecimal, plus brojUlaza as text. It only carries values between a query and the
 * display, with no arithmetic of its own.
 */
package org.alrorex.VOObjekti.isporuka;

import java.math.BigDecimal;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Stock and order figures shown for the item being entered.
 */
public class PrikazCenaVO extends ValueObject {

  /**
   * Every number here is BigDecimal and may be null when not filled; none is derived from another
   * in this class.
   */
  private BigDecimal zalihaDok;
  private BigDecimal poruceno;
  private BigDecimal zaliha;
  private String brojUlaza;
  private BigDecimal stanje;

  public PrikazCenaVO() {
  }

  public BigDecimal getZalihaDok() {
    return zalihaDok;
  }

  public void setZalihaDok(BigDecimal zalihaDok) {
    this.zalihaDok = zalihaDok;
  }

  public BigDecimal getPoruceno() {
    return poruceno;
  }

  public void setPoruceno(BigDecimal poruceno) {
    this.poruceno = poruceno;
  }

  public BigDecimal getZaliha() {
    return zaliha;
  }

  public void setZaliha(BigDecimal zaliha) {
    this.zaliha = zaliha;
  }

  public String getBrojUlaza() {
    return brojUlaza;
  }

  public void setBrojUlaza(String brojUlaza) {
    this.brojUlaza = brojUlaza;
  }

  public BigDecimal getStanje() {
    return stanje;
  }

  public void setStanje(BigDecimal stanje) {
    this.stanje = stanje;
  }
}
