package org.alrorex.api;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supervision parameters of group SYSTEM (table nadzor), including the posting date window.
 */
public class ParametriNadzor {

  private ParametriNadzor() {
  }

  /**
   * The value of parameter SYSTEM/promenljiva, or null when it is absent.
   */
  public static Integer getIntegerVrednost(String promenljiva) {
    return (Integer) procitaj("vrednost", promenljiva);
  }

  /**
   * True when the date lies inside the posting window KNJ_OD..KNJ_DO (both days included).
   */
  public static boolean kontrolaDatumaKnjizenja(Date datum) {
    Date od = getDatumVrednost("KNJ_OD");
    Date doDatuma = getDatumVrednost("KNJ_DO");
    if (datum == null || od == null || doDatuma == null) {
      return false;
    }
    // Compared by calendar day, since a java.sql.Date may carry a time of day.
    LocalDate dan = datum.toLocalDate();
    return !dan.isBefore(od.toLocalDate()) && !dan.isAfter(doDatuma.toLocalDate());
  }

  /**
   * The last day of the posting window (KNJ_DO).
   */
  public static Date getKrajnjiJavaSqlDate() {
    return getDatumVrednost("KNJ_DO");
  }

  private static Date getDatumVrednost(String promenljiva) {
    return (Date) procitaj("datum", promenljiva);
  }

  /**
   * Column kolona (vrednost or datum) of parameter SYSTEM/promenljiva, null when the row is absent
   * or the column is empty.
   */
  private static Object procitaj(String kolona, String promenljiva) {
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(
        "SELECT nadzor." + kolona + " FROM nadzor WHERE nadzor.grupa = ? AND nadzor.promenljiva = ?")) {
      stmt.setString(1, "SYSTEM");
      stmt.setString(2, promenljiva);
      try (ResultSet rset = stmt.executeQuery()) {
        if (rset.next()) {
          return rset.getObject(1);
        }
      }
    } catch (SQLException ex) {
      Logger.getLogger(ParametriNadzor.class.getName()).log(Level.SEVERE, null, ex);
    }
    return null;
  }
}
