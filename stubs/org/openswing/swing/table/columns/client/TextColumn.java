/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.table.columns.client;

/**
 * Column of a String attribute; filtered with "like".
 */
public class TextColumn extends Kolona {

}
