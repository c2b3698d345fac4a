package com.lorrino.incities.model;

/**
 * One cell of the category grid: the category's name and its "#RRGGBB" colour.
 */
public class TagModel {

    private final String tag_name, grid_color;

    public TagModel(String tagName, String gridColor) {
        this.tag_name = tagName;
        this.grid_color = gridColor;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getGrid_color() {
        return grid_color;
    }
}
