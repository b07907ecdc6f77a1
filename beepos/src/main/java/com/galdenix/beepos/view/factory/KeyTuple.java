/*
 * Cache key pairing a caller class with a window; both fields may be null and take part in equals
 * and hashCode.
 */
package com.galdenix.beepos.view.factory;

import java.awt.Window;
import java.util.Objects;

public class KeyTuple {
  private final Class clazz;
  private final Window window;

  public KeyTuple(Class clazz, Window window
  ) {
    this.clazz = clazz;
    this.window = window;
  }

  @Override
  public boolean equals(final Object obj) {

    boolean result = false;
    if (null != obj && obj instanceof KeyTuple) {
      KeyTuple that = (KeyTuple) obj;
      result = Objects.equals(this.clazz, that.clazz)
        && Objects.equals(this.window, that.window);
    }

    return result;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    // With both fields null, the hash is 41 * (41 * 7) = 11767.
    hash = 41 * hash + (clazz != null ? clazz.hashCode() : 0);
    hash = 41 * hash + (window != null ? window.hashCode() : 0);
    return hash;
  }
}
