/*
 * Holds the choices for a run over several documents: a date range, a copy count, a subject, a
 * document kind and a printer. OpenSwing binds each choice through its get/set pair; the class
 * checks none of them.
 */
package org.alrorex.VOObjekti.robadokumenta;

import java.sql.Date;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Choices for processing several documents: period, copies and printer.
 */
public class ObradaViseDokumenataVO extends ValueObject {

  /**
   * prviDatum and drugiDatum are not ordered here; nothing stops drugiDatum from being before
   * prviDatum.
   */
  private Date prviDatum;
  private Date drugiDatum;
  /**
   * kopija is a Double, so it may be null or fractional, e.g. 2.5; a caller needing a whole count
   * must round or reject it.
   */
  private Double kopija;
  private int subjektiId;
  private int vrstadokumentaId;
  private String imeStampaca;
  private String defaultStampac;

  public ObradaViseDokumenataVO() {
  }

  public Date getPrviDatum() {
    return prviDatum;
  }

  public void setPrviDatum(Date prviDatum) {
    this.prviDatum = prviDatum;
  }

  public Date getDrugiDatum() {
    return drugiDatum;
  }

  public void setDrugiDatum(Date drugiDatum) {
    this.drugiDatum = drugiDatum;
  }

  public Double getKopija() {
    return kopija;
  }

  public void setKopija(Double kopija) {
    this.kopija = kopija;
  }

  public int getSubjektiId() {
    return subjektiId;
  }

  public void setSubjektiId(int subjektiId) {
    this.subjektiId = subjektiId;
  }

  public int getVrstadokumentaId() {
    return vrstadokumentaId;
  }

  public void setVrstadokumentaId(int vrstadokumentaId) {
    this.vrstadokumentaId = vrstadokumentaId;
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
