/*
 * Zamena za OpenSwing (org.openswing.swing): sopstveni kod napisan prema pozivima modula
 * isporuke, samo clanovi koje modul koristi.
 */
package org.openswing.swing.form.client;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import org.openswing.swing.client.ComboBoxVOControl;
import org.openswing.swing.client.DeleteButton;
import org.openswing.swing.client.EditButton;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.InsertButton;
import org.openswing.swing.client.NavigatorBar;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.client.ReloadButton;
import org.openswing.swing.client.SaveButton;
import org.openswing.swing.client.VezanaKontrola;
import org.openswing.swing.form.model.client.VOModel;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.util.java.Consts;
import org.openswing.swing.util.java.SvojstvaVO;

/**
 * Panel sa kontrolama vezanim za atribute jednog vrednosnog objekta. Rezimi: 0 pregled,
 * 1 unos, 2 izmena. Citanje, upis i provere idu preko FormController-a.
 */
public class Form extends JPanel {

  private int mode = Consts.READONLY;
  private Class klasaVO;
  private FormController kontroler = new FormController();
  private final VOModel model = new VOModel(this);
  /** Kopija objekta sa pocetka izmene i objekat od kog je uzeta. */
  private ValueObject stariVO;
  private ValueObject stariIzvor;
  private InsertButton insertButton;
  private EditButton editButton;
  private DeleteButton deleteButton;
  private SaveButton saveButton;
  private ReloadButton reloadButton;
  private GridControl vezanaTabela;
  private HashSet vezaniKljuc;
  private ListSelectionListener slusacSelekcije;
  /** Vrednost svake kontrole kada su se ona i objekat poslednji put slagali (pull ili prihvacena promena). */
  private final HashMap<VezanaKontrola, Object> uskladjeno = new HashMap<>();

  public void setVOClassName(String imeKlase) {
    klasaVO = SvojstvaVO.klasa(imeKlase);
    model.setValueObject(noviVO());
  }

  public void setFormController(FormController kontroler) {
    this.kontroler = kontroler;
  }

  public VOModel getVOModel() {
    return model;
  }

  public int getMode() {
    return mode;
  }

  private ValueObject noviVO() {
    try {
      return (ValueObject) klasaVO.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(klasaVO.getName(), ex);
    }
  }

  /** Menja rezim; unos pocinje novim objektom i createPersistentObject. */
  public void setMode(int rezim) {
    mode = rezim;
    omoguciKontrole();
    omoguciDugmad();
    if (rezim == Consts.INSERT && klasaVO != null) {
      ValueObject novi = noviVO();
      model.setValueObject(novi);
      kontroler.createPersistentObject(novi);
      pull();
    } else if (rezim == Consts.EDIT) {
      stariIzvor = model.getValueObject();
      stariVO = stariIzvor == null ? null : (ValueObject) stariIzvor.clone();
    }
    kontroler.modeChanged(rezim);
  }

  /** Kontrole vezane za atribute: deca forme i njihova deca, bez ugnezdenih formi. */
  private ArrayList<VezanaKontrola> kontrole() {
    ArrayList<VezanaKontrola> lista = new ArrayList<>();
    skupi(this, lista);
    return lista;
  }

  private void skupi(Container kontejner, ArrayList<VezanaKontrola> lista) {
    for (Component c : kontejner.getComponents()) {
      if (c instanceof VezanaKontrola) {
        if (((VezanaKontrola) c).getAttributeName() != null) lista.add((VezanaKontrola) c);
      } else if (c instanceof Container && !(c instanceof Form)) {
        skupi((Container) c, lista);
      }
    }
  }

  private void omoguciKontrole() {
    for (VezanaKontrola k : kontrole()) {
      k.omoguciPoRezimu(mode == Consts.INSERT ? k.isEnabledOnInsert() : mode == Consts.EDIT && k.isEnabledOnEdit());
    }
  }

  private void omoguciDugmad() {
    omoguci(insertButton, mode == Consts.READONLY);
    omoguci(editButton, mode == Consts.READONLY);
    omoguci(deleteButton, mode == Consts.READONLY);
    omoguci(saveButton, mode != Consts.READONLY);
    // osvezavanje je i odustajanje od unosa/izmene, pa radi u svakom rezimu
    omoguci(reloadButton, true);
  }

  private static void omoguci(JButton dugme, boolean omoguceno) {
    if (dugme != null) dugme.setEnabled(omoguceno);
  }

  /** Vrednosti objekta u sve kontrole. */
  public void pull() {
    ValueObject vo = model.getValueObject();
    for (VezanaKontrola k : kontrole()) {
      prikazi(k, vo == null ? null : SvojstvaVO.uzmi(vo, k.getAttributeName()));
    }
  }

  private void prikazi(VezanaKontrola k, Object vrednost) {
    k.postaviVrednost(vrednost);
    uskladjeno.put(k, k.vratiVrednost());
  }

  /** Vrednost jednog atributa u njegove kontrole; ostale ostaju kakve jesu. */
  public void pull(String atribut) {
    ValueObject vo = model.getValueObject();
    for (VezanaKontrola k : kontrole()) {
      if (k.getAttributeName().equals(atribut)) prikazi(k, vo == null ? null : SvojstvaVO.uzmi(vo, atribut));
    }
  }

  /**
   * Vrednosti kontrola u objekat: samo kontrole promenjene posle poslednjeg slaganja sa objektom,
   * pa vrednost koju je kod upisao u objekat ostaje.
   */
  public void push() {
    ValueObject vo = model.getValueObject();
    if (vo == null) return;
    for (VezanaKontrola k : kontrole()) {
      if (SvojstvaVO.jednako(k.vratiVrednost(), uskladjeno.get(k))) continue;
      String atribut = k.getAttributeName();
      Class tip = SvojstvaVO.tip(vo.getClass(), atribut);
      if (tip == null) continue;
      try {
        Object nova = SvojstvaVO.konvertuj(k.vratiVrednost(), tip);
        if (!SvojstvaVO.jednako(SvojstvaVO.uzmi(vo, atribut), nova)) SvojstvaVO.postavi(vo, atribut, nova);
      } catch (RuntimeException ex) {
        // vrednost koja ne odgovara tipu atributa se ne prenosi
      }
    }
  }

  /** Kontrola javlja novu vrednost formi u kojoj se nalazi; van forme se nista ne desava. */
  public static void javiPromenu(VezanaKontrola kontrola) {
    Form forma = (Form) SwingUtilities.getAncestorOfClass(Form.class, (Component) kontrola);
    if (forma != null) forma.vrednostPromenjena(kontrola);
  }

  /**
   * Kontrola javlja novu vrednost: validateControl(atribut, stara, nova); true upisuje vrednost
   * u objekat (combo i povezane atribute), false vraca vrednost objekta u kontrolu.
   */
  private void vrednostPromenjena(VezanaKontrola kontrola) {
    ValueObject vo = model.getValueObject();
    String atribut = kontrola.getAttributeName();
    if (vo == null || atribut == null) return;
    Object stara = SvojstvaVO.uzmi(vo, atribut);
    Object nova;
    try {
      nova = SvojstvaVO.konvertuj(kontrola.vratiVrednost(), SvojstvaVO.tip(vo.getClass(), atribut));
    } catch (RuntimeException ex) {
      pull(atribut);
      return;
    }
    if (SvojstvaVO.jednako(stara, nova)) return;
    boolean prihvaceno;
    try {
      prihvaceno = kontroler.validateControl(atribut, stara, nova);
    } catch (RuntimeException ex) {
      ex.printStackTrace();
      prihvaceno = false;
    }
    if (!prihvaceno) {
      pull(atribut);
      return;
    }
    SvojstvaVO.postavi(vo, atribut, nova);
    uskladjeno.put(kontrola, kontrola.vratiVrednost());
    if (kontrola instanceof ComboBoxVOControl) {
      Object stavka = ((ComboBoxVOControl) kontrola).getSelectedItem();
      for (Map.Entry<String, String> veza : ((ComboBoxVOControl) kontrola).getVeze().entrySet()) {
        if (veza.getValue().equals(atribut)) continue;
        SvojstvaVO.postavi(vo, veza.getValue(), stavka == null ? null : SvojstvaVO.uzmi(stavka, veza.getKey()));
        pull(veza.getValue());
      }
    }
    // provera je mogla da ucita drugi objekat u formu
    if (model.getValueObject() != vo) pull(atribut);
  }

  /** Ucitava objekat preko loadData; loadDataCompleted se zove uvek. */
  public void reload() {
    Response odgovor;
    try {
      odgovor = kontroler.loadData(klasaVO);
    } catch (RuntimeException ex) {
      odgovor = new ErrorResponse(poruka(ex));
    }
    boolean greska = odgovor == null || odgovor.isError();
    if (!greska && odgovor instanceof VOResponse && ((VOResponse) odgovor).getVo() instanceof ValueObject) {
      model.setValueObject((ValueObject) ((VOResponse) odgovor).getVo());
    }
    kontroler.loadDataCompleted(greska);
  }

  public void executeReload() {
    reload();
  }

  /** Novi zapis ako beforeInsertData dozvoli. */
  public void insert() {
    if (kontroler.beforeInsertData(this)) setMode(Consts.INSERT);
  }

  /** Unos kopije tekuceg objekta; kontrole sa setCanCopy(false) pocinju prazne. */
  public void copy() {
    ValueObject vo = model.getValueObject();
    if (vo == null) return;
    ValueObject kopija = (ValueObject) vo.clone();
    for (VezanaKontrola k : kontrole()) {
      if (!k.isCanCopy()) SvojstvaVO.postavi(kopija, k.getAttributeName(), null);
    }
    mode = Consts.INSERT;
    omoguciKontrole();
    omoguciDugmad();
    model.setValueObject(kopija);
    kontroler.modeChanged(mode);
  }

  /** Prazni kontrole i njihove atribute u objektu. */
  public void cleanUp() {
    ValueObject vo = model.getValueObject();
    for (VezanaKontrola k : kontrole()) {
      if (vo != null) SvojstvaVO.postavi(vo, k.getAttributeName(), null);
      prikazi(k, null);
    }
  }

  public void cleanUp(boolean sve) {
    cleanUp();
  }

  /**
   * Snima: unos (rezim 1) ili izmena (rezim 2). Uspeh: objekat iz odgovora postaje objekat
   * forme, rezim 0, afterInsertData/afterEditData. Greska se prikazuje i vraca false.
   */
  public boolean save() {
    if (mode == Consts.READONLY) return false;
    push();
    int bio = mode;
    ValueObject vo = model.getValueObject();
    Response odgovor;
    if (bio == Consts.INSERT) {
      odgovor = pozovi(() -> kontroler.insertRecord(vo));
    } else {
      ValueObject stari = stariIzvor == vo && stariVO != null ? stariVO : (ValueObject) vo.clone();
      odgovor = pozovi(() -> kontroler.updateRecord(stari, vo));
    }
    if (odgovor == null) return false;
    ValueObject snimljen = vo;
    if (odgovor instanceof VOResponse && ((VOResponse) odgovor).getVo() instanceof ValueObject) {
      snimljen = (ValueObject) ((VOResponse) odgovor).getVo();
    }
    model.setValueObject(snimljen);
    setMode(Consts.READONLY);
    if (vezanaTabela != null) vezanaTabela.reloadData();
    if (bio == Consts.INSERT) kontroler.afterInsertData(); else kontroler.afterEditData();
    return true;
  }

  /**
   * Posle svakog ucitavanja ili brisanja redova vezane tabele forma prikazuje red te tabele: red
   * svog objekta (po kljucu), inace prvi red, a prazna je kada tabela nema redova. Unos ili izmena
   * objekta kog nema u tabeli se prekida.
   */
  private void pratiTabelu() {
    ValueObject vo = model.getValueObject();
    int izabran = -1;
    for (int i = 0; i < vezanaTabela.getVOListTableModel().getRowCount() && izabran == -1; i++) {
      ValueObject red = vezanaTabela.getVOListTableModel().getObjectForRow(i);
      boolean isti = true;
      for (Object kljuc : vezaniKljuc) {
        isti = isti && SvojstvaVO.jednako(SvojstvaVO.uzmi(vo, (String) kljuc), SvojstvaVO.uzmi(red, (String) kljuc));
      }
      if (isti) izabran = i;
    }
    if (izabran == -1 && mode != Consts.READONLY) setMode(Consts.READONLY);
    if (vezanaTabela.getVOListTableModel().getRowCount() == 0) {
      model.setValueObject(noviVO());
      return;
    }
    izabran = Math.max(izabran, 0);
    // izbor se uvek javlja, pa forma u pregledu ponovo ucitava i red koji je vec bio izabran
    vezanaTabela.getTable().clearSelection();
    vezanaTabela.setRowSelectionInterval(izabran, izabran);
  }

  private void obrisi() {
    if (!kontroler.beforeDeleteData(this)) return;
    ValueObject vo = model.getValueObject();
    if (pozovi(() -> kontroler.deleteRecord(vo)) == null) return;
    // obrisani objekat ostaje kakav je bio (kontroler ga moze cuvati), prazni se njegova kopija
    model.setValueObject((ValueObject) model.getValueObject().clone());
    cleanUp();
    setMode(Consts.READONLY);
    kontroler.afterDeleteData();
  }

  /** Upis ili brisanje preko kontrolera: njegov odgovor, ili null posle prikaza greske (i izuzetka). */
  private Response pozovi(Callable<Response> poziv) {
    Response odgovor;
    try {
      odgovor = poziv.call();
    } catch (Exception ex) {
      odgovor = new ErrorResponse(poruka(ex));
    }
    if (odgovor != null && !odgovor.isError()) return odgovor;
    String tekst = odgovor instanceof ErrorResponse ? ((ErrorResponse) odgovor).getErrorMessage() : null;
    OptionPane.showMessageDialog(this, tekst == null ? "Greska." : tekst, "Greska", JOptionPane.ERROR_MESSAGE);
    return null;
  }

  private static String poruka(Exception ex) {
    return ex.getMessage() == null ? ex.toString() : ex.getMessage();
  }

  public void setInsertButton(InsertButton dugme) {
    insertButton = dugme;
    dugme.addActionListener(e -> insert());
    omoguciDugmad();
  }

  public void setEditButton(EditButton dugme) {
    editButton = dugme;
    dugme.addActionListener(e -> {
      if (kontroler.beforeEditData(this)) setMode(Consts.EDIT);
    });
    omoguciDugmad();
  }

  public void setDeleteButton(DeleteButton dugme) {
    deleteButton = dugme;
    dugme.addActionListener(e -> obrisi());
    omoguciDugmad();
  }

  public void setSaveButton(SaveButton dugme) {
    saveButton = dugme;
    dugme.addActionListener(e -> save());
    omoguciDugmad();
  }

  public void setReloadButton(ReloadButton dugme) {
    reloadButton = dugme;
    dugme.addActionListener(e -> {
      setMode(Consts.READONLY);
      reload();
    });
    omoguciDugmad();
  }

  /**
   * Veza sa tabelom: kada se izabrani red promeni dok je forma u pregledu, forma se ponovo
   * ucitava (kontroler sam cita izabrani red tabele); posle snimanja tabela se ponovo ucitava, a
   * posle svakog ucitavanja ili brisanja redova forma prati tabelu (pratiTabelu).
   * Ponovni poziv zamenjuje prethodnu vezu.
   */
  public void linkGrid(GridControl grid, HashSet pkAttributes, boolean a, boolean b, boolean c, NavigatorBar navBar) {
    if (vezanaTabela != null) {
      vezanaTabela.getTable().getSelectionModel().removeListSelectionListener(slusacSelekcije);
      vezanaTabela.postaviVezanuFormu(null);
    }
    vezanaTabela = grid;
    vezaniKljuc = pkAttributes;
    slusacSelekcije = e -> {
      if (!e.getValueIsAdjusting() && mode == Consts.READONLY && grid.getSelectedRow() != -1) executeReload();
    };
    grid.getTable().getSelectionModel().addListSelectionListener(slusacSelekcije);
    grid.postaviVezanuFormu(this::pratiTabelu);
    if (navBar != null) navBar.postaviGrid(grid);
  }

}
