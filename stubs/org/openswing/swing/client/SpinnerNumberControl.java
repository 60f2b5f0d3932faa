/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openswing.swing.form.client.Form;

/**
 * Spinner celih brojeva vezan za Double atribut.
 */
public class SpinnerNumberControl extends JSpinner implements VezanaKontrola {

  private String attributeName;
  private boolean punjenje = false;

  public SpinnerNumberControl() {
    super(new SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), Double.valueOf(9999), Double.valueOf(1)));
    addChangeListener(e -> {
      if (punjenje) return;
      Form.javiPromenu(this);
    });
  }

  public Object vratiVrednost() {
    return getValue();
  }

  public void postaviVrednost(Object v) {
    punjenje = true;
    try {
      setValue(Double.valueOf(v instanceof Number ? ((Number) v).doubleValue() : 0));
    } finally {
      punjenje = false;
    }
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public void omoguciPoRezimu(boolean omoguceno) {
    setEnabled(omoguceno);
  }

}
