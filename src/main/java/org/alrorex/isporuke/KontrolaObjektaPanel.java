/*
 * Shows a read-only grid of documents whose header object differs from the objects on their items,
 * for the subject and document type given to the constructor. jBinit first builds the grid, its
 * columns and toolbar in initComponents, then attaches a KontrolaObjektaGridController as both
 * controller and data locator and sets up client language resources. Because auto-loading is
 * switched off, the first load is queued on the event thread, and the reload button clears the
 * grid and loads it again. The controller reads the two ids back through the getters each time it
 * builds its query.
 */
package org.alrorex.isporuke;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;
import org.openswing.swing.permissions.java.ButtonsAuthorizations;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.util.client.ClientSettings;

public class KontrolaObjektaPanel extends JPanel {

  /**
   * Read by the controller on every load, so it has to be set before the first deferred load runs.
   */
  private int idSubjekta;
  private int idVrstaDokumenta;

  private KontrolaObjektaGridController gridController = null;
  private DateColumn dateColumn1;
  private ExportButton exportButton1;
  private FilterButton filterButton1;
  private GridControl gridObjekt;
  private IntegerColumn integerColumn1;
  private IntegerColumn integerColumn2;
  private JPanel jPanel1;
  private NavigatorBar navigatorBar1;
  private ReloadButton reloadButton1;
  private TextColumn textColumn1;
  private TextColumn textColumn2;
  private TextColumn textColumn3;

  /**
   * Leaves both ids at 0, so the controller's query filters on subject 0 and document type 0.
   */
  public KontrolaObjektaPanel() {
    jBinit();
  }

  public KontrolaObjektaPanel(int idSubjekta, int idVrstaDokumenta) {
    this.idSubjekta = idSubjekta;
    this.idVrstaDokumenta = idVrstaDokumenta;
    jBinit();
  }

  /**
   * The order matters: initComponents must create gridObjekt before the controller and data
   * locator can be attached to it.
   */
  private void jBinit() {

    Hashtable domains = new Hashtable();
    Hashtable xmlFiles = new Hashtable();
    Properties p = new Properties();

    ButtonsAuthorizations auth = new ButtonsAuthorizations();
    auth.addButtonAuthorization("F1", true, true, true);


    this.initComponents();

    // Controller is the class implementing the GridDataLocator as well
    gridController = new KontrolaObjektaGridController(this);

    gridObjekt.setController(gridController);
    gridObjekt.setGridDataLocator(gridController);
    // With false, sorting by clicking a column is not tied to reloading data, and the controller's
    // ORDER BY sets the order of the rows it returns.
    gridObjekt.setOrderWithLoadData(false);


    // load resources for all availables languages
    String noviXmlEn = "xml/Resources_en.xml";
    String noviXmlSr = "xml/Resources_sr.xml";
    xmlFiles.put("EN", noviXmlEn);
    xmlFiles.put("SR", noviXmlSr);
    // Creates the client settings instance that ClientSettings.getInstance() returns on the next
    // line, with EN and SR mapped to their resource files. The language can only be set after
    // this.
    new ClientSettings(new XMLResourcesFactory(xmlFiles, false), domains);
    ClientSettings.getInstance().setLanguage("SR");




    // Runs after the constructor has returned. Without this call the grid would stay empty,
    // because auto-loading is turned off in initComponents.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
	gridObjekt.clearData();
	gridObjekt.reloadData();
      }

    });

  }

  /**
   * Read by KontrolaObjektaGridController to restrict both the subquery and the outer query to
   * this subject.
   */
  public int getIdSubjekta() {
    return idSubjekta;
  }

  public int getIdVrstaDokumenta() {
    return idVrstaDokumenta;
  }

  /**
   * Builds the grid, its six columns and the toolbar, then lays them out with the toolbar above
   * the grid.
   */
  private void initComponents() {
    gridObjekt = new GridControl();
    integerColumn1 = new IntegerColumn();
    textColumn1 = new TextColumn();
    textColumn2 = new TextColumn();
    dateColumn1 = new DateColumn();
    integerColumn2 = new IntegerColumn();
    textColumn3 = new TextColumn();
    jPanel1 = new JPanel();
    reloadButton1 = new ReloadButton();
    exportButton1 = new ExportButton();
    filterButton1 = new FilterButton();
    navigatorBar1 = new NavigatorBar();

    // Automatic loading is off, so data is requested only by the deferred call in jBinit or by a
    // reload.
    gridObjekt.setAutoLoadData(false);
    gridObjekt.setExportButton(exportButton1);
    gridObjekt.setFilterButton(filterButton1);
    gridObjekt.setNavBar(navigatorBar1);
    gridObjekt.setReloadButton(reloadButton1);
    // Each column name below must match an attribute of this value object class and a key in the
    // controller's filter map.
    gridObjekt.setValueObjectClassName("org.alrorex.VOObjekti.robadokumenta.KontrolaObjektaGridVO");

    integerColumn1.setColumnFilterable(true);
    // Filters on this column come back under the key "zaglObjektiSifra", which the controller maps
    // to objekti.objekti_sifra.
    integerColumn1.setColumnName("zaglObjektiSifra");
    integerColumn1.setColumnSortable(true);
    integerColumn1.setHeaderColumnName("Zagl Šifra");
    integerColumn1.setPreferredWidth(60);
    gridObjekt.getColumnContainer().add(integerColumn1);

    textColumn1.setColumnFilterable(true);
    textColumn1.setColumnName("zaglObjektiNaziv");
    textColumn1.setColumnSortable(true);
    textColumn1.setHeaderColumnName("Zagl Naziv");
    textColumn1.setPreferredWidth(150);
    gridObjekt.getColumnContainer().add(textColumn1);

    textColumn2.setColumnFilterable(true);
    textColumn2.setColumnName("broj");
    textColumn2.setColumnSortable(true);
    textColumn2.setHeaderColumnName("Broj");
    textColumn2.setPreferredWidth(80);
    gridObjekt.getColumnContainer().add(textColumn2);

    dateColumn1.setColumnFilterable(true);
    dateColumn1.setColumnName("datum");
    dateColumn1.setColumnSortable(true);
    dateColumn1.setHeaderColumnName("Datum");
    dateColumn1.setPreferredWidth(70);
    gridObjekt.getColumnContainer().add(dateColumn1);

    integerColumn2.setColumnFilterable(true);
    integerColumn2.setColumnName("stavObjektiSifra");
    integerColumn2.setColumnSortable(true);
    integerColumn2.setHeaderColumnName("Stav Šifra");
    integerColumn2.setPreferredWidth(60);
    gridObjekt.getColumnContainer().add(integerColumn2);

    textColumn3.setColumnFilterable(true);
    textColumn3.setColumnName("stavObjektiNaziv");
    textColumn3.setColumnSortable(true);
    textColumn3.setHeaderColumnName("Stav Naziv");
    textColumn3.setPreferredWidth(150);
    gridObjekt.getColumnContainer().add(textColumn3);

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // Besides being bound to the grid as its reload button, this button also runs a clear followed
    // by a reload.
    reloadButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	reloadButton1ActionPerformed(evt);
      }
    });

    jPanel1.add(reloadButton1);
    jPanel1.add(exportButton1);
    jPanel1.add(filterButton1);
    jPanel1.add(navigatorBar1);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(gridObjekt, GroupLayout.PREFERRED_SIZE, 615, GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(gridObjekt, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
        .addContainerGap())
    );

  }

  /**
   * Clearing first removes the old rows before the reload fills the grid again.
   */
  private void reloadButton1ActionPerformed(ActionEvent evt) {
    gridObjekt.clearData();
    gridObjekt.reloadData();
  }



}
