/*
 * Builds and runs the Swing panel for one delivery document. The panel has three outer tabs:
 * header with items, an overview grid of documents, and a free-text description. jBinit first
 * calls initComponents to create and lay out every control. It then attaches the OpenSwing form
 * and grid controllers, the value domains and the language settings, links the item form to the
 * item grid, and queues loading of the header on the event thread. Key and focus handlers step the
 * user through the fields in entry order and save on Enter. The two print actions run on their own
 * thread: they recapitulate an unbooked document, compile and fill a JasperReports template over
 * the shared connection, let the user choose between preview and direct print, and always commit
 * the connection at the end.
 */
package org.alrorex.isporuke.isporuka;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO;
import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranGridVO;
import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaVO;
import org.alrorex.VOObjekti.robadokumenta.DokumentaOpisVO;
import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.api.DrzaveComboDataLocator;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ObjektReferentComboDataLocator;
import org.alrorex.api.OznakeValutaComboDataLocator;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.api.TarifeComboDataLocator;
import org.alrorex.isporuke.IsporukaZaglavljeFrame;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DateControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.ExportButton;
import org.openswing.swing.client.FilterButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.LabelControl;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.NumericControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.TextAreaControl;
import org.openswing.swing.client.TextControl;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.permissions.java.ButtonsAuthorizations;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.columns.client.CheckBoxColumn;
import org.openswing.swing.table.columns.client.DateColumn;
import org.openswing.swing.table.columns.client.DecimalColumn;
import org.openswing.swing.table.columns.client.IntegerColumn;
import org.openswing.swing.table.columns.client.TextColumn;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.client.ClientSettings;
import org.openswing.swing.util.java.Consts;

/**
 * Objekat u koji se smestaje Isporuka.
 */
public class IsporukaFrame extends JPanel {
      /**
       * Panel for one delivery document: header form, item form and grid, document overview grid
       * and description form. Each is driven by the controller created in jBinit.
       */
      IsporukaDetaljFrameController cmDetaljController=null;
      /**
       * Drives the Pregled grid as both its controller and its data locator. It receives the
       * booking flag from postaviIndikatorKnjizenja, but only while the Pregled tab is selected.
       */
      IsporukaPregledGridController pregledController=null;
      /**
       * Serves as both the GridController and the GridDataLocator of gridStavke, so the item rows
       * and the grid's edit behaviour come from one object.
       */
      IsporukaStavkeGridController stavkeGridController=null;
      /**
       * Controller of the item form. The key handlers below call it for article search, entering a
       * new article, cancelling item entry, and showing stock and article cards.
       */
      IsporukaStavkeFormController stavkeFormController=null;
      TarifeComboDataLocator comboLocatorTarife=null;
      /**
       * Supplies the rows of the objekt combo. jBinit filters it by the logged-in user, and the
       * deferred task filters it again by the document's subject before the first reload.
       */
      ObjektReferentComboDataLocator comboLocatorObjekt=null;
      /**
       * Controller of formPrikazCena, the read-only panel with document number, stock and ordered
       * quantity that starts hidden.
       */
      PrikazCenaDetaljFrameController prikazCenaDetaljController=null;
      OznakeValutaComboDataLocator oznakeValutaComboLoc=null;
      OznakeValutaComboDataLocator oznakeValutaAvansComboLoc=null;
      OznakeValutaComboDataLocator oznakeValutaDobComboLoc=null;
      OznakeValutaComboDataLocator oznakeValutaValComboLoc=null;
      DrzaveComboDataLocator comboLocatorDrzave=null;
      /**
       * Controller of the description form. reloadButton3ActionPerformed asks it whether a
       * description row already exists for the document.
       */
      IsporukaOpisFrameController opisController=null;
      /**
       * Maps the integer codes 0, 3, 4, 5 and 6 to display texts. It is registered in
       * ClientSettings under the id VRSTAPDV.
       */
      private Domain vrstaPdvDomain=null;
      /**
       * Two-value domain (0 and 1), registered under the id INDIKATORPDV.
       */
      private Domain indikatorPdvDomain=null;
      /**
       * Two-value domain (0 and 1), registered under the id PLACANJE.
       */
      private Domain placanjeDomain=null;
      /**
       * Holds 0 until the first key press in the date field has been replayed, then 1. Gaining
       * focus resets it to 0, so the Home-then-key replay happens once per visit to the field.
       */
      private int prviDatumOtpremnice=0;
      /**
       * Outer header frame that owns the DokumentaVO read for status, booking flag, ids and date.
       * It stays null when the panel comes from the constructor without parameters.
       */
      private IsporukaZaglavljeFrame zaglavljeDokumenta=null;
      /**
       * Call mode given by the creator. It is replaced by reloadData and setPoziv and read back
       * through getPoziv.
       */
      private int poziv;
      private final JScrollPane scrollPane = new JScrollPane();

      /**
       * Holds the single attribute name isporukaTranId, which poveziSaGrid uses to match the item
       * form to a grid row.
       */
      HashSet pkTransakcije;
      HashSet pkDokumentaTarife;
      HashSet pkTrosakTarifa;
      HashSet pkTrosakRacun;
      HashSet pkAvans;
      HashSet pkAvansTarife;
      HashSet pkValuta;
      HashSet pkRabat;
      HashSet pkAmbalaza;
      HashSet pkTrosakStavke;

      String izabranPort;
      int countStrane;
      int brStrana;

      private JPanel jpanel;

    /** Constructor bez parametara */
    public IsporukaFrame() {
      // Without a header frame, jBinit builds and wires every control but queues no load, so the
      // forms stay read-only and empty.
      jBinit();
    }

    /** Constructor */
    public IsporukaFrame(int poziv,IsporukaZaglavljeFrame zaglavljeDokumenta) {
      // Both fields are assigned before jBinit, because jBinit reads the document status from
      // zaglavljeDokumenta and the deferred task reads its subject id.
      this.poziv=poziv;
      this.zaglavljeDokumenta=zaglavljeDokumenta;
      jBinit();
    }

    /**
     * Inicijalizacija jBinit metode.
     */
    private void jBinit() {

    // domains gathers the three Domain objects for ClientSettings, xmlFiles maps a language code
    // to its resource file, and otherSettings is created alongside them.
    Hashtable domains = new Hashtable();
    Hashtable xmlFiles = new Hashtable();
    Properties otherSettings = new Properties();

    ButtonsAuthorizations auth = new ButtonsAuthorizations();
    auth.addButtonAuthorization("F1", true, true, true);

      // initComponents must run first: every control configured below, such as objekt, the four
      // forms and both grids, is created there, and touching any of them earlier would throw a
      // NullPointerException.
      initComponents();

      // The locator is attached to the combo and then restricted to the current user from
      // Konekcija, so the list offers only that user's objects.
      comboLocatorObjekt= new ObjektReferentComboDataLocator();
      objekt.setComboDataLocator(comboLocatorObjekt);
      comboLocatorObjekt.setKorisnik(Konekcija.uzmiKorisnika());
      // Each combo row is built as this value object, whose attributes the links below copy into
      // the item form.
      objekt.setComboValueObjectClassName("org.alrorex.VOObjekti.ObjektiLookupVO");

      // All combo columns are hidden first, then only the code (50 px) and name (120 px) are
      // shown. The other linked attributes still travel to the form when a row is picked.
      objekt.setAllColumnVisible(false);
      // Each link copies a combo attribute into the item form's value object when a row is chosen.
      // objektiCenaZaliha lands in cenaZaliha, so the two names must stay paired if either value
      // object changes.
      objekt.addCombo2ParentLink("objektiId","objektiId");
      objekt.addCombo2ParentLink("objektiVrsta", "objektiVrsta");
      objekt.addCombo2ParentLink("objektiCenaZaliha", "cenaZaliha");
      objekt.addCombo2ParentLink("objektiSifra","objektiSifra");
      objekt.setVisibleColumn("objektiSifra",true);
      objekt.setPreferredWidthColumn("objektiSifra",50);  // Preferirana širina polja u pixel-ima
      objekt.addCombo2ParentLink("objektiNaziv","objektiNaziv");
      objekt.setVisibleColumn("objektiNaziv",true);
      objekt.setPreferredWidthColumn("objektiNaziv",120);  // Preferirana širina polja u pixel-ima

      /*
       * Dokumenta
       */
      // Controller ZAGLAVLJE/////////////////////////////////////////////////////////////////////////////
      cmDetaljController = new IsporukaDetaljFrameController(this);
      // All four forms start read-only, and the header is loaded later from the deferred task.
      formZaglavljeKalkulacije.setFormController(cmDetaljController);
      formZaglavljeKalkulacije.setMode(Consts.READONLY);

      // Controller STAVKA/////////////////////////////////////////////////////////////////////////////////////////////
      stavkeFormController = new IsporukaStavkeFormController(this);
      formStavkaKalkulacije.setFormController(stavkeFormController);
      formStavkaKalkulacije.setMode(Consts.READONLY);

      // Controller PRIKAZ CENA/////////////////////////////////////////////////////////////////////////////////////////////
      prikazCenaDetaljController = new PrikazCenaDetaljFrameController(this);
      formPrikazCena.setFormController(prikazCenaDetaljController);
      formPrikazCena.setMode(Consts.READONLY);

      // Controller OPIS/////////////////////////////////////////////////////////////////////////////////////////////
      opisController = new IsporukaOpisFrameController(this);
      formOpisDokumenta.setFormController(opisController);
      formOpisDokumenta.setMode(Consts.READONLY);

      // Grid od stavki isporuke //////////////////////////////////////////////////////////////////////////////////////////

      stavkeGridController = new IsporukaStavkeGridController(this);
      gridStavke.setController(stavkeGridController);
      gridStavke.setGridDataLocator(stavkeGridController);
      // Column sorting does not trigger a new load, and exactly one locked row at the bottom is
      // reserved for the totals line.
      gridStavke.setOrderWithLoadData(false);
      gridStavke.setLockedRowsOnBottom(1);
      // The totals row is not fetched from the server. Each time the bottom grid loads, it is
      // recomputed from the rows already in the item grid model, and the response reports no
      // further rows.
      gridStavke.setBottomGridDataLocator(new GridDataLocator() {
        public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
          ArrayList rows=getTotalsVrednostStavke();
          return new VOListResponse(rows,false,rows.size());
        }
      });
      // Paints every cell of the totals row light grey (RGB 220,220,220) so it stands apart from
      // the data rows.
      gridStavke.setBottomGridController(new GridController() {
        @Override
        public Color getBackgroundColor(int row,String attributedName,Object value) {
          return new Color(220,220,220);
        }
        // Font, null for the default grid font
        public Font getFont(int row,String attributeName,Object value,Font defaultFont) {
          // Bold is applied only to these four attributes of the totals row: the "Ukupno:" label
          // in nazivArtikla, the kolicina sum and two value attributes.
          if (attributeName.equals("nazivArtikla") || attributeName.equals("kolicina") ||
             attributeName.equals("deviznaVrednost") || attributeName.equals("dinarskaVrednost"))
            return new Font(defaultFont.getFontName(),Font.BOLD,defaultFont.getSize());
          return null;
        }
      });
     ////////////////////////////////////////////////////////////////////////////////////////////////////////

      // Grid koji prikazuje dokumenta isporuke //////////////////////////////////////////////////////////////////////////////////////////

      pregledController = new IsporukaPregledGridController(this);
      gridPrikazKalkulacija.setController(pregledController);
      gridPrikazKalkulacija.setGridDataLocator(pregledController);
      gridPrikazKalkulacija.setOrderWithLoadData(false);
      gridPrikazKalkulacija.setLockedRowsOnBottom(1);
      // Recomputed from the loaded overview rows through getTotalsVrednost, so the totals follow
      // the current filter and page instead of the whole table.
      gridPrikazKalkulacija.setBottomGridDataLocator(new GridDataLocator() {
        public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
          ArrayList rows=getTotalsVrednost();
          return new VOListResponse(rows,false,rows.size());
        }
      });
      // Same grey background for the overview totals row.
      gridPrikazKalkulacija.setBottomGridController(new GridController() {
        @Override
        public Color getBackgroundColor(int row,String attributedName,Object value) {
          return new Color(220,220,220);
        }
        // Font, null for the default grid font
        public Font getFont(int row,String attributeName,Object value,Font defaultFont) {
          // Bold only for the "Ukupno" label in nazivPartner and the two summed amounts.
          if (attributeName.equals("nazivPartner") || attributeName.equals("devizniIznos") ||
             attributeName.equals("dinarskiIznos"))
            return new Font(defaultFont.getFontName(),Font.BOLD,defaultFont.getSize());
          return null;
        }
      });
     ////////////////////////////////////////////////////////////////////////////////////////////////////////
      vrstaPdvDomain = new  Domain("VRSTAPDV");
      vrstaPdvDomain.addDomainPair(new Integer(0),"0-PDV domaći");
      vrstaPdvDomain.addDomainPair(new Integer(3),"3-PDV INO");
      vrstaPdvDomain.addDomainPair(new Integer(4),"4-Poljoprovrednik");
      vrstaPdvDomain.addDomainPair(new Integer(5),"5-Nije u PDV_u");
      vrstaPdvDomain.addDomainPair(new Integer(6),"6-Kosovo");
      domains.put(vrstaPdvDomain.getDomainId(),vrstaPdvDomain);

      indikatorPdvDomain = new  Domain("INDIKATORPDV");
      indikatorPdvDomain.addDomainPair(new Integer(0),"0-Nije u PDV");
      indikatorPdvDomain.addDomainPair(new Integer(1),"1-Jeste u PDV");
      domains.put(indikatorPdvDomain.getDomainId(),indikatorPdvDomain);

      placanjeDomain = new  Domain("PLACANJE");
      placanjeDomain.addDomainPair(new Integer(0),"0-Virman");
      placanjeDomain.addDomainPair(new Integer(1),"1-Gotovinski");
      domains.put(placanjeDomain.getDomainId(),placanjeDomain);

      /*
       * Specificiranje fajlova koji sadrze prevod za razlicite jezike
       *
       */
      String noviXmlEn = "xml/Resources_en.xml";
      String noviXmlSr = "xml/Resources_sr.xml";

      xmlFiles.put("EN", noviXmlEn);
      xmlFiles.put("SR", noviXmlSr);

      /*
       * Definisanje podesavanja
       */
      ClientSettings cs = new ClientSettings(new XMLResourcesFactory(xmlFiles, false), domains);

      /*
       * Specificiranje podesavanja prevoda za Prikaz
       *
       */
      ClientSettings.getInstance().setLanguage("SR");

      // The price panel starts hidden. It stays reachable through getFormPrikazCena.
      formPrikazCena.setVisible(false);
      // Links the item form to the grid before any data arrives, so selecting a row later fills
      // the form.
      poveziSaGrid();
      // A document with status "D" gets no order-number entry. This hides the control bound to
      // brojDokumentaUlaza and its label labelPorudzbina1, the label reading "Por". The panel
      // made by the constructor without parameters has no header, so it opens no document.
      if(zaglavljeDokumenta!=null && zaglavljeDokumenta.getDokumentaVO().getStatusDokumenta().equals("D"))
      {labelPorudzbina1.setVisible(false);
       brojPorudzbine.setVisible(false);
      }
      // invokeLater runs the load after the constructor returns and the panel is fully built. The
      // subject filter is set before reloadItems so the combo fetches only that subject's objects,
      // and the header opens last, once the item form's combo holds valid choices.
      if(zaglavljeDokumenta!=null)
      SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
                comboLocatorObjekt.setSubjekt(zaglavljeDokumenta.getDokumentaVO().getSubjektiId());
                objekt.reloadItems();
                cmDetaljController.otvoriZaglavljeKalkulacije();
          }
      });




   }

  /**
   * The three form getters expose the header, item and price forms to the controllers that fill
   * and switch them.
   */
  public Form getFormZaglavljeKalkulacije()
  {
      return formZaglavljeKalkulacije;
  }

  public Form getFormStavkaKalkulacije()
  {
      return formStavkaKalkulacije;
  }

  public Form getFormPrikazCena()
  {
      return formPrikazCena;
  }

  /**
   * poziv is stored before the header is reopened, so anything that calls getPoziv during
   * otvoriZaglavljeKalkulacije sees the new value.
   */
  public void reloadData(int poziv)
  {
      this.poziv=poziv;
      cmDetaljController.otvoriZaglavljeKalkulacije();
  }

  /**
   * Forwards the flag only when tab index 1, the Pregled tab, is selected, and reports whether it
   * did. Example: with Zaglavlje+stavke (index 0) showing, it returns false and the overview grid
   * is left untouched.
   */
  public Boolean postaviIndikatorKnjizenja(Boolean knjizeno)
  {
      Boolean tabela;
      if (jTabbedPane1.getSelectedIndex()==1){
          pregledController.indikatorKnjizenja(knjizeno);
          tabela=true;
      }
      else {
          tabela=false;
      }

      return tabela;
  }

  /**
   * Returns the header controller that drives formZaglavljeKalkulacije.
   */
  public IsporukaDetaljFrameController getCmUlazDetaljFrameController()
  {
    return cmDetaljController;
  }

  /**
   * Returns the header toolbar's insert button, the one bound to formZaglavljeKalkulacije.
   */
  public InsertButton getInsertButton()
  {
    return insertButton5;
  }

  public void setPoziv(int poziv)
  {
    this.poziv=poziv;
  }
  /**
   * The three partner controls are returned so a controller can fill the code, name and place
   * after a partner is chosen. Name and place are disabled in every form mode.
   */
  public TextControl getSifraPartner()
  {
      return sifraPartner;
  }
  public TextControl getNazivPartner()
  {
      return nazivPartner;
  }
  public TextControl getMestoPartner()
  {
      return mestoPartner;
  }

  /**
   * Returns the call mode last set by the constructor, reloadData or setPoziv.
   */
  public int getPoziv()
  {
    return poziv;
  }

  /**
   * Overview grid on the Pregled tab.
   */
  public GridControl getGridPrikazKalkulacija()
  {
    return gridPrikazKalkulacija;
  }

  /**
   * Returns the outer tab pane, the same object that getTabbedPane returns.
   */
  public JTabbedPane getTabbePaneKalkulacije()
  {
    return jTabbedPane1;
  }

  public IsporukaZaglavljeFrame getZaglavljeDokumenta()
  {
      return zaglavljeDokumenta;
  }

  /**
   * Item grid, linked to the item form through poveziSaGrid.
   */
  public GridControl getGridStavke()
  {
      return gridStavke;
  }
  /**
   * Returning the locator lets a controller change its subject filter and then reload the combo.
   */
  public ObjektReferentComboDataLocator getObjektComboDataLocator()
  {
      return comboLocatorObjekt;
  }

  public  ComboBoxVOControl getObjektComboBoxControl()
  {
      return objekt;
  }

  /**
   * Item form controls, returned so the item controller can read and set the article, unit,
   * quantity and stock fields.
   */
  public TextControl getSifraArtikla()
  {
      return sifraArtikla;
  }

   public TextControl getNazivArtikla()
  {
      return nazivArtikla;
  }

   public TextControl getJmerArtikla()
  {
      return jmerArtikla;
  }
   public NumericControl getKolicina()
  {
      return kolicina;
  }

   public NumericControl getStanje()
  {
      return stanje;
  }

   /**
    * labelKolicina is the "Količina" caption and labelPoruka the message area spanning two rows at
    * the right of the item form.
    */
   public LabelControl getLabelKolicina()
   {
       return labelKolicina;
   }

   public LabelControl getLabelPoruka()
   {
       return labelPoruka;
   }

   public JTabbedPane getTabbedPane()
  {
      return jTabbedPane1;
  }

  /**
   * Caption and control for the foreign price, bound to the devCena attribute.
   */
  public LabelControl getLabelDeviznaCena()
  {
      return labelDeviznaCena;
  }

  public NumericControl getDeviznaCena()
  {
      return deviznaCena;
  }

  /**
   * Returns the control bound to the cena attribute, shown with the Din.cena caption.
   */
  public NumericControl getCenaDobaljaca()
  {
      return cenaDobavljaca;
  }

  /**
   * Returns the description form's controller.
   */
  public IsporukaOpisFrameController getCmIzlazOpisController()
  {
      return opisController;
  }

  public Form getFormOpisDokumenta()
  {
      return formOpisDokumenta;
  }

  /**
   * Order number control bound to brojDokumentaUlaza, together with its "Por" caption
   * (labelPorudzbina1, not the "ID" caption).
   */
  public TextControl getBrojPorudzbine()
  {
      return brojPorudzbine;
  }

  public LabelControl getLabelPorudzbina()
  {
      return labelPorudzbina1;
  }



  /**
   * Returns the text control bound to the rabat attribute.
   */
  public TextControl getRabatString()
  {
      return rabat;
  }




  private void initComponents()  //GEN-BEGIN:initComponents
  {//GEN-BEGIN:initComponents
    // Every component is created first and configured afterwards, because forms are wired to
    // buttons and grids to navigator bars by reference, and those objects must already exist.
    java.awt.GridBagConstraints gridBagConstraints;

    jTabbedPane1 = new JTabbedPane();
    zaglavljeStavke = new JPanel();
    jPanel17 = new JPanel();
    insertButton5 = new org.openswing.swing.client.InsertButton();
    editButton4 = new org.openswing.swing.client.EditButton();
    deleteButton2 = new org.openswing.swing.client.DeleteButton();
    saveButton4 = new org.openswing.swing.client.SaveButton();
    reloadButton9 = new org.openswing.swing.client.ReloadButton();
    stampa = new JButton();
    rekapitulacija = new JButton();
    otvoreneStavke = new JButton();
    otvoreneStavke1 = new JButton();
    otvoreneStavke2 = new JButton();
    stampa1 = new JButton();
    napraviRacun = new JButton();
    vreme = new LabelControl();
    formZaglavljeKalkulacije = new org.openswing.swing.form.client.Form();
    sifraPartner = new TextControl();
    nazivPartner = new TextControl();
    mestoPartner = new TextControl();
    labelControl2 = new LabelControl();
    notesPartnera = new JButton();
    labelControl8 = new LabelControl();
    brojOtpremnice = new TextControl();
    datumOtpemnice = new DateControl();
    traziPartnera = new JButton();
    labelControl10 = new LabelControl();
    jTabbedPane2 = new JTabbedPane();
    jPanel1 = new JPanel();
    jPanel18 = new JPanel();
    insertButton6 = new InsertButton();
    editButton5 = new org.openswing.swing.client.EditButton();
    deleteButton4 = new org.openswing.swing.client.DeleteButton();
    saveButton5 = new org.openswing.swing.client.SaveButton();
    reloadButton10 = new org.openswing.swing.client.ReloadButton();
    navigatorBar1 = new org.openswing.swing.client.NavigatorBar();
    lagerArtikal = new JButton();
    karticaAerikal = new JButton();
    formStavkaKalkulacije = new org.openswing.swing.form.client.Form();
    sifraArtikla = new TextControl();
    nazivArtikla = new TextControl();
    labelPorudzbina = new LabelControl();
    kolicina = new NumericControl();
    lagerArtikla = new JButton();
    labelKolicina = new LabelControl();
    stanje = new NumericControl();
    transakcijeId = new NumericControl();
    labelControl14 = new LabelControl();
    traziArtikal = new JButton();
    cenaDobavljaca = new NumericControl();
    objekt = new ComboBoxVOControl();
    labelPoruka = new LabelControl();
    jmerArtikla = new TextControl();
    deviznaCena = new NumericControl();
    labelDeviznaCena = new LabelControl();
    labelControl6 = new LabelControl();
    labelControl7 = new LabelControl();
    brojPorudzbine = new TextControl();
    rabat = new TextControl();
    labelKolicina2 = new LabelControl();
    valuta = new NumericControl();
    labelKolicina3 = new LabelControl();
    idUlaza = new NumericControl();
    labelPorudzbina1 = new LabelControl();
    gridStavke = new GridControl();
    integerColumn3 = new org.openswing.swing.table.columns.client.IntegerColumn();
    integerColumn5 = new org.openswing.swing.table.columns.client.IntegerColumn();
    integerColumn6 = new org.openswing.swing.table.columns.client.IntegerColumn();
    integerColumn16 = new org.openswing.swing.table.columns.client.IntegerColumn();
    textColumn3 = new org.openswing.swing.table.columns.client.TextColumn();
    textColumn4 = new org.openswing.swing.table.columns.client.TextColumn();
    decimalColumn1 = new org.openswing.swing.table.columns.client.DecimalColumn();
    decimalColumn3 = new org.openswing.swing.table.columns.client.DecimalColumn();
    decimalColumn2 = new org.openswing.swing.table.columns.client.DecimalColumn();
    textColumn7 = new org.openswing.swing.table.columns.client.TextColumn();
    integerColumn22 = new org.openswing.swing.table.columns.client.IntegerColumn();
    jPanel3 = new JPanel();
    editButton1 = new org.openswing.swing.client.EditButton();
    deleteButton1 = new org.openswing.swing.client.DeleteButton();
    saveButton1 = new org.openswing.swing.client.SaveButton();
    reloadButton1 = new org.openswing.swing.client.ReloadButton();
    navigatorBar2 = new org.openswing.swing.client.NavigatorBar();
    formPrikazCena = new org.openswing.swing.form.client.Form();
    labelControl18 = new LabelControl();
    zalihaPrikaz = new NumericControl();
    devCenaPrikaz = new NumericControl();
    cenaPrikaz = new NumericControl();
    brojPorudzbinePrikaz = new TextControl();
    labelControl32 = new LabelControl();
    labelControl33 = new LabelControl();
    labelControl21 = new LabelControl();
    devCenaPrikaz1 = new NumericControl();
    labelControl19 = new LabelControl();
    pregledKalkulacija = new JPanel();
    jPanel8 = new JPanel();
    deleteButton3 = new org.openswing.swing.client.DeleteButton();
    filterButton1 = new org.openswing.swing.client.FilterButton();
    reloadButton4 = new org.openswing.swing.client.ReloadButton();
    exportButton2 = new org.openswing.swing.client.ExportButton();
    navigatorBar3 = new org.openswing.swing.client.NavigatorBar();
    editButton12 = new org.openswing.swing.client.EditButton();
    saveButton12 = new org.openswing.swing.client.SaveButton();
    gridPrikazKalkulacija = new GridControl();
    textColumn1 = new org.openswing.swing.table.columns.client.TextColumn();
    dateColumn2 = new org.openswing.swing.table.columns.client.DateColumn();
    textColumn5 = new org.openswing.swing.table.columns.client.TextColumn();
    textColumn6 = new org.openswing.swing.table.columns.client.TextColumn();
    textColumn2 = new org.openswing.swing.table.columns.client.TextColumn();
    dateColumn1 = new org.openswing.swing.table.columns.client.DateColumn();
    decimalColumn4 = new org.openswing.swing.table.columns.client.DecimalColumn();
    checkBoxColumn1 = new org.openswing.swing.table.columns.client.CheckBoxColumn();
    decimalColumn6 = new org.openswing.swing.table.columns.client.DecimalColumn();
    jPanel4 = new JPanel();
    jPanel6 = new JPanel();
    insertButton1 = new org.openswing.swing.client.InsertButton();
    editButton2 = new org.openswing.swing.client.EditButton();
    saveButton2 = new org.openswing.swing.client.SaveButton();
    deleteButton5 = new org.openswing.swing.client.DeleteButton();
    reloadButton3 = new org.openswing.swing.client.ReloadButton();
    formOpisDokumenta = new org.openswing.swing.form.client.Form();
    textAreaControl1 = new org.openswing.swing.client.TextAreaControl();

    // The panel holds a single cell: the outer tab pane, which grows with the panel.
    setLayout(new GridBagLayout());

    // Preferred size of the outer tab pane in pixels.
    jTabbedPane1.setPreferredSize(new java.awt.Dimension(1001, 511));
    zaglavljeStavke.setLayout(new GridBagLayout());

    // Header toolbar, 450 pixels wide and 32 to 33 pixels high, holding the form buttons, the
    // action buttons and the timer label.
    jPanel17.setMinimumSize(new java.awt.Dimension(450, 33));
    jPanel17.setPreferredSize(new java.awt.Dimension(450, 32));
    // No horizontal or vertical gaps, so the toolbar buttons sit flush.
    jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // A mouse listener reacts only to mouse clicks, so activating Insert from the keyboard runs
    // the form's insert without this focus move to the partner code.
    insertButton5.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        insertButton5MouseReleased(evt);
      }
    });

    jPanel17.add(insertButton5);

    editButton4.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        editButton4MouseReleased(evt);
      }
    });

    jPanel17.add(editButton4);
    jPanel17.add(deleteButton2);
    jPanel17.add(saveButton4);
    jPanel17.add(reloadButton9);

    // The icon must be on the classpath at this path: getResource returns null otherwise, and
    // ImageIcon cannot be built from a null URL, so the panel would fail to construct.
    stampa.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/132.gif")));
    stampa.setToolTipText("<html>Štampaj<br>\ndokument</html>");
    // Zero margin and a fixed 32 by 32 size keep every icon button the same square in the toolbar.
    stampa.setMargin(new Insets(0, 0, 0, 0));
    stampa.setMaximumSize(new java.awt.Dimension(32, 32));
    stampa.setMinimumSize(new java.awt.Dimension(32, 32));
    stampa.setPreferredSize(new java.awt.Dimension(32, 32));
    // Printing runs on a separate thread, started by stampaActionPerformed.
    stampa.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        stampaActionPerformed(evt);
      }
    });

    jPanel17.add(stampa);

    // Calls the recapitulation handler, which works only while the document is unbooked.
    rekapitulacija.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/Calculator.gif")));
    rekapitulacija.setToolTipText("<html>Rekapitulacija dokumenta<br>\nformiranje poreza i cena</html>");
    rekapitulacija.setMargin(new Insets(0, 0, 0, 0));
    rekapitulacija.setMaximumSize(new java.awt.Dimension(32, 32));
    rekapitulacija.setMinimumSize(new java.awt.Dimension(32, 32));
    rekapitulacija.setPreferredSize(new java.awt.Dimension(32, 32));
    rekapitulacija.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        rekapitulacijaActionPerformed(evt);
      }
    });

    jPanel17.add(rekapitulacija);

    // Opens the open-items view through the header controller.
    otvoreneStavke.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/coins.gif")));
    otvoreneStavke.setToolTipText("<html>Otvorene stavke</html>");
    otvoreneStavke.setMargin(new Insets(0, 0, 0, 0));
    otvoreneStavke.setMaximumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke.setMinimumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke.setPreferredSize(new java.awt.Dimension(32, 32));
    otvoreneStavke.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        otvoreneStavkeActionPerformed(evt);
      }
    });

    jPanel17.add(otvoreneStavke);

    // Despite its field name, this button opens the partner card through karticaPartner.
    otvoreneStavke1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/document_open1.png")));
    otvoreneStavke1.setToolTipText("<html>Kartica Partnera</html>");
    otvoreneStavke1.setMargin(new Insets(0, 0, 0, 0));
    otvoreneStavke1.setMaximumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke1.setMinimumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke1.setPreferredSize(new java.awt.Dimension(32, 32));
    otvoreneStavke1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        otvoreneStavke1ActionPerformed(evt);
      }
    });

    jPanel17.add(otvoreneStavke1);

    // Lists the documents of the chosen partner through kalkulacijePartner.
    otvoreneStavke2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/report.gif")));
    otvoreneStavke2.setToolTipText("<html>Prikaži dokumenta<br>\nza odabranog Partnera</html>");
    otvoreneStavke2.setMargin(new Insets(0, 0, 0, 0));
    otvoreneStavke2.setMaximumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke2.setMinimumSize(new java.awt.Dimension(32, 32));
    otvoreneStavke2.setPreferredSize(new java.awt.Dimension(32, 32));
    otvoreneStavke2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        otvoreneStavke2ActionPerformed(evt);
      }
    });

    jPanel17.add(otvoreneStavke2);

    // Prints the consignment list for a date range chosen in a dialog, on its own thread.
    stampa1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/132.gif")));
    stampa1.setToolTipText("<html>Štampaj<br>\nnalog za odvajanje za<br>\nviše isporuka partnera</html>");
    stampa1.setMargin(new Insets(0, 0, 0, 0));
    stampa1.setMaximumSize(new java.awt.Dimension(32, 32));
    stampa1.setMinimumSize(new java.awt.Dimension(32, 32));
    stampa1.setPreferredSize(new java.awt.Dimension(32, 32));
    stampa1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        stampa1ActionPerformed(evt);
      }
    });

    jPanel17.add(stampa1);

    // Invoice creation, allowed only while the document is unbooked.
    napraviRacun.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/bills.gif")));
    napraviRacun.setToolTipText("<html>Napravi račun<br>\nza isporuku</html>");
    napraviRacun.setMargin(new Insets(0, 0, 0, 0));
    napraviRacun.setMaximumSize(new java.awt.Dimension(32, 32));
    napraviRacun.setMinimumSize(new java.awt.Dimension(32, 32));
    napraviRacun.setPreferredSize(new java.awt.Dimension(32, 32));
    napraviRacun.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        napraviRacunActionPerformed(evt);
      }
    });

    jPanel17.add(napraviRacun);

    // Placeholder text. Each print run replaces it with an elapsed mm:ss counter.
    vreme.setLabel("vreme");
    jPanel17.add(vreme);

    // Grid row 0 of the header tab holds the toolbar, row 1 the header form, and row 2 the inner
    // tab pane. Only row 2 has weights, so it alone takes extra space.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 1, 0, 0);
    zaglavljeStavke.add(jPanel17, gridBagConstraints);

    // Binding the five toolbar buttons lets the form enable and disable them according to its mode
    // (read-only, edit or insert).
    formZaglavljeKalkulacije.setVOClassName("org.alrorex.VOObjekti.isporuka.DokumentaIsporukaVO");
    formZaglavljeKalkulacije.setDeleteButton(deleteButton2);
    formZaglavljeKalkulacije.setEditButton(editButton4);
    formZaglavljeKalkulacije.setInsertButton(insertButton5);
    formZaglavljeKalkulacije.setReloadButton(reloadButton9);
    formZaglavljeKalkulacije.setSaveButton(saveButton4);
    formZaglavljeKalkulacije.setLayout(new GridBagLayout());

    // Row 0 of the header form runs: caption at 0, code at 1, search at 2, notes at 3, "Dok" at 4,
    // document number at 5, "Dat" at 6, date at 7. Row 1 holds the partner name across columns 0–5
    // and the place across 6–7.
    sifraPartner.setAttributeName("sifraPartner");
    sifraPartner.setTextAlignment(SwingConstants.CENTER);
    sifraPartner.setToolTipText("<html>Unosite šifru, deo naziva<br>\nili tekući račun partnera</html>");
    sifraPartner.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        sifraPartnerKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formZaglavljeKalkulacije.add(sifraPartner, gridBagConstraints);

    // Name and place are disabled in every mode and excluded from copy, so only code entry and the
    // controller can change them.
    nazivPartner.setAttributeName("nazivPartner");
    nazivPartner.setCanCopy(false);
    nazivPartner.setEnabled(false);
    nazivPartner.setEnabledOnEdit(false);
    nazivPartner.setEnabledOnInsert(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formZaglavljeKalkulacije.add(nazivPartner, gridBagConstraints);

    mestoPartner.setAttributeName("mestoPartner");
    mestoPartner.setCanCopy(false);
    mestoPartner.setEnabled(false);
    mestoPartner.setEnabledOnEdit(false);
    mestoPartner.setEnabledOnInsert(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formZaglavljeKalkulacije.add(mestoPartner, gridBagConstraints);

    labelControl2.setLabel("Partner");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    formZaglavljeKalkulacije.add(labelControl2, gridBagConstraints);

    notesPartnera.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
    notesPartnera.setToolTipText("<html>Pogledaj notes<br>\n(beleške) za partnera</html>");
    notesPartnera.setAlignmentY(0.0F);
    // Not focusable, so Tab moves from the partner code straight past the icon buttons to the next
    // field.
    notesPartnera.setFocusable(false);
    notesPartnera.setMargin(new Insets(0, 0, 0, 0));
    notesPartnera.setPreferredSize(new java.awt.Dimension(18, 18));
    notesPartnera.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        notesPartneraActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    formZaglavljeKalkulacije.add(notesPartnera, gridBagConstraints);

    labelControl8.setLabel("Dat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formZaglavljeKalkulacije.add(labelControl8, gridBagConstraints);

    // The document number field sends focus to the date on Enter, and Enter in the date saves the
    // header.
    brojOtpremnice.setAttributeName("isporukaBrojDokumenta");
    brojOtpremnice.setToolTipText("Broj otpremnice");
    brojOtpremnice.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        brojOtpremniceKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    formZaglavljeKalkulacije.add(brojOtpremnice, gridBagConstraints);

    // The three listeners cooperate: focus gain resets the replay flag, key press replays the
    // first key after Home, and key release on Enter saves the header.
    datumOtpemnice.setAttributeName("isporukaDatumDokumenta");
    datumOtpemnice.setTextAlignment(SwingConstants.CENTER);
    datumOtpemnice.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        datumOtpemniceFocusGained(evt);
      }
    });

    datumOtpemnice.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        datumOtpemniceKeyPressed(evt);
      }

      public void keyReleased(KeyEvent evt) {
        datumOtpemniceKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    formZaglavljeKalkulacije.add(datumOtpemnice, gridBagConstraints);

    traziPartnera.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
    traziPartnera.setToolTipText("<html>Traži partnera<br>\ninicijalno po šifri<br>\npartnera</html>");
    traziPartnera.setAlignmentY(0.0F);
    traziPartnera.setFocusable(false);
    traziPartnera.setMargin(new Insets(0, 0, 0, 0));
    traziPartnera.setPreferredSize(new java.awt.Dimension(18, 18));
    traziPartnera.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        traziPartneraActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    formZaglavljeKalkulacije.add(traziPartnera, gridBagConstraints);

    labelControl10.setLabel("Dok");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formZaglavljeKalkulacije.add(labelControl10, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(1, 1, 0, 0);
    zaglavljeStavke.add(formZaglavljeKalkulacije, gridBagConstraints);

    // Item toolbar with zero gaps. Its navigatorBar1 is passed to linkGrid, so it moves through
    // grid rows while the form is showing.
    jPanel18.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    insertButton6.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        insertButton6MouseReleased(evt);
      }
    });

    jPanel18.add(insertButton6);
    jPanel18.add(editButton5);
    jPanel18.add(deleteButton4);
    jPanel18.add(saveButton5);

    // Runs on mouse release in addition to the reload the button performs for the form it is bound
    // to.
    reloadButton10.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent evt) {
        reloadButton10MouseReleased(evt);
      }
    });

    jPanel18.add(reloadButton10);
    jPanel18.add(navigatorBar1);

    // This toolbar button and lagerArtikla in the form call the same controller method.
    lagerArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/65.gif")));
     lagerArtikal.setToolTipText("<html>Naručena količina<br>\nartikala za unešenog<br>\npartnera po objektima</html>") ;
    lagerArtikal.setMargin(new Insets(0, 0, 0, 0));
    lagerArtikal.setMaximumSize(new java.awt.Dimension(32, 32));
    lagerArtikal.setMinimumSize(new java.awt.Dimension(32, 32));
    lagerArtikal.setPreferredSize(new java.awt.Dimension(32, 32));
    lagerArtikal.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        lagerArtikalActionPerformed(evt);
      }
    });

    jPanel18.add(lagerArtikal);

    karticaAerikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/isporuke/65.gif")));
    karticaAerikal.setToolTipText("<html>Kartica artikla<br>\nna odabranom<br>\nobjektu</html>");
    karticaAerikal.setMargin(new Insets(0, 0, 0, 0));
    karticaAerikal.setPreferredSize(new java.awt.Dimension(32, 32));
    karticaAerikal.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        karticaAerikalActionPerformed(evt);
      }
    });

    jPanel18.add(karticaAerikal);

    // Layout of the item form grid. Row 0: object combo, transaction id, "Por" and order number.
    // Row 1: article code, search and name. Row 2: quantity, stock button, stock, unit, "ID" and
    // idUlaza. Row 3: rabat, valuta and the message label. Row 4: the two prices.
    formStavkaKalkulacije.setVOClassName("org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranVO");
    formStavkaKalkulacije.setDeleteButton(deleteButton4);
    formStavkaKalkulacije.setEditButton(editButton5);
    formStavkaKalkulacije.setInsertButton(insertButton6);
    formStavkaKalkulacije.setReloadButton(reloadButton10);
    formStavkaKalkulacije.setSaveButton(saveButton5);
    formStavkaKalkulacije.setLayout(new GridBagLayout());

    // Up to 13 characters, left empty by copy. The key handler adds F2 and F3 shortcuts.
    sifraArtikla.setAttributeName("sifraArtikla");
    sifraArtikla.setCanCopy(false);
    sifraArtikla.setMaxCharacters(13);
    sifraArtikla.setToolTipText("<html>Šifra artikla<br>\nnaziv artikla<br>\nbarkod artikla</html>");
    sifraArtikla.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        sifraArtiklaKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(sifraArtikla, gridBagConstraints);

    nazivArtikla.setAttributeName("nazivArtikla");
    nazivArtikla.setCanCopy(false);
    nazivArtikla.setEnabledOnEdit(false);
    nazivArtikla.setEnabledOnInsert(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Adds 200 pixels to the name field's preferred width across its five columns.
    gridBagConstraints.ipadx = 200;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(nazivArtikla, gridBagConstraints);

    labelPorudzbina.setLabel("ID");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelPorudzbina, gridBagConstraints);

    kolicina.setAttributeName("kolicina");
    kolicina.setCanCopy(false);
    kolicina.setDecimals(3);
    kolicina.setGrouping(true);
    // A lower bound this far below zero lets negative quantities be entered, with three decimals
    // and grouping separators.
    kolicina.setMinValue(-2.147483647E9);
    kolicina.setToolTipText("<html>Nabavljena količina</html>");
    // The focus guard sends the user back to the article code while it is empty, and the key
    // handler decides whether Enter or Tab moves on to rabat.
    kolicina.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        kolicinaFocusGained(evt);
      }
    });

    kolicina.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        kolicinaKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    formStavkaKalkulacije.add(kolicina, gridBagConstraints);

    lagerArtikla.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
    lagerArtikla.setToolTipText("<html>Lager artikla<br>\nna objektima</html>");
    lagerArtikla.setAlignmentY(0.0F);
    lagerArtikla.setFocusable(false);
    lagerArtikla.setMargin(new Insets(0, 0, 0, 0));
    lagerArtikla.setPreferredSize(new java.awt.Dimension(18, 18));
    lagerArtikla.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        lagerArtiklaActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    formStavkaKalkulacije.add(lagerArtikla, gridBagConstraints);

    labelKolicina.setLabel("Količina");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelKolicina, gridBagConstraints);

    // Stock is display-only in edit and insert mode and is cleared by copy.
    stanje.setAttributeName("stanje");
    stanje.setCanCopy(false);
    stanje.setDecimals(3);
    stanje.setEnabledOnEdit(false);
    stanje.setEnabledOnInsert(false);
    stanje.setGrouping(true);
    stanje.setHideZeroDigits(true);
    stanje.setToolTipText("<html>Trenutno stanje<br>\nzaliha</html>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    formStavkaKalkulacije.add(stanje, gridBagConstraints);

    // Bound to isporukaTranId, the key attribute in pkTransakcije. Disabled in every mode, so only
    // loaded data fills it.
    transakcijeId.setAttributeName("isporukaTranId");
    transakcijeId.setCanCopy(false);
    transakcijeId.setEnabled(false);
    transakcijeId.setEnabledOnEdit(false);
    transakcijeId.setEnabledOnInsert(false);
    transakcijeId.setToolTipText("<html>id Transakcije</html> ");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(transakcijeId, gridBagConstraints);

    labelControl14.setLabel("Din.cena");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelControl14, gridBagConstraints);

    traziArtikal.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/sifarnici/trazi.gif")));
    traziArtikal.setToolTipText("<html>Traži artikal<br>\ninicijalno po šifri<br>\nartikla</html>");
    traziArtikal.setAlignmentY(0.0F);
    traziArtikal.setFocusable(false);
    traziArtikal.setMargin(new Insets(0, 0, 0, 0));
    traziArtikal.setPreferredSize(new java.awt.Dimension(18, 18));
    traziArtikal.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        traziArtikalActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    formStavkaKalkulacije.add(traziArtikal, gridBagConstraints);

    // Bound to the cena attribute with four decimals. Enter or Tab moves on to the foreign price
    // unless the field reads as zero.
    cenaDobavljaca.setAttributeName("cena");
    cenaDobavljaca.setDecimals(4);
    cenaDobavljaca.setGrouping(true);
    cenaDobavljaca.setToolTipText("<html>Fakturna cena<br>\ndobavljača</html>");
    cenaDobavljaca.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        cenaDobavljacaKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(cenaDobavljaca, gridBagConstraints);

    // The selected object id lands in objektiId, and the combo links copy the other object
    // attributes into the same value object.
    objekt.setAttributeName("objektiId");
    objekt.setToolTipText("<html>Objekat, skladište</html>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(objekt, gridBagConstraints);

    // Spans three columns and two rows, leaving room for messages that a controller sets through
    // getLabelPoruka.
    labelPoruka.setLabel("Poruka");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelPoruka, gridBagConstraints);

    jmerArtikla.setAttributeName("jmerArtikla");
    jmerArtikla.setCanCopy(false);
    jmerArtikla.setEnabledOnEdit(false);
    jmerArtikla.setEnabledOnInsert(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // A negative pad trims 40 pixels from the unit field's preferred width.
    gridBagConstraints.ipadx = -40;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(jmerArtikla, gridBagConstraints);

    // Enter in this field, the last in the entry chain, saves the item through
    // snimiStavkaKalkulacije.
    deviznaCena.setAttributeName("devCena");
    deviznaCena.setDecimals(3);
    deviznaCena.setGrouping(true);
    deviznaCena.setToolTipText("<html>Devizna cena</html>");
    deviznaCena.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        deviznaCenaKeyReleased(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    formStavkaKalkulacije.add(deviznaCena, gridBagConstraints);

    labelDeviznaCena.setLabel("Dev.cena");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelDeviznaCena, gridBagConstraints);

    labelControl6.setLabel("Artikal");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelControl6, gridBagConstraints);

    labelControl7.setLabel("Objekat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelControl7, gridBagConstraints);

    // Order number, up to 13 characters. This control and its "Por" caption are hidden for status
    // "D".
    brojPorudzbine.setAttributeName("brojDokumentaUlaza");
    brojPorudzbine.setMaxCharacters(13);
    brojPorudzbine.setToolTipText("<html>Broj porudžbine</html>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(brojPorudzbine, gridBagConstraints);

    // Rabat is a text control, so it accepts free text up to 13 characters. Its focus guard pulls
    // focus back to an empty article code or an empty quantity.
    rabat.setAttributeName("rabat");
    rabat.setCanCopy(false);
    rabat.setMaxCharacters(13);
    rabat.setToolTipText("<html>Šifra artikla<br>\nnaziv artikla<br>\nbarkod artikla</html>");
    rabat.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        rabatFocusGained(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(rabat, gridBagConstraints);

    labelKolicina2.setLabel("Valuta");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelKolicina2, gridBagConstraints);

    valuta.setAttributeName("valuta");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(valuta, gridBagConstraints);

    labelKolicina3.setLabel("Rabat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelKolicina3, gridBagConstraints);

    // Disabled in every mode and excluded from copy, so a copied item starts without it.
    idUlaza.setAttributeName("idUlaza");
    idUlaza.setCanCopy(false);
    idUlaza.setEnabled(false);
    idUlaza.setEnabledOnEdit(false);
    idUlaza.setEnabledOnInsert(false);
    idUlaza.setToolTipText("<html>id Ulaza</html> ");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formStavkaKalkulacije.add(idUlaza, gridBagConstraints);

    labelPorudzbina1.setLabel("Por");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formStavkaKalkulacije.add(labelPorudzbina1, gridBagConstraints);

    // No rows load until a reload is requested. The grid has no insert button, so new items are
    // added through the form below.
    gridStavke.setAutoLoadData(false);
    gridStavke.setDeleteButton(deleteButton1);
    gridStavke.setEditButton(editButton1);
    gridStavke.setNavBar(navigatorBar2);
    gridStavke.setReloadButton(reloadButton1);
    gridStavke.setSaveButton(saveButton1);
    gridStavke.setValueObjectClassName("org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranGridVO");
    // The three id columns are hidden but stay in the grid, so each row's value object keeps the
    // transaction, document and article ids. The transaction id is the key that linkGrid matches.
    integerColumn3.setColumnName("isporukaTranId");
    integerColumn3.setColumnVisible(false);
    integerColumn3.setHeaderColumnName("idTr");
    integerColumn3.setPreferredWidth(50);
    gridStavke.getColumnContainer().add(integerColumn3, null);
    integerColumn5.setColumnName("dokumentaId");
    integerColumn5.setColumnVisible(false);
    integerColumn5.setHeaderColumnName("IdDok");
    integerColumn5.setPreferredWidth(50);
    gridStavke.getColumnContainer().add(integerColumn5, null);
    integerColumn6.setColumnName("artikliId");
    integerColumn6.setColumnVisible(false);
    integerColumn6.setHeaderColumnName("IdArt");
    integerColumn6.setPreferredWidth(50);
    gridStavke.getColumnContainer().add(integerColumn6, null);
    // Visible columns from left to right: Obj, Šifra, Naziv artikla, Količina, Din.Cena, Dev.Cena,
    // Rabat, Val. All can be filtered and sorted.
    integerColumn16.setColumnFilterable(true);
    integerColumn16.setColumnName("sifraObjekta");
    integerColumn16.setColumnSortable(true);
    integerColumn16.setHeaderColumnName("Obj");
    integerColumn16.setPreferredWidth(40);
    gridStavke.getColumnContainer().add(integerColumn16, null);
    textColumn3.setColumnFilterable(true);
    textColumn3.setColumnName("sifraArtikla");
    textColumn3.setColumnSortable(true);
    textColumn3.setHeaderColumnName("Šifra");
    textColumn3.setPreferredWidth(85);
    gridStavke.getColumnContainer().add(textColumn3, null);
    textColumn4.setColumnFilterable(true);
    textColumn4.setColumnName("nazivArtikla");
    textColumn4.setColumnSortable(true);
    textColumn4.setHeaderColumnName("Naziv artikla");
    textColumn4.setPreferredWidth(200);
    gridStavke.getColumnContainer().add(textColumn4, null);
    decimalColumn1.setColumnFilterable(true);
    decimalColumn1.setColumnName("kolicina");
    decimalColumn1.setColumnSortable(true);
    decimalColumn1.setDecimals(3);
    decimalColumn1.setGrouping(true);
    decimalColumn1.setHeaderColumnName("Količina");
    decimalColumn1.setHideZeroDigits(true);
    decimalColumn1.setPreferredWidth(80);
    gridStavke.getColumnContainer().add(decimalColumn1, null);
    decimalColumn3.setColumnFilterable(true);
    decimalColumn3.setColumnName("cena");
    decimalColumn3.setColumnSortable(true);
    decimalColumn3.setDecimals(3);
    decimalColumn3.setGrouping(true);
    decimalColumn3.setHeaderColumnName("Din.Cena");
    decimalColumn3.setHideZeroDigits(true);
    decimalColumn3.setPreferredWidth(80);
    gridStavke.getColumnContainer().add(decimalColumn3, null);
    decimalColumn2.setColumnFilterable(true);
    decimalColumn2.setColumnName("devCena");
    decimalColumn2.setColumnSortable(true);
    decimalColumn2.setDecimals(4);
    decimalColumn2.setGrouping(true);
    decimalColumn2.setHeaderColumnName("Dev.Cena");
    decimalColumn2.setHideZeroDigits(true);
    decimalColumn2.setPreferredWidth(80);
    gridStavke.getColumnContainer().add(decimalColumn2, null);
    textColumn7.setColumnFilterable(true);
    textColumn7.setColumnName("rabat");
    textColumn7.setColumnSortable(true);
    textColumn7.setHeaderColumnName("Rabat");
    textColumn7.setPreferredWidth(85);
    gridStavke.getColumnContainer().add(textColumn7, null);
    // Val is the only column explicitly marked editable in grid edit mode.
    integerColumn22.setColumnFilterable(true);
    integerColumn22.setColumnName("valuta");
    integerColumn22.setColumnSortable(true);
    integerColumn22.setEditableOnEdit(true);
    integerColumn22.setHeaderColumnName("Val");
    integerColumn22.setPreferredWidth(40);
    gridStavke.getColumnContainer().add(integerColumn22, null);
    // Grid toolbar: edit, delete, save and reload, followed by the grid's own navigator bar.
    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    jPanel3.add(editButton1);
    jPanel3.add(deleteButton1);
    jPanel3.add(saveButton1);

    // Clearing before reloading empties the model first, so stale rows never show during the load.
    reloadButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        reloadButton1ActionPerformed(evt);
      }
    });

    jPanel3.add(reloadButton1);
    jPanel3.add(navigatorBar2);

    // No buttons are bound, so this form only displays a PrikazCenaVO. Its control names do not
    // match their attributes; each control's attribute is noted below.
    formPrikazCena.setVOClassName("org.alrorex.VOObjekti.isporuka.PrikazCenaVO");
    formPrikazCena.setLayout(new GridBagLayout());

    labelControl18.setLabel("Zaliha");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formPrikazCena.add(labelControl18, gridBagConstraints);

    // Shows zalihaDok, in row 1 beside the "ZalihaDok" caption.
    zalihaPrikaz.setAttributeName("zalihaDok");
    zalihaPrikaz.setCanCopy(false);
    zalihaPrikaz.setDecimals(3);
    zalihaPrikaz.setEnabledOnEdit(false);
    zalihaPrikaz.setEnabledOnInsert(false);
    zalihaPrikaz.setGrouping(true);
    zalihaPrikaz.setHideZeroDigits(true);
    zalihaPrikaz.setToolTipText("<html>Zaliha bez<br>\nporudžbina</html>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    formPrikazCena.add(zalihaPrikaz, gridBagConstraints);

    // Shows poruceno, in row 3 beside "Poručeno".
    devCenaPrikaz.setAttributeName("poruceno");
    devCenaPrikaz.setCanCopy(false);
    devCenaPrikaz.setDecimals(3);
    devCenaPrikaz.setEnabledOnEdit(false);
    devCenaPrikaz.setEnabledOnInsert(false);
    devCenaPrikaz.setGrouping(true);
    devCenaPrikaz.setHideZeroDigits(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    formPrikazCena.add(devCenaPrikaz, gridBagConstraints);

    // Shows zaliha, in row 2 beside "Zaliha".
    cenaPrikaz.setAttributeName("zaliha");
    cenaPrikaz.setCanCopy(false);
    cenaPrikaz.setDecimals(3);
    cenaPrikaz.setEnabledOnEdit(false);
    cenaPrikaz.setEnabledOnInsert(false);
    cenaPrikaz.setGrouping(true);
    cenaPrikaz.setHideZeroDigits(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    formPrikazCena.add(cenaPrikaz, gridBagConstraints);

    // Shows brojUlaza, in row 0 beside "BrDok".
    brojPorudzbinePrikaz.setAttributeName("brojUlaza");
    brojPorudzbinePrikaz.setCanCopy(false);
    brojPorudzbinePrikaz.setEnabledOnEdit(false);
    brojPorudzbinePrikaz.setEnabledOnInsert(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    formPrikazCena.add(brojPorudzbinePrikaz, gridBagConstraints);

    labelControl32.setLabel("Poručeno");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formPrikazCena.add(labelControl32, gridBagConstraints);

    labelControl33.setLabel("BrDok");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formPrikazCena.add(labelControl33, gridBagConstraints);

    labelControl21.setLabel("Stanje");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formPrikazCena.add(labelControl21, gridBagConstraints);

    // Shows stanje, in row 4 beside "Stanje".
    devCenaPrikaz1.setAttributeName("stanje");
    devCenaPrikaz1.setCanCopy(false);
    devCenaPrikaz1.setDecimals(3);
    devCenaPrikaz1.setEnabledOnEdit(false);
    devCenaPrikaz1.setEnabledOnInsert(false);
    devCenaPrikaz1.setGrouping(true);
    devCenaPrikaz1.setHideZeroDigits(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    formPrikazCena.add(devCenaPrikaz1, gridBagConstraints);

    labelControl19.setLabel("ZalihaDok");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    formPrikazCena.add(labelControl19, gridBagConstraints);

    // Horizontally, the item form and the price form sit side by side above the two indented
    // toolbars and the 731-pixel-wide grid. Vertically, the order is grid toolbar, grid, item
    // toolbar, then the forms, with zero gaps between them.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(formStavkaKalkulacije, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(formPrikazCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jPanel18, GroupLayout.PREFERRED_SIZE, 670, GroupLayout.PREFERRED_SIZE)
              .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE)))
          .addComponent(gridStavke, GroupLayout.PREFERRED_SIZE, 731, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    // Only the grid stretches vertically: its preferred height is 213 pixels and its maximum is
    // unbounded, while the toolbars and forms keep their preferred heights.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(gridStavke, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
        .addGap(0, 0, 0)
        .addComponent(jPanel18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(formStavkaKalkulacije, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(formPrikazCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
    );
    // The inner tab pane has this one tab, holding the item grid and forms.
    jTabbedPane2.addTab("Stavke+detalj", jPanel1);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(1, 1, 0, 0);
    zaglavljeStavke.add(jTabbedPane2, gridBagConstraints);

    // Added first, so it is tab index 0 of the outer pane.
    jTabbedPane1.addTab("Zaglavlje+stavke", zaglavljeStavke);

    // Overview toolbar with delete, filter, reload, export, navigator, edit and save. There is no
    // insert, so documents are not created from this grid.
    jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    jPanel8.add(deleteButton3);
    jPanel8.add(filterButton1);

    // Clears, then reloads the overview grid, which also refreshes its totals row.
    reloadButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        reloadButton4ActionPerformed(evt);
      }
    });

    jPanel8.add(reloadButton4);
    jPanel8.add(exportButton2);
    jPanel8.add(navigatorBar3);
    jPanel8.add(editButton12);
    jPanel8.add(saveButton12);

    // The overview loads only on request and shows a filter panel on the grid for the filterable
    // columns.
    gridPrikazKalkulacija.setAutoLoadData(false);
    gridPrikazKalkulacija.setDeleteButton(deleteButton3);
    gridPrikazKalkulacija.setEditButton(editButton12);
    gridPrikazKalkulacija.setExportButton(exportButton2);
    gridPrikazKalkulacija.setFilterButton(filterButton1);
    gridPrikazKalkulacija.setNavBar(navigatorBar3);
    gridPrikazKalkulacija.setReloadButton(reloadButton4);
    gridPrikazKalkulacija.setSaveButton(saveButton12);
    gridPrikazKalkulacija.setShowFilterPanelOnGrid(true);
    gridPrikazKalkulacija.setValueObjectClassName("org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO");
    // Columns from left to right: Broj, Datum, Šifra, Naziv, Dokument, Datum, Devizni iznos,
    // Knjižen, Dinarski iznos. The first Datum shows datumDokumenta and the second
    // isporukaDatumDokumenta.
    textColumn1.setColumnFilterable(true);
    textColumn1.setColumnName("brojDokumenta");
    textColumn1.setColumnSortable(true);
    textColumn1.setHeaderColumnName("Broj");
    textColumn1.setPreferredWidth(60);
    gridPrikazKalkulacija.getColumnContainer().add(textColumn1, null);
    dateColumn2.setColumnFilterable(true);
    dateColumn2.setColumnName("datumDokumenta");
    dateColumn2.setColumnSortable(true);
    dateColumn2.setHeaderColumnName("Datum");
    dateColumn2.setPreferredWidth(80);
    gridPrikazKalkulacija.getColumnContainer().add(dateColumn2, null);
    textColumn5.setColumnFilterable(true);
    textColumn5.setColumnName("sifraPartner");
    textColumn5.setColumnSortable(true);
    textColumn5.setHeaderColumnName("Šifra");
    textColumn5.setPreferredWidth(60);
    gridPrikazKalkulacija.getColumnContainer().add(textColumn5, null);
    textColumn6.setColumnFilterable(true);
    textColumn6.setColumnName("nazivPartner");
    textColumn6.setColumnSortable(true);
    textColumn6.setHeaderColumnName("Naziv");
    textColumn6.setPreferredWidth(170);
    gridPrikazKalkulacija.getColumnContainer().add(textColumn6, null);
    textColumn2.setColumnFilterable(true);
    textColumn2.setColumnName("isporukaBrojDokumenta");
    textColumn2.setColumnSortable(true);
    textColumn2.setHeaderColumnName("Dokument");
    gridPrikazKalkulacija.getColumnContainer().add(textColumn2, null);
    dateColumn1.setColumnFilterable(true);
    dateColumn1.setColumnName("isporukaDatumDokumenta");
    dateColumn1.setColumnSortable(true);
    dateColumn1.setHeaderColumnName("Datum");
    dateColumn1.setPreferredWidth(80);
    gridPrikazKalkulacija.getColumnContainer().add(dateColumn1, null);
    // Two decimals with grouping. These amounts are summed into the totals row.
    decimalColumn4.setColumnFilterable(true);
    decimalColumn4.setColumnName("devizniIznos");
    decimalColumn4.setColumnSortable(true);
    decimalColumn4.setDecimals(2);
    decimalColumn4.setGrouping(true);
    decimalColumn4.setHeaderColumnName("Devizni iznos");
    decimalColumn4.setPreferredWidth(120);
    gridPrikazKalkulacija.getColumnContainer().add(decimalColumn4, null);
    checkBoxColumn1.setColumnFilterable(true);
    checkBoxColumn1.setColumnName("knjizen");
    checkBoxColumn1.setColumnSortable(true);
    checkBoxColumn1.setHeaderColumnName("Knjižen");
    checkBoxColumn1.setPreferredWidth(50);
    gridPrikazKalkulacija.getColumnContainer().add(checkBoxColumn1, null);
    decimalColumn6.setColumnFilterable(true);
    decimalColumn6.setColumnName("dinarskiIznos");
    decimalColumn6.setColumnSortable(true);
    decimalColumn6.setDecimals(2);
    decimalColumn6.setGrouping(true);
    decimalColumn6.setHeaderColumnName("Dinarski iznos");
    decimalColumn6.setPreferredWidth(120);
    gridPrikazKalkulacija.getColumnContainer().add(decimalColumn6, null);
    GroupLayout pregledKalkulacijaLayout = new GroupLayout(pregledKalkulacija);
    pregledKalkulacija.setLayout(pregledKalkulacijaLayout);
    pregledKalkulacijaLayout.setHorizontalGroup(
      pregledKalkulacijaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pregledKalkulacijaLayout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(pregledKalkulacijaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(gridPrikazKalkulacija, GroupLayout.PREFERRED_SIZE, 894, GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 397, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    pregledKalkulacijaLayout.setVerticalGroup(
      pregledKalkulacijaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pregledKalkulacijaLayout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(gridPrikazKalkulacija, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
        .addGap(0, 0, 0))
    );
    // Added second, so it is tab index 1, the index postaviIndikatorKnjizenja tests.
    jTabbedPane1.addTab("Pregled", new ImageIcon(getClass().getResource("/org/alrorex/isporuke/trazi.gif")), pregledKalkulacija);

    // Toolbar of the description form: insert, edit, save, delete and reload.
    jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    jPanel6.add(insertButton1);
    jPanel6.add(editButton2);
    jPanel6.add(saveButton2);
    jPanel6.add(deleteButton5);

    reloadButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        reloadButton3ActionPerformed(evt);
      }
    });

    jPanel6.add(reloadButton3);

    // Titled border, with the toolbar's five buttons bound so the form switches them by mode.
    formOpisDokumenta.setBorder(BorderFactory.createTitledBorder("Opis Dokumenta"));
    formOpisDokumenta.setVOClassName("org.alrorex.VOObjekti.robadokumenta.DokumentaOpisVO");
    formOpisDokumenta.setDeleteButton(deleteButton5);
    formOpisDokumenta.setEditButton(editButton2);
    formOpisDokumenta.setInsertButton(insertButton1);
    formOpisDokumenta.setReloadButton(reloadButton3);
    formOpisDokumenta.setSaveButton(saveButton2);
    formOpisDokumenta.setLayout(new GridBagLayout());

    // A single text area bound to opis, holding up to 1000 characters and padded by 600 by 300
    // pixels.
    textAreaControl1.setAttributeName("opis");
    textAreaControl1.setMaxCharacters(1000);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 600;
    gridBagConstraints.ipady = 300;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    formOpisDokumenta.add(textAreaControl1, gridBagConstraints);

    // Fixed widths keep the toolbar at 191 pixels and the form at 610 by 279, with spare height
    // going to the bottom gap.
    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
          .addComponent(formOpisDokumenta, GroupLayout.PREFERRED_SIZE, 610, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(formOpisDokumenta, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(153, Short.MAX_VALUE))
    );
    // Added third, so it is tab index 2.
    jTabbedPane1.addTab("Opis", jPanel4);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(1, 1, 0, 0);
    // The outer tab pane fills the whole panel and takes all extra space.
    add(jTabbedPane1, gridBagConstraints);

  }//GEN-END:initComponents

/**
 * Moves focus to the partner code after a mouse-driven insert, so entry starts at the first header
 * field.
 */
private void insertButton5MouseReleased(MouseEvent evt) {//GEN-FIRST:event_insertButton5MouseReleased
    sifraPartner.requestFocus();
}//GEN-LAST:event_insertButton5MouseReleased

/**
 * Same focus move after the header enters edit mode by mouse.
 */
private void editButton4MouseReleased(MouseEvent evt) {//GEN-FIRST:event_editButton4MouseReleased
    sifraPartner.requestFocus();
}//GEN-LAST:event_editButton4MouseReleased

/**
 * Opens the partner notes through the header controller.
 */
private void notesPartneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_notesPartneraActionPerformed
    cmDetaljController.notesPartnerDugme();
}//GEN-LAST:event_notesPartneraActionPerformed

/**
 * Passes an empty search text, which is also what the F1 key sends.
 */
private void traziPartneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziPartneraActionPerformed
    cmDetaljController.traziSifruPartnera("");
}//GEN-LAST:event_traziPartneraActionPerformed

/**
 * The three checks are separate ifs, so each key runs at most the block for its own code. ESC
 * copies the current header and starts a new document through the outer header frame. F1 opens the
 * partner search.
 */
private void sifraPartnerKeyReleased(KeyEvent evt) {//GEN-FIRST:event_sifraPartnerKeyReleased
    if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
    {
       zaglavljeDokumenta.getFormZaglavlje().copy();
       zaglavljeDokumenta.getZaglavljeController().noviDokument();
    }
    if (evt.getKeyCode() == KeyEvent.VK_F1)
    {
        sifraPartner.requestFocus();
        cmDetaljController.traziSifruPartnera("");
    }
    // Enter or Tab in an empty code field always pulls focus back here, so the field cannot be
    // left empty. The search opens only when the ENT_SIF setting equals 1. Example: with ENT_SIF
    // unset (null), focus returns and no dialog appears. The null check keeps the unboxing
    // comparison from throwing.
    if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode()== KeyEvent.VK_TAB) &&
        sifraPartner.getText().length()==0)
    {
        Integer odluka=ParametriNadzor.getIntegerVrednost("ENT_SIF");
        sifraPartner.requestFocus();
        if (odluka!=null && odluka==1)
            cmDetaljController.traziSifruPartnera("");
    }
}//GEN-LAST:event_sifraPartnerKeyReleased

/**
 * Enter moves on to the date, where a second Enter saves the header.
 */
private void brojOtpremniceKeyReleased(KeyEvent evt) {//GEN-FIRST:event_brojOtpremniceKeyReleased
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
        datumOtpemnice.requestFocus();
    }
}//GEN-LAST:event_brojOtpremniceKeyReleased

/**
 * Re-arms the replay, so the next key press is treated as the first in this visit.
 */
private void datumOtpemniceFocusGained(FocusEvent evt) {//GEN-FIRST:event_datumOtpemniceFocusGained
    prviDatumOtpremnice=0;
}//GEN-LAST:event_datumOtpemniceFocusGained

/**
 * On the first key after focus, Robot posts Home and then the same key code, so the caret goes to
 * the start before the replayed key arrives. Setting the flag to 1 stops the replayed press, which
 * reaches this listener too, from replaying again. If Robot cannot be created, the error is logged
 * and the flag stays 0.
 */
private void datumOtpemniceKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datumOtpemniceKeyPressed
    if (prviDatumOtpremnice==0)
    {
        Robot robot;
        try {
            robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviDatumOtpremnice=1;
        } catch (AWTException ex) {
            Logger.getLogger(IsporukaFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}//GEN-LAST:event_datumOtpemniceKeyPressed

/**
 * Enter in the date saves the header form. A failed save shows a message and returns focus to the
 * partner code.
 */
private void datumOtpemniceKeyReleased(KeyEvent evt) {//GEN-FIRST:event_datumOtpemniceKeyReleased
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
        snimiPodatkeZaglavlje();
    }
}//GEN-LAST:event_datumOtpemniceKeyReleased

private void insertButton6MouseReleased(MouseEvent evt) {//GEN-FIRST:event_insertButton6MouseReleased

}//GEN-LAST:event_insertButton6MouseReleased

/**
 * Acts only while getKnjizen() is 0. After a Yes, the item form returns to read-only. When the
 * grid has rows, the form is relinked and reloaded from the selected row. When the grid is empty,
 * it is just left read-only. A booked document gets no dialog.
 */
private void reloadButton10MouseReleased(MouseEvent evt) {//GEN-FIRST:event_reloadButton10MouseReleased
    if (zaglavljeDokumenta.getDokumentaVO().getKnjizen() == 0)
    {
        int izbor = OptionPane.showConfirmDialog(this,"Da li obustavljate promene ?","Prekid ažuriranja",JOptionPane.YES_NO_OPTION ,JOptionPane.INFORMATION_MESSAGE);

        if (izbor == JOptionPane.YES_OPTION)
        {
            formStavkaKalkulacije.setMode(Consts.READONLY);
            if (gridStavke.getVOListTableModel().getRowCount()>0 )
            {
                formStavkaKalkulacije.setMode(Consts.READONLY);
                poveziSaGrid();
                formStavkaKalkulacije.reload();
            }
        }
    }
}//GEN-LAST:event_reloadButton10MouseReleased

/**
 * ESC leaves insert or edit by switching the form to read-only, and cancels the item through the
 * controller only when the grid has rows. F2 opens the article search with the two-argument
 * overload. F3 asks the controller to introduce an article.
 */
private void sifraArtiklaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_sifraArtiklaKeyReleased
    if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
    {
       formStavkaKalkulacije.setMode(Consts.READONLY);
       if (gridStavke.getVOListTableModel().getRowCount()>0 )
       {
        stavkeFormController.prekidUnosaStavke();
       }
    }
    if (evt.getKeyCode() == KeyEvent.VK_F2)
    {
        sifraArtikla.requestFocus();
        stavkeFormController.traziSifruArtikla(0,"");
    }
    if (evt.getKeyCode() == KeyEvent.VK_F3)
    {
        sifraArtikla.requestFocus();
        stavkeFormController.uvediArtikal();
    }
    // As with the partner code, Enter or Tab on an empty article code keeps focus here, and the
    // search opens only when ENT_SIF equals 1.
    if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode()== KeyEvent.VK_TAB) &&
        sifraArtikla.getText().length()==0)
    {
        sifraArtikla.requestFocus();
        Integer odluka=ParametriNadzor.getIntegerVrednost("ENT_SIF");
        if (odluka!=null && odluka==1)
            stavkeFormController.traziSifruArtikla(0,"");
    }
}//GEN-LAST:event_sifraArtiklaKeyReleased

/**
 * Shows the article's stock across objects, the same as the toolbar button.
 */
private void lagerArtiklaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lagerArtiklaActionPerformed
    stavkeFormController.lagerArtikla();
}//GEN-LAST:event_lagerArtiklaActionPerformed

/**
 * Focus moves to the quantity before the search dialog opens. Status "P" selects the overload that
 * takes a leading 0, and any other status uses the one-argument overload.
 */
private void traziArtikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_traziArtikalActionPerformed
    kolicina.requestFocus();
    if (zaglavljeDokumenta.getDokumentaVO().getStatusDokumenta().equals("P"))
        stavkeFormController.traziSifruArtikla(0, "");
    else
        stavkeFormController.traziSifruArtikla("");
}//GEN-LAST:event_traziArtikalActionPerformed

/**
 * ESC behaves as it does in the article code.
 */
private void kolicinaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_kolicinaKeyReleased
    if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
    {
        formStavkaKalkulacije.setMode(Consts.READONLY);
        if (gridStavke.getVOListTableModel().getRowCount()>0 )
        {
            stavkeFormController.prekidUnosaStavke();
        }
    }

    // Only these exact texts count as zero: null, empty, "0.0", "0.00" and "0.000". Such a value
    // keeps focus on the quantity, and anything else moves to rabat. Example: "1.500" goes on to
    // rabat, while "0.000" stays. A zero displayed in another form moves on as well.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode()== KeyEvent.VK_TAB)
    {
        if (kolicina.getText() == null || kolicina.getText().length()==0 || kolicina.getText().equals("0.000") ||
                kolicina.getText().equals("0.0") || kolicina.getText().equals("0.00"))
                kolicina.requestFocus();
        else
            rabat.requestFocus();
    }
}//GEN-LAST:event_kolicinaKeyReleased

/**
 * Same stock view as the button next to the quantity.
 */
private void lagerArtikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lagerArtikalActionPerformed

    stavkeFormController.lagerArtikla();
}//GEN-LAST:event_lagerArtikalActionPerformed

/**
 * Opens the article card for the selected object.
 */
private void karticaAerikalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_karticaAerikalActionPerformed
    stavkeFormController.karticaArtikla();
}//GEN-LAST:event_karticaAerikalActionPerformed

/**
 * Same zero test as the quantity, with "0.0000" added for this field's four decimals. A non-zero
 * price moves focus to the foreign price.
 */
private void cenaDobavljacaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_cenaDobavljacaKeyReleased
  if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode()== KeyEvent.VK_TAB)
    {
        if (cenaDobavljaca.getText() == null || cenaDobavljaca.getText().length()==0 || cenaDobavljaca.getText().equals("0.000") ||
                cenaDobavljaca.getText().equals("0.0000") ||    cenaDobavljaca.getText().equals("0.0") || cenaDobavljaca.getText().equals("0.00"))
            cenaDobavljaca.requestFocus();
        else
            deviznaCena.requestFocus();
    }
}//GEN-LAST:event_cenaDobavljacaKeyReleased

/**
 * Printing is moved off the event thread. A NetBeans progress handle and a status-bar text are
 * shown while stampaDokumenta runs, and the handle is finished afterwards.
 */
private void stampaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stampaActionPerformed
    Runnable run = new Runnable() {
    @Override
    public void run() {
        Cancellable clb = new Cancellable() {

            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };

        ProgressHandle p = ProgressHandleFactory.createHandle("Štampa dokumenta", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("Štampa dokumenta...");
        stampaDokumenta();
        p.finish();
       }
     };
    Thread t = new Thread(run);
    t.start();

}//GEN-LAST:event_stampaActionPerformed

/**
 * Available only while the document is unbooked (getKnjizen() is 0). For a booked document the
 * user sees an information message with the document name, and nothing changes.
 */
private void rekapitulacijaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rekapitulacijaActionPerformed
    if (zaglavljeDokumenta.getDokumentaVO().getKnjizen()==0)
    {
        stavkeFormController.prekidUnosaStavke();
    }
    else
        OptionPane.showMessageDialog(null, "Dokument je knjižen\n" + zaglavljeDokumenta.getDokumentaVO().getNazivDokumenta() +"\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
}//GEN-LAST:event_rekapitulacijaActionPerformed

/**
 * Quantity cannot be entered before an article: while the article code is empty, focus goes back
 * to it.
 */
private void kolicinaFocusGained(FocusEvent evt) {//GEN-FIRST:event_kolicinaFocusGained
    if (sifraArtikla.getText() == null || sifraArtikla.getText().length()==0)
        sifraArtikla.requestFocus();
}//GEN-LAST:event_kolicinaFocusGained

/**
 * These three buttons delegate to the header controller: open items, partner card and the
 * partner's documents.
 */
private void otvoreneStavkeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_otvoreneStavkeActionPerformed
    cmDetaljController.otvoreneStavke();
}//GEN-LAST:event_otvoreneStavkeActionPerformed

private void otvoreneStavke1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_otvoreneStavke1ActionPerformed
    cmDetaljController.karticaPartner();
}//GEN-LAST:event_otvoreneStavke1ActionPerformed

private void otvoreneStavke2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_otvoreneStavke2ActionPerformed
    cmDetaljController.kalkulacijePartner();
}//GEN-LAST:event_otvoreneStavke2ActionPerformed

/**
 * When no description row exists for the document, the form gets a fresh empty DokumentaOpisVO in
 * read-only mode, and pull copies those empty values into the text area. Otherwise the form
 * reloads through its controller.
 */
private void reloadButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton3ActionPerformed
  DokumentaVO vo = getZaglavljeDokumenta().getDokumentaVO();
  if (!opisController.postojiDokument(vo.getDokumentaId())){
     formOpisDokumenta.setMode(Consts.READONLY);
     formOpisDokumenta.getVOModel().setValueObject(new DokumentaOpisVO());
     formOpisDokumenta.pull();
  }else
     formOpisDokumenta.reload();
}//GEN-LAST:event_reloadButton3ActionPerformed

/**
 * Same threading and progress handling as the document print, but runs stampaTovarnogLista.
 */
private void stampa1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stampa1ActionPerformed
    Runnable run = new Runnable() {
      @Override
      public void run() {
        Cancellable clb = new Cancellable() {

            public boolean cancel() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };

        ProgressHandle p = ProgressHandleFactory.createHandle("Štampa dokumenta", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("Štampa dokumenta...");
        stampaTovarnogLista();
        p.finish();
      }
     };
    Thread t = new Thread(run);
    t.start();

}//GEN-LAST:event_stampa1ActionPerformed

/**
 * Creates the invoice only while getKnjizen() is 0. Otherwise it reports that the invoice has
 * already been made.
 */
private void napraviRacunActionPerformed(ActionEvent evt) {//GEN-FIRST:event_napraviRacunActionPerformed
    if (zaglavljeDokumenta.getDokumentaVO().getKnjizen()==0)
    {
         cmDetaljController.napraviRacun();
    }
    else
        OptionPane.showMessageDialog(null, "Za dokument je urađen račun\n" +
                zaglavljeDokumenta.getDokumentaVO().getNazivDokumenta() +"\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);

}//GEN-LAST:event_napraviRacunActionPerformed

/**
 * Enter in the foreign price, the last field of the item chain, saves the item.
 */
private void deviznaCenaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_deviznaCenaKeyReleased
   if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
        snimiStavkaKalkulacije();
    }
   }//GEN-LAST:event_deviznaCenaKeyReleased

/**
 * Focus guard with two steps: an empty article code takes focus first, then an empty quantity.
 * Only empty text counts here; a quantity of "0.000" lets focus stay on rabat.
 */
private void rabatFocusGained(FocusEvent evt) {//GEN-FIRST:event_rabatFocusGained
    if (sifraArtikla.getText() == null || sifraArtikla.getText().length()==0)
        sifraArtikla.requestFocus();
    else
        if (kolicina.getText() == null || kolicina.getText().length()==0)
            kolicina.requestFocus();
}//GEN-LAST:event_rabatFocusGained

/**
 * Clears, then reloads the item grid, which also refreshes its totals row.
 */
private void reloadButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton1ActionPerformed
    gridStavke.clearData();
    gridStavke.reloadData();
}//GEN-LAST:event_reloadButton1ActionPerformed

private void reloadButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reloadButton4ActionPerformed
    gridPrikazKalkulacija.clearData();
    gridPrikazKalkulacija.reloadData();
}//GEN-LAST:event_reloadButton4ActionPerformed
// Variables declaration - do not modify//GEN-BEGIN:variables
private TextControl brojOtpremnice;
/**
 * Controls follow in name order. Several display controls carry names unrelated to their bound
 * attributes; initComponents sets each binding.
 */
private TextControl brojPorudzbine;
private TextControl brojPorudzbinePrikaz;
private NumericControl cenaDobavljaca;
private NumericControl cenaPrikaz;
private CheckBoxColumn checkBoxColumn1;
private DateColumn dateColumn1;
private DateColumn dateColumn2;
private DateControl datumOtpemnice;
private DecimalColumn decimalColumn1;
private DecimalColumn decimalColumn2;
private DecimalColumn decimalColumn3;
private DecimalColumn decimalColumn4;
private DecimalColumn decimalColumn6;
private DeleteButton deleteButton1;
private DeleteButton deleteButton2;
private DeleteButton deleteButton3;
private DeleteButton deleteButton4;
private DeleteButton deleteButton5;
private NumericControl devCenaPrikaz;
private NumericControl devCenaPrikaz1;
private NumericControl deviznaCena;
private EditButton editButton1;
private EditButton editButton12;
private EditButton editButton2;
private EditButton editButton4;
private EditButton editButton5;
private ExportButton exportButton2;
private FilterButton filterButton1;
private Form formOpisDokumenta;
private Form formPrikazCena;
private Form formStavkaKalkulacije;
private Form formZaglavljeKalkulacije;
private GridControl gridPrikazKalkulacija;
private GridControl gridStavke;
private NumericControl idUlaza;
private InsertButton insertButton1;
private InsertButton insertButton5;
private InsertButton insertButton6;
private IntegerColumn integerColumn16;
private IntegerColumn integerColumn22;
private IntegerColumn integerColumn3;
private IntegerColumn integerColumn5;
private IntegerColumn integerColumn6;
private JPanel jPanel1;
private JPanel jPanel17;
private JPanel jPanel18;
private JPanel jPanel3;
private JPanel jPanel4;
private JPanel jPanel6;
private JPanel jPanel8;
private JTabbedPane jTabbedPane1;
private JTabbedPane jTabbedPane2;
private TextControl jmerArtikla;
private JButton karticaAerikal;
private NumericControl kolicina;
private LabelControl labelControl10;
private LabelControl labelControl14;
private LabelControl labelControl18;
private LabelControl labelControl19;
private LabelControl labelControl2;
private LabelControl labelControl21;
private LabelControl labelControl32;
private LabelControl labelControl33;
private LabelControl labelControl6;
private LabelControl labelControl7;
private LabelControl labelControl8;
private LabelControl labelDeviznaCena;
private LabelControl labelKolicina;
private LabelControl labelKolicina2;
private LabelControl labelKolicina3;
private LabelControl labelPorudzbina;
/**
 * The "Por" caption hidden together with brojPorudzbine for status "D". labelPorudzbina, declared
 * above it, is the "ID" caption.
 */
private LabelControl labelPorudzbina1;
private LabelControl labelPoruka;
private JButton lagerArtikal;
private JButton lagerArtikla;
private TextControl mestoPartner;
private JButton napraviRacun;
private NavigatorBar navigatorBar1;
private NavigatorBar navigatorBar2;
private NavigatorBar navigatorBar3;
private TextControl nazivArtikla;
private TextControl nazivPartner;
private JButton notesPartnera;
private ComboBoxVOControl objekt;
private JButton otvoreneStavke;
private JButton otvoreneStavke1;
private JButton otvoreneStavke2;
private JPanel pregledKalkulacija;
private TextControl rabat;
private JButton rekapitulacija;
private ReloadButton reloadButton1;
private ReloadButton reloadButton10;
private ReloadButton reloadButton3;
private ReloadButton reloadButton4;
private ReloadButton reloadButton9;
private SaveButton saveButton1;
private SaveButton saveButton12;
private SaveButton saveButton2;
private SaveButton saveButton4;
private SaveButton saveButton5;
private TextControl sifraArtikla;
private TextControl sifraPartner;
private JButton stampa;
private JButton stampa1;
private NumericControl stanje;
private TextAreaControl textAreaControl1;
private TextColumn textColumn1;
private TextColumn textColumn2;
private TextColumn textColumn3;
private TextColumn textColumn4;
private TextColumn textColumn5;
private TextColumn textColumn6;
private TextColumn textColumn7;
private NumericControl transakcijeId;
private JButton traziArtikal;
private JButton traziPartnera;
private NumericControl valuta;
/**
 * Label whose text is the elapsed-time counter during printing.
 */
private LabelControl vreme;
private JPanel zaglavljeStavke;
private NumericControl zalihaPrikaz;
// End of variables declaration//GEN-END:variables




  public final void poveziSaGrid()
  {
    // Creates a new key set on each call and links the item form to the grid by isporukaTranId.
    // The three true flags reload the grid after a form insert, save and delete, and navigatorBar1
    // moves through the rows.
    pkTransakcije = new HashSet();
    pkTransakcije.add("isporukaTranId");
    formStavkaKalkulacije.linkGrid(gridStavke, pkTransakcije,true, true, true, navigatorBar1);
  }

  public void snimiPodatkeZaglavlje()
  {
    // Saving runs validation and persistence through the header controller. Only a failure is
    // handled here: the user sees the error and focus returns to the partner code.
    if (!formZaglavljeKalkulacije.save())
    {
        OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
        sifraPartner.requestFocus();
    }
  }

  public void snimiStavkaKalkulacije()
  {
    // The mode is read before save, because a successful save takes the form out of INSERT mode
    // and the test below could no longer tell a new item from an edited one.
    int modeForme=formStavkaKalkulacije.getMode();
    if (formStavkaKalkulacije.save())
    {
       // posle unosa nove stavke forma ostaje spremna za sledeci unos
       if  (modeForme==Consts.INSERT)
       {
          // After a new item is saved, copy() reopens the form for insert with
          // the saved values. Controls marked setCanCopy(false) start empty: article code, name
          // and unit, quantity, stock, rabat and the two ids. Objekt, both prices, order number
          // and valuta carry over to the next item. An item saved in any other mode is simply left
          // as saved.
          formStavkaKalkulacije.copy();
          sifraArtikla.requestFocus();
       }
    }
    else
    {
        // After a failed save the form keeps its mode, and focus returns to the article code for
        // correction.
        OptionPane.showMessageDialog(this, "Pogrešan upis\n pokusajte ponovo !!!\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
        sifraArtikla.requestFocus();
    }
  }

  /**
   * Builds the single totals row by summing both amounts over every row currently in the overview
   * model. Null amounts are skipped, and an empty grid yields zeros. Example: dinar amounts
   * 100.50, null and 20.00 give 120.50. Exactly one row is returned, matching the one locked
   * bottom row.
   */
  private ArrayList getTotalsVrednost() {
    ArrayList rows=new ArrayList();
    DokumentaIsporukaGridVO vo = new DokumentaIsporukaGridVO();
    vo.setNazivPartner("Ukupno");
    BigDecimal totalDinarskiIznos=new BigDecimal(0);
    BigDecimal totalDevizniIznos=new BigDecimal(0);
    for(int i=0;i<gridPrikazKalkulacija.getVOListTableModel().getRowCount();i++)
    {
      DokumentaIsporukaGridVO testVO = (DokumentaIsporukaGridVO)gridPrikazKalkulacija.getVOListTableModel().getObjectForRow(i);
      if(testVO.getDinarskiIznos()!=null)
        totalDinarskiIznos=totalDinarskiIznos.add(testVO.getDinarskiIznos());
      if(testVO.getDevizniIznos()!=null)
        totalDevizniIznos=totalDevizniIznos.add(testVO.getDevizniIznos());
    }

    vo.setDevizniIznos(totalDevizniIznos);
    vo.setDinarskiIznos(totalDinarskiIznos);
    rows.add(vo);

    return rows;
  }

  /**
   * Sums kolicina over the loaded item rows, skipping nulls, into one row labelled "Ukupno:".
   * Example: 2.500 and 1.000 give 3.500. BigDecimal keeps the sum exact, with the largest scale
   * among the operands.
   */
  private ArrayList getTotalsVrednostStavke() {
    ArrayList rows=new ArrayList();
    DokumentaIsporukaTranGridVO vo = new DokumentaIsporukaTranGridVO();
    vo.setNazivArtikla("Ukupno:");
    BigDecimal totalKolicina=new BigDecimal(0);
    for(int i=0;i<gridStavke.getVOListTableModel().getRowCount();i++)
    {
      DokumentaIsporukaTranGridVO testVO = (DokumentaIsporukaTranGridVO)gridStavke.getVOListTableModel().getObjectForRow(i);
      if(testVO.getKolicina()!=null)
        totalKolicina=totalKolicina.add(testVO.getKolicina());
    }
    vo.setKolicina(totalKolicina);
    rows.add(vo);

    return rows;
  }

  public void stampaDokumenta() {
         try {
             // Two minimum integer digits pad the counter, so 3 minutes 5 seconds shows " 03:05".
             // Minutes past 99 simply get more digits.
             final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);

            final long start = System.currentTimeMillis();
            vreme.setForeground(Color.red);
            // The red 14-point label shows the elapsed print time.
            vreme.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
            // The Swing timer fires every second on the event thread, and its zero initial delay
            // shows 00:00 at once. Example: 125400 ms elapsed gives 2 minutes and 5 seconds, shown
            // as " 02:05".
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // STAM_MASA that is unset or 0 gives the report 0 for stampamasa, and any other value
            // gives 1.
            Integer masaTezina=ParametriNadzor.getIntegerVrednost("STAM_MASA");
            Integer stampaMasa;
            if (masaTezina == null || masaTezina==0)
                stampaMasa=new Integer(0);
            else
                stampaMasa=new Integer(1);

            // An unbooked document is recapitulated before the report is filled. A booked one is
            // printed as stored.
            if (zaglavljeDokumenta.getDokumentaVO().getKnjizen()==0)
            {
                    cmDetaljController.rekapitulacijaDokumenta(zaglavljeDokumenta.getDokumentaVO().getDokumentaId(),
                            zaglavljeDokumenta.getDokumentaVO().getRekapitulacija());
            }

            // The virtualizer keeps at most two report pages in memory and swaps the rest to
            // gzip-compressed storage. It stays null if its constructor fails, which is why the
            // cleanup checks it.
            JRGzipVirtualizer virtualizer=null;
            try {
                      virtualizer=new JRGzipVirtualizer(2);
                      // The template is read as a stream and compiled on every print, so changes
                      // to the .jrxml file take effect without a restart.
                      InputStream reportTemplate=RetreiveFileStream.getFileStream("report/templates/isporuka/PorudzbinaIsporuka.jrxml");
                      // Parameter names must match those declared in the template. stampanaloga is
                      // fixed at 1, and REPORT_VIRTUALIZER is the name JasperReports reads the
                      // virtualizer from.
                      Map<String, Object> params = new HashMap<String, Object>();
                      params.put("dokument", zaglavljeDokumenta.getDokumentaVO().getDokumentaId());
                      params.put("knjizen", zaglavljeDokumenta.getDokumentaVO().getKnjizen());
                      params.put("stampanaloga", new Integer(1));
                      params.put("stampamasa", stampaMasa);
                      params.put("REPORT_VIRTUALIZER", virtualizer);
                      // Subreport and logo directories are resolved at print time and passed as
                      // path strings the template can prefix.
                      String subreport=RetreiveFileStream.getSubReport("report/templates/subreport/");
                      params.put("SUBREPORT_DIR", subreport);
                      String logoDir=RetreiveFileStream.getSubReport("report/logo/");
                      params.put("LOGO_DIR", logoDir);

                      JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
                      // The report is filled over the shared application connection, and the
                      // commit at the end runs on that same connection.
                      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
                      // The timer stops once filling is done, before the user is asked how to
                      // print; after an exception the finally stops it.
                      tim.stop();
                      // Yes opens the report in a viewer window, and No sends it straight to the
                      // default printer without a print dialog. Cancel, or closing the dialog,
                      // matches no case and discards the report.
                      int response = JOptionPane.showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi", JOptionPane.YES_NO_CANCEL_OPTION);

                      switch (response) {
                          case JOptionPane.YES_OPTION:
                              PogledStampaJasper psj = new PogledStampaJasper();
                              psj.pogledStampa(new JRViewer(jasperPrint), "Kalkulacija...");
                              break;

                          case JOptionPane.NO_OPTION:
                              JasperPrintManager.printReport(jasperPrint, false);
                              break;
                      }

           } finally {
                 // Also stops the timer when compiling or filling throws. Stopping an already
                 // stopped Swing Timer has no effect, and cleanup removes the virtualizer's
                 // swapped pages.
                 tim.stop();
                 if (virtualizer != null) {
                    virtualizer.cleanup();
                 }
           }


        } catch (JRException ex) {
            // Only JRException is caught and logged. Other exceptions still pass through the
            // finally blocks and reach the print thread.
            Logger.getLogger(IsporukaFrame.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
          try {
              // The commit runs whether the print succeeded or failed, and an SQLException from it
              // is only reported.
              Konekcija.uzmiKonekciju().commit();
          } catch (SQLException ex) {
              Exceptions.printStackTrace(ex);
          }
        }
    }
  public void stampaTovarnogLista()
{

        // The modal dialog is preset with the document date. It is centred by offsetting half the
        // screen size: on a 1920 by 1080 screen it is placed at 760, 465. setVisible blocks until
        // the dialog closes.
        PeriodDatumaDialog racdlg=new PeriodDatumaDialog(null, true,zaglavljeDokumenta.getDokumentaVO().getDatum());
        Rectangle bounds=this.getGraphicsConfiguration().getBounds();
        racdlg.setLocation((int)bounds.getWidth()/2 - 200, (int)bounds.getHeight()/2 - 75);
        racdlg.setVisible(true);
        // Both dates are converted to java.sql.Date for the report parameters and shown in the
        // default locale's short date format in the confirmation text.
        Date pocetniDatum=new Date(racdlg.getPocetniDatum().getTime());
        Date krajnjiDatum=new Date(racdlg.getKrajnjiDatum().getTime());
        String poruka = "Početni Datum: "+DateFormat.getInstance().format(pocetniDatum)+
                        "\n\nKrajnji Datum: "+DateFormat.getInstance().format(krajnjiDatum)+
                        "\n\nŠtampate tovarni list ?"+
                        "\n\n";
        // The report runs only when the dialog reports confirmation 1 and the user then presses OK
        // in the NetBeans confirmation.
        if(racdlg.getPotvrda() == 1)
        {
          NotifyDescriptor d =  new NotifyDescriptor.Confirmation(poruka, "Formiranje Kalkulacije prenos", JOptionPane.OK_CANCEL_OPTION);
          if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION)
          {
            try{
             // The elapsed-time counter works exactly as in stampaDokumenta.
             final NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);

            final long start = System.currentTimeMillis();
            vreme.setForeground(Color.red);
            vreme.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) ((temp - start) % 60000 / 1000);
                    vreme.setText(" " + format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

                // The partner id is taken from the header form's current value object, while the
                // document id and document type come from the header frame's DokumentaVO.
                DokumentaIsporukaVO vo= (DokumentaIsporukaVO) formZaglavljeKalkulacije.getVOModel().getValueObject();

            // As in the document print, an unbooked document is recapitulated before filling.
            if (zaglavljeDokumenta.getDokumentaVO().getKnjizen() == 0) 
            {
            
                cmDetaljController.rekapitulacijaDokumenta(zaglavljeDokumenta.getDokumentaVO().getDokumentaId(),
                            zaglavljeDokumenta.getDokumentaVO().getRekapitulacija());
            }

         JRGzipVirtualizer virtualizer=null;
            try {
                      virtualizer=new JRGzipVirtualizer(2);
                      // Uses the partner template. The report covers the chosen partner, document
                      // type and date range instead of a single document, and has no stampamasa
                      // parameter.
                      InputStream reportTemplate=RetreiveFileStream.getFileStream("report/templates/isporuka/IsporukaPartner.jrxml");
                      Map<String, Object> params = new HashMap<String, Object>();
                      params.put("dokument", zaglavljeDokumenta.getDokumentaVO().getDokumentaId());
                      params.put("partner", vo.getPartneriId());
                      params.put("vrstadokumenta",zaglavljeDokumenta.getDokumentaVO().getVrstaDokumentaId());
                      params.put("prvidatum", pocetniDatum);
                      params.put("drugidatum", krajnjiDatum);
                      params.put("REPORT_VIRTUALIZER", virtualizer);
                      String subreport=RetreiveFileStream.getSubReport("report/templates/subreport/");
                      params.put("SUBREPORT_DIR", subreport);
                      String logoDir=RetreiveFileStream.getSubReport("report/logo/");
                      params.put("LOGO_DIR", logoDir);

                      JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
                      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
                      tim.stop();
                      // Same choice as the document print: Yes previews under the title "Tovarni
                      // list...", No prints directly, and Cancel discards.
                      int response = JOptionPane.showConfirmDialog(null, "Štampate sa pogledom ?", "Odluka pri štampi", JOptionPane.YES_NO_CANCEL_OPTION);

                      switch (response) {
                          case JOptionPane.YES_OPTION:
                              PogledStampaJasper psj = new PogledStampaJasper();
                              psj.pogledStampa(new JRViewer(jasperPrint), "Tovarni list...");
                              break;

                          case JOptionPane.NO_OPTION:
                              JasperPrintManager.printReport(jasperPrint, false);
                              break;
                      }
          } finally {
                // Stops the counter and removes the virtualizer's pages, even when filling fails.
                tim.stop();
                if (virtualizer != null) {
                  virtualizer.cleanup();
            }
          }


          }catch (JRException ex) {
            Logger.getLogger(IsporukaFrame.class.getName()).log(Level.SEVERE, null, ex);
          }finally{
            try {
                // As in stampaDokumenta, the commit runs after every confirmed run, and a failure
                // is only reported.
                Konekcija.uzmiKonekciju().commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
          }
        }
}


        }

}
