/*
 * Keeps the single delivery row (dokumenta_isporuka) for the document currently open in an
 * IsporukaFrame, and drives the frame's header form, description form, item grid and partner
 * lookup windows around it. loadData reads that row joined with its partner and document, and
 * loadDataCompleted then refreshes the description form and the item grid from the same document
 * id. The insert, update and delete methods each run one statement on the shared connection and
 * commit in their finally block, while the before* hooks refuse changes to a posted document
 * (knjizen 1). A partner code typed into the header goes through exact lookups, then pattern
 * lookups, and can end in a picker window that hands the chosen id back through odabranEnter. The
 * remaining actions open side panels for the partner, run the document's recap procedure, or build
 * an invoice through the isporuka_racun database function.
 */
package org.alrorex.isporuke.isporuka;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaVO;
import org.alrorex.VOObjekti.robadokumenta.DokumentaOpisVO;
import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.api.KarticaKontoPartnerPanel;
import org.alrorex.api.Konekcija;
import org.alrorex.api.OtvoreneStavkePanel;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.WaitDialog;
import org.alrorex.api.prikaz.IsporukaPartnerPanel;
import org.alrorex.sifarnici.partneri.PartneriNotesFrame;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.form.client.Form;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;

/**
 * Form controller for the delivery header, bound to one frame; all of its database work goes
 * through the connection field below.
 */
public class IsporukaDetaljFrameController extends FormController {

    private IsporukaFrame frame = null;
    /**
     * Taken once when the controller is created and shared by every query here; loadData and the
     * write and procedure paths call commit on it after their statements.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Holds the id read from the sequence by the last successful insertRecord.
     */
    private int pk = 0;
    /**
     * The window most recently opened through PrikazSifarnikaDokument; each panel action replaces
     * it, and odabranEnter closes whatever it holds, which is meant to be the partner picker.
     */
    private PrikazSifarnikaDokument psd;
    /**
     * Class constructor.
     *
     * @param frame  objekat forme
     *
     */
    public IsporukaDetaljFrameController(IsporukaFrame frame) {
        this.frame = frame;
    }

    /**
     *
     * @param valueObjectClass java.lang.Class
     * @return org.openswing.swing.message.receive.java.Response
     */
    @Override
    public Response loadData(Class valueObjectClass) {
        // Returns at most one value object: only the first row of the result is read, and a
        // document with no delivery row gives an ErrorResponse instead of an empty object.
        Statement stmt = null;
        try {
            // The document id is joined into the text as a number, e.g. id 57 gives
            // "dokumenta_isporuka.dokumenta_id =57". Because of the joins, a delivery row whose
            // partner or document is missing returns no row.
            String sql = "SELECT dokumenta_isporuka.dokumenta_isporuka_id,dokumenta_isporuka.dokumenta_id,dokumenta_isporuka.partneri_id,dokumenta_isporuka.brojdokumenta,dokumenta_isporuka.datumdokumenta,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.pib,partneri.adresa,dokumenta.broj,dokumenta.datum,dokumenta.objekti_id FROM partneri, dokumenta, dokumenta_isporuka  WHERE dokumenta_isporuka.dokumenta_id =" + frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId() + " AND dokumenta_isporuka.dokumenta_id = dokumenta.dokumenta_id AND dokumenta_isporuka.partneri_id = partneri.partneri_id";
            stmt = conn.createStatement();
            ResultSet rset = stmt.executeQuery(sql);
            if (rset.next()) {
                DokumentaIsporukaVO vo = new DokumentaIsporukaVO();
                // Column indexes follow the SELECT list order, 1 to 13: the first five are
                // delivery fields, the next five are partner fields and the last three are
                // document fields.
                vo.setDokumentaIsporukaId(rset.getInt(1));
                vo.setDokumentaId(rset.getInt(2));
                vo.setPartneriId(rset.getInt(3));
                vo.setIsporukaBrojDokumenta(rset.getString(4));
                vo.setIsporukaDatumDokumenta(rset.getDate(5));
                vo.setSifraPartner(rset.getString(6));
                vo.setNazivPartner(rset.getString(7));
                vo.setMestoPartner(rset.getString(8));
                vo.setPibPartner(rset.getString(9));
                vo.setAdresaPartner(rset.getString(10));
                vo.setBrojDokumenta(rset.getString(11));
                vo.setDatumDokumenta(rset.getDate(12));
                vo.setObjektiId(rset.getInt(13));
                return new VOResponse(vo);
            } else {
                return new ErrorResponse("Ne Postoji.");
            }
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                stmt.close();
                // A read also ends with a commit so the shared connection does not stay inside the
                // transaction the select opened; errors while closing or committing are dropped.
                conn.commit();
            } catch (SQLException ex1) {
            }
        }


    }

    /**
     *
     * @param error boolean
     */
    @Override
    public void loadDataCompleted(boolean error) {
        // Does not check the error flag: it takes whatever value object the header form now holds
        // and makes its document id the frame's current document before refreshing the dependent
        // views.
        DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
        frame.getZaglavljeDokumenta().setDokumentaId(vo.getDokumentaId());
        // The description form is reloaded only when the description controller reports a row for
        // this document. Otherwise the icon on tab 2 is cleared, and an empty DokumentaOpisVO is
        // pushed into the form with pull so text from the previously shown document does not
        // remain.
        boolean postojiDokument = frame.getCmIzlazOpisController().postojiDokument(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
        if (postojiDokument) {
            frame.getFormOpisDokumenta().setMode(Consts.READONLY);
            frame.getFormOpisDokumenta().reload();
        } else {
            frame.getTabbedPane().setIconAt(2, null);
            frame.getFormOpisDokumenta().setMode(Consts.READONLY);
            frame.getFormOpisDokumenta().getVOModel().setValueObject(new DokumentaOpisVO());
            frame.getFormOpisDokumenta().pull();
        }
        // The grid is cleared before the reload so rows from the previous document are not shown
        // while the items for the new one load.
        frame.getGridStavke().clearData();
        frame.getGridStavke().reloadData();
    }

    /**
     *
     * @param newPersistentObject ValueObject object to insert
     * @return org.openswing.swing.message.receive.java.Response
     */
    @Override
    public Response insertRecord(ValueObject newPersistentObject) throws Exception {
        // Inserts the row, then reads its generated key with PostgreSQL CURRVAL. CURRVAL returns
        // the value most recently drawn from that sequence in this session, so it has to run on
        // the same connection right after the insert.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("insert into dokumenta_isporuka(dokumenta_id,partneri_id,brojdokumenta,datumdokumenta) values(?,?,?,?)");
            DokumentaIsporukaVO vo = (DokumentaIsporukaVO) newPersistentObject;
            // dokumenta_id and the default date were filled in earlier by createPersistentObject
            // from the frame's document header.
            stmt.setInt(1, vo.getDokumentaId());
            stmt.setInt(2, vo.getPartneriId());
            stmt.setString(3, vo.getIsporukaBrojDokumenta());
            stmt.setDate(4, vo.getIsporukaDatumDokumenta());
            stmt.execute();
            String query = "SELECT CURRVAL('dokumenta_isporuka_dokumenta_isporuka_id_seq')";
            Statement stmtcur = conn.createStatement();
            ResultSet rset = stmtcur.executeQuery(query);
            if (rset.next()) {
                vo.setDokumentaIsporukaId(rset.getInt(1));
                stmtcur.close();
                // The returned value object carries the new key, so later updateRecord and
                // deleteRecord calls can address the row by dokumenta_isporuka_id.
                pk = vo.getDokumentaIsporukaId();
                return new VOResponse(vo);
            } else {
                stmtcur.close();
                // Reached only when CURRVAL returns no row; the insert has already run and is
                // still committed in the finally block.
                return new ErrorResponse("Greska ocitavanja current value...");
            }

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     *
     * @param oldPersistentObject ValueObject old value object
     * @param persistentObject ValueObject new value object
     * @return org.openswing.swing.message.receive.java.Response
     */
    @Override
    public Response updateRecord(ValueObject oldPersistentObject, ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // dokumenta_id is not in the SET list, so an update can change the partner, number and
            // date but never moves the row to another document.
            stmt = conn.prepareStatement("update dokumenta_isporuka set partneri_id=?, brojdokumenta=?, datumdokumenta=? where dokumenta_isporuka_id = ?");
            DokumentaIsporukaVO vo = (DokumentaIsporukaVO) persistentObject;
            stmt.setInt(1, vo.getPartneriId());
            stmt.setString(2, vo.getIsporukaBrojDokumenta());
            stmt.setDate(3, vo.getIsporukaDatumDokumenta());
            stmt.setInt(4, vo.getDokumentaIsporukaId());

            stmt.execute();
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     *
     * @param form Form
     * @return boolean
     */
    @Override
    public boolean beforeInsertData(Form form) {
        // Refuses an insert for a posted document, and also whenever postojiDokument finds a
        // delivery row for this document already, so this form does not add a second row for the
        // same document.
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        if (vo.getKnjizen() == 1) {
            return false;
        }
        if (postojiDokument(vo.getDokumentaId())) {
            return false;
        }
        return true;
    }

    /**
     *
     * @param form Form
     * @return boolean
     */
    @Override
    public boolean beforeEditData(Form form) {
        // Editing is refused only for a posted document; unlike insert, it needs no existence
        // check.
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        if (vo.getKnjizen() == 1) {
            return false;
        }
        return true;
    }

    /**
     *
     * @param form Form
     * @return boolean
     */
    @Override
    public boolean beforeDeleteData(Form form) {
        // Deletion is refused under the same posted-document rule as editing.
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        if (vo.getKnjizen() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Called when insert operation is completed.
     */
    @Override
    public void afterInsertData() {
        // After the header is saved, the item form is switched to INSERT and focus moves to the
        // article code field, so entry continues straight into the document's items.
        frame.getFormStavkaKalkulacije().setMode(Consts.INSERT);
        frame.getSifraArtikla().requestFocus();
    }

    /**
     * Called when edit operation is completed.
     */
    @Override
    public void afterEditData() {
        frame.getFormZaglavljeKalkulacije().requestFocus();
    }

    /**
     *
     * @param attributeName String
     * @param oldValue Object
     * @param newValue Object
     * @return boolean
     */
    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        // Only sifraPartner gets special handling; every other attribute passes unchecked. For
        // sifraPartner the result is false in every case, so the typed text is never accepted as
        // it was typed. Whatever shows afterward comes from the VO fields that the lookup fills
        // and pulls into the form.
        if (attributeName.equals("sifraPartner")) {
            String novaVrednost = (String) newValue;
            // contains() looks for the two characters quote then backslash, in that order. For
            // example, a"\b is rejected, while a"b and a\b both go on to the lookup.
            if (novaVrednost != null && novaVrednost.contains("\"\\")) {
                return false;
            } else if (novaVrednost == null || novaVrednost.length() == 0) {
                return false;
            }
            // The lookup writes the matched partner into the form's value object and refreshes the
            // controls itself. The old value is passed along but is not read by the lookup.
            unesenaSifraPartnera((String) oldValue, novaVrednost);
            return false;
        } else {
            return true;
        }
    }

    /**
     *
     * @param persistentObject ValueObject
     * @return org.openswing.swing.message.receive.java.Response
     */
    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {
        PreparedStatement stmt = null;
        try {
            // The row is removed by its own key, not by document id, so only the row this value
            // object was loaded from is deleted.
            stmt = conn.prepareStatement("delete from dokumenta_isporuka where dokumenta_isporuka_id =?");
            DokumentaIsporukaVO vo = (DokumentaIsporukaVO) persistentObject;
            stmt.setInt(1, vo.getDokumentaIsporukaId());
            stmt.execute();
            // Queued on the event thread so it runs after the current event finishes. The header
            // form is switched to INSERT, cleared with cleanUp, and left READONLY, so no fields
            // from the deleted row stay on screen.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    frame.getFormZaglavljeKalkulacije().setMode(Consts.INSERT);
                    frame.getFormZaglavljeKalkulacije().cleanUp();
                    frame.getFormZaglavljeKalkulacije().setMode(Consts.READONLY);
                }
            });
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                stmt.close();
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * Fills the new value object with the document id and date.
     *
     * @param persistentObject ValueObject
     */
    @Override
    public void createPersistentObject(ValueObject persistentObject) {
        // Sets the defaults for a new row: the document comes from the frame header, and the
        // delivery date starts as the document date until the user changes it.
        DokumentaIsporukaVO vo = (DokumentaIsporukaVO) persistentObject;
        vo.setDokumentaId(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
        vo.setIsporukaDatumDokumenta(frame.getZaglavljeDokumenta().getDokumentaVO().getDatum());
    }

    /**
     *
     * @return java.sql.Date
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        // Wraps the current instant, in milliseconds, as a java.sql.Date.
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

    /**
     *
     * @param dokumentaId int
     * @return boolean
     */
    public boolean postojiDokument(int dokumentaId) {
        // Returns true when at least one delivery row refers to the given document id. On an
        // SQLException the trace is printed and false is returned, so a failed query reads the
        // same as "no row".
        boolean postDok = false;
        try (Statement stmt = conn.createStatement()) {
            String query = "SELECT dokumenta_isporuka.dokumenta_isporuka_id FROM dokumenta_isporuka WHERE dokumenta_isporuka.dokumenta_id = " + dokumentaId;
            ResultSet rset = stmt.executeQuery(query);

            if (rset.next()) {
                postDok = true;
            } else {
                postDok = false;
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return postDok;
    }

     public void setPrimKeySifraPartnera(final int iD) {
    }
    /**
     * 
     * @param staraSifra String 
     * @param novaSifra String 
     */
    public void unesenaSifraPartnera(String staraSifra, String novaSifra) {
        // Resolves the typed text by exact match, in this order: partner code, then short name,
        // then a bank account number in partneri_tekuci. The first query that finds a row fills
        // partner id, code, name and place in the header's value object and pulls them onto the
        // screen. For example, "ABC" that is not a code but is a short name is matched by the
        // second query. When all three miss, the pattern search and picker take over.
        DokumentaIsporukaVO stavkaVO = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            // Seven columns are selected, but only the first four are copied into the value
            // object.
            String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.devizno,partneri.vrsta,partneri.indikatorpdv FROM partneri WHERE partneri.partneri_sifra = ?";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, novaSifra);
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                stavkaVO.setPartneriId(rset.getInt(1));
                stavkaVO.setSifraPartner(rset.getString(2));
                stavkaVO.setNazivPartner(rset.getString(3));
                stavkaVO.setMestoPartner(rset.getString(4));
                prikaziPartnera();
            } else {
                query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.devizno,partneri.vrsta,partneri.indikatorpdv FROM partneri WHERE partneri.kratak_naziv = ?";
                // Each fallback closes the previous statement before preparing the next one, so
                // only one statement is open at a time; the finally block closes whichever
                // statement is last.
                stmt.close();
                stmt = conn.prepareStatement(query);
                stmt.setString(1, novaSifra);
                rset = stmt.executeQuery();
                if (rset.next()) {
                    stavkaVO.setPartneriId(rset.getInt(1));
                    stavkaVO.setSifraPartner(rset.getString(2));
                    stavkaVO.setNazivPartner(rset.getString(3));
                    stavkaVO.setMestoPartner(rset.getString(4));
                    prikaziPartnera();
                } else {
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.devizno,partneri.vrsta,partneri.indikatorpdv FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun = ?";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, novaSifra);
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        stavkaVO.setPartneriId(rset.getInt(1));
                        stavkaVO.setSifraPartner(rset.getString(2));
                        stavkaVO.setNazivPartner(rset.getString(3));
                        stavkaVO.setMestoPartner(rset.getString(4));
                        prikaziPartnera();
                    } else {
                        traziSifruPartnera(novaSifra);
                    }
                }
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex1) {
            }
        }
    }
    /**
     * 
     * @param sifra String 
     */
    public void traziSifruPartnera(String sifra) {
        // Decides the table, the column and the starting filter for the partner picker by trying
        // substring matches in the same order as the exact lookup: code, short name, then account
        // number. "~~" is PostgreSQL LIKE, and the input is wrapped as "%text%", so any % or _ the
        // user types also acts as a wildcard.
        String tabela = null;
        String polje = null;
        // With empty input no query runs, and the picker opens on partner codes with no filter.
        if (sifra.length() == 0) {
            tabela = "partneri";
            polje = "partneri_sifra";
            sifra = "";
        } else {
            try {
                String query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.partneri_sifra ~~ ?";
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, "%" + sifra + "%");
                ResultSet rset = stmt.executeQuery();
                if (rset.next()) {
                    tabela = "partneri";
                    polje = "partneri_sifra";
                } else {
                    // Short names are compared against the upper-cased pattern, e.g. "abc" is
                    // searched as "%ABC%". When this branch matches, the picker filter is also
                    // upper-cased so it matches the same way.
                    query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri WHERE partneri.kratak_naziv ~~ upper(?)";
                    stmt.close();
                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, "%" + sifra + "%");
                    rset = stmt.executeQuery();
                    if (rset.next()) {
                        tabela = "partneri";
                        polje = "kratak_naziv";
                        sifra = sifra.toUpperCase();
                    } else {
                        query = "SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto FROM partneri, partneri_tekuci WHERE partneri.partneri_id = partneri_tekuci.partneri_id AND partneri_tekuci.tekuciracun ~~ ?";
                        stmt.close();
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, "%" + sifra + "%");
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            tabela = "partneri_tekuci";
                            polje = "tekuciracun";
                        } else {
                            // When nothing matches anywhere, the picker opens on partner codes
                            // with the filter cleared rather than on an empty list.
                            tabela = "partneri";
                            polje = "partneri_sifra";
                            sifra = "";
                        }
                    }
                }
                rset.close();
                stmt.close();
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        frame.getSifraPartner().requestFocus();
        // The picker receives this controller and two method names as strings,
        // setPrimKeySifraPartnera and odabranEnter. Renaming either method here means changing
        // these strings as well.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(IsporukaDetaljFrameController.class, this, null, "setPrimKeySifraPartnera", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Ažuriranje partnera");
    }

    /**
     *
     * @param iD int
     *
     */
    public void odabranEnter(int iD) {
        // Closes the picker through psd first, then reloads the chosen partner by id. If no
        // partner has that id, the value object is left unchanged.
        psd.skloniPrikazSifarnik();
        try {
            Statement stmt = conn.createStatement();
            ResultSet rset;
            DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
            rset = stmt.executeQuery("SELECT partneri.partneri_id,partneri.partneri_sifra,partneri.kratak_naziv,partneri.mesto,partneri.devizno,partneri.vrsta,partneri.indikatorpdv FROM partneri WHERE partneri.partneri_id = " + iD);
            if (rset.next()) {
                vo.setPartneriId(iD);
                vo.setSifraPartner(rset.getString(2));
                vo.setNazivPartner(rset.getString(3));
                vo.setMestoPartner(rset.getString(4));
                prikaziPartnera();
            }
            rset.close();
            stmt.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Focus is returned to the partner field on a later event-thread turn, after the picker
        // window has been taken down.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frame.getSifraPartner().requestFocus();
            }
        });
    }

    /**
     * Copies only code, name and place from the value object to their controls. Partner id is set
     * in the value object but has no control refreshed here.
     */
    private void prikaziPartnera() {
        frame.getFormZaglavljeKalkulacije().pull("sifraPartner");
        frame.getFormZaglavljeKalkulacije().pull("nazivPartner");
        frame.getFormZaglavljeKalkulacije().pull("mestoPartner");
    }

    public void notesPartnerDugme(){
        DokumentaIsporukaVO stavkaVO = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
        // A partner id of 0 means no partner has been chosen yet, so a message is shown instead of
        // the notes window.
        if (stavkaVO.getPartneriId()==0){
        OptionPane.showMessageDialog(frame, "Morate odabrati partnera\n !!!","AisPmm (poruka)",JOptionPane.INFORMATION_MESSAGE);
        } else {
        PartneriNotesFrame prf = new PartneriNotesFrame(stavkaVO.getPartneriId());
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(frame, prf, "Notes (Beleška)");
        }
            }

 /**
  * getPoziv() is used both as the tab index and as the mode switch. Value 0 prepares the header
  * for editing; any other value refreshes the list of deliveries. The tab is selected again at the
  * end, after the forms and grids have been reset.
  */
 public void otvoriZaglavljeKalkulacije(){
     frame.getGridStavke().clearData();
     frame.getTabbePaneKalkulacije().setSelectedIndex(frame.getPoziv());
     sveFormeReadOnly();
    if (frame.getPoziv()==0) {

        // The objekt combo is filtered by the document's subjekt and reloaded before the header is
        // loaded, so its items belong to the current subjekt.
        frame.getObjektComboDataLocator().setSubjekt(frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId());
        frame.getObjektComboBoxControl().reloadItems();

        // Runs even for document id 0. The id check on the next line then sends an unsaved
        // document (id 0) into INSERT mode whatever the query returned.
        boolean postojiDokument =  postojiDokument(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
        if(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId()!=0 && postojiDokument){
        frame.getFormZaglavljeKalkulacije().setMode(Consts.READONLY);
        frame.getFormZaglavljeKalkulacije().reload();
        } else {
           frame.getGridStavke().clearData();
           frame.getGridStavke().reloadData();
           frame.getFormZaglavljeKalkulacije().setMode(Consts.INSERT);
        }
    } else {
         frame.getGridPrikazKalkulacija().clearData();
         frame.getGridPrikazKalkulacija().reloadData();
     }
 frame.getTabbePaneKalkulacije().setSelectedIndex(frame.getPoziv());
 }

public void sveFormeReadOnly(){
    // Only the item form is set here; the header and description forms keep their modes.
    frame.getFormStavkaKalkulacije().setMode(Consts.READONLY);
}
    /**
     * akcije vezane za dokument Isporuka
     *
     *
     */

public void rekapitulacijaKalkulacija() {
    // A recap runs only for a saved document (id not 0) that is not posted (knjizen not 1), and
    // only if the document names a recap procedure. The header is reloaded before the procedure
    // call, inside the wait dialog.
    if (frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId()==0 || frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen()==1){
         OptionPane.showMessageDialog(frame, "Rekapitulacija za unet\ni neknjizen dokumenat\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
    } else {
        if (frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija()==null || frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija().length()==0) {
       OptionPane.showMessageDialog(frame, "Nije uradjena procedura\nza rekapitulaciju\n" + frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija()+"\n", "AisPmm (greška)", JOptionPane.INFORMATION_MESSAGE);
 } else {
            WaitDialog.setPoruka("Rekapitulacija...");
            WaitDialog.showDialog();
            frame.getFormZaglavljeKalkulacije().reload();
            rekapitulacijaDokumenta(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId(), frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija());
             WaitDialog.hideDialog();
    }  
    }
} 
    
 public void rekapitulacijaDokumenta(int iD, String rekapitulacija) {
      // The guard checks the name held in the frame's header rather than the rekapitulacija
      // argument. From rekapitulacijaKalkulacija both are the same value.
      if (frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija()==null || frame.getZaglavljeDokumenta().getDokumentaVO().getRekapitulacija().length()==0) {
    } else {
    CallableStatement call = null;
        try {
            // The procedure name is placed inside a JDBC call escape, e.g. name rek_isp with id 12
            // becomes "{call rek_isp(?)}" with 12 bound to the placeholder. A failure is printed,
            // and the connection is still committed afterward.
            call = conn.prepareCall("{call "+ rekapitulacija+"(?)}");
            call.setInt(1, iD);
            call.executeQuery();

     } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (call != null) {
                    call.close();
                }
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
    } 
}  

public void otvoreneStavke() {
                 // new Date(0) is the start of the epoch, so the open-items range runs from the
                 // earliest possible date up to the document date. The title formats that date
                 // with the default locale's DateFormat.
                 java.util.Date today = new java.util.Date(0);
                 java.sql.Date pocetni = new java.sql.Date(today.getTime());
                 DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
                 String naslov="<html>Otvorene stavke: " + vo.getNazivPartner()+"<br> Datum: "+ java.text.DateFormat.getDateInstance().format(frame.getZaglavljeDokumenta().getDokumentaVO().getDatum())+"</html>";
                 OtvoreneStavkePanel prf = new OtvoreneStavkePanel(frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId(), vo.getPartneriId(), pocetni, frame.getZaglavljeDokumenta().getDokumentaVO().getDatum(), naslov);
                psd = new PrikazSifarnikaDokument();
                psd.prikaziSifarnik(frame, prf, "Dospeće: " + vo.getNazivPartner());
    }

public void karticaPartner() {
                 DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
                 String naslov="<html>Kartica partnera: " + vo.getNazivPartner()+"<br> Datum: "+ java.text.DateFormat.getDateInstance().format(frame.getZaglavljeDokumenta().getDokumentaVO().getDatum())+"</html>";
                 // The partner card is opened for the document's subjekt and the partner currently
                 // in the header; a header with no partner passes id 0.
                 KarticaKontoPartnerPanel prf = new KarticaKontoPartnerPanel(frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId(), vo.getPartneriId(), naslov);
                psd = new PrikazSifarnikaDokument();
                psd.prikaziSifarnik(frame, prf, "Kartica partnera: " + vo.getNazivPartner());
    }
public void kalkulacijePartner() {
                 DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
                 // Unlike the other panel titles, this one appends the document date through its
                 // own toString, without locale formatting.
                 String naslov="<html>Ulazi partnera: " + vo.getNazivPartner()+"<br> Datum: "+ frame.getZaglavljeDokumenta().getDokumentaVO().getDatum()+"</html>";
                 // The panel gets this controller and the method name "kopirajCmUlaz" as a string,
                 // so that method has to keep its name.
                 IsporukaPartnerPanel prf = new IsporukaPartnerPanel(IsporukaDetaljFrameController.class, this, "kopirajCmUlaz",frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId(), vo.getPartneriId(), frame.getZaglavljeDokumenta().getDokumentaVO().getVrstaDokumentaId(), frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId(), naslov);
                 psd = new PrikazSifarnikaDokument();
                 psd.prikaziSifarnik(frame, prf, "Cm Ulaz partnera: " + vo.getNazivPartner());
    }

public void kopirajCmUlaz() {}

public void napraviRacun() {
DokumentaIsporukaVO vo = (DokumentaIsporukaVO) frame.getFormZaglavljeKalkulacije().getVOModel().getValueObject();
 // The dialog is created modal (true), so setVisible below blocks until the user closes it, and
 // every value read afterward reflects what was entered.
 IsporukaRacunDialog racdlg = new IsporukaRacunDialog(null,true, frame.getZaglavljeDokumenta().getDokumentaVO().getDatum());
 // Places the dialog's top-left corner 200 px left of and 75 px above the screen center, e.g. on a
 // 1920x1080 screen it lands at (760, 465).
 racdlg.setLocation(((int) frame.getGraphicsConfiguration().getBounds().getWidth())/2-200,((int) frame.getGraphicsConfiguration().getBounds().getHeight())/2-75);
                    racdlg.setVisible(true);
                    java.sql.Date datumRacuna = new java.sql.Date(racdlg.getDatumOs().getTime());
                 java.math.BigDecimal rabat = racdlg.getRabat().getBigDecimal();
                 java.math.BigDecimal kasa = racdlg.getKasa().getBigDecimal();
                 Integer kasaJeRabat = racdlg.getKasaJeRabat();
                 java.math.BigDecimal valuta = racdlg.getValuta().getBigDecimal();
                 Integer vrstaDokumenta = racdlg.getVd();
                 String poruka = "Partner: "+vo.getNazivPartner()+"\nID: "+vo.getPartneriId() +"\nŠifra: "+vo.getSifraPartner()+"\nSubjektId: "+frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId()+"\nBroj porudzbine: "+frame.getZaglavljeDokumenta().getDokumentaVO().getBroj()+"\nNaziv VD: " +racdlg.getNazivVd()+ "\nVD: " +vrstaDokumenta+ "\nRabat: "+rabat +"\nCassa: "+kasa + "\nCassa ja rabat: "+kasaJeRabat+"\nValuta: "+valuta+"\nDatum: " + datumRacuna+"\n\nFormirate dokument ?\n\n"; 
        // getPotvrda() equal to 1 marks the dialog as confirmed. A second OK/Cancel confirmation
        // lists every value before anything reaches the database.
        if (racdlg.getPotvrda() == 1) {
            NotifyDescriptor d = new NotifyDescriptor.Confirmation(poruka, "Formiranje Računa", NotifyDescriptor.OK_CANCEL_OPTION);
            if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
             try {
            // All values are written into the SQL text. The date uses java.sql.Date.toString,
            // which gives yyyy-mm-dd inside quotes, and the BigDecimals use their own toString.
            // The last argument is the referent id of the logged-in user, or 0 when none is found.
            String upit = "SELECT isporuka_racun("+frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId()+",'"+datumRacuna+"',"+valuta+","+rabat+","+kasa+","+vrstaDokumenta+","+kasaJeRabat+","+ocitajReferenta()+")";
            WaitDialog.setPoruka("Formiram račun");
            WaitDialog.showDialog();
            Statement stmt = conn.createStatement();
            ResultSet rest = stmt.executeQuery(upit);
            rest.close();
            stmt.close(); 
            WaitDialog.hideDialog();
            // After the function runs, the header is reloaded, and column 7 of the row selected in
            // the list grid is set to true directly in its table model rather than by reloading
            // the grid.
            frame.getFormZaglavljeKalkulacije().reload();
            int row =frame.getGridPrikazKalkulacija().getSelectedRow();
            frame.getGridPrikazKalkulacija().getVOListTableModel().setValue(true, row, 7);
        } catch (SQLException ex) {
            // The wait dialog is also hidden on failure, so it does not stay on screen after an
            // SQL error.
            WaitDialog.hideDialog();
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                conn.commit();
            } catch (SQLException ex1) {
            }
        }
       }       
       }       
}

    /**
     *
     * @return int
     */
    private int ocitajReferenta() {
        // Finds the referent whose naziv equals the logged-in user's name from Konekcija. It
        // returns 0 when there is no such referent or the query fails, and napraviRacun passes
        // that 0 on unchanged.
        int idReferenta = 0;
        String query = "SELECT referenti.referenti_id FROM referenti WHERE referenti.naziv = ?";
        try (PreparedStatement stmt = conn.prepareStatement(query)) {
            stmt.setString(1, Konekcija.uzmiKorisnika());
            ResultSet rset = stmt.executeQuery();
            if (rset.next()) {
                idReferenta = rset.getInt(1);
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return idReferenta;
    }

}
