/*
 * Grid controller that lists the print records of one document, taken from the owning panel, by
 * handing a base query to OpenSwing's QueryUtil.getQuery together with the grid's filter, sort and
 * paging parameters.
 */
package org.alrorex.isporuke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.alrorex.VOObjekti.robadokumenta.PrintDokumentaGridStatusVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public class PrintDokumentaGridController extends GridController implements GridDataLocator {

  private StatusDokumentaPanel gridFrame = null;


  public PrintDokumentaGridController(StatusDokumentaPanel gridFrame) {
    this.gridFrame = gridFrame;
  }

  /**
   * The base SQL is limited to the document id from the panel and ordered by print id. Any
   * exception becomes an ErrorResponse carrying its message.
   */
  public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
    try {

      String sql = "SELECT print_dokumenta.print_dokumenta_id,print_dokumenta.dokumenta_id,print_dokumenta.vreme_stampe,print_dokumenta.korisnik,print_dokumenta.vrsta " +
          "FROM print_dokumenta " +
          "WHERE print_dokumenta.dokumenta_id = " + gridFrame.getIdDokumenta() + " " +
          "ORDER BY print_dokumenta.print_dokumenta_id";

      // Maps value object attribute names to the database columns that QueryUtil uses when it
      // applies the grid's filters and sorting.
      Map attribute2dbField = new HashMap();
      attribute2dbField.put("printDokumentaId", "print_dokumenta.print_dokumenta_id");
      attribute2dbField.put("dokumentaId", "print_dokumenta.dokumenta_id");
      attribute2dbField.put("vremeStampe", "print_dokumenta.vreme_stampe");
      attribute2dbField.put("korisnik", "print_dokumenta.korisnik");
      attribute2dbField.put("vrsta", "print_dokumenta.vrsta");

      // Gets a connection from Konekcija on every call. The empty list means the base SQL has no
      // bound values. "Y" and "N" are the stored values read as true and false, and the last
      // argument turns query logging off.
      return QueryUtil.getQuery(
          Konekcija.uzmiKonekciju(),
          sql,
          new ArrayList(),
          attribute2dbField,
          PrintDokumentaGridStatusVO.class,
          "Y",
          "N",
          new GridParams(
          action,
          startIndex,
          filteredColumns,
          currentSortedColumns,
          currentSortedVersusColumns,
          otherGridParams
      ),
      false
          );

    } catch (Exception ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }
}
