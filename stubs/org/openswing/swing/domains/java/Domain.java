/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.domains.java;

import java.util.LinkedHashMap;

/**
 * Domen: parovi sifra -> opis, registrovan po domainId u podesavanjima klijenta.
 */
public class Domain {

  private final String domainId;
  private final LinkedHashMap<Object, String> parovi = new LinkedHashMap<>();

  public Domain(String domainId) {
    this.domainId = domainId;
  }

  public void addDomainPair(Object sifra, String opis) {
    parovi.put(sifra, opis);
  }

  public String getDomainId() {
    return domainId;
  }

}
