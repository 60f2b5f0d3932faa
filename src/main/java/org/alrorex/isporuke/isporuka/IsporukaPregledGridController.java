/*
 * Drives the grid that lists the documents of the header's subject and document type, each row
 * joined with its delivery record, partner and summed item values. loadData builds one SQL
 * statement from the header VO and the grid's column filters, binding filter values as parameters
 * in the order their clauses are appended. Selecting a row copies its document id into the header
 * VO, reloads the header and sets the header form either to show an existing delivery or to start
 * a new one. Deletion is gated by the posted flag and a confirmation, runs a stored procedure per
 * document, and afterDeleteGrid reselects a row near the deleted one using the index saved in
 * beforeDeleteGrid.
 */
package org.alrorex.isporuke.isporuka;

import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.isporuka.DokumentaIsporukaGridVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.WaitDialog;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

public final class IsporukaPregledGridController
        extends GridController
        implements GridDataLocator {

    /**
     * Single connection taken at construction; the queries in loadData and the calls and commit in
     * deleteRecords all share it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private IsporukaFrame frame = null;
    /**
     * Selected row index captured in beforeDeleteGrid and read in afterDeleteGrid; it only has
     * meaning between those two calls.
     */
    private int preDeleteN;

    
    public IsporukaPregledGridController(IsporukaFrame frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
    }

    @Override
    public Response loadData(
            int action,
            int startIndex,
            Map filteredColumns,
            ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns,
            Class valueObjectType,
            Map otherGridParams) {

        // Only documents matching the header's subjekti_id and vrstadokumenta_id are listed. Both
        // subqueries are LEFT OUTER JOINed, so a document with no delivery record or no items
        // still appears, with null delivery, partner or amount columns. Subquery a pairs
        // deliveries with partners by an inner condition, so a delivery whose partner row is
        // missing also leaves those columns null. Subquery b sums cena*kolicina into vrednost and
        // devcena*kolicina into devizniiznos per document, e.g. items 2×10.00 and 3×5.00 give
        // vrednost 35.00.
        String sql = "SELECT dokumenta.dokumenta_id,dokumenta.broj,dokumenta.datum,dokumenta.knjizen," +
                "dokumenta.objekti_id,a.dokumenta_isporuka_id,a.partneri_id,a.brojracuna,a.datumracuna," +
                "b.devizniiznos,a.partneri_sifra,a.kratak_naziv,b.vrednost FROM dokumenta " +
                " LEFT OUTER JOIN (SELECT dokumenta_isporuka.dokumenta_id,dokumenta_isporuka.dokumenta_isporuka_id,dokumenta_isporuka.partneri_id," +
                "dokumenta_isporuka.brojdokumenta as brojracuna,dokumenta_isporuka.datumdokumenta as datumracuna,partneri.partneri_sifra," +
                "partneri.kratak_naziv FROM dokumenta_isporuka, partneri WHERE dokumenta_isporuka.partneri_id = partneri.partneri_id) a ON dokumenta.dokumenta_id = a.dokumenta_id " +
                "LEFT OUTER JOIN  (SELECT dokumenta_isporuka_tran.dokumenta_id, sum(dokumenta_isporuka_tran.cena*dokumenta_isporuka_tran.kolicina) as vrednost, " +
                "sum(dokumenta_isporuka_tran.devcena*dokumenta_isporuka_tran.kolicina) as devizniiznos FROM dokumenta_isporuka_tran " +
                "GROUP BY dokumenta_isporuka_tran.dokumenta_id  ) b  ON dokumenta.dokumenta_id = b.dokumenta_id " +
                "WHERE dokumenta.subjekti_id = " + frame.getZaglavljeDokumenta().getDokumentaVO().getSubjektiId() +
                " AND dokumenta.vrstadokumenta_id = " + frame.getZaglavljeDokumenta().getDokumentaVO().getVrstaDokumentaId();


        PreparedStatement stmt = null;
        try {
            // Holds the bind values in the same order as the ? placeholders added below, and the
            // loop before executeQuery binds them as positions 1, 2 and so on. Any new filter must
            // therefore append its clause and its value together.
            Vector vals = new Vector();

            if (filteredColumns.size() > 0) {
                // For text filters, an operator containing like gets the value wrapped in % on
                // both sides, so 12 becomes %12% and matches any broj containing 12. Other
                // operators bind the value as given, and a second clause from filter[1] adds
                // another condition, so a range becomes two ANDed comparisons.
                FilterWhereClause[] filter = (FilterWhereClause[]) filteredColumns.get("brojDokumenta");

                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND dokumenta.broj " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {//"<=" , "<", ">", ">=" , "BETWEEN", "="
                        sql += " AND dokumenta.broj " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND dokumenta.broj " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }
                
                // Date filters may carry either element alone, so each is checked for null before
                // its clause is added; with only filter[1] set, one condition is produced.
                filter = (FilterWhereClause[]) filteredColumns.get("datumDokumenta");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND dokumenta.datum " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND dokumenta.datum " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }

                // Same like and range handling as for broj, applied to the partner code from
                // subquery a.
                filter = (FilterWhereClause[]) filteredColumns.get("sifraPartner");
                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND a.partneri_sifra " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {//"<=" , "<", ">", ">=" , "BETWEEN", "="
                        sql += " AND a.partneri_sifra " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND a.partneri_sifra " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }

                // Same handling, applied to the partner short name.
                filter = (FilterWhereClause[]) filteredColumns.get("nazivPartner");
                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND a.kratak_naziv " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {//"<=" , "<", ">", ">=" , "BETWEEN", "="
                        sql += " AND a.kratak_naziv " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND a.kratak_naziv " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }

                // Same handling, applied to the delivery's own document number.
                filter = (FilterWhereClause[]) filteredColumns.get("isporukaBrojDokumenta");
                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND a.brojracuna " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {//"<=" , "<", ">", ">=" , "BETWEEN", "="
                        sql += " AND a.brojracuna " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND a.brojracuna " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }

                filter = (FilterWhereClause[]) filteredColumns.get("isporukaDatumDokumenta");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND a.datumracuna " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND a.datumracuna " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }

                // Amount filters compare against the sums from subquery b; documents without items
                // have null sums and fail any such comparison.
                filter = (FilterWhereClause[]) filteredColumns.get("devizniIznos");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND b.devizniiznos " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND b.devizniiznos " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }


                // The grid filters knjizen as a Boolean while the column is numeric, so FALSE
                // binds 0 and any other value binds 1; only filter[0] is used.
                filter = (FilterWhereClause[]) filteredColumns.get("knjizen");
                if (filter != null) {
                    sql += " AND dokumenta.knjizen " + filter[0].getOperator() + " ?";
                    vals.add(filter[0].getValue().equals(Boolean.FALSE) ? Integer.valueOf(0) : Integer.valueOf(1));
                }

                filter = (FilterWhereClause[]) filteredColumns.get("dinarskiIznos");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND b.vrednost " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND b.vrednost " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }


            }

            // lpad pads broj with spaces to 20 characters, so numeric-looking text sorts by length
            // first: a padded 9 sorts below a padded 10, and with DESC 10 is listed before 9.
            // Within one date the highest number comes first.
            sql += " ORDER BY dokumenta.datum DESC,lpad(dokumenta.broj,20) DESC ";

            stmt = conn.prepareStatement(sql);
            for (int i = 0; i < vals.size(); i++) {
                stmt.setObject(i + 1, vals.get(i));
            }
            ResultSet rset = stmt.executeQuery();

            // punimo ArrayList sa podacima koji ce zavrsiti u GRID-u
            ArrayList list = new ArrayList();

            // Columns are read by position, so these reads must follow the select list from 1
            // (dokumenta_id) to 13 (vrednost). getInt returns 0 for SQL null, so documents without
            // a delivery get dokumentaIsporukaId and partneriId 0, while getString, getDate and
            // getBigDecimal return null.
            while (rset.next()) {
                DokumentaIsporukaGridVO vo = new DokumentaIsporukaGridVO();
                vo.setDokumentaId(rset.getInt(1));
                vo.setBrojDokumenta(rset.getString(2));
                vo.setDatumDokumenta(rset.getDate(3));
                // Any nonzero knjizen value is shown as posted.
                vo.setKnjizen(rset.getInt(4) == 0 ? Boolean.FALSE : Boolean.TRUE);
                vo.setObjektiId(rset.getInt(5));
                vo.setDokumentaIsporukaId(rset.getInt(6));
                vo.setPartneriId(rset.getInt(7));
                vo.setIsporukaBrojDokumenta(rset.getString(8));
                vo.setIsporukaDatumDokumenta(rset.getDate(9));
                vo.setDevizniIznos(rset.getBigDecimal(10));
                vo.setSifraPartner(rset.getString(11));
                vo.setNazivPartner(rset.getString(12));
                vo.setDinarskiIznos(rset.getBigDecimal(13));
                list.add(vo);
            }

            // The whole result goes back in one response with its size as the total; action,
            // startIndex and the sort lists are not used.
            return new VOListResponse(list, false, list.size());

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                return new ErrorResponse(ex.getMessage());
            }
        }


    } //loadData


    @Override
    public void loadDataCompleted(boolean error) {
        // Focus returns to the grid after each load, whether or not it failed.
        frame.getGridPrikazKalkulacija().requestFocus();
    }


    /**
     * Kada se promeni red ........
     */
    @Override
    public void rowChanged(final int rowNumber) {

        // -1 means no row is selected; in that case the header and forms are left as they are.
        if (rowNumber != -1) {
            // The row's VO comes from the grid's table model by index; its dokumentaId becomes the
            // header VO's current document before the header is reloaded.
            DokumentaIsporukaGridVO vo = (DokumentaIsporukaGridVO) frame.getGridPrikazKalkulacija().getVOListTableModel().getObjectForRow(rowNumber);

            // pamti u DokumentaVO id, za osvezavanje...
            frame.getZaglavljeDokumenta().getDokumentaVO().setDokumentaId(vo.getDokumentaId());

            // osvezi roditeljsko zaglavlje
            frame.getZaglavljeDokumenta().reloadZaglavlje();

            // provera postojanja dokumenta
            if (frame.getCmUlazDetaljFrameController().postojiDokument(vo.getDokumentaId())) {
                // postavi u frame stare vrednosti...
                frame.getFormZaglavljeKalkulacije().setMode(Consts.READONLY);
                // Existing delivery: the header form is set read-only and reloaded for the new
                // document.
                frame.getFormZaglavljeKalkulacije().reload();
            } else {

                // No delivery yet: the other forms are set read-only and the item grid is emptied,
                // then the header form is opened for insert with focus on the partner code field.
                frame.getCmUlazDetaljFrameController().sveFormeReadOnly();

                frame.getGridStavke().clearData();
                frame.getGridStavke().reloadData();

                // Deferred with invokeLater, so the switch to INSERT and the focus request run
                // after this row-change callback and the calls it made have returned.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        frame.getFormZaglavljeKalkulacije().setMode(Consts.INSERT);
                        frame.getSifraPartner().requestFocus();
                    }
                });

            } // if(postojiDokument(
        }// kraj if(rowNumber!=-1)...hvata grid error...



    } // rowChanged



    @Override
    public boolean beforeDeleteGrid(GridControl grid) {
        // A posted document (knjizen 1) cannot be deleted and no message is shown; a value other
        // than 0 or 1 also ends in false.
        if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 1) {
            return false;
        } else if (frame.getZaglavljeDokumenta().getDokumentaVO().getKnjizen() == 0) {
            // The confirmation lists subject, document type, object and number from the header VO,
            // which rowChanged has set to the selected row.
            int izbor = OptionPane.showConfirmDialog(frame,
                    "Uništavate ceo dokument\nSubjekt.." + frame.getZaglavljeDokumenta().getDokumentaVO().getKratakNaziv() + "\n" +
                    "Vrsta dokumenta.." + frame.getZaglavljeDokumenta().getDokumentaVO().getNazivDokumenta() + "\n" +
                    "Objekt..." + frame.getZaglavljeDokumenta().getDokumentaVO().getObjektiNaziv() + "\n" +
                    "Broj..."+frame.getZaglavljeDokumenta().getDokumentaVO().getBroj() + "\n",
                    "AisPmm (Uništenje dokumenta)", JOptionPane.YES_NO_OPTION);
            if (izbor != JOptionPane.YES_OPTION) {
                return false;
            } else {
                // The selected index is saved before the grid removes the row, for use in
                // afterDeleteGrid.
                preDeleteN = frame.getGridPrikazKalkulacija().getSelectedRow();
                return true;
            }
        }
        return false;

    } // beforeDeleteGrid(

    @Override
    public void afterDeleteGrid() {

        // ukoliko je ostao kakav red, podesi selektovani red
        frame.getGridPrikazKalkulacija().getBottomTable().clearData();
        // The bottom table is cleared and reloaded first, then the number of remaining rows
        // decides which row to select.
        frame.getGridPrikazKalkulacija().getBottomTable().reload();
        int brojRedova = frame.getGridPrikazKalkulacija().getVOListTableModel().getRowCount();
        
        // Example with preDeleteN 3: if 3 rows remain, the deleted row was last and row 2 is
        // selected; if 5 remain, row 3, the one that moved up, is selected; if none remain, the
        // grid is cleared and reloaded. With 1 or 2 rows left, no selection is made.
        if(brojRedova==0){
            frame.getGridPrikazKalkulacija().clearData();
            frame.getGridPrikazKalkulacija().reloadData();
            return;
        }else if(brojRedova==preDeleteN) {
            frame.getGridPrikazKalkulacija().setRowSelectionInterval(preDeleteN-1, preDeleteN-1);
            return;
        }else if(brojRedova>preDeleteN){
            frame.getGridPrikazKalkulacija().setRowSelectionInterval(preDeleteN, preDeleteN);
        }

    } // afterDeleteGrid()



    @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
        // The wait dialog is shown before the first call and hidden in finally, whether or not a
        // call fails.
        WaitDialog.setPoruka("Brišem...");
        WaitDialog.showDialog();
        try {

            for (int i = 0; i < persistentObjects.size(); i++) {

                // VO iz grida
                DokumentaIsporukaGridVO vo = (DokumentaIsporukaGridVO) persistentObjects.get(i);

                // One stored-procedure call per selected row, keyed by document id;
                // try-with-resources closes each statement, and the first SQLException stops the
                // loop.
                try (CallableStatement call = conn.prepareCall("{call dok_isporuka_brisi(?)}")) {
                    call.setInt(1, vo.getDokumentaId());
                    call.executeQuery();
                }
            }

            // Success is reported with a plain VOResponse rather than with the deleted VOs.
            return new VOResponse(true);

        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());
        } finally {
            WaitDialog.hideDialog();
            try {
                // A single commit covers every call. If a later call fails, the transaction is
                // aborted and the commit rolls back the documents already deleted.
                conn.commit();
            } catch (SQLException ex) {
                return new ErrorResponse(ex.getMessage());
            }
        }

    } //deleteRecords




    /**
     * Metoda koja diktira boju....
     *
     * @param row
     * @param attributedName
     * @param value
     * @return Color
     */
    @Override
    public Color getBackgroundColor(int row, String attributedName, Object value) {

        // Ispisivanje sloga crvenom bojom ukoliko je dokument knjizen
        if (attributedName.equals("knjizen")) {
            // value is cast to Boolean, so the knjizen column must hold a non-null Boolean; posted
            // rows get a light red background in that cell only.
            boolean vrednost = ((Boolean) value).booleanValue();
            if (vrednost == Boolean.TRUE.booleanValue()) {
                return new Color(255, 100, 100);
            }

        }
        // All other cells, and knjizen cells of unposted rows, keep the grid's default color.
        return super.getBackgroundColor(row, attributedName, value);
    }
    
    
    /**
     * Pali indikator ukoliko je dokument izmenio status...
     *
     */
    public void indikatorKnjizenja(Boolean knjizeno) {
        
        // Changes only the model value at column index 7 of the selected row, without reloading
        // from the database; an empty grid is left as it is.
        int brojSlogova = frame.getGridPrikazKalkulacija().getVOListTableModel().getRowCount();
        if (brojSlogova > 0) {
            int row = frame.getGridPrikazKalkulacija().getSelectedRow();
            frame.getGridPrikazKalkulacija().getVOListTableModel().setValueAt(knjizeno, row, 7);
        }
    }


} //end class
