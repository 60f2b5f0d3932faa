package org.alrorex.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The program's one database connection (auto-commit off), set up from isporuke.properties.
 */
public class Konekcija {

  private static Connection konekcija = null;
  private static Properties podesavanja = null;

  private Konekcija() {
  }

  /**
   * Opens the shared connection on first use (and again if it was closed).
   */
  public static synchronized Connection uzmiKonekciju() {
    try {
      if (konekcija == null || konekcija.isClosed()) {
        konekcija = DriverManager.getConnection(
            podesavanje("url", "jdbc:postgresql://localhost:5432/isporuke"),
            uzmiKorisnika(),
            podesavanje("lozinka", "isporuke"));
        konekcija.setAutoCommit(false);
      }
      return konekcija;
    } catch (SQLException ex) {
      throw new IllegalStateException("Nema veze sa bazom: " + ex.getMessage(), ex);
    }
  }

  /**
   * Ends a read on the shared connection (commit), so the connection is not left inside an open
   * transaction; a failure is ignored, as nothing was written.
   */
  public static void zavrsiCitanje() {
    try {
      uzmiKonekciju().commit();
    } catch (SQLException ex) {
    }
  }

  /**
   * The configured database user, who is also the referent (referenti.naziv).
   */
  public static String uzmiKorisnika() {
    return podesavanje("korisnik", "isporuke");
  }

  /**
   * System property isporuke.<kljuc> first, then the properties file, then the default.
   */
  private static synchronized String podesavanje(String kljuc, String podrazumevano) {
    String vrednost = System.getProperty("isporuke." + kljuc);
    if (vrednost != null) {
      return vrednost;
    }
    if (podesavanja == null) {
      podesavanja = new Properties();
      File fajl = new File(System.getProperty("user.dir"), "isporuke.properties");
      if (fajl.isFile()) {
        try (InputStream ulaz = new FileInputStream(fajl)) {
          podesavanja.load(ulaz);
        } catch (IOException ex) {
          // An unreadable file leaves the defaults.
        }
      }
    }
    return podesavanja.getProperty(kljuc, podrazumevano);
  }
}
