package com.jalvonex.jenniekimwallpaper.model;

/**
 * One entry of the category strip; the id is the database key ("<id>@<name>").
 */
public class Category {

    /**
     * Only the name has a getter; the id is kept as given, with its number prefix.
     */
    private String id;
    private String name;
    private boolean isSelected;

    public Category(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * The only field that changes after construction, so choosing another entry needs no new
     * object.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
