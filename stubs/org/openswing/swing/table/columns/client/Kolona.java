/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

import java.awt.Component;

import javax.swing.SwingConstants;

/**
 * Base of the grid columns: a non-visual component describing one column (VO attribute, header,
 * width, filter/sort/visibility/edit flags) plus the conversion of its values to and from text.
 */
public class Kolona extends Component {

  private String columnName;
  private String headerColumnName;
  private int preferredWidth = 75;
  private boolean columnFilterable;
  private boolean columnSortable;
  private boolean columnVisible = true;
  private boolean editableOnEdit;

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public String getColumnName() {
    return columnName;
  }

  public void setHeaderColumnName(String headerColumnName) {
    this.headerColumnName = headerColumnName;
  }

  /**
   * The header text; the attribute name when no header was given.
   */
  public String getHeaderColumnName() {
    return headerColumnName == null ? columnName : headerColumnName;
  }

  public void setPreferredWidth(int preferredWidth) {
    this.preferredWidth = preferredWidth;
  }

  public int getPreferredWidth() {
    return preferredWidth;
  }

  public void setColumnFilterable(boolean columnFilterable) {
    this.columnFilterable = columnFilterable;
  }

  public boolean isColumnFilterable() {
    return columnFilterable;
  }

  public void setColumnSortable(boolean columnSortable) {
    this.columnSortable = columnSortable;
  }

  public boolean isColumnSortable() {
    return columnSortable;
  }

  public void setColumnVisible(boolean columnVisible) {
    this.columnVisible = columnVisible;
  }

  public boolean isColumnVisible() {
    return columnVisible;
  }

  public void setEditableOnEdit(boolean editableOnEdit) {
    this.editableOnEdit = editableOnEdit;
  }

  public boolean isEditableOnEdit() {
    return editableOnEdit;
  }

  /**
   * Text shown in a cell.
   */
  public String formatiraj(Object vrednost) {
    return vrednost == null ? "" : vrednost.toString();
  }

  /**
   * Text put in the cell editor and in the export; by default the shown text.
   */
  public String tekstZaIzmenu(Object vrednost) {
    return formatiraj(vrednost);
  }

  /**
   * Value of the column's type from typed text (edit and filter); null for empty text.
   */
  public Object parsiraj(String tekst) throws Exception {
    return tekst == null || tekst.trim().length() == 0 ? null : vrednost(tekst.trim());
  }

  /**
   * Value of the column's type from non-empty, trimmed text; by default the text itself.
   */
  protected Object vrednost(String tekst) throws Exception {
    return tekst;
  }

  /**
   * Horizontal alignment of the cell text.
   */
  public int poravnanje() {
    return SwingConstants.LEFT;
  }

  /**
   * True when the filter takes a from/to range instead of a text to search.
   */
  public boolean filterOdDo() {
    return false;
  }

}
