package org.alrorex.api;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Common part of the short lookups (partners, articles): a search field above a table of the rows
 * of upit, whose single parameter is '%' + text + '%' and whose first column (hidden) is the id.
 * Selecting a row calls keyCallback(int id); Enter or a double-click calls enterCallback(int id).
 */
public class SkraceniSifarnikPanel extends JPanel {

  private final Class<?> callerClass;
  private final Object caller;
  private final String upit;
  private final boolean velikaSlova;
  private final String[] naslovi;
  private final JTextField trazi = new JTextField();
  private final JTable tabela;

  /**
   * @param velikaSlova true when the text is searched upper-cased
   * @param naslovi column names, the first one for the hidden id
   */
  protected SkraceniSifarnikPanel(Class<?> callerClass, Object caller, final String keyCallback, final String enterCallback,
          String sifra, String upit, boolean velikaSlova, String[] naslovi) {
    this.callerClass = callerClass;
    this.caller = caller;
    this.upit = upit;
    this.velikaSlova = velikaSlova;
    this.naslovi = naslovi;
    trazi.setText(sifra == null ? "" : sifra);
    tabela = TabelaUpit.postavi(this, trazi, null);
    osvezi();
    trazi.getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void insertUpdate(DocumentEvent e) {
        osvezi();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        osvezi();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        osvezi();
      }
    });
    tabela.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && tabela.getSelectedRow() >= 0) {
          pozovi(keyCallback);
        }
      }
    });
    TabelaUpit.naOdabir(tabela, new Runnable() {

      @Override
      public void run() {
        pozovi(enterCallback);
      }
    });
    // Enter in the search field chooses the selected row, or the first one.
    trazi.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        if (tabela.getSelectedRow() < 0 && tabela.getRowCount() > 0) {
          tabela.setRowSelectionInterval(0, 0);
        }
        if (tabela.getSelectedRow() >= 0) {
          pozovi(enterCallback);
        }
      }
    });
  }

  // Reads the rows again for the text in the search field.
  private void osvezi() {
    String tekst = velikaSlova ? trazi.getText().toUpperCase() : trazi.getText();
    tabela.setModel(TabelaUpit.model(upit, naslovi, "%" + tekst + "%"));
    tabela.removeColumn(tabela.getColumnModel().getColumn(0));
  }

  private void pozovi(String metod) {
    TabelaUpit.pozovi(callerClass, caller, metod, new Class<?>[]{int.class}, TabelaUpit.vrednost(tabela, 0));
  }
}
