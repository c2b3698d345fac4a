/*
 * recordPreLayoutInformation tags a change that carries a like payload with a LikeHolderInfo, and
 * animateChange turns that tag into one AnimatorSet built from the photo and button animations.
 * Each running set is kept in likeAnimations under its holder until it ends, so endAnimation,
 * endAnimations and isRunning treat likes like the default animations. Changes without a like
 * payload, or rows lacking the needed views, go to DefaultItemAnimator untouched.
 */
package com.lorrino.incities.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item animator of the feed lists. Besides the default moves and fades it plays the like
 * animations that FeedAdapter asks for with its change payloads: "action_like_image_button" (a
 * double tap on the picture) pops the big heart over the picture and bounces the like button,
 * "action_like_button_button" bounces the like button. The row is rebound first, so the button
 * already shows its new heart when it bounces. A change with a payload keeps its row (as in
 * DefaultItemAnimator), so the animation plays on the views the user touched.
 */
public class FeedItemAnimator extends DefaultItemAnimator {

    private static final String ACTION_LIKE_IMAGE = "action_like_image_button";
    private static final String ACTION_LIKE_BUTTON = "action_like_button_button";

    /**
     * At most one like set per holder; its end listener removes the entry, and isRunning stays
     * true while any is left.
     */
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<>();

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder,
                                                     int changeFlags, @NonNull List<Object> payloads) {
        // Only a plain change qualifies: the flags must equal FLAG_CHANGED alone, and the first
        // like payload found wins.
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (ACTION_LIKE_IMAGE.equals(payload) || ACTION_LIKE_BUTTON.equals(payload))
                    return new LikeHolderInfo((String) payload).setFrom(viewHolder);
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        // A payload change reuses the same holder, so old and new are one; the animated views come
        // from BaseViewHolder.
        if (oldHolder == newHolder && preInfo instanceof LikeHolderInfo && newHolder instanceof BaseViewHolder) {
            BaseViewHolder<?> holder = (BaseViewHolder<?>) newHolder;
            // A like still playing on this row ends first, so it gives its views back.
            cancelLikeAnimation(newHolder);
            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            // The big heart plays only for the picture action and only when both its views exist;
            // the button bounces for either action whenever btnLike exists.
            if (ACTION_LIKE_IMAGE.equals(((LikeHolderInfo) preInfo).action) && holder.vBgLike != null && holder.ivLike != null)
                builder = set.play(photoLikeAnimation(holder.vBgLike, holder.ivLike));
            if (holder.btnLike != null) {
                Animator bounce = likeButtonAnimation(holder.btnLike);
                if (builder == null)
                    builder = set.play(bounce);
                else
                    builder.with(bounce);
            }
            // With neither view present builder stays null and the default change animation runs
            // instead.
            if (builder != null) {
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        likeAnimations.remove(newHolder);
                        // Reports this holder done; dispatchAnimationsFinished follows only once
                        // isRunning is false, and the entry was removed first so this set no
                        // longer counts.
                        dispatchAnimationFinished(newHolder);
                        if (!isRunning())
                            dispatchAnimationsFinished();
                    }
                });
                likeAnimations.put(newHolder, set);
                set.start();
                // The set is already started, so false tells RecyclerView no runPendingAnimations
                // pass is needed for it.
                return false;
            }
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    /**
     * The circle grows and fades while the heart pops up and shrinks away; both get their
     * visibility back at the end.
     */
    private Animator photoLikeAnimation(View background, View heart) {
        // The visibilities are saved so the end listener can give the views back as the row had
        // them.
        int backgroundVisibility = background.getVisibility();
        int heartVisibility = heart.getVisibility();
        background.setVisibility(View.VISIBLE);
        heart.setVisibility(View.VISIBLE);
        // Start values are set before the set runs, so no frame shows the views at full size.
        background.setScaleX(0.1f);
        background.setScaleY(0.1f);
        background.setAlpha(1f);
        heart.setScaleX(0.1f);
        heart.setScaleY(0.1f);

        ObjectAnimator bgScaleY = ObjectAnimator.ofFloat(background, View.SCALE_Y, 0.1f, 1f);
        ObjectAnimator bgScaleX = ObjectAnimator.ofFloat(background, View.SCALE_X, 0.1f, 1f);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(background, View.ALPHA, 1f, 0f);
        bgScaleY.setDuration(200);
        bgScaleX.setDuration(200);
        bgAlpha.setDuration(200);
        // The circle grows over 0 to 200 ms and fades over 150 to 350 ms.
        bgAlpha.setStartDelay(150);
        bgScaleY.setInterpolator(new DecelerateInterpolator());
        bgScaleX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator heartUpY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.1f, 1f);
        ObjectAnimator heartUpX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.1f, 1f);
        heartUpY.setDuration(300);
        heartUpX.setDuration(300);
        heartUpY.setInterpolator(new OvershootInterpolator(4f));
        heartUpX.setInterpolator(new OvershootInterpolator(4f));
        ObjectAnimator heartDownY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1f, 0f);
        ObjectAnimator heartDownX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 1f, 0f);
        heartDownY.setDuration(300);
        heartDownX.setDuration(300);
        heartDownY.setInterpolator(new AccelerateInterpolator());
        heartDownX.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(bgScaleY, bgScaleX, bgAlpha, heartUpY, heartUpX);
        // The heart pops for 300 ms and then shrinks for 300 ms, so the whole animation lasts 600
        // ms.
        set.play(heartDownY).with(heartDownX).after(heartUpY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                background.setVisibility(backgroundVisibility);
                heart.setVisibility(heartVisibility);
                background.setScaleX(1f);
                background.setScaleY(1f);
                background.setAlpha(1f);
                heart.setScaleX(1f);
                heart.setScaleY(1f);
            }
        });
        return set;
    }

    /**
     * A quick squeeze and an overshooting bounce back.
     */
    private Animator likeButtonAnimation(View button) {
        ObjectAnimator downX = ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, 0.6f);
        ObjectAnimator downY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 1f, 0.6f);
        downX.setDuration(100);
        downY.setDuration(100);
        ObjectAnimator upX = ObjectAnimator.ofFloat(button, View.SCALE_X, 0.6f, 1f);
        ObjectAnimator upY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 0.6f, 1f);
        upX.setDuration(300);
        upY.setDuration(300);
        upX.setInterpolator(new OvershootInterpolator(4f));
        upY.setInterpolator(new OvershootInterpolator(4f));
        AnimatorSet set = new AnimatorSet();
        set.play(downX).with(downY);
        // 100 ms down to 60% and 300 ms back, 400 ms in total.
        set.play(upX).with(upY).after(downX);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                button.setScaleX(1f);
                button.setScaleY(1f);
            }
        });
        return set;
    }

    private void cancelLikeAnimation(RecyclerView.ViewHolder holder) {
        AnimatorSet running = likeAnimations.get(holder);
        // end() jumps to the final values and still runs the end listeners, so the views are
        // restored and the finish is reported.
        if (running != null)
            running.end();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        cancelLikeAnimation(item);
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // A copy is iterated because each end() removes its own entry from likeAnimations.
        for (AnimatorSet set : new HashMap<>(likeAnimations).values())
            set.end();
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // Like sets run outside the default animator's lists, so they are counted here as well.
        return super.isRunning() || !likeAnimations.isEmpty();
    }

    private static class LikeHolderInfo extends ItemHolderInfo {
        /**
         * The payload that chose this animation, one of the two like actions.
         */
        final String action;

        LikeHolderInfo(String action) {
            this.action = action;
        }
    }
}
