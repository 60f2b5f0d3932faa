package org.alrorex.isporuke.isporuka;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;

/**
 * Modal choice of a period. It starts from the first of datum's month to datum; the dates can be
 * read after the dialog closes, whether or not it was confirmed.
 */
public class PeriodDatumaDialog extends PotvrdaDialog {

  private JSpinner pocetniDatum;
  private JSpinner krajnjiDatum;

  public PeriodDatumaDialog(java.awt.Frame parent, boolean modal, Date datum) {
    super(parent, "Period", modal);
    Calendar prvi = Calendar.getInstance();
    prvi.setTime(datum);
    prvi.set(Calendar.DAY_OF_MONTH, 1);
    pocetniDatum = datumPolje(prvi.getTime());
    krajnjiDatum = datumPolje(datum);
    dodaj("Početni datum", pocetniDatum);
    dodaj("Krajnji datum", krajnjiDatum);
    // Enter confirms the period.
    getRootPane().setDefaultButton(dodajDugmad(pocetniDatum, krajnjiDatum));
  }

  public Date getPocetniDatum() {
    return (Date) pocetniDatum.getValue();
  }

  public Date getKrajnjiDatum() {
    return (Date) krajnjiDatum.getValue();
  }

}
