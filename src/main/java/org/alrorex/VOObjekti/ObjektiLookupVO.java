/*
 * Carries one object as a lookup row; OpenSwing fills and reads it through its get/set pairs, so
 * each pair's name is the attribute name a combo or lookup binds to.
 */
package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Combo row of an object (warehouse, shop) the referent may use.
 */
public class ObjektiLookupVO extends ValueObject {

  /**
   * All four int fields are primitive, so an unset value reads as 0, not null, and a caller cannot
   * tell a real 0 from a missing one.
   */
  private int objektiId;
  private int objektiVrsta;
  private int objektiCenaZaliha;
  private int objektiSifra;
  private String objektiNaziv;

  public ObjektiLookupVO() {
  }

  public int getObjektiId() {
    return objektiId;
  }

  public void setObjektiId(int objektiId) {
    this.objektiId = objektiId;
  }

  public int getObjektiVrsta() {
    return objektiVrsta;
  }

  public void setObjektiVrsta(int objektiVrsta) {
    this.objektiVrsta = objektiVrsta;
  }

  public int getObjektiCenaZaliha() {
    return objektiCenaZaliha;
  }

  public void setObjektiCenaZaliha(int objektiCenaZaliha) {
    this.objektiCenaZaliha = objektiCenaZaliha;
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
