/*
 * Implementations receive a flag, the transaction code and the id, typed by T, for each save or
 * void.
 */
package com.galdenix.lib.data;

/**
 * Receives the outcome of BTrans.Save and BTrans.Void for logging.
 *
 * @param <T> type of the transaction id
 */
public interface BLogSimple<T> {

    void executeSave(boolean isNew, String transCode, T id);

    void executeVoid(boolean isEdit, String transCode, T id);
}
