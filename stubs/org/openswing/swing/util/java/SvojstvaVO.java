/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.util.java;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Citanje i upis JavaBean svojstava vrednosnih objekata po imenu atributa, sa pretvaranjem
 * tipova (int/Integer, BigDecimal, Double, java.sql.Date, Timestamp, String, Boolean).
 * Koriste ga Form, ComboBoxVOControl, GridControl, QueryUtil i model tabele.
 */
public class SvojstvaVO {

  private static final Map<Class, Map<String, PropertyDescriptor>> KES = new ConcurrentHashMap<>();

  private static Map<String, PropertyDescriptor> svojstva(Class klasa) {
    return KES.computeIfAbsent(klasa, k -> {
      Map<String, PropertyDescriptor> m = new LinkedHashMap<>();
      try {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(k).getPropertyDescriptors()) {
          if (!pd.getName().equals("class")) m.put(pd.getName(), pd);
        }
      } catch (IntrospectionException ex) {
        throw new IllegalStateException(ex);
      }
      return m;
    });
  }

  /** Klasa vrednosnih objekata po punom imenu; nepoznato ime je IllegalArgumentException. */
  public static Class klasa(String ime) {
    try {
      return Class.forName(ime);
    } catch (ClassNotFoundException ex) {
      throw new IllegalArgumentException(ime, ex);
    }
  }

  /** Imena svih svojstava klase (bez "class"). */
  public static ArrayList<String> imena(Class klasa) {
    return new ArrayList<>(svojstva(klasa).keySet());
  }

  /** Tip svojstva, null kada klasa nema takav atribut. */
  public static Class tip(Class klasa, String atribut) {
    PropertyDescriptor pd = atribut == null ? null : svojstva(klasa).get(atribut);
    return pd == null ? null : pd.getPropertyType();
  }

  /** Vrednost svojstva, null kada ga objekat nema. */
  public static Object uzmi(Object objekat, String atribut) {
    PropertyDescriptor pd = atribut == null ? null : svojstva(objekat.getClass()).get(atribut);
    if (pd == null || pd.getReadMethod() == null) return null;
    try {
      return pd.getReadMethod().invoke(objekat);
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(atribut, ex);
    }
  }

  /** Upisuje vrednost pretvorenu u tip svojstva; atribut bez set metode se preskace. */
  public static void postavi(Object objekat, String atribut, Object vrednost) {
    PropertyDescriptor pd = atribut == null ? null : svojstva(objekat.getClass()).get(atribut);
    if (pd == null || pd.getWriteMethod() == null) return;
    try {
      pd.getWriteMethod().invoke(objekat, konvertuj(vrednost, pd.getPropertyType()));
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(atribut, ex);
    }
  }

  /** Pretvara vrednost u dati tip; null za primitivni tip daje 0 (false). */
  public static Object konvertuj(Object v, Class tip) {
    if (tip == null) return v;
    if (v == null) {
      if (!tip.isPrimitive()) return null;
      return tip == boolean.class ? Boolean.FALSE : konvertuj(0, tip);
    }
    if (tip == int.class || tip == Integer.class) {
      return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
    }
    if (tip == long.class || tip == Long.class) {
      return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
    }
    if (tip == double.class || tip == Double.class) {
      return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
    }
    if (tip == boolean.class || tip == Boolean.class) {
      return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
    }
    if (tip == BigDecimal.class) {
      return v instanceof BigDecimal ? v : new BigDecimal(v.toString().trim());
    }
    if (tip == java.sql.Date.class && v instanceof java.util.Date && !(v instanceof java.sql.Date)) {
      return new java.sql.Date(((java.util.Date) v).getTime());
    }
    if (tip == java.sql.Timestamp.class && v instanceof java.util.Date && !(v instanceof java.sql.Timestamp)) {
      return new java.sql.Timestamp(((java.util.Date) v).getTime());
    }
    if (tip == String.class) return v.toString();
    return v;
  }

  /** Jednakost vrednosti: null i "" su isto, brojevi i datumi se porede po vrednosti. */
  public static boolean jednako(Object a, Object b) {
    boolean praznoA = a == null || "".equals(a);
    boolean praznoB = b == null || "".equals(b);
    if (praznoA || praznoB) return praznoA && praznoB;
    if (a instanceof Number && b instanceof Number) {
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
    }
    if (a instanceof java.util.Date && b instanceof java.util.Date) {
      return ((java.util.Date) a).getTime() == ((java.util.Date) b).getTime();
    }
    return a.equals(b);
  }

}
