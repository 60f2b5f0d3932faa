package org.alrorex.isporuke;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.alrorex.api.Konekcija;

/**
 * Start of the deliveries module: opens the connection and shows the header screen in a window.
 */
public class PokretanjeIsporuka {

  public static void main(String[] args) throws SQLException {
    // The shared connection is opened first, so a database that cannot be reached stops the start.
    Konekcija.uzmiKonekciju().isValid(5);
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        JFrame prozor = new JFrame("Isporuke");
        prozor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        prozor.getContentPane().add(new IsporukaZaglavljeFrame(), BorderLayout.CENTER);
        prozor.setSize(1200, 850);
        prozor.setLocationRelativeTo(null);
        prozor.setVisible(true);
      }

    });
  }

}
