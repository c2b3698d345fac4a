package com.lorrino.incities.model;

/**
 * One tab of the videos screen: the category's id and name, and its image link as the server
 * sends it.
 */
public class VideoCategory {

    private String catId, catName, catImage;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }
}
