/*
 * The values are plain strings, so they must match the stored acstype text exactly, case included.
 */
package com.galdenix.bee.bl;

/**
 * Access types of a privilege (grpprv.acstype), as checked by the security manager.
 */
public interface AccessConstants {

    String ACS_NEW = "NEW";
    String ACS_EDIT = "EDIT";
    String ACS_UPD = "UPD";
    String ACS_DEL = "DEL";
    String ACS_VOI = "VOI";
    String ACS_TERM = "TERM";
}
