package com.lorrino.incities.model;

import java.io.Serializable;

/**
 * One photo of a post: its link (a local path before upload, the remote link after) and its size
 * in pixels. Serializable so a list of them can travel in a Bundle; Gson writes the field names as
 * the keys of each entry of the upload body's "image" array.
 */
public class MultipleUploadArray implements Serializable {

    private String imgLink;
    private int imgHeight, imgWidth;

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
}
