package com.lorrino.incities.model;

import java.util.ArrayList;

/**
 * A post category offered at upload: its name, its colour code (hex digits without '#') and the
 * tags that can be picked under it.
 */
public class CategoryModel {

    private String catName, colorCode;
    private ArrayList<String> tagList;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }
}
