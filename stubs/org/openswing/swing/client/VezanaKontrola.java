/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

/**
 * Kontrola forme vezana za atribut vrednosnog objekta (setAttributeName). Form je pronalazi
 * medju svojim komponentama, puni je (pull), cita (push) i ukljucuje po rezimu.
 */
public interface VezanaKontrola {

  String getAttributeName();

  /** Vrednost koju kontrola drzi (String, BigDecimal, java.sql.Date, Double ili vrednost combo-a). */
  Object vratiVrednost();

  /** Prikazuje vrednost bez javljanja formi. */
  void postaviVrednost(Object vrednost);

  /** Forma prenosi vrednost u kopiju (copy); podrazumevano da, polja to menjaju setCanCopy. */
  default boolean isCanCopy() {
    return true;
  }

  /** Ukljucena u unosu; podrazumevano da, polja to menjaju setEnabledOnInsert. */
  default boolean isEnabledOnInsert() {
    return true;
  }

  /** Ukljucena u izmeni; podrazumevano da, polja to menjaju setEnabledOnEdit. */
  default boolean isEnabledOnEdit() {
    return true;
  }

  /** Forma ukljucuje kontrolu po rezimu; kod polja rucni setEnabled(false) ostaje na snazi. */
  void omoguciPoRezimu(boolean omoguceno);

}
