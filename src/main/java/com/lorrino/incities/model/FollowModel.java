package com.lorrino.incities.model;

/**
 * One row of a followers or following list. The list's reader asks for the id, picture and
 * relation under shorter names than the ones they are stored with, so each getter returns what
 * its differently named setter stored: setUsrUuid/getUuid, setProfileImage/getImage,
 * setFollowRelation/getRelation.
 */
public class FollowModel {

    private String usrUuid, profileImage, aboutUs, followRelation, name, userName;

    public String getUuid() {
        return usrUuid;
    }

    public void setUsrUuid(String usrUuid) {
        this.usrUuid = usrUuid;
    }

    public String getImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    /**
     * "FOLLOWS" when the reader follows this profile.
     */
    public String getRelation() {
        return followRelation;
    }

    public void setFollowRelation(String followRelation) {
        this.followRelation = followRelation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
