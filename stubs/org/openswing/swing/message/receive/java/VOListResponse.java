/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.receive.java;

import java.util.ArrayList;

/**
 * Odgovor sa listom redova za tabelu ili combo.
 */
public class VOListResponse extends Response {

  private ArrayList rows;
  private boolean moreRows;
  private int resultSetLength;

  public VOListResponse(ArrayList rows, boolean moreRows, int resultSetLength) {
    this.rows = rows == null ? new ArrayList() : rows;
    this.moreRows = moreRows;
    this.resultSetLength = resultSetLength;
  }

  public ArrayList getRows() {
    return rows;
  }

  public boolean isMoreRows() {
    return moreRows;
  }

  public int getResultSetLength() {
    return resultSetLength;
  }

  public boolean isError() {
    return false;
  }

}
