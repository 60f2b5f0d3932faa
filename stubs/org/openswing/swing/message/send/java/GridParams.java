/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.send.java;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parametri ucitavanja tabele za QueryUtil: od njih se koriste samo filteri (ime kolone ->
 * FilterWhereClause[2]); tabela sortira ucitane redove sama.
 */
public class GridParams implements java.io.Serializable {

  private Map filteredColumns;

  public GridParams(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Map otherGridParams) {
    this.filteredColumns = filteredColumns;
  }

  public Map getFilteredColumns() {
    return filteredColumns;
  }

}
