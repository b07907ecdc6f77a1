package com.galdenix.beepos.bl;

/**
 * Implementors receive an item id through setItemID.
 */
public interface ItemFav {

    /**
     * Set itemID
     *
     * @param itemID
     */
    public void setItemID(Long itemID);

}
