/*
 * A subclass of DlgRetryDetail that adds nothing: its constructor passes the message and error
 * text on unchanged.
 */
package com.galdenix.beepos.exception;

/**
 * Retry dialog for a close that is blocked by open draft transactions: the message with the
 * details, shown by the constructor; isConfirmation() is true when the user chose to open the
 * drafts.
 */
public class DlgRetryDetailDraft extends DlgRetryDetail {

    public DlgRetryDetailDraft(String message, String errormsg) {
        super(message, errormsg);
    }
}
