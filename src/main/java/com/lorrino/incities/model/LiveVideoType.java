package com.lorrino.incities.model;

/**
 * A live channel row: the channel's name and picture and the live video it is showing. The
 * constructor takes the server's fields in the order of its reply; the channel's own ids are not
 * kept, as the live video id is what the player needs.
 */
public class LiveVideoType {

    private final String srcName, srcImage, liveId, liveTitle, liveLang, liveCat;

    public LiveVideoType(String srcUuid, String srcYoutubeId, String srcName, String srcImage,
                         String liveId, String liveTitle, String liveLang, String liveCat) {
        this.srcName = srcName;
        this.srcImage = srcImage;
        this.liveId = liveId;
        this.liveTitle = liveTitle;
        this.liveLang = liveLang;
        this.liveCat = liveCat;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getSrcImage() {
        return srcImage;
    }

    /**
     * The YouTube id of the live video.
     */
    public String getLiveId() {
        return liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLiveLang() {
        return liveLang;
    }

    public String getLiveCat() {
        return liveCat;
    }
}
