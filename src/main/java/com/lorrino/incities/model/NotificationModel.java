/*
 * Each entry is an immutable set of values except for its read mark. The twelve-argument
 * constructor fills every field once, the getters return those values unchanged, and setRead is
 * the only way to change an entry after it is built.
 */
package com.lorrino.incities.model;

/**
 * One entry of the notifications list. The constructor takes the server's fields in the order of
 * its reply. Only the read flag changes afterwards, when the entry is opened.
 */
public class NotificationModel {

    /**
     * Being final, these ten strings can only be set through the constructor; they keep snake_case
     * names that match their getters.
     */
    private final String notification_time, post_type, uuid, post_title, post_main_img_link, video_id,
            notification_type, post_owner_id, event_user_uuid, user_status;
    private final int count;
    /**
     * The one field that is not final, so an entry can be marked as read in place instead of being
     * rebuilt.
     */
    private boolean read;

    /**
     * read sits second and count eighth, between the strings, so the types catch a misplaced flag
     * or counter; swapping two neighbouring strings still compiles without any error.
     */
    public NotificationModel(String notification_time, boolean read, String post_type, String uuid,
                             String post_title, String post_main_img_link, String video_id, int count,
                             String notification_type, String post_owner_id, String event_user_uuid,
                             String user_status) {
        this.notification_time = notification_time;
        this.read = read;
        this.post_type = post_type;
        this.uuid = uuid;
        this.post_title = post_title;
        this.post_main_img_link = post_main_img_link;
        this.video_id = video_id;
        this.count = count;
        this.notification_type = notification_type;
        this.post_owner_id = post_owner_id;
        this.event_user_uuid = event_user_uuid;
        this.user_status = user_status;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getPost_main_img_link() {
        return post_main_img_link;
    }

    public String getVideo_id() {
        return video_id;
    }

    public int getCount() {
        return count;
    }

    public String getNotification_type() {
        return notification_type;
    }

    /**
     * Returns post_owner_id under this exact getter name, which does not follow the snake_case
     * pattern of the getters around it.
     */
    public String getPostOwnwerId() {
        return post_owner_id;
    }

    public String getEvent_user_uuid() {
        return event_user_uuid;
    }

    public String getUser_status() {
        return user_status;
    }
}
