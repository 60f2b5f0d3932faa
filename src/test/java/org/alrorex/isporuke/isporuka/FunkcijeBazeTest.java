/*
 * Runs the delivery kind's database procedures directly, with no screen. Each test makes kind-20
 * deliveries with isporuka, adds item rows with stavka, runs procedures and checks the rows they
 * wrote, then removes everything in a finally block with ukloni. Procedures named in
 * vrstadokumenta are looked up by column and invoked through a JDBC callable statement on the
 * shared connection. Results are compared as '|'-joined strings built in SQL, so one assertion
 * covers several columns.
 */
package org.alrorex.isporuke.isporuka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.alrorex.api.Konekcija;
import org.alrorex.isporuke.Ekran;
import org.junit.jupiter.api.Test;

/**
 * Database functions as the program calls them, on fresh deliveries of kind 20 on object 1.
 */
public class FunkcijeBazeTest {

  @Test
  public void rekapitulacijaIKnjizenjeVrste() throws SQLException {
    int dok = isporuka(3);
    String zaliha = "SELECT sum(kolicina)::text FROM dokumenta_transakcije WHERE objekti_id = 1 AND artikli_id = 5";
    // Stock of article 5 on object 1 before the test, read as text and parsed, so the later checks
    // compare with this baseline rather than a fixed number.
    int pre = Integer.parseInt((String) Ekran.vrednost(zaliha));
    try {
      // 600 less 10 % then 5 %, 200 less 5 % (the malformed part counts 0), 60 with no rabat
      stavka(dok, 5, 3, 200, "10+5", 0);
      stavka(dok, 5, 2, 100, "5+x", 0);
      stavka(dok, 5, 1, 60, null, 0);
      // Worked numbers: value 3·200 + 2·100 + 60 = 860; rabat 60 + 27 (5 % of the remaining 540) +
      // 10 = 97; total 860 − 97 = 763.
      pozovi("rekapitulacija", dok);
      assertEquals("860.00|97.00|763.00", Ekran.vrednost(
          "SELECT vrednost || '|' || rabat || '|' || ukupno FROM dokumenta_rekapitulacija WHERE dokumenta_id = ?", dok));
      // Posting moves 3 + 2 + 1 = 6 units out of stock, sets knjizen to 1 and writes partner 3
      // onto the movements.
      pozovi("knjizenje", dok);
      assertEquals(String.valueOf(pre - 6), Ekran.vrednost(zaliha));
      assertEquals("1|3", Ekran.vrednost("SELECT max(d.knjizen) || '|' || max(t.partneri_id) FROM dokumenta d"
          + " JOIN dokumenta_transakcije t USING (dokumenta_id) WHERE dokumenta_id = ?", dok));
      // Unposting must bring stock back exactly to the baseline and clear knjizen.
      pozovi("rasknjizenje", dok);
      assertEquals(String.valueOf(pre), Ekran.vrednost(zaliha));
      assertEquals(0, Ekran.vrednost("SELECT knjizen FROM dokumenta WHERE dokumenta_id = ?", dok));
    } finally {
      ukloni(dok);
    }
  }

  @Test
  public void porudzbinaPartneraSeSmanjujeIsporukom() {
    // Shared FROM/WHERE of the partner's open order lines for object 1 up to today, narrowed to
    // one receipt line by id_ulaza.
    String red = "FROM lager_partner_isporuka_porudzbina(1, 1, current_date, 1) WHERE id_ulaza = ?";
    assertEquals("104|Secer kristal|kg|1|503", Ekran.vrednost("SELECT sifra_artikla || '|' || naziv_artikla || '|'"
        + " || jmer_artikla || '|' || broj_ulaza || '|' || broj_dokumenta_ulaza " + red, 4));
    int pre = ((Number) Ekran.vrednost("SELECT zaliha " + red, 4)).intValue();
    int dok = isporuka(1);
    try {
      stavka(dok, 4, 30, 90, "", 4);
      assertEquals(pre - 30, ((Number) Ekran.vrednost("SELECT zaliha " + red, 4)).intValue());
      stavka(dok, 4, pre - 30, 90, "", 4);
      // Once deliveries take the whole remainder, the line no longer appears, so the query yields
      // no row.
      assertNull(Ekran.vrednost("SELECT zaliha " + red, 4));
      // another partner's line, a line without a partner, receipts after the date: never offered
      assertNull(Ekran.vrednost("SELECT zaliha " + red.replace("?", "3 OR id_ulaza = 5")));
      assertNull(Ekran.vrednost("SELECT zaliha " + red.replace("current_date", "DATE '2026-11-19'"), 1));
    } finally {
      ukloni(dok);
    }
  }

  @Test
  public void racunIznosDospeceIOdbijanje() throws SQLException {
    int dok = isporuka(3);
    int bezPartnera = isporuka(0);
    try {
      stavka(dok, 3, 2, 250, "20", 0);
      // Expected invoice number, taken before the invoice exists: the highest kind-30 number plus
      // one.
      Object broj = Ekran.vrednost("SELECT (max(sifra_string_to_numeric(broj)) + 1)::text FROM dokumenta WHERE vrstadokumenta_id = 30");
      // The call returns the new invoice's document id, which the next queries use as the key.
      Object racun = Ekran.vrednost("SELECT isporuka_racun(?, DATE '2026-12-20', 30, 10, 2, 30, 0, 1)", dok);
      // 400 delivered, less rabat 10 % and then kasa 2 %; due 30 days after the invoice date
      assertEquals("352.80|2027-01-19|3", Ekran.vrednost(
          "SELECT duguje || '|' || datum_dospeca || '|' || partneri_id FROM kartica_partnera WHERE dokumenta_id = ?", racun));
      // The invoice is kind 30, gets the expected number, sits on object 1, links back to the
      // delivery and is already posted.
      assertEquals("30|" + broj + "|1|" + dok + "|1", Ekran.vrednost("SELECT vrstadokumenta_id || '|' || broj || '|'"
          + " || objekti_id || '|' || vezni_dokumenta_id || '|' || knjizen FROM dokumenta WHERE dokumenta_id = ?", racun));
      assertEquals(1, Ekran.vrednost("SELECT knjizen FROM dokumenta WHERE dokumenta_id = ?", dok));
      // A second invoice for the same delivery and an invoice for a delivery without a partner
      // must both fail with these reasons.
      odbijen("uradjen racun", dok);
      odbijen("nema partnera", bezPartnera);
      // Only the first invoice links to either delivery, so the refused calls left no document
      // behind.
      assertEquals(1L, Ekran.vrednost("SELECT count(*) FROM dokumenta WHERE vezni_dokumenta_id IN (?, ?)", dok, bezPartnera));
    } finally {
      ukloni(dok);
      ukloni(bezPartnera);
    }
  }

  /** A new delivery dated today with its header for the partner (none for 0); returns its id. */
  private static int isporuka(int partner) {
    // Number is the highest existing kind-20 number plus one, as text; RETURNING gives the new id.
    int id = (Integer) Ekran.vrednost("INSERT INTO dokumenta (subjekti_id, vrstadokumenta_id, objekti_id, broj, datum,"
        + " uradio_referent_id) SELECT 1, 20, 1, (max(sifra_string_to_numeric(broj)) + 1)::text, current_date, 1 FROM dokumenta"
        + " WHERE vrstadokumenta_id = 20 RETURNING dokumenta_id");
    // Partner 0 leaves the delivery without a header row, which the invoice test relies on.
    if (partner != 0) {
      Ekran.izvrsi("INSERT INTO dokumenta_isporuka (dokumenta_id, partneri_id, brojdokumenta, datumdokumenta)"
          + " VALUES (?, ?, '1', current_date)", id, partner);
    }
    return id;
  }

  private static void stavka(int dok, int artikal, int kolicina, int cena, String rabat, int idUlaza) {
    Ekran.izvrsi("INSERT INTO dokumenta_isporuka_tran (dokumenta_id, artikli_id, objekti_id, valuta, kolicina, cena,"
        + " devcena, rabat, id_ulaza) VALUES (?, ?, 1, 0, ?, ?, 0, ?, ?)", dok, artikal, kolicina, cena, rabat, idUlaza);
  }

  /** The kind's procedure named in vrstadokumenta, called as the program calls it. */
  private static void pozovi(String procedura, int dok) throws SQLException {
    // Reads the procedure's name from the column called procedura and puts it into the call text,
    // so procedura must be a column name of vrstadokumenta.
    Object ime = Ekran.vrednost("SELECT " + procedura + " FROM vrstadokumenta WHERE vrstadokumenta_id = 20");
    Connection c = Konekcija.uzmiKonekciju();
    try (CallableStatement st = c.prepareCall("{call " + ime + "(?)}")) {
      st.setInt(1, dok);
      st.execute();
    }
    c.commit();
  }

  private static void odbijen(String razlog, int dok) throws SQLException {
    RuntimeException ex = assertThrows(RuntimeException.class,
        () -> Ekran.vrednost("SELECT isporuka_racun(?, current_date, 0, 0, 0, 30, 0, 1)", dok));
    // After the failed statement the transaction is rolled back so later statements on the same
    // connection can run.
    Konekcija.uzmiKonekciju().rollback();
    // The reason is checked in the cause's message, which also serves as the failure text.
    assertTrue(ex.getCause().getMessage().contains(razlog), ex.getCause().getMessage());
  }

  /** Removes the delivery and what it made: invoice, card row, movements. */
  static void ukloni(int dok) {
    // Removal order: card rows of linked invoices, then the invoices, then unposting, then
    // deleting the delivery itself.
    Ekran.izvrsi("DELETE FROM kartica_partnera WHERE dokumenta_id IN (SELECT dokumenta_id FROM dokumenta WHERE vezni_dokumenta_id = ?)", dok);
    Ekran.izvrsi("DELETE FROM dokumenta WHERE vezni_dokumenta_id = ?", dok);
    Ekran.izvrsi("SELECT isporuka_rasknjizenje(?)", dok);
    Ekran.izvrsi("SELECT isporuka_brisi(?)", dok);
  }

}
