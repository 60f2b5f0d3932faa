/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.openswing.swing.form.client.Form;

/**
 * Osnova tekstualnih kontrola (TextControl, NumericControl, DateControl): tekst se pretvara u
 * vrednost na Enter ili pri gubitku fokusa, i tada se promena javlja formi (validateControl).
 */
public abstract class PoljeKontrola extends JTextField implements VezanaKontrola {

  private String attributeName;
  private boolean canCopy = true;
  private boolean enabledOnInsert = true;
  private boolean enabledOnEdit = true;
  /** Postavljeno kada je pozvan setEnabled(false) spolja. */
  private boolean rucnoIskljucena = false;
  /** Poslednja prihvacena vrednost. */
  private Object vrednost;
  /** Tekst koji je kontrola poslednji put prikazala; isti tekst znaci da nema promene. */
  private String prikazaniTekst = "";

  public PoljeKontrola() {
    super(10);
    addActionListener(e -> potvrdi());
    // Enter se prihvata kada se taster pusti, posle keyReleased slusalaca ekrana: oni jos vide
    // otkucani tekst, a ne vrednost koju je validateControl mozda vratio.
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), notifyAction);
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // privremeni gubitak fokusa (drugi prozor, dijalog) nije kraj unosa
        if (!e.isTemporary()) potvrdi();
      }
    });
  }

  /** Tekst u vrednost; izuzetak znaci neispravan unos. */
  protected abstract Object parsiraj(String tekst) throws Exception;

  /** Vrednost (nije null) u tekst. */
  protected abstract String formatiraj(Object vrednost);

  /** Vrednost spolja u tip kontrole. */
  protected Object normalizuj(Object v) {
    return v;
  }

  public void setValue(Object value) {
    postaviVrednost(value);
  }

  public void postaviVrednost(Object v) {
    vrednost = normalizuj(v);
    prikazi();
  }

  public Object vratiVrednost() {
    return vrednost;
  }

  /** Vrednost teksta koji je sada u polju (bez javljanja formi). */
  protected Object tekucaVrednost() {
    if (getText().equals(prikazaniTekst)) return vrednost;
    try {
      return parsiraj(getText());
    } catch (Exception ex) {
      return vrednost;
    }
  }

  private void prikazi() {
    setText(vrednost == null ? "" : formatiraj(vrednost));
    prikazaniTekst = getText();
  }

  /** Kraj unosa: nova vrednost se prihvata i javlja formi; neispravan tekst se vraca. */
  void potvrdi() {
    if (getText().equals(prikazaniTekst)) return;
    // kontrola iskljucena usred unosa (npr. forma presla u pregled): tekst se odbacuje
    if (!isEnabled()) {
      prikazi();
      return;
    }
    Object nova;
    try {
      nova = parsiraj(getText());
    } catch (Exception ex) {
      prikazi();
      return;
    }
    vrednost = nova;
    prikazi();
    Form.javiPromenu(this);
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public void setTextAlignment(int alignment) {
    setHorizontalAlignment(alignment);
  }

  public void setCanCopy(boolean canCopy) {
    this.canCopy = canCopy;
  }

  public boolean isCanCopy() {
    return canCopy;
  }

  public void setEnabledOnInsert(boolean enabledOnInsert) {
    this.enabledOnInsert = enabledOnInsert;
  }

  public boolean isEnabledOnInsert() {
    return enabledOnInsert;
  }

  public void setEnabledOnEdit(boolean enabledOnEdit) {
    this.enabledOnEdit = enabledOnEdit;
  }

  public boolean isEnabledOnEdit() {
    return enabledOnEdit;
  }

  public void setEnabled(boolean enabled) {
    rucnoIskljucena = !enabled;
    super.setEnabled(enabled);
  }

  public void omoguciPoRezimu(boolean omoguceno) {
    super.setEnabled(omoguceno && !rucnoIskljucena);
  }

  /** Dokument koji prima najvise max znakova (0 = bez ogranicenja). */
  static class OgranicenDokument extends PlainDocument {

    int max = 0;

    public void insertString(int pozicija, String tekst, AttributeSet a) throws BadLocationException {
      if (tekst != null && max > 0 && getLength() + tekst.length() > max) {
        tekst = tekst.substring(0, Math.max(0, max - getLength()));
      }
      super.insertString(pozicija, tekst, a);
    }

  }

}
