package com.lorrino.incities.model;

/**
 * One comment on a post: who wrote it (id, picture, display name), the text, when, and the post.
 */
public class CommentsData {

    private final String uuid, profilePic, name, message, time, postId;

    public CommentsData(String uuid, String profilePic, String name, String message, String time, String postId) {
        this.uuid = uuid;
        this.profilePic = profilePic;
        this.name = name;
        this.message = message;
        this.time = time;
        this.postId = postId;
    }

    /**
     * The id of the comment's author.
     */
    public String getUuid() {
        return uuid;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getPostId() {
        return postId;
    }
}
