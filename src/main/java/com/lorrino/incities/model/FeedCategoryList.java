package com.lorrino.incities.model;

/**
 * One home feed tab. The list of tabs is kept in the "tabObject" preference as Gson JSON, so the
 * field names are that JSON's keys.
 */
public class FeedCategoryList {

    private String catId, catName;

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
}
