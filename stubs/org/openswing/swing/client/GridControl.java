/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.CheckBoxColumn;
import org.openswing.swing.table.columns.client.Kolona;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.table.model.client.VOListTableModel;
import org.openswing.swing.util.java.SvojstvaVO;

/**
 * Grid of value objects: a JTable over the rows returned by the GridDataLocator, with the columns
 * added to getColumnContainer() in add order (hidden columns keep their model index), an optional
 * locked bottom row with its own locator and controller, in-memory sorting, a filter panel, edit,
 * save, delete and CSV export through the buttons it is given.
 */
public class GridControl extends JPanel {

  private GridController kontroler = new GridController();
  private GridDataLocator lokator;
  private Class klasaVO;
  private final VOListTableModel model = new VOListTableModel();
  private final JTable tabela = new JTable(model);
  private final JScrollPane skrol = new JScrollPane(tabela);
  /**
   * Never shown: it only holds the column components in add order.
   */
  private final JPanel kontejnerKolona = new JPanel();
  private Kolona[] kolone = new Kolona[0];
  /**
   * Column name -> FilterWhereClause[2], passed to every load.
   */
  private Map filteri = new HashMap();
  private int zakljucaniRedovi = 1;
  private DonjaTabela donja;
  private boolean filterNaGridu;
  private PanelFiltera panelFiltera;
  private JDialog dijalogFiltera;
  private EditButton editButton;
  private SaveButton saveButton;
  private DeleteButton deleteButton;
  /**
   * Model index of the sorted column (-1 none) and its direction.
   */
  private int sortKolona = -1;
  private boolean rastuce;
  /**
   * Last row passed to rowChanged.
   */
  private int prethodniRed = -1;
  /**
   * Called after every load and every delete of rows: the linked form follows the grid.
   */
  private Runnable vezanaForma;

  public GridControl() {
    super(new BorderLayout());
    tabela.setAutoCreateColumnsFromModel(false);
    tabela.setFillsViewportHeight(true);
    tabela.setDefaultRenderer(Object.class, new Prikazivac(false));
    tabela.setDefaultEditor(Object.class, new Uredjivac());
    add(skrol, BorderLayout.CENTER);

    kontejnerKolona.addContainerListener(new ContainerAdapter() {
      public void componentAdded(ContainerEvent e) {
        izgradiKolone();
      }
    });
    tabela.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) {
        promenaReda();
      }
    });
    tabela.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int red = tabela.rowAtPoint(e.getPoint());
        if (e.getClickCount() == 2 && red >= 0) {
          kontroler.doubleClick(red, model.getObjectForRow(red));
        }
      }
    });
    tabela.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        sortiraj(tabela.getTableHeader().columnAtPoint(e.getPoint()));
      }
    });
  }

  public void setController(GridController controller) {
    this.kontroler = controller;
  }

  public void setGridDataLocator(GridDataLocator gridDataLocator) {
    this.lokator = gridDataLocator;
  }

  /**
   * Class of the row VOs, passed to the locators; column names are its properties.
   */
  public void setValueObjectClassName(String valueObjectClassName) {
    this.klasaVO = SvojstvaVO.klasa(valueObjectClassName);
  }

  /**
   * Rows are loaded only by reloadData() (the module always passes false).
   */
  public void setAutoLoadData(boolean autoLoadData) {
  }

  /**
   * Sorting always works on the loaded rows, without a new load (the module always passes false).
   */
  public void setOrderWithLoadData(boolean orderWithLoadData) {
  }

  /**
   * Number of rows the locked bottom table shows.
   */
  public void setLockedRowsOnBottom(int lockedRowsOnBottom) {
    this.zakljucaniRedovi = lockedRowsOnBottom;
  }

  public void setBottomGridDataLocator(GridDataLocator bottomGridDataLocator) {
    napraviDonju().lokatorDonji = bottomGridDataLocator;
  }

  public void setBottomGridController(GridController bottomGridController) {
    napraviDonju().kontrolerDonji = bottomGridController;
  }

  /**
   * With true the FilterButton shows and hides the filter panel above the grid instead of a
   * dialog.
   */
  public void setShowFilterPanelOnGrid(boolean showFilterPanelOnGrid) {
    this.filterNaGridu = showFilterPanelOnGrid;
  }

  public void setReloadButton(ReloadButton reloadButton) {
    reloadButton.addActionListener(e -> {
      clearData();
      reloadData();
    });
  }

  public void setEditButton(EditButton editButton) {
    this.editButton = editButton;
    editButton.addActionListener(e -> {
      if (model.getRowCount() > 0) {
        postaviIzmenu(true);
      }
    });
  }

  public void setSaveButton(SaveButton saveButton) {
    this.saveButton = saveButton;
    saveButton.setEnabled(false);
    saveButton.addActionListener(e -> sacuvaj());
  }

  public void setDeleteButton(DeleteButton deleteButton) {
    this.deleteButton = deleteButton;
    deleteButton.addActionListener(e -> obrisi());
  }

  public void setExportButton(ExportButton exportButton) {
    exportButton.addActionListener(e -> izvezi());
  }

  public void setFilterButton(FilterButton filterButton) {
    filterButton.addActionListener(e -> prikaziFilter());
  }

  /**
   * The form linked to this grid (Form.linkGrid); null unlinks it.
   */
  public void postaviVezanuFormu(Runnable pracenje) {
    this.vezanaForma = pracenje;
  }

  public void setNavBar(NavigatorBar navBar) {
    navBar.postaviGrid(this);
  }

  /**
   * Container to which the column components are added.
   */
  public java.awt.Container getColumnContainer() {
    return kontejnerKolona;
  }

  public JTable getTable() {
    return tabela;
  }

  public VOListTableModel getVOListTableModel() {
    return model;
  }

  /**
   * The locked bottom row (null when the grid has no bottom locator).
   */
  public DonjaTabela getBottomTable() {
    return donja;
  }

  /**
   * Empties the grid (and leaves edit mode).
   */
  public void clearData() {
    postaviIzmenu(false);
    model.postaviRedove(new ArrayList());
  }

  /**
   * Loads the rows from the locator with the current filters, then reloads the bottom row and
   * calls loadDataCompleted.
   */
  public void reloadData() {
    postaviIzmenu(false);
    postaviSort(-1, true);
    boolean greska = lokator != null && !ucitaj(lokator, filteri, model);
    if (donja != null) {
      donja.reload();
    }
    javiFormi();
    kontroler.loadDataCompleted(greska);
  }

  /**
   * Selected row (the model index), -1 when none.
   */
  public int getSelectedRow() {
    return tabela.getSelectedRow();
  }

  public void setRowSelectionInterval(int from, int to) {
    tabela.setRowSelectionInterval(from, to);
    tabela.scrollRectToVisible(tabela.getCellRect(from, 0, true));
  }

  public void requestFocus() {
    tabela.requestFocus();
  }

  private void javiFormi() {
    if (vezanaForma != null) {
      vezanaForma.run();
    }
  }

  /**
   * Fills a table model from a locator with the given filters; an error is shown and gives false.
   */
  private boolean ucitaj(GridDataLocator l, Map filteriUcitavanja, VOListTableModel m) {
    Response res = l.loadData(0, 0, filteriUcitavanja, new ArrayList(), new ArrayList(), klasaVO, new HashMap());
    if (!res.isError() && res instanceof VOListResponse) {
      m.postaviRedove(((VOListResponse) res).getRows());
      return true;
    }
    prikaziGresku(res);
    return false;
  }

  /**
   * Rebuilds the models' columns and the shown table columns after a column is added.
   */
  private void izgradiKolone() {
    Component[] komponente = kontejnerKolona.getComponents();
    kolone = new Kolona[komponente.length];
    for (int i = 0; i < komponente.length; i++) {
      kolone[i] = (Kolona) komponente[i];
    }
    model.postaviKolone(kolone);
    if (donja != null) {
      ((VOListTableModel) donja.getModel()).postaviKolone(kolone);
    }
    TableColumnModel tcm = tabela.getColumnModel();
    while (tcm.getColumnCount() > 0) {
      tcm.removeColumn(tcm.getColumn(0));
    }
    for (int i = 0; i < kolone.length; i++) {
      if (kolone[i].isColumnVisible()) {
        TableColumn tc = new TableColumn(i, kolone[i].getPreferredWidth());
        tc.setHeaderValue(kolone[i].getHeaderColumnName());
        tcm.addColumn(tc);
      }
    }
  }

  /**
   * Calls rowChanged on the event thread when the selected row changes.
   */
  private void promenaReda() {
    final int red = tabela.getSelectedRow();
    if (red == prethodniRed) {
      return;
    }
    prethodniRed = red;
    if (SwingUtilities.isEventDispatchThread()) {
      kontroler.rowChanged(red);
    }
    else {
      SwingUtilities.invokeLater(() -> kontroler.rowChanged(red));
    }
  }

  /**
   * Header click: sorts the loaded rows by a sortable column, ascending, then descending.
   */
  private void sortiraj(int kolonaPrikaza) {
    if (kolonaPrikaza < 0 || model.isIzmena()) {
      return;
    }
    int k = tabela.convertColumnIndexToModel(kolonaPrikaza);
    if (!kolone[k].isColumnSortable()) {
      return;
    }
    final boolean smer = k == sortKolona ? !rastuce : true;
    final String ime = kolone[k].getColumnName();
    ArrayList redovi = new ArrayList(model.getRedovi());
    redovi.sort((a, b) -> {
      Comparable x = (Comparable) SvojstvaVO.uzmi(a, ime);
      Comparable y = (Comparable) SvojstvaVO.uzmi(b, ime);
      int r = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
      return smer ? r : -r;
    });
    model.postaviRedove(redovi);
    postaviSort(k, smer);
  }

  /**
   * Remembers the sorted column and marks its header with an arrow.
   */
  private void postaviSort(int k, boolean smer) {
    sortKolona = k;
    rastuce = smer;
    TableColumnModel tcm = tabela.getColumnModel();
    for (int i = 0; i < tcm.getColumnCount(); i++) {
      TableColumn tc = tcm.getColumn(i);
      String naslov = kolone[tc.getModelIndex()].getHeaderColumnName();
      tc.setHeaderValue(tc.getModelIndex() == k ? naslov + (smer ? " \u25b2" : " \u25bc") : naslov);
    }
    tabela.getTableHeader().repaint();
  }

  /**
   * Switches grid edit mode on or off, with the buttons' enabled state.
   */
  private void postaviIzmenu(boolean izmena) {
    if (tabela.isEditing()) {
      tabela.getCellEditor().cancelCellEditing();
    }
    model.setIzmena(izmena);
    if (saveButton != null) {
      saveButton.setEnabled(izmena);
    }
    if (editButton != null) {
      editButton.setEnabled(!izmena);
    }
    if (deleteButton != null) {
      deleteButton.setEnabled(!izmena);
    }
  }

  /**
   * Save button: passes the changed rows to updateRecords; on success leaves edit mode and
   * reloads, on error stays in edit mode.
   */
  private void sacuvaj() {
    if (!model.isIzmena()) {
      return;
    }
    if (tabela.isEditing()) {
      tabela.getCellEditor().stopCellEditing();
    }
    if (model.getStariRedovi().isEmpty()) {
      postaviIzmenu(false);
      return;
    }
    int[] brojevi = new int[model.getStariRedovi().size()];
    ArrayList stari = new ArrayList();
    ArrayList novi = new ArrayList();
    int i = 0;
    for (Map.Entry<Integer, ValueObject> e : model.getStariRedovi().entrySet()) {
      brojevi[i++] = e.getKey();
      stari.add(e.getValue());
      novi.add(model.getObjectForRow(e.getKey()));
    }
    if (!uspeh(() -> kontroler.updateRecords(brojevi, stari, novi))) {
      return;
    }
    clearData();
    reloadData();
  }

  /**
   * Delete button: beforeDeleteGrid, deleteRecords of the selected rows' VOs, then the rows leave
   * the model, the bottom row is reloaded and afterDeleteGrid is called.
   */
  private void obrisi() {
    int[] izabrani = tabela.getSelectedRows();
    if (izabrani.length == 0 || model.isIzmena() || !kontroler.beforeDeleteGrid(this)) {
      return;
    }
    ArrayList vos = new ArrayList();
    for (int red : izabrani) {
      vos.add(model.getObjectForRow(red));
    }
    if (!uspeh(() -> kontroler.deleteRecords(vos))) {
      return;
    }
    for (int i = izabrani.length - 1; i >= 0; i--) {
      model.ukloniRed(izabrani[i]);
    }
    if (donja != null) {
      donja.reload();
    }
    javiFormi();
    kontroler.afterDeleteGrid();
  }

  /**
   * Export button: writes the shown columns of all rows to a ';' separated file.
   */
  private void izvezi() {
    JFileChooser fc = new JFileChooser();
    fc.setSelectedFile(new File("tabela.csv"));
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    TableColumnModel tcm = tabela.getColumnModel();
    try (PrintWriter pw = new PrintWriter(fc.getSelectedFile(), "UTF-8")) {
      for (int red = -1; red < model.getRowCount(); red++) {
        StringBuilder linija = new StringBuilder();
        for (int c = 0; c < tcm.getColumnCount(); c++) {
          int k = tcm.getColumn(c).getModelIndex();
          String tekst = red == -1 ? kolone[k].getHeaderColumnName() : kolone[k].formatiraj(model.getValueAt(red, k));
          if (tekst.indexOf(';') >= 0 || tekst.indexOf('"') >= 0 || tekst.indexOf('\n') >= 0) {
            tekst = "\"" + tekst.replace("\"", "\"\"") + "\"";
          }
          linija.append(c > 0 ? ";" : "").append(tekst);
        }
        pw.println(linija);
      }
    }
    catch (Exception ex) {
      prikaziGresku(new ErrorResponse(ex.getMessage()));
    }
  }

  /**
   * Filter button: shows/hides the panel on the grid, or opens the filter dialog.
   */
  private void prikaziFilter() {
    if (panelFiltera == null) {
      panelFiltera = new PanelFiltera();
      if (filterNaGridu) {
        add(panelFiltera, BorderLayout.NORTH);
      }
      else {
        dijalogFiltera = new JDialog(SwingUtilities.getWindowAncestor(this), "Filter", Dialog.ModalityType.MODELESS);
        dijalogFiltera.add(panelFiltera);
        dijalogFiltera.pack();
        dijalogFiltera.setLocationRelativeTo(this);
      }
    }
    else if (filterNaGridu) {
      panelFiltera.setVisible(!panelFiltera.isVisible());
    }
    if (dijalogFiltera != null) {
      dijalogFiltera.setVisible(true);
    }
    revalidate();
    repaint();
  }

  /**
   * A save or delete through the controller; an exception counts as an error. The error is shown
   * and gives false.
   */
  private boolean uspeh(Callable<Response> poziv) {
    Response res;
    try {
      res = poziv.call();
    }
    catch (Exception ex) {
      res = new ErrorResponse(ex.getMessage());
    }
    if (res.isError()) {
      prikaziGresku(res);
    }
    return !res.isError();
  }

  private void prikaziGresku(Response res) {
    String poruka = res instanceof ErrorResponse ? ((ErrorResponse) res).getErrorMessage() : String.valueOf(res);
    JOptionPane.showMessageDialog(this, poruka, "Greška", JOptionPane.ERROR_MESSAGE);
  }

  private DonjaTabela napraviDonju() {
    if (donja == null) {
      donja = new DonjaTabela(new VOListTableModel(), tabela.getColumnModel());
      ((VOListTableModel) donja.getModel()).postaviKolone(kolone);
      // The main pane always shows its vertical bar and the bottom row leaves the same room, so
      // the shared columns get the same widths in both tables.
      skrol.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      JPanel donjiPanel = new JPanel(new BorderLayout());
      donjiPanel.setBorder(skrol.getBorder());
      donjiPanel.add(donja, BorderLayout.CENTER);
      donjiPanel.add(Box.createHorizontalStrut(skrol.getVerticalScrollBar().getPreferredSize().width), BorderLayout.EAST);
      Insets okvir = donjiPanel.getInsets();
      donjiPanel.setPreferredSize(new Dimension(10, donja.getRowHeight() * zakljucaniRedovi + okvir.top + okvir.bottom));
      add(donjiPanel, BorderLayout.SOUTH);
    }
    return donja;
  }

  /**
   * The locked bottom row: a header-less table sharing the main table's columns, filled by its own
   * locator and drawn with its own controller's colours and fonts.
   */
  public class DonjaTabela extends JTable {

    private GridDataLocator lokatorDonji;
    private GridController kontrolerDonji = new GridController();

    DonjaTabela(VOListTableModel modelDonji, TableColumnModel kolonePrikaza) {
      super(modelDonji, kolonePrikaza);
      setTableHeader(null);
      setRowSelectionAllowed(false);
      setFocusable(false);
      setDefaultRenderer(Object.class, new Prikazivac(true));
    }

    public void clearData() {
      ((VOListTableModel) getModel()).postaviRedove(new ArrayList());
    }

    /**
     * Fills the row(s) from the bottom locator, which computes them from the main grid's rows.
     */
    public void reload() {
      if (lokatorDonji != null) {
        ucitaj(lokatorDonji, new HashMap(), (VOListTableModel) getModel());
      }
    }

  }

  /**
   * Cell renderer: text of the column's format (check box for CheckBoxColumn), background and font
   * from the controller.
   */
  private class Prikazivac extends DefaultTableCellRenderer {

    private final boolean donji;
    private final JCheckBox kvadratic = new JCheckBox();

    Prikazivac(boolean donji) {
      this.donji = donji;
      kvadratic.setHorizontalAlignment(SwingConstants.CENTER);
      kvadratic.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable t, Object value, boolean izabran, boolean fokus, int red, int kol) {
      Kolona k = ((VOListTableModel) t.getModel()).getKolona(t.convertColumnIndexToModel(kol));
      GridController gc = donji ? donja.kontrolerDonji : kontroler;
      Color boja = gc.getBackgroundColor(red, k.getColumnName(), value);
      Font font = gc.getFont(red, k.getColumnName(), value, t.getFont());
      JComponent c;
      if (k instanceof CheckBoxColumn && value != null) {
        kvadratic.setSelected(Boolean.TRUE.equals(value));
        c = kvadratic;
      }
      else {
        super.getTableCellRendererComponent(t, k.formatiraj(value), izabran, fokus, red, kol);
        setHorizontalAlignment(k.poravnanje());
        c = this;
      }
      // A selected row shows the selection colour, except for cells given a colour of their own.
      boolean obicna = boja == null || Color.white.equals(boja);
      c.setBackground(izabran && obicna ? t.getSelectionBackground() : (boja == null ? t.getBackground() : boja));
      c.setForeground(izabran ? t.getSelectionForeground() : t.getForeground());
      c.setFont(font == null ? t.getFont() : font);
      return c;
    }

  }

  /**
   * Text editor of an editable column: shows the value as plain text; the model converts the typed
   * text to the column's type.
   */
  private class Uredjivac extends DefaultCellEditor {

    Uredjivac() {
      super(new JTextField());
    }

    public Component getTableCellEditorComponent(JTable t, Object value, boolean izabran, int red, int kol) {
      Kolona k = model.getKolona(t.convertColumnIndexToModel(kol));
      JTextField polje = (JTextField) super.getTableCellEditorComponent(t, k.tekstZaIzmenu(value), izabran, red, kol);
      polje.setHorizontalAlignment(k.poravnanje() == SwingConstants.RIGHT ? JTextField.RIGHT : JTextField.LEFT);
      return polje;
    }

  }

  /**
   * Filter fields of the filterable columns (one per column name): text for text columns ("like"),
   * from/to for numbers and dates ("=" with one bound, ">=" and "<=" with both, "<=" with only
   * the upper one), Da/Ne for check boxes ("=" Boolean).
   */
  private class PanelFiltera extends JPanel {

    private final ArrayList<Kolona> filterKolone = new ArrayList<Kolona>();
    private final ArrayList<JComponent[]> polja = new ArrayList<JComponent[]>();

    PanelFiltera() {
      super(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(1, 2, 1, 2);
      gbc.anchor = GridBagConstraints.WEST;
      HashSet imena = new HashSet();
      for (Kolona k : kolone) {
        if (!k.isColumnFilterable() || !imena.add(k.getColumnName())) {
          continue;
        }
        JComponent[] p;
        if (k instanceof CheckBoxColumn) {
          p = new JComponent[] {new JComboBox(new String[] {"", "Da", "Ne"})};
        }
        else if (k.filterOdDo()) {
          p = new JComponent[] {new JTextField(8), new JTextField(8)};
          p[0].setToolTipText("od");
          p[1].setToolTipText("do");
        }
        else {
          p = new JComponent[] {new JTextField(17)};
        }
        // Two filters per line, to keep the panel low.
        int n = filterKolone.size();
        gbc.gridy = n / 2;
        gbc.gridx = (n % 2) * 3;
        gbc.gridwidth = 1;
        add(new JLabel(k.getHeaderColumnName()), gbc);
        for (int i = 0; i < p.length; i++) {
          gbc.gridx = (n % 2) * 3 + 1 + i;
          gbc.gridwidth = p.length == 1 ? 2 : 1;
          add(p[i], gbc);
        }
        filterKolone.add(k);
        polja.add(p);
      }
      JPanel dugmad = new JPanel();
      JButton primeni = new JButton("Primeni");
      JButton ponisti = new JButton("Poništi");
      primeni.addActionListener(e -> primeni());
      ponisti.addActionListener(e -> {
        for (JComponent[] p : polja) {
          for (JComponent c : p) {
            if (c instanceof JTextField) {
              ((JTextField) c).setText("");
            }
            else {
              ((JComboBox) c).setSelectedIndex(0);
            }
          }
        }
        primeni();
      });
      dugmad.add(primeni);
      dugmad.add(ponisti);
      gbc.gridy = (filterKolone.size() + 1) / 2;
      gbc.gridx = 0;
      gbc.gridwidth = 6;
      add(dugmad, gbc);
    }

    private void primeni() {
      Map noviFilteri = new HashMap();
      for (int i = 0; i < filterKolone.size(); i++) {
        Kolona k = filterKolone.get(i);
        JComponent[] p = polja.get(i);
        String ime = k.getColumnName();
        FilterWhereClause[] uslov = null;
        try {
          if (k instanceof CheckBoxColumn) {
            int izbor = ((JComboBox) p[0]).getSelectedIndex();
            if (izbor > 0) {
              uslov = new FilterWhereClause[] {new FilterWhereClause(ime, "=", Boolean.valueOf(izbor == 1)), null};
            }
          }
          else if (k.filterOdDo()) {
            Object od = k.parsiraj(((JTextField) p[0]).getText());
            Object doVr = k.parsiraj(((JTextField) p[1]).getText());
            if (od != null && doVr != null) {
              uslov = new FilterWhereClause[] {new FilterWhereClause(ime, ">=", od), new FilterWhereClause(ime, "<=", doVr)};
            }
            else if (od != null) {
              uslov = new FilterWhereClause[] {new FilterWhereClause(ime, "=", od), null};
            }
            else if (doVr != null) {
              uslov = new FilterWhereClause[] {new FilterWhereClause(ime, "<=", doVr), null};
            }
          }
          else {
            Object tekst = k.parsiraj(((JTextField) p[0]).getText());
            if (tekst != null) {
              uslov = new FilterWhereClause[] {new FilterWhereClause(ime, "like", tekst), null};
            }
          }
        }
        catch (Exception ex) {
          JOptionPane.showMessageDialog(this, "Neispravna vrednost filtera: " + k.getHeaderColumnName(), "Filter", JOptionPane.WARNING_MESSAGE);
          return;
        }
        if (uslov != null) {
          noviFilteri.put(ime, uslov);
        }
      }
      filteri = noviFilteri;
      if (dijalogFiltera != null) {
        dijalogFiltera.setVisible(false);
      }
      clearData();
      reloadData();
    }

  }

}
