/*
 * Runs batch work over the rows of the dokumenta table that belong to one subject and one document
 * type and fall inside a date range entered on the form: printing each document through a
 * JasperReports template, posting unposted ones through a named stored procedure, or unposting
 * posted ones through another. Each button handler checks a supervisory parameter, copies the form
 * into its ObradaViseDokumenataVO, checks that both dates are set and asks for confirmation. A
 * matching pripremaX method then counts the rows into brojDokumenata, asks again with that count
 * and starts the radnik thread. That thread walks the rows in date and number order, updating
 * labels, a progress bar and an elapsed-time clock, and commits once at the end. The count has to
 * be taken before the loop starts, because the progress arithmetic reads it.
 */
package org.alrorex.isporuke;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

import org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.api.StampacComboDataLocator;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.SpinnerNumberControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.permissions.java.ButtonsAuthorizations;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.java.Consts;

/**
 * Holds the constructor arguments, the shared count and worker thread, and the generated controls;
 * every batch reads its subject, type, dates, printer and copy count from the form's value object
 * rather than from the controls directly.
 */
public class ObradiViseDokumenataPanel extends JPanel {

    /**
     * Form controller built in jBinit with a reference to this panel and attached to the form
     * before the form's mode is switched.
     */
    private ObradiViseDokumenataPanelController panelController = null;
    /**
     * Supplies the printer rows for the stampac combo; it is created once per panel in jBinit.
     */
    private StampacComboDataLocator comboLocatorStampac = null;
    /**
     * Subject id written into the value object by every handler and then used in each count and
     * select; with the no-argument constructor it stays 0.
     */
    private int idSubjekta;
    /**
     * Shown in the top label and in every confirmation text; with the no-argument constructor it
     * stays null.
     */
    private String nazivSubjekta;
    /**
     * Document type id, shown with nazivDokumenta as "id-name" and used in each count and select.
     */
    private int idVrsteDokumenta;
    private String nazivDokumenta;
    /**
     * Row count from the last brojDokumenata, brojDokumenataKnjizi or brojDokumenataRasknjizi
     * call; the second confirmation dialog and the worker's progress arithmetic both read it, and
     * any SQLException during counting leaves it at 0.
     */
    private int brojDokumenata;
    /**
     * broj column of the last row a loop read, shown in labelZavrseno after the loop; it is not
     * reset between runs, so a run with no rows shows the value left by the previous run.
     */
    private String zadnjiBroj;
    /**
     * Background thread of the current batch; each button handler returns at once while it is
     * alive, so this panel runs at most one batch at a time.
     */
    private Thread radnik;
    /**
     * Report template base name; when null or empty the print loop still runs rekapitulacija for
     * each row but prints nothing.
     */
    private String nazivStampa;
    /**
     * Stored procedure called with a dokumenta_id before printing or posting, only for rows whose
     * knjizen is not 1; null or empty skips the call.
     */
    private String nazivRekapitulacija;
    /**
     * Posting procedure called once per unposted row; null or empty makes the posting loop do only
     * rekapitulacija.
     */
    private String nazivKnjizi;
    /**
     * Unposting procedure called once per posted row; null or empty makes the unposting loop only
     * count rows and move the bar.
     */
    private String nazivRasknjizi;
    /**
     * End of the period, bound to the VO property drugiDatum; it is the upper bound of the
     * inclusive BETWEEN in every query.
     */
    private DateControl drugiDatum;
    private Form formObradaViseDokumenata;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JProgressBar jProgressBar1;
    private LabelControl labelControl1;
    private LabelControl labelControl2;
    private LabelControl labelControl3;
    private LabelControl labelKnjizi;
    private LabelControl labelObradjeno;
    private JLabel labelOdabrano;
    private LabelControl labelPreskoceno;
    private LabelControl labelRasknjizi;
    private LabelControl labelStampa;
    private LabelControl labelSubjekt;
    private JLabel labelUtoku;
    private LabelControl labelVd;
    private LabelControl labelZavrseno;
    /**
     * Start of the period, bound to prviDatum; it is the lower bound of the inclusive BETWEEN in
     * every query.
     */
    private DateControl prviDatum;
    /**
     * Bound to the VO property kopija; stampaDokumenta exports each filled report that many times,
     * so 0 prints nothing.
     */
    private SpinnerNumberControl spinnerKopija;
    /**
     * Bound to imeStampaca; the selected name becomes the PrinterName the print exporter looks
     * for.
     */
    private ComboBoxVOControl stampac;
    /**
     * Elapsed-time display, rewritten every second by the Swing timer a batch starts as " mm:ss"
     * in red.
     */
    private LabelControl vreme;

    /**
     * Leaves every id at 0 and every name at null before building the controls, so the labels show
     * those defaults.
     */
    public ObradiViseDokumenataPanel() {
        jBinit();
    }

    /**
     * All fields are assigned before jBinit runs, because jBinit copies them into the labels;
     * calling jBinit first would leave those labels empty or showing null.
     */
    public ObradiViseDokumenataPanel(int idSubjekta, String nazivSubjekta, int idVrsteDokumenta, String nazivDokumenta, String nazivStampa, String nazivRekapitulacija,String nazivKnjizi,String nazivRasknjizi) {
        super();
        this.idSubjekta = idSubjekta;
        this.nazivSubjekta = nazivSubjekta;
        this.idVrsteDokumenta = idVrsteDokumenta;
        this.nazivDokumenta = nazivDokumenta;
        this.nazivStampa = nazivStampa;
        this.nazivRekapitulacija=nazivRekapitulacija;
        this.nazivKnjizi=nazivKnjizi;
        this.nazivRasknjizi=nazivRasknjizi;
        jBinit();
    }
    /**
     * Builds the controls, wires the printer combo and the form controller, fills the labels from
     * the fields, sets up the SR resources and puts the form into INSERT mode, then defers the
     * choice of a default printer to the event queue.
     */
    private void jBinit() {
        // lokalizacija
        Hashtable domains = new Hashtable();
        // Maps language codes to resource XML paths; both entries are added before the
        // XMLResourcesFactory is created from this table.
        Hashtable xmlFiles = new Hashtable();
        Properties p = new Properties();
        // setup resources...
        ButtonsAuthorizations auth = new ButtonsAuthorizations();
        auth.addButtonAuthorization("F1", true, true, true);
        // Creates every control; all the configuration below needs these fields to be non-null.
        initComponents();
        // Draws the bar's percentage as text, so the value set by the loops is readable.
        jProgressBar1.setStringPainted(true);
        comboLocatorStampac = new StampacComboDataLocator();
        // The combo loads its rows through the locator as IzborStampacaLookupVO objects; all
        // columns are hidden first, and only the two columns enabled below are shown.
        stampac.setComboDataLocator(comboLocatorStampac);
        stampac.setComboValueObjectClassName("org.alrorex.VOObjekti.IzborStampacaLookupVO");
        stampac.setAllColumnVisible(false);
        // Copying the selected row's imeStampaca into the form VO's imeStampaca is what lets
        // stampaDokumenta read the chosen printer through vo.getImeStampaca().
        stampac.addCombo2ParentLink("imeStampaca", "imeStampaca");
        stampac.setVisibleColumn("imeStampaca", true);
        stampac.setPreferredWidthColumn("imeStampaca", 200);
        stampac.addCombo2ParentLink("defaultStampac", "defaultStampac");
        stampac.setVisibleColumn("defaultStampac", true);
        stampac.setPreferredWidthColumn("defaultStampac", 50);
        // The controller needs this panel, and the form needs the controller before its mode is
        // set.
        panelController = new ObradiViseDokumenataPanelController(this);
        formObradaViseDokumenata.setFormController(panelController);
        formObradaViseDokumenata.setMode(Consts.READONLY);
        // Example: idVrsteDokumenta 12 and nazivDokumenta "Faktura" give "12-Faktura".
        String prenetDokument = String.valueOf(idVrsteDokumenta)+"-"+nazivDokumenta;
        labelSubjekt.setText(this.nazivSubjekta);
        labelVd.setText(prenetDokument);
        labelStampa.setText(this.nazivStampa);
        labelKnjizi.setText(this.nazivKnjizi);
        labelRasknjizi.setText(this.nazivRasknjizi);
        String noviXmlEn = "xml/Resources_en.xml";
        String noviXmlSr = "xml/Resources_sr.xml";
        xmlFiles.put("EN", noviXmlEn);
        xmlFiles.put("SR", noviXmlSr);
        // Registers the XML resources with an empty domain table; the following line selects the
        // SR entry as the active language.
        new ClientSettings(new org.openswing.swing.internationalization.java.XMLResourcesFactory(xmlFiles, false), domains);
        ClientSettings.getInstance().setLanguage("SR");
        //promenljive postavke
        formObradaViseDokumenata.setMode(Consts.INSERT);
        // default postavljanje stampaca
        SwingUtilities.invokeLater(new Runnable() {
            // Runs after events that are already queued, by which point the combo may have rows.
            // It sets INSERT again and then picks the first row whose text contains "default" at a
            // position after the start, or row 0 when no row does. Example: rows "A" and "B
            // default" select index 1. With no rows nothing is selected.
            @Override
            public void run() {
                formObradaViseDokumenata.setMode(Consts.INSERT);
                if (stampac.getRowCount() > 0) {
                    int j = 0;
                    for (int i = 0; i < stampac.getRowCount(); i++) {
                        // indexOf returns -1 when there is no match and 0 when the match is at the
                        // very start, so the test is only true for text found after the first
                        // character.
                        if (stampac.getValueAt(i).indexOf("default") > 0) {
                            j = i;
                            break;
                        }
                    }
                    stampac.setSelectedIndex(j);
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        formObradaViseDokumenata = new org.openswing.swing.form.client.Form();
        labelControl1 = new org.openswing.swing.client.LabelControl();
        prviDatum = new org.openswing.swing.client.DateControl();
        drugiDatum = new org.openswing.swing.client.DateControl();
        labelSubjekt = new org.openswing.swing.client.LabelControl();
        labelVd = new org.openswing.swing.client.LabelControl();
        labelStampa = new org.openswing.swing.client.LabelControl();
        labelKnjizi = new org.openswing.swing.client.LabelControl();
        labelRasknjizi = new org.openswing.swing.client.LabelControl();
        stampac = new org.openswing.swing.client.ComboBoxVOControl();
        labelControl2 = new org.openswing.swing.client.LabelControl();
        spinnerKopija = new org.openswing.swing.client.SpinnerNumberControl();
        labelControl3 = new org.openswing.swing.client.LabelControl();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        labelObradjeno = new org.openswing.swing.client.LabelControl();
        labelPreskoceno = new org.openswing.swing.client.LabelControl();
        vreme = new org.openswing.swing.client.LabelControl();
        labelZavrseno = new org.openswing.swing.client.LabelControl();
        jProgressBar1 = new javax.swing.JProgressBar();
        labelOdabrano = new javax.swing.JLabel();
        labelUtoku = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();

        // The form builds and binds an ObradaViseDokumenataVO; each control's attribute name below
        // has to match one of its properties for push() to fill that property.
        formObradaViseDokumenata.setVOClassName("org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO");
        // GridBag rows on the form: 0 to 4 hold the subject, document type and the three procedure
        // or template labels, 5 the printer, 6 the copy count, and 7 the period with its two dates
        // in columns 1 and 2.
        formObradaViseDokumenata.setLayout(new java.awt.GridBagLayout());

        labelControl1.setText("Kopija");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelControl1, gridBagConstraints);

        prviDatum.setAttributeName("prviDatum");
        prviDatum.setTextAlignment(SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(prviDatum, gridBagConstraints);

        drugiDatum.setAttributeName("drugiDatum");
        drugiDatum.setTextAlignment(SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(drugiDatum, gridBagConstraints);

        labelSubjekt.setText("Subjekt");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelSubjekt, gridBagConstraints);

        labelVd.setText("Vrsta dokumenta");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelVd, gridBagConstraints);

        labelStampa.setText("Štampa");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelStampa, gridBagConstraints);

        labelKnjizi.setText("Knjiži");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelKnjizi, gridBagConstraints);

        labelRasknjizi.setText("Rasknjiži");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelRasknjizi, gridBagConstraints);

        // Must match the combo link created in jBinit, so the selected printer name lands in the
        // same VO property.
        stampac.setAttributeName("imeStampaca");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(stampac, gridBagConstraints);

        labelControl2.setText("Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelControl2, gridBagConstraints);

        // Fills the VO property kopija, whose value is the export count for each document.
        spinnerKopija.setAttributeName("kopija");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        formObradaViseDokumenata.add(spinnerKopija, gridBagConstraints);

        labelControl3.setText("Štampač");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 0, 0);
        formObradaViseDokumenata.add(labelControl3, gridBagConstraints);

        // Start printing; the handler checks the VISE_STAM parameter and the dates first.
        jButton1.setText("Štampaj");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Start posting; the handler checks the VISE_KNIZ parameter and the dates first.
        jButton2.setText("Knjiži");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        labelObradjeno.setText("Obrađeno");

        labelPreskoceno.setText("Preskočeno");

        vreme.setText("Vreme");

        labelZavrseno.setText("Završeno");

        labelOdabrano.setText("Odabrano");

        labelUtoku.setText("U toku");

        // Start unposting; the handler also requires the user's SYS authorisation.
        jButton3.setText("Rasnjiži");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // The panel stacks the form, then the row of three buttons with the clock, the progress
        // bar, and five status lines (selected, in progress, processed, skipped, finished); only
        // the form is wrapped in GridBag.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButton1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButton2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton3)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(vreme, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 361, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(labelZavrseno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(labelPreskoceno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(labelObradjeno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(formObradaViseDokumenata, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(labelOdabrano))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(labelUtoku)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The vertical order sets the reading order of the status lines under the bar.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(formObradaViseDokumenata, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(vreme, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton3))
                .addGap(18, 18, 18)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(labelOdabrano)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelUtoku)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelObradjeno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelPreskoceno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelZavrseno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Print handler. It returns at once while a batch runs, refuses when VISE_STAM is not 1,
     * copies the form into the VO, requires both dates, shows the subject, type and period for
     * confirmation, and on yes moves on to counting and a second confirmation in pripremaStampe.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (radnik != null && radnik.isAlive()) {
            return;
        }
        //AKO U NADZORU NIJE IMA "VISE_STAM" ne sme se stampati vise dokumenata u isto vreme
        Integer odluka = ParametriNadzor.getIntegerVrednost("VISE_STAM");
        // A null parameter and any value other than 1 both go to the explanatory message in the
        // else branch.
        if (odluka != null && odluka == 1) {
            // push() copies the controls into the VO; without it the dates, printer and copies
            // read below would be stale.
            formObradaViseDokumenata.push();
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            // The subject and type do not come from controls, so they are written into the VO
            // here, and the count and select queries read them from there.
            vo.setSubjektiId(idSubjekta);
            vo.setVrstadokumentaId(idVrsteDokumenta);
            // Both period dates are formatted here for the confirmation text; an empty one gives a
            // message instead.
            if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                OptionPane.showMessageDialog(this, "Unesite oba datuma perioda", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Builds a multi-line summary: id, subject name, "id-name" of the type, then both
            // dates formatted with the default DateFormat.
            String odabrano = String.valueOf(idSubjekta) + "\n" + nazivSubjekta + "\n" + String.valueOf(idVrsteDokumenta) + "-" + nazivDokumenta + "\n" + "Period:" + "\n" + DateFormat.getInstance().format(vo.getPrviDatum()) + "\n" + DateFormat.getInstance().format(vo.getDrugiDatum());
            int izbor = OptionPane.showConfirmDialog(this, odabrano + "\n" + "Da li Štampate dokumenta ?", "Štampa dokumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                pripremaStampe();
            }
        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena" + "\n" + "Grupa SYSTEM promenljiva VISE_STAM" + "\n" + "višestruka štampa" + "\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Posting handler. It follows the same steps as the print handler but is gated by VISE_KNIZ
     * and continues to pripremaKnjizi.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if (radnik != null && radnik.isAlive()) {
            return;
        }
        //AKO U NADZORU NIJE IMA "VISE_KNIZ" ne sme se knjiziti vise dokumenata u isto vreme
        Integer odluka = ParametriNadzor.getIntegerVrednost("VISE_KNIZ");
        if (odluka != null && odluka == 1) {
            formObradaViseDokumenata.push();
            // Read after push(), so it holds the dates just entered.
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            vo.setSubjektiId(idSubjekta);
            vo.setVrstadokumentaId(idVrsteDokumenta);
            // Both dates are needed because the count and select build an inclusive BETWEEN from
            // them.
            if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                OptionPane.showMessageDialog(this, "Unesite oba datuma perioda", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            String odabrano = String.valueOf(idSubjekta) + "\n" + nazivSubjekta + "\n" + String.valueOf(idVrsteDokumenta) + "-" + nazivDokumenta + "\n" + "Period:" + "\n" + DateFormat.getInstance().format(vo.getPrviDatum()) + "\n" + DateFormat.getInstance().format(vo.getDrugiDatum());
            int izbor = OptionPane.showConfirmDialog(this, odabrano + "\n" + "Da li Knjižite dokumenta ?", "Knjiženje doumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (izbor == JOptionPane.YES_OPTION) {
                pripremaKnjizi();
            }
        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena" + "\n" + "Grupa SYSTEM promenljiva VISE_KNIZ" + "\n" + "višestruko knjiženje" + "\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Unposting handler. It is gated first by VISE_RASKN and then by the user's SYS authorisation,
     * which is checked before the VO is read; after the date check and confirmation it continues
     * to pripremaRasknjizi.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (radnik != null && radnik.isAlive()) {
            return;
        }
        //AKO U NADZORU NIJE IMA "VISE_RASKN" ne sme se rasknjizi vise dokumenata u isto vreme
        Integer odluka = ParametriNadzor.getIntegerVrednost("VISE_RASKN");
        if (odluka != null && odluka == 1) {
            formObradaViseDokumenata.push();
            // rasknjizavati moze samo referent sa ovlascenjem SYS
            //ako nema ovlascenje - poruka sa imenom referenta
            if (ovlascenjeRazknjizi()) {
                ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
                vo.setSubjektiId(idSubjekta);
                vo.setVrstadokumentaId(idVrsteDokumenta);
                if (vo.getPrviDatum() == null || vo.getDrugiDatum() == null) {
                    OptionPane.showMessageDialog(this, "Unesite oba datuma perioda", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                String odabrano = String.valueOf(idSubjekta) + "\n" + nazivSubjekta + "\n" + String.valueOf(idVrsteDokumenta) + "-" + nazivDokumenta + "\n" + "Period:" + "\n" + DateFormat.getInstance().format(vo.getPrviDatum()) + "\n" + DateFormat.getInstance().format(vo.getDrugiDatum());
                int izbor = OptionPane.showConfirmDialog(this, odabrano + "\n" + "Da li Rasknjižavate dokumenta ?", "Rasknjižavanje doumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (izbor == JOptionPane.YES_OPTION) {
                    pripremaRasknjizi();
                }
            } else {
                // Names the logged-in user from Konekcija so the refusal identifies who lacked the
                // right.
                OptionPane.showMessageDialog(this, "Referent:..." + Konekcija.uzmiKorisnika() + "\n" + "Nema ovlašćenja" + "\n" + "za rasknjiženje" + "\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            OptionPane.showMessageDialog(this, "U nadzoru nije postavljena" + "\n" + "Grupa SYSTEM promenljiva VISE_RASKN" + "\n" + "višestruko rasknjiženje" + "\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Counts the rows to print, shows that number for a second confirmation, and on yes starts
     * radnik, which wraps stampaDokumenata in a NetBeans progress handle.
     */
    private void pripremaStampe() {
        // da saznamo koliko stampamo dokumenata
        brojDokumenata();
        // The count shown here is the same brojDokumenata that the worker later uses for the bar;
        // with 0 the user can still confirm, and the loop then finds no rows.
        int izbor = OptionPane.showConfirmDialog(this, "Broj odabranih dokumenata:" + brojDokumenata + "\nDa li Štampate dokumenta ?", "Štampa dokumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (izbor == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {
                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    // Shows a progress entry in the platform's status area while stampaDokumenata
                    // runs; finish() is called once it returns.
                    ProgressHandle p = ProgressHandleFactory.createHandle("Štampa dokumenta", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Štampa dokumenata...");
                    // f-ja koja se odvija u posebnom thread u
                    stampaDokumenata();
                    p.finish();
                }
            };
            // radnik is assigned before start, so a later click sees the live thread through
            // isAlive() and is ignored.
            radnik = new Thread(run);
            radnik.start();
        }
    }

    /**
     * Uses the same subject, type and inclusive BETWEEN date range as the print select, with no
     * posted filter, so the count covers the same rows. On SQLException brojDokumenata is 0.
     */
    private void brojDokumenata() {
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            String query = "SELECT count(*) FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "'";
            ResultSet rset = stmt.executeQuery(query);
            // count(*) returns one row even when nothing matches, so the value is 0 in that case.
            if (rset.next()) {
                brojDokumenata = rset.getInt(1);
            } else {
                brojDokumenata = 0;
            }
        } catch (SQLException ex) {
            brojDokumenata = 0;
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Print loop run on radnik. It starts the clock, prepares the bar from brojDokumenata, selects
     * the matching rows ordered by date and then by broj left-padded to 20 characters, and for
     * each row optionally runs rekapitulacija and prints. It commits after the last row; any
     * SQLException skips the commit and the final labels.
     */
    private void stampaDokumenata() {
        Timer tim = null;
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            NumberFormat format = NumberFormat.getNumberInstance();
            // Two minimum digits give values such as "02" and "05" for the clock text.
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            vreme.setForeground(Color.red);
            vreme.setFont(new Font("Tahoma", Font.PLAIN, 14));
            // Fires every 1000 ms. Example: 125000 ms elapsed gives minutes 125000/60000 = 2 and
            // seconds (125000 % 60000)/1000 = 5, shown as " 02:05".
            tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) (((temp - start) / (1000 * 60)));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // Zero initial delay makes the clock show 00:00 at once instead of after the first
            // second.
            tim.setInitialDelay(0);
            tim.start();
            jProgressBar1.setValue(0);
            int procenat = 0;
            int ukupniProcenat = 0;
            int umnozak = 1;
            // Fewer than 100 documents skip the per-step threshold. umnozak marks this case: after
            // each row the bar shows the share of the rows done.
            if (brojDokumenata < 100) {
                umnozak = 2;
            } else {
                // Example: 1000 documents give procenat 10 and a first threshold of 10; the bar
                // then steps at rows 11, 21, ... 991, which is 99 steps.
                procenat = brojDokumenata / 100;
                ukupniProcenat = procenat;
            }
            int i = 0;
            String progText = "Odabrano : " + brojDokumenata;
            labelOdabrano.setText(progText);
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            // Same filter as the count query, so brojDokumenata matches the number of rows this
            // loop reads, unless rows change between the two queries.
            String query = "SELECT dokumenta.dokumenta_id, dokumenta.broj, dokumenta.knjizen FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "' ORDER BY dokumenta.datum, lpad(dokumenta.broj,20)";
            ResultSet rset = stmt.executeQuery(query);
            // Column 1 is dokumenta_id, 2 is broj and 3 is knjizen; the loop reads them by
            // position.
            while (rset.next()) {
                i++;
                progText = "U toku : " + i;
                labelUtoku.setText(progText);
                // rekapitulacija samo za dokumenta koja nisu knjizena
                if (nazivRekapitulacija != null && nazivRekapitulacija.length() != 0 && rset.getInt(3) != 1) {
                    // The procedure name is placed directly into the JDBC call escape, and the
                    // only argument is the document id.
                    try (CallableStatement call = Konekcija.uzmiKonekciju().prepareCall("{call " + nazivRekapitulacija + "(?)}")) {
                        call.setInt(1, rset.getInt(1));
                        call.executeQuery();
                    }
                }
                // prvo rekapitulacija pa tek onda stampa
                if (nazivStampa != null && nazivStampa.length() != 0) {
                    // knjizen is forwarded so the report receives the document's posted state.
                    stampaDokumenta(rset.getInt(1), rset.getInt(3));
                }
                // Threshold stepping for the 100-or-more case; each step moves ukupniProcenat on
                // by procenat.
                if (i > ukupniProcenat) {
                    int hVal = jProgressBar1.getValue();
                    jProgressBar1.setValue(hVal + 1);
                    ukupniProcenat += procenat;
                }
                zadnjiBroj = rset.getString(2);
                if (umnozak > 1) {
                    // Share of rows done: for example, row 10 of 40 gives 10*100/40 = 25. Math.max
                    // keeps the divisor at least i, which avoids division by zero when the count
                    // was 0 and caps the value at 100 when more rows arrive than were counted.
                    jProgressBar1.setValue(i * 100 / Math.max(brojDokumenata, i));
                }
            } // while
            // One commit after the whole loop covers the work done by every procedure call on the
            // connection that uzmiKonekciju returns.
            Konekcija.uzmiKonekciju().commit();
            progText = "Obrađeno : " + i;
            labelObradjeno.setText(progText);
            progText = "Završeno poslednji broj: " + zadnjiBroj;
            labelZavrseno.setText(progText);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // The clock stops when the whole loop has finished, or failed.
            if (tim != null) {
                tim.stop();
            }
        }
    }

    /**
     * Prints one document. It decides the stampamasa flag from STAM_MASA, loads and compiles the
     * template named by nazivStampa, fills it over the shared connection with the subject,
     * document and flags, and sends it kopija times to the chosen printer on A4 with no dialogs.
     * JRException and IOException are logged and do not propagate, so the batch goes on with the
     * next row.
     */
    private void stampaDokumenta(int idDokumenta, int knjizen) {
        ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
        try {
            // DA LI SE STAMPA MASA - IZ NADZORA
            Integer masaTezina = ParametriNadzor.getIntegerVrednost("STAM_MASA");
            Integer stampaMasa;
            // Null or 0 disables the mass printout; any other value passes 1 to the report.
            if (masaTezina == null || masaTezina == 0) {
                stampaMasa = 0;
            } else {
                stampaMasa = 1;
            }
            JRGzipVirtualizer virtualizer = null;
            InputStream reportTemplate = null;
            try {
                // Report pages are kept gzip-compressed once more than 2 are held in memory.
                // Cleanup in the finally block removes them, and closes the template, even when
                // compile, fill or export fails.
                virtualizer = new JRGzipVirtualizer(2);
                // Example: nazivStampa "faktura" loads report/templates/dokumenta/faktura.jrxml;
                // the template is compiled again for every document.
                reportTemplate = RetreiveFileStream.getFileStream("report/templates/dokumenta/" + nazivStampa + ".jrxml");
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("subjekt", vo.getSubjektiId());
                params.put("dokument", idDokumenta);
                params.put("knjizen", knjizen);
                // Passes the constant 1 to the template's stampanaloga parameter on every print.
                params.put("stampanaloga", new Integer(1));
                params.put("stampamasa", stampaMasa);
                params.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
                // Directory paths resolved through RetreiveFileStream, given to the template as
                // SUBREPORT_DIR and LOGO_DIR.
                String subreport = RetreiveFileStream.getSubReport("report/templates/subreport/");
                params.put("SUBREPORT_DIR", subreport);
                String logoDir = RetreiveFileStream.getSubReport("report/logo/");
                params.put("LOGO_DIR", logoDir);
                JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
                PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
                printRequestAttributeSet.add(MediaSizeName.ISO_A4);
                PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
                // The printer is chosen by the exact name copied from the combo into the VO.
                printServiceAttributeSet.add(new PrinterName(vo.getImeStampaca(), null));
                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
                // Each pass exports the same filled report again, producing one printed copy per
                // pass.
                for (int i = 0; i < vo.getKopija(); i++) {
                    exporter.exportReport();
                }
            } finally {
                if (virtualizer != null) {
                    virtualizer.cleanup();
                }
                if (reportTemplate != null) {
                    reportTemplate.close();
                }
            }
        } catch (JRException | IOException ex) {
            Logger.getLogger(ObradiViseDokumenataPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Counts unposted rows, asks for a second confirmation with that number, and on yes starts
     * radnik running knjizenjeDokumenata inside a progress handle.
     */
    private void pripremaKnjizi() {
        brojDokumenataKnjizi();
        int izbor = OptionPane.showConfirmDialog(this, "Broj odabranih dokumenata:" + brojDokumenata + "\nDa li Knjižite dokumenta ?", "Knjiženje dokumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (izbor == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {
                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createHandle("Štampa dokumenta", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Štampa dokumenata...");
                    // f-ja koja se odvija u posebnom thread u
                    knjizenjeDokumenata();
                    p.finish();
                }
            };
            // Assigned before start so the handlers' isAlive check blocks a second batch.
            radnik = new Thread(run);
            radnik.start();
        }
    }

    /**
     * Counts only rows with knjizen = 0, the same filter the posting select uses, so the bar and
     * the "Odabrano" line match what the loop reads.
     */
    private void brojDokumenataKnjizi() {
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            String query = "SELECT count(*) FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.knjizen = 0 AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "'";
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                brojDokumenata = rset.getInt(1);
            } else {
                brojDokumenata = 0;
            }
        } catch (SQLException ex) {
            brojDokumenata = 0;
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Posting loop on radnik. It has the same clock, bar and commit handling as the print loop,
     * but it reads only unposted rows and calls the posting procedure for each one.
     */
    private void knjizenjeDokumenata() {
        Timer tim = null;
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            vreme.setForeground(Color.red);
            vreme.setFont(new Font("Tahoma", Font.PLAIN, 14));
            tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) (((temp - start) / (1000 * 60)));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            jProgressBar1.setValue(0);
            int procenat = 0;
            int ukupniProcenat = 0;
            int umnozak = 1;
            if (brojDokumenata < 100) {
                umnozak = 2;
            } else {
                procenat = brojDokumenata / 100;
                ukupniProcenat = procenat;
            }
            int i = 0;
            String progText = "Odabrano : " + brojDokumenata;
            labelOdabrano.setText(progText);
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            // Selecting knjizen = 0 means every row read passes the rekapitulacija test below
            // whenever a procedure name is set.
            String query = "SELECT dokumenta.dokumenta_id, dokumenta.broj, dokumenta.knjizen FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.knjizen = 0" + " AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "' ORDER BY dokumenta.datum, lpad(dokumenta.broj,20)";
            ResultSet rset = stmt.executeQuery(query);
            while (rset.next()) {
                i++;
                progText = "U toku : " + i;
                labelUtoku.setText(progText);
                // rekapitulacija samo za dokumenta koja nisu knjizena
                if (nazivRekapitulacija != null && nazivRekapitulacija.length() != 0 && rset.getInt(3) != 1) {
                    try (CallableStatement call = Konekcija.uzmiKonekciju().prepareCall("{call " + nazivRekapitulacija + "(?)}")) {
                        call.setInt(1, rset.getInt(1));
                        call.executeQuery();
                    }
                }
                // prvo rekapitulacija pa tek onda knjizenje
                if (nazivKnjizi != null && nazivKnjizi.length() != 0) {
                    // The posting procedure gets the document id as its only argument; its changes
                    // take effect with the commit after the loop.
                    try (CallableStatement call = Konekcija.uzmiKonekciju().prepareCall("{call " + nazivKnjizi + "(?)}")) {
                        call.setInt(1, rset.getInt(1));
                        // procedura knjizi dokument
                        call.executeQuery();
                    }
                }
                // The same threshold and share arithmetic as the print loop, worked there for 40
                // and 1000 documents.
                if (i > ukupniProcenat) {
                    int hVal = jProgressBar1.getValue();
                    jProgressBar1.setValue(hVal + 1);
                    ukupniProcenat += procenat;
                }
                zadnjiBroj = rset.getString(2);
                if (umnozak > 1) {
                    jProgressBar1.setValue(i * 100 / Math.max(brojDokumenata, i));
                }
            } // while
            // One commit after the loop; an SQLException from any row lands in the catch, skipping
            // this line and the final labels.
            Konekcija.uzmiKonekciju().commit();
            progText = "Obrađeno : " + i;
            labelObradjeno.setText(progText);
            progText = "Završeno poslednji broj: " + zadnjiBroj;
            labelZavrseno.setText(progText);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            if (tim != null) {
                tim.stop();
            }
        }
    }

    /**
     * Counts posted rows, asks for a second confirmation with that number, and on yes starts
     * radnik running rasKnjizenjeDokumenata.
     */
    private void pripremaRasknjizi() {
        brojDokumenataRasknjizi();
        int izbor = OptionPane.showConfirmDialog(this, "Broj odabranih dokumenata:" + brojDokumenata + "\nDa li Rasknjižavate dokumenta ?", "Rasknjiženje dokumenata", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (izbor == JOptionPane.YES_OPTION) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    Cancellable clb = new Cancellable() {
                        @Override
                        public boolean cancel() {
                            throw new UnsupportedOperationException("Not supported yet.");
                        }
                    };
                    ProgressHandle p = ProgressHandleFactory.createHandle("Štampa dokumenta", clb);
                    p.start();
                    StatusDisplayer.getDefault().setStatusText("Štampa dokumenata...");
                    // f-ja koja se odvija u posebnom thread u
                    rasKnjizenjeDokumenata();
                    p.finish();
                }
            };
            // Same worker field as the other batches, so print, post and unpost runs cannot
            // overlap from this panel.
            radnik = new Thread(run);
            radnik.start();

        }
    }

    /**
     * Counts only rows with knjizen = 1, the same filter the unposting select uses.
     */
    private void brojDokumenataRasknjizi() {
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            String query = "SELECT count(*) FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.knjizen = 1 AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "'";
            ResultSet rset = stmt.executeQuery(query);
            if (rset.next()) {
                brojDokumenata = rset.getInt(1);
            } else {
                brojDokumenata = 0;
            }
        } catch (SQLException ex) {
            brojDokumenata = 0;
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Unposting loop on radnik. It reads posted rows in date and number order and calls the
     * unposting procedure for each; unlike the other two loops it runs no rekapitulacija.
     */
    private void rasKnjizenjeDokumenata() {
        Timer tim = null;
        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            vreme.setForeground(Color.red);
            vreme.setFont(new Font("Tahoma", Font.PLAIN, 14));
            tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) (((temp - start) / (1000 * 60)));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            jProgressBar1.setValue(0);
            int procenat = 0;
            int ukupniProcenat = 0;
            int umnozak = 1;
            if (brojDokumenata < 100) {
                umnozak = 2;
            } else {
                procenat = brojDokumenata / 100;
                ukupniProcenat = procenat;
            }
            int i = 0;
            String progText = "Odabrano : " + brojDokumenata;
            labelOdabrano.setText(progText);
            ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) formObradaViseDokumenata.getVOModel().getValueObject();
            // knjizen = 1 limits the loop to posted rows, matching brojDokumenataRasknjizi.
            String query = "SELECT dokumenta.dokumenta_id, dokumenta.broj, dokumenta.knjizen FROM dokumenta WHERE dokumenta.subjekti_id = " + vo.getSubjektiId() + " AND dokumenta.vrstadokumenta_id = " + vo.getVrstadokumentaId() + " AND dokumenta.knjizen = 1" + " AND dokumenta.datum BETWEEN '" + vo.getPrviDatum() + "' AND '" + vo.getDrugiDatum() + "' ORDER BY dokumenta.datum, lpad(dokumenta.broj,20)";
            ResultSet rset = stmt.executeQuery(query);
            while (rset.next()) {
                i++;
                progText = "U toku : " + i;
                labelUtoku.setText(progText);
                // When no procedure name is set the loop only counts rows and moves the bar, and
                // then commits.
                if (nazivRasknjizi != null && nazivRasknjizi.length() != 0) {
                    try (CallableStatement call = Konekcija.uzmiKonekciju().prepareCall("{call " + nazivRasknjizi + "(?)}")) {
                        call.setInt(1, rset.getInt(1));
                        // procedura rasknjizava dokument
                        call.executeQuery();
                    }
                }
                // Bar updates use the same arithmetic as the print loop.
                if (i > ukupniProcenat) {
                    int hVal = jProgressBar1.getValue();
                    jProgressBar1.setValue(hVal + 1);
                    ukupniProcenat += procenat;
                }
                zadnjiBroj = rset.getString(2);
                if (umnozak > 1) {
                    jProgressBar1.setValue(i * 100 / Math.max(brojDokumenata, i));
                }
            } // while
            // Commits after the last row, so the unposting procedure's changes take effect
            // together.
            Konekcija.uzmiKonekciju().commit();
            progText = "Obrađeno : " + i;
            labelObradjeno.setText(progText);
            progText = "Završeno poslednji broj: " + zadnjiBroj;
            labelZavrseno.setText(progText);
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            if (tim != null) {
                tim.stop();
            }
        }
    }

    /**
     * Returns true only when the referent row whose naziv equals the logged-in user name has
     * ovlascenje_rasknjizi equal to SYS, ignoring case and surrounding spaces, so " sys " also
     * passes. No matching row, a null ovlascenje_rasknjizi or an SQLException gives false. With
     * several matching rows only the first counts.
     */
    public boolean ovlascenjeRazknjizi() {
        boolean tacno = false;
        // referent ima ovlascenje za rasknjizavanje ako mu je ovlascenje_rasknjizi SYS
        String query = "SELECT referenti.referenti_id,referenti.ovlascenje_rasknjizi FROM referenti WHERE referenti.naziv = ?";
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(query)) {
            // The user name is bound as a parameter, so it is compared exactly with
            // referenti.naziv.
            stmt.setString(1, Konekcija.uzmiKorisnika());
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                if (rset.getString(2) != null && rset.getString(2).toUpperCase().trim().equals("SYS")) {
                    tacno = true;
                } else {
                    tacno = false;
                }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return tacno;
    }
}
