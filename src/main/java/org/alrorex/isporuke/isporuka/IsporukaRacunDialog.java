package org.alrorex.isporuke.isporuka;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.alrorex.api.Konekcija;
import org.openide.util.Exceptions;
import org.openswing.swing.client.NumericControl;

/**
 * Modal input of the invoice made from a delivery: date, invoice kind (tip_dokumenta.vrsta = 3),
 * rabat and kasa in percent, whether kasa counts as rabat, and valuta in days. Every getter has a
 * value before the dialog is confirmed.
 */
public class IsporukaRacunDialog extends PotvrdaDialog {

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

  public IsporukaRacunDialog(java.awt.Frame parent, boolean modal, Date datum) {
    super(parent, "Račun", modal);
    datumOs = datumPolje(datum);
    vrstaRacuna = new JComboBox();
    ucitajVrsteRacuna();
    rabat = brojPolje(2);
    kasa = brojPolje(2);
    kasaJeRabat = new JCheckBox();
    valuta = brojPolje(0);
    dodaj("Datum računa", datumOs);
    dodaj("Vrsta računa", vrstaRacuna);
    dodaj("Rabat %", rabat);
    dodaj("Kasa %", kasa);
    dodaj("Kasa je rabat", kasaJeRabat);
    dodaj("Valuta (dana)", valuta);
    dodajDugmad(datumOs);
  }

  /**
   * Fills the kind combo with the invoice kinds; the first one is chosen.
   */
  private void ucitajVrsteRacuna() {
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(
          "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.naziv FROM vrstadokumenta, tip_dokumenta "
          + "WHERE vrstadokumenta.tip_dokumenta = tip_dokumenta.tip_dokumenta AND tip_dokumenta.vrsta = ? "
          + "ORDER BY vrstadokumenta.vrstadokumenta_id")) {
      stmt.setInt(1, 3);
      ResultSet rset = stmt.executeQuery();
      while (rset.next()) {
        vrsteId.add(rset.getInt(1));
        vrstaRacuna.addItem(rset.getString(2));
      }
      rset.close();
    } catch (SQLException ex) {
      Exceptions.printStackTrace(ex);
    } finally {
      Konekcija.zavrsiCitanje();
    }
  }

  private static NumericControl brojPolje(int decimale) {
    NumericControl polje = new NumericControl();
    polje.setDecimals(decimale);
    polje.setValue(BigDecimal.ZERO);
    return polje;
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

}
