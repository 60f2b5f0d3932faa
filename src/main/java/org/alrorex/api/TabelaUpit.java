package org.alrorex.api;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;

/**
 * Shared work of the read-only table panels (lookups and cards): a query with bound parameters
 * into a table model, the panel layout, Enter/double-click on a row and the callbacks into the
 * caller by reflection.
 */
public final class TabelaUpit {

  private TabelaUpit() {
  }

  /**
   * Runs sql on the shared connection with the parameters bound in order and returns its rows in
   * a read-only model. The query must return as many columns as there are names in naslovi.
   */
  public static DefaultTableModel model(String sql, String[] naslovi, Object... parametri) {
    DefaultTableModel model = new DefaultTableModel(naslovi, 0) {

      @Override
      public boolean isCellEditable(int red, int kolona) {
        return false;
      }

      // The class of the first value in the column, so numbers and dates get their renderers.
      @Override
      public Class<?> getColumnClass(int kolona) {
        for (int i = 0; i < getRowCount(); i++) {
          if (getValueAt(i, kolona) != null) {
            return getValueAt(i, kolona).getClass();
          }
        }
        return Object.class;
      }
    };
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(sql)) {
      for (int i = 0; i < parametri.length; i++) {
        stmt.setObject(i + 1, parametri[i]);
      }
      try (ResultSet rset = stmt.executeQuery()) {
        while (rset.next()) {
          Object[] red = new Object[naslovi.length];
          for (int j = 0; j < red.length; j++) {
            red[j] = rset.getObject(j + 1);
          }
          model.addRow(red);
        }
      }
    } catch (SQLException ex) {
      Exceptions.printStackTrace(ex);
    }
    return model;
  }

  /**
   * Lays the panel out: gore (a title label or a search field, may be null) above the scrolled
   * table of the model, about 700x400. Returns the table.
   */
  public static JTable postavi(JPanel panel, JComponent gore, DefaultTableModel model) {
    JTable tabela = new JTable(model);
    tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    panel.setLayout(new BorderLayout(0, 4));
    if (gore != null) {
      panel.add(gore, BorderLayout.NORTH);
    }
    panel.add(new JScrollPane(tabela), BorderLayout.CENTER);
    panel.setPreferredSize(new Dimension(700, 400));
    return tabela;
  }

  /**
   * Enter on the table or a double-click on a row runs odabir (instead of moving to the next
   * row).
   */
  public static void naOdabir(final JTable tabela, final Runnable odabir) {
    tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "odabir");
    tabela.getActionMap().put("odabir", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        if (tabela.getSelectedRow() >= 0) {
          odabir.run();
        }
      }
    });
    tabela.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && tabela.getSelectedRow() >= 0) {
          odabir.run();
        }
      }
    });
  }

  /**
   * Value of the model column for the selected row of the table (view index converted to the
   * model), null when no row is selected.
   */
  public static Object vrednost(JTable tabela, int kolona) {
    int red = tabela.getSelectedRow();
    return red < 0 ? null : tabela.getModel().getValueAt(tabela.convertRowIndexToModel(red), kolona);
  }

  /**
   * Calls the caller's public method metod with exactly these parameter types.
   */
  public static void pozovi(Class<?> callerClass, Object caller, String metod, Class<?>[] tipovi, Object... argumenti) {
    try {
      callerClass.getMethod(metod, tipovi).invoke(caller, argumenti);
    } catch (ReflectiveOperationException ex) {
      Exceptions.printStackTrace(ex);
    }
  }
}
