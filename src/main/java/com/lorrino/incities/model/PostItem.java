/*
 * Stores the fields that post cards share and fixes where they sit in a parcel. The view type is
 * handed to BaseItem by each subclass and is never parcelled, so a subclass's parcel constructor
 * passes the same constant its no-argument constructor uses. Both constructors are
 * package-private, so only classes in this package can extend it. Every field has a plain getter
 * and setter that store values as given, with no checks or copies.
 */
package com.lorrino.incities.model;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * The fields that text, photo and video posts share: the post itself, its counters, the page that
 * published it and the reader's relation to it. The like, view and comment counters are ints.
 * Flags such as isLiked are kept as the strings the server sends ("null" when unset).
 * Each subclass parcels these fields through {@link #PostItem(int, Parcel)} and
 * {@link #writeCommon(Parcel)}, then its own after them.
 */
public abstract class PostItem extends BaseItem {

    private String postUuid, postTitle, postDescription, postPubTime, postLink;
    private int postLike, postView, postComment;
    private String postType, pageUuid, pageName, pageImage, pageAbout, srcName,
            isLiked, isVerified, isFollowed, shareUrl;
    private ArrayList<String> tagsList;

    /**
     * Used when building an item from parsed data; string and list fields stay null and counters
     * stay 0 until their setters run.
     */
    PostItem(int viewType) {
        super(viewType);
    }

    /**
     * Reads the shared fields in exactly the order writeCommon writes them. The tags travel too,
     * so an item handed back from another screen keeps them.
     */
    PostItem(int viewType, Parcel in) {
        // The view type does not come from the parcel, so the caller supplies it, for example 3
        // for a photo post.
        super(viewType);
        // A parcel carries no field names, so reading one value out of place shifts every later
        // value and corrupts the subclass fields that follow.
        postUuid = in.readString();
        postTitle = in.readString();
        postDescription = in.readString();
        postPubTime = in.readString();
        postLink = in.readString();
        // The three counters sit at the same positions as writeCommon's writeInt calls, between
        // postLink and postType.
        postLike = in.readInt();
        postView = in.readInt();
        postComment = in.readInt();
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
        // createStringArrayList returns null when writeStringList was given a null list, so a null
        // tagsList stays null after the trip.
        tagsList = in.createStringArrayList();
    }

    /**
     * Adding a shared field means writing it here and reading it at the same position in the
     * parcel constructor; otherwise every subclass's parcel breaks.
     */
    void writeCommon(Parcel out) {
        out.writeString(postUuid);
        out.writeString(postTitle);
        out.writeString(postDescription);
        out.writeString(postPubTime);
        out.writeString(postLink);
        out.writeInt(postLike);
        out.writeInt(postView);
        out.writeInt(postComment);
        out.writeString(postType);
        out.writeString(pageUuid);
        out.writeString(pageName);
        out.writeString(pageImage);
        out.writeString(pageAbout);
        out.writeString(srcName);
        // The flags are written as plain strings, so the text "null" comes back as that text and
        // stays distinct from a Java null.
        out.writeString(isLiked);
        out.writeString(isVerified);
        out.writeString(isFollowed);
        out.writeString(shareUrl);
        // Tags are written last, so every subclass's own fields begin right after this list.
        out.writeStringList(tagsList);
    }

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

    /**
     * Counters accept any int, including negatives; nothing here enforces a range.
     */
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

    /**
     * Holds the server's string rather than a boolean, so callers compare its text.
     */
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this item and in its
     * next parcel.
     */
    public ArrayList<String> getTagsList() {
        return tagsList;
    }

    /**
     * Keeps the caller's list by reference; it is not copied.
     */
    public void setTagsList(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
    }
}
