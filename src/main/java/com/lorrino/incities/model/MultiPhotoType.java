package com.lorrino.incities.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Feed item for a post with one or more photos (a GIF or a link with an image counts as one
 * photo). postImage holds each photo's link and size; postImageWidth and postImageHeight are the
 * post's own size, kept as the strings they are set with.
 */
public class MultiPhotoType extends PostItem implements Parcelable {

    private ArrayList<MultipleUploadArray> postImage;
    private String postImageWidth, postImageHeight;

    public MultiPhotoType() {
        super(3);
    }

    @SuppressWarnings("unchecked")
    private MultiPhotoType(Parcel in) {
        super(3, in);
        // The photo list travels as one Serializable value.
        postImage = (ArrayList<MultipleUploadArray>) in.readSerializable();
        postImageWidth = in.readString();
        postImageHeight = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeCommon(out);
        out.writeSerializable(postImage);
        out.writeString(postImageWidth);
        out.writeString(postImageHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MultiPhotoType> CREATOR = new Parcelable.Creator<MultiPhotoType>() {

        @Override
        public MultiPhotoType createFromParcel(Parcel in) {
            return new MultiPhotoType(in);
        }

        @Override
        public MultiPhotoType[] newArray(int size) {
            return new MultiPhotoType[size];
        }
    };

    public ArrayList<MultipleUploadArray> getPostImage() {
        return postImage;
    }

    public void setPostImage(ArrayList<MultipleUploadArray> postImage) {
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
}
