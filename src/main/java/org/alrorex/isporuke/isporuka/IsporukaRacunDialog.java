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
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.alrorex.api.Konekcija;
import org.openide.util.Exceptions;
import org.openswing.swing.client.NumericControl;

/**
 * Modal input of the invoice made from a delivery: date, invoice kind (tip_dokumenta.vrsta = 3),
 * rabat and kasa in percent, whether kasa counts as rabat, and valuta in days. Every getter has a
 * value before the dialog is confirmed.
 */
public class IsporukaRacunDialog extends JDialog {

  private JSpinner datumOs;
  private JComboBox vrstaRacuna;
  /**
   * vrstadokumenta_id of each entry of vrstaRacuna, in the same order.
   */
  private ArrayList<Integer> vrsteId = new ArrayList<Integer>();
  private NumericControl rabat;
  private NumericControl kasa;
  private JCheckBox kasaJeRabat;
  private NumericControl valuta;
  /**
   * 1 after "U redu", 0 otherwise.
   */
  private int potvrda = 0;

  public IsporukaRacunDialog(java.awt.Frame parent, boolean modal, Date datum) {
    super(parent, "Račun", modal);
    datumOs = new JSpinner(new SpinnerDateModel(datum, null, null, Calendar.DAY_OF_MONTH));
    datumOs.setEditor(new JSpinner.DateEditor(datumOs, "dd.MM.yyyy"));
    vrstaRacuna = new JComboBox();
    ucitajVrsteRacuna();
    rabat = brojPolje(2);
    kasa = brojPolje(2);
    kasaJeRabat = new JCheckBox();
    valuta = brojPolje(0);

    JButton uRedu = new JButton("U redu");
    uRedu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          // Takes over a date still being typed.
          datumOs.commitEdit();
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
    dodaj(polja, "Datum računa", datumOs, 0);
    dodaj(polja, "Vrsta računa", vrstaRacuna, 1);
    dodaj(polja, "Rabat %", rabat, 2);
    dodaj(polja, "Kasa %", kasa, 3);
    dodaj(polja, "Kasa je rabat", kasaJeRabat, 4);
    dodaj(polja, "Valuta (dana)", valuta, 5);
    JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    dugmad.add(uRedu);
    dugmad.add(odustani);
    getContentPane().add(polja, BorderLayout.CENTER);
    getContentPane().add(dugmad, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
  }

  /**
   * Fills the kind combo with the invoice kinds; the first one is chosen.
   */
  private void ucitajVrsteRacuna() {
    Connection conn = Konekcija.uzmiKonekciju();
    try {
      PreparedStatement stmt = conn.prepareStatement(
          "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.naziv FROM vrstadokumenta, tip_dokumenta "
          + "WHERE vrstadokumenta.tip_dokumenta = tip_dokumenta.tip_dokumenta AND tip_dokumenta.vrsta = ? "
          + "ORDER BY vrstadokumenta.vrstadokumenta_id");
      stmt.setInt(1, 3);
      ResultSet rset = stmt.executeQuery();
      while (rset.next()) {
        vrsteId.add(rset.getInt(1));
        vrstaRacuna.addItem(rset.getString(2));
      }
      rset.close();
      stmt.close();
    } catch (SQLException ex) {
      Exceptions.printStackTrace(ex);
    } finally {
      try {
        conn.commit();
      } catch (SQLException e) {
      }
    }
  }

  private static NumericControl brojPolje(int decimale) {
    NumericControl polje = new NumericControl();
    polje.setDecimals(decimale);
    polje.setValue(BigDecimal.ZERO);
    return polje;
  }

  private static void dodaj(JPanel panel, String naziv, Component komponenta, int y) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = y;
    gbc.insets = new Insets(4, 6, 4, 6);
    gbc.anchor = GridBagConstraints.LINE_END;
    panel.add(new JLabel(naziv), gbc);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = y;
    gbc.insets = new Insets(4, 0, 4, 6);
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(komponenta, gbc);
  }

  public Date getDatumOs() {
    return (Date) datumOs.getValue();
  }

  public NumericControl getRabat() {
    return rabat;
  }

  public NumericControl getKasa() {
    return kasa;
  }

  public NumericControl getValuta() {
    return valuta;
  }

  /**
   * 1 when kasa is added to rabat, 0 otherwise.
   */
  public Integer getKasaJeRabat() {
    return Integer.valueOf(kasaJeRabat.isSelected() ? 1 : 0);
  }

  /**
   * vrstadokumenta_id of the chosen invoice kind; 0 when there is none.
   */
  public Integer getVd() {
    int i = vrstaRacuna.getSelectedIndex();
    return i < 0 ? Integer.valueOf(0) : vrsteId.get(i);
  }

  public String getNazivVd() {
    return vrstaRacuna.getSelectedIndex() < 0 ? "" : (String) vrstaRacuna.getSelectedItem();
  }

  public int getPotvrda() {
    return potvrda;
  }

}
