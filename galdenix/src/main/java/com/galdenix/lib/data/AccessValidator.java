/*
 * Maps each toolbar action on one access object to a right code and asks BAuthMgr. Enable and open
 * use getAuth; every other action uses getAuthDlg, which is the call tied to supervisor
 * authorisation. The form's BdbState matters only when editing a draft.
 */
package com.galdenix.lib.data;

import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.security.BAuthMgr;

/**
 * Decides whether the toolbar actions of a form are allowed for its access object, asking
 * BAuthMgr for the right (and, for changes, a supervisor's authorisation when the user lacks it).
 * Rights: NEW, EDIT, UPD (save), VOI (void), DEL, PRN (print), RPRN (reprint), ENB (open/enable).
 * The form's state: 1 new document, 2 editing an existing one.
 */
public class AccessValidator {

    private final BAuthMgr auth;
    private final BdbState state;
    private final String objId;

    /**
     * @param owner the form whose actions are gated
     */
    public AccessValidator(Object owner, BAuthMgr auth, BdbState state, String objId) {
        this.auth = auth;
        this.state = state;
        this.objId = objId;
    }

    public boolean isEnableAllowed() {
        // Open and enable share the ENB right, so their answers always agree.
        return auth.getAuth(objId, "ENB");
    }

    public boolean isOpenAllowed() {
        return auth.getAuth(objId, "ENB");
    }

    public boolean isNewAllowed() {
        return auth.getAuthDlg(objId, "NEW");
    }

    public boolean isEditAllowed() {
        return auth.getAuthDlg(objId, "EDIT");
    }

    /**
     * Editing a document that was still a draft, or one not yet saved, needs no EDIT right.
     */
    public boolean isEditDraftAllowed(boolean previousDraft) {
        // Short-circuits before BAuthMgr is asked: a draft, a missing state or any state other
        // than 2 (say 1, a new document) returns true without calling getAuthDlg. Only an existing
        // non-draft document in state 2 reaches the EDIT check.
        return previousDraft || state == null || state.getState() != 2 || auth.getAuthDlg(objId, "EDIT");
    }

    public boolean isSaveAllowed() {
        return auth.getAuthDlg(objId, "UPD");
    }

    public boolean isVoidAllowed() {
        return auth.getAuthDlg(objId, "VOI");
    }

    public boolean isDeleteAllowed() {
        return auth.getAuthDlg(objId, "DEL");
    }

    public boolean isPrintAllowed() {
        return auth.getAuthDlg(objId, "PRN");
    }

    public boolean isRePrintAllowed() {
        return auth.getAuthDlg(objId, "RPRN");
    }
}
