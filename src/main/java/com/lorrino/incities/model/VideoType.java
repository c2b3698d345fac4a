package com.lorrino.incities.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Feed item for a video played in the app's own player: an uploaded video, or a YouTube or
 * Facebook video whose stream the server resolves from videoId. The thumbnail's width and height
 * are kept as the strings they are set with.
 */
public class VideoType extends PostItem implements Parcelable {

    private String postImage, postImageWidth, postImageHeight, videoId;

    public VideoType() {
        super(2);
    }

    private VideoType(Parcel in) {
        super(2, in);
        postImage = in.readString();
        postImageWidth = in.readString();
        postImageHeight = in.readString();
        videoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeCommon(out);
        out.writeString(postImage);
        out.writeString(postImageWidth);
        out.writeString(postImageHeight);
        out.writeString(videoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoType> CREATOR = new Parcelable.Creator<VideoType>() {

        @Override
        public VideoType createFromParcel(Parcel in) {
            return new VideoType(in);
        }

        @Override
        public VideoType[] newArray(int size) {
            return new VideoType[size];
        }
    };

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getPostImageWidth() {
        return postImageWidth;
    }

    public void setPostImageWidth(String postImageWidth) {
        this.postImageWidth = postImageWidth;
    }

    public String getPostImageHeight() {
        return postImageHeight;
    }

    public void setPostImageHeight(String postImageHeight) {
        this.postImageHeight = postImageHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
