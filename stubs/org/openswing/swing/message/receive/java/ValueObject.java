/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.receive.java;

/**
 * Osnova svih vrednosnih objekata: JavaBean svojstva, kopija preko clone().
 */
public abstract class ValueObject implements Cloneable, java.io.Serializable {

  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }

}
