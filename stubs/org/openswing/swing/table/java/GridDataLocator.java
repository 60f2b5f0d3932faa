/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.java;

import java.util.ArrayList;
import java.util.Map;

import org.openswing.swing.message.receive.java.Response;

/**
 * Izvor redova tabele: filteredColumns preslikava ime kolone u niz od dva FilterWhereClause.
 */
public interface GridDataLocator {

  public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams);

}
