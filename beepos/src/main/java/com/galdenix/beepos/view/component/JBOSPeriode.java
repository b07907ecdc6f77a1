/*
 * Period picker that checks its own date changes. It registers itself as a property listener. When
 * a Date from a year before the current one arrives and the BIZRULE/PERLM permission is granted,
 * the first such event moves the start date to DateDif.getFirstDate of today, while later events
 * show an error and put the old value back.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.UIMgr;
import com.galdenix.lib.DateDif;
import com.galdenix.lib.dataswing.JBPeriodePOS;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class JBOSPeriode extends JBPeriodePOS implements PropertyChangeListener, ResourceGetter{
    private LocaleInstance l = LocaleInstance.getInstance();
    
    private GregorianCalendar cal = new GregorianCalendar();
    /**
     * Set while the old value is being restored, so property events caused by that restore are
     * ignored instead of reopening the error dialog.
     */
    private boolean dontRecursive = false;
    private boolean isFirstShow=true;

    public JBOSPeriode() {
        initListener();
    }
    
    private void initListener(){
        addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if(dontRecursive){
            return;
        }
        // Events whose new value is not a Date, including null, are ignored.
        if(propertyChangeEvent.getNewValue()==null || 
                (!(propertyChangeEvent.getNewValue() instanceof Date))){
            return;
        }
        cal.setTime((Date)propertyChangeEvent.getNewValue());
        // A date in December of last year has a smaller year and is checked; any date in the
        // current year is accepted.
        if(cal.get(Calendar.YEAR)< Calendar.getInstance().get(Calendar.YEAR) && 
                BAuthMgr.getDefault().getAuth("BIZRULE","PERLM")){
            if(isFirstShow()){
                setStartDate(DateDif.
                    getFirstDate(Calendar.getInstance().getTime()));
                    setFirstShow(false);
            }else{
                dontRecursive=true;
                try{
                    UIMgr.showErrorDialog(
                            getResourcesUI("ex.activeperiode"));
                    // Names are compared case-insensitively. A Date change under any other name
                    // shows the error but restores nothing.
                    if(propertyChangeEvent.getPropertyName().
                            equalsIgnoreCase("startdate")){
                        setStartDate((Date)propertyChangeEvent.getOldValue());
                    }else if(propertyChangeEvent.getPropertyName().
                            equalsIgnoreCase("enddate")){
                        setEndDate((Date)propertyChangeEvent.getOldValue());
                    }
                }finally{
                    dontRecursive=false;
                }
                
            }
        }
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

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public void setFirstShow(boolean isFirstShow) {
        this.isFirstShow = isFirstShow;
    }
    
}
