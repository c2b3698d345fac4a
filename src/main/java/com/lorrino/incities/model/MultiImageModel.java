package com.lorrino.incities.model;

/**
 * One image of the gallery picker: its path and, once picked, its place in the selection ("1",
 * "2", ...). A null selectNum means the image is not picked.
 */
public class MultiImageModel {

    private String imgLink, selectNum;

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }
}
