/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.permissions.java;

import java.util.HashMap;

/**
 * Dozvole dugmadi po funkciji (unos, izmena, brisanje). Dugmad rade i bez njih.
 */
public class ButtonsAuthorizations {

  private final HashMap<String, boolean[]> dozvole = new HashMap<>();

  public void addButtonAuthorization(String functionId, boolean unos, boolean izmena, boolean brisanje) {
    dozvole.put(functionId, new boolean[] {unos, izmena, brisanje});
  }

}
