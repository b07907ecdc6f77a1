/*
 * A task with no argument that may throw any Throwable, checked ones included.
 */
package com.galdenix.beepos.functional;

@FunctionalInterface
public interface VoidFunctionEx {
    void execute()throws Throwable;
}
