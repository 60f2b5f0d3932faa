/*
 * Holds one delivery item while it is edited in a form: the item's ids, the article and its unit,
 * quantity, prices, rabat and valuta, the idUlaza and brojDokumentaUlaza pair, an order number, a
 * stanje value and a second set of object fields. OpenSwing fills form controls from the get/set
 * pairs and writes edits back through them, so each pair's name is the attribute name a control is
 * bound to. The class holds no logic; every field starts at 0 or null until set.
 */
package org.alrorex.VOObjekti.isporuka;

import java.math.BigDecimal;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * One delivery item as edited in the item form.
 */
public class DokumentaIsporukaTranVO extends ValueObject {

  /**
   * isporukaTranId stays 0 for an item not yet given an id, since an int field cannot be null.
   */
  private int isporukaTranId;
  private int dokumentaId;
  private int artikliId;
  /**
   * Two sets of object fields sit in this one class: objektiId, sifraObjekta and nazivObjekta
   * here, and objektiVrsta, cenaZaliha, objektiSifra and objektiNaziv below. Nothing keeps them
   * equal, so a caller reading one set sees only what was set on it.
   */
  private int objektiId;
  private int sifraObjekta;
  private String nazivObjekta;
  private String sifraArtikla;
  private String nazivArtikla;
  private String jmerArtikla;
  /**
   * kolicina, cena, devCena and stanje are BigDecimal and may be null, unlike the int fields,
   * which read 0 when unset.
   */
  private BigDecimal kolicina;
  private BigDecimal cena;
  private BigDecimal devCena;
  private int valuta;
  /**
   * rabat is text, so no parsing or range check happens here.
   */
  private String rabat;
  /**
   * idUlaza and brojDokumentaUlaza are two separate fields, so a caller changing one must set the
   * other too if they are to match.
   */
  private int idUlaza;
  private String brojDokumentaUlaza;
  private String brojPorudzbine;
  private BigDecimal stanje;
  private int objektiVrsta;
  private int cenaZaliha;
  private int objektiSifra;
  private String objektiNaziv;

  public DokumentaIsporukaTranVO() {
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

  public int getObjektiId() {
    return objektiId;
  }

  public void setObjektiId(int objektiId) {
    this.objektiId = objektiId;
  }

  public int getSifraObjekta() {
    return sifraObjekta;
  }

  public void setSifraObjekta(int sifraObjekta) {
    this.sifraObjekta = sifraObjekta;
  }

  public String getNazivObjekta() {
    return nazivObjekta;
  }

  public void setNazivObjekta(String nazivObjekta) {
    this.nazivObjekta = nazivObjekta;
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

  public String getJmerArtikla() {
    return jmerArtikla;
  }

  public void setJmerArtikla(String jmerArtikla) {
    this.jmerArtikla = jmerArtikla;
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

  public int getValuta() {
    return valuta;
  }

  public void setValuta(int valuta) {
    this.valuta = valuta;
  }

  public String getRabat() {
    return rabat;
  }

  public void setRabat(String rabat) {
    this.rabat = rabat;
  }

  public int getIdUlaza() {
    return idUlaza;
  }

  public void setIdUlaza(int idUlaza) {
    this.idUlaza = idUlaza;
  }

  public String getBrojDokumentaUlaza() {
    return brojDokumentaUlaza;
  }

  public void setBrojDokumentaUlaza(String brojDokumentaUlaza) {
    this.brojDokumentaUlaza = brojDokumentaUlaza;
  }

  public String getBrojPorudzbine() {
    return brojPorudzbine;
  }

  public void setBrojPorudzbine(String brojPorudzbine) {
    this.brojPorudzbine = brojPorudzbine;
  }

  public BigDecimal getStanje() {
    return stanje;
  }

  public void setStanje(BigDecimal stanje) {
    this.stanje = stanje;
  }

  public int getObjektiVrsta() {
    return objektiVrsta;
  }

  public void setObjektiVrsta(int objektiVrsta) {
    this.objektiVrsta = objektiVrsta;
  }

  public int getCenaZaliha() {
    return cenaZaliha;
  }

  public void setCenaZaliha(int cenaZaliha) {
    this.cenaZaliha = cenaZaliha;
  }

  public int getObjektiSifra() {
    return objektiSifra;
  }

  public void setObjektiSifra(int objektiSifra) {
    this.objektiSifra = objektiSifra;
  }

  public String getObjektiNaziv() {
    return objektiNaziv;
  }

  public void setObjektiNaziv(String objektiNaziv) {
    this.objektiNaziv = objektiNaziv;
  }
}
