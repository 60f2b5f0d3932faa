/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.message.send.java;

/**
 * Jedan uslov filtera kolone: ime atributa, operator ("=", "<", "<=", ">", ">=", "like") i vrednost.
 */
public class FilterWhereClause implements java.io.Serializable {

  private String attributeName;
  private String operator;
  private Object value;

  public FilterWhereClause(String attributeName, String operator, Object value) {
    this.attributeName = attributeName;
    this.operator = operator;
    this.value = value;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public String getOperator() {
    return operator;
  }

  public Object getValue() {
    return value;
  }

}
