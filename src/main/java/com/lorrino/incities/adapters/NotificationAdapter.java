/*
 * Shows a list of notifications in a RecyclerView, one inflated row per NotificationModel, and
 * opens a matching screen when a row is tapped. onBindViewHolder hands each model to the holder's
 * setData, which builds the title text from the notification type and count, loads the post image
 * and sets the small type badge. It then applies the read or unread background and hides the image
 * for some post types. A tap marks the model read in the shared list and calls openPost, which
 * picks PageProfileView, PlayerView or DescriptionView from a type string. Several paths cast the
 * Context to MainActivity to read the stored "usrId" preference, so the adapter must be built with
 * that activity.
 */
package com.lorrino.incities.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.model.NotificationModel;
import com.lorrino.incities.others.WPTime;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.text.ParseException;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private Context mContext;
    private List<NotificationModel> mNotificationsList;
    /**
     * One converter shared by all holders; it turns each notification time into display text for
     * the chosen locale.
     */
    private WPTime timeConvert = new WPTime();
    /**
     * Screen density in pixels per dp, read once in the constructor; setSmallIcon multiplies its
     * dp margins by it to get pixels.
     */
    private float scale;

    /**
     * Holds the views of one row; as an inner class it reads the adapter's mContext and scale
     * directly.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        SimpleDraweeView img;
        ImageView small_icon;
        FrameLayout small_icon_background;
        public RelativeLayout notificationLayout;

        NotificationViewHolder(View view) {
            super(view);
            small_icon_background = view.findViewById(R.id.small_icon_background);
            small_icon = view.findViewById(R.id.small_icon);
            title = view.findViewById(R.id.notificationTitle);
            time = view.findViewById(R.id.notificationTime);
            img = view.findViewById(R.id.notificationImg);
            notificationLayout = view.findViewById(R.id.notificationLayout);
        }

        /**
         * Fills the title, image, badge and time for one model. Each notification type sets its
         * own placeholder, text and badge, and any unlisted type falls to default, which shows the
         * plain post title.
         */
        public void setData(NotificationModel notificationModel) {

            // The image request is set before the switch for every type; progressive rendering
            // lets the image appear in stages while it loads.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(notificationModel.getPost_main_img_link()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            img.setImageRequest(imageRequest);
            switch (notificationModel.getNotification_type()) {
                case "liked":
                    img.getHierarchy().setPlaceholderImage(mContext.getDrawable(R.drawable.ic_account_circle), ScalingUtils.ScaleType.FIT_CENTER);
                    // Count is how many events are grouped in this notification. A count of one
                    // gives the single message; more gives "<title> <and> <count-1> <message>", so
                    // a count of 3 puts 2 after the "and" string.
                    if (notificationModel.getCount() == 1) {
                        String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.likenotificationmsg);
                        title.setText(msg);
                    } else {
                        String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.notifyAnd)
                                +" "+ (notificationModel.getCount() - 1) +" "+ mContext.getString(R.string.likenotificationmsg1);
                        title.setText(msg);
                    }
                    setSmallIcon(R.color.red_color, R.drawable.ic_heart_red);
                    break;
                case "comment":
                    img.getHierarchy().setPlaceholderImage(mContext.getDrawable(R.drawable.ic_account_circle), ScalingUtils.ScaleType.FIT_CENTER);
                    if (notificationModel.getCount() == 1) {
                        // Compares the post owner id with the signed-in user's "usrId" read
                        // through MainActivity's prefs; equals is called on the model's id, so
                        // that id must be non-null. The owner gets the comment message, anyone
                        // else gets the message for comments on someone else's post.
                        if (notificationModel.getPostOwnwerId().equals(((MainActivity) mContext).prefs.getString("usrId", null))) {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.commentnotificationmsg);
                            title.setText(msg);
                        } else {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.post_comment_message_other);
                            title.setText(msg);
                        }
                    } else {
                        if (notificationModel.getPostOwnwerId().equals(((MainActivity) mContext).prefs.getString("usrId", null))) {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.notifyAnd) +" "+ (notificationModel.getCount() - 1) +" "+ mContext.getString(R.string.commentnotificationmsg1);
                            title.setText(msg);
                        } else {
                            // For a non-owner the grouped count is not shown; the text is the same
                            // as for a single comment.
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.post_comment_message_other);
                            title.setText(msg);
                        }
                    }
                    setSmallIcon(R.color.light_green, R.drawable.ic_comment);
                    break;
                // Uses the same owner and non-owner split as "comment", with one extra case when
                // there are several comments and the reader is not the owner.
                case "other_post_comment":
                    img.getHierarchy().setPlaceholderImage(mContext.getDrawable(R.drawable.ic_account_circle), ScalingUtils.ScaleType.FIT_CENTER);
                    if (notificationModel.getCount() == 1) {
                        if (notificationModel.getPostOwnwerId().equals(((MainActivity) mContext).prefs.getString("usrId", null))) {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.commentnotificationmsg);
                            title.setText(msg);
                        } else {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.post_comment_message_other);
                            title.setText(msg);
                        }
                    } else {
                        if (notificationModel.getPostOwnwerId().equals(((MainActivity) mContext).prefs.getString("usrId", null))) {
                            String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.notifyAnd) +" "+ (notificationModel.getCount() - 1) +" "+ mContext.getString(R.string.commentnotificationmsg1);
                            title.setText(msg);
                        } else {
                            String msg;
                            // When the signed-in user is the event user, the post title is dropped
                            // and the "you" strings are used around count-1; a count of 4 puts 3
                            // in the middle.
                            if (notificationModel.getEvent_user_uuid().equals(((MainActivity) mContext).prefs.getString("usrId", null)))
                                msg = mContext.getString(R.string.post_comment_message_other_you) +" "+ mContext.getString(R.string.notifyAnd) +" "+ (notificationModel.getCount() - 1) +" "+ mContext.getString(R.string.post_comment_message_other_you1);
                            else
                                msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.post_comment_message_other);
                            title.setText(msg);
                        }
                    }
                    setSmallIcon(R.color.light_green, R.drawable.ic_comment);
                    break;
                case "follow":
                    img.getHierarchy().setPlaceholderImage(mContext.getDrawable(R.drawable.ic_account_circle), ScalingUtils.ScaleType.FIT_CENTER);
                    if (notificationModel.getCount() == 1) {
                        String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.follownotificationmsg);
                        title.setText(msg);
                    } else {
                        String msg = notificationModel.getPost_title() +" "+ mContext.getString(R.string.notifyAnd) +" "+ (notificationModel.getCount() - 1) +" "+ mContext.getString(R.string.follownotificationmsg1);
                        title.setText(msg);
                    }
                    setSmallIcon(R.color.facebook_blue, R.drawable.ic_account_plus_orange);
                    break;
                default:
                    // The badge is shown only when an image link is present. Otherwise both badge
                    // views are set to GONE, which also clears a badge left over from the earlier
                    // type of a recycled row.
                    if (notificationModel.getPost_main_img_link() != null) {
                        setSmallIcon(R.color.dark_grey, R.drawable.ic_bullhorn);
                    } else {
                        small_icon_background.setVisibility(View.GONE);
                        small_icon.setVisibility(View.GONE);
                    }
                    title.setText(notificationModel.getPost_title());
                    break;
            }
            // The time text uses the "locale" preference and falls back to "hi" when it is unset.
            // A ParseException from the converter is only printed, so the TextView keeps whatever
            // text it last held.
            try {
                SharedPreferences preferences = GlobalUtils.getPreference(mContext);
                String lang = preferences.getString("locale", "hi");
                time.setText(timeConvert.convertMiliseconds(notificationModel.getNotification_time(), lang, mContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the circular badge tinted with color and draws icon on it. Both views are made
         * visible first because a recycled row may have hidden them.
         */
        private void setSmallIcon(int color, int icon) {
            small_icon_background.setVisibility(View.VISIBLE);
            small_icon.setVisibility(View.VISIBLE);
            // The margin depends on how many lines the title wraps to, which is only known after
            // layout, so the update is posted to run once the title is measured. At density 2.0,
            // one line gives a top margin of 80 px and a right margin of 84 px; two lines give 86
            // and 84; three or more give 96 and 88.
            title.post(() -> {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) small_icon_background.getLayoutParams();
                if (title.getLineCount() == 1) {
                    params.setMargins(0, (int) (40 * scale), (int) (42 * scale), 0);
                    small_icon_background.setLayoutParams(params);
                } else if (title.getLineCount() == 2) {
                    params.setMargins(0, (int) (43 * scale), (int) (42 * scale), 0);
                    small_icon_background.setLayoutParams(params);
                } else {
                    params.setMargins(0, (int) (48 * scale), (int) (44 * scale), 0);
                    small_icon_background.setLayoutParams(params);
                }
            });
            // MULTIPLY multiplies the circle's pixels by color, tinting the circle while its
            // transparent areas stay transparent.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.circle_bg);
            drawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(color), PorterDuff.Mode.MULTIPLY));
            small_icon_background.setBackground(drawable);
            small_icon.setImageDrawable(mContext.getDrawable(icon));
            // The icon itself is tinted with bg_comments, the same color used for a read row's
            // background.
            small_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.bg_comments));
        }
    }

    /**
     * The caller's list is kept by reference, so later changes to it show once the caller notifies
     * the adapter.
     */
    public NotificationAdapter(Context mContext, List<NotificationModel> notificationsList) {
        this.mContext = mContext;
        this.mNotificationsList = notificationsList;
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_single_layout, viewGroup, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, final int position) {

        // setData runs first; the visibility rules further down override what it set for the image
        // and the badge.
        final NotificationModel notificationModel = mNotificationsList.get(position);
        holder.setData(notificationModel);

        // The listener captures the bound position. A tap marks the model read and repaints the
        // row at once, without waiting for a rebind.
        holder.notificationLayout.setOnClickListener(v -> {
            mNotificationsList.get(position).setRead(true);
            holder.notificationLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_comments));
            // For follow notifications, the read call goes through MainActivity's dataProvider
            // with the user's "usrId" and the type "follow". openPost then gets the notification
            // type as post_type so it routes to the profile. It also gets the event user's uuid as
            // the page id and the post title as the profile name.
            if ("follow".equals(mNotificationsList.get(position).getNotification_type())) {
                ((MainActivity) mContext).dataProvider.setNotificationRead(mContext, ((MainActivity) mContext).prefs,
                        ((MainActivity) mContext).prefs.getString("usrId", null), "follow");
                openPost(mNotificationsList.get(position).getPost_main_img_link(),
                        mNotificationsList.get(position).getEvent_user_uuid(),
                        mNotificationsList.get(position).getNotification_type(),
                        mNotificationsList.get(position).getVideo_id(),
                        mNotificationsList.get(position).getNotification_type(),
                        position,
                        mNotificationsList.get(position).getUser_status(),
                        mNotificationsList.get(position).getPost_title());
            } else {
                // Other types open the post itself, keyed by the model's uuid and post type; the
                // user status and profile name are passed as null.
                openPost(mNotificationsList.get(position).getPost_main_img_link(),
                        mNotificationsList.get(position).getUuid(),
                        mNotificationsList.get(position).getPost_type(),
                        mNotificationsList.get(position).getVideo_id(),
                        mNotificationsList.get(position).getNotification_type(),
                        position,
                        null,
                        null);
            }
        });

        // Unread rows get light_stale_grey and read rows get bg_comments; the state is repainted
        // on every bind because holders are reused.
        if (mNotificationsList.get(position).getRead())
            holder.notificationLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_comments));
        else if (!mNotificationsList.get(position).getRead())
            holder.notificationLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_stale_grey));

        //Hide image if no image
        if (mNotificationsList.get(position).getPost_type().equals("PostTypeLink") &&
                mNotificationsList.get(position).getPost_main_img_link().equals("null")) {
            // Link posts whose image link is the text "null", and all text posts, show no image
            // and no badge; this overrides any badge setData showed.
            holder.img.setVisibility(View.GONE);
            holder.small_icon_background.setVisibility(View.GONE);
            holder.small_icon.setVisibility(View.GONE);
        } else if (mNotificationsList.get(position).getPost_type().equals("PostTypeText")||
                mNotificationsList.get(position).getPost_type().equals("UserPostTypeText")) {
            holder.img.setVisibility(View.GONE);
            holder.small_icon_background.setVisibility(View.GONE);
            holder.small_icon.setVisibility(View.GONE);
        } else {
            // Makes the image visible again for rows recycled from a hidden state; the badge stays
            // as setData left it.
            holder.img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(@NonNull NotificationViewHolder holder) {
        super.onViewRecycled(holder);
        // Reapplies the read or unread background from the model before the holder returns to the
        // pool.
        int position = holder.getAdapterPosition();
        // A holder whose item was removed has no adapter position
        if (position == RecyclerView.NO_POSITION)
            return;
        if (mNotificationsList.get(position).getRead())
            holder.notificationLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_comments));
        else
            holder.notificationLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_stale_grey));
    }

    @Override
    public int getItemCount() {
        return mNotificationsList.size();
    }

    /**
     * Routes by post_type. "follow" goes to PageProfileView, the four video types go to PlayerView
     * with a different "from" value each, and everything else goes to DescriptionView.
     * user_status is sent as the "about_us" extra.
     */
    private void openPost(String thumbnail, final String post_id, String post_type, String video_id, String event, int position
            ,String user_status,String profilename) {
        // post_type is either a real post type or, for follow taps, the notification type
        // "follow". Every branch sends "SharedElementName" as "notification" together with the
        // event string.
        switch (post_type) {
            case "follow":
                Intent pageintent = new Intent(mContext, PageProfileView.class);
                pageintent.putExtra("SharedElementName", "notification");
                pageintent.putExtra("pageId", post_id);
                pageintent.putExtra("about_us", user_status);
                pageintent.putExtra("pageName", profilename);
                pageintent.putExtra("pageImage",thumbnail);
                pageintent.putExtra("event", event);
                mContext.startActivity(pageintent);
                break;
            case "VideoTypePost":
                Intent vitent = new Intent(mContext, PlayerView.class);
                vitent.putExtra("from", "videopost");
                vitent.putExtra("SharedElementName", "notification");
                vitent.putExtra("postId", post_id);
                vitent.putExtra("event", event);
                vitent.putExtra("videoId", video_id);
                mContext.startActivity(vitent);
                break;
            case "UserPostTypeVideo":
                Intent uvinent = new Intent(mContext, PlayerView.class);
                uvinent.putExtra("from", "user");
                uvinent.putExtra("SharedElementName", "notification");
                uvinent.putExtra("postId", post_id);
                uvinent.putExtra("event", event);
                uvinent.putExtra("videoId", video_id);
                mContext.startActivity(uvinent);
                break;
            case "PostTypeVideo":
                Intent pvntent = new Intent(mContext, PlayerView.class);
                pvntent.putExtra("from", "ytvideopost");
                pvntent.putExtra("SharedElementName", "notification");
                pvntent.putExtra("postId", post_id);
                pvntent.putExtra("event", event);
                pvntent.putExtra("videoId", video_id);
                mContext.startActivity(pvntent);
                break;
            case "PostTypeVideoFacebook":
                Intent vvnent = new Intent(mContext, PlayerView.class);
                vvnent.putExtra("from", "post");
                vvnent.putExtra("SharedElementName", "notification");
                vvnent.putExtra("postId", post_id);
                vvnent.putExtra("event", event);
                vvnent.putExtra("videoId", video_id);
                mContext.startActivity(vvnent);
                break;
            default:
                Intent desIntent = new Intent(mContext, DescriptionView.class);

                // The description screen is set up through DragDismissIntentBuilder with a light
                // theme, the primary color, no toolbar, fullscreen on tablets and XXLARGE drag
                // elasticity. build is given desIntent before the extras below are added.
                DragDismissIntentBuilder b = new DragDismissIntentBuilder(mContext)
                        .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                        .setPrimaryColorResource(R.color.colorPrimary)
                        .setShowToolbar(false)
                        .setFullscreenOnTablets(true)
                        .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE);

                b.build(desIntent);
                // Sets "postType" and "from" only for the listed types; any other type reaches
                // DescriptionView with neither extra.
                switch (post_type)
                {
                    case "PostTypeText":
                        desIntent.putExtra("postType","TextType");
                        desIntent.putExtra("from", "post");
                        break;
                    case "UserPostTypeText":
                        desIntent.putExtra("postType","TextType");
                        desIntent.putExtra("from", "user");
                        break;
                    case "PostTypeLink":
                    case "PostTypePhotoSingle":
                    case "PostTypePhotoMultiple":
                        desIntent.putExtra("from", "post");
                        // Link posts and photo posts count as photos only when the thumbnail is
                        // neither null nor the text "null"; otherwise they open as text.
                        if (thumbnail!=null && !thumbnail.equals("null"))
                            desIntent.putExtra("postType","PhotoType");
                        else
                            desIntent.putExtra("postType","TextType");
                        break;
                    case "UserPostTypePhotoSingle":
                    case "UserPostTypePhotoMultiple":
                    case "UserPostTypeGif":
                        desIntent.putExtra("from", "user");
                        desIntent.putExtra("postType","PhotoType");
                        break;
                }
                desIntent.putExtra("event",event);
                desIntent.putExtra("SharedElementName","notification");
                desIntent.putExtra("postId", post_id);
                mContext.startActivity(desIntent);
                break;
        }
    }
}
