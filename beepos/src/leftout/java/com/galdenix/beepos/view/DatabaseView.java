/*
 * Loading view that additionally accepts a nameApikey string through setNameApikey.
 */
package com.galdenix.beepos.view;

public interface DatabaseView extends LoadingView{

    void setNameApikey(String nameApikey);

}
