/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.model.client;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.table.columns.client.Kolona;

/**
 * Rows of a grid: one VO per row; column = 0-based add order of the grid's columns (hidden columns
 * included), its value is the VO property named by the column.
 */
public class VOListTableModel extends AbstractTableModel {

  /**
   * Property descriptors by VO class and property name.
   */
  private static final Map<Class, Map<String, PropertyDescriptor>> svojstva = new HashMap<Class, Map<String, PropertyDescriptor>>();

  private ArrayList redovi = new ArrayList();
  private Kolona[] kolone = new Kolona[0];
  /**
   * Grid edit mode: editable columns accept changes, changed rows keep a copy of their old VO.
   */
  private boolean izmena;
  private TreeMap<Integer, ValueObject> stariRedovi = new TreeMap<Integer, ValueObject>();

  public void postaviKolone(Kolona[] kolone) {
    this.kolone = kolone;
    fireTableStructureChanged();
  }

  public Kolona getKolona(int col) {
    return kolone[col];
  }

  public void postaviRedove(ArrayList redovi) {
    this.redovi = redovi == null ? new ArrayList() : new ArrayList(redovi);
    stariRedovi.clear();
    fireTableDataChanged();
  }

  public ArrayList getRedovi() {
    return redovi;
  }

  public void ukloniRed(int row) {
    redovi.remove(row);
    fireTableRowsDeleted(row, row);
  }

  public void setIzmena(boolean izmena) {
    this.izmena = izmena;
    stariRedovi.clear();
  }

  public boolean isIzmena() {
    return izmena;
  }

  /**
   * Copies of the rows changed in edit mode, taken before their first change, by row number.
   */
  public TreeMap<Integer, ValueObject> getStariRedovi() {
    return stariRedovi;
  }

  /**
   * Number of data rows.
   */
  public int getRowCount() {
    return redovi.size();
  }

  public int getColumnCount() {
    return kolone.length;
  }

  public String getColumnName(int col) {
    return kolone[col].getHeaderColumnName();
  }

  public ValueObject getObjectForRow(int row) {
    return (ValueObject) redovi.get(row);
  }

  public Object getValueAt(int row, int col) {
    return procitaj(redovi.get(row), kolone[col].getColumnName());
  }

  public boolean isCellEditable(int row, int col) {
    return izmena && kolone[col].isEditableOnEdit();
  }

  /**
   * Sets the VO property of the cell, in memory only; text (from the cell editor) is converted to
   * the column's type, and text that does not convert leaves the value as it was.
   */
  public void setValueAt(Object value, int row, int col) {
    // The callers pass getSelectedRow(): -1 (no row selected) changes nothing.
    if (row < 0 || row >= redovi.size()) {
      return;
    }
    if (value instanceof String) {
      try {
        value = kolone[col].parsiraj((String) value);
      }
      catch (Exception ex) {
        java.awt.Toolkit.getDefaultToolkit().beep();
        return;
      }
    }
    ValueObject vo = getObjectForRow(row);
    if (izmena && !stariRedovi.containsKey(row)) {
      stariRedovi.put(row, (ValueObject) vo.clone());
    }
    upisi(vo, kolone[col].getColumnName(), value);
    fireTableRowsUpdated(row, row);
  }

  /**
   * Same as setValueAt.
   */
  public void setValue(Object value, int row, int col) {
    setValueAt(value, row, col);
  }

  private static PropertyDescriptor svojstvo(Class klasa, String ime) {
    synchronized (svojstva) {
      Map<String, PropertyDescriptor> poImenu = svojstva.get(klasa);
      if (poImenu == null) {
        poImenu = new HashMap<String, PropertyDescriptor>();
        try {
          for (PropertyDescriptor pd : Introspector.getBeanInfo(klasa).getPropertyDescriptors()) {
            poImenu.put(pd.getName(), pd);
          }
        }
        catch (Exception ex) {
          throw new IllegalStateException(ex);
        }
        svojstva.put(klasa, poImenu);
      }
      PropertyDescriptor pd = poImenu.get(ime);
      if (pd == null) {
        throw new IllegalArgumentException("Nema svojstva " + ime + " u " + klasa.getName());
      }
      return pd;
    }
  }

  /**
   * Value of a JavaBean property of the VO.
   */
  public static Object procitaj(Object vo, String ime) {
    try {
      return svojstvo(vo.getClass(), ime).getReadMethod().invoke(vo);
    }
    catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Sets a JavaBean property of the VO, converting numbers and dates to the property type.
   */
  public static void upisi(Object vo, String ime, Object vrednost) {
    PropertyDescriptor pd = svojstvo(vo.getClass(), ime);
    Class tip = pd.getPropertyType();
    if (vrednost instanceof Number) {
      Number n = (Number) vrednost;
      if (tip == int.class || tip == Integer.class) {
        vrednost = n.intValue();
      }
      else if (tip == double.class || tip == Double.class) {
        vrednost = n.doubleValue();
      }
      else if (tip == BigDecimal.class && !(n instanceof BigDecimal)) {
        vrednost = new BigDecimal(n.toString());
      }
    }
    else if (vrednost instanceof java.util.Date && tip == java.sql.Date.class && !(vrednost instanceof java.sql.Date)) {
      vrednost = new java.sql.Date(((java.util.Date) vrednost).getTime());
    }
    if (vrednost == null && tip.isPrimitive()) {
      return;
    }
    try {
      pd.getWriteMethod().invoke(vo, vrednost);
    }
    catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }

}
