/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.receive.java;

/**
 * Odgovor sa jednim objektom (vrednosni objekat ili Boolean).
 */
public class VOResponse extends Response {

  private Object vo;

  public VOResponse(Object vo) {
    this.vo = vo;
  }

  public Object getVo() {
    return vo;
  }

  public boolean isError() {
    return false;
  }

}
