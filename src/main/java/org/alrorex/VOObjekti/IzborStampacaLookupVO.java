package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Combo row of a printer: its name and the "default" mark of the default printer.
 */
public class IzborStampacaLookupVO extends ValueObject {

  private String imeStampaca;
  private String defaultStampac;

  public IzborStampacaLookupVO() {
  }

  public String getImeStampaca() {
    return imeStampaca;
  }

  public void setImeStampaca(String imeStampaca) {
    this.imeStampaca = imeStampaca;
  }

  public String getDefaultStampac() {
    return defaultStampac;
  }

  public void setDefaultStampac(String defaultStampac) {
    this.defaultStampac = defaultStampac;
  }
}
