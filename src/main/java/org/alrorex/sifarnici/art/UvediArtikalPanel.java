/*
 * Enters a new article from three text fields: code, name and unit. Saving needs a non-empty
 * trimmed code that is not already in artikli. It then inserts the row, takes the generated
 * artikli_id and commits. After that it calls the caller's callback by name with that id and
 * closes the enclosing window. A database error rolls back and prints the stack trace, and the
 * window stays open.
 */
package org.alrorex.sifarnici.art;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.alrorex.api.Konekcija;
import org.alrorex.api.TabelaUpit;
import org.openide.util.Exceptions;

/**
 * New article: code, name and unit. Saving inserts it into artikli, commits, calls the caller's
 * callback(int artikliId) and closes the window.
 */
public class UvediArtikalPanel extends JPanel {

  private final JTextField sifra = new JTextField(13);
  private final JTextField naziv = new JTextField(30);
  private final JTextField jedinicaMere = new JTextField(5);

  public UvediArtikalPanel(final Class<?> callerClass, final Object caller, final String callback) {
    // Zero rows with two columns lets labels and fields alternate row by row; the empty label
    // keeps the save button in the right column.
    setLayout(new GridLayout(0, 2, 4, 4));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    add(new JLabel("Šifra"));
    add(sifra);
    add(new JLabel("Naziv"));
    add(naziv);
    add(new JLabel("Jedinica mere"));
    add(jedinicaMere);
    JButton snimi = new JButton("Snimi");
    add(new JLabel());
    add(snimi);
    snimi.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        snimi(callerClass, caller, callback);
      }
    });
  }

  private void snimi(Class<?> callerClass, Object caller, String callback) {
    String s = sifra.getText().trim();
    // Only the code is required; an empty name or unit is saved as an empty string.
    if (s.isEmpty()) {
      JOptionPane.showMessageDialog(this, "Unesite šifru artikla", "Uvodjenje artikla", JOptionPane.WARNING_MESSAGE);
      return;
    }
    Connection conn = Konekcija.uzmiKonekciju();
    int artikliId;
    try {
      // A duplicate code is caught here before the insert and reported as a warning; returning at
      // this point has written nothing.
      try (PreparedStatement stmt = conn.prepareStatement("SELECT 1 FROM artikli WHERE sifra = ?")) {
        stmt.setString(1, s);
        try (ResultSet rset = stmt.executeQuery()) {
          if (rset.next()) {
            JOptionPane.showMessageDialog(this, "Artikal sa šifrom " + s + " već postoji", "Uvodjenje artikla", JOptionPane.WARNING_MESSAGE);
            return;
          }
        }
      }
      try (PreparedStatement stmt = conn.prepareStatement(
              "INSERT INTO artikli (sifra, naziv, jedinicamere1) VALUES (?, ?, ?) RETURNING artikli_id")) {
        stmt.setString(1, s);
        stmt.setString(2, naziv.getText().trim());
        stmt.setString(3, jedinicaMere.getText().trim());
        try (ResultSet rset = stmt.executeQuery()) {
          rset.next();
          artikliId = rset.getInt(1);
        }
      }
      // The commit comes before the callback, so any failure returns before the caller is told.
      conn.commit();
    } catch (SQLException ex) {
      // A failed rollback is ignored so that the original exception is the one printed.
      try {
        conn.rollback();
      } catch (SQLException ex1) {
      }
      Exceptions.printStackTrace(ex);
      return;
    }
    // The caller is told with one int parameter (the article id).
    TabelaUpit.pozovi(callerClass, caller, callback, new Class<?>[]{int.class}, artikliId);
    // The ancestor is null when the panel is not inside a window; then nothing is closed.
    Window prozor = SwingUtilities.getWindowAncestor(this);
    if (prozor != null) {
      prozor.dispose();
    }
  }
}
