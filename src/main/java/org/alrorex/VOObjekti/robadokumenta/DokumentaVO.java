/*
 * Holds one document header together with the data of its object, its kind and its subject, so a
 * screen can show and edit a document from one value. The fields fall into groups: the document's
 * ids, number, date and knjizen state; object fields; kind settings; subject fields; and referent
 * ids with three timestamps. OpenSwing binds each attribute through the matching get/set pair, and
 * the class holds no logic, so keeping the groups consistent is up to whoever fills it.
 */
package org.alrorex.VOObjekti.robadokumenta;

import java.sql.Date;
import java.sql.Timestamp;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Document header with its subject, object and the settings of its kind.
 */
public class DokumentaVO extends ValueObject {

  /**
   * dokumentaId and every other int field read 0 until set, so a fresh instance has dokumentaId 0,
   * and an unset field cannot be told from a real 0.
   */
  private int dokumentaId;
  /**
   * The object fields are copies held next to objektiId; setting objektiId alone does not update
   * objektiSifra, objektiNaziv, objektiVrsta or objektiCenaPrenos.
   */
  private int objektiId;
  private int objektiSifra;
  private String objektiNaziv;
  private int objektiVrsta;
  private int objektiCenaPrenos;
  /**
   * The fields from nazivDokumenta to viseObjekata hold settings of the kind given by
   * vrstaDokumentaId, as copied in, and change only when set one by one.
   */
  private int vrstaDokumentaId;
  private String nazivDokumenta;
  private String statusDokumenta;
  private int vrsta;
  private int tipDokumenta;
  /**
   * klasaEkran, stampa, rekapitulacija, knjizenje and rasknjizenje are text stored as given, with
   * no check here that they name anything.
   */
  private String klasaEkran;
  private String stampa;
  private String rekapitulacija;
  private String knjizenje;
  private String rasknjizenje;
  /**
   * viseObjekata is an int rather than a boolean, so any value, not just 0 and 1, can be stored.
   */
  private int viseObjekata;
  private String broj;
  /**
   * datum is a java.sql.Date, a day with no time, while datumIzrade, datumKnjizenja and
   * datumRasknjizenja are Timestamps that keep the time as well.
   */
  private Date datum;
  /**
   * knjizen is a plain int here, while DokumentaIsporukaGridVO holds its knjizen as a Boolean;
   * code moving the value between the two must convert it.
   */
  private int knjizen;
  /**
   * Subject fields are subjektiId with subjektiSifra, kratakNaziv, mesto, pib and subjektPdv, held
   * as copies that are not refreshed when subjektiId changes.
   */
  private int subjektiId;
  private int subjektiSifra;
  private String kratakNaziv;
  private String mesto;
  private String pib;
  private int subjektPdv;
  private int profitniCentriId;
  private int vezniDokumentaId;
  /**
   * The three referent ids are ints reading 0 when unset, while the three Timestamp fields below
   * read null, so a check for "not yet done" must test 0 on one and null on the other.
   */
  private int uradioReferentId;
  private int proknjizioReferentId;
  private int rasknjizioReferentId;
  private Timestamp datumIzrade;
  private Timestamp datumKnjizenja;
  private Timestamp datumRasknjizenja;

  public DokumentaVO() {
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
  }

  public int getObjektiId() {
    return objektiId;
  }

  public void setObjektiId(int objektiId) {
    this.objektiId = objektiId;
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

  public int getObjektiVrsta() {
    return objektiVrsta;
  }

  public void setObjektiVrsta(int objektiVrsta) {
    this.objektiVrsta = objektiVrsta;
  }

  public int getObjektiCenaPrenos() {
    return objektiCenaPrenos;
  }

  public void setObjektiCenaPrenos(int objektiCenaPrenos) {
    this.objektiCenaPrenos = objektiCenaPrenos;
  }

  public int getVrstaDokumentaId() {
    return vrstaDokumentaId;
  }

  public void setVrstaDokumentaId(int vrstaDokumentaId) {
    this.vrstaDokumentaId = vrstaDokumentaId;
  }

  public String getNazivDokumenta() {
    return nazivDokumenta;
  }

  public void setNazivDokumenta(String nazivDokumenta) {
    this.nazivDokumenta = nazivDokumenta;
  }

  public String getStatusDokumenta() {
    return statusDokumenta;
  }

  public void setStatusDokumenta(String statusDokumenta) {
    this.statusDokumenta = statusDokumenta;
  }

  public int getVrsta() {
    return vrsta;
  }

  public void setVrsta(int vrsta) {
    this.vrsta = vrsta;
  }

  public int getTipDokumenta() {
    return tipDokumenta;
  }

  public void setTipDokumenta(int tipDokumenta) {
    this.tipDokumenta = tipDokumenta;
  }

  public String getKlasaEkran() {
    return klasaEkran;
  }

  public void setKlasaEkran(String klasaEkran) {
    this.klasaEkran = klasaEkran;
  }

  public String getStampa() {
    return stampa;
  }

  public void setStampa(String stampa) {
    this.stampa = stampa;
  }

  public String getRekapitulacija() {
    return rekapitulacija;
  }

  public void setRekapitulacija(String rekapitulacija) {
    this.rekapitulacija = rekapitulacija;
  }

  public String getKnjizenje() {
    return knjizenje;
  }

  public void setKnjizenje(String knjizenje) {
    this.knjizenje = knjizenje;
  }

  public String getRasknjizenje() {
    return rasknjizenje;
  }

  public void setRasknjizenje(String rasknjizenje) {
    this.rasknjizenje = rasknjizenje;
  }

  public int getViseObjekata() {
    return viseObjekata;
  }

  public void setViseObjekata(int viseObjekata) {
    this.viseObjekata = viseObjekata;
  }

  public String getBroj() {
    return broj;
  }

  public void setBroj(String broj) {
    this.broj = broj;
  }

  public Date getDatum() {
    return datum;
  }

  public void setDatum(Date datum) {
    this.datum = datum;
  }

  public int getKnjizen() {
    return knjizen;
  }

  public void setKnjizen(int knjizen) {
    this.knjizen = knjizen;
  }

  public int getSubjektiId() {
    return subjektiId;
  }

  public void setSubjektiId(int subjektiId) {
    this.subjektiId = subjektiId;
  }

  public int getSubjektiSifra() {
    return subjektiSifra;
  }

  public void setSubjektiSifra(int subjektiSifra) {
    this.subjektiSifra = subjektiSifra;
  }

  public String getKratakNaziv() {
    return kratakNaziv;
  }

  public void setKratakNaziv(String kratakNaziv) {
    this.kratakNaziv = kratakNaziv;
  }

  public String getMesto() {
    return mesto;
  }

  public void setMesto(String mesto) {
    this.mesto = mesto;
  }

  public String getPib() {
    return pib;
  }

  public void setPib(String pib) {
    this.pib = pib;
  }

  public int getSubjektPdv() {
    return subjektPdv;
  }

  public void setSubjektPdv(int subjektPdv) {
    this.subjektPdv = subjektPdv;
  }

  public int getProfitniCentriId() {
    return profitniCentriId;
  }

  public void setProfitniCentriId(int profitniCentriId) {
    this.profitniCentriId = profitniCentriId;
  }

  public int getVezniDokumentaId() {
    return vezniDokumentaId;
  }

  public void setVezniDokumentaId(int vezniDokumentaId) {
    this.vezniDokumentaId = vezniDokumentaId;
  }

  public int getUradioReferentId() {
    return uradioReferentId;
  }

  public void setUradioReferentId(int uradioReferentId) {
    this.uradioReferentId = uradioReferentId;
  }

  public int getProknjizioReferentId() {
    return proknjizioReferentId;
  }

  public void setProknjizioReferentId(int proknjizioReferentId) {
    this.proknjizioReferentId = proknjizioReferentId;
  }

  public int getRasknjizioReferentId() {
    return rasknjizioReferentId;
  }

  public void setRasknjizioReferentId(int rasknjizioReferentId) {
    this.rasknjizioReferentId = rasknjizioReferentId;
  }

  public Timestamp getDatumIzrade() {
    return datumIzrade;
  }

  public void setDatumIzrade(Timestamp datumIzrade) {
    this.datumIzrade = datumIzrade;
  }

  public Timestamp getDatumKnjizenja() {
    return datumKnjizenja;
  }

  public void setDatumKnjizenja(Timestamp datumKnjizenja) {
    this.datumKnjizenja = datumKnjizenja;
  }

  public Timestamp getDatumRasknjizenja() {
    return datumRasknjizenja;
  }

  public void setDatumRasknjizenja(Timestamp datumRasknjizenja) {
    this.datumRasknjizenja = datumRasknjizenja;
  }
}
