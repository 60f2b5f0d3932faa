/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.util.java.SvojstvaVO;

/**
 * SQL prema mapi atribut vrednosnog objekta -> polje baze ("tabela.kolona" u upitima, "kolona"
 * za upis i izmenu). Sve vrednosti idu kao parametri (?). Boolean atributi se u bazi cuvaju
 * kao dati tekstovi za true i false.
 */
public class QueryUtil {

  private static final Pattern ORDER_BY = Pattern.compile("\\sorder\\s+by\\s", Pattern.CASE_INSENSITIVE);
  private static final Pattern WHERE = Pattern.compile("\\swhere\\s", Pattern.CASE_INSENSITIVE);

  /**
   * Upit za tabelu: filteri iz GridParams dodaju se ispred ORDER BY upita (tabela sortira
   * ucitane redove sama); vraca VOListResponse objekata klase valueObjectClass.
   */
  public static Response getQuery(Connection conn, String sql, ArrayList values, Map attribute2dbField, Class valueObjectClass, String boolTrueValue, String boolFalseValue, GridParams gridParams, boolean logQuery) {
    // In this stub logQuery is ignored, so no SQL is logged, and the sort columns given to
    // GridParams are dropped, so no ORDER BY is added from them; all matching rows come back in
    // one response with moreRows false. OpenSwing, by contrast, logs the query when asked and
    // orders the rows by the grid's sorted columns.
    try {
      ArrayList vrednosti = new ArrayList(values == null ? new ArrayList() : values);
      String upit = dodajFiltere(sql, vrednosti, attribute2dbField, gridParams);
      ArrayList redovi = citaj(conn, upit, vrednosti, attribute2dbField, valueObjectClass, boolTrueValue, boolFalseValue, false);
      return new VOListResponse(redovi, false, redovi.size());
    } catch (Exception ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }

  /** Upit za formu: VOResponse sa prvim redom, ErrorResponse kada redova nema. */
  public static Response getQuery(Connection conn, String sql, ArrayList values, Map attribute2dbField, Class valueObjectClass, String boolTrueValue, String boolFalseValue, boolean logQuery) {
    try {
      ArrayList redovi = citaj(conn, sql, values == null ? new ArrayList() : values, attribute2dbField, valueObjectClass, boolTrueValue, boolFalseValue, true);
      return redovi.isEmpty() ? new ErrorResponse("Ne Postoji.") : new VOResponse(redovi.get(0));
    } catch (Exception ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }

  /** INSERT mapiranih atributa cija vrednost nije null; vraca VOResponse sa istim objektom. */
  public static Response insertTable(Connection conn, ValueObject vo, String tableName, Map attribute2dbField, String boolTrueValue, String boolFalseValue, boolean logQuery) {
    StringBuilder kolone = new StringBuilder();
    StringBuilder parametri = new StringBuilder();
    ArrayList vrednosti = new ArrayList();
    for (Object o : attribute2dbField.entrySet()) {
      Map.Entry par = (Map.Entry) o;
      Object v = SvojstvaVO.uzmi(vo, (String) par.getKey());
      if (v == null) continue;
      kolone.append(kolone.length() > 0 ? "," : "").append(kolona((String) par.getValue()));
      parametri.append(parametri.length() > 0 ? ",?" : "?");
      vrednosti.add(zaBazu(v, boolTrueValue, boolFalseValue));
    }
    if (vrednosti.isEmpty()) return new ErrorResponse("Nema podataka za upis.");
    try {
      izvrsi(conn, "INSERT INTO " + tableName + "(" + kolone + ") VALUES(" + parametri + ")", vrednosti);
      return new VOResponse(vo);
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }

  /** UPDATE mapiranih atributa (osim kljuca) nove vrednosti, red po kljucu iz stare vrednosti. */
  public static Response updateTable(Connection conn, HashSet pkAttributes, ValueObject oldVO, ValueObject newVO, String tableName, Map attribute2dbField, String boolTrueValue, String boolFalseValue, boolean logQuery) {
    StringBuilder set = new StringBuilder();
    StringBuilder uslov = new StringBuilder();
    ArrayList vrednosti = new ArrayList();
    ArrayList kljuc = new ArrayList();
    ValueObject izvorKljuca = oldVO == null ? newVO : oldVO;
    for (Object o : attribute2dbField.entrySet()) {
      Map.Entry par = (Map.Entry) o;
      String atribut = (String) par.getKey();
      String kolona = kolona((String) par.getValue());
      if (pkAttributes.contains(atribut)) {
        uslov.append(uslov.length() > 0 ? " AND " : "").append(kolona).append(" = ?");
        kljuc.add(zaBazu(SvojstvaVO.uzmi(izvorKljuca, atribut), boolTrueValue, boolFalseValue));
      } else {
        set.append(set.length() > 0 ? ", " : "").append(kolona).append(" = ?");
        vrednosti.add(zaBazu(SvojstvaVO.uzmi(newVO, atribut), boolTrueValue, boolFalseValue));
      }
    }
    if (uslov.length() == 0) return new ErrorResponse("Nema kljuca za izmenu.");
    if (set.length() == 0) return new VOResponse(newVO);
    vrednosti.addAll(kljuc);
    try {
      int broj = izvrsi(conn, "UPDATE " + tableName + " SET " + set + " WHERE " + uslov, vrednosti);
      return broj == 0 ? new ErrorResponse("Zapis ne postoji.") : new VOResponse(newVO);
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }

  /** "tabela.kolona" -> "kolona" */
  private static String kolona(String polje) {
    return polje.substring(polje.lastIndexOf('.') + 1);
  }

  private static Object zaBazu(Object v, String boolTrueValue, String boolFalseValue) {
    if (v instanceof Boolean) return ((Boolean) v) ? boolTrueValue : boolFalseValue;
    if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp)) {
      return new java.sql.Timestamp(((java.util.Date) v).getTime());
    }
    return v;
  }

  private static int izvrsi(Connection conn, String sql, ArrayList vrednosti) throws SQLException {
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      for (int i = 0; i < vrednosti.size(); i++) stmt.setObject(i + 1, vrednosti.get(i));
      return stmt.executeUpdate();
    }
  }

  /**
   * Dodaje uslove filtera (ime kolone -> FilterWhereClause[2]) u upit, a njihove vrednosti u
   * parametre; citaj ih pretvara za bazu.
   */
  private static String dodajFiltere(String sql, ArrayList vrednosti, Map attribute2dbField, GridParams gp) {
    if (gp == null || gp.getFilteredColumns() == null) return sql;
    StringBuilder uslovi = new StringBuilder();
    for (Object o : gp.getFilteredColumns().entrySet()) {
      Map.Entry par = (Map.Entry) o;
      String polje = (String) attribute2dbField.get(par.getKey());
      if (polje == null) continue;
      for (FilterWhereClause uslov : (FilterWhereClause[]) par.getValue()) {
        if (uslov == null || uslov.getValue() == null) continue;
        String operator = uslov.getOperator();
        Object v = uslov.getValue();
        if (operator.toLowerCase().contains("like")) {
          // This stub writes PostgreSQL's ~~ operator where OpenSwing writes like, so these
          // filters run only on PostgreSQL. A value with no % is wrapped on both sides, so "ana"
          // becomes "%ana%".
          operator = "~~";
          v = v.toString().contains("%") ? v.toString() : "%" + v + "%";
        }
        uslovi.append(" AND ").append(polje).append(' ').append(operator).append(" ?");
        vrednosti.add(v);
      }
    }
    if (uslovi.length() == 0) return sql;
    // uslovi idu ispred poslednjeg ORDER BY
    int pocetak = sql.length();
    Matcher m = ORDER_BY.matcher(sql);
    while (m.find()) pocetak = m.start();
    String glava = sql.substring(0, pocetak);
    glava += WHERE.matcher(glava).find() ? uslovi.toString() : " WHERE " + uslovi.substring(5);
    return glava + sql.substring(pocetak);
  }

  /** Izvrsava upit i pravi objekte: svaki mapirani atribut se cita po labeli kolone. */
  private static ArrayList citaj(Connection conn, String sql, ArrayList vrednosti, Map attribute2dbField, Class klasa, String boolTrueValue, String boolFalseValue, boolean samoPrvi) throws Exception {
    ArrayList redovi = new ArrayList();
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      for (int i = 0; i < vrednosti.size(); i++) stmt.setObject(i + 1, zaBazu(vrednosti.get(i), boolTrueValue, boolFalseValue));
      try (ResultSet rs = stmt.executeQuery()) {
        ResultSetMetaData md = rs.getMetaData();
        HashSet<String> labele = new HashSet<>();
        for (int i = 1; i <= md.getColumnCount(); i++) labele.add(md.getColumnLabel(i).toLowerCase());
        while (rs.next()) {
          Object vo = klasa.getDeclaredConstructor().newInstance();
          for (Object o : attribute2dbField.entrySet()) {
            Map.Entry par = (Map.Entry) o;
            String atribut = (String) par.getKey();
            String labela = kolona((String) par.getValue());
            Class tip = SvojstvaVO.tip(klasa, atribut);
            if (tip == null || !labele.contains(labela.toLowerCase())) continue;
            Object v = rs.getObject(labela);
            if (v != null && !(v instanceof Boolean) && (tip == Boolean.class || tip == boolean.class)) {
              v = v.toString().equals(boolTrueValue);
            }
            SvojstvaVO.postavi(vo, atribut, v);
          }
          redovi.add(vo);
          if (samoPrvi) break;
        }
      }
    }
    return redovi;
  }

}
