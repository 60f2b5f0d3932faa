/*
 * Holds one row of a grid of a document's print records: which document, when it was printed, by
 * which korisnik, and a vrsta text; OpenSwing binds the columns through the get/set pairs.
 */
package org.alrorex.VOObjekti.robadokumenta;

import java.sql.Timestamp;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * One print record of a document.
 */
public class PrintDokumentaGridStatusVO extends ValueObject {

  private int printDokumentaId;
  private int dokumentaId;
  /**
   * vremeStampe is a Timestamp, so it keeps the time of day, and may be null; vrsta here is text,
   * unlike the int vrsta of DokumentaVO.
   */
  private Timestamp vremeStampe;
  private String korisnik;
  private String vrsta;

  public PrintDokumentaGridStatusVO() {
  }

  public int getPrintDokumentaId() {
    return printDokumentaId;
  }

  public void setPrintDokumentaId(int printDokumentaId) {
    this.printDokumentaId = printDokumentaId;
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
  }

  public Timestamp getVremeStampe() {
    return vremeStampe;
  }

  public void setVremeStampe(Timestamp vremeStampe) {
    this.vremeStampe = vremeStampe;
  }

  public String getKorisnik() {
    return korisnik;
  }

  public void setKorisnik(String korisnik) {
    this.korisnik = korisnik;
  }

  public String getVrsta() {
    return vrsta;
  }

  public void setVrsta(String vrsta) {
    this.vrsta = vrsta;
  }
}
