package org.alrorex.isporuke.isporuka;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Common part of the delivery panel's small input dialogs: labelled fields, one a row, above the
 * "U redu" and "Odustani" buttons. "U redu" takes over the dates still being typed (a wrong one
 * beeps and keeps the dialog open), sets potvrda to 1 and closes; "Odustani" only closes.
 */
abstract class PotvrdaDialog extends JDialog {

  private final JPanel polja = new JPanel(new GridBagLayout());
  /**
   * 1 after "U redu", 0 otherwise.
   */
  private int potvrda = 0;

  PotvrdaDialog(java.awt.Frame parent, String naslov, boolean modal) {
    super(parent, naslov, modal);
  }

  static JSpinner datumPolje(Date datum) {
    JSpinner polje = new JSpinner(new SpinnerDateModel(datum, null, null, Calendar.DAY_OF_MONTH));
    polje.setEditor(new JSpinner.DateEditor(polje, "dd.MM.yyyy"));
    return polje;
  }

  /**
   * The label and the control in the next row of the fields.
   */
  void dodaj(String naziv, Component kontrola) {
    int red = polja.getComponentCount() / 2;
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = red;
    gbc.insets = new Insets(4, 6, 4, 6);
    gbc.anchor = GridBagConstraints.LINE_END;
    polja.add(new JLabel(naziv), gbc);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = red;
    gbc.insets = new Insets(4, 0, 4, 6);
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    polja.add(kontrola, gbc);
  }

  /**
   * Puts the buttons below the fields added so far and sizes the dialog; "U redu" first takes over
   * the given date fields. Returns the "U redu" button.
   */
  JButton dodajDugmad(final JSpinner... datumi) {
    JButton uRedu = new JButton("U redu");
    uRedu.addActionListener(evt -> {
      try {
        for (JSpinner datum : datumi) {
          datum.commitEdit();
        }
      } catch (ParseException ex) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      potvrda = 1;
      dispose();
    });
    JButton odustani = new JButton("Odustani");
    odustani.addActionListener(evt -> dispose());
    JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    dugmad.add(uRedu);
    dugmad.add(odustani);
    getContentPane().add(polja, BorderLayout.CENTER);
    getContentPane().add(dugmad, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    return uRedu;
  }

  public int getPotvrda() {
    return potvrda;
  }

}
