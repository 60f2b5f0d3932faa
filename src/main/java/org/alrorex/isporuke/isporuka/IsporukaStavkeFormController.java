/*
 * Drives the item form of a delivery document: it reads, inserts, updates and deletes rows of
 * dokumenta_isporuka_tran over one shared JDBC connection, and the four record methods commit in
 * their finally blocks. Field edits pass through validateControl, where an article code goes to
 * unesenaSifraArtikla: it first searches the stock/order function
 * lager_partner_isporuka_porudzbina, then exact matches in artikli by code, name and barcode, and
 * finally opens a filtered article browser. The chosen article comes back through prikaziArtikal
 * or odabranEnterArtikal, whose names are handed to the panels as strings. Field pk carries the
 * selected or newly inserted row id into loadData, preDeleteN carries the selected row from
 * beforeDeleteData to afterDeleteData, and psd holds the last opened lookup so its callback can
 * close it.
 */
package org.alrorex.isporuke.isporuka;

import java.awt.Color;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranGridVO;
import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaTranVO;
import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaVO;
import org.alrorex.VOObjekti.isporuka.PrikazCenaVO;
import org.alrorex.api.KarticaArtikalIsporukaPanel;
import org.alrorex.api.Konekcija;
import org.alrorex.api.LagerArtikalIsporukaPanel;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.WaitDialog;
import org.alrorex.api.ambalaza.LagerIsporukaPorudzbinaPanel;
import org.alrorex.sifarnici.art.ArtikliSkracenoFrame;
import org.alrorex.sifarnici.art.UvediArtikalPanel;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

//KLASA ZA KONTROLU DETALJA DOKUMENTA
public class IsporukaStavkeFormController extends FormController {

    /**
     * Owning frame; every grid, form, field and label this controller touches is reached through
     * its getters.
     */
    private IsporukaFrame frame = null;
    /**
     * One connection taken when the controller is built and shared by every query here; the
     * methods end their work with commit().
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Id of the row loadData reads; set from the selected grid row, or by insertRecord to the id
     * just generated. It starts at 0, so with no selection and no insert loadData looks up id 0.
     */
    private int pk = 0;
    /**
     * Zero-based grid row that was selected when a delete was approved, used afterwards to pick
     * the row to show next.
     */
    private int preDeleteN = 0;
    /**
     * Lookup display opened last by any of the lookup methods; prikaziArtikal and
     * odabranEnterArtikal close it, so the matching opener must have run first.
     */
    private PrikazSifarnikaDokument psd;

    public IsporukaStavkeFormController(IsporukaFrame frame) {
        this.frame = frame;
    }

    /**
     * Builds one item value object by joining the item row with artikli and objekti. A selected
     * grid row overrides pk; with no selection the last pk is kept, which after insertRecord is
     * the new row's id.
     */
    public Response loadData(Class valueObjectClass) {
        Statement stmt = null;
        try {
            //belezi poslednju poziciju u gridu
            int row = frame.getGridStavke().getSelectedRow();
            // getSelectedRow gives -1 when nothing is selected, and then pk keeps its previous
            // value.
            if (row != -1) {
                DokumentaIsporukaTranGridVO gridVO = (DokumentaIsporukaTranGridVO) frame.getGridStavke().getVOListTableModel().getObjectForRow(row);
                pk = gridVO.getIsporukaTranId();
            }

            // The column order of this select list is what the indexes 1 to 16 below depend on; pk
            // is an int, so it is appended as a plain number.
            String sql = "SELECT dokumenta_isporuka_tran.isporuka_tran_id,dokumenta_isporuka_tran.dokumenta_id,"
                    + "dokumenta_isporuka_tran.artikli_id,dokumenta_isporuka_tran.objekti_id,"
                    + "objekti.objekti_sifra,objekti.naziv,artikli.sifra,artikli.naziv,artikli.jedinicamere1,"
                    + "dokumenta_isporuka_tran.kolicina,dokumenta_isporuka_tran.cena,dokumenta_isporuka_tran.devcena,"
                    + "dokumenta_isporuka_tran.valuta,dokumenta_isporuka_tran.rabat,dokumenta_isporuka_tran.id_ulaza,dokumenta_isporuka_tran.broj_porudzbine FROM artikli, "
                    + "dokumenta_isporuka_tran, objekti WHERE dokumenta_isporuka_tran.artikli_id = artikli.artikli_id "
                    + "AND dokumenta_isporuka_tran.objekti_id = objekti.objekti_id AND dokumenta_isporuka_tran.isporuka_tran_id = " + pk;

            stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                DokumentaIsporukaTranVO vo = new DokumentaIsporukaTranVO();
                vo.setIsporukaTranId(rset.getInt(1));//isporuka_tran_id 
                vo.setDokumentaId(rset.getInt(2));//dokumenta_id
                vo.setArtikliId(rset.getInt(3));//artikli_id
                vo.setObjektiId(rset.getInt(4));//objekti_id
                vo.setSifraObjekta(rset.getInt(5));//sifra_objekta
                vo.setNazivObjekta(rset.getString(6));//naziv_objekta
                vo.setSifraArtikla(rset.getString(7));//sifra_artikla
                vo.setNazivArtikla(rset.getString(8));//naziv_artikla
                vo.setJmerArtikla(rset.getString(9));//jmer_artikla
                //s obzirom da u tabeli postoji mogucnost da je kolicina null
                //ako se korisnik predomisli u procesu unosa
                vo.setKolicina((rset.getBigDecimal(10) == null ? BigDecimal.ZERO : rset.getBigDecimal(10)));//kolicina
                vo.setCena((rset.getBigDecimal(11) == null ? BigDecimal.ZERO : rset.getBigDecimal(11)));//cena

                vo.setDevCena((rset.getBigDecimal(12) == null ? BigDecimal.ZERO : rset.getBigDecimal(12)));//devcena

                // ResultSet.getInt gives 0 for SQL NULL, so a missing currency, input id or object
                // code reads as 0.
                vo.setValuta(rset.getInt(13));//valuta_id
                vo.setRabat(rset.getString(14));//rabat
                vo.setIdUlaza(rset.getInt(15)); //za identifikaciju ulazne stavke
                // broj_porudzbine is loaded into brojDokumentaUlaza, the same field insertRecord
                // and updateRecord write back to that column.
                vo.setBrojDokumentaUlaza(rset.getString(16));//broj_porudzbine
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            //Opravdaj konekciju pozivanjem metode commit() ili rollback().
            try {
                // Runs on both the success and the error path; an SQLException from close or
                // commit is dropped, so the response built above is what the form receives.
                stmt.close();
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * No work is done after loading; the form keeps the value object from loadData as it is.
     */
    public void loadDataCompleted(boolean error) {
    }

    /**
     * Called by the form on each mode switch; it sets price panel and order-number visibility from
     * the new mode and the header status.
     */
    public void modeChanged(int currentMode) {
        // Read-only is view. The price panel is hidden there and the message label is reset, and
        // any other mode shows the panel.
        if (currentMode == Consts.READONLY) {
            frame.getLabelPoruka().setText("Poruka");
            frame.getLabelPoruka().setForeground(Color.black);
            frame.getFormPrikazCena().setVisible(false);

        } else {
            if (!frame.getFormPrikazCena().isVisible()) {
                frame.getFormPrikazCena().setVisible(true);
            }
        }
         // Under status "D" the order number label and field are hidden, and in every other status
         // (or with no header, in the panel made without parameters) they are shown.
         if(frame.getZaglavljeDokumenta()!=null && frame.getZaglavljeDokumenta().getDokumentaVO().getStatusDokumenta().equals("D")){
             frame.getLabelPorudzbina().setVisible(false);
             frame.getBrojPorudzbine().setVisible(false);
         }else{
             frame.getLabelPorudzbina().setVisible(true);
             frame.getBrojPorudzbine().setVisible(true);
         }
    }

    /**
     * Binds the ten columns from the value object, writing zero for a null quantity, price or
     * foreign price. It then reads CURRVAL of the id sequence on the same connection, which gives
     * the value this session last generated, and stores it in the value object and in pk, so the
     * next loadData reloads the new row.
     */
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "insert into dokumenta_isporuka_tran(dokumenta_id,artikli_id,objekti_id,valuta,kolicina,cena,devcena,broj_porudzbine,rabat,id_ulaza) values(?,?,?,?,?,?,?,?,?,?)");
            DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) newPersistentObject;
            stmt.setInt(1, vo.getDokumentaId());//dokumenta_id
            stmt.setInt(2, vo.getArtikliId());//artikli_id
            stmt.setInt(3, vo.getObjektiId());//objekti_id
            stmt.setInt(4, vo.getValuta());//valuta_id
            stmt.setBigDecimal(5, (vo.getKolicina() == null ? BigDecimal.ZERO : vo.getKolicina()));//kolicina         
            stmt.setBigDecimal(6, (vo.getCena() == null ? BigDecimal.ZERO : vo.getCena()));//cena
            stmt.setBigDecimal(7, (vo.getDevCena() == null ? BigDecimal.ZERO : vo.getDevCena()));//devcena
            stmt.setString(8, vo.getBrojDokumentaUlaza());//broj_porudzbine  
            stmt.setString(9, vo.getRabat());//rabat
            stmt.setInt(10, (vo.getIdUlaza() == 0 ? new Integer(0) : vo.getIdUlaza()));//id_ulaza ukoliko se dokument zaliha zatvara sa 0 kao broj_porudzbine unosi se 0 kao id_ulaza
            stmt.execute();
            //korisnik zeli da vidi pk novo-unetog zapisa
            String query = "SELECT CURRVAL('dokumenta_isporuka_tran_isporuka_tran_id_seq')";
            // A second statement, closed on both branches below, because stmt still belongs to the
            // insert and is closed in finally.
            Statement stmtcur = conn.createStatement();
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setIsporukaTranId(rset.getInt(1));
                stmtcur.close();
                pk = vo.getIsporukaTranId();
                return new VOResponse(vo);
            } else {
                stmtcur.close();
                return new ErrorResponse("Greska ocitavanja current value...");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            //Opravdaj konekciju pozivanjem metode commit() ili rollback().
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Overwrites every editable column of the row whose isporuka_tran_id is in the edited value
     * object; as with insert, null amounts are stored as zero and the method commits in finally.
     */
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "update dokumenta_isporuka_tran set artikli_id=?, objekti_id=?, valuta=?, kolicina=?, cena=?, devcena=?, broj_porudzbine=?, rabat=?, id_ulaza=? where isporuka_tran_id=?");
            DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) persistentObject;
            stmt.setInt(1, vo.getArtikliId());//artikli_id
            stmt.setInt(2, vo.getObjektiId());//objekti_id
            stmt.setInt(3, vo.getValuta());//valuta_id  
            stmt.setBigDecimal(4, (vo.getKolicina() == null ? BigDecimal.ZERO : vo.getKolicina()));//kolicina 
            stmt.setBigDecimal(5, (vo.getCena() == null ? BigDecimal.ZERO : vo.getCena()));//cena 
            stmt.setBigDecimal(6, (vo.getDevCena() == null ? BigDecimal.ZERO : vo.getDevCena()));//devcena 
            stmt.setString(7, vo.getBrojDokumentaUlaza());//broj_porudzbine
            stmt.setString(8, vo.getRabat());//rabat
            stmt.setInt(9, (vo.getIdUlaza() == 0 ? new Integer(0) : vo.getIdUlaza()));//id_ulaza ukoliko se dokument zaliha zatvara sa 0 kao broj_porudzbine unosi se 0 kao id_ulaza
            stmt.setInt(10, vo.getIsporukaTranId());//isporuka_tran_id
            stmt.execute();
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            //Opravdaj konekciju pozivanjem metode commit() ili rollback().
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Insert is refused when postojiDokument reports no header for the header's document id, which
     * shows a message, or when the header is booked (knjizen equal to 1), which refuses silently.
     * The existence check comes first, so an unsaved header always gets the message.
     */
    public boolean beforeInsertData(Form form) {
        //provera da li postoji zaglavlje ulaza
        if (!frame.getCmUlazDetaljFrameController().postojiDokument(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId())) {
            OptionPane.showMessageDialog(frame.getFormStavkaKalkulacije(), "Niste uneli zaglavlje kalkulacije !", "Unos podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        //provera da li je dokument knjizen
        } else if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same two header checks as for insert, plus a refusal with a message when the grid has no
     * rows to edit.
     */
    public boolean beforeEditData(Form form) {
        //provera da li postoji zaglavlje ulaza
        if (!frame.getCmUlazDetaljFrameController().postojiDokument(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId())) {
            OptionPane.showMessageDialog(frame.getFormStavkaKalkulacije(), "Niste uneli zaglavlje kalkulacije !", "Unos podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
            //proveri da li je dokument knjizen
        } else if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 1) {
            return false;
            //proveri da li postoji stavke u gridu
        } else if (frame.getGridStavke().getVOListTableModel().getRowCount() <= 0) {
            OptionPane.showMessageDialog(form, "Nemate podataka u tabeli !", "Izmena podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same checks as for edit; only when every check passes is the selected row remembered for
     * afterDeleteData.
     */
    public boolean beforeDeleteData(Form form) {
        //provera da li postoji zaglavlje ulaza
        if (!frame.getCmUlazDetaljFrameController().postojiDokument(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId())) {
            OptionPane.showMessageDialog(frame.getFormStavkaKalkulacije(), "Niste uneli zaglavlje kalkulacije !", "Unos podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
            //provera da li je dokument knjizen
        } else if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 1) {
            return false;
            //provera da li postoji stavke u gridu
        } else if (frame.getGridStavke().getVOListTableModel().getRowCount() <= 0) {
            OptionPane.showMessageDialog(form, "Nemate podataka u tabeli !", "Brisanje podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            preDeleteN = frame.getGridStavke().getSelectedRow();
            return true;
        }
    }

    /**
     * Clears the price panel and reloads the grid's bottom table so the new row appears.
     */
    public void afterInsertData() {
        ponistiPrikazCena();
        //osvezi stavke
        frame.getGridStavke().getBottomTable().clearData();
        frame.getGridStavke().getBottomTable().reload();
    }

    /**
     * Same refresh as after insert, then focus moves back to the grid so the next row can be
     * picked.
     */
    public void afterEditData() {
        ponistiPrikazCena();
        //osvezi stavke
        frame.getGridStavke().getBottomTable().clearData();
        frame.getGridStavke().getBottomTable().reload();
        //posalji fokus na listu
        frame.getGridStavke().requestFocus();
    }

    /**
     * Called for each changed attribute; returning false rejects the new value. For sifraArtikla
     * the typed text is always rejected, because the lookup methods write the chosen article into
     * the value object themselves and pull it into the fields.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // preverja kolicinu pri unosu
        if (attributeName.equals("kolicina")) {
            BigDecimal kolicina = (BigDecimal) newValue;
            // compareTo ignores scale, so 0, 0.0 and 0.000 are all rejected and focus goes back to
            // the quantity field.
            if (kolicina.compareTo(BigDecimal.ZERO) == 0) {
                frame.getKolicina().requestFocus();
                return false;
            } else {
                final DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                        getValueObject();
                // A quantity is only accepted once an article code and an object id are on the
                // item.
                if (vo.getSifraArtikla() == null || vo.getSifraArtikla().length() == 0 || vo.getObjektiId() == 0) {
                    return false;
                } else {
                    // Stored before the stock update so the deferred runnable below reads the
                    // accepted quantity from the value object.
                    vo.setKolicina(kolicina);
                    // In edit mode the price form is reloaded first and the stock is recomputed on
                    // a later event-thread turn, so it reads the stock that the reload brought in.
                    if (frame.getFormStavkaKalkulacije().getMode() == Consts.EDIT) {
                        frame.getFormPrikazCena().reload();
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                novoStanje(vo.getKolicina());
                            }
                        });
                    } else {
                        // In insert mode the stock is recomputed at once from what the price form
                        // already holds.
                        novoStanje(vo.getKolicina());
                    }
                }
            }
        }
        //validacija stavke artikla
        if (attributeName.equals("sifraArtikla")) {
            //provera da li je uneti artikal već bio unet u ovom dokumentu
            if (ParametriNadzor.getIntegerVrednost("VSTDOK") != 2) {
                if (proveraArtikla()) {
                    return false;
                }
            }
            String novaVrednost = (String) newValue;
            // An empty code is rejected without a search; note that the duplicate check above has
            // already run by this point.
            if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            } else {
                // The search, dialogs and field filling all happen inside this call, and the
                // method still returns false.
                unesenaSifraArtikla((String) oldValue, (String) newValue);
                return false;
            }
        } else if (attributeName.equals("cenadobavljaca")) {
            if (newValue == null) {
                return false;
            }
        }
        // Changing the object refreshes prices and stock only when an article code is already set;
        // the new object id is accepted either way.
        if (attributeName.equals("objektiId")) {
            final DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                    getValueObject();
            if (vo.getSifraArtikla() != null) {
                stanjeCene();
            }
        }
        if (attributeName.equals("deviznaCena")) {
            if (newValue == null) {
                return false;
            }
        }
        //da ne bi jurio tray exception za BigDecimaal
        if (attributeName.equals("rabat")) {
            String rabats = (String) newValue;
            // Only the set of characters is checked: "10+5" passes, while "10,5" or "-3" is
            // rejected and focus returns to the discount field. An empty string passes.
            String dozvoljeno = "0123456789.+";
            if (rabats.length() > 0) {
                for (int i = 0; i < rabats.length(); i++) {
                    if (!dozvoljeno.contains(rabats.substring(i, i + 1))) {
                        frame.getRabatString().requestFocus();
                        return false;
                    }
                }
            }
        }
        // Attributes without a rule above, and those that passed their checks, are accepted.
        return true;
    }

    /**
     * Deletes the row by isporuka_tran_id and commits in finally; the same value object is
     * returned on success.
     */
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "delete from dokumenta_isporuka_tran where isporuka_tran_id =?");
            DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) persistentObject;
            stmt.setInt(1, vo.getIsporukaTranId());//isporuka_tran_id
            stmt.execute();
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            //Opravdaj konekciju pozivanjem metode commit() ili rollback().
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Reloads the grid, then queues the row choice with invokeLater so the row count is read only
     * on a later event-thread turn.
     */
    public void afterDeleteData() {
        frame.getGridStavke().clearData();
        frame.getGridStavke().reloadData();

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                //pozicioniraj se na bottom grid
                int brojRedova = frame.getGridStavke().getVOListTableModel().getRowCount();
                // Empty document: the form goes into insert mode and focus lands on the article
                // code.
                if (brojRedova == 0) {
                    frame.getFormStavkaKalkulacije().insert();
                    frame.getSifraArtikla().requestFocus();
                } else if (brojRedova == preDeleteN) {
                    frame.getGridStavke().setRowSelectionInterval(preDeleteN - 1, preDeleteN - 1);
                    frame.getFormStavkaKalkulacije().executeReload();
                } else if (brojRedova > preDeleteN) {
                    frame.getGridStavke().setRowSelectionInterval(preDeleteN, preDeleteN);
                    frame.getFormStavkaKalkulacije().executeReload();
                }
            }
        });
    }

    /**
     * A new item takes the header's document id and object id, which insertRecord then binds as
     * dokumenta_id and objekti_id.
     */
    public void createPersistentObject(ValueObject persistentObject) {
        DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) persistentObject;
        vo.setDokumentaId(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
        vo.setObjektiId(frame.getZaglavljeDokumenta().getDokumentaVO().getObjektiId());
    }

    /**
     * Current time as a java.sql.Date.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     * Counts rows from lager_partner_isporuka_porudzbina for the item's object, the header partner
     * and the header date, matching first on article code and then on article name without regard
     * to case. A code hit opens the stock panel with pozicija 0 and a name hit with pozicija 1;
     * with neither, the search falls back to the artikli table.
     */
    public void unesenaSifraArtikla(String staraSifra, String novaSifra) {
        int pozicija = 0;
        int imaLagerPorudzbina = 0;
        //uzmi id subjekta od zaglavlja
        DokumentaIsporukaVO zaglVO = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
        //uzmi id objekta koji se trenutno koristi
        DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                getValueObject();
        PreparedStatement stmt = null;
        try {
            //Proveriti prvo da li uneta sifra postoji u Lag_partn_ulaz
            String query;
            String uslov;
            // Under status "P" the text is matched as a substring with ~~ (PostgreSQL LIKE); in
            // every other status it must match exactly.
            if (frame.getZaglavljeDokumenta().getDokumentaVO().getStatusDokumenta().equals("P")) {
                query = "SELECT count(*) " + "FROM lager_partner_isporuka_porudzbina(" + vo.getObjektiId() + "," + zaglVO.getPartneriId() + ",'" + frame.getZaglavljeDokumenta().getDokumentaVO().getDatum() + "',1) WHERE sifra_artikla ~~ ?";
                // Wrapping in % makes "12" match any code that contains it, such as "A123".
                uslov = "%" + novaSifra + "%";
            } else {
                query = "SELECT count(*) " + "FROM lager_partner_isporuka_porudzbina(" + vo.getObjektiId() + "," + zaglVO.getPartneriId() + ",'" + frame.getZaglavljeDokumenta().getDokumentaVO().getDatum() + "',1) WHERE sifra_artikla = ?";
                uslov = novaSifra;
            }
            stmt = conn.prepareStatement(query);
            stmt.setString(1, uslov);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {             
                if (rset.getInt(1) > 0) {
                    pozicija = 0;
                    imaLagerPorudzbina = 1;
                } else {
                    //Proveriti prvo da li uneti naziv artikla postoji u Lag_partn_ulaz
                    if (frame.getZaglavljeDokumenta().getDokumentaVO().getStatusDokumenta().equals("P")) {
                        query = "SELECT count(*) " + "FROM lager_partner_isporuka_porudzbina(" + vo.getObjektiId() + "," + zaglVO.getPartneriId() + ",'" + frame.getZaglavljeDokumenta().getDokumentaVO().getDatum() + "',1) WHERE upper(naziv_artikla) ~~ upper(?)";
                        uslov = "%" + novaSifra + "%";
                    } else {
                        query = "SELECT count(*) " + "FROM lager_partner_isporuka_porudzbina(" + vo.getObjektiId() + "," + zaglVO.getPartneriId() + ",'" + frame.getZaglavljeDokumenta().getDokumentaVO().getDatum() + "',1) WHERE upper(naziv_artikla) = upper(?)";
                        uslov = novaSifra;
                    }
                    // The first statement is closed before the variable is reused for the name
                    // query.
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, uslov);
                    rset = stmt.executeQuery();
                    if (rset.next()) {                     
                        if (rset.getInt(1) > 0) {
                            pozicija = 1;
                            imaLagerPorudzbina = 1;
                        }
                    }
                }
               
            }
            //Ako je našao artikl u Lag_partn_ulaz otvara tabelu
            if (imaLagerPorudzbina == 1) {
                //vrati fokus na sifru
                traziSifruArtikla(pozicija, novaSifra);
            } else {
                // No stock or order row matched, so the plain exact lookups in artikli run
                // instead.
                unesenaSifraArtikla(novaSifra);
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // Closes whatever statement is current and ends the transaction on both paths; errors
            // are only printed.
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }
    
    /**
     * Returns focus to the code field and opens the stock/order panel, filtered by object,
     * partner, header date, match position and typed text. The panel is given "prikaziArtikal" as
     * the method to call on this controller, and the display goes into psd so that method can
     * close it.
     */
    public void traziSifruArtikla(int pozicija, String sifra) {
        frame.getSifraArtikla().requestFocus();
        DokumentaIsporukaVO zaglVO = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
        DokumentaIsporukaTranVO stavkaVO = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().getValueObject();
        String naslov = "Lager lista po stavkama";
        LagerIsporukaPorudzbinaPanel prf = new LagerIsporukaPorudzbinaPanel(IsporukaStavkeFormController.class, this, "prikaziArtikal", stavkaVO.getObjektiId(), zaglVO.getPartneriId(), frame.getZaglavljeDokumenta().getDokumentaVO().getDatum(), pozicija, sifra, naslov);

        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Lager Artikala");
    }  
       
     /**
      * Called by the stock/order panel with the chosen row. It closes the panel, copies article
      * data, the input numbers, the stock (zaliha into stanje) and idUlaza into the item, then
      * pulls those values into the form fields and reloads the price form.
      */
     public void prikaziArtikal(int artikliId, String sifraArtikla, String nazivArtikla, String jmerArtikla, String brojUlaza, String brojDokumentaUlaza, BigDecimal zaliha, int idUlaza){
        psd.skloniPrikazSifarnik();
        DokumentaIsporukaTranVO stavkaVO = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().getValueObject();
        
        stavkaVO.setArtikliId(artikliId);
        stavkaVO.setSifraArtikla(sifraArtikla);
        stavkaVO.setNazivArtikla(nazivArtikla);
        stavkaVO.setJmerArtikla(jmerArtikla);
        stavkaVO.setBrojPorudzbine(brojUlaza);
        stavkaVO.setBrojDokumentaUlaza(brojDokumentaUlaza);
        stavkaVO.setStanje(zaliha);
        stavkaVO.setIdUlaza(idUlaza);      
        
        // pull copies each named attribute from the value object into its field, so the setters
        // above must run first.
        frame.getFormStavkaKalkulacije().pull("sifraArtikla");
        frame.getFormStavkaKalkulacije().pull("nazivArtikla");
        frame.getFormStavkaKalkulacije().pull("jmerArtikla");
        frame.getFormStavkaKalkulacije().pull("stanje");
        frame.getFormStavkaKalkulacije().pull("brojDokumentaUlaza");
        frame.getFormStavkaKalkulacije().pull("idUlaza");
        frame.getFormPrikazCena().reload();
    }
    
     /**
      * Passed by name to the article browser as its primary-key method; it does nothing here.
      */
     public void setPrimKeySifraArtikla(int iD) {
    }
    
    /**
     * Tries three exact lookups in artikli, in order: code, name (case-sensitive) and barcode
     * through the barkod table. The first hit fills the item's article fields and shows them; with
     * no hit the message label is reset and the filtered article browser opens.
     */
    public void unesenaSifraArtikla(String novaSifra) {
        //uzmi stavku dokumenta za edit
        final DokumentaIsporukaTranVO stavkaVO = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().getValueObject();
        frame.getLabelPoruka().setForeground(Color.red);
        frame.getLabelPoruka().setText("Sačekajte...");
        try {
            //sifra
            String query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                    + "artikli.jedinicamere1 FROM artikli WHERE artikli.sifra = ?";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            // Only the first matching row is used if several share the value.
            if (rset.next()) {
                stavkaVO.setArtikliId(rset.getInt(1));
                stavkaVO.setSifraArtikla(rset.getString(2));
                stavkaVO.setNazivArtikla(rset.getString(3));
                stavkaVO.setJmerArtikla(rset.getString(4));
                prikaziArtikalSifarnik();
            } else {
                //naziv  
                query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                        + "artikli.jedinicamere1 FROM artikli WHERE artikli.naziv = ?";
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();
                if (rset.next()) {
                    stavkaVO.setArtikliId(rset.getInt(1));
                    stavkaVO.setSifraArtikla(rset.getString(2));
                    stavkaVO.setNazivArtikla(rset.getString(3));
                    stavkaVO.setJmerArtikla(rset.getString(4));
                    prikaziArtikalSifarnik();
                } else {
                    //barkod  
                    query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                            + "artikli.jedinicamere1 FROM artikli, barkod WHERE artikli.artikli_id = barkod.artikli_id "
                            + "AND barkod.barkod_id = ?";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        stavkaVO.setArtikliId(rset.getInt(1));
                        stavkaVO.setSifraArtikla(rset.getString(2));
                        stavkaVO.setNazivArtikla(rset.getString(3));
                        stavkaVO.setJmerArtikla(rset.getString(4));
                        prikaziArtikalSifarnik();
                    } else {
                        // Label restored before the browser opens, since no article was found to
                        // show.
                        frame.getLabelPoruka().setForeground(Color.black);
                        frame.getLabelPoruka().setText("Poruka");
                        traziSifruArtikla(novaSifra);
                    }
                }
            }
            rset.close();
            stmt.close();
            conn.commit();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Works out where the article browser starts. Empty text opens it on artikli.sifra with no
     * filter; otherwise substring searches try code, then name without case, then barcode, and the
     * first table and field that match become the browser's start. No match also opens on
     * artikli.sifra with an empty filter. For example, "mlek" found only in names gives field
     * naziv and filter "MLEK".
     */
    public void traziSifruArtikla(String sifra) {
        String tabela = null;
        String polje = null;
        // Empty input skips the database entirely.
        if (sifra.length() == 0) {
            tabela = "artikli";
            polje = "sifra";
            sifra = "";
        } else {
            try {
                //sifra
                String query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                        + "artikli.jedinicamere1 FROM artikli WHERE artikli.sifra ~~ ?";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "artikli";
                    polje = "sifra";
                } else {
                    //naziv  
                    query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                            + "artikli.jedinicamere1 FROM artikli WHERE upper(artikli.naziv) ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "artikli";
                        polje = "naziv";
                        // The filter handed on is upper-cased, as it was in the query that
                        // matched.
                        sifra = sifra.toUpperCase();
                    } else {
                        //barkod  
                        query = "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,"
                                + "artikli.jedinicamere1 FROM artikli, barkod WHERE artikli.artikli_id "
                                + "= barkod.artikli_id AND barkod.barkod_id ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "barkod";
                            polje = "barkod_id";
                        } else {
                            // Nothing matched anywhere, so the filter is cleared and the browser
                            // lists articles unfiltered.
                            tabela = "artikli";
                            polje = "sifra";
                            sifra = "";
                        }
                    }
                }
                rset.close();
                stmt.close();
                conn.commit();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        //vrati fokus na sifru
        frame.getSifraArtikla().requestFocus();
        // "odabranEnterArtikal" is the method the browser calls with the chosen article id.
        ArtikliSkracenoFrame prf = new ArtikliSkracenoFrame(IsporukaStavkeFormController.class, this,
                null, "setPrimKeySifraArtikla", "odabranEnterArtikal", sifra, tabela, polje);
        //prikazi sifrarnik  
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje artikala");
    }

    /**
     * Called with an article id by the article browser or the article entry panel. It closes psd,
     * reads that article and fills the item's id, code, name and unit; when no row matches, the
     * item is left unchanged.
     */
    public void odabranEnterArtikal(int idArtikal) {
        psd.skloniPrikazSifarnik();
        frame.getLabelPoruka().setForeground(Color.red);
        frame.getLabelPoruka().setText("Sačekajte...");
        try {
            Statement stmt = conn.createStatement();
            //uzmi stavku dokumenta za edit
            final DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().getValueObject();
            ResultSet rset = stmt.executeQuery(
                    "SELECT artikli.artikli_id,artikli.sifra,artikli.naziv,artikli.jedinicamere1 FROM artikli "
                    + "WHERE artikli.artikli_id = " + idArtikal);

            if (rset.next()) {
                vo.setArtikliId(idArtikal);
                vo.setSifraArtikla(rset.getString(2));
                vo.setNazivArtikla(rset.getString(3));
                vo.setJmerArtikla(rset.getString(4));
                prikaziArtikalSifarnik();
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Pushes code, name and unit from the value object into the form and reloads the price form
     * for the chosen article; the stock field is not pulled here.
     */
    private void prikaziArtikalSifarnik() {
        frame.getLabelPoruka().setForeground(Color.red);
        frame.getLabelPoruka().setText("Sačekajte...");
        //posalji u polje
        frame.getFormStavkaKalkulacije().pull("sifraArtikla");
        frame.getFormStavkaKalkulacije().pull("nazivArtikla");
        frame.getFormStavkaKalkulacije().pull("jmerArtikla");
        frame.getFormPrikazCena().reload();

    }

    /**
     * Returns true when the code now in the code field should be refused because the article is
     * already on the document. It looks for the first grid row with that code. Not found gives
     * false; found with VSTDOK 0 jumps to that row; found with any other value asks whether to
     * continue. validateControl skips this check when VSTDOK is 2.
     */
    public boolean proveraArtikla() {
        //za nasu validaciju
        int selektujRed = -1;
        //pretrazi koda
        if (frame.getSifraArtikla() != null) {
            int brojRedova = frame.getGridStavke().getVOListTableModel().getRowCount();
            selektujRed = -1;
            for (int i = 0; i < brojRedova; i++) {
                // Column 4 of the grid model must hold the article code. Changing the grid's
                // column order breaks this match.
                String nasaoSifru = (String) frame.getGridStavke().getVOListTableModel().getValueAt(i, 4);
                if (frame.getSifraArtikla().getText().equals(nasaoSifru)) {
                    selektujRed = i;
                    break;
                }
            }
        }
        Boolean ispravno;
        if (selektujRed == -1) { //nema jos ovog artikla na dokumentu
            ispravno = false;
        } else if (ParametriNadzor.getIntegerVrednost("VSTDOK") != 0 && ParametriNadzor.getIntegerVrednost("VSTDOK") != null) {
            int izbor = OptionPane.showConfirmDialog(frame.getGridStavke(),
                    "Artikal je unet\nPozicija na dokumentu...:"
                    + selektujRed + "\nDa li nastavljate unos ?",
                    "Više puta unešen artikal", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            // Yes keeps the duplicate: the code is accepted and focus moves on to quantity.
            if (izbor == JOptionPane.YES_OPTION) {
                frame.getKolicina().requestFocus();
                ispravno = false;
            } else {
                //pozicioniraj se na grid
                frame.getGridStavke().setRowSelectionInterval(selektujRed, selektujRed);
                //postavi formu formu u mode view
                frame.getFormStavkaKalkulacije().setMode(Consts.READONLY);
                frame.getFormStavkaKalkulacije().reload();
                //uradi da izgleda vizuelno da je unet artikal
                frame.getLabelPoruka().setText("Artikal je unet...!");
                frame.getLabelPoruka().setForeground(Color.red);
                Toolkit.getDefaultToolkit().beep();
                ispravno = true;
            }
        } else {
            //pozicioniraj se na grid
            frame.getGridStavke().setRowSelectionInterval(selektujRed, selektujRed);
            //postavi formu formu u mode view
            frame.getFormStavkaKalkulacije().setMode(Consts.READONLY);
            frame.getFormStavkaKalkulacije().reload();
            //uradi da izgleda vizuelno da je unet artikal
            frame.getLabelPoruka().setText("Artikal je unet...!");
            frame.getLabelPoruka().setForeground(Color.red);
            Toolkit.getDefaultToolkit().beep();
            ispravno = true;
        }
        return ispravno;
    }

    //osvezi prikaz cena i stanja
    private void stanjeCene() {
        frame.getLabelPoruka().setForeground(Color.red);
        frame.getLabelPoruka().setText("Sačekaj...!");
        frame.getFormPrikazCena().reload();
        // Label reset and panel display are queued with invokeLater, so they run after the reload
        // call above has returned.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (!frame.getFormPrikazCena().isVisible()) {
                    frame.getFormPrikazCena().setVisible(true);
                }
                frame.getLabelPoruka().setText("Poruka");
                frame.getLabelPoruka().setForeground(Color.black);
            }
        });
    }

    //primi kolicinu i sabere sa postojecim stanjem
    private void novoStanje(BigDecimal kolicina) {
        // New stock is the price form's zaliha plus the entered quantity: zaliha 10 with quantity
        // 3 gives 13, and zaliha 4 with quantity -6 gives -2, which turns the labels red and
        // beeps. A null zaliha gives 0 whatever the quantity.
        DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                getValueObject();
        PrikazCenaVO prikazVO = (PrikazCenaVO) frame.getFormPrikazCena().getVOModel().
                getValueObject();
        //ako ne postoji zaliha
        BigDecimal novoStanje;
        if (prikazVO.getZaliha() != null) {         
            if (kolicina != null) {
                novoStanje = prikazVO.getZaliha().add(kolicina);
            } else {
                novoStanje = prikazVO.getZaliha();
            }
        } else {
            novoStanje = BigDecimal.ZERO;
        }
        //uradi ovo posebno posto je potrebno za obradu
        frame.getStanje().setValue(novoStanje);
        //ako je stanje negativno
        if (novoStanje.compareTo(BigDecimal.ZERO) == -1) {
            frame.getLabelKolicina().setForeground(Color.red);
            frame.getLabelPoruka().setText("Negativna zaliha...!");
            frame.getLabelPoruka().setForeground(Color.red);
            Toolkit.getDefaultToolkit().beep();
        } else {
            frame.getLabelKolicina().setForeground(Color.black);
            frame.getLabelPoruka().setText("Poruka");
            frame.getLabelPoruka().setForeground(Color.black);
        }
    }

    /**
     * Opens the stock list for the item's article at the header date, using the header's subjekti
     * id and not the item's object id. With no article chosen (artikliId 0) it only shows a
     * message.
     */
    public void lagerArtikla() {
        final DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                getValueObject();
        if (vo.getArtikliId() != 0) {
            // DateFormat.getDateInstance formats the header date in the default locale for the
            // HTML title.
            String naslov = "<html>Lager lista Artikal: " + vo.getNazivArtikla() + "<br> Datum: " + DateFormat.getDateInstance().format(frame.getZaglavljeDokumenta().getDokumentaVO().getDatum()) + "</html>";
            LagerArtikalIsporukaPanel prf = new LagerArtikalIsporukaPanel(frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId(), vo.getArtikliId(), frame.getZaglavljeDokumenta().getDokumentaVO().getDatum(), naslov);
            psd = new PrikazSifarnikaDokument();
            psd.prikaziSifarnik(frame, prf, "Lager artikal-isporuka: " + vo.getNazivArtikla());

        } else {
            OptionPane.showMessageDialog(frame, "Morate uneti sifru artikla\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    //kartica artikla


    public void karticaArtikla() {
        // Date(0) is the epoch, so the card runs from the earliest date to the header date for the
        // item's object and article.
        java.util.Date today = new java.util.Date(0);
        java.sql.Date pocetni = new java.sql.Date(today.getTime());
        final DokumentaIsporukaTranVO vo = (DokumentaIsporukaTranVO) frame.getFormStavkaKalkulacije().getVOModel().
                getValueObject();
        String naslov = "<html>Kartica Artikal: " + vo.getNazivArtikla() + "<br> Datum: " + DateFormat.getDateInstance().format(frame.getZaglavljeDokumenta().getDokumentaVO().getDatum()) + "</html>";
        KarticaArtikalIsporukaPanel prf = new KarticaArtikalIsporukaPanel(vo.getObjektiId(), vo.getArtikliId(), pocetni, frame.getZaglavljeDokumenta().getDokumentaVO().getDatum(), naslov);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Kartica artikla Cm: " + vo.getNazivArtikla());
    }

    /**
     * Splits on a literal plus, escaped because + is a regex quantifier: "10+5" gives [10, 5] and
     * "5+" gives [5], since split drops trailing empty parts. An empty string or a leading plus
     * such as "+5" produces an empty part, and new BigDecimal then throws NumberFormatException.
     */
    public ArrayList<BigDecimal> getBigDecimalFromString(String str) {
        ArrayList<BigDecimal> list = new ArrayList<BigDecimal>();
        String delimiter = "\\+";
        String[] temp = str.split(delimiter);
        for (int i = 0; i < temp.length; i++) {
            list.add(new BigDecimal(temp[i]));
        }
        return list;
    }

    /**
     * Going through toString keeps the decimal text, so 0.1 becomes 0.1 and not the long binary
     * expansion that new BigDecimal(double) gives; a null argument throws NullPointerException.
     */
    public BigDecimal getBigDecimalFromDouble(Double number) {
        return new BigDecimal(number.toString());
    }
    //Metoda kod zatvaranja stavke (pritiskom na force)

    public void prekidUnosaStavke() {
        WaitDialog.setPoruka("Rekapitulacija...");
        WaitDialog.showDialog();
        frame.getFormStavkaKalkulacije().setMode(Consts.READONLY);
        //da li postoji vec upisana rekapitulacija?
        if (frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija() != null) {
            if (frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija().length() != 0) {
                frame.getCmUlazDetaljFrameController().rekapitulacijaDokumenta(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId(), frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija());
            }
        }
        frame.getFormZaglavljeKalkulacije().reload();
        WaitDialog.hideDialog();
    }

    //cisti formu za prikaz cena
    private void ponistiPrikazCena() {
        //prebaci mode da bi ciscenje skroz pocistilo polja
        frame.getFormPrikazCena().setMode(Consts.EDIT);
        // cleanUp runs while the form is in edit mode; the form is then returned to read-only.
        frame.getFormPrikazCena().cleanUp(true);
        frame.getFormPrikazCena().setMode(Consts.READONLY);
        //stavi labele u normal
        frame.getLabelPoruka().setText("Poruka");
        frame.getLabelPoruka().setForeground(Color.black);
    }
    //uvodjenje artikala van dokumenta

    public void uvediArtikal() {
        // "odabranEnterArtikal" is the callback name the panel will call on this controller.
        UvediArtikalPanel uvArt = new UvediArtikalPanel(IsporukaStavkeFormController.class, this, "odabranEnterArtikal");
        psd = new PrikazSifarnikaDokument();
        // psd keeps this dialog so odabranEnterArtikal can close it when the panel calls back.
        psd.prikazSredinaDialog(uvArt, "Uvodjenje artikla: ");
    }
}
