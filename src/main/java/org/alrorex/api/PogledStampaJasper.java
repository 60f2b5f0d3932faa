package org.alrorex.api;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.view.JRViewer;

/**
 * Report preview: shows a filled report's viewer in its own window.
 */
public class PogledStampaJasper {

  public PogledStampaJasper() {
  }

  /**
   * Called from worker threads, so the window is built on the event thread.
   */
  public void pogledStampa(final JRViewer viewer, final String naslov) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        JFrame prozor = new JFrame(naslov);
        prozor.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        prozor.getContentPane().add(viewer);
        prozor.setSize(900, 700);
        prozor.setLocationRelativeTo(null);
        prozor.setVisible(true);
      }
    });
  }
}
