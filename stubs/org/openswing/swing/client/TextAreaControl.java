/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openswing.swing.form.client.Form;

/**
 * Visered tekst vezan za String atribut; promena se javlja formi pri gubitku fokusa.
 */
public class TextAreaControl extends JScrollPane implements VezanaKontrola {

  private final JTextArea oblast = new JTextArea();
  private final PoljeKontrola.OgranicenDokument dokument = new PoljeKontrola.OgranicenDokument();
  private String attributeName;
  private String prikazaniTekst = "";

  public TextAreaControl() {
    oblast.setDocument(dokument);
    oblast.setLineWrap(true);
    oblast.setWrapStyleWord(true);
    setViewportView(oblast);
    oblast.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (e.isTemporary() || oblast.getText().equals(prikazaniTekst)) return;
        if (!oblast.isEnabled()) {
          postaviVrednost(prikazaniTekst);
          return;
        }
        prikazaniTekst = oblast.getText();
        Form.javiPromenu(TextAreaControl.this);
      }
    });
  }

  public void setMaxCharacters(int maxCharacters) {
    dokument.max = maxCharacters;
  }

  public Object vratiVrednost() {
    return oblast.getText();
  }

  public void postaviVrednost(Object v) {
    oblast.setText(v == null ? "" : v.toString());
    prikazaniTekst = oblast.getText();
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public void omoguciPoRezimu(boolean omoguceno) {
    oblast.setEnabled(omoguceno);
  }

}
