/*
 * Declares two actions that can fail with MemorizedException and two boolean queries that throw no
 * checked exception.
 */
package com.galdenix.bee.bl.util.memorized;

/**
 * A transaction that can be stored as a template (memorized) with a note and released again.
 */
public interface MemorizedObject {
    public void memorized(String memorizedNote) throws MemorizedException;

    public void unmemorized() throws MemorizedException;

    public boolean isMemorized();

    public boolean isMemorizedEnabled();
}
