/*
 * Single callback contract shared by the typed handler interfaces, so that each
 * PostSaveHandlerStack accepts only its own kind of picker.
 */
package com.galdenix.beepos.view.listener;

/**
 * A picker waiting for a record to be saved elsewhere (e.g. a new customer entered from the
 * picker's dialog); setItemValue receives the saved record's key.
 */
public interface PostSaveHandler {

    void setItemValue(String value);
}
