/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Osnova dugmadi forme i tabele: sazet tekst, tako da dugmad staju u trake ekrana pravljene za
 * male ikone.
 */
public class DugmeKomande extends JButton {

  public DugmeKomande(String tekst) {
    super(tekst);
    setToolTipText(tekst);
    setMargin(new Insets(1, 2, 1, 2));
    setFont(getFont().deriveFont(10f));
  }

}
