/*
 * Presenter for the employee form, holding one Emp table model and one BdbState that every action
 * updates. create starts a new record in state 1, edit loads a record by id in state 2, and save
 * or cancel return the state to 0. save and delete persist through saveChanges and report success
 * through the view.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.Emp;
import com.galdenix.bee.bl.EmpList;
import com.galdenix.beepos.view.FrmEmpView;
import com.galdenix.beepos.view.impl.DlgEmpList;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.i18n.LocaleInstance;

public class FrmEmpPresenter implements BasePresenter {

    private static final String OBJID = "180108";
    /**
     * Shared by every action; its dataset holds the record currently being edited.
     */
    private final Emp emp = BTableProvider.createTable(Emp.class);
    private final BdbState state = new BdbState();
    private final FrmEmpView view;
    private final LocaleInstance locale;

    public FrmEmpPresenter(FrmEmpView view, LocaleInstance locale) {
        this.view = view;
        this.locale = locale;
    }

    @Override
    public Emp getModel() {
        return emp;
    }

    public String getObjId() {
        return OBJID;
    }

    @Override
    public BdbState getState() {
        return state;
    }

    public void create() {
        // Emptying first lets New start from a clean dataset instead of appending to a previously
        // loaded record.
        emp.getDataSet().emptyAllRows();
        emp.New();
        state.setState(1);
        view.indicateNew();
    }

    /**
     * Reloads this table and also the shared EmpList instance, so list-based views see the same
     * data.
     */
    public void refresh() throws Exception {
        emp.Load();
        EmpList.getInstance().Load();
    }

    public void open() throws Exception {
        DlgEmpList dlgEmpList = DlgEmpList.getInstance();
        dlgEmpList.setVisible(true);
    }

    public void edit(String id) throws Exception {
        emp.LoadID(id);
        state.setState(2);
    }

    public void save() throws Exception {
        // Validation runs before saving, so a thrown exception leaves the state unchanged and
        // shows no message.
        emp.validate_data();
        emp.saveChanges();
        view.showInfoMessage(locale.getMessageUI(null, "ok.save"));
        state.setState(0);
    }

    public void cancel() {
        emp.getDataSet().cancel();
        state.setState(0);
    }

    /**
     * Deletes the current row, persists the removal, then empties the dataset; the state is not
     * changed.
     */
    public void delete() throws Exception {
        emp.getDataSet().deleteRow();
        emp.saveChanges();
        emp.getDataSet().emptyAllRows();
        view.showInfoMessage(locale.getMessageUI(null, "ok.del"));
    }

    public boolean isDeleteEnabled() {
        // Returns false after delete, because delete empties the dataset.
        return emp.getDataSet().getRowCount() > 0;
    }
}
