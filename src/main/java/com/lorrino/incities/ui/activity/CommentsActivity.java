/*
 * Shows one post's comments and keeps the list in step with DataProvider calls. onCreate reads the
 * post ids from the intent, wires the paged list and sends the "First" request. DataProvider
 * answers through onLoadComments, onLoadMore and setRemoveLoadingAdapter, which move nextToken and
 * the loading footer. Sending or deleting updates the adapter straight after the server call is
 * issued, without waiting for a reply, and counter tracks the net change. A Firebase listener on
 * the user's node fills userName and userImage for comments added here, and onDestroy removes it.
 */
package com.lorrino.incities.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.Pagination.PageSroll;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.CommentsAdapter;
import com.lorrino.incities.model.CommentsData;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.List;
import java.util.Map;

/**
 * Comments of one post: paged list, newest first, a field to add one and delete on one's own.
 * It grows out of the tapped comment button (extra arg_drawing_start_location, a screen y). Back
 * returns the post's list position and how many comments were added less those deleted.
 */
public class CommentsActivity extends AppCompatActivity {

    @BindView(R.id.contentRoot)
    View contentRoot;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rvComments)
    RecyclerView rvComments;

    @BindView(R.id.etComment)
    EditText etComment;

    @BindView(R.id.btnSendComment)
    View btnSendComment;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noCommentMsg)
    TextView noCommentMsg;

    /**
     * Kept so that onDestroy can clear the bound views. After that, the callbacks find the views
     * null.
     */
    private Unbinder unbinder;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    private CommentsAdapter commentsAdapter;
    private String postId;
    private String postType;
    private String postOwnerId;
    /**
     * The paging link of the next page; null once the last page has come.
     */
    private String nextToken = null;
    /**
     * True while a "More" request is in flight.
     */
    private boolean Loading = false;
    /**
     * Comments added less comments deleted here, returned as "counter".
     */
    private int counter = 0;
    /**
     * userRef and valueEventListener are kept so that onDestroy can detach the listener.
     */
    private DatabaseReference userRef;
    private ValueEventListener valueEventListener;
    /**
     * Both stay null until the first profile snapshot arrives. sendComment then uses the noname
     * text and a null image.
     */
    private String userName;
    private String userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // This activity extends AppCompatActivity rather than BaseActivity, so it binds its own
        // views.
        unbinder = ButterKnife.bind(this);

        mPrefs = GlobalUtils.getPreference(this);
        dataProvider = new DataProvider();
        postId = getIntent().getStringExtra("postId");
        postType = getIntent().getStringExtra("postType");
        postOwnerId = getIntent().getStringExtra("post_owner_id");

        toolbar.setNavigationIcon(R.drawable.back_arrow_normal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.comments_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvComments.setLayoutManager(linearLayoutManager);
        commentsAdapter = new CommentsAdapter(this, mPrefs);
        rvComments.setAdapter(commentsAdapter);
        // loadMoreItems asks for a page only while nextToken is set. Loading is set true before
        // the request, so isLoading blocks repeat requests until onLoadMore or
        // setRemoveLoadingAdapter clears it.
        rvComments.addOnScrollListener(new PageSroll(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (nextToken != null) {
                    Loading = true;
                    dataProvider.getPostCommets(CommentsActivity.this, postId, "More", nextToken, mPrefs);
                }
            }

            @Override
            public boolean isLoading() {
                return Loading;
            }

            @Override
            protected void captureEvent() {
            }
        });

        btnSendComment.setOnClickListener(view -> sendComment());

        // The author's name and photo shown on a comment added here come from the user's node.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Only a user signed in with a phone number has a node here, keyed by that number. For
        // anyone else, the name and image stay unset.
        if (user != null && user.getPhoneNumber() != null) {
            userRef = FirebaseDatabase.getInstance().getReference().child("users").child(user.getPhoneNumber());
            valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The instanceof check rules out a null or non-map value before the cast.
                    if (dataSnapshot.getValue() instanceof Map) {
                        Map<?, ?> profile = (Map<?, ?>) dataSnapshot.getValue();
                        userName = profile.get("firstname") + " " + profile.get("lastname");
                        userImage = profile.get("image") != null ? String.valueOf(profile.get("image")) : null;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            userRef.addValueEventListener(valueEventListener);
        }

        // Only on first creation, so a recreated activity does not replay the grow-in.
        if (savedInstanceState == null) {
            startIntroAnimation(getIntent().getIntExtra("arg_drawing_start_location", 0));
        }
        // The first page is requested on every creation, including after recreation.
        dataProvider.getPostCommets(this, postId, "First", null, mPrefs);
    }

    /**
     * Grows the screen from a tenth of its height to full, pivoting on the tapped button's y.
     */
    private void startIntroAnimation(int drawingStartLocation) {
        contentRoot.setScaleY(0.1f);
        // The pivot is the tapped button's y. When the extra is missing it defaults to 0, and the
        // screen grows from its top edge.
        contentRoot.setPivotY(drawingStartLocation);
        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    private void sendComment() {
        // Trimmed first, so a blank or whitespace-only message sends nothing.
        String message = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String usrId = mPrefs.getString("usrId", null);
        // Without a stored usrId nothing is sent and a login hint is shown.
        if (usrId == null) {
            Toast.makeText(this, getString(R.string.loginPopUpMsg), Toast.LENGTH_LONG).show();
            return;
        }
        // The same time goes to the server and to the local copy. deleteComment identifies a
        // comment by post, message and time, so a comment added here can later be deleted.
        String time = SingletonRequestQueue.getCurrentTime();
        dataProvider.addPostCommet(this, usrId, postId, message, time, postType, postOwnerId, mPrefs);

        // The new comment goes on top because the list is newest first, and the list scrolls there
        // so the user sees it.
        commentsAdapter.addFirst(new CommentsData(usrId, userImage,
                userName != null ? userName : getString(R.string.noname), message, time, postId));
        rvComments.scrollToPosition(0);
        noCommentMsg.setVisibility(View.GONE);
        etComment.setText(null);
        counter++;
        GlobalUtils.hideSoftKeyboard(this);
    }

    /**
     * Called by CommentsAdapter for one of the user's own comments.
     */
    public void onDeleteClicked(CommentsData comment) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.comments_delete_confirm))
                .setPositiveButton(getString(R.string.comments_delete), (dialog, which) -> {
                    // The local row is removed right after the delete request is issued, without
                    // waiting for its result.
                    dataProvider.deleteComment(this, comment.getPostId(), comment.getMessage(), comment.getTime(), mPrefs);
                    commentsAdapter.remove(comment);
                    counter--;
                    // The view can be null if the dialog's button fires after onDestroy has
                    // unbound the views.
                    if (noCommentMsg != null && commentsAdapter.commentCount() == 0) {
                        noCommentMsg.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton(getString(R.string.cancel_button), (dialog, which) -> {
                })
                .show();
    }

    /**
     * First page. Callbacks may arrive after onDestroy, when the bound views are null.
     */
    public void onLoadComments(List<CommentsData> comments, String next) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A following page may follow. setNextToken decides that from next and adds the footer.
        commentsAdapter.addAll(comments);
        setNextToken(next);
    }

    public void onLoadMore(List<CommentsData> comments, String next) {
        Loading = false;
        // The old footer is removed before the new rows are added, so it never sits mid-list.
        // setNextToken adds it back at the end when there is another page.
        commentsAdapter.removeLoadingFooter();
        commentsAdapter.addAll(comments);
        setNextToken(next);
    }

    /**
     * An empty page: there is nothing (more) to load.
     */
    public void setRemoveLoadingAdapter(String loadType) {
        Loading = false;
        nextToken = null;
        commentsAdapter.removeLoadingFooter();
        // An empty "More" page leaves the list as it is. Only an empty first page can show the
        // no-comments message.
        if ("First".equals(loadType)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (noCommentMsg != null && commentsAdapter.commentCount() == 0) {
                noCommentMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNextToken(String next) {
        // The text "null" counts as no next page, the same as null itself.
        if (next == null || "null".equals(next)) {
            nextToken = null;
        } else {
            nextToken = next;
            commentsAdapter.addLoadingFooter();
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // Echoes the position the caller passed in, or −1 if none. The result is RESULT_OK even
        // when counter is 0.
        resultIntent.putExtra("position", getIntent().getIntExtra("position", -1));
        resultIntent.putExtra("counter", counter);
        setResult(RESULT_OK, resultIntent);
        // The result is set before super finishes the activity, so the caller receives it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userRef != null && valueEventListener != null) {
            // Detaching stops profile updates from arriving at a destroyed activity. The unbind
            // that follows nulls the bound views that the late callbacks check for.
            userRef.removeEventListener(valueEventListener);
        }
        unbinder.unbind();
    }
}
