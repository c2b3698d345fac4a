/*
 * Plays one video post with ExoPlayer and shows its page header, counters, share, like and comment
 * controls around it. onCreate reads the "from" extra to choose a path: play a URI taken straight
 * from the intent, ask DataProvider to resolve the video and the post, or run as a bare
 * full-screen player that resumes at a given position. The public methods initializeView,
 * initializeFPlayer, onSuccess and onNetworkError take the loaded post data and results, and
 * dataProvider is handed this activity for that purpose. The fields player, playedUri,
 * isFullscreen and isErrorOcurred are shared across the click handlers and lifecycle methods.
 * onStop pauses playback, onResume resumes it or rebuilds the player after an error, onDestroy
 * releases it, and back presses leave fullscreen first or return the playback position to the
 * caller.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.others.IntConverter;
import com.lorrino.incities.others.SharePost;
import com.lorrino.incities.others.WPTime;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.utils.DownloadTask;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
        -> DESCRIPTION : Exo player is used as thirdparty library to play videos
*/


public class PlayerView extends AppCompatActivity {
    /**
     * Tapping this view or pageProfile opens the page profile through onHeaderClicked, but only
     * after initializeView has set the listeners.
     */
    @BindView(R.id.titleClick)
    View titleClicked;
    @BindView(R.id.pageProfile)
    View pageProfile;
    @BindView(R.id.feed3Dots)
    View feed3Dots;
    @BindView(R.id.follow)
    View btnFollow;
    /**
     * Spinner that the player listener shows during STATE_BUFFERING and hides on STATE_READY or
     * STATE_IDLE.
     */
    @BindView(R.id.moreprogress)
    ProgressBar mProgressBar;
    @BindView(R.id.exo_volume_icon)
    ImageView exo_volumne_icon;
    /**
     * Download icon inside linearDownload. The row is visible only for the "user" source and the
     * default branch of onCreate's switch.
     */
    @BindView(R.id.download)
    ImageView download;
    @BindView(R.id.linearDownload)
    LinearLayout linearDownload;
    @BindView(R.id.spaceDownload)
    Space spaceDownload;
    @BindView(R.id.exo_fullscreen_button)
    FrameLayout exo_fullscreen_button;
    @BindView(R.id.exo_fullscreen_icon)
    ImageView exo_fullscreen_icon;
    @BindView(R.id.exo_volume_button)
    FrameLayout volume_button;
    @BindView(R.id.sourceImage)
    SimpleDraweeView sourceImage;
    @BindView(R.id.sourceTitle)
    TextView sourceTitle;
    /**
     * Bound to the postTime id, but initializeView fills it with the page's "about" text and hides
     * it when that text is a placeholder.
     */
    @BindView(R.id.postTime)
    TextView aboutPage;
    @BindView(R.id.btnComments)
    LinearLayout btnComments;
    @BindView(R.id.feedTitle)
    TextView feedTitle;
    @BindView(R.id.feedDescription)
    TextView feedDescription;
    @BindView(R.id.tsCommentsCounter)
    TextView tsCommentsCounter;
    @BindView(R.id.tsLikesCounter)
    TextView tsLikesCounter;
    @BindView(R.id.tsViewsCounter)
    TextView tsViewsCounter;
    @BindView(R.id.btnShareW)
    View btnShareW;
    @BindView(R.id.btnShareF)
    View btnShareF;
    /**
     * The ExoPlayer view. Its layout params are switched in place between match_parent height for
     * fullscreen and 250 dp for the normal layout.
     */
    @BindView(R.id.exoview_view)
    com.google.android.exoplayer2.ui.PlayerView mExoplayerView;
    @BindView(R.id.tsTimeStamp)
    TextView tsTimeStamp;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.btnComment)
    ImageView btnComment;
    /**
     * Overlay shown while a share link is being built. It is dimmed and made clickable so that it
     * absorbs taps during that time.
     */
    @BindView(R.id.progressBarRelative)
    RelativeLayout progressBarlayout;
    /**
     * Made visible by onNetworkError. The refresh button below it restarts the activity.
     */
    @BindView(R.id.error_message_notify)
    View errorView;
    @BindView(R.id.refresh)
    Button btnRefersh;
    @BindView(R.id.isUserVerified)
    ImageView isUserVerified;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.player_view)
    RelativeLayout playerView;
    private Unbinder unbinder;
    private DataProvider dataProvider = new DataProvider();
    /**
     * Created anew by every initializeFPlayer call and released only in onDestroy. It stays null
     * until some path calls initializeFPlayer.
     */
    private SimpleExoPlayer player;
    private SharedPreferences mPrefs;
    /**
     * Id, type and notifyId hold the last downloadClicked arguments so the permission callback can
     * repeat the download once storage access is granted.
     */
    private String Id, type;
    private int notifyId;
    private DownloadTask downloadTask;
    /**
     * Mute state flipped by the volume button and reflected in its icon.
     */
    private boolean checkMute = false;
    /**
     * Local like state, seeded from the VideoType in initializeView and flipped on each like tap
     * before the server update is sent.
     */
    private boolean getIsLiked;
    private int likeCount;
    private IntConverter intConverter = new IntConverter();
    /**
     * Tracks the in-place fullscreen toggle. It is not used when the activity itself was launched
     * with "from" set to "fullscreen".
     */
    private boolean isFullscreen = false;
    /**
     * Set by onPlayerError for any non-renderer error. The next onResume clears it and rebuilds
     * the player from playedUri.
     */
    private boolean isErrorOcurred = false;
    /**
     * What the player was last given to play, from the intent or from the loaded post.
     */
    private Uri playedUri;
    /**
     * Debounce timestamp shared by both share buttons. For example, a tap at 10000 ms followed by
     * another at 11500 ms gives a gap of 1500, which is under 2000, so the second tap is ignored,
     * even on the other button.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_view);
        // Clears the translucent flag and draws the system bar background so the status bar can be
        // painted solid black behind the player.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // Binding must come before any @BindView field is used, which starts on the next line.
        unbinder = ButterKnife.bind(this);
        btnComment.setColorFilter(ContextCompat.getColor(this, R.color.bg_comments));
        download.setColorFilter(ContextCompat.getColor(this, R.color.bg_comments));

        // Five source values take the post path and "fullscreen" takes the player-only path. Any
        // other value, or no value, skips both, so no player is created here. mPrefs is assigned
        // only on the post path.
        if ("user".equals(getIntent().getStringExtra("from")) || "videopost".equals(getIntent().getStringExtra("from")) || "post".equals(getIntent().getStringExtra("from")) || "userSharedPost".equals(getIntent().getStringExtra("from")) || "ytvideopost".equals(getIntent().getStringExtra("from"))) {
            mPrefs = GlobalUtils.getPreference(this);
            // Unless the video was opened from a description, this open counts as reading a
            // notification. The stored notifyCount is decremented only while it is above zero, so
            // it never goes negative, and the post is marked read.
            if(!"video_description".equals(getIntent().getStringExtra("videoClicked"))) {
                if(mPrefs.getInt("notifyCount", 0) > 0) {
                    SharedPreferences.Editor editor = GlobalUtils.getPreferenceEditor(this);
                    editor.putInt("notifyCount", (mPrefs.getInt("notifyCount", 0) - 1));
                    editor.apply();
                }

                // The event reported as read defaults to POST_NOTIFICATION unless the intent
                // carries an "event" extra.
                String event = "POST_NOTIFICATION";
                if(getIntent().getStringExtra("event") != null){
                    if (!getIntent().getStringExtra("event").equals(null)) {
                        event = getIntent().getStringExtra("event");
                    }
                }
                dataProvider.setNotificationRead(this, mPrefs, getIntent().getStringExtra("postId"), event);

                GeneralConstants.initializeFlurry(this);
            }
            progressBarlayout.setBackgroundColor(Color.BLACK);
            btnFollow.setVisibility(View.GONE);
            feed3Dots.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Retry restarts this activity with only the from, postId and videoId extras and then
            // finishes the current one. The whole onCreate flow, including the data requests, runs
            // again.
            btnRefersh.setOnClickListener( v -> {
                Intent intent = new Intent(this, PlayerView.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("postId", getIntent().getStringExtra("postId"));
                intent.putExtra("videoId", getIntent().getStringExtra("videoId"));
                startActivity(intent);
                this.finish();
            });
            // "from" cannot be null here, because the outer test matched one of five literal
            // values.
            switch (getIntent().getStringExtra("from")) {
                case "videopost":
                    // For videopost the videoId extra is itself the playable URI. Downloads are
                    // hidden.
                    initializeFPlayer(Uri.parse(getIntent().getStringExtra("videoId")), 0);
                    linearDownload.setVisibility(View.GONE);
                    spaceDownload.setVisibility(View.GONE);
                    break;
                case "user":

                    // The notification id is the current time in milliseconds cast to int, so the
                    // high bits are dropped. It is fixed when the activity is created, so repeated
                    // download taps reuse the same id.
                    int id =(int) System.currentTimeMillis();
                    initializeFPlayer(Uri.parse(getIntent().getStringExtra("videoId")), 0);
                    linearDownload.setVisibility(View.VISIBLE);
                    spaceDownload.setVisibility(View.VISIBLE);

                    linearDownload.setOnClickListener(v -> downloadClicked(this, getIntent().getStringExtra("videoId"), "video", id));
                    break;
                case "post":
                    linearDownload.setVisibility(View.GONE);
                    spaceDownload.setVisibility(View.GONE);
                    // For post and ytvideopost no player is built here. The video must come from
                    // the DataProvider request before anything plays.
                    dataProvider.getFacebookVideo(this, null, getIntent().getStringExtra("videoId"), mPrefs);
                    break;
                case "ytvideopost":
                    linearDownload.setVisibility(View.GONE);
                    spaceDownload.setVisibility(View.GONE);
                    dataProvider.getYoutubeVideo(this, null, getIntent().getStringExtra("videoId"), mPrefs);
                    break;
                // Reached for "userSharedPost". The download row is shown, but the player and the
                // download listener are set later in initializeView.
                default:
                    linearDownload.setVisibility(View.VISIBLE);
                    spaceDownload.setVisibility(View.VISIBLE);
                    break;
            }

            // Post details are requested for four sources under only two labels: userSharedPost
            // and user send "user", ytvideopost and post send "post", and videopost passes its own
            // value.
            if( ("userSharedPost".equals(getIntent().getStringExtra("from"))) || ("user".equals(getIntent().getStringExtra("from"))) ){
                dataProvider.postDetails(this, getIntent().getStringExtra("postId"), "PostTypeVideo", "user", mPrefs);
            } else if ( ("ytvideopost".equals(getIntent().getStringExtra("from"))) || ("post".equals(getIntent().getStringExtra("from"))) ) {
                dataProvider.postDetails(this, getIntent().getStringExtra("postId"), "PostTypeVideo", "post", mPrefs);
            }else if("videopost".equals(getIntent().getStringExtra("from"))){
                dataProvider.postDetails(this, getIntent().getStringExtra("postId"), "PostTypeVideo", getIntent().getStringExtra("from"), mPrefs);
            }
        } else if("fullscreen".equals(getIntent().getStringExtra("from"))){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The existing params object is changed in place, so the new sizes take effect on the
            // next layout pass without a setLayoutParams call.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExoplayerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cardView.setVisibility(View.VISIBLE);
            findViewById(R.id.header).setVisibility(View.GONE);
            findViewById(R.id.titleView).setVisibility(View.GONE);
            findViewById(R.id.card_bottom_view).setVisibility(View.GONE);
            if("landscape".equals(getIntent().getStringExtra("orientation"))){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            initializeFPlayer(Uri.parse(getIntent().getStringExtra("videoId")), getIntent().getLongExtra("resumePosition", 0));
            exo_fullscreen_icon.setImageResource(R.drawable.ic_fullscreen_exit);
        }

        // In full-screen launch mode this button behaves as back, which returns the playback
        // position to the caller. Otherwise it toggles fullscreen within this activity and also
        // switches the orientation.
        exo_fullscreen_button.setOnClickListener(v->{
            if("fullscreen".equals(getIntent().getStringExtra("from"))){
                onBackPressed();
            } else {
                if (!isFullscreen) {
                    isFullscreen = true;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExoplayerView.getLayoutParams();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    exo_fullscreen_icon.setImageResource(R.drawable.ic_fullscreen_exit);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    findViewById(R.id.header).setVisibility(View.GONE);
                    findViewById(R.id.titleView).setVisibility(View.GONE);
                    findViewById(R.id.card_bottom_view).setVisibility(View.GONE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isFullscreen = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExoplayerView.getLayoutParams();

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The normal height is 250 dp converted to pixels with truncation. For
                    // example, density 2.0 gives 500 px, and density 2.625 gives 656 px from
                    // 656.25.
                    final float scale = v.getResources().getDisplayMetrics().density;
                    int pixels = (int) (250 * scale);
                    params.height = pixels;
                    exo_fullscreen_icon.setImageResource(R.drawable.ic_fullscreen);

                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    findViewById(R.id.titleView).setVisibility(View.VISIBLE);
                    findViewById(R.id.card_bottom_view).setVisibility(View.VISIBLE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Toggles mute. This relies on player having already been created by initializeFPlayer.
        volume_button.setOnClickListener(v->{
            if (!checkMute) {
                checkMute = true;
                player.setVolume(0);
                exo_volumne_icon.setImageResource(checkMute ? R.drawable.volume_off : R.drawable.volume_on);
            } else {
                checkMute = false;
                player.setVolume(100);
                exo_volumne_icon.setImageResource(checkMute ? R.drawable.volume_off : R.drawable.volume_on);
            }

        });
    }

    /*
      -> DESCRIPTION : to download the videos
*/
    public void downloadClicked(Object object, String videoId, String type, int id){
        // The arguments are stored first so onRequestPermissionsResult can replay this call. On
        // API 23 and later without storage permission, it asks for it under request code 121 and
        // returns without downloading. Otherwise a DownloadTask is started with the intent's
        // postId and kept in downloadTask, so shareCancel can cancel it.
        Id = videoId;
        this.type = type;
        notifyId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);

            } else {
                if (getIntent() != null) {
                    downloadTask = new DownloadTask(this, videoId, type, id, object, getIntent().getStringExtra("postId"));
                    downloadTask.execute();
                }
            }
        } else {
            if (getIntent() != null) {
                downloadTask = new DownloadTask(this, videoId, type, id, object, getIntent().getStringExtra("postId"));
                downloadTask.execute();
            }
        }
    }

    /**
     * Fills the post UI from a loaded VideoType and attaches every interaction to it. It reads
     * mPrefs, so it depends on onCreate's post path having assigned it.
     */
    public void initializeView(VideoType videoType) {

        String invitationLink = mPrefs.getString("share_protocol", null) != null ? mPrefs.getString("share_protocol", null) : "http://";
        String shareUrl = invitationLink + getString(R.string.web_domain) + "share/" + videoType.getPostUuid().replaceAll("\"","") + "/" + videoType.getPostType() + "?value=" + videoType.getVideoId().replace("?alt=", "alt=");
        if (feedTitle != null) {
            // A long press copies share text to the clipboard. A title equal to "null",
            // "undefined", "" or " " is replaced by the page name, and a description with the same
            // values is replaced by post_meta_description. Returning false leaves the long click
            // unconsumed.
            feedTitle.setOnLongClickListener(v -> {
                if (!videoType.getPostTitle().equals("null") && !videoType.getPostTitle().equals("undefined") && !videoType.getPostTitle().equals("") && !videoType.getPostTitle().equals(" ")) {
                    if (!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals("")){
                        onShareClicked(videoType.getPostTitle(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "copy");
                    } else {
                        onShareClicked(videoType.getPostTitle(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "copy");
                    }
                } else {
                    if (!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals("")){
                        onShareClicked(videoType.getPageName(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "copy");
                    } else {
                        onShareClicked(videoType.getPageName(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "copy");
                    }
                }

                return false;
            });
        }

        // One post id and one viewer id are appended together, so the two ViewUpdater lists grow
        // in step. The viewer is usrId when signed in, otherwise device_id.
        ViewUpdater.postId.add(videoType.getPostUuid());
        if(mPrefs.getString("usrId", null) != null) {
            ViewUpdater.uuid.add(mPrefs.getString("usrId", null));
        } else {
            ViewUpdater.uuid.add(mPrefs.getString("device_id", null));
        }

        if (feedDescription != null) {
            // Same copy-on-long-press behaviour and the same fallbacks as the title.
            feedDescription.setOnLongClickListener(v -> {
                if (!videoType.getPostTitle().equals("null") && !videoType.getPostTitle().equals("undefined") && !videoType.getPostTitle().equals("") && !videoType.getPostTitle().equals(" ")) {
                    if (!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals("")){
                        onShareClicked(videoType.getPostTitle(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "copy");
                    } else {
                        onShareClicked(videoType.getPostTitle(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "copy");
                    }
                } else {
                    if (!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals("")){
                        onShareClicked(videoType.getPageName(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "copy");
                    } else {
                        onShareClicked(videoType.getPageName(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "copy");
                    }
                }
                return false;
            });
        }

        // A shared user video is started here because onCreate's default branch created no player
        // for "userSharedPost". The download listener is set at the same time, using a time-based
        // id as in the "user" case.
        if (("UserPostTypeVideo".equals(videoType.getPostType())) && ("userSharedPost".equals(getIntent().getStringExtra("from")))) {
            int id = (int) System.currentTimeMillis();
            initializeFPlayer(Uri.parse(videoType.getVideoId()), 0);
            linearDownload.setOnClickListener(v -> downloadClicked(this,videoType.getVideoId(), "video", id));
        }

        // When the activity was opened from a comment notification, it goes straight to
        // CommentsActivity. It passes the on-screen y coordinate of btnComments together with the
        // post and owner ids.
        if ("comment".equals(getIntent().getStringExtra("event")) || "other_post_comment".equals(getIntent().getStringExtra("event"))){
            Intent intent = new Intent(this, CommentsActivity.class);
            int[] startingLocation = new int[2];
            btnComments.getLocationOnScreen(startingLocation);
            intent.putExtra("arg_drawing_start_location", startingLocation[1]);
            intent.putExtra("postId", videoType.getPostUuid());
            intent.putExtra("postType", videoType.getPostType());
            intent.putExtra("post_owner_id", videoType.getPageUuid());
            startActivity(intent);
        }

        // The about text is shown only when it is non-null and not one of the placeholder strings.
        // Otherwise the view is removed from the layout.
        if(videoType.getPageAbout() != null && !"undefined".equals(videoType.getPageAbout()) && !"null".equals(videoType.getPageAbout()) && !"".equals(videoType.getPageAbout()) && !" ".equals(videoType.getPageAbout())) {
            aboutPage.setText(videoType.getPageAbout());
        } else {
            aboutPage.setVisibility(View.GONE);
        }
        // Playback resumes if a player already exists, for example one built in onCreate before
        // the post details arrived.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        if (isUserVerified != null) {
            // The literal string "null" means not verified. Any other value shows the badge.
            if (videoType.getIsVerified().equals("null")) {
                isUserVerified.setVisibility(View.GONE);
            } else {
                isUserVerified.setVisibility(View.VISIBLE);
            }
        }
        setAllTextViewColorWhite();
        // A missing page image leaves the placeholder drawable, tinted with the comment colour.
        if (videoType.getPageImage() != null) {
            sourceImage.setImageURI(Uri.parse(videoType.getPageImage()));
        } else {
            sourceImage.setColorFilter(ContextCompat.getColor(this, R.color.bg_comments));
        }
        sourceTitle.setText(videoType.getPageName());
        // The publish time is formatted with the stored locale, defaulting to "hi". On a
        // ParseException the timestamp keeps its previous text.
        try {
            tsTimeStamp.setText(new WPTime().convertMiliseconds(videoType.getPostPubTime(),
                    mPrefs.getString("locale", "hi"), this));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Any isLiked value other than the string "null" counts as liked and selects the red
        // heart.
        likeCount = videoType.getPostLike();
        getIsLiked = (!videoType.getIsLiked().equals("null"));
        if (videoType.getIsLiked().equals("null")) {
            btnLike.setColorFilter(ContextCompat.getColor(this, R.color.bg_comments));
        }
        btnLike.setImageResource(videoType.getIsLiked().equals("null") ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

        // Linkify turns web addresses, emails, phone numbers and map addresses in the title into
        // clickable links.
        this.feedTitle.setLinkTextColor(getResources().getColor(R.color.blue_background));
        this.feedTitle.setText(videoType.getPostTitle());
        Linkify.addLinks(this.feedTitle, Linkify.ALL);

        // The description is shown only when it is meaningful and differs from the title, so the
        // same text is never shown twice.
        if (videoType.getPostDescription() != null && !"undefined".equals(videoType.getPostDescription()) && !"null".equals(videoType.getPostDescription()) && !"".equals(videoType.getPostDescription()) && !" ".equals(videoType.getPostDescription()) && !videoType.getPostDescription().equals(videoType.getPostTitle())) {
            if (this.feedDescription != null) {
                this.feedDescription.setLinkTextColor(getResources().getColor(R.color.blue_background));
                this.feedDescription.setVisibility(View.VISIBLE);
                this.feedDescription.setText(videoType.getPostDescription());
                Linkify.addLinks(this.feedDescription, Linkify.ALL);
            }
        } else {
            this.feedDescription.setVisibility(View.GONE);
        }

        // The comment counter is written only when there is at least one comment. Otherwise the
        // layout's default text stays.
        if (videoType.getPostComment() > 0) {
            tsCommentsCounter.setText(intConverter.convertLikes(videoType.getPostComment()));
        }
        if (videoType.getPostComment() > 0) {
            tsLikesCounter.setText(intConverter.convertLikes(videoType.getPostLike()));
        }

        // The like counter is always written from getPostLike, whatever the comment count.
        tsLikesCounter.setText(intConverter.convertLikes(videoType.getPostLike()));
        // Chooses the singular or plural label. A count of 0 or 1 uses viewcount, and 2 or more
        // uses viewscount.
        if(videoType.getPostView() <= 1){
            tsViewsCounter.setText(intConverter.convertLikes(videoType.getPostView()) + " " + getString(R.string.viewcount));
        } else {
            tsViewsCounter.setText(intConverter.convertLikes(videoType.getPostView()) + " " + getString(R.string.viewscount));
        }
        pageProfile.setOnClickListener(v -> onHeaderClicked(videoType));

        titleClicked.setOnClickListener(v -> onHeaderClicked(videoType));
        /*
         -> share post into whatsapp
    */

        btnShareW.setOnClickListener(v-> {

            // Both share buttons share mLastClickTime, so any share tap within 2 seconds of the
            // last accepted one does nothing.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put("FeedViewFV", "WhatsappShare");
            FlurryAgent.logEvent("Share whatsapp feed view", eventValue);
            // The dimmed overlay is shown before the link is requested. onShareClicked hides it
            // again when the link task completes.
            if (videoType.getVideoId() != null) {
                if(progressBarlayout != null) {
                    progressBarlayout.setBackgroundColor(getResources().getColor(R.color.black_trans80));
                    progressBarlayout.requestFocus();
                    progressBarlayout.setClickable(true);
                    progressBarlayout.setVisibility(View.VISIBLE);

                    if(!videoType.getPostTitle().equals("null") && !videoType.getPostTitle().equals("undefined") && !videoType.getPostTitle().equals("") && !videoType.getPostTitle().equals(" ")){
                        if(!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals(""))
                            onShareClicked(videoType.getPostTitle(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "whatsapp");
                        else
                            onShareClicked(videoType.getPostTitle(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "whatsapp");
                    } else {
                        if(!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals(""))
                            onShareClicked(videoType.getPageName(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "whatsapp");
                        else
                            onShareClicked(videoType.getPageName(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "whatsapp");
                    }
                }
            }
        });

        /*
           ->  Share post into Facebook
    */
        btnShareF.setOnClickListener(v->{

            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put("FeedViewFV", "FacebookShare");
            FlurryAgent.logEvent("Share facebook feed view", eventValue);
            if(videoType.getVideoId() != null) {
                if(progressBarlayout != null) {
                    progressBarlayout.setBackgroundColor(getResources().getColor(R.color.black_trans80));
                    progressBarlayout.requestFocus();
                    progressBarlayout.setClickable(true);
                    progressBarlayout.setVisibility(View.VISIBLE);

                    if(!videoType.getPostTitle().equals("null") && !videoType.getPostTitle().equals("undefined") && !videoType.getPostTitle().equals("") && !videoType.getPostTitle().equals(" ")){
                        if(!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals(""))
                            onShareClicked(videoType.getPostTitle(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "facebook");
                        else
                            onShareClicked(videoType.getPostTitle(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "facebook");
                    } else {
                        if(!videoType.getPostDescription().equals(" ") && !videoType.getPostDescription().equals("null") && !videoType.getPostDescription().equals("undefined") && !videoType.getPostDescription().equals(""))
                            onShareClicked(videoType.getPageName(), videoType.getPostDescription(), videoType.getPostImage(), shareUrl, "facebook");
                        else
                            onShareClicked(videoType.getPageName(), getString(R.string.post_meta_description), videoType.getPostImage(), shareUrl, "facebook");
                    }
                }
            }

        });

      /*   -> comment clicked and show comment list
    */
        btnComments.setOnClickListener(v-> {
            // Commenting needs a signed-in user and the isProfileCompleted flag. Without a profile
            // the completion dialog is shown, and without a user the login popup is shown.
            if (FirebaseAuth.getInstance().getCurrentUser() != null)
                if(mPrefs.getBoolean("isProfileCompleted",false)) {
                    Map<String, String> eventValue = new HashMap<String, String>();
                    eventValue.put("Comment", "CommentPlayerView");
                    FlurryAgent.logEvent("PlayerView", eventValue);
                    Intent intent = new Intent(this, CommentsActivity.class);
                    int[] startingLocation = new int[2];
                    v.getLocationOnScreen(startingLocation);
                    intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                    intent.putExtra("post_owner_id", videoType.getPageUuid());
                    intent.putExtra("postId", videoType.getPostUuid());
                    intent.putExtra("postType", videoType.getPostType());
                    startActivity(intent);
                } else sendCompleteProfile();
            else popupLogin();
        });

        /*
            -> user like clicked then updates the likes
     */
        btnLike.setOnClickListener(v-> {
            // Same sign-in and profile checks as comments. The like is applied to the UI first and
            // then sent. For example, with likeCount 9 and not liked, a tap shows 10 and sends
            // "Liked", and a second tap shows 9 again and sends "Unliked".
            if (FirebaseAuth.getInstance().getCurrentUser() != null)
                if(mPrefs.getBoolean("isProfileCompleted",false)) {
                    if (!getIsLiked) {
                        likeCount += 1;
                        tsLikesCounter.setText(intConverter.convertLikes(likeCount));
                        btnLike.setImageResource(R.drawable.ic_heart_red);
                        getIsLiked = true;
                        btnLike.setColorFilter(ContextCompat.getColor(this, R.color.red_color));
                        dataProvider.updateLike(this, videoType.getPostUuid(), "Liked", mPrefs, videoType.getPostType(), videoType.getPageUuid());
                    } else {
                        likeCount -= 1;

                        btnLike.setImageResource(R.drawable.ic_heart_outline_grey);
                        tsLikesCounter.setText(intConverter.convertLikes(likeCount));
                        getIsLiked = false;
                        btnLike.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
                        dataProvider.updateLike(this, videoType.getPostUuid(), "Unliked", mPrefs, videoType.getPostType(), videoType.getPageUuid());
                    }
                } else sendCompleteProfile();
            else popupLogin();
        });
    }

    /*
        -> DESCRIPTION: hides the progress overlay and drops the pending task
     */
    public void setProgressBarInvisible() {
        // Drops the task reference without cancelling it, then hides the overlay and its cancel
        // button.
        shareCancel(false);
        if(progressBarlayout != null) {
            progressBarlayout.setVisibility(View.GONE);
            progressBarlayout.findViewById(R.id.btnCancel).setVisibility(View.GONE);
        }
    }

    /*
      -> DESCRIPTION : cancels the running download task
 */

    public void shareCancel(boolean isCancel) {
        // With true, the task's cancellation hooks run before the reference is dropped. With
        // false, the reference is simply forgotten and the task is left running.
        if(isCancel){
            if(downloadTask != null){
                downloadTask.isTaskCancelled();
                downloadTask.cancel(true);
            }
            downloadTask = null;
        } else {
            downloadTask = null;
        }
    }

    /*
        -> DESCRIPTION :  to check package application is install or not
  */
    private boolean isPackageInstalled(String packagename) {
        // Returns false only when the package manager throws NameNotFoundException for the name.
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }
     /*
        -> DESCRIPTION :  share the post to whatsapp  or facebook
  */

    private void onShareClicked(String title, String description, String image, String url, String shareApp) {

        // Only the preview fields are truncated. A 72-character title becomes its first 50
        // characters for st, while the full title is still used in the copied or shared text.
        String shortTitle = title;
        if(title.length() > 50){
            shortTitle = title.substring(0,50);
        }

        if(description.length() > 50){
            description = description.substring(0,50);
        }

        // For any target other than "copy", the window ignores touches and the overlay is shown
        // until the completion listener restores them. The long link carries url as both link and
        // fallback, along with the package name, the minimum version, and the st, sd and si
        // preview fields.
        if(!"copy".equals(shareApp)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if(progressBarlayout != null)
                progressBarlayout.setVisibility(View.VISIBLE);
        }
        /*  -> create dynamic link that be used as a post share link*/
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(
                        "https://" + getString(R.string.domain_name)
                                + "/?link=" + Uri.encode(url)
                                + "&apn=" + getString(R.string.package_name)
                                + "&amv=" + getResources().getInteger(R.integer.minimum_version_for_dynamic_link)
                                + "&afl=" + Uri.encode(url)).buildUpon()
                        .appendQueryParameter("st", shortTitle)
                        .appendQueryParameter("sd", description)
                        .appendQueryParameter("si", image)
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    // The listener is registered with this activity, so it runs on the main thread
                    // and only while the activity is started.
                    if (task.isSuccessful()) {
                        // Short link created
                        SharePost sharePost = new SharePost();
                        Log.d("URLSHORTNER", "Created");
                        // The copy case builds: title, a blank line, share_message, the short
                        // link, a blank line, post_download_share, then invite_url or the bitly
                        // string resource. The text is written only when mPrefs is set, but the
                        // toast is shown either way.
                        switch (shareApp) {
                            case "copy":
                                if (task.isSuccessful()) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (mPrefs != null) {
                                        clipboard.setText(title + "\n\n" + getString(R.string.share_message) + "\n" + String.valueOf(task.getResult().getShortLink()) + "\n\n" + getString(R.string.post_download_share) + "\n" + ((mPrefs.getString("invite_url", null) != null) ? mPrefs.getString("invite_url", null) : getString(R.string.bitly)));
                                    }
                                    showToast(getString(R.string.copy_to_clipboard));
                                } else {
                                    showToast(getString(R.string.shareLinkError));
                                    Log.d("URLSHORTNER", "ERROR");
                                }
                                break;
                            // Other targets pass the short link, the full title and the invite_url
                            // to SharePost, which handles the target key.
                            default:
                                if (mPrefs != null)
                                    sharePost.sharePost(this, String.valueOf(task.getResult().getShortLink()), title, shareApp, mPrefs.getString("invite_url", null));
                                break;
                        }
                    } else {
                        // Error
                        Log.d("URLSHORTNER", "ERROR" + task.getException());
                    }
                    // Runs after both success and failure, so a failed link request still makes
                    // the window touchable again and hides the overlay.
                    if(!"copy".equals(shareApp)) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        if(progressBarlayout != null)
                            progressBarlayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Hides the error view, restores the black background and shows the card. When the intent has
     * no "event" extra, it also decrements notifyCount, but only while it is above zero.
     */
    public void onSuccess(){
        if(errorView != null)
            errorView.setVisibility(View.GONE);
        if(playerView != null)
            playerView.setBackgroundColor(getResources().getColor(R.color.black));
        if(cardView != null)
            cardView.setVisibility(View.VISIBLE);
        if(getIntent() != null) {
            SharedPreferences pref = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            if (getIntent().getStringExtra("event") == null) {
                if(mPrefs.getInt("notifyCount", 0) > 0) {
                    editor.putInt("notifyCount", (mPrefs.getInt("notifyCount", 0) - 1));
                    editor.apply();
                }
            }
        }
    }

    /**
     * Replaces the player area with a white background and the error view that holds the refresh
     * button.
     */
    public void onNetworkError(){
        if(playerView != null)
            playerView.setBackgroundColor(getResources().getColor(android.R.color.white));
        if(cardView != null)
            cardView.setVisibility(View.GONE);
        if(errorView != null)
            errorView.setVisibility(View.VISIBLE);
    }

    /*
        -> DESCRIPTION : if the profile is not completed means show the popup
 */

    private void sendCompleteProfile() {
        // The positive button opens SetupProfile with the Finish extra. The negative button only
        // dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
        .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.profileImcomplete) + "</font>"));
        dialog.setPositiveButton(this.getString(R.string.completeprofile), (dialog1, which) -> {
            Intent intent = new Intent(this, SetupProfile.class);
            intent.putExtra("Finish", "finish");
            startActivity(intent);
        });
        dialog.setNegativeButton(getString(R.string.updatebtnlater), (dialog12, which) -> {

        });
        dialog.show();
    }

    /*
               ->to show the login pop up when the user is not logged in
  */
    private void popupLogin(){
        // Opens LoginActivity under request code 101. "Later" only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertDialogTheme)
                .setMessage(Html.fromHtml("<font color='#808080'>" + getString(R.string.loginPopUpMsg) + "</font>"));
        dialog.setPositiveButton("Login Now", (dialog1,id)->{
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("Finish", "finish");
            startActivityForResult(intent,101);
        });
        dialog.setNegativeButton("Later", (dialog12,id)-> {});
        dialog.show();
    }

    /*
        -> header clicked detection
  */
    private void onHeaderClicked(VideoType item) {
        // Logs a Flurry event, then passes the whole VideoType to PageProfileView under "Items"
        // with the shared element name "VideoType".
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put("FBVideo", "HearderClicked");
        FlurryAgent.logEvent("Profile view post source", eventValue);
        Intent intent = new Intent(this, PageProfileView.class);
        intent.putExtra("Items", item);
        intent.putExtra("SharedElementName", "VideoType");
        startActivity(intent);
    }

   /* -> to set all the text view color change to white
  */
    private void setAllTextViewColorWhite(){
        // Makes all header and counter text white so it reads against the black player background.
        feedTitle.setTextColor(Color.WHITE);
        sourceTitle.setTextColor(Color.WHITE);
        tsTimeStamp.setTextColor(Color.WHITE);
        aboutPage.setTextColor(Color.WHITE);
        tsLikesCounter.setTextColor(Color.WHITE);
        tsViewsCounter.setTextColor(Color.WHITE);
        tsCommentsCounter.setTextColor(Color.WHITE);
    }
    /*
       -> to initialize Exoplayer
  */

    public void initializeFPlayer(Uri uri, long resumePosition) {
        // The URI is recorded first so onResume can rebuild the player after an error. One
        // bandwidth meter feeds both adaptive track selection and the HTTP source, and the final
        // true lets redirects cross between http and https.
        playedUri = uri;
        if(progressBarlayout != null)
            progressBarlayout.setVisibility(View.GONE);
        if (mExoplayerView != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            mExoplayerView.setPlayer(player);
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(getString(R.string.app_name), bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
            MediaSource mediaSource;
            try {
                // This is the MediaSource representing the media to be played.
                mediaSource =
                        new ExtractorMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);

                // Prepare the player with the source.
                player.seekTo(resumePosition);
                // The seek comes before prepare, and prepare is called with resetPosition false,
                // so playback starts at resumePosition instead of 0.
                player.prepare(mediaSource, false, false);
                player.setPlayWhenReady(true);
                player.setVolume(50);
            } catch (Exception ignored) {}
            // The listener is attached even when building the source failed above, because that
            // exception is swallowed.
            player.addListener(new Player.EventListener() {
                 @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Buffering shows the spinner, ready and idle hide it, and ended leaves it as
                    // it is.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            if(mProgressBar != null){
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case Player.STATE_ENDED:
                            break;
                        case Player.STATE_IDLE:
                            if(mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            break;
                        case Player.STATE_READY:
                            if(mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    String errorString = null;
                    // Only renderer errors caused by decoder initialization produce a toast. Any
                    // non-renderer error sets isErrorOcurred for a rebuild on the next resume,
                    // while other renderer errors do neither.
                    if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                        Exception cause = error.getRendererException();
                        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                            // Special case for decoder initialization failures.
                            MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                            // A null decoderName means no decoder was chosen, because the decoder
                            // query failed, a secure decoder was required, or no decoder handles
                            // the MIME type. A non-null name means the decoder was found but could
                            // not be created.
                            if (decoderInitializationException.decoderName == null) {
                                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                                    errorString = getString(R.string.error_querying_decoders);
                                } else if (decoderInitializationException.secureDecoderRequired) {
                                    errorString = getString(R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
                                } else {
                                    errorString = getString(R.string.error_no_decoder,
                                            decoderInitializationException.mimeType);
                                }
                            } else {
                                errorString = getString(R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                            }
                        }
                    } else isErrorOcurred = true;
                    if (errorString != null) {
                        showToast(errorString);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }
    }

    /*
        ->on permission  is granted or not
  */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        // Code 121 matches the request made in downloadClicked. On grant, the download is repeated
        // with the stored Id, type and notifyId, and on denial a toast explains that storage
        // access is needed.
        if (requestCode == 121) {
            RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                @Override
                public void onPermissionGranted() {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadClicked(this, Id, type, notifyId);
                    }
                }

                @Override
                public void onPermissionDenied() {
                    showToast(getString(R.string.permissionStorageToast));
                }
            });
        }
    }

    private void showToast(String toastString) {
        // No toast is shown once the activity is finishing. The application context keeps the
        // toast independent of this activity.
        if(!isFinishing()) {
            Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT).show();
        }
    }

    /*
            -> DESCRIPTION : when press back buttonto the parent view the following function is called
    */
    @Override
    public void onBackPressed() {
        // Reads the base activity of the most recent running task. When PlayerView is the root of
        // that task, a back press either leaves in-place fullscreen or opens MainActivity before
        // finishing, so the user lands inside the app.
        ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        boolean isPlayerTask = taskInfo.get(0).baseActivity.getClassName().equals("com.lorrino.incities.ui.activity.PlayerView");
        if(isPlayerTask) {
            if (isFullscreen) {
                isFullscreen = false;
                if (mExoplayerView != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExoplayerView.getLayoutParams();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    final float scale = mExoplayerView.getResources().getDisplayMetrics().density;
                    // Same 250 dp restore as the fullscreen toggle. At density 3.0 it gives 750
                    // px.
                    final int pixels = (int) (250 * scale);
                    params.height = pixels;
                    exo_fullscreen_icon.setImageResource(R.drawable.ic_fullscreen);

                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    findViewById(R.id.titleView).setVisibility(View.VISIBLE);
                    findViewById(R.id.card_bottom_view).setVisibility(View.VISIBLE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    super.onBackPressed();
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
                super.onBackPressed();
            }
        } else {
            // In full-screen launch mode, playback is paused and the current position in
            // milliseconds is returned as "duration" with RESULT_OK before finishing.
            if ("fullscreen".equals(getIntent().getStringExtra("from"))) {
                if(player != null) {
                    player.setPlayWhenReady(false);
                }
                Intent intent = new Intent();
                if(player != null)
                    intent.putExtra("duration", player.getCurrentPosition());
                setResult(RESULT_OK, intent);
                super.onBackPressed();
            } else if(isFullscreen){
                isFullscreen = false;
                if (mExoplayerView != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mExoplayerView.getLayoutParams();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    final float scale = mExoplayerView.getResources().getDisplayMetrics().density;
                    final int pixels = (int) (250 * scale);
                    params.height = pixels;
                    exo_fullscreen_icon.setImageResource(R.drawable.ic_fullscreen);

                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    findViewById(R.id.titleView).setVisibility(View.VISIBLE);
                    findViewById(R.id.card_bottom_view).setVisibility(View.VISIBLE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /*
            ->   when back to this view the player resumes
  */
    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept awake while visible, and onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(isErrorOcurred){
            isErrorOcurred = false;
            // After a player error, a new player is built from playedUri. It starts at the
            // intent's resumePosition, which is 0 unless the activity was launched in full-screen
            // mode, not at the failed player's position.
            initializeFPlayer(playedUri, getIntent().getLongExtra("resumePosition", 0));
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }
 @Override
    protected void onStart() {
        super.onStart();

    }
    /*
          ->   when the view is stopped the player is paused
  */
    @Override
    protected void onStop() {
        super.onStop();
        // Playback is only paused here and the player is kept, so onResume can continue from the
        // same position.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (player != null)
        {
            player.setPlayWhenReady(false);
        }
    }
    /*
            -> on destroy the player then clear all the player elements
   */
    @Override
    protected void onDestroy() {
        // The player is released, then the views are unbound, which clears the @BindView fields.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        unbinder.unbind();
    }
}
