/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.send.java;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parametri ucitavanja tabele: filteri (ime kolone -> FilterWhereClause[2]) i sortiranje
 * (imena kolona i "ASC"/"DESC").
 */
public class GridParams implements java.io.Serializable {

  private int action;
  private int startIndex;
  private Map filteredColumns;
  private ArrayList currentSortedColumns;
  private ArrayList currentSortedVersusColumns;
  private Map otherGridParams;

  public GridParams(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Map otherGridParams) {
    this.action = action;
    this.startIndex = startIndex;
    this.filteredColumns = filteredColumns;
    this.currentSortedColumns = currentSortedColumns;
    this.currentSortedVersusColumns = currentSortedVersusColumns;
    this.otherGridParams = otherGridParams;
  }

  public int getAction() {
    return action;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public Map getFilteredColumns() {
    return filteredColumns;
  }

  public ArrayList getCurrentSortedColumns() {
    return currentSortedColumns;
  }

  public ArrayList getCurrentSortedVersusColumns() {
    return currentSortedVersusColumns;
  }

  public Map getOtherGridParams() {
    return otherGridParams;
  }

}
