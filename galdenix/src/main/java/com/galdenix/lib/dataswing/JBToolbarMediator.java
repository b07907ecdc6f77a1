package com.galdenix.lib.dataswing;

/**
 * A form whose toolbar actions are checked by an AccessValidator.
 */
public interface JBToolbarMediator {
}
