package com.galdenix.cloud.syncengine.client.api;

/**
 * Marker implemented by the registration presenters and views.
 */
public interface RegistrationConstants {
}
