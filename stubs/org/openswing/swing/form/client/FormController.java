/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.form.client;

import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Povratni pozivi forme. Podrazumevano: citanje i upis nisu podrzani, provere propustaju.
 */
public class FormController {

  public FormController() {
  }

  /** Ucitava objekat forme: VOResponse ili ErrorResponse. */
  public Response loadData(Class valueObjectClass) {
    return new ErrorResponse("Nema podataka.");
  }

  /** Posle svakog ucitavanja, i neuspelog. */
  public void loadDataCompleted(boolean error) {
  }

  public Response insertRecord(ValueObject newPersistentObject) throws Exception {
    return new ErrorResponse("Unos nije podrzan.");
  }

  public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
    return new ErrorResponse("Izmena nije podrzana.");
  }

  public Response deleteRecord(ValueObject persistentObject) throws Exception {
    return new ErrorResponse("Brisanje nije podrzano.");
  }

  public boolean beforeInsertData(Form form) {
    return true;
  }

  public boolean beforeEditData(Form form) {
    return true;
  }

  public boolean beforeDeleteData(Form form) {
    return true;
  }

  public void afterInsertData() {
  }

  public void afterEditData() {
  }

  public void afterDeleteData() {
  }

  /** Promena vrednosti kontrole; false odbija promenu. */
  public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
    return true;
  }

  /** Podrazumevane vrednosti novog objekta (rezim unosa). */
  public void createPersistentObject(ValueObject persistentObject) {
  }

  /** Posle svake promene rezima. */
  public void modeChanged(int currentMode) {
  }

}
