/*
 * Shows, read-only, the notes of one partner in date order, ties broken by note id, with the
 * columns Datum and Beleška; TabelaUpit builds the table and places it on this panel.
 */
package org.alrorex.sifarnici.partneri;

import javax.swing.JPanel;

import org.alrorex.api.TabelaUpit;

/**
 * The partner's notes (partneri_notes), read-only.
 */
public class PartneriNotesFrame extends JPanel {

  public PartneriNotesFrame(int partneriId) {
    TabelaUpit.postavi(this, null, TabelaUpit.model(
            "SELECT datum, beleska FROM partneri_notes WHERE partneri_id = ? ORDER BY datum, partneri_notes_id",
            new String[]{"Datum", "Beleška"}, partneriId));
  }
}
