/*
 * Holds one row of a grid listing delivery documents, combining the document's own number and date
 * with the delivery note's number and date, its partner and two amounts. OpenSwing reads and
 * writes each column through the matching get/set pair, so a column's attribute name must match a
 * pair here; the class has no logic of its own and keeps no state beyond its fields.
 */
package org.alrorex.VOObjekti.isporuka;

import java.math.BigDecimal;
import java.sql.Date;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Row of the deliveries overview grid (one delivery document with its amounts).
 */
public class DokumentaIsporukaGridVO extends ValueObject {

  /**
   * dokumentaId and the other int ids read 0 when the source leaves them unset, so 0 is the only
   * "no value" these fields can hold.
   */
  private int dokumentaId;
  private String brojDokumenta;
  private Date datumDokumenta;
  /**
   * knjizen is a boxed Boolean, unlike the int ids, so it can be null as well as true or false
   * when no value is given.
   */
  private Boolean knjizen;
  private int objektiId;
  private int dokumentaIsporukaId;
  private int partneriId;
  /**
   * The delivery note carries its own number and date, kept apart from brojDokumenta and
   * datumDokumenta of the document itself.
   */
  private String isporukaBrojDokumenta;
  private Date isporukaDatumDokumenta;
  /**
   * Both amounts are BigDecimal and may be null; nothing here ties devizniIznos to dinarskiIznos
   * or rounds either.
   */
  private BigDecimal devizniIznos;
  private String sifraPartner;
  private String nazivPartner;
  private BigDecimal dinarskiIznos;

  public DokumentaIsporukaGridVO() {
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
  }

  public String getBrojDokumenta() {
    return brojDokumenta;
  }

  public void setBrojDokumenta(String brojDokumenta) {
    this.brojDokumenta = brojDokumenta;
  }

  public Date getDatumDokumenta() {
    return datumDokumenta;
  }

  public void setDatumDokumenta(Date datumDokumenta) {
    this.datumDokumenta = datumDokumenta;
  }

  public Boolean getKnjizen() {
    return knjizen;
  }

  public void setKnjizen(Boolean knjizen) {
    this.knjizen = knjizen;
  }

  public int getObjektiId() {
    return objektiId;
  }

  public void setObjektiId(int objektiId) {
    this.objektiId = objektiId;
  }

  public int getDokumentaIsporukaId() {
    return dokumentaIsporukaId;
  }

  public void setDokumentaIsporukaId(int dokumentaIsporukaId) {
    this.dokumentaIsporukaId = dokumentaIsporukaId;
  }

  public int getPartneriId() {
    return partneriId;
  }

  public void setPartneriId(int partneriId) {
    this.partneriId = partneriId;
  }

  public String getIsporukaBrojDokumenta() {
    return isporukaBrojDokumenta;
  }

  public void setIsporukaBrojDokumenta(String isporukaBrojDokumenta) {
    this.isporukaBrojDokumenta = isporukaBrojDokumenta;
  }

  public Date getIsporukaDatumDokumenta() {
    return isporukaDatumDokumenta;
  }

  public void setIsporukaDatumDokumenta(Date isporukaDatumDokumenta) {
    this.isporukaDatumDokumenta = isporukaDatumDokumenta;
  }

  public BigDecimal getDevizniIznos() {
    return devizniIznos;
  }

  public void setDevizniIznos(BigDecimal devizniIznos) {
    this.devizniIznos = devizniIznos;
  }

  public String getSifraPartner() {
    return sifraPartner;
  }

  public void setSifraPartner(String sifraPartner) {
    this.sifraPartner = sifraPartner;
  }

  public String getNazivPartner() {
    return nazivPartner;
  }

  public void setNazivPartner(String nazivPartner) {
    this.nazivPartner = nazivPartner;
  }

  public BigDecimal getDinarskiIznos() {
    return dinarskiIznos;
  }

  public void setDinarskiIznos(BigDecimal dinarskiIznos) {
    this.dinarskiIznos = dinarskiIznos;
  }
}
