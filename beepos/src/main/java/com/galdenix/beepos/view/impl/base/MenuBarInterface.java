package com.galdenix.beepos.view.impl.base;

/**
 * PnlMenuBarDefault implements this itself, so callers can press its buttons. It also forwards its
 * button clicks to another implementation.
 */
public interface MenuBarInterface {
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button baru */
    public void doCLickNew();
    
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button open */
    public void doCLickOpen();
    
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button edit qty */
    public void doCLickEditQty();
    
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button draft */
    public void doCLickSaveDraft();
    
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button open draft */
    public void doCLickOpenDraft();
    
    /** method ini digunakan ubtuk mrndeklarasikan apabila klik dari button help */
    public void doCLickHelp();
}
