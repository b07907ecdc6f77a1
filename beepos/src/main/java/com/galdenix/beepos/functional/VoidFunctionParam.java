/*
 * A one-argument callback with no result, used for error handlers.
 */
package com.galdenix.beepos.functional;

@FunctionalInterface
public interface VoidFunctionParam<T> {
    void apply(T param);
}
