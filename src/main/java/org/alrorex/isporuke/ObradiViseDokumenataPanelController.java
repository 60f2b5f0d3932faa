/*
 * Form controller for the multi-document processing panel: when a new value object is created, it
 * fills in default values for the form.
 */
package org.alrorex.isporuke;

import java.sql.Date;

import org.alrorex.VOObjekti.robadokumenta.ObradaViseDokumenataVO;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObradiViseDokumenataPanelController extends FormController {

    private ObradiViseDokumenataPanel frame = null;

    public ObradiViseDokumenataPanelController(ObradiViseDokumenataPanel frame) {
        this.frame = frame;
    }

    @Override
    public void createPersistentObject(ValueObject persistentObject) {
        ObradaViseDokumenataVO vo = (ObradaViseDokumenataVO) persistentObject;
        vo.setPrviDatum(getCurrentJavaSqlDate());
        vo.setDrugiDatum(getCurrentJavaSqlDate());
        vo.setKopija(1d);
    }

    /**
     * Wraps the current system time in milliseconds, so the result also keeps the time of day.
     */
    public static java.sql.Date getCurrentJavaSqlDate() {
        java.util.Date today = new java.util.Date();
        return new java.sql.Date(today.getTime());
    }
}
