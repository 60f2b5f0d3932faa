/*
 * Carries one description text for a document, tied to it by dokumentaId and identified by
 * dokumentaOpisId; OpenSwing binds it through its get/set pairs.
 */
package org.alrorex.VOObjekti.robadokumenta;

import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Description (opis) of a document.
 */
public class DokumentaOpisVO extends ValueObject {

  /**
   * Both ids read 0 until set, as int fields cannot be null.
   */
  private int dokumentaOpisId;
  private int dokumentaId;
  private String opis;

  public DokumentaOpisVO() {
  }

  public int getDokumentaOpisId() {
    return dokumentaOpisId;
  }

  public void setDokumentaOpisId(int dokumentaOpisId) {
    this.dokumentaOpisId = dokumentaOpisId;
  }

  public int getDokumentaId() {
    return dokumentaId;
  }

  public void setDokumentaId(int dokumentaId) {
    this.dokumentaId = dokumentaId;
  }

  public String getOpis() {
    return opis;
  }

  public void setOpis(String opis) {
    this.opis = opis;
  }
}
