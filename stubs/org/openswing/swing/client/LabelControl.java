/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import javax.swing.JLabel;

/**
 * Natpis; setLabel i setText postavljaju prikazani tekst.
 */
public class LabelControl extends JLabel {

  public void setLabel(String tekst) {
    setText(tekst);
  }

}
