package com.lorrino.incities.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Feed item for a text post, or a link post without an image. Its card is drawn on colorCode, a
 * "#RRGGBB" colour.
 */
public class TextType extends PostItem implements Parcelable {

    private String colorCode;

    public TextType() {
        super(0);
    }

    private TextType(Parcel in) {
        super(0, in);
        colorCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeCommon(out);
        out.writeString(colorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextType> CREATOR = new Parcelable.Creator<TextType>() {

        @Override
        public TextType createFromParcel(Parcel in) {
            return new TextType(in);
        }

        @Override
        public TextType[] newArray(int size) {
            return new TextType[size];
        }
    };

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
