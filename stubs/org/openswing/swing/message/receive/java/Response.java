/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.receive.java;

/**
 * Odgovor na zahtev forme ili tabele: podaci ili greska.
 */
public abstract class Response implements java.io.Serializable {

  public abstract boolean isError();

}
