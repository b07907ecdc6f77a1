/*
 * Contract for objects that carry a saving flag, set by setSaving and read by isSaving.
 */
package com.galdenix.beepos.bl;

public interface SaveSetter {

    public void setSaving(boolean param);

    public boolean isSaving();
}
