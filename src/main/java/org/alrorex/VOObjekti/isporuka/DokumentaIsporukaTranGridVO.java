/*
 * Holds one item row of a delivery document's item grid: the article, its quantity, prices, rabat
 * and valuta, tied to its document by dokumentaId. OpenSwing binds each grid column through the
 * matching get/set pair.
 */
package org.alrorex.VOObjekti.isporuka;

import java.math.BigDecimal;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Row of the delivery item grid.
 */
public class DokumentaIsporukaTranGridVO extends ValueObject {

  private int isporukaTranId;
  /**
   * Links the row to its document; as a primitive int it reads 0 until set.
   */
  private int dokumentaId;
  private int artikliId;
  private int sifraObjekta;
  private String sifraArtikla;
  private String nazivArtikla;
  /**
   * Quantity and both prices are BigDecimal and may be null; no line total is held, so none has to
   * be kept in step with kolicina or cena.
   */
  private BigDecimal kolicina;
  private BigDecimal cena;
  private BigDecimal devCena;
  /**
   * rabat is stored as text, not a number, so nothing here parses it or checks its range; valuta
   * is a plain int.
   */
  private String rabat;
  private int valuta;

  public DokumentaIsporukaTranGridVO() {
  }

  public int getIsporukaTranId() {
    return isporukaTranId;
  }

  public void setIsporukaTranId(int isporukaTranId) {
    this.isporukaTranId = isporukaTranId;
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
  }

  public int getArtikliId() {
    return artikliId;
  }

  public void setArtikliId(int artikliId) {
    this.artikliId = artikliId;
  }

  public int getSifraObjekta() {
    return sifraObjekta;
  }

  public void setSifraObjekta(int sifraObjekta) {
    this.sifraObjekta = sifraObjekta;
  }

  public String getSifraArtikla() {
    return sifraArtikla;
  }

  public void setSifraArtikla(String sifraArtikla) {
    this.sifraArtikla = sifraArtikla;
  }

  public String getNazivArtikla() {
    return nazivArtikla;
  }

  public void setNazivArtikla(String nazivArtikla) {
    this.nazivArtikla = nazivArtikla;
  }

  public BigDecimal getKolicina() {
    return kolicina;
  }

  public void setKolicina(BigDecimal kolicina) {
    this.kolicina = kolicina;
  }

  public BigDecimal getCena() {
    return cena;
  }

  public void setCena(BigDecimal cena) {
    this.cena = cena;
  }

  public BigDecimal getDevCena() {
    return devCena;
  }

  public void setDevCena(BigDecimal devCena) {
    this.devCena = devCena;
  }

  public String getRabat() {
    return rabat;
  }

  public void setRabat(String rabat) {
    this.rabat = rabat;
  }

  public int getValuta() {
    return valuta;
  }

  public void setValuta(int valuta) {
    this.valuta = valuta;
  }
}
