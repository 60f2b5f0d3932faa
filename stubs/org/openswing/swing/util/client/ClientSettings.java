/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.util.client;

import java.util.Hashtable;

import org.openswing.swing.internationalization.java.XMLResourcesFactory;

/**
 * Podesavanja klijenta: prevodi, domeni i jezik. Poslednja napravljena podesavanja su ona koja
 * vraca getInstance().
 */
public class ClientSettings {

  private static ClientSettings instanca;

  private final XMLResourcesFactory resursi;
  private final Hashtable domeni;
  private String jezik;

  public ClientSettings(XMLResourcesFactory resursi, Hashtable domeni) {
    this.resursi = resursi;
    this.domeni = domeni;
    instanca = this;
  }

  public static ClientSettings getInstance() {
    return instanca;
  }

  public void setLanguage(String jezik) {
    this.jezik = jezik;
  }

}
