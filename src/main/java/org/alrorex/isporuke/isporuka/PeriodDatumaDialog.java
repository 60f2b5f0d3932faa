package org.alrorex.isporuke.isporuka;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Modal choice of a period. It starts from the first of datum's month to datum; the dates can be
 * read after the dialog closes, whether or not it was confirmed.
 */
public class PeriodDatumaDialog extends JDialog {

  private JSpinner pocetniDatum;
  private JSpinner krajnjiDatum;
  /**
   * 1 after "U redu", 0 otherwise.
   */
  private int potvrda = 0;

  public PeriodDatumaDialog(java.awt.Frame parent, boolean modal, Date datum) {
    super(parent, "Period", modal);
    Calendar prvi = Calendar.getInstance();
    prvi.setTime(datum);
    prvi.set(Calendar.DAY_OF_MONTH, 1);
    pocetniDatum = datumPolje(prvi.getTime());
    krajnjiDatum = datumPolje(datum);

    JButton uRedu = new JButton("U redu");
    uRedu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          // Takes over a date still being typed.
          pocetniDatum.commitEdit();
          krajnjiDatum.commitEdit();
        } catch (ParseException ex) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
        potvrda = 1;
        dispose();
      }
    });
    JButton odustani = new JButton("Odustani");
    odustani.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        dispose();
      }
    });

    JPanel polja = new JPanel(new GridBagLayout());
    dodaj(polja, new JLabel("Početni datum"), 0, 0);
    dodaj(polja, pocetniDatum, 1, 0);
    dodaj(polja, new JLabel("Krajnji datum"), 0, 1);
    dodaj(polja, krajnjiDatum, 1, 1);
    JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    dugmad.add(uRedu);
    dugmad.add(odustani);
    getContentPane().add(polja, BorderLayout.CENTER);
    getContentPane().add(dugmad, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(uRedu);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
  }

  private static JSpinner datumPolje(Date datum) {
    JSpinner polje = new JSpinner(new SpinnerDateModel(datum, null, null, Calendar.DAY_OF_MONTH));
    polje.setEditor(new JSpinner.DateEditor(polje, "dd.MM.yyyy"));
    return polje;
  }

  private static void dodaj(JPanel panel, Component komponenta, int x, int y) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.insets = new Insets(4, 6, 4, 6);
    gbc.anchor = x == 0 ? GridBagConstraints.LINE_END : GridBagConstraints.LINE_START;
    panel.add(komponenta, gbc);
  }

  public Date getPocetniDatum() {
    return (Date) pocetniDatum.getValue();
  }

  public Date getKrajnjiDatum() {
    return (Date) krajnjiDatum.getValue();
  }

  public int getPotvrda() {
    return potvrda;
  }

}
