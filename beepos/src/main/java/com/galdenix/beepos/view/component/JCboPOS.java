/*
 * Long-keyed combo box for choosing a Pos cashier from PosList, the list for the logged-in user
 * and a branch. The constructor only turns off the right-click event; the caller must call load,
 * which attaches the list, works out the default cashier from the cashier property and selects it.
 * setDataSet hooks a shared POSAdapter onto each data set so a change event with ID 1 reselects
 * that default.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.PosList;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;

import java.awt.event.ItemEvent;

/**
 * JCboPOS Class untuk menampilkan List Kasir.
 *
 */
public class JCboPOS extends BCboComboBoxLong implements ResourceGetter{

	private LocaleInstance l = LocaleInstance.getInstance();  
        /**
         * Ends each load as the cashier property or null, and is reused by POSAdapter after data
         * changes.
         */
        private Long posid_default = null;
        private Long usrid;
        
	private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
	}

        protected class POSAdapter implements DataChangeListener{
            public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
            }

            public void dataChanged(DataChangeEvent dataChangeEvent) {
                // restore the default cashier after the data set reports change id 1
                if (dataChangeEvent.getID()==1){
                      if (!BHelp.isNullOrZero(posid_default)) {
                          setKeyValue(posid_default );
                      }
                }

            }
        }


        /**
         * One adapter instance is registered on every data set passed to setDataSet.
         */
        POSAdapter adp = new POSAdapter();

        public JCboPOS() {
            setEnableRightClickEvent(false);
	}

        public void load(){
            // The check is true only for a non-null, non-zero cashier property, so without one
            // this call loads nothing; the branch is left null.
            load(!BHelp.isNullOrZero(POSBLUtil.getCashierProp()),null);
        }

	public void load(boolean check,Long branch_id){

            if (!check) return;

            usrid = BAuthMgr.getDefault().getUserID();

            setListDataSet(PosList.getInstance(usrid,branch_id).getDataSet());      
            setListKeyName("id");
            setListDisplayName("name","is_used");

            Long cashierid_prop = POSBLUtil.getCashierProp();

            if (!BHelp.isNullOrZero(cashierid_prop)) { posid_default=cashierid_prop; }            

            // Trace: property 7 found in Pos gives 7, property 7 absent gives null; the else
            // branch always takes the property itself.
            if (BHelp.isNullOrZero(posid_default) || !Pos.getInstance().isExist(posid_default)){
                posid_default = null;
            } else {
                posid_default = cashierid_prop;
            }
		
            setEnabled(isEnabled());
            setKeyValue(posid_default);

            // initLang runs only from here, so the tooltip is set only after a load that passes
            // the check.
            initLang();
	}
        
       @Override
    public void setDataSet(DataSet dataset) {
        super.setDataSet(dataset);
        dataset.addDataChangeListener(adp);
    }


	@Override
	public String getResourcesUI(String key) {
		return l.getMessageUI(this.getClass(), key);
	}

	@Override
	public String getResourcesBL(String key) {
		return l.getMessageBL(this.getClass(), key);
	}

	@Override
	public String getResourcesLib(String key) {
		return l.getMessageLib(this.getClass(), key);
	}

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Selecting the event's item first means the inherited handler sees the combo already
            // on that item.
            setSelectedItem(e.getItem());
            super.itemStateChanged(e);
        }
}
