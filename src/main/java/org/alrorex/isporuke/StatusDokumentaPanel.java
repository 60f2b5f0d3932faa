/*
 * Shows the print records of one document in an OpenSwing grid with four sortable, filterable
 * columns: id, print date, user and kind. The document id is given to the constructor and read
 * back through getIdDokumenta. initComponents builds the grid, the columns and the reload and
 * filter buttons. jBinit then attaches a PrintDokumentaGridController as both the grid controller
 * and the data locator. Because automatic loading is off, nothing is loaded until the reload
 * queued on the event thread runs, after the constructor has returned.
 */
package org.alrorex.isporuke;

import java.awt.FlowLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;

/**
 * Grid of the print records of one document (its status): when, by whom and what was printed.
 */
public class StatusDokumentaPanel extends JPanel {

  /**
   * Set once in the constructor and never changed, so the panel always shows the records of one
   * document.
   */
  private int idDokumenta;

  private PrintDokumentaGridController gridController = null;
  private DateColumn dateColumn1;
  private FilterButton filterButton1;
  private GridControl gridStatus;
  private IntegerColumn integerColumn1;
  private JPanel jPanel1;
  private ReloadButton reloadButton1;
  private TextColumn textColumn1;
  private TextColumn textColumn2;

  public StatusDokumentaPanel(int idDokumenta) {
    this.idDokumenta = idDokumenta;
    jBinit();
  }

  /**
   * initComponents must run first, because gridStatus is null until it does and the controller is
   * attached to it just below.
   */
  private void jBinit() {
    this.initComponents();

    // Controller is the class implementing the GridDataLocator as well
    gridController = new PrintDokumentaGridController(this);
    gridStatus.setController(gridController);
    gridStatus.setGridDataLocator(gridController);
    gridStatus.setOrderWithLoadData(false);

    // Auto loading is off, so this deferred reload is the first load.
    SwingUtilities.invokeLater(new Runnable() {

      // clearData runs before reloadData so that any rows already in the grid are dropped rather
      // than kept alongside the loaded ones.
      public void run() {
        gridStatus.clearData();
        gridStatus.reloadData();
      }

    });
  }

  public int getIdDokumenta() {
    return idDokumenta;
  }

  private void initComponents() {
    gridStatus = new GridControl();
    integerColumn1 = new IntegerColumn();
    dateColumn1 = new DateColumn();
    textColumn1 = new TextColumn();
    textColumn2 = new TextColumn();
    jPanel1 = new JPanel();
    reloadButton1 = new ReloadButton();
    filterButton1 = new FilterButton();

    // Loading has to wait until jBinit attaches the data locator, which happens only after this
    // method returns.
    gridStatus.setAutoLoadData(false);
    gridStatus.setFilterButton(filterButton1);
    gridStatus.setReloadButton(reloadButton1);
    // Each column below is bound by setColumnName to an attribute of this value object class:
    // printDokumentaId, vremeStampe, korisnik and vrsta.
    gridStatus.setValueObjectClassName("org.alrorex.VOObjekti.robadokumenta.PrintDokumentaGridStatusVO");

    integerColumn1.setColumnFilterable(true);
    integerColumn1.setColumnName("printDokumentaId");
    integerColumn1.setColumnSortable(true);
    integerColumn1.setHeaderColumnName("Id");
    integerColumn1.setPreferredWidth(60);
    gridStatus.getColumnContainer().add(integerColumn1);

    dateColumn1.setColumnFilterable(true);
    dateColumn1.setColumnName("vremeStampe");
    dateColumn1.setColumnSortable(true);
    dateColumn1.setHeaderColumnName("Datum štampe");
    dateColumn1.setPreferredWidth(90);
    gridStatus.getColumnContainer().add(dateColumn1);

    textColumn1.setColumnFilterable(true);
    textColumn1.setColumnName("korisnik");
    textColumn1.setColumnSortable(true);
    textColumn1.setHeaderColumnName("Korisnik");
    textColumn1.setPreferredWidth(120);
    gridStatus.getColumnContainer().add(textColumn1);

    textColumn2.setColumnFilterable(true);
    textColumn2.setColumnName("vrsta");
    textColumn2.setColumnSortable(true);
    textColumn2.setHeaderColumnName("Vrsta");
    textColumn2.setPreferredWidth(120);
    gridStatus.getColumnContainer().add(textColumn2);

    // The reload and filter buttons sit side by side on the left, with no gaps between them.
    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    jPanel1.add(reloadButton1);
    jPanel1.add(filterButton1);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The grid's preferred width is held at 400, and the button bar keeps its own preferred size,
    // both left-aligned.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(gridStatus, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    // The button bar sits above the grid, which starts at a preferred height of 175 and stretches
    // to fill the rest of the height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(gridStatus, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

}
