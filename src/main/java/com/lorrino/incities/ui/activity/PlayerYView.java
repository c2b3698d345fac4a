package com.lorrino.incities.ui.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.LiveAdapter;
import com.lorrino.incities.model.LiveVideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.common.constants.GeneralConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.List;

/**
 * YouTube player with the list of live channels under it. Opened from a live channel (LiveAdapter:
 * position, liveVideoId, channelName, channelImage, videoTitle, SharedElement) it plays that
 * channel; opened from a shared post link (SharedElementName, from, postId, videoId) it plays the
 * post's video once its details have come (DataProvider.postDetails). Picking another channel in
 * the list plays that one.
 */
public class PlayerYView extends AppCompatActivity {

    /**
     * The player of the video shown. LiveAdapter releases it before it asks for another channel.
     */
    public YouTubePlayerView player;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.card_view)
    View cardView;

    @BindView(R.id.playerContainer)
    FrameLayout playerContainer;

    @BindView(R.id.channelImage)
    SimpleDraweeView channelImage;

    @BindView(R.id.channelName)
    TextView channelName;

    @BindView(R.id.videoTitle)
    TextView videoTitle;

    @BindView(R.id.videoDescription)
    TextView videoDescription;

    @BindView(R.id.liveHeader)
    TextView liveHeader;

    @BindView(R.id.liveRecycler)
    RecyclerView liveRecycler;

    @BindView(R.id.error_message_notify)
    View errorMessageNotify;

    @BindView(R.id.refresh)
    Button refresh;

    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    private YouTubePlayer youTubePlayer;
    /**
     * The list position of the channel playing; -1 when a shared post plays.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_y_view);
        unbinder = ButterKnife.bind(this);

        GeneralConstants.initializeFlurry(this);
        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The channel image takes the transition name of the tapped channel, so the scene
        // transition lands on it.
        if (getIntent().getStringExtra("SharedElement") != null) {
            ViewCompat.setTransitionName(channelImage, getIntent().getStringExtra("SharedElement"));
        }
        position = getIntent().getIntExtra("position", -1);
        liveRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        if (getIntent().getStringExtra("postId") != null) {
            refresh.setOnClickListener(view -> loadPostDetails());
            loadPostDetails();
        } else {
            onPlayerReady(getIntent().getStringExtra("liveVideoId"), getIntent().getStringExtra("channelName"),
                    getIntent().getStringExtra("channelImage"), getIntent().getStringExtra("videoTitle"), null);
        }
        dataProvider.getLiveChannels(this, mPrefs);
    }

    private void loadPostDetails() {
        dataProvider.postDetails(this, getIntent().getStringExtra("postId"), "PostTypeVideo",
                getIntent().getStringExtra("from"), mPrefs);
    }

    /**
     * Plays videoId in a new player and shows the channel and title; item, when given, is the
     * shared post, whose description is shown too.
     */
    public void onPlayerReady(String videoId, String channelName, String channelImage, String videoTitle, VideoTypeYT item) {
        if (playerContainer == null) {
            return;
        }
        // A second release of a player (LiveAdapter may have released it) does no harm.
        if (player != null) {
            player.release();
        }
        playerContainer.removeAllViews();
        youTubePlayer = null;
        player = new YouTubePlayerView(this);
        playerContainer.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                PlayerYView.this.youTubePlayer = youTubePlayer;
                youTubePlayer.loadVideo(videoId, 0);
            }
        });

        this.channelName.setText(channelName);
        if (channelImage != null) {
            this.channelImage.setImageURI(Uri.parse(channelImage));
        }
        this.videoTitle.setText(videoTitle);
        if (item != null && item.getPostDescription() != null && !"null".equals(item.getPostDescription())) {
            videoDescription.setText(item.getPostDescription());
            videoDescription.setVisibility(View.VISIBLE);
        } else {
            videoDescription.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The live channels; the one playing, if any, is marked.
     */
    public void initLive(List<LiveVideoType> liveVideoTypes) {
        if (liveRecycler == null) {
            return;
        }
        if (liveVideoTypes.isEmpty()) {
            liveHeader.setVisibility(View.GONE);
            return;
        }
        liveHeader.setVisibility(View.VISIBLE);
        liveRecycler.setAdapter(new LiveAdapter(this, liveVideoTypes, position));
    }

    /**
     * The shared post's details answered.
     */
    public void onSuccess() {
        if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
            errorMessageNotify.setVisibility(View.GONE);
        }
    }

    /**
     * The shared post, a YouTube video post. The link's videoId is the post's video id.
     */
    public void onNotificationVide(VideoTypeYT item) {
        String videoId = getIntent().getStringExtra("videoId") != null ? getIntent().getStringExtra("videoId") : item.getVideoId();
        onPlayerReady(videoId, item.getPageName(), item.getPageImage(), item.getPostTitle(), item);
    }

    public void onNetworkError() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
            errorMessageNotify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        unbinder.unbind();
    }
}
