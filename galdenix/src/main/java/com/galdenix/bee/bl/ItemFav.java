/*
 * Contract for objects that can be given the item id they should work with.
 */
package com.galdenix.bee.bl;

public interface ItemFav {
  public void setItemID(String itemid);

}
