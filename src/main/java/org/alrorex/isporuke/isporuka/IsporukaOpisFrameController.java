/*
 * Manages the single free-text description row in dokumenta_opis that belongs to the document
 * currently held in the frame's header VO. Loading, inserting, updating and deleting all run on
 * one connection taken when the controller is built, and each write ends with its own commit or
 * rollback. The before-insert, before-edit and before-delete hooks call postojiDokument, so a
 * description can be added only when none exists for that document and changed or removed only
 * when one does. createPersistentObject stamps each new record with the header's document id
 * before insertRecord writes it.
 */
package org.alrorex.isporuke.isporuka;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.robadokumenta.DokumentaOpisVO;
import org.alrorex.VOObjekti.robadokumenta.DokumentaVO;
import org.alrorex.api.DialogSifarnik;
import org.alrorex.api.Konekcija;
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

public class IsporukaOpisFrameController extends FormController {

    private IsporukaFrame frame = null;
    /**
     * Obtained once per controller; every query, commit and rollback below goes through this one
     * connection, which is what lets CURRVAL in insertRecord see the value from this session's own
     * insert.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    /**
     * Holds the id generated by the most recent successful insert.
     */
    private int pk = 0;
    private DialogSifarnik jdlg;

    public IsporukaOpisFrameController(IsporukaFrame frame) {
        this.frame = frame;
    }

    @Override
    public Response loadData(Class valueObjectClass) {
        try {
            // The header document's id is read at call time, so a reload after the header changes
            // shows that document's description.
            String sql = "SELECT dokumenta_opis.dokumenta_opis_id,dokumenta_opis.dokumenta_id,dokumenta_opis.opis FROM dokumenta_opis"
                    + " WHERE dokumenta_opis.dokumenta_id =" + frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId();

            Map attribute2dbField = new HashMap();
            attribute2dbField.put("dokumentaOpisId", "dokumenta_opis.dokumenta_opis_id");
            attribute2dbField.put("dokumentaId", "dokumenta_opis.dokumenta_id");
            attribute2dbField.put("opis", "dokumenta_opis.opis");
            // Prethodna promenljiva predstavlja atribute objekta VO(y) sa atributima poljima baze

            return QueryUtil.getQuery(
                    conn, // DB konekcija
                    sql, // DB upit
                    new ArrayList(), // niz objekata filtra
                    attribute2dbField, // mapiranje atributa i polja baze
                    DokumentaOpisVO.class, // VO klasa
                    "1",
                    "0",
                    false
                    );
        } catch (Exception ex) {
            // Any failure, including a missing header VO, reaches the form as an error response
            // instead of being thrown.
            return new ErrorResponse(ex.getMessage());
        }
    } //loadData

    @Override
    public void loadDataCompleted(boolean error) {
        // Runs whether or not loading failed: the tab at index 2 of the frame's tabbed pane gets
        // the find icon after every load.
        ImageIcon icon = new ImageIcon(getClass().getResource("/org/alrorex/api/images/find.gif"));
        frame.getTabbedPane().setIconAt(2, icon);
    }

    public Response insertRecord(ValueObject newPersistentObject)
            throws Exception {

        // dokumenta_opis_id is not mapped, so the insert leaves it to the database and its value
        // is read back below from the sequence.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("dokumentaId", "dokumenta_id");
        attribute2dbField.put("opis", "opis");

        // ispisuje podatke u master tabelu
        Response res = QueryUtil.insertTable(
                conn, // DB konekcija
                newPersistentObject, // vrednosti koje treba ispisati u tabelu
                "dokumenta_opis", // tabela
                attribute2dbField, // mapiranje atributa objekta VO sa poljima baze
                "Y",
                "N",
                false);

        if (res.isError()) { // ako operacija nije uspesna
            // Discards the failed insert before the error response is returned.
            conn.rollback(); // uradi rollback
        } else { //ako res NIJE error
            DokumentaOpisVO vo = (DokumentaOpisVO) newPersistentObject;

            // vadi current value secvence
            String query = "SELECT CURRVAL('dokumenta_opis_dokumenta_opis_id_seq')";
            Statement stmtcur = conn.createStatement();
            ResultSet rset = stmtcur.executeQuery(query);

            if (rset.next()) {
                // The generated key goes back into the VO so later update and delete calls can
                // find the row by dokumentaOpisId.
                vo.setDokumentaOpisId(rset.getInt(1));
                pk = vo.getDokumentaOpisId();// posle unosa pamti id
                conn.commit();
                rset.close();
                stmtcur.close();
            } else {
                // The inserted row is still committed even though its id could not be read, so the
                // row exists while the form receives an error.
                conn.commit();
                rset.close();
                stmtcur.close();
                return new ErrorResponse("Greska ocitavanja current value...");
            }
        }

        return res;


    } // insertRecord



    public Response updateRecord(ValueObject oldPersistentObject,ValueObject persistentObject)throws Exception {
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("dokumentaOpisId", "dokumenta_opis_id");
        attribute2dbField.put("opis", "opis");

        // dokumentaOpisId is the only key attribute, so the row to update is picked by the
        // description's own id; dokumenta_id is not mapped and the update does not write it.
        HashSet pki = new HashSet(); // Primary Key itens
        pki.add("dokumentaOpisId");

        // ispisuje podatke u master tabelu
        Response res = QueryUtil.updateTable(
                conn, // DB konekcija
                pki, // Atributi iz VO
                oldPersistentObject, // stare vrednosti
                persistentObject, // nove vrednosti
                "dokumenta_opis", // tabela
                attribute2dbField, // mapiranje atributa objekta VO sa poljima baze
                "Y",
                "N",
                false
                );

        if (res.isError()) { // ako operacija nije uspesna
            conn.rollback(); // uradi rollback


        } else { //ako res NIJE error

            conn.commit();

        }

        return res;

    } //updateRecord


    @Override
    public boolean beforeInsertData(Form form) {
        // Insert is refused while a description already exists for the header document, keeping at
        // most one description per document through this form.
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        if(postojiDokument(vo.getDokumentaId())){
            OptionPane.showMessageDialog(form, "Opis je unet !", "Unos podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public boolean beforeEditData(Form form) {
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        // Edit, and delete below, are refused while the header document has no description yet,
        // since there is no row to act on.
        if(!postojiDokument(vo.getDokumentaId())){
            OptionPane.showMessageDialog(form, "Opis nije unet !", "Izmena podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public boolean beforeDeleteData(Form form) {
        DokumentaVO vo = frame.getZaglavljeDokumenta().getDokumentaVO();
        if(!postojiDokument(vo.getDokumentaId())){
            OptionPane.showMessageDialog(form, "Opis nije unet !", "Brisanje podataka", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void afterInsertData() {

    }

    @Override
    public void afterEditData() {
        // After edit mode starts, focus moves to the description form so typing can begin at once.
        frame.getFormOpisDokumenta().requestFocus();
    }

    @Override
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        return true;
    }

    @Override
    public Response deleteRecord(ValueObject persistentObject) throws Exception {

        // Deletes by dokumenta_opis_id only; the finally block closes the statement and commits
        // whether the delete succeeded or failed.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from dokumenta_opis where dokumenta_opis_id =?");
            DokumentaOpisVO vo = (DokumentaOpisVO) persistentObject;
            stmt.setInt(1, vo.getDokumentaOpisId());
            stmt.execute();
            
            // Form changes are queued onto the event dispatch thread; the form is put in INSERT
            // around cleanUp and left READONLY, so after a delete it shows empty fields until a
            // new insert is started.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    frame.getFormOpisDokumenta().setMode(Consts.INSERT);
                    frame.getFormOpisDokumenta().cleanUp();
                    frame.getFormOpisDokumenta().setMode(Consts.READONLY);
                }
            });
            return new VOResponse(vo);
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.commit();
            } catch (SQLException ex) {
                return new ErrorResponse(ex.getMessage());
            }
        }

    }

    @Override
    public void createPersistentObject(ValueObject persistentObject){
        DokumentaOpisVO vo = (DokumentaOpisVO)persistentObject;
        // Every new description is linked to the header's current document, e.g. with header id 42
        // the inserted row gets dokumenta_id 42.
        vo.setDokumentaId(frame.getZaglavljeDokumenta().getDokumentaVO().getDokumentaId());
    }

    public static java.sql.Date getCurrentJavaSqlDate() {
        // The java.sql.Date keeps the full millisecond value of now; the time of day is not
        // cleared.
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }

        /**
         * Returns true when at least one dokumenta_opis row exists for the id; only the first row
         * is looked at. A database error is printed and treated as no description, so the method
         * returns false.
         */
        public boolean postojiDokument(int dokumentaId){
        String query;
        boolean postDok=false;
        try (Statement stmt = conn.createStatement()) {
            query = "SELECT dokumenta_opis.dokumenta_opis_id,dokumenta_opis.dokumenta_id FROM dokumenta_opis"
                    + " WHERE dokumenta_opis.dokumenta_id = " + dokumentaId;

            ResultSet rset = stmt.executeQuery(query);

            if (rset.next()) {
                postDok = true;

            } else {
                postDok= false;
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return postDok;
    }
}
