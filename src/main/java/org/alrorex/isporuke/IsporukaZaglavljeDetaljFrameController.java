/*
 * Drives the header form of a delivery document. It reads one dokumenta row joined with its
 * object, subject, kind and type, writes headers back through QueryUtil, and removes them with the
 * isporuka_brisi stored procedure, all on one shared connection that is committed or rolled back
 * after each step. Choosing a number goes through izabranBroj, which looks for an existing
 * document with the same subject, kind and number, asks the user through kontrolaUnosa, saves if
 * needed and then builds the screen class named by klasa_ekran by reflection. That panel is kept
 * in objectKlase and reached by reflection again for reloadData and postaviIndikatorKnjizenja, so
 * it must be opened before procitajPonovoDokument or posting. Fields carry state between
 * callbacks: odgovor from the existence check to izabranBroj, id_objekt from validateControl to
 * afterEditData, and the last deleted header into createPersistentObject.
 */
package org.alrorex.isporuke;

import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.WaitDialog;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.util.java.Consts;

/**
 * Controller for the delivery document header frame.
 */

public class IsporukaZaglavljeDetaljFrameController extends FormController{
    /**
     * Owning frame; every form, button, field and scroll pane this controller touches is reached
     * through it.
     */
    private IsporukaZaglavljeFrame frame = null;
    
  /**
   * One connection, taken when the controller is built and shared by every query, procedure call,
   * commit and rollback in this class, so each operation ends its own work with an explicit commit
   * or rollback.
   */
  private Connection conn = Konekcija.uzmiKonekciju();
  
    /**
     * The object id from before an edit, recorded in edit mode and read by afterEditData. It keeps
     * its last value until another change records a new one.
     */
    private int id_objekt  = 0;
    /**
     * Screen panel built by otvoriKlasuZaDokument. It is reused while the header's screen class
     * stays the same, and it is the target of the reflective reloadData and
     * postaviIndikatorKnjizenja calls; it is null until the first screen is opened.
     */
    private Object objectKlase = null;
    /**
     * Class last loaded by name in otvoriKlasuZaDokument.
     */
    private Class pozvanaKlasa = null;
    private int dokumentaId;
    /**
     * Header of the last deleted document. createPersistentObject copies its subject, kind, object
     * and screen class into the next new header and then sets this back to null, so it is used at
     * most once.
     */
    private DokumentaVO oldZaglDokVO = null;
    /**
     * Same object as objectKlase, held as a JPanel. modeChanged shows or hides it, and it stays
     * null until a screen is opened, which is why modeChanged tests it.
     */
    private JPanel jpanelDokumenta = null;
    /**
     * Text put before the unposting question; rasknjizenje resets it to empty on each call.
     */
    String opisKnjizeno;
    private PrikazSifarnikaDokument psd;
    /**
     * Last answer from kontrolaUnosa: 1 when the user chose to open the existing document, 2 when
     * they declined, 0 once a caller has used or cleared it. izabranBroj reads the value 2 to
     * propose a fresh number instead of saving.
     */
    private int odgovor = 0;
 
  /**
   * Keeps the frame; all other state starts empty and is filled by the form callbacks.
   */
  public IsporukaZaglavljeDetaljFrameController(IsporukaZaglavljeFrame frame) {
      this.frame = frame;
  }
  
  /**
   * Loading data method.
   * Reads the header of the current document from the database.
   * @param valueObjectClass value object type
   * @return load data action result: a value object, or an error message
   */
  public Response loadData(Class valueObjectClass) { 
      // Declared outside try so the finally block can close it.
      Statement stmt = null;

      // The id to load comes from the form's current value object, so that object must already
      // hold the document id before a load or reload.
      DokumentaVO voz = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
       
      try {
          stmt=conn.createStatement();
                   String query="";  
                   // Inner join of five tables: a document whose object, subject, kind or type row
                   // is missing yields no row and so the "Ne Postoji." error. For klasa_ekran,
                   // stampa and rekapitulacija the kind's value wins unless it is null or blank
                   // after trim, and then the type's value is used; knjizenje and rasknjizenje are
                   // tested without trim. Example: a kind stampa of two spaces falls back to the
                   // type, while a knjizenje of two spaces is kept.
                   query= "SELECT dokumenta.dokumenta_id,dokumenta.objekti_id,objekti.objekti_sifra,objekti.naziv,"
                          + "objekti.vrsta,objekti.cenaprenos,dokumenta.vrstadokumenta_id,"
                          + "vrstadokumenta.naziv,vrstadokumenta.status,tip_dokumenta.vrsta,tip_dokumenta.tip_dokumenta,"
                          + "(case when (vrstadokumenta.klasa_ekran is null or char_length(trim(vrstadokumenta.klasa_ekran)) = 0)"
                          + " then tip_dokumenta.klasa_ekran else vrstadokumenta.klasa_ekran end) as klasa_ekran," 
                          + "(case when (vrstadokumenta.stampa is null or char_length(trim(vrstadokumenta.stampa)) = 0)"
                          + " then tip_dokumenta.stampa else vrstadokumenta.stampa end) as stampa,"
                          + "(case when (vrstadokumenta.rekapitulacija is null or char_length(trim(vrstadokumenta.rekapitulacija)) = 0)"
                          + " then tip_dokumenta.rekapitulacija else vrstadokumenta.rekapitulacija end) as rekapitulacija,"
                          + "(case when (vrstadokumenta.knjizenje is null or char_length(vrstadokumenta.knjizenje) = 0)"
                          + " then tip_dokumenta.knjizenje else vrstadokumenta.knjizenje end) as knjizenje,"
                          + "(case when (vrstadokumenta.rasknjizenje is null or char_length(vrstadokumenta.rasknjizenje) = 0)"
                          + " then tip_dokumenta.rasknjizenje else vrstadokumenta.rasknjizenje end) as rasknjizenje,"
                          + "dokumenta.viseobjekata,dokumenta.broj,dokumenta.datum,dokumenta.knjizen,"
                          + "dokumenta.subjekti_id,subjekti.subjekti_sifra,subjekti.kratak_naziv,subjekti.mesto,subjekti.pib,subjekti.pdv,dokumenta.profitni_centri_id,"
                          + "dokumenta.vezni_dokumenta_id,dokumenta.uradio_referent_id,dokumenta.proknjizio_referent_id,"
                          + "dokumenta.rasknjizio_referent_id,dokumenta.datum_izrade,dokumenta.datum_knjizenja,dokumenta.datum_rasknjizenja"
                          + " FROM dokumenta, vrstadokumenta,subjekti, objekti, tip_dokumenta WHERE dokumenta.objekti_id = "
                          + "objekti.objekti_id AND dokumenta.subjekti_id = subjekti.subjekti_id AND dokumenta.vrstadokumenta_id = "
                          + "vrstadokumenta.vrstadokumenta_id AND vrstadokumenta.tip_dokumenta = tip_dokumenta.tip_dokumenta"
                          + " AND dokumenta.dokumenta_id = " + voz.getDokumentaId(); 
               ResultSet rset = stmt.executeQuery(query);
               // dokumenta_id filters to at most one row, so only the first is read.
               if(rset.next()) {
                    DokumentaVO vo = new DokumentaVO();
                    // Column numbers follow the SELECT list; adding or moving a selected column
                    // means renumbering these reads. getInt gives 0 for SQL NULL, so an absent
                    // vezni_dokumenta_id or referent id arrives as 0.
                    vo.setDokumentaId(rset.getInt(1));
                    vo.setObjektiId(rset.getInt(2));
                    vo.setObjektiSifra(rset.getInt(3));
                    vo.setObjektiNaziv(rset.getString(4));
                    vo.setObjektiVrsta(rset.getInt(5));
                    vo.setObjektiCenaPrenos(rset.getInt(6));
                    vo.setVrstaDokumentaId(rset.getInt(7));
                    vo.setNazivDokumenta(rset.getString(8));
                    vo.setStatusDokumenta(rset.getString(9));
                    vo.setVrsta(rset.getInt(10));
                    vo.setTipDokumenta(rset.getInt(11));
                    vo.setKlasaEkran(rset.getString(12));
                    vo.setStampa(rset.getString(13));
                    vo.setRekapitulacija(rset.getString(14));
                    vo.setKnjizenje(rset.getString(15));
                    vo.setRasknjizenje(rset.getString(16));
                    vo.setViseObjekata(rset.getInt(17));
                    vo.setBroj(rset.getString(18));
                    vo.setDatum(rset.getDate(19));
                    vo.setKnjizen(rset.getInt(20));
                    vo.setSubjektiId(rset.getInt(21));
                    vo.setSubjektiSifra(rset.getInt(22));
                    vo.setKratakNaziv(rset.getString(23));
                    vo.setMesto(rset.getString(24));
                    vo.setPib(rset.getString(25));
                    vo.setSubjektPdv(rset.getInt(26));
                    vo.setProfitniCentriId(rset.getInt(27));
                    vo.setVezniDokumentaId(rset.getInt(28));
                    vo.setUradioReferentId(rset.getInt(29));
                    vo.setProknjizioReferentId(rset.getInt(30));
                    vo.setRasknjizioReferentId(rset.getInt(31));
                    // getTimestamp gives null for SQL NULL, so unset creation, posting and
                    // unposting times stay null in the value object.
                    vo.setDatumIzrade(rset.getTimestamp(32));
                    vo.setDatumKnjizenja(rset.getTimestamp(33));
                    vo.setDatumRasknjizenja(rset.getTimestamp(34));
                    return new VOResponse( vo );
               }
               else {
                    // No matching row is reported as an error response rather than an empty
                    // object.
                    return new ErrorResponse("Ne Postoji.");
               }
           }catch (SQLException ex) {
                return new ErrorResponse(ex.getMessage() );
           } finally {
               // Closing the statement also closes its result set; the commit ends the read
               // transaction on the shared connection. Failures here are ignored so the response
               // built above is still returned.
               try {
                   stmt.close();
                   conn.commit();
               } catch (SQLException e) { }
          }
  }
  
  
  /**
   * Called when data loading has finished.
   * @param error <code>true</code> if an error occurred, <code>false</code> otherwise
   */
  public void loadDataCompleted(boolean error) {
      // Runs after the load, so the form's value object now holds the loaded header.
      DokumentaVO zaglDokVO = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject(); 
      // A posted header (knjizen 1) locks editing and deletion; the other branch only sets the
      // message and does not enable those buttons again.
      if (zaglDokVO.getKnjizen() == 1) {
            frame.getPoruka().setText("Knjižen id..."+ zaglDokVO.getDokumentaId());
            frame.getEditButtonZaglavlje().setEnabled(false);
            frame.getDeleteButtonZaglavlje().setEnabled(false);
      } else {
           frame.getPoruka().setText("Neknjižen id..." + zaglDokVO.getDokumentaId());
          }
  }
  

  /**
   * Called before the insert data action.
   * @return <code>true</code> to confirm store action, <code>false</code> otherwise.
   */
  public boolean beforeInsertData(Form form) {
      // Every insert is allowed; number checks happen in izabranBroj before save is requested.
      return true;
  }


  /**
   * Called after the insert action of the data.
   */
  public void afterInsertData(Form form) {
              
  }

  
  /**
   * Called when the current data reload is finished.
   */
  public void afterReloadData() { 
  }  
  
  /**
   * Enables or disables the insert button and the document panel, anytime 
   * the frame status is changed. 
   * @param currentMode current form mode
   */
  public void modeChanged(int currentMode) {
        // Insert mode disables insert and hides the document panel. Every other mode does the
        // reverse. Both run on the event thread.
        if (currentMode == Consts.INSERT) {
              SwingUtilities.invokeLater(
                      new Runnable() {
                          public void run() {
                              frame.getInsertButtonZaglavlje().setEnabled(false);
                              if (jpanelDokumenta != null) jpanelDokumenta.setVisible(false);
                          }
                      }
              );
        } else {
              SwingUtilities.invokeLater(
                      new Runnable() {
                          public void run() {
                              frame.getInsertButtonZaglavlje().setEnabled(true);
                              if (jpanelDokumenta != null) jpanelDokumenta.setVisible(true);
                          }
                      }
              );
          }
      
 
  }
  
  
  /**
   * Insert data method.
   * Inserts the document header and reads back its generated id.
   * @param newPersistentObject value object to insert
   * @return insert action result
   */
  public Response insertRecord(ValueObject newPersistentObject) throws Exception {
          // Only these nine attributes become columns. dokumenta_id is not written here and is
          // read back from the sequence below; knjizen and the posting fields are not written at
          // all.
          Map attribute2dbField = new HashMap();
          attribute2dbField.put("objektiId","objekti_id");
          attribute2dbField.put("vrstaDokumentaId","vrstadokumenta_id");
          attribute2dbField.put("broj","broj");
          attribute2dbField.put("datum","datum");
          attribute2dbField.put("viseObjekata","viseobjekata");
          attribute2dbField.put("subjektiId","subjekti_id");
          attribute2dbField.put("profitniCentriId","profitni_centri_id");
          attribute2dbField.put("uradioReferentId","uradio_referent_id");
          attribute2dbField.put("datumIzrade","datum_izrade");
          Response res = QueryUtil.insertTable(
                  conn,
                  newPersistentObject,
                  "dokumenta",
                  attribute2dbField,
                  "Y", "N",
                  false
          );
          // A failed insert is rolled back and its error response returned unchanged.
          if (res.isError()) {
              conn.rollback();
          } 
          else {
              DokumentaVO vo = (DokumentaVO)newPersistentObject;
              // CURRVAL returns the value the sequence last gave in this session, so it must be
              // read on the same connection right after the insert to get the new row's id.
              String query = "SELECT CURRVAL('dokumenta_dokumenta_id_seq')"; 
              Statement stmtcur = conn.createStatement();
              ResultSet rset = stmtcur.executeQuery(query);
              if (rset.next()) {
                  // The id goes back into the inserted value object, so the form and later
                  // proveriUpisanDokument or loadData see the new document.
                  vo.setDokumentaId(rset.getInt(1)); 
              }
              else {
                  // When no id can be read the insert is still committed and an error response is
                  // returned instead of the insert result.
                  conn.commit();
                  rset.close();
                  stmtcur.close();
                  return new ErrorResponse("Greska ocitavanja current value..."); 
             }
              conn.commit();
              rset.close();
              stmtcur.close();
          }
          return res;
     }

  
  /**
   * Called when data insert has finished.
   */
  public void afterInsertData() {
   }


  /**
   * Update data method.
   * @param oldPersistentObject old value object
   * @param persistentObject new value object
   * @return update action result
   */
  public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        // dokumentaId is both the key and a written column; broj is added below only in one case.
        // Other header fields such as subject and kind are not updated.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("dokumentaId","dokumenta_id");
        attribute2dbField.put("objektiId","objekti_id");
        attribute2dbField.put("datum","datum");
        attribute2dbField.put("profitniCentriId","profitni_centri_id");
        DokumentaVO voOld = (DokumentaVO)oldPersistentObject;
        // When subject, kind and number are unchanged the query below finds the edited document
        // itself, so the user is asked about that document too.
        DokumentaVO voNew = (DokumentaVO)persistentObject;
          // broj is written only when proveriDokument returns false, that is, when no document
          // with this subject, kind and number exists or the user declined to open it. The check
          // can show a dialog and copies the found document's id, author, creation time and posted
          // flag into the form's value object, so the edited document's own are put back, and its
          // answer is not left for izabranBroj.
          if (!proveriDokument(voNew.getSubjektiId(),voNew.getVrstaDokumentaId(),voNew.getBroj())) {
              attribute2dbField.put("broj","broj");
          }
          voNew.setDokumentaId(voOld.getDokumentaId());
          voNew.setUradioReferentId(voOld.getUradioReferentId());
          voNew.setDatumIzrade(voOld.getDatumIzrade());
          voNew.setKnjizen(voOld.getKnjizen());
          odgovor = 0;

          // dokumentaId alone names the row to update.
          HashSet pk = new HashSet();
          pk.add("dokumentaId");
          Response res = QueryUtil.updateTable(
                  conn,
                  pk,
                  oldPersistentObject,
                  persistentObject,
                  "dokumenta",
                  attribute2dbField,
                  "Y", "N",
                  false
          );
          // Rollback on error, commit on success, so each save leaves no open transaction.
          if (res.isError())
          {
              conn.rollback();
          }
          else
          {
              conn.commit();
          }
          return res;
  }
  
  
  /**
   * Called when data update has finished.
   */
  public void afterEditData() {
        // Reads the header as saved.
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        // id_objekt 0 means no object change was recorded in edit mode, so nothing is shown.
        if (id_objekt == 0) {
        } else {
           // The warning appears only when the object changed and the header has viseObjekata 1.
           // Example: id_objekt 5, new object 7, viseObjekata 1 shows "bio...5" and "sada Id..7";
           // the answer is not used.
           if (id_objekt != vo.getObjektiId() && vo.getViseObjekata() == 1) {
              OptionPane.showConfirmDialog(
              frame,
              "Menjate objekt, posle edit\n"+ "bio..." + id_objekt +"\n" + "sada Id.."+ vo.getObjektiId() + "\n" + "sada..." + vo.getObjektiNaziv() + "\n",
                 "AisPmm (Izmena objekta)", JOptionPane.YES_NO_OPTION);
           }
        }
  }

  /**
   * Asks for confirmation before deleting an unposted document.
   * @return <code>true</code> to confirm delete action, <code>false</code> otherwise.
   */
    public boolean beforeDeleteData(Form form) {
        // Decides from the form's value object, not from the database.
        DokumentaVO vo = (DokumentaVO)form.getVOModel().getValueObject();
          // Posted documents cannot be deleted. Unposted ones need a Yes.
          if (vo.getKnjizen() == 0) {
              String naziv = vo.getKratakNaziv();
              String dokvrsta = vo.getNazivDokumenta();
              String objekat = vo.getObjektiNaziv();
              String dokbroj = vo.getBroj();
              // The dialog lists subject, document kind, object and number so the user sees what
              // will be removed.
              int izbor = OptionPane.showConfirmDialog(
                   frame,
                   "Uništavate ceo dokument\n"+"Subjekt.."+ naziv +"\n"+  
                   "Vrsta dokumenta.." + dokvrsta +"\n"+ "Objekt..." + objekat +"\n" + "Broj..." + dokbroj +"\n",
                   "AisPmm (Uništenje dokumenta)", JOptionPane.YES_NO_OPTION);
              if (izbor != JOptionPane.YES_OPTION) {return false;}
              else {
              return true;    
              }
          } else {return false;}
    }

  
    /**
     * Delete data method.
   * @param persistentObject value object to delete
   * @return delete action result
   */
  public Response deleteRecord(ValueObject persistentObject) throws Exception {
      DokumentaVO vo = (DokumentaVO)persistentObject;
      CallableStatement call = null;
      try {
          // The wait dialog is shown before the call; it is hidden in finally whether the call
          // succeeds or fails.
          WaitDialog.setPoruka("Brišem..."); 
          WaitDialog.showDialog(); 
          // The stored procedure removes the document on the server. The result is committed and the
          // wait dialog hidden in finally.
          call = conn.prepareCall("{call isporuka_brisi(?)}");
          call.setInt(1,vo.getDokumentaId());
          call.executeQuery();
          // Remembering the deleted header lets the next new header start with the same subject,
          // kind and object.
          oldZaglDokVO = vo;
          return new VOResponse(true);
      }catch(SQLException ex) {
          return new ErrorResponse(ex.getMessage());
      } finally {
          WaitDialog.hideDialog();
          try {
              if (call != null) { call.close();}
              conn.commit();
          }
          catch (SQLException e) {}
      }
  }
  
  
    /**
     * Called when data delete has finished.
   */
  public void afterDeleteData() {
  }

  /**
   * Data model has been changed.
   * @param attributeName attribute name whose value is changed
   * @param oldValue old attribute value
   * @param newValue new attribute value
   * @return <code>true</code> to accept changes, <code>false</code> otherwise
   */
  public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
     

        // A subject change filters the object list and renumbers through promenjenSubjekt.
        if (attributeName.equals("subjektiId")) {
            promenjenSubjekt((Integer)newValue);
        } 
        // Changing the object also moves focus to the date field.
        if (attributeName.equals("objektiId")) {
            if (frame.getFormZaglavlje().getMode() == Consts.EDIT) {
                    // In edit mode the old object id is kept for the warning in afterEditData.
                    id_objekt = (Integer)oldValue;
            }
            frame.getDatum().requestFocus();
        } 
        // A kind change can switch the object list between free choice and the kind's fixed
        // object.
        if (attributeName.equals("vrstaDokumentaId")) {
            DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
            Integer stariVd = (Integer)oldValue;
            Integer noviVd = (Integer)newValue;
            // The list is reloaded only when exactly one of the two kinds has a fixed object.
            // Example: old kind object 0, new kind object 12 sets the locator to 12, reloads and
            // selects the first row; old 3 and new 12 are both non-zero, so nothing reloads. Each
            // helper runs its query every time it is called here.
            if (vratiStariFiksniObjekt(stariVd) == 0 && vratiNoviFiksniObjekt(noviVd) != 0 || vratiStariFiksniObjekt(stariVd) != 0 && vratiNoviFiksniObjekt(noviVd) == 0) {
                frame.getObjektComboLocator().setFiksniObjekt(vratiNoviFiksniObjekt(noviVd));
                frame.getObjektCombo().reloadItems();
                if (frame.getObjektCombo().getRowCount() > 0) {
                    frame.getObjektCombo().setSelectedIndex(0);
                }         
            } 
            // The next number for the current subject and the new kind, shown in the number field
            // as well.
            vo.setBroj(maxBroj(vo.getSubjektiId(),(Integer)newValue));
            frame.getBroj().setValue(vo.getBroj());
            frame.getDatum().requestFocus();
        } 
        if (attributeName.equals("broj")) {
        } 
        // A date that ParametriNadzor rejects makes this return false, so the form refuses the
        // change.
        if (attributeName.equals("datum")) {
            Date datum = (Date) newValue;
            if (!ParametriNadzor.kontrolaDatumaKnjizenja(datum)) {
                return false;
            }
        }
        // Every other attribute, broj included, is accepted.
        return true;
  }




/**
 * Prepares a new header value object before the user fills it in.
 */
public void createPersistentObject(ValueObject persistentObject) {
            frame.getPoruka().setText("Novi dokument");
            
             DokumentaVO vo = (DokumentaVO)persistentObject;
              // Right after a delete, the new header takes subject, kind, object, screen class and
              // status from the deleted one and gets the next number for that subject and kind.
              if (oldZaglDokVO != null) {
                 vo.setSubjektiId(oldZaglDokVO.getSubjektiId());
                 vo.setVrstaDokumentaId(oldZaglDokVO.getVrstaDokumentaId());
                 vo.setObjektiId(oldZaglDokVO.getObjektiId());
                 vo.setKlasaEkran(oldZaglDokVO.getKlasaEkran());
                 vo.setBroj(maxBroj(vo.getSubjektiId(),vo.getVrstaDokumentaId()));
                 vo.setUradioReferentId(oldZaglDokVO.getUradioReferentId());
                 vo.setStatusDokumenta(oldZaglDokVO.getStatusDokumenta());
                frame.getBroj().setValue(vo.getBroj());
                 oldZaglDokVO = null;
              }
              // The author is always replaced by the logged-in user's referent id, so the author
              // copied above does not survive; it is 0 when the user has no referenti row.
              vo.setUradioReferentId(ocitajReferenta());
            
            // Today is the default date unless ParametriNadzor rejects it, in which case
            // getKrajnjiJavaSqlDate is used instead.
            Date defDatum = getCurrentJavaSqlDate();
            if(!ParametriNadzor.kontrolaDatumaKnjizenja(defDatum))
                defDatum = ParametriNadzor.getKrajnjiJavaSqlDate();
            
            vo.setDatum(defDatum);
            frame.getDatum().requestFocus();
}	

/**
 * Wraps the current time in milliseconds; java.sql.Date keeps those millis as given, time of day
 * included.
 */
public static Date getCurrentJavaSqlDate() {
    java.util.Date today = new java.util.Date();
    return new java.sql.Date(today.getTime());
}


/**
 * Limits the object list to the new subject, picks its first entry when there is one, and
 * renumbers for the new subject with the current kind.
 */
public void promenjenSubjekt(int newValue) {
    frame.getObjektComboLocator().setSubjekt(newValue);
    frame.getObjektCombo().reloadItems();
    if (frame.getObjektCombo().getRowCount() > 0) {
              frame.getObjektCombo().setSelectedIndex(0);
          }    
    DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
            vo.setBroj(maxBroj(newValue,vo.getVrstaDokumentaId()));
            frame.getBroj().setValue(vo.getBroj());
            frame.getDatum().requestFocus();
}

  /**
   * Returns one more than the highest number stored for this subject and kind, as text.
   */
  public String maxBroj(int subjekt, int vrstadokumenta)  {
      // "1" is returned when the query fails.
      String vratiBroj = "1";
      try {
        Statement stmt = conn.createStatement();
        String sql = "SELECT Max(sifra_string_to_numeric(dokumenta.broj)) FROM dokumenta WHERE dokumenta.subjekti_id = " + 
                      subjekt + " AND dokumenta.vrstadokumenta_id = " + vrstadokumenta;
        
        ResultSet rset = stmt.executeQuery(sql);
        // An aggregate query always returns one row; with no documents MAX is NULL, getInt gives
        // 0, and the result is "1". Example: highest number 41 gives "42".
        if (rset.next()){
            Integer noviBroj = rset.getInt(1) + 1;
            vratiBroj = noviBroj.toString();
        }
        rset.close();
        stmt.close();
      } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }      
      
    return vratiBroj;
}

/**
 * Runs when a number is chosen: open the existing document with that subject, kind and number,
 * propose a new number, or save a new header and open it.
 */
public void izabranBroj() {
      StatusDisplayer.getDefault().setStatusText("Otvaram dokument..."); 
    DokumentaVO zaglDokVO = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
    // The typed text, not the model value, is what gets checked.
    zaglDokVO.setBroj(frame.getBroj().getText());
    // Without a screen class nothing can be opened, so the check and save are skipped.
    if (zaglDokVO.getKlasaEkran() == null || zaglDokVO.getKlasaEkran().length() == 0) {
                        OptionPane.showMessageDialog(frame,"Nije definisana klasa za\n"+zaglDokVO.getNazivDokumenta()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
          return;
    }          
        // True only when a matching document exists and the user answered Da; the form's value
        // object then holds that document's id.
        boolean proveriDokument = proveriDokument(zaglDokVO.getSubjektiId(), zaglDokVO.getVrstaDokumentaId(), zaglDokVO.getBroj());
        if (proveriDokument) {
            // Read-only plus reload shows the stored header. The panel is opened in a later event,
            // so that it is built after the reload.
            frame.getFormZaglavlje().setMode(Consts.READONLY);
            frame.getFormZaglavlje().reload();
            // The answer has been used, so it is cleared before the next choice.
            odgovor = 0;
            SwingUtilities.invokeLater(
            new Runnable() {
            public void run() {
               otvoriKlasuZaDokument(0);
            }
          });

        } else {
            // A matching document exists but the user declined it, so the number is replaced by
            // the next free one and nothing is saved.
            if (odgovor == 2) {
                  zaglDokVO.setBroj(maxBroj(zaglDokVO.getSubjektiId(),zaglDokVO.getVrstaDokumentaId()));
                  frame.getBroj().setValue(zaglDokVO.getBroj());
                  frame.getDatum().requestFocus();
                  odgovor = 0;
            } else {
                   // No matching document: saving runs insertRecord or updateRecord, and then the
                   // re-query both confirms the row and puts its id into the form.
                   if (frame.getFormZaglavlje().save()) {
                       odgovor = 0;
                       DokumentaVO voUpis = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
                       boolean proveriUpisanDokument = proveriUpisanDokument(voUpis.getSubjektiId(), voUpis.getVrstaDokumentaId(), voUpis.getBroj());
                       if (proveriUpisanDokument) {
                           frame.getFormZaglavlje().setMode(Consts.READONLY);
                           frame.getFormZaglavlje().reload();
                           SwingUtilities.invokeLater(
                           new Runnable() {
                           public void run() {
                                 otvoriKlasuZaDokument(0);
                           }
                           });
                    
                       } else {
                              // The save reported success but no row with this subject, kind and
                              // number could be found.
                              OptionPane.showMessageDialog(frame,"Nije upisan dokument \n"+zaglDokVO.getBroj()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
                       }   
                    }
             }
       }
    }


    /**
     * poziv is passed to the panel's constructor or its reloadData; izabranBroj and
     * otvoriNoviDokument pass 0, prikaziKalkulacije passes 1.
     */
    public void otvoriKlasuZaDokument(int poziv) {
          DokumentaVO zaglDokVO = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject(); 
        if (zaglDokVO.getKlasaEkran() == null || zaglDokVO.getKlasaEkran().isEmpty()) {
            OptionPane.showMessageDialog(frame,"Nije definisana klasa za\n"+zaglDokVO.getNazivDokumenta()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String klasaPoziva = zaglDokVO.getKlasaEkran(); 
        try {
            // The number field's text is copied into the header before the panel reads it.
            zaglDokVO.setBroj(frame.getBroj().getText());
            // The screen class is "org.alrorex." followed by klasa_ekran. It must be a JPanel with a
            // public (int, IsporukaZaglavljeFrame) constructor and a reloadData(int) method.
            pozvanaKlasa = Class.forName("org.alrorex.".concat(zaglDokVO.getKlasaEkran()));
            Constructor constr = pozvanaKlasa.getConstructor(new Class[]{int.class,IsporukaZaglavljeFrame.class});
            
            // isInstance is false when no panel exists yet or the current one is of another class,
            // so a new panel is built and put into the frame's scroll pane. Example: two documents
            // of the same kind reuse one panel through reloadData, while a kind with a different
            // klasa_ekran replaces it.
            if (!(pozvanaKlasa.isInstance(objectKlase))) {
                objectKlase = constr.newInstance(poziv,frame);
                jpanelDokumenta = (JPanel)objectKlase;
                frame.getKlasaEkran().setViewportView(jpanelDokumenta);
                // Paints the scroll pane at once instead of waiting for a later repaint.
                frame.getKlasaEkran().paint(frame.getKlasaEkran().getGraphics());
            } else {
                Method metod = objectKlase.getClass().getMethod("reloadData", new Class[] {int.class});
                metod.invoke(objectKlase,poziv);
                
            }
            
            
        } catch (InstantiationException ex) {
            // Reflection failures are only printed; the previous panel, if any, stays shown.
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ClassNotFoundException ex) {
            // A class name that cannot be found is reported to the user with the name that was
            // tried.
            OptionPane.showMessageDialog(frame,"Nije uradjena klasa\n"+klasaPoziva+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
        }
      
  }

  /**
   * Returns true only when a document with this subject, kind and number exists and the user
   * chooses to open it in kontrolaUnosa.
   */
  public boolean proveriDokument(int subjektiId, int vrstadokumentaId, String broj) {
      DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
      boolean tacno = false;
        try {
            String query="";
            // The number is bound as a parameter; the two ids are ints added to the text.
            query= "SELECT dokumenta.dokumenta_id, uradio_referent_id, datum_izrade, knjizen FROM dokumenta WHERE dokumenta.subjekti_id = " + subjektiId + 
                   " AND dokumenta.vrstadokumenta_id = " + vrstadokumentaId + " AND dokumenta.broj  = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, broj);
            ResultSet rset = stmt.executeQuery();
            // Only the first match is read. Its id, author, creation time and posted flag are
            // written into the form's value object before the user is asked.
            if (rset.next()) {
                vo.setDokumentaId(rset.getInt(1));
                vo.setUradioReferentId(rset.getInt(2));
                vo.setDatumIzrade(rset.getTimestamp(3));
                vo.setKnjizen(rset.getInt(4));
                boolean kontrola = kontrolaUnosa(vo.getUradioReferentId(),vo.getKnjizen());
                if (kontrola) {
                    tacno = true;
                } 
            } else {
                // No match sets the form's id to 0, marking the header as not yet stored.
                vo.setDokumentaId(0);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            // An SQL failure leaves the result false and skips the question, so odgovor keeps its
            // earlier value.
            Exceptions.printStackTrace(ex);
        }
        return tacno;
    }
  
   /**
    * Same search as proveriDokument without any dialog: true when the row exists, with its id put
    * into the form's value object, otherwise the id is set to 0.
    */
   public boolean proveriUpisanDokument(int subjektiId, int vrstadokumentaId, String broj) {
      DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
      boolean tacno = false;
        try {
            String query="";
            query= "SELECT dokumenta.dokumenta_id FROM dokumenta WHERE dokumenta.subjekti_id = " + subjektiId + 
                   " AND dokumenta.vrstadokumenta_id = " + vrstadokumentaId + " AND dokumenta.broj  = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, broj);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                vo.setDokumentaId(rset.getInt(1));
                tacno = true;
            } else {
                vo.setDokumentaId(0);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return tacno;
    }

/**
 * Returns the trimmed text plus one when it holds only digits and is shorter than ten characters,
 * else null. Example: "0041" gives "42", "12a" gives null, and "1234567890" gives null; nine
 * digits at most keeps the sum within int range.
 */
public String strTointTostr(String sifra) {
       String preneseno = sifra.trim();
       String brojevi = "0123456789";
       String broj;
       Boolean imaSamoBrojeve = true;
        // Every character is tested against the ten digits; the first other character ends the
        // loop.
        for (int i=0; i<preneseno.length(); i++) {
            String jedan = preneseno.substring(i,i+1);
            if (brojevi.indexOf(jedan) == -1) { 
                    imaSamoBrojeve = false;
                break;
            }
        }
        // For empty or blank input the loop finds no other character, so Integer.parseInt receives
        // an empty string and throws NumberFormatException.
        if (imaSamoBrojeve) {
            if (preneseno.length() < 10) {
                Integer noviBroj = Integer.parseInt(preneseno) + 1; 
                broj = String.valueOf(noviBroj);
            } else {
                      broj = null;
            }
        } else {
                   broj = null;
               }
                return broj;     
}

    /**
     * Opens or reloads the document screen with poziv 1 on a later event.
     */
    public void prikaziKalkulacije() {
              SwingUtilities.invokeLater(
            new Runnable() {
            public void run() {
               otvoriKlasuZaDokument(1);
            }
          });
        
}

/**
 * Runs the header's recapitulation procedure for the current document under a wait dialog.
 */
public void rekapitulacija() {
DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
    // Only a stored (id not 0) and unposted header may be recapitulated.
    if (vo.getDokumentaId() == 0 || vo.getKnjizen() == 1) {
       OptionPane.showMessageDialog(frame,"Rekapitulacija za unet\ni neknjizen dokumenat\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
       return;
    }    
    // The procedure name comes from the loaded header; without one there is nothing to call.
    if (vo.getRekapitulacija() == null || vo.getRekapitulacija().length() == 0) {
        OptionPane.showMessageDialog(frame,"Nije uradjena procedura\nza rekapitulaciju\n"+vo.getRekapitulacija()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
        return;
    }          
     WaitDialog.setPoruka("Rekapitulacija...");
     WaitDialog.showDialog();
    // rekapitulacija dokumenta
    rekapitulacijaDokumenta(vo.getDokumentaId(),vo.getRekapitulacija());
                  
    WaitDialog.hideDialog();
}
            
    // false when the recapitulation procedure fails
    public boolean rekapitulacijaDokumenta(int iD,String rekapitulacija) {
        // An empty name counts as success, so posting continues when a kind has no recapitulation
        // step.
        if (rekapitulacija == null || rekapitulacija.length() == 0) return true;
         CallableStatement call= null;
                try {
                     // The procedure name from the header is put into the call text as it is.
                     call=conn.prepareCall("{call "+rekapitulacija+"(?)}");
                     call.setInt(1,iD);
                     call.executeQuery();
                     return true;
                 }catch(SQLException ex) {
                    Exceptions.printStackTrace(ex);
                    return false;
                 }finally { try {
                     // The commit runs in finally, after both success and failure.
                     if (call != null) { call.close();}
                      conn.commit();
                              }
                    catch (SQLException e) {
                 }
              }
    }
    /**
     * Asks the current screen panel to reload with 0; objectKlase must already hold a panel opened
     * by otvoriKlasuZaDokument.
     */
    public void procitajPonovoDokument() {
              try {
                  Method metod = objectKlase.getClass().getMethod("reloadData", new Class[] {int.class});
                  metod.invoke(objectKlase,0);
              } catch (IllegalAccessException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (IllegalArgumentException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (InvocationTargetException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (NoSuchMethodException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (SecurityException ex) {
                  Exceptions.printStackTrace(ex);
              }
        
    }

    /**
     * The current screen panel, or null when none has been opened.
     */
    public JPanel getPanelDokumenta() {
        return jpanelDokumenta;
    }
    
    // iz konekcije uzima ime referenta i šalje id_referenta koji je prijavljen
    private int ocitajReferenta() {
        // Stays 0 when the logged-in name has no referenti row or the query fails.
        int idReferenta = 0;
                try {
                    String query="";
                    // The user is matched by referenti.naziv equal to the connection's user name.
                    query= "SELECT referenti.referenti_id FROM referenti WHERE referenti.naziv = ?"; 
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, Konekcija.uzmiKorisnika());
                    ResultSet rset = stmt.executeQuery();
                    if (rset.next()) { 
                        idReferenta = rset.getInt(1);
                    }
                    rset.close();
                    stmt.close();
                } catch (SQLException ex) {
                           Exceptions.printStackTrace(ex);  
                }
    return idReferenta;
    }    

    /**
     * Shows the status panel for the current document id through PrikazSifarnikaDokument.
     */
    public void prikaziStatusDokumenta() {
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        
        StatusDokumentaPanel tstatus = new StatusDokumentaPanel(vo.getDokumentaId());
            psd = new PrikazSifarnikaDokument();
            psd.prikazSredinaDialog(tstatus,"Status dokumenta");
    }
    
    /* pita korisnika da li otvara postojeći dokument, uz prikaz ko ga je uradio i koji mu je status
     */
    private boolean kontrolaUnosa(Integer referent, int knjizen) {
        boolean tacno = false;
        String prijavljen = Konekcija.uzmiKorisnika();
        String statusDok;
        // knjizen 0 is shown as "U obradi"; any other value as "Knjižen".
        if (knjizen == 0) {
            statusDok = "U obradi";
        } else {
            statusDok = "Knjižen";
        }
        try {
                    // The author's name is looked up by id; a missing author shows a fixed text
                    // instead.
                    String query = "SELECT referenti.referenti_id, referenti.naziv FROM referenti WHERE referenti.referenti_id = " + referent;
                    Statement stmt = conn.createStatement();
                    ResultSet rset = stmt.executeQuery(query);
                    String uradio;
                    if(rset.next()) {
                        uradio = rset.getString(2);
        } else {
                uradio = "Nije predviđen za knjiženje !!!";
            }
        rset.close();
        stmt.close();
        Toolkit.getDefaultToolkit().beep();
        Object[] options = {"Da", "Ne"};
            // Buttons are Da and Ne with Ne preselected. The result is the button index: 0 for Da
            // sets odgovor 1 and returns true; Ne or a closed dialog (-1) sets odgovor 2 and
            // returns false.
            int izbor = JOptionPane.showOptionDialog(frame,
                    "Dokument uradjen\n" + "Vi ste : " + prijavljen + "\n" + "Uradio : " + uradio +"\n" + "Status dokumenta je : " + statusDok + "\n"  + "Da li otvarate dokument ?",
                    "Izrada dokumenta",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);
            if (izbor == 0) {
                odgovor = 1;
                tacno = true; 
            } else
            odgovor = 2;
        } catch (SQLException ex) {
                // When the author lookup fails no question is asked, odgovor is left as it was,
                // and false is returned.
                Exceptions.printStackTrace(ex);
        }
        return tacno;    
    }
    
    /**
     * Returns the kind's fixed object id, 0 when the kind has no row or its objekti_id is NULL.
     */
    private Integer vratiStariFiksniObjekt(int stari) {
        Integer stariObjekt = 0;
        try {
            String query ="";
            query= "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.objekti_id FROM vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id = " + stari;
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            if(rset.next()) {
                stariObjekt = rset.getInt(2);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return stariObjekt;
    }
    /**
     * Same query as vratiStariFiksniObjekt, used for the new kind.
     */
    private Integer vratiNoviFiksniObjekt(int novi) {
        Integer noviObjekt = 0;
        try {
            String query ="";
            query= "SELECT vrstadokumenta.vrstadokumenta_id,vrstadokumenta.objekti_id FROM vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id = " + novi;
            Statement stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            if(rset.next()) {
                noviObjekt = rset.getInt(2);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return noviObjekt;
    }

    /**
     * Copies the current header, gives it the next number and today's date, saves it, and opens
     * its screen once the stored row is found.
     */
    public void otvoriNoviDokument( ) {
        
        // Works on the form's copy, so the value object read next is the copy.
        frame.getFormZaglavlje().copy();
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        vo.setBroj(maxBroj(vo.getSubjektiId(),vo.getVrstaDokumentaId()));
        vo.setDatum(getCurrentJavaSqlDate());
        // Both fields are set from the object so the form shows what will be saved.
        frame.getBroj().setValue(vo.getBroj()); 
        frame.getDatum().setValue(vo.getDatum());

            // When the save fails nothing more happens; the form's own error handling reports it.
            if (frame.getFormZaglavlje().save()) {
                boolean proveriUpisanDokument = proveriUpisanDokument(vo.getSubjektiId(), vo.getVrstaDokumentaId(), vo.getBroj());
                if (proveriUpisanDokument) {
                    frame.getFormZaglavlje().setMode(Consts.READONLY);
                    frame.getFormZaglavlje().reload();
                    SwingUtilities.invokeLater(
                    new Runnable() {
                    public void run() {
                        otvoriKlasuZaDokument(0);
                    }
                    });
                } else {
                    OptionPane.showMessageDialog(frame,"Nije upisan dokument \n"+vo.getBroj()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
                }   
            }       
    }
    /**
     * Opens the object check panel for the current subject and kind; the title carries the kind id
     * and object name.
     */
    public void kontrolaObjekta(){
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
         KontrolaObjektaPanel prf = new KontrolaObjektaPanel(vo.getSubjektiId(),vo.getVrstaDokumentaId());
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame,prf, "Kontrola Objekta-"+vo.getVrstaDokumentaId()+"-"+vo.getObjektiNaziv());
        
    }

    /**
     * Passes the header's subject, kind and its four procedure names to the panel that handles
     * several documents.
     */
    public void obradaViseDokumenata() {
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        ObradiViseDokumenataPanel prf = new ObradiViseDokumenataPanel(vo.getSubjektiId(),vo.getKratakNaziv(),vo.
                getVrstaDokumentaId(),vo.getNazivDokumenta(),vo.getStampa(),vo.getRekapitulacija(),vo.getKnjizenje(),vo.getRasknjizenje());
            psd = new PrikazSifarnikaDokument();
            psd.prikazSredinaDialog(prf,"Obrada više dokumenata-"+vo.getVrstaDokumentaId()+"-"+vo.getNazivDokumenta());
    }
    
    
    /**
     * Posts the current document: recapitulation, then the header's posting procedure, then the
     * user and time, then the screen panel is told.
     */
    public void knjizenje() {
    CallableStatement call = null; 
    try {
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        // Without a posting procedure name there is nothing to call.
        if (vo.getKnjizenje() == null || vo.getKnjizenje().length() == 0) {
            OptionPane.showMessageDialog(frame,"Nije uradjena procedura\nza knjiženje\n"+vo.getKnjizenje()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            return;
         }          
        // Only a stored, unposted header can be posted.
        if (vo.getDokumentaId() == 0 || vo.getKnjizen() == 1) {
            OptionPane.showMessageDialog(frame,"Knjiženje za unet\ni neknjižen dokumenat\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            return;
         }          

        String poruka = "Da li Knjižite dokument ?"; 
        int izbor = OptionPane.showConfirmDialog(frame,poruka,"Knjiženje",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
        // Only the Yes answer posts; No or a closed dialog cancels posting.
        if (izbor == JOptionPane.YES_OPTION) {
            // Recapitulation runs and commits before the posting procedure is called; a failed
            // one stops posting. The wait dialog is hidden in finally.
            WaitDialog.setPoruka("Knjiženje...");
            WaitDialog.showDialog();
            // rekapitulacija dokumenta
            if (!rekapitulacijaDokumenta(vo.getDokumentaId(), vo.getRekapitulacija())) return;
            // poziv procedure za knjiženje dokumenta    
            call=conn.prepareCall("{call "+vo.getKnjizenje()+"(?)}");
            call.setInt(1,vo.getDokumentaId());
            call.executeQuery();
            // Records who posted and when, in its own commit.
            evidentirajKnjizenje(vo.getDokumentaId());
//          obaveštava se klasa dokumenta da je dokument knjižen ili neknjižen
            posleKnjizenja(true);
            frame.getPoruka().setText("Knjižen id..." + vo.getDokumentaId());
           }
        } catch (SQLException ex) {
                // An SQL failure is only printed; the steps after the failing one do not run, but
                // finally still commits on the connection.
                Exceptions.printStackTrace(ex);  
        } finally {
                WaitDialog.hideDialog();
                try {
                    if (call != null) { call.close();}
                    conn.commit();
                }
                catch (SQLException e) { }
        }
    }  
    
    
    /**
     * Tells the screen panel the new posted state through postaviIndikatorKnjizenja and sets
     * knjizen in the form's value object to match.
     */
    private void posleKnjizenja(Boolean knjizeno) {
        DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
             try {
                  // The panel must have a public postaviIndikatorKnjizenja(Boolean); objectKlase
                  // must already hold a panel.
                  Method metod = objectKlase.getClass().getMethod("postaviIndikatorKnjizenja", new Class[] {Boolean.class});
                  Object obj = metod.invoke(objectKlase,knjizeno);
                  // When the panel answers "false" after posting, the form copies the header and
                  // noviDokument prepares the next number. Example: posting with answer "false"
                  // sets knjizen 1, copies the form and proposes max+1; answer "true" only sets
                  // knjizen 1.
                  if (obj.toString().equals("false")) {
                      if (knjizeno) {
                          vo.setKnjizen(1);
                          frame.getFormZaglavlje().copy();
                          noviDokument();
                      } else {
                             vo.setKnjizen(0);
                      }
                  } else {
                              if (knjizeno) {
                                  vo.setKnjizen(1);
                              } else {
                                      vo.setKnjizen(0);
                              }
                  }
              } catch (IllegalAccessException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (IllegalArgumentException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (InvocationTargetException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (NoSuchMethodException ex) {
                  Exceptions.printStackTrace(ex);
              } catch (SecurityException ex) {
                  Exceptions.printStackTrace(ex);
              }
        
    }

    /**
     * Resets the form's header to today's date and the next free number for its subject and kind,
     * and moves focus to the number field.
     */
    public void noviDokument() {
        DokumentaVO zaglDokVO = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
        zaglDokVO.setDatum(getCurrentJavaSqlDate());
        zaglDokVO.setBroj(maxBroj(zaglDokVO.getSubjektiId(),zaglDokVO.getVrstaDokumentaId()));
        frame.getBroj().setValue(zaglDokVO.getBroj());
        frame.getPoruka().setText("Novi dokument");
        frame.getBroj().requestFocus();
    }

    /**
     * Stores the posting user's id (0 if not found in referenti) and the database's now() as the
     * posting time.
     */
    private void evidentirajKnjizenje(int idDokumenta) {
            try {
              PreparedStatement stmt = conn.prepareStatement("update dokumenta set proknjizio_referent_id = ?, datum_knjizenja = now() where dokumenta_id = ?");   
              stmt.setInt(1,ocitajReferenta());
              stmt.setInt(2,idDokumenta);
              stmt.execute();
              stmt.close();
            } catch(SQLException ex) {
                Exceptions.printStackTrace(ex);  
            } finally {
                try {
                // Commits even when the update fails, so the connection does not keep an open
                // transaction.
                conn.commit();
                }catch (SQLException e) { }
            }
    }
    
  /**
   * Unposts the current document through the header's unposting procedure after an authorization
   * check and a confirmation.
   */
  public void rasknjizenje() {
    
      opisKnjizeno = "";
     // Allowed when ovlascenjeRazknjizi says so, or when the user name, upper-cased and trimmed,
     // is POSTGRES. Example: " postgres " passes; any other user without SYS is told and stopped.
     if (!ovlascenjeRazknjizi() && !Konekcija.uzmiKorisnika().toUpperCase().trim().equals("POSTGRES")) {
         OptionPane.showMessageDialog(frame,"Referent:..."+Konekcija.uzmiKorisnika()+"\nNema ovlašćenja\nza rasknjiženje\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
         return;
     } 
            
     CallableStatement call = null;    
     try {
          DokumentaVO vo = (DokumentaVO)frame.getFormZaglavlje().getVOModel().getValueObject();
          if (vo.getRasknjizenje() == null || vo.getRasknjizenje().length() == 0) {
            OptionPane.showMessageDialog(frame,"Nije uradjena procedura\nza rasknjiženje\n"+vo.getRasknjizenje()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
            return;
          }          
          // Only a stored and posted header goes on; any other header leaves without a message.
          if (vo.getDokumentaId() == 0 || vo.getKnjizen() != 1) {
             } else {
          // opisKnjizeno was reset above, so the question is shown on its own.
          String poruka = opisKnjizeno + "Da li Rasknjižavate dokument ?"; 
          int izbor = OptionPane.showConfirmDialog(frame,poruka,"Rasknjiženje",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
          // Only the Yes answer unposts; the wait dialog is hidden in finally.
          if (izbor == JOptionPane.YES_OPTION) {
            WaitDialog.setPoruka("Rasknjiženje...");
            WaitDialog.showDialog();
            // The unposting procedure name from the header is put into the call text, with the
            // document id as its one argument.
            call = conn.prepareCall("{call "+vo.getRasknjizenje()+"(?)}");
            call.setInt(1,vo.getDokumentaId());
            call.executeQuery();
                  
            // The flag is cleared before the unposting is recorded and the panel is told.
            vo.setKnjizen(0);
            evidentirajRasknjizenje(vo.getDokumentaId());
            posleKnjizenja(false);
            frame.getPoruka().setText("Neknjižen id..." + vo.getDokumentaId());
          } 
        }
      } catch (SQLException ex) {
          Exceptions.printStackTrace(ex);  
      } finally {
            WaitDialog.hideDialog();
            try {
                 if (call != null) { call.close();}
                 conn.commit();
            }
            catch (SQLException e) { }
        }   
}
    

    /**
     * True only when the user's referenti row has ovlascenje_rasknjizi equal to SYS, ignoring case
     * and surrounding spaces; for example " sys" gives true and "ADMIN" gives false.
     */
    public boolean ovlascenjeRazknjizi() {
        boolean tacno = false;
        try {
            String query="";
            query= "SELECT referenti.referenti_id,referenti.ovlascenje_rasknjizi FROM referenti WHERE referenti.naziv = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, Konekcija.uzmiKorisnika());
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                // A user missing from referenti, or with no authorisation, gets false.
                if (rset.getString(2) != null && rset.getString(2).toUpperCase().trim().equals("SYS")){
                    tacno = true;
                } else {
                        tacno = false;
                    }
            } 
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            // A query failure leaves the answer false.
            Exceptions.printStackTrace(ex);
        }
        return tacno;
    }
    /**
     * Stores the unposting user's id (0 if not found in referenti) and the database's now() as the
     * unposting time.
     */
    private void evidentirajRasknjizenje(int idDokumenta) {
        try {
              PreparedStatement stmt = conn.prepareStatement("update dokumenta set rasknjizio_referent_id = ?, datum_rasknjizenja = now() where dokumenta_id = ?");   
              stmt.setInt(1,ocitajReferenta());
              stmt.setInt(2,idDokumenta);
              stmt.execute();
              stmt.close();
            } catch(SQLException ex) {
                Exceptions.printStackTrace(ex);  
            } finally {
                try {
                // Commits even when the update fails, as evidentirajKnjizenje does.
                conn.commit();
                }catch (SQLException e) { }
        }
            
    }
}
