/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.client;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import org.openswing.swing.client.GridControl;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Callbacks of a GridControl; subclasses override what they need.
 */
public class GridController {

  public GridController() {
  }

  /**
   * Called on the event thread when the selected row changes; -1 when no row is selected.
   */
  public void rowChanged(int rowNumber) {
  }

  /**
   * Called on a double click on a row.
   */
  public void doubleClick(int rowNumber, ValueObject persistentObject) {
  }

  /**
   * Called after every load of the grid, failed ones included.
   */
  public void loadDataCompleted(boolean error) {
  }

  /**
   * Called when the Delete button is pressed; false cancels the delete.
   */
  public boolean beforeDeleteGrid(GridControl grid) {
    return true;
  }

  /**
   * Deletes the VOs of the selected rows.
   */
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {
    return new ErrorResponse("Brisanje nije predviđeno.");
  }

  /**
   * Called after a delete, with the deleted rows already removed from the grid.
   */
  public void afterDeleteGrid() {
  }

  /**
   * Saves the rows changed in grid edit mode: their row numbers, copies taken before the change and
   * the changed VOs.
   */
  public Response updateRecords(int[] rowNumbers, ArrayList oldPersistentObjects, ArrayList persistentObjects) throws Exception {
    return new ErrorResponse("Izmena nije predviđena.");
  }

  /**
   * Background colour of a cell; the selected row keeps the selection colour.
   */
  public Color getBackgroundColor(int row, String attributeName, Object value) {
    return Color.white;
  }

  /**
   * Font of a cell; null keeps the grid's default font.
   */
  public Font getFont(int row, String attributeName, Object value, Font defaultFont) {
    return null;
  }

}
