package com.lorrino.incities.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.flurry.android.FlurryAgent;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.LoadType;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.others.SharePost;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.items.ListItem;
import com.lorrino.incities.visibility.scroll.ItemsProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>>  implements ItemsProvider, ItemOnClickListenerCommon {

    static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";
    static final String ACTION_UNLIKE_IMAGE_CLICKED = "action_unlike_image_button";
    public List<BaseItem> mListItems = new ArrayList<>();
    static final int VIEW_TYPE_DEFAULT = 1;
    private long mLastClickTime = 0L;
    private DataProvider dataProvider = new DataProvider();
    private boolean isLoadingAdded = false;
    private final int VIEW_TYPE_LOADING = 6;
    private RecyclerView mRecyclerView;
    private int count=0;

    private Context aContext;
    private Object mObject;
    private View progressBarRelative;
    private SharedPreferences mPrefs;

    private HeightWidth heightWidth;

    /**
     * aFragment decides which fragment starts login and profile screens when the context is
     * MainActivity.
     */
    public FeedAdapter(Context aContext, Object aFragment, RecyclerView mRecyclerView, View progressBarRelative) {
        this.aContext = aContext;
        this.mObject = aFragment;
        this.mRecyclerView = mRecyclerView;
        this.progressBarRelative = progressBarRelative;
        mPrefs = aContext.getSharedPreferences(
                aContext.getString(R.string.prefs), Context.MODE_PRIVATE);
        heightWidth = new HeightWidth();
    }


    public class LoadViewHolder extends BaseViewHolder<LoadType> {

        LoadViewHolder(View view) {
            super(view);
        }

        /**
         * Empty because the progress row has no data to bind.
         */
        @Override
        public void onBind(int position, LoadType item) {

        }


    }

    @NonNull
    @Override
    public BaseViewHolder<? extends BaseItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types come from each item's getViewType. Type 6 (the loading footer), type 1 and
        // any other unlisted value fall through to the progress layout.
        switch (viewType) {
            case 0:
                TextViewHolder textViewHolder = new TextViewHolder(LayoutInflater.from(aContext).inflate(R.layout.text_item_feed, parent, false));
                textViewHolder.setOnFeedItemClickListener(this);
                return textViewHolder;
            case 2:
                VideoViewHolder videoViewHolder = new VideoViewHolder(LayoutInflater.from(aContext).inflate(R.layout.video_item_feed, parent, false));
                videoViewHolder.setOnFeedItemClickListener(this);
                return videoViewHolder;
            case 3:
                MultiPhotoViewHolder multiPhotoViewHolder = new MultiPhotoViewHolder(LayoutInflater.from(aContext).inflate(R.layout.multi_photo_item_feed, parent, false));
                multiPhotoViewHolder.setOnFeedItemClickListener(this);
                return multiPhotoViewHolder;
            case 4:
                return new UnifiedNativeAdViewHolder(LayoutInflater.from(aContext).inflate(R.layout.native_ads_item_feed, parent, false));
            case 5:
                return new BannerAdViewHolder(LayoutInflater.from(aContext).inflate(R.layout.banner_ads_item_feed, parent, false));
            case 7:
                // This holder inflates with the parent's context, while every other case uses the
                // adapter's context.
                VideoViewYTHolder videoViewYTHolder=new VideoViewYTHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videoyt_item_view,parent,false));
                videoViewYTHolder.setOnFeedItemClickListener(this);
                return videoViewYTHolder;
            default:
                return new LoadViewHolder(LayoutInflater.from(aContext).inflate(R.layout.progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Footer rows are never bound, since their position may point at a real item whose data
        // does not fit the progress layout.
        if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
            holder.onBind(position, mListItems.get(position));
        }
    }

    /**
     * Removes every item in one range and sends a single removal notice. An empty list sends no
     * notice.
     */
    public void clearList() {
        int size = mListItems.size();
        if (size > 0) {
            mListItems.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder<? extends BaseItem> holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).clear();
        }
        if(holder instanceof VideoViewYTHolder) {
            ((VideoViewYTHolder) holder).clear();
        }
        else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).clear();
        } else if (holder instanceof UnifiedNativeAdViewHolder) {
            ((UnifiedNativeAdViewHolder) holder).clear();
        } else if (holder instanceof BannerAdViewHolder) {
            ((BannerAdViewHolder) holder).clear();
        }
        else if(holder instanceof MultiPhotoViewHolder){
            ((MultiPhotoViewHolder)holder).clear();
        }
        // Applies the stored locale to the context's resources on every recycle, so later
        // getString calls use it. It defaults to language "hi" with country "IN" when no "locale"
        // preference is stored.
        setLocale();
    }

    private void setLocale() {

        Locale myLocale = new Locale(mPrefs.getString("locale", "hi"), "IN");
        Resources res = aContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public ListItem getListItem(int position) {
        ListItem listItem = null;
        // Returns null when no holder is laid out for that position, or when the holder is not a
        // ListItem.
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (vh instanceof ListItem) {
            listItem = (ListItem) vh;
        }
        return listItem;
    }


    /**
     * Only sets the flag; the next layout pass shows the footer on the last position.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }


    /**
     * Appending to a non-empty list only announces the new range. For example, 10 existing items
     * plus 5 gives notifyItemRangeInserted(10, 5). An empty list gets a full refresh instead.
     */
    public void addAll(List<BaseItem> results) {
        if (mListItems.size() > 0) {
            int initialSize = mListItems.size();
            mListItems.addAll(results);
            notifyItemRangeInserted(initialSize, results.size());
        } else {
            mListItems.addAll(results);
            notifyDataSetChanged();
        }
        // The popup shows on the third addAll call in this adapter's life, because count starts at
        // 0 and is checked before it is raised. It only shows when the stored launchCount1 is a
        // multiple of 15 (0, 15, 30, ...), so launch 16 never shows it.
        if((mPrefs.getInt("launchCount1",0)%15)==0){
            if(count==2){
                showInvitePopUp();
            }
        }
        else if(mPrefs.getInt("launchCount1",0)==0){
            if(count==2){
                showInvitePopUp();
            }
        }

        // Counts addAll calls for the invite popup check above. It is never reset, not even by
        // clearList.
        count=count+1;
    }

    private void showInvitePopUp() {
        // Shows only when hosted in MainActivity and the background flag reads false. The send
        // button depends on the MainActivity cast.
        if(aContext instanceof MainActivity && !GlobalUtils.isInBackground) {
            final Dialog aDialog = new Dialog(aContext);
            View view = LayoutInflater.from(aContext).inflate(R.layout.pop_dailog_invite, null);
            aDialog.setContentView(view);
            aDialog.show();
            TextView tv =  view.findViewById(R.id.message);
            tv.setText((aContext.getString(R.string.invitation_popup) + " " + aContext.getString(R.string.cityName1)) + " " + aContext.getString(R.string.invitation_popup1));

          view.findViewById(R.id.close_frame).setOnClickListener(view1 -> {
              Map<String, String> articleParams = new HashMap<String, String>();
              articleParams.put("InvitationNotSent", "Not Sent");
              // Closing without sending records the Flurry event "Invitation_Popup_Not_Sent".
              FlurryAgent.logEvent("Invitation_Popup_Not_Sent", articleParams);
              aDialog.dismiss();
          });

          view.findViewById(R.id.sendInvite).setOnClickListener(view1 -> {
              ((MainActivity) aContext).inviteClick(null);
              aDialog.dismiss();
          });
        }
    }

    private void setOnFollowClickListener(String isFollowed, String pageUuid) {
        dataProvider.followAny(aContext,mPrefs,pageUuid, isFollowed);
    }

    /**
     * Copies the new follow state onto every post of the same page, across all four post types.
     * The whole range is notified once, on the last pass through the loop, so an empty list sends
     * no notice.
     */
    public void updateArrayList(String pageUuid, String fId) {

        for (int i = 0; i < mListItems.size(); i++) {

            if (mListItems.get(i) instanceof MultiPhotoType) {
                MultiPhotoType multiPhotoType = ((MultiPhotoType) mListItems.get(i));
                if (multiPhotoType.getPageUuid().equals(pageUuid)) {
                    multiPhotoType.setIsFollowed(fId);
                    mListItems.set(i, multiPhotoType);
                }
            } else if (mListItems.get(i) instanceof VideoType) {
                VideoType videoType = ((VideoType) mListItems.get(i));
                if (videoType.getPageUuid().equals(pageUuid)) {
                    videoType.setIsFollowed(fId);
                    mListItems.set(i, videoType);
                }
            }
            else if(mListItems.get(i) instanceof VideoTypeYT){
                VideoTypeYT videoType=((VideoTypeYT)mListItems.get(i));
                if(videoType.getPageUuid().equals(pageUuid)){
                    videoType.setIsFollowed(fId);
                    mListItems.set(i,videoType);
                }
            }
            else if (mListItems.get(i) instanceof TextType) {
                TextType textType = ((TextType) mListItems.get(i));
                if (textType.getPageUuid().equals(pageUuid)) {
                    textType.setIsFollowed(fId);
                    mListItems.set(i, textType);
                }
            }

            if (i == mListItems.size() - 1) {
                notifyItemRangeChanged(0, mListItems.size());
            }
        }
    }

    public void removeLoadingFooter() {
        // A full refresh is needed because the last row's view type changes when the flag is
        // cleared.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }


    public void addNewFeed(List<BaseItem> results) {

        // New items go in at the front, and the full refresh that follows rebinds every row. The
        // range notice above it uses the old size as its start, not 0.
        int initialSize = mListItems.size();
        mListItems.addAll(0, results);
        notifyItemRangeInserted(initialSize, results.size());
        notifyDataSetChanged();
    }

    private void copyTextToClipboard(String textToShare, String url) {
        ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the stored invite_url if there is one, otherwise a fixed string resource.
        String finalText = textToShare + "\n" + aContext.getString(R.string.share_message) + "\n" + url +
                "\n\n" + aContext.getString(R.string.post_download_share) + "\n" + (mPrefs.getString("invite_url", null) != null ? mPrefs.getString("invite_url", null) : aContext.getString(R.string.bitly));
        clipboard.setText(finalText);
        showToast(aContext.getString(R.string.copy_to_clipboard));
    }

    @Override
    public int listItemSize() {
        return getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // While the loading flag is set, the last list position renders as the progress row
        // instead of its own item's view type, so that item is not shown until removeLoadingFooter
        // clears the flag. Type 6 is kept for this footer and should not be returned by any item's
        // getViewType.
        return (position == mListItems.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : mListItems.get(position).getViewType();
    }

    @Override
    public void onSharesClick(String _docId, String postType, String post_owner_id) {
        SharePost mPost = new SharePost();
        if (mPrefs != null)
            mPost.sharePost(aContext, _docId, post_owner_id, postType, mPrefs.getString("invite_url", null));
    }

    @Override
    public void onCommentClick(View v, String aDocId_, String postType, String post_owner_id, int position_) {
        // Sends the clicked view's vertical screen position as the start location. The result
        // comes back under request code 301, the code that onActivityResult uses for comment
        // counts.
        Intent intent = new Intent(aContext, CommentsActivity.class);
        final int[] startingLocations = new int[2];
        v.getLocationOnScreen(startingLocations);
        intent.putExtra("arg_drawing_start_location", startingLocations[1]);
        intent.putExtra("postId", aDocId_);
        intent.putExtra("position", position_);
        intent.putExtra("postType", postType);
        intent.putExtra("post_owner_id", post_owner_id);
        ((Activity) aContext).startActivityForResult(intent, 301);
    }

    @Override
    public void sendForLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(Html.fromHtml("<font color='#808080'>" + aContext.getString(R.string.loginPopUpMsg) + "</font>"))
                .setPositiveButton(aContext.getString(R.string.loginpopupmsg), (dialog, id) -> {
                    Intent intentLogin = new Intent(aContext, LoginActivity.class);
                    intentLogin.putExtra("Finish", "finish");
                    // When hosted in MainActivity, login is started from the fragment so that the
                    // fragment gets the 101 result. A fragment that is not one of the three listed
                    // types starts nothing.
                    if (aContext instanceof MainActivity) {
                        if (mObject instanceof HomeNavF) {
                            ((HomeNavF) mObject).startActivityForResult(intentLogin, 101);
                        } else if (mObject instanceof VideosNavF) {
                            ((VideosNavF) mObject).startActivityForResult(intentLogin, 101);
                        } else if (mObject instanceof ProfileTabsFrag) {
                            ((ProfileTabsFrag) mObject).startActivityForResult(intentLogin, 101);
                        }
                    } else if (aContext instanceof PageProfileView) {
                        ((PageProfileView) aContext).startActivityForResult(intentLogin, 101);
                    } else if (aContext instanceof DescriptionView) {
                        ((DescriptionView) aContext).startActivityForResult(intentLogin, 101);
                    }

                })
                .setNegativeButton(aContext.getString(R.string.updatebtnlater), (dialog, id) -> {

                }).show();
    }

    @Override
    public void checkProfileCompletion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(Html.fromHtml("<font color='#808080'>" + aContext.getString(R.string.profileImcomplete) + "</font>"))
                .setPositiveButton(aContext.getString(R.string.completeprofile), (dialog, id) -> {
                    Intent intentProfile = new Intent(aContext, SetupProfile.class);
                    intentProfile.putExtra("Finish", "finish");
                    // Routes the same way as sendForLogin: from the fragment in MainActivity,
                    // otherwise from the hosting activity, always with request code 101.
                    if (aContext instanceof MainActivity) {
                        if (mObject instanceof HomeNavF) {
                            ((HomeNavF) mObject).startActivityForResult(intentProfile, 101);
                        } else if (mObject instanceof VideosNavF) {
                            ((VideosNavF) mObject).startActivityForResult(intentProfile, 101);
                        } else if (mObject instanceof ProfileTabsFrag) {
                            ((ProfileTabsFrag) mObject).startActivityForResult(intentProfile, 101);
                        }
                    } else if (aContext instanceof PageProfileView) {
                        ((PageProfileView) aContext).startActivityForResult(intentProfile, 101);
                    } else if (aContext instanceof DescriptionView) {
                        ((DescriptionView) aContext).startActivityForResult(intentProfile, 101);
                    }

                })
                .setNegativeButton(aContext.getString(R.string.updatebtnlater), (dialog, id) -> {
                }).show();
    }

    @Override
    public void onScreenFlagOn() {
        // Only MainActivity and PageProfileView hosts get the keep-screen-on flag. Other hosts are
        // left unchanged, and onScreenFlagOff matches this.
        if(aContext instanceof MainActivity) {
            ((MainActivity) aContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else if(aContext instanceof PageProfileView){
            ((PageProfileView) aContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onScreenFlagOff() {
        if(aContext instanceof MainActivity) {
            ((MainActivity) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else if(aContext instanceof PageProfileView){
            ((PageProfileView) aContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void flurryLogEvent(String eventName, String key, String value) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put(key, value);
        FlurryAgent.logEvent(eventName, articleParams);
    }

    private void showToast(String toastMessage) {
        Toast.makeText(aContext, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Assumes the context is a PageProfileView; any other host throws ClassCastException.
     */
    private void updateFollow(String pageuuid, String uuid, String isfollowed) {
        ((PageProfileView) aContext).updateFollow(pageuuid, uuid, isfollowed);
    }

    /**
     * Handles results for 102 (like state from a detail screen), 201 (follow state) and 301 (new
     * comments, started by onCommentClick). A missing "position" extra reads as 0, not -1, so only
     * an explicit -1 skips the update.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (data != null) {
                Bundle arg = data.getExtras();
                if(arg!=null) {
                    try {
                            if (arg.getInt("position") != -1) {
                                // Any PostType other than "PhotoType" is read as a TextType. The
                                // item at that position is replaced by the object returned in the
                                // result, not edited in place.
                                if (arg.getString("PostType").equals("PhotoType")) {
                                    MultiPhotoType multiPhotoType = arg.getParcelable("Items");
                                    if (arg.getBoolean("isLiked")) {
                                        multiPhotoType.setPostLike(arg.getInt("likeCount"));
                                        multiPhotoType.setIsLiked("LIKES_POST");
                                        mListItems.set(arg.getInt("position"), multiPhotoType);
                                        notifyItemChanged(arg.getInt("position"));

                                    } else {
                                        multiPhotoType.setPostLike(arg.getInt("likeCount"));
                                        // An unliked post stores the literal string "null" rather
                                        // than a null reference.
                                        multiPhotoType.setIsLiked("null");
                                        mListItems.set(arg.getInt("position"), multiPhotoType);
                                        notifyItemChanged(arg.getInt("position"));
                                    }
                                } else {
                                    TextType textType = arg.getParcelable("Items");
                                    if (arg.getBoolean("isLiked")) {
                                        textType.setPostLike(arg.getInt("likeCount"));
                                        textType.setIsLiked("LIKES_POST");
                                        mListItems.set(arg.getInt("position"), textType);
                                        notifyItemChanged(arg.getInt("position"));

                                    } else {
                                        textType.setPostLike(arg.getInt("likeCount"));
                                        textType.setIsLiked("null");
                                        mListItems.set(arg.getInt("position"), textType);
                                        notifyItemChanged(arg.getInt("position"));
                                    }
                                }

                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 201) {
                if (data != null) {
                    Bundle arg = data.getExtras();
                    if (arg != null) {
                    try {
                            if (arg.getInt("position") != -1) {
                                if (mListItems.get(arg.getInt("position")) instanceof MultiPhotoType) {
                                    MultiPhotoType items = (MultiPhotoType) mListItems.get(arg.getInt("position"));
                                    // Only acts when the returned state differs from the stored
                                    // one. It then spreads the change to every other post of the
                                    // same page through updateArrayList.
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof TextType){
                                    TextType items = (TextType) mListItems.get(arg.getInt("position"));
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof VideoType){
                                    VideoType items = (VideoType) mListItems.get(arg.getInt("position"));
                                    if (!items.getIsFollowed().equals(arg.getString("isFollowed"))) {
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(), arg.getString("isFollowed"));
                                    }
                                }
                                else if(mListItems.get(arg.getInt("position")) instanceof VideoTypeYT){
                                    VideoTypeYT items=(VideoTypeYT) mListItems.get(arg.getInt("position"));
                                    if(!items.getIsFollowed().equals(arg.getString("isFollowed"))){
                                        items.setIsFollowed(arg.getString("isFollowed"));
                                        mListItems.set(arg.getInt("position"), items);
                                        notifyItemChanged(arg.getInt("position"));
                                        updateArrayList(items.getPageUuid(),arg.getString("isFollowed"));
                                    }
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 301) {
            if (data != null) {
                Bundle arg = data.getExtras();
                if(arg!=null) {
                    if (arg.getInt("position") != -1) {
                        // A counter of 0, or no counter at all, leaves the count alone. Otherwise
                        // the counter is added to the stored count; for example, 12 comments plus
                        // a counter of 3 gives 15. Unlike the other two branches, this one has no
                        // try/catch.
                        if (arg.getInt("counter", 0) != 0) {
                            if (mListItems.get(arg.getInt("position")) instanceof MultiPhotoType) {
                                MultiPhotoType multiPhotoType = ((MultiPhotoType) mListItems.get(arg.getInt("position")));
                                multiPhotoType.setPostComment(multiPhotoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), multiPhotoType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof TextType) {
                                TextType textType = ((TextType) mListItems.get(arg.getInt("position")));
                                textType.setPostComment(textType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), textType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof VideoType) {
                                VideoType videoType = ((VideoType) mListItems.get(arg.getInt("position")));
                                videoType.setPostComment(videoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), videoType);
                                notifyItemChanged(arg.getInt("position"));
                            } else if (mListItems.get(arg.getInt("position")) instanceof VideoTypeYT) {
                                VideoTypeYT videoType = ((VideoTypeYT) mListItems.get(arg.getInt("position")));
                                videoType.setPostComment(videoType.getPostComment() + arg.getInt("counter"));
                                mListItems.set(arg.getInt("position"), videoType);
                                notifyItemChanged(arg.getInt("position"));

                            }

                        }
                    }
                }
            }
        }

    }
}
