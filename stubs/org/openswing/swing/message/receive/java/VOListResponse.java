/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.receive.java;

import java.util.ArrayList;

/**
 * Odgovor sa listom redova za tabelu ili combo; tabela i combo uzimaju sve redove odjednom, pa
 * se moreRows i resultSetLength ne cuvaju.
 */
public class VOListResponse extends Response {

  private ArrayList rows;

  public VOListResponse(ArrayList rows, boolean moreRows, int resultSetLength) {
    this.rows = rows == null ? new ArrayList() : rows;
  }

  public ArrayList getRows() {
    return rows;
  }

  public boolean isError() {
    return false;
  }

}
