/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.internationalization.java;

import java.util.Hashtable;

/**
 * Fajlovi prevoda po jeziku (npr. "SR" -> "xml/Resources_sr.xml"); modul ne trazi prevode, pa se
 * mapa samo cuva.
 */
public class XMLResourcesFactory {

  private final Hashtable fajlovi;

  public XMLResourcesFactory(Hashtable fajlovi, boolean proveraNedostajucih) {
    this.fajlovi = fajlovi;
  }

}
