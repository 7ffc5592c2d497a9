/*
 * Holds the display state of one drawer entry: a name, two int image resource ids, a new flag and
 * a selected flag.
 */
package de.evvono.api.data;

public class DrawerItem {
    /**
     * The fields are package-private, so other classes in de.evvono.api.data can change them without
     * going through the setters.
     */
    String ItemName;
    int imgResID;
    /**
     * subImgResID has a getter but no setter, so code outside the package can set it only through
     * the constructor.
     */
    int subImgResID;
    boolean isItNew;
    boolean selected;

    public DrawerItem(String itemName, int imgResID, int subImgResID, boolean isItNew, boolean selected) {
        ItemName = itemName;
        this.imgResID = imgResID;
        this.subImgResID = subImgResID;
        this.isItNew = isItNew;
        this.selected = selected;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }
    public int getSubImgResID() {
        return subImgResID;
    }

    public boolean isItNew() {
        return isItNew;
    }

    public void setIsItNew(boolean isItNew) {
        this.isItNew = isItNew;
    }
    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this item; nothing here clears the selected flag on other items.
     */
    public void setSelected(boolean select) {
        this.selected = select;
    }
}
