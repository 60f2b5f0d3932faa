/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.openswing.swing.form.client.Form;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.util.java.SvojstvaVO;

/**
 * Combo ciji su redovi vrednosni objekti koje daje ItemsDataLocator. Red se prikazuje kao
 * vidljive kolone spojene razmakom. Vrednost kontrole je atribut combo objekta povezan
 * (addCombo2ParentLink) sa njenim attributeName; izbor reda kopira sve povezane atribute u
 * objekat forme.
 */
public class ComboBoxVOControl extends JComboBox implements VezanaKontrola {

  private String attributeName;
  private ItemsDataLocator lokator;
  private Class klasaStavki;
  /** atribut combo objekta -> atribut objekta forme */
  private final LinkedHashMap<String, String> veze = new LinkedHashMap<>();
  private final ArrayList<String> vidljiveKolone = new ArrayList<>();
  private boolean ucitano = false;
  /** Postavljeno dok kontrola sama menja izbor (pull, ucitavanje), da se forma ne obavestava. */
  private boolean punjenje = false;
  private Object vrednost;

  public ComboBoxVOControl() {
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList lista, Object stavka, int red, boolean izabran, boolean fokus) {
        return super.getListCellRendererComponent(lista, stavka == null ? " " : tekst(stavka), red, izabran, fokus);
      }
    });
    addActionListener(e -> {
      if (punjenje) return;
      vrednost = vrednostStavke(getSelectedItem());
      Form.javiPromenu(this);
    });
    addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        ucitajAkoTreba();
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  public void setComboDataLocator(ItemsDataLocator lokator) {
    this.lokator = lokator;
  }

  public void setComboValueObjectClassName(String imeKlase) {
    klasaStavki = SvojstvaVO.klasa(imeKlase);
  }

  public void setAllColumnVisible(boolean vidljive) {
    // bez izabranih kolona prikazuju se sve
    vidljiveKolone.clear();
  }

  public void setVisibleColumn(String atribut, boolean vidljiva) {
    vidljiveKolone.remove(atribut);
    if (vidljiva) vidljiveKolone.add(atribut);
  }

  public void setPreferredWidthColumn(String atribut, int sirina) {
    // red combo-a je jedan red teksta, sirine kolona se ne koriste
  }

  public void addCombo2ParentLink(String comboAtribut, String atributForme) {
    veze.put(comboAtribut, atributForme);
  }

  /** Veze atribut combo objekta -> atribut objekta forme (cita ih Form). */
  public Map<String, String> getVeze() {
    return veze;
  }

  /** Ponovo ucitava redove iz lokatora i bira red sa trenutnom vrednoscu. */
  public void reloadItems() {
    punjenje = true;
    try {
      ucitano = true;
      removeAllItems();
      Response odgovor = lokator == null ? null : lokator.loadData(klasaStavki);
      if (odgovor instanceof VOListResponse) {
        for (Object red : ((VOListResponse) odgovor).getRows()) addItem(red);
      }
      izaberi(vrednost);
    } finally {
      punjenje = false;
    }
  }

  private void ucitajAkoTreba() {
    if (!ucitano) reloadItems();
  }

  public int getRowCount() {
    ucitajAkoTreba();
    return getItemCount();
  }

  /** Tekst reda: vidljive kolone spojene razmakom. */
  public String getValueAt(int red) {
    ucitajAkoTreba();
    return tekst(getItemAt(red));
  }

  public void setSelectedIndex(int red) {
    ucitajAkoTreba();
    super.setSelectedIndex(red);
  }

  private String tekst(Object stavka) {
    ArrayList<String> kolone = vidljiveKolone.isEmpty() ? SvojstvaVO.imena(stavka.getClass()) : vidljiveKolone;
    StringBuilder sb = new StringBuilder();
    for (String kolona : kolone) {
      Object v = SvojstvaVO.uzmi(stavka, kolona);
      if (sb.length() > 0) sb.append(' ');
      sb.append(v == null ? "" : v.toString());
    }
    return sb.toString();
  }

  /** Atribut combo objekta koji daje vrednost kontrole. */
  private String atributVrednosti() {
    for (Map.Entry<String, String> veza : veze.entrySet()) {
      if (veza.getValue().equals(attributeName)) return veza.getKey();
    }
    return attributeName;
  }

  private Object vrednostStavke(Object stavka) {
    return stavka == null ? null : SvojstvaVO.uzmi(stavka, atributVrednosti());
  }

  private void izaberi(Object v) {
    int indeks = -1;
    for (int i = 0; i < getItemCount() && v != null; i++) {
      if (SvojstvaVO.jednako(v, vrednostStavke(getItemAt(i)))) {
        indeks = i;
        break;
      }
    }
    super.setSelectedIndex(indeks);
  }

  public Object vratiVrednost() {
    return vrednost;
  }

  public void postaviVrednost(Object v) {
    vrednost = v;
    punjenje = true;
    try {
      izaberi(v);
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
