/*
 * Holds one drawer row's label, icon resource id, badge text and badge flag; badge must not be
 * null, because DrawerAdapter unboxes it in a condition.
 */
package com.lanviza.adapter;

public class DrawerModel {
    private int imgResID;
    private String ItemName;
    private String count;
    private Boolean badge;

    public DrawerModel(String itemName, int imgResID, String count, Boolean badge) {
        ItemName = itemName;
        this.imgResID = imgResID;
        this.count = count;
        this.badge = badge;
    }

    public String getItemName() {
        return ItemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public String getCount() {
        return count;
    }

    public Boolean getBadge() {
        return badge;
    }
}
