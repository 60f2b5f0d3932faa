/*
 * Builds the header screen of a delivery document: an OpenSwing Form bound to DokumentaVO with
 * combos for subject, kind and object, fields for number and date, the form's standard buttons, a
 * row of action buttons, and a scroll pane for the document panel. jBinit first creates the
 * controls, then wires the combo locators and links, loads the subject and kind items, creates the
 * IsporukaZaglavljeDetaljFrameController, gives it to the form and switches the form to insert
 * mode. Every action button and Enter on the number field call that controller. The getters expose
 * the form, its value object, the buttons, the object combo with its locator, and the scroll pane.
 */
package org.alrorex.isporuke;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektReferentComboDataLocator;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.util.java.Consts;

/**
 * Header screen of a delivery document: subject, kind, object, number and date, the buttons of
 * the document actions, and below them the panel of the open document (klasa_ekran).
 */
public class IsporukaZaglavljeFrame extends JPanel {

  /**
   * It is created only at the end of jBinit, but the listeners and lambdas read this field when an
   * event fires, not when they are built, so they reach the finished controller.
   */
  private IsporukaZaglavljeDetaljFrameController zaglavljeController = null;
  /**
   * Kept as a field so its subject and fixed object can be changed after the combo is wired;
   * loadData reads them again on each call.
   */
  private ObjektReferentComboDataLocator objektComboLocator = null;

  private Form formZaglavlje;
  private ComboBoxVOControl subjekt;
  private ComboBoxVOControl vrstaDokumenta;
  private ComboBoxVOControl objekt;
  private TextControl broj;
  private DateControl datum;
  private InsertButton insertButton;
  private EditButton editButton;
  private DeleteButton deleteButton;
  private SaveButton saveButton;
  private ReloadButton reloadButton;
  private JLabel poruka;
  private JScrollPane klasaEkran;

  public IsporukaZaglavljeFrame() {
    jBinit();
  }

  private void jBinit() {
    // The controls must exist before the locators, links and column settings below are applied to
    // them.
    initComponents();

    // Subjects: the combo VO is DokumentaVO itself, so each link copies a property of the same name.
    subjekt.setComboDataLocator(new ItemsDataLocator() {
      public Response loadData(Class valueObjectType) {
        return ucitajSubjekte();
      }
    });
    subjekt.setComboValueObjectClassName("org.alrorex.VOObjekti.robadokumenta.DokumentaVO");
    subjekt.setAllColumnVisible(false);
    // subjektiId is the attribute the combo is bound to, and kratakNaziv is copied as well, so the
    // header's value object also carries the short name.
    subjekt.addCombo2ParentLink("subjektiId", "subjektiId");
    subjekt.addCombo2ParentLink("kratakNaziv", "kratakNaziv");
    // All columns are hidden first, so only the code and short name are shown, while the bound id
    // stays hidden.
    subjekt.setVisibleColumn("subjektiSifra", true);
    subjekt.setPreferredWidthColumn("subjektiSifra", 40);
    subjekt.setVisibleColumn("kratakNaziv", true);
    subjekt.setPreferredWidthColumn("kratakNaziv", 150);

    // Delivery kinds: the links bring the kind's settings into the header, because izabranBroj
    // checks klasaEkran before the header is saved. The fixed object is not linked (a kind without
    // one would clear the chosen object): the controller's validateControl filters the object
    // combo by it and selects its first row.
    vrstaDokumenta.setComboDataLocator(new ItemsDataLocator() {
      public Response loadData(Class valueObjectType) {
        return ucitajVrsteIsporuke();
      }
    });
    vrstaDokumenta.setComboValueObjectClassName("org.alrorex.VOObjekti.robadokumenta.DokumentaVO");
    vrstaDokumenta.setAllColumnVisible(false);
    vrstaDokumenta.addCombo2ParentLink("vrstaDokumentaId", "vrstaDokumentaId");
    vrstaDokumenta.addCombo2ParentLink("nazivDokumenta", "nazivDokumenta");
    // The status and the settings through rasknjizenje arrive already resolved against the
    // document type by ucitajVrsteIsporuke.
    vrstaDokumenta.addCombo2ParentLink("statusDokumenta", "statusDokumenta");
    vrstaDokumenta.addCombo2ParentLink("klasaEkran", "klasaEkran");
    vrstaDokumenta.addCombo2ParentLink("stampa", "stampa");
    vrstaDokumenta.addCombo2ParentLink("rekapitulacija", "rekapitulacija");
    vrstaDokumenta.addCombo2ParentLink("knjizenje", "knjizenje");
    vrstaDokumenta.addCombo2ParentLink("rasknjizenje", "rasknjizenje");
    // Unlike the subject combo, the kind's id is one of the shown columns.
    vrstaDokumenta.setVisibleColumn("vrstaDokumentaId", true);
    vrstaDokumenta.setPreferredWidthColumn("vrstaDokumentaId", 40);
    vrstaDokumenta.setVisibleColumn("nazivDokumenta", true);
    vrstaDokumenta.setPreferredWidthColumn("nazivDokumenta", 170);

    // Objects of the subject that the user's referent may use; the subject is set when it is chosen.
    objektComboLocator = new ObjektReferentComboDataLocator();
    // The user name is read once, when the screen is built. The subject is left at 0 here, so the
    // object query matches nothing until a subject is set.
    objektComboLocator.setKorisnik(Konekcija.uzmiKorisnika());
    objekt.setComboDataLocator(objektComboLocator);
    objekt.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");
    objekt.setAllColumnVisible(false);
    // Only the id and name are copied into the header; vrsta, code and cenaprenos stay in the
    // combo's own value object.
    objekt.addCombo2ParentLink("objektiId", "objektiId");
    objekt.addCombo2ParentLink("objektiNaziv", "objektiNaziv");
    objekt.setVisibleColumn("objektiSifra", true);
    objekt.setPreferredWidthColumn("objektiSifra", 40);
    objekt.setVisibleColumn("objektiNaziv", true);
    objekt.setPreferredWidthColumn("objektiNaziv", 150);

    // Loaded now, so a header read later shows its subject and kind.
    subjekt.reloadItems();
    vrstaDokumenta.reloadItems();

    // The controller receives this frame, so it can be built only now, once every control, link
    // and locator exists.
    zaglavljeController = new IsporukaZaglavljeDetaljFrameController(this);
    formZaglavlje.setFormController(zaglavljeController);
    // A new header is started at once: the user chooses subject, kind and object, and Enter on
    // the number opens or saves the document.
    formZaglavlje.setMode(Consts.INSERT);
  }

  private void initComponents() {
    formZaglavlje = new Form();
    subjekt = new ComboBoxVOControl();
    vrstaDokumenta = new ComboBoxVOControl();
    objekt = new ComboBoxVOControl();
    broj = new TextControl();
    datum = new DateControl();
    insertButton = new InsertButton();
    editButton = new EditButton();
    deleteButton = new DeleteButton();
    saveButton = new SaveButton();
    reloadButton = new ReloadButton();
    poruka = new JLabel("Poruka");
    klasaEkran = new JScrollPane();

    // Each attribute name set below must be a property of DokumentaVO, the class the form binds
    // its controls to.
    formZaglavlje.setVOClassName("org.alrorex.VOObjekti.robadokumenta.DokumentaVO");
    formZaglavlje.setInsertButton(insertButton);
    formZaglavlje.setEditButton(editButton);
    formZaglavlje.setDeleteButton(deleteButton);
    formZaglavlje.setSaveButton(saveButton);
    formZaglavlje.setReloadButton(reloadButton);
    formZaglavlje.setLayout(new GridBagLayout());

    // These attribute names tie each control to the same-named DokumentaVO property that the combo
    // links above write to.
    subjekt.setAttributeName("subjektiId");
    vrstaDokumenta.setAttributeName("vrstaDokumentaId");
    objekt.setAttributeName("objektiId");
    broj.setAttributeName("broj");
    datum.setAttributeName("datum");
    // Enter on the number opens the existing document or saves the new header.
    broj.addKeyListener(new KeyAdapter() {
      // Only Enter is handled; all other keys are left to the text control.
      public void keyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
          zaglavljeController.izabranBroj();
        }
      }
    });

    // Fields use even columns 0 to 8 because each one takes two grid columns: for example, Objekt
    // puts its label in column 4 and its combo in column 5.
    dodajPolje("Subjekt", subjekt, 0, 170);
    dodajPolje("Vrsta dokumenta", vrstaDokumenta, 2, 200);
    dodajPolje("Objekt", objekt, 4, 170);
    dodajPolje("Broj", broj, 6, 80);
    dodajPolje("Datum", datum, 8, 100);

    // The form's own buttons, then a spacer and the message label, all in one left-aligned row.
    JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    jPanel1.add(insertButton);
    jPanel1.add(editButton);
    jPanel1.add(deleteButton);
    jPanel1.add(saveButton);
    jPanel1.add(reloadButton);
    jPanel1.add(new JLabel("   "));
    jPanel1.add(poruka);

    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    // Each lambda reads zaglavljeController when it is clicked, not when it is created.
    jPanel2.add(dugme("Pregled", evt -> zaglavljeController.prikaziKalkulacije()));
    jPanel2.add(dugme("Novi dokument", evt -> zaglavljeController.otvoriNoviDokument()));
    jPanel2.add(dugme("Rekapitulacija", evt -> zaglavljeController.rekapitulacija()));
    jPanel2.add(dugme("Knjiženje", evt -> zaglavljeController.knjizenje()));
    jPanel2.add(dugme("Rasknjiženje", evt -> zaglavljeController.rasknjizenje()));
    jPanel2.add(dugme("Status", evt -> zaglavljeController.prikaziStatusDokumenta()));
    jPanel2.add(dugme("Kontrola objekta", evt -> zaglavljeController.kontrolaObjekta()));
    jPanel2.add(dugme("Više dokumenata", evt -> zaglavljeController.obradaViseDokumenata()));
    jPanel2.add(dugme("Pročitaj ponovo", evt -> zaglavljeController.procitajPonovoDokument()));

    // The button rows sit above and below the form inside one block.
    JPanel gornji = new JPanel(new BorderLayout());
    gornji.add(jPanel1, BorderLayout.NORTH);
    gornji.add(formZaglavlje, BorderLayout.CENTER);
    gornji.add(jPanel2, BorderLayout.SOUTH);

    // The document panel opens in the scroll pane below the header.
    setLayout(new BorderLayout());
    // The block is placed in NORTH and keeps its preferred height, and the document scroll pane in
    // CENTER takes all remaining space.
    add(gornji, BorderLayout.NORTH);
    add(klasaEkran, BorderLayout.CENTER);
  }

  /**
   * Label in column x and the bound control in column x + 1 of the form's single row.
   */
  private void dodajPolje(String naziv, Component kontrola, int x, int sirina) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = 0;
    gbc.insets = new Insets(2, 6, 2, 2);
    // The label is right-aligned so that it sits next to its control in the following column.
    gbc.anchor = GridBagConstraints.LINE_END;
    formZaglavlje.add(new JLabel(naziv), gbc);
    // Only the width is forced; the height stays the control's own preferred height. For example,
    // Subjekt becomes 170 pixels wide.
    kontrola.setPreferredSize(new Dimension(sirina, kontrola.getPreferredSize().height));
    gbc = new GridBagConstraints();
    gbc.gridx = x + 1;
    gbc.gridy = 0;
    gbc.insets = new Insets(2, 0, 2, 2);
    // The control is left-aligned against its label, with no left inset.
    gbc.anchor = GridBagConstraints.LINE_START;
    formZaglavlje.add(kontrola, gbc);
  }

  private JButton dugme(String tekst, ActionListener akcija) {
    JButton dugme = new JButton(tekst);
    dugme.addActionListener(akcija);
    return dugme;
  }

  /**
   * Items of the subject combo.
   */
  private Response ucitajSubjekte() {
    // Reads every subject without any filter, ordered by code.
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(
        "SELECT subjekti.subjekti_id,subjekti.subjekti_sifra,subjekti.kratak_naziv FROM subjekti ORDER BY subjekti.subjekti_sifra")) {
      ResultSet rset = stmt.executeQuery();
      ArrayList list = new ArrayList();
      while (rset.next()) {
        DokumentaVO vo = new DokumentaVO();
        vo.setSubjektiId(rset.getInt(1));
        vo.setSubjektiSifra(rset.getInt(2));
        vo.setKratakNaziv(rset.getString(3));
        list.add(vo);
      }
      rset.close();
      return new VOListResponse(list, false, list.size());
    } catch (SQLException ex) {
      // The combo gets an ErrorResponse with the driver's message instead of an exception.
      return new ErrorResponse(ex.getMessage());
    } finally {
      // This runs after both success and failure, and only after try-with-resources has already
      // closed the statement.
      Konekcija.zavrsiCitanje();
    }
  }

  /**
   * Items of the kind combo: delivery kinds only (tip_dokumenta.vrsta = 2). Each setting falls
   * back to the document type's column as the controller's loadData does: klasa_ekran, stampa and
   * rekapitulacija when empty after trim, knjizenje and rasknjizenje when empty.
   */
  private Response ucitajVrsteIsporuke() {
    // Each setting keeps the kind's own value unless that value is null or empty. For example, a
    // stampa of two spaces trims to length 0 and falls back to tip_dokumenta.stampa, while a
    // knjizenje of two spaces has length 2 and is kept. The inner join drops kinds without a
    // matching tip_dokumenta row.
    try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(
          "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.naziv,vrstadokumenta.status,"
          + "(case when (vrstadokumenta.klasa_ekran is null or char_length(trim(vrstadokumenta.klasa_ekran)) = 0)"
          + " then tip_dokumenta.klasa_ekran else vrstadokumenta.klasa_ekran end),"
          + "(case when (vrstadokumenta.stampa is null or char_length(trim(vrstadokumenta.stampa)) = 0)"
          + " then tip_dokumenta.stampa else vrstadokumenta.stampa end),"
          + "(case when (vrstadokumenta.rekapitulacija is null or char_length(trim(vrstadokumenta.rekapitulacija)) = 0)"
          + " then tip_dokumenta.rekapitulacija else vrstadokumenta.rekapitulacija end),"
          + "(case when (vrstadokumenta.knjizenje is null or char_length(vrstadokumenta.knjizenje) = 0)"
          + " then tip_dokumenta.knjizenje else vrstadokumenta.knjizenje end),"
          + "(case when (vrstadokumenta.rasknjizenje is null or char_length(vrstadokumenta.rasknjizenje) = 0)"
          + " then tip_dokumenta.rasknjizenje else vrstadokumenta.rasknjizenje end)"
          + " FROM vrstadokumenta, tip_dokumenta WHERE vrstadokumenta.tip_dokumenta = tip_dokumenta.tip_dokumenta"
          + " AND tip_dokumenta.vrsta = ? ORDER BY vrstadokumenta.vrstadokumenta_id")) {
      // The single parameter selects the type group 2.
      stmt.setInt(1, 2);
      ResultSet rset = stmt.executeQuery();
      ArrayList list = new ArrayList();
      while (rset.next()) {
        DokumentaVO vo = new DokumentaVO();
        vo.setVrstaDokumentaId(rset.getInt(1));
        vo.setNazivDokumenta(rset.getString(2));
        vo.setStatusDokumenta(rset.getString(3));
        vo.setKlasaEkran(rset.getString(4));
        vo.setStampa(rset.getString(5));
        vo.setRekapitulacija(rset.getString(6));
        vo.setKnjizenje(rset.getString(7));
        vo.setRasknjizenje(rset.getString(8));
        list.add(vo);
      }
      rset.close();
      return new VOListResponse(list, false, list.size());
    } catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    } finally {
      Konekcija.zavrsiCitanje();
    }
  }

  public Form getFormZaglavlje() {
    return formZaglavlje;
  }

  /**
   * The live value object of the header form.
   */
  public DokumentaVO getDokumentaVO() {
    // This returns the form's own model object rather than a copy, so changes made through it are
    // seen by the form at once.
    return (DokumentaVO) formZaglavlje.getVOModel().getValueObject();
  }

  public void setDokumentaId(int dokumentaId) {
    // The id is written straight into the form's value object, so calling setDokumentaId and then
    // reloadZaglavlje is the order that loads a chosen document.
    getDokumentaVO().setDokumentaId(dokumentaId);
  }

  /**
   * Reads the header of the document whose id is in the form's value object.
   */
  public void reloadZaglavlje() {
    formZaglavlje.reload();
  }

  public IsporukaZaglavljeDetaljFrameController getZaglavljeController() {
    return zaglavljeController;
  }

  public JLabel getPoruka() {
    return poruka;
  }

  public EditButton getEditButtonZaglavlje() {
    return editButton;
  }

  public DeleteButton getDeleteButtonZaglavlje() {
    return deleteButton;
  }

  public InsertButton getInsertButtonZaglavlje() {
    return insertButton;
  }

  public DateControl getDatum() {
    return datum;
  }

  public TextControl getBroj() {
    return broj;
  }

  /**
   * Exposed together with its locator, so a caller can change the locator's subject or fixed
   * object and then reload the combo's items.
   */
  public ComboBoxVOControl getObjektCombo() {
    return objekt;
  }

  public ObjektReferentComboDataLocator getObjektComboLocator() {
    return objektComboLocator;
  }

  /**
   * This is the scroll pane below the header where the document panel is placed.
   */
  public JScrollPane getKlasaEkran() {
    return klasaEkran;
  }

}
