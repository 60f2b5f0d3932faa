/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.items.client;

import org.openswing.swing.message.receive.java.Response;

/**
 * Izvor stavki za ComboBoxVOControl: vraca VOListResponse vrednosnih objekata combo-a.
 */
public abstract class ItemsDataLocator {

  public abstract Response loadData(Class valueObjectType);

}
