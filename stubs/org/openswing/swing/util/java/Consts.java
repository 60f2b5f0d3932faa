/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.util.java;

/**
 * Rezimi forme.
 */
public class Consts {

  public static final int READONLY = 0;
  public static final int INSERT = 1;
  public static final int EDIT = 2;

}
