/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.form.model.client;

import org.openswing.swing.form.client.Form;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Vrednosni objekat koji forma prikazuje.
 */
public class VOModel {

  private final Form forma;
  private volatile ValueObject vrednosniObjekat;

  public VOModel(Form forma) {
    this.forma = forma;
  }

  public ValueObject getValueObject() {
    return vrednosniObjekat;
  }

  /** Postavlja objekat i prenosi ga u kontrole forme. */
  public void setValueObject(ValueObject vrednosniObjekat) {
    this.vrednosniObjekat = vrednosniObjekat;
    forma.pull();
  }

}
