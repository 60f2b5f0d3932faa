/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import javax.swing.text.Document;

/**
 * Tekstualno polje vezano za String atribut; prazno polje daje "".
 */
public class TextControl extends PoljeKontrola {

  protected Document createDefaultModel() {
    return new OgranicenDokument();
  }

  public void setMaxCharacters(int maxCharacters) {
    ((OgranicenDokument) getDocument()).max = maxCharacters;
  }

  protected Object parsiraj(String tekst) {
    return tekst;
  }

  protected String formatiraj(Object vrednost) {
    return vrednost.toString();
  }

}
