package com.lorrino.incities.model;

import java.util.ArrayList;

/**
 * The body of a several-photo upload. Gson writes each field under its own name, so the field
 * names are the JSON keys the upload server reads and must not be renamed.
 */
public class UploadFormat {

    private String userid, post_title, type, publish_time, longitude, latitude;
    private ArrayList<String> language, tags;
    private int max_height, max_width;
    private ArrayList<MultipleUploadArray> image;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setLanguage(ArrayList<String> language) {
        this.language = language;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setMax_height(int max_height) {
        this.max_height = max_height;
    }

    public void setMax_width(int max_width) {
        this.max_width = max_width;
    }

    public void setImage(ArrayList<MultipleUploadArray> image) {
        this.image = image;
    }
}
