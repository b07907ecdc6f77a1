/*
 * A callback with no argument and no result, used for onComplete.
 */
package com.galdenix.beepos.functional;

@FunctionalInterface
public interface VoidFunction {
    void execute();
}
