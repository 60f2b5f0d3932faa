/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * First/previous/next/last buttons that move the selection of the grid given to
 * GridControl.setNavBar.
 */
public class NavigatorBar extends JPanel {

  private GridControl grid;

  public NavigatorBar() {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    dodajDugme("|<", "Prvi red", 0);
    dodajDugme("<", "Prethodni red", 1);
    dodajDugme(">", "Sledeći red", 2);
    dodajDugme(">|", "Poslednji red", 3);
  }

  /**
   * Called by GridControl.setNavBar and Form.linkGrid.
   */
  public void postaviGrid(GridControl grid) {
    this.grid = grid;
  }

  private void dodajDugme(String tekst, String opis, final int smer) {
    JButton dugme = new JButton(tekst);
    dugme.setToolTipText(opis);
    dugme.setMargin(new Insets(2, 4, 2, 4));
    dugme.addActionListener(e -> pomeri(smer));
    add(dugme);
  }

  /**
   * smer: 0 first, 1 previous, 2 next, 3 last row.
   */
  private void pomeri(int smer) {
    if (grid == null || grid.getVOListTableModel().getRowCount() == 0) {
      return;
    }
    int poslednji = grid.getVOListTableModel().getRowCount() - 1;
    int red = grid.getSelectedRow();
    int novi = smer == 0 ? 0 : smer == 1 ? Math.max(red - 1, 0) : smer == 2 ? Math.min(red + 1, poslednji) : poslednji;
    grid.setRowSelectionInterval(novi, novi);
    grid.requestFocus();
  }

}
