package com.lorrino.incities.interfaces;

import android.view.View;

import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.TextType;

/**
 * Clicks on a feed card that its holder hands to the screen or adapter showing the card.
 */
public interface ItemOnClickListenerCommon {

    void onFeedPhotoClick(View v, MultiPhotoType item, int position);

    void onFeedTitleClick(View v, TextType item, int position);

    void onPhotoReadMoreClicked(MultiPhotoType item);

    void onTextReadMoreClicked(TextType item);

    void onFeedPageHeaderPhotoClicked(View v, MultiPhotoType item, int position);

    void onFeedPageHeaderTextClicked(View v, TextType item, int position);

    /**
     * @param link  the link to share
     * @param app   "whatsapp", "facebook" or another target
     * @param title the post's title
     */
    void onSharesClick(String link, String app, String title);

    void onCommentClick(View v, String postId, String postType, String postOwnerId, int position);

    void sendForLogin();

    void checkProfileCompletion();

    void onScreenFlagOn();

    void onScreenFlagOff();
}
