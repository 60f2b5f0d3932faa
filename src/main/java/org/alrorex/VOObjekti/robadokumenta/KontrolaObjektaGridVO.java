/*
 * Holds one row of a check grid: a document's number and date with two object triples, the zagl
 * ones and the stav ones, each an id, a code and a name. OpenSwing binds each column through its
 * get/set pair; the class compares nothing itself.
 */
package org.alrorex.VOObjekti.robadokumenta;

import java.sql.Date;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Document whose item object differs from the header object.
 */
public class KontrolaObjektaGridVO extends ValueObject {

  /**
   * zaglObjektiId and stavObjektiId are independent fields; nothing here checks that they differ,
   * so a row is exactly as the query that filled it made it.
   */
  private int zaglObjektiId;
  private int zaglObjektiSifra;
  private String zaglObjektiNaziv;
  private String broj;
  /**
   * datum is a java.sql.Date with no time part and may be null.
   */
  private Date datum;
  private int stavObjektiId;
  private int stavObjektiSifra;
  private String stavObjektiNaziv;

  public KontrolaObjektaGridVO() {
  }

  public int getZaglObjektiId() {
    return zaglObjektiId;
  }

  public void setZaglObjektiId(int zaglObjektiId) {
    this.zaglObjektiId = zaglObjektiId;
  }

  public int getZaglObjektiSifra() {
    return zaglObjektiSifra;
  }

  public void setZaglObjektiSifra(int zaglObjektiSifra) {
    this.zaglObjektiSifra = zaglObjektiSifra;
  }

  public String getZaglObjektiNaziv() {
    return zaglObjektiNaziv;
  }

  public void setZaglObjektiNaziv(String zaglObjektiNaziv) {
    this.zaglObjektiNaziv = zaglObjektiNaziv;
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

  public int getStavObjektiId() {
    return stavObjektiId;
  }

  public void setStavObjektiId(int stavObjektiId) {
    this.stavObjektiId = stavObjektiId;
  }

  public int getStavObjektiSifra() {
    return stavObjektiSifra;
  }

  public void setStavObjektiSifra(int stavObjektiSifra) {
    this.stavObjektiSifra = stavObjektiSifra;
  }

  public String getStavObjektiNaziv() {
    return stavObjektiNaziv;
  }

  public void setStavObjektiNaziv(String stavObjektiNaziv) {
    this.stavObjektiNaziv = stavObjektiNaziv;
  }
}
