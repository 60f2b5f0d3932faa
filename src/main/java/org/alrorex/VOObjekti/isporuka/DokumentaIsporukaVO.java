/*
 * Holds the delivery header of one document for a form: the partner's id, code, name, place, pib
 * and address, the delivery note number and date, and the underlying document's number, date and
 * object. OpenSwing binds each form field through the matching get/set pair; the class has no
 * logic and shares no state.
 */
package org.alrorex.VOObjekti.isporuka;

import java.sql.Date;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Delivery header of a document: partner and the delivery note number and date.
 */
public class DokumentaIsporukaVO extends ValueObject {

  /**
   * Both ids are primitive ints, so a header not yet saved, or one read without them, shows 0.
   */
  private int dokumentaIsporukaId;
  private int dokumentaId;
  private int partneriId;
  private String isporukaBrojDokumenta;
  private Date isporukaDatumDokumenta;
  /**
   * Partner code, name, place, pib and address are copies held beside partneriId; changing
   * partneriId does not refresh them, so a caller must set them together.
   */
  private String sifraPartner;
  private String nazivPartner;
  private String mestoPartner;
  private String pibPartner;
  private String adresaPartner;
  /**
   * The document's own number and date are kept apart from the delivery note's
   * isporukaBrojDokumenta and isporukaDatumDokumenta, and either pair may be null.
   */
  private String brojDokumenta;
  private Date datumDokumenta;
  /**
   * objektiId is an int, so it reads 0 when no object was set, never null.
   */
  private int objektiId;

  public DokumentaIsporukaVO() {
  }

  public int getDokumentaIsporukaId() {
    return dokumentaIsporukaId;
  }

  public void setDokumentaIsporukaId(int dokumentaIsporukaId) {
    this.dokumentaIsporukaId = dokumentaIsporukaId;
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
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

  public String getMestoPartner() {
    return mestoPartner;
  }

  public void setMestoPartner(String mestoPartner) {
    this.mestoPartner = mestoPartner;
  }

  public String getPibPartner() {
    return pibPartner;
  }

  public void setPibPartner(String pibPartner) {
    this.pibPartner = pibPartner;
  }

  public String getAdresaPartner() {
    return adresaPartner;
  }

  public void setAdresaPartner(String adresaPartner) {
    this.adresaPartner = adresaPartner;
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

  public int getObjektiId() {
    return objektiId;
  }

  public void setObjektiId(int objektiId) {
    this.objektiId = objektiId;
  }
}
