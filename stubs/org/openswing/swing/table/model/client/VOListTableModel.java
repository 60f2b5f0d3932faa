/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.model.client;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.table.columns.client.Kolona;
import org.openswing.swing.util.java.SvojstvaVO;

/**
 * Rows of a grid: one VO per row; column = 0-based add order of the grid's columns (hidden columns
 * included), its value is the VO property named by the column.
 */
public class VOListTableModel extends AbstractTableModel {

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
    return SvojstvaVO.uzmi(redovi.get(row), kolone[col].getColumnName());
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
    SvojstvaVO.postavi(vo, kolone[col].getColumnName(), value);
    fireTableRowsUpdated(row, row);
  }

  /**
   * Same as setValueAt.
   */
  public void setValue(Object value, int row, int col) {
    setValueAt(value, row, col);
  }

}
