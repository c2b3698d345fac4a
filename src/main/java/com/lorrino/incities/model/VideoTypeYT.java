/*
 * Holds one video post for the feed, with post text, media size, counters, details of the owning
 * page and per-user flags, and can be passed between Android components as a Parcel. Values arrive
 * through the setters or through the private parcel constructor that CREATOR invokes.
 * writeToParcel writes them out in a fixed order that this constructor mirrors, and both
 * constructors pass the same value to BaseItem.
 */
package com.lorrino.incities.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Extends BaseItem so it can appear in the same feed lists that BaseViewHolder subclasses bind.
 */
public class VideoTypeYT  extends BaseItem implements Parcelable {

    /**
     * Image width and height are stored as strings, so callers must parse them before any size
     * calculation.
     */
    private String postUuid, postTitle, postDescription, postPubTime, postLink,
            postImage, postImageWidth, postImageHeight;
    /**
     * Counters stay 0 on an instance built with the no-argument constructor until they are set.
     */
    private int postLike, postView, postComment;
    /**
     * isLiked, isVerified and isFollowed are stored as strings rather than booleans, so any check
     * on them is a string comparison.
     */
    private String videoId, postType, pageUuid, pageName, pageImage, pageAbout, srcName,
            isLiked, isVerified, isFollowed;

    public String getPostUuid() {
        return postUuid;
    }

    public void setPostUuid(String postUuid) {
        this.postUuid = postUuid;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }

    public String getPostPubTime() {
        return postPubTime;
    }

    public void setPostPubTime(String postPubTime) {
        this.postPubTime = postPubTime;
    }

    public String getPostLink() {
        return postLink;
    }

    public void setPostLink(String postLink) {
        this.postLink = postLink;
    }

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

    public int getPostLike() {
        return postLike;
    }

    public void setPostLike(int postLike) {
        this.postLike = postLike;
    }

    public int getPostView() {
        return postView;
    }

    public void setPostView(int postView) {
        this.postView = postView;
    }

    public int getPostComment() {
        return postComment;
    }

    public void setPostComment(int postComment) {
        this.postComment = postComment;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageImage() {
        return pageImage;
    }

    public void setPageImage(String pageImage) {
        this.pageImage = pageImage;
    }

    public String getPageAbout() {
        return pageAbout;
    }

    public void setPageAbout(String pageAbout) {
        this.pageAbout = pageAbout;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Returns the same list object that was set, not a copy, so changes made through it affect
     * this item.
     */
    public ArrayList<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private ArrayList<String> tagsList;
    private String shareUrl;
    /**
     * The 7 passed to BaseItem is the same in both constructors, so an item rebuilt from a parcel
     * keeps the value it had at creation.
     */
    public VideoTypeYT() {
        super(7);

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so reordering, adding or removing a field on one side only shifts every later value.
     * For example, swapping postView and postComment on one side alone would show views as
     * comments.
     */
    private VideoTypeYT(Parcel in) {
        super(7);
        postUuid = in.readString();
        postTitle = in.readString();

        postDescription = in.readString();
        postPubTime = in.readString();
        postLink = in.readString();

        postImage= in.readString();
        postImageWidth = in.readString();
        postImageHeight = in.readString();

        // The three ints sit between the strings, so they must be read with readInt at exactly
        // this point, matching the writeInt calls.
        postLike = in.readInt();
        postView = in.readInt();
        postComment = in.readInt();

        videoId = in.readString();
        postType = in.readString();
        pageUuid = in.readString();
        pageName = in.readString();
        pageImage = in.readString();
        pageAbout = in.readString();
        srcName = in.readString();
        isLiked = in.readString();
        isVerified = in.readString();

        isFollowed = in.readString();
        shareUrl = in.readString();

    }

    /**
     * flags is ignored because every field is a String or int written directly.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(postUuid);
        out.writeString(postTitle);

        out.writeString(postDescription);
        out.writeString(postPubTime);
        out.writeString(postLink);

        out.writeString(postImage);
        out.writeString(postImageWidth);
        out.writeString(postImageHeight);

        out.writeInt(postLike);
        out.writeInt(postView);
        out.writeInt(postComment);

        out.writeString(videoId);
        out.writeString(postType);
        out.writeString(pageUuid);
        out.writeString(pageName);
        out.writeString(pageImage);
        out.writeString(pageAbout);
        out.writeString(srcName);
        out.writeString(isLiked);
        out.writeString(isVerified);

        out.writeString(isFollowed);

        out.writeString(shareUrl);
    }

    /**
     * Zero states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this creator by the field name CREATOR, so it must stay public, static and
     * named exactly so.
     */
    public static final Parcelable.Creator<VideoTypeYT> CREATOR = new Parcelable.Creator<VideoTypeYT>() {

        @Override
        public VideoTypeYT createFromParcel(Parcel in) {
            return new VideoTypeYT(in);
        }

        // Used by Android to size arrays of this type when a list of items is unparcelled; the
        // slots start as null.
        @Override
        public VideoTypeYT[] newArray(int size) {
            return new VideoTypeYT[size];
        }
    };
}
