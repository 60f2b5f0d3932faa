/*
 * Lists each print service that the Java print API finds on this machine as an
 * IzborStampacaLookupVO for a printer combo, and marks the entry whose name equals the default
 * service's name with "default".
 */
package org.alrorex.api;

import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.alrorex.VOObjekti.IzborStampacaLookupVO;
import org.openswing.swing.items.client.ItemsDataLocator;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;

/**
 * Printer combo: the machine's print services, the default one marked "default".
 */
public class StampacComboDataLocator extends ItemsDataLocator {

  public StampacComboDataLocator() {
  }

  public Response loadData(Class valueObjectType) {
    ArrayList rows = new ArrayList();
    PrintService podrazumevani = PrintServiceLookup.lookupDefaultPrintService();
    for (PrintService servis : PrintServiceLookup.lookupPrintServices(null, null)) {
      IzborStampacaLookupVO vo = new IzborStampacaLookupVO();
      vo.setImeStampaca(servis.getName());
      // lookupDefaultPrintService may return null when no default exists, and in that case no row
      // is marked.
      boolean jeDefault = podrazumevani != null && podrazumevani.getName().equals(servis.getName());
      vo.setDefaultStampac(jeDefault ? "default" : "");
      rows.add(vo);
    }
    return new VOListResponse(rows, false, rows.size());
  }
}
