package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Aktif;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboAktif extends BCboComboBox implements ResourceGetter{
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboAktif() {
        super();
        // Switches Aktif.getInstance() to aktif mode before its data set is read.
        // setSelectedIndex(0) then picks the first row.
        Aktif.getInstance().setAktifMode();
        setListDataSet(Aktif.getInstance().getDataSet());
        setListKeyName("aktif");
        setListDisplayName("keterangan");
        setSelectedIndex(0);
        initLang();
    }
    
    
    @Override
    public String getResourcesUI(String key){
        return l.getMessageUI(this.getClass(), key);
    }
    
    @Override
    public String getResourcesBL(String key){
        return l.getMessageBL(this.getClass(), key);
    }
    
    @Override
    public String getResourcesLib(String key){
        return l.getMessageLib(this.getClass(), key);
    }
    
    private boolean aktifMode;

    /**
     * Get the value of aktifMode
     *
     * @return the value of aktifMode
     */
    public boolean isAktifMode() {
        return aktifMode;
    }

    /**
     * Set the value of aktifMode
     *
     * @param aktifMode new value of aktifMode
     */
    public void setAktifMode(boolean aktifMode) {
        // Either value of the flag loads the aktif list. The flag itself is only stored for
        // isAktifMode().
        this.aktifMode = aktifMode;
        Aktif.getInstance().setAktifMode();
        setListDataSet(Aktif.getInstance().getDataSet());
        setListKeyName("aktif");
        setListDisplayName("keterangan");
    }

    private boolean autogenMode;

    /**
     * Get the value of autogenMode
     *
     * @return the value of autogenMode
     */
    public boolean isAutogenMode() {
        return autogenMode;
    }

    /**
     * Set the value of autogenMode
     *
     * @param autogenMode new value of autogenMode
     */
    public void setAutogenMode(boolean autogenMode) {
        // Either value of the flag loads the autogen list. Key and display names are set again
        // after each rebind.
        this.autogenMode = autogenMode;
        Aktif.getInstance().setAutoGenMode();
        setListDataSet(Aktif.getInstance().getDataSet());
        setListKeyName("aktif");
        setListDisplayName("keterangan");
    }

    private void initLang(){
        setToolTipText(getResourcesUI("toolTipText"));
    }

    
}
