/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.send.java;

/**
 * Jedan uslov filtera kolone: operator ("=", "<=", ">=", "like") i vrednost; ime atributa je
 * kljuc mape filtera u kojoj uslov stoji.
 */
public class FilterWhereClause implements java.io.Serializable {

  private String operator;
  private Object value;

  public FilterWhereClause(String attributeName, String operator, Object value) {
    this.operator = operator;
    this.value = value;
  }

  public String getOperator() {
    return operator;
  }

  public Object getValue() {
    return value;
  }

}
