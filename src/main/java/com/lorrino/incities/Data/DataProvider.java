/*
 * Wraps the app's REST backend in Volley calls. Each public method builds one JSON request, with a
 * URL and an optional JSON body taken from its arguments or SharedPreferences, and queues it on
 * SingletonRequestQueue. When the reply arrives, the listener parses it into model objects or
 * preference writes and hands the result to a screen, found by casting the Context or callBack
 * that was passed in. The class keeps no fields, so state shared between calls lives in
 * SharedPreferences, chiefly "usrId" and "device_id"; most methods identify the caller by usrId
 * and fall back to device_id. Paged loaders take a mode string, "First", "More" or "Refresh",
 * which picks both the URL and the screen method that receives the result. Registration chains
 * calls: registerDevice stores device_id and then calls getRequestedData, and the uuid lookups end
 * in updateUuidtoFirebase, which stores usrId and then sends profile data.
 */
package com.lorrino.incities.Data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorrino.incities.R;
import com.lorrino.incities.broadcast.DetectNetworkChange;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.CategoryModel;
import com.lorrino.incities.model.CommentsData;
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.model.FollowModel;
import com.lorrino.incities.model.LiveVideoType;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.model.NotificationModel;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.UploadFormat;
import com.lorrino.incities.model.VideoCategory;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.FollowFollowing;
import com.lorrino.incities.ui.activity.InviteActivity;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.PlayerYView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.fragment.HashTagFragment;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.fragment.NotificationNav;
import com.lorrino.incities.ui.fragment.PreviewFrag;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.fragment.VideosNav;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls and nothing carries over between
 * them except preferences. No public method returns anything; every outcome arrives later through
 * a listener, after the public method has returned. Replies are read with org.json getters, which
 * throw JSONException when a key is missing. In the parsing methods, one absent field therefore
 * ends handling of the whole reply in the catch block, and no partial list reaches the screen.
 */
@SuppressWarnings("ALL")
public class DataProvider {

    /**
     * Loads the place configuration for the city and state named in string resources and copies it
     * into preferences through edit. source picks the follow-up. "mainActivity" and "register"
     * also fetch the feed tab list with language code "hi". Other values, such as "updateviews"
     * from updateViewsDb, only refresh the stored values. This is the only request in the class
     * without an addHeaders override, so it does not depend on usrId or device_id already being
     * stored.
     */
    public void getRequestedData(Context mContext, SharedPreferences.Editor edit, String source) {
        // The Volley debug flag is static and global, so each method here switches it off again
        // before building its request. Turning it back on anywhere else lasts only until the next
        // call into this class.
        VolleyLog.DEBUG = false;
        // The URL is the base url_link plus query parameters taken only from string resources, so
        // nothing user-specific is sent. The values are concatenated without URL encoding, and the
        // resource texts go into the query exactly as written.
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET,
                        mContext.getString(R.string.url_link) +
                                "v1.1/places?client=" +
                                mContext.getString(R.string.clienType) +
                                "&place_name=" + mContext.getString(R.string.cityName) +
                                "&state_name=" + mContext.getString(R.string.resquestState),
                        null, response -> {

                    // MainActivity is told that a reply came before parsing starts. It therefore
                    // leaves its waiting state even when the JSON below is malformed and nothing
                    // gets stored.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).onNetworkResponse();
                    }

                    try {
                        // Only the first element of "data" is read. An empty array makes get(0)
                        // throw JSONException, and then none of the values below are stored.
                        JSONObject jsonobject = (JSONObject) response.getJSONArray("data").get(0);
                        // Both flags are set to true on each successful parse. They sit in the
                        // same editor as the strings below and are committed together by the apply
                        // further down.
                        edit.putBoolean("la", true);
                        edit.putBoolean("l", true);
                        // Server keys are renamed locally: Success is stored as "Api", YoutubeAPI
                        // as "YoutubeApi" and WordCount as "WordCount". getString also accepts
                        // numbers and stores them as text, so a WordCount of 250 is stored as
                        // "250". getYoutubeNewApiKey later overwrites "YoutubeApi" by itself.
                        edit.putString("Api", jsonobject.getString("Success"));
                        edit.putString("YoutubeApi", jsonobject.getString("YoutubeAPI"));
                        edit.putString("WordCount", jsonobject.getString("WordCount"));

                        // "category" holds key/value pairs one after another
                        for (int i = 0; i < jsonobject.getJSONArray("category").length(); i++) {
                            // Worked example: the category array ["k1","v1","k2","v2"] stores
                            // k1=v1 on the pass with i=0 and k2=v2 on the pass with i=2. i
                            // advances once inside the body and once in the for header, so each
                            // pass starts on a key.
                            edit.putString(
                                    jsonobject.getJSONArray("category").getString(i),
                                    jsonobject.getJSONArray("category").getString(i + 1)
                            );
                            i++;
                        }

                        // Commits every put above at once. If any getString above throws,
                        // execution skips this line and the puts stay pending in the editor. They
                        // are then committed by whatever next calls apply or commit on that same
                        // editor.
                        edit.apply();

                        // Only these two sources fetch the tab list. getFeedCategories casts its
                        // context to MainActivity without checking, so a "register" call has to
                        // come with a MainActivity as well.
                        if ("mainActivity".equals(source)  || "register".equals(source)) {
                            getFeedCategories(mContext,"hi");
                        }

                    } catch (JSONException e) {
                        // Parse failures are only printed. MainActivity has already received
                        // onNetworkResponse, so the screen sees a reply even when nothing was
                        // stored.
                        e.printStackTrace();
                    }
                }, error -> {

            // getMessage can be null, and println then prints the text "null".
            System.out.println(error.getMessage());

            // Every failure, a timeout or a server error as well as no connection, shows
            // MainActivity's network-error view.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).onNetworkError();
            }
        });

        // Sets a 10 s timeout with Volley's default retry count and backoff multiplier. With those
        // defaults (one retry, multiplier 1), the retry waits up to 20 s, so a server that never
        // answers is reported after about 30 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adds the request to the queue shared through SingletonRequestQueue. The listeners above
        // run only when Volley delivers the reply, long after this method has returned.
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches one feed page for tabType. action must be "First", "More" or "Refresh". A null
     * action throws NullPointerException at the switch, and any other value leaves requestUrl
     * null. Ads and posts are collected in display order and passed to the HomeNavF in callBack.
     */
    public void getFeed(Context mContext, String langSelected, String tabType, String action, String nextRequestUrl, Object callBack, SharedPreferences pref,
                        SharedPreferences.Editor edit) {
        VolleyLog.DEBUG = false;
        // A raw list that mixes NativeAdsModel, BannerAdsModel and post models in display order.
        // The listener captures it, and it is filled only when the reply arrives. A fresh list is
        // made per call, so pages never share entries.
        List dataListArrayDup = new ArrayList<>();
        // With a null language nothing is requested and no HomeNavF method is called. Any loading
        // indicator the caller has shown stays up unless the caller clears it.
        if (langSelected != null) {
            // Stays null unless the language label matches one of the two compared below. String
            // concatenation then writes the literal text "null" as the city_popular_id value. The
            // labels are compared exactly, so a different spelling or letter case also leaves the
            // value null.
            String cityPopularId = null;

            if ("GupShup".equals(langSelected) || "गपशप".equals(langSelected)) {
                cityPopularId = "InUni";
            }

            String requestUrl = null;

            // A stored usrId takes precedence. Without one, the device_id stored by registerDevice
            // is sent as uuid. The two switches differ only in that identifier.
            if (pref.getString("usrId", null) != null) {
                switch (action) {
                    case "First":

                        // Builds the first-page URL from the base URL, the tab name as a path
                        // segment, the identifier and both language resources. The tab name goes
                        // into the path unencoded.
                        requestUrl = mContext.getString(R.string.url_link) +
                                "v1.1/" + tabType + "/feed?uuid=" +
                                pref.getString("usrId", null) +
                                "&language=" + mContext.getString(R.string.language)
                        +"&language2="+mContext.getString(R.string.language2) +
                                "&city_popular_id=" + cityPopularId;

                        break;

                    case "More":
                        // More sends the paging URL that an earlier reply supplied, unchanged.
                        // Nothing here rebuilds or checks it, so a null cursor gives a null URL.
                        requestUrl = nextRequestUrl;
                        break;

                    case "Refresh":

                        // Refresh starts from the first-page URL when no cursor is held, otherwise
                        // it follows the cursor. A non-empty reply hands paging.previous to
                        // addNewFeed below.
                        if (nextRequestUrl == null) {
                            requestUrl = mContext.getString(R.string.url_link) +
                                    "v1.1/" + tabType + "/feed?uuid=" +
                                    pref.getString("usrId", null) +
                                    "&language=" + mContext.getString(R.string.language)
                            +"&language2="+mContext.getString(R.string.language2) +
                                    "&city_popular_id=" + cityPopularId;
                        } else {
                            requestUrl = nextRequestUrl;

                        }

                        break;
                }

            } else {

                switch (action) {
                    case "First":
                        requestUrl = mContext.getString(R.string.url_link) +
                                "v1.1/" + tabType + "/feed?uuid=" +
                                pref.getString("device_id", null) +
                                "&language=" + mContext.getString(R.string.language)
                        +"&language2="+mContext.getString(R.string.language2) +
                                "&city_popular_id=" + cityPopularId;
                        break;

                    case "More":
                        requestUrl = nextRequestUrl;
                        break;

                    case "Refresh":
                        if (nextRequestUrl == null) {
                            requestUrl = mContext.getString(R.string.url_link) +
                                    "v1.1/" + tabType + "/feed?uuid=" +
                                    pref.getString("device_id", null) +
                                    "&language=" + mContext.getString(R.string.language)
                            +"&language2="+mContext.getString(R.string.language2) +
                                    "&city_popular_id=" + cityPopularId;
                        } else {
                            requestUrl = nextRequestUrl;
                        }
                        break;


                }
            }


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    requestUrl, null, response -> {

                // Success is signalled before parsing. The result switch further down then ends
                // the loading or refresh state, with data or without it.
                if (callBack != null) {
                    ((HomeNavF) callBack).onNetworkSuccess(action);
                }

                try {
                    // An empty page skips the loop but still reaches the result switch below.
                    if (response.getJSONArray("data").length() != 0) {

                        // The data array is looked up again on each pass. k counts posts, not
                        // entries in the output list, so the ad rule below works on post positions
                        // and ignores ads already inserted.
                        for (int k = 0; k < response.getJSONArray("data").length(); k++) {

                            // The ad settings are fields of the whole response, not of each post,
                            // and are read again for every item. They decide whether an ad card is
                            // placed before post k.
                            if (response.getBoolean("ad_show")) {

                                if ("native".equals(response.getString("ad_type"))) {
                                    //Native Ad
                                    if (k > 0) {
                                        // An ad goes before each post whose index is a positive
                                        // multiple of ad_position. Worked example: with
                                        // ad_position 4 and 10 posts, ads go before posts 4 and 8,
                                        // and dataListArrayDup ends with 12 entries. Post 0 never
                                        // gets one, so a page shorter than ad_position + 1 posts
                                        // carries no ad.
                                        if (k % response.getInt("ad_position") == 0) {
                                            NativeAdsModel nativeAdsModel = new NativeAdsModel();
                                            nativeAdsModel.setAdsUnitId("ca-app-pub-0000000000000000/0000000000");
                                            dataListArrayDup.add(nativeAdsModel);
                                        }
                                    }
                                } else if ("banner".equals(response.getString("ad_type"))) {
                                    // Banner Ad
                                    if (k > 0) {
                                        if (k % response.getInt("ad_position") == 0) {

                                            BannerAdsModel bannerAdsModel = new BannerAdsModel();
                                            // The banner unit id and banner_size come from
                                            // response-level fields, so every banner on one page
                                            // has the same unit and size.
                                            String adUnitId = response.getString("ad_unit_id");

                                            bannerAdsModel.setAdsUnitId(adUnitId);
                                            bannerAdsModel.setBannerSize(response.getString("banner_size"));
                                            dataListArrayDup.add(bannerAdsModel);
                                        }
                                    }
                                }
                            }

                            if (response.getString("share_protocol") != null) {
                                if (!response.getString("share_protocol")
                                        .equals(pref.getString("share_protocol", "http://"))) {
                                    edit.putString("share_protocol", response.getString("share_protocol"));
                                    edit.apply();
                                }
                            }

                            // The post is read after the ad decision, so an ad inserted for index
                            // k always sits directly before post k.
                            JSONObject jsonobject = (JSONObject) response.getJSONArray("data").get(k);
                            // Because && binds tighter than ||, isPlayerCommon only gates the
                            // YouTube pair. Facebook videos, UserPostTypeVideo and VideoTypePost
                            // become VideoType whatever the flag says. With the flag false,
                            // YouTube videos fail this test and fall to the VideoTypeYT branch.
                            if (response.getBoolean("isPlayerCommon") &&
                                    (jsonobject.getString("post_type").equals("PostTypeVideo") &&
                                            jsonobject.getString("src_type").equals("youtube")) ||
                                    (jsonobject.getString("post_type").equals("PostTypeVideoFacebook") &&
                                            jsonobject.getString("src_type").equals("facebook")) ||
                                    (jsonobject.getString("post_type").equals("UserPostTypeVideo")) ||
                                    (jsonobject.getString("post_type").equals("VideoTypePost"))) {

                                // Builds the card for the shared player. Text fields are copied as
                                // strings and counts as ints. getInt throws on a JSON null, so a
                                // post with a null like or view count fails the whole page.
                                VideoType newsDataSource = new VideoType();
                                newsDataSource.setPostUuid(jsonobject.getString("id"));
                                newsDataSource.setPostTitle(jsonobject.getString("post_title"));
                                newsDataSource.setPostDescription(jsonobject.getString("post_description"));
                                newsDataSource.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                newsDataSource.setPostLink(jsonobject.getString("post_source_link"));
                                newsDataSource.setPostImage(jsonobject.getString("post_main_img_link"));
                                newsDataSource.setPostImageWidth(jsonobject.getString("post_main_img_width"));
                                newsDataSource.setPostImageHeight(jsonobject.getString("post_main_img_height"));
                                newsDataSource.setPostLike(jsonobject.getInt("post_likes_count"));
                                newsDataSource.setPostView(jsonobject.getInt("post_viewed_count"));

                                // Tags are copied into a new list one by one, reading the array
                                // again on each pass. An empty tags array gives an empty list, but
                                // a missing tags key fails the page.
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                    list.add(jsonobject.getJSONArray("tags").getString(i));
                                }
                                newsDataSource.setTagsList(list);

                                if (jsonobject.getString("post_comment_count").equals("null")) {
                                    newsDataSource.setPostComment(0);
                                } else {
                                    newsDataSource.setPostComment(jsonobject.getInt("post_comment_count"));
                                }
                                // video_link is stored as the video id, as is; post_type and
                                // src_type are kept so the screen can tell sources apart.
                                newsDataSource.setVideoId(jsonobject.getString("video_link"));
                                newsDataSource.setPostType(jsonobject.getString("post_type"));
                                newsDataSource.setSrcName(jsonobject.getString("src_type"));
                                newsDataSource.setPageUuid(jsonobject.getString("page_uuid"));
                                newsDataSource.setPageName(jsonobject.getString("page_name"));
                                newsDataSource.setPageImage(jsonobject.getString("page_profile_image_url"));
                                newsDataSource.setPageAbout(jsonobject.getString("page_about"));
                                // Like, verification and follow relations stay as the server's
                                // strings. Nothing here turns them into booleans, so the screens
                                // compare the raw text.
                                newsDataSource.setIsLiked((jsonobject.getString("like_relation")));
                                newsDataSource.setIsVerified((jsonobject.getString("user_verified")));
                                newsDataSource.setIsFollowed((jsonobject.getString("follow_relation")));
                                newsDataSource.setShareUrl(null);
                                dataListArrayDup.add(newsDataSource);

                            } else if (!response.getBoolean("isPlayerCommon") &&
                                    (jsonobject.getString("post_type").equals("PostTypeVideo") &&
                                            jsonobject.getString("src_type").equals("youtube"))) {

                                // Reached only for YouTube posts when isPlayerCommon is false. It
                                // copies the same fields as the VideoType branch, including the
                                // follow relation and a null share URL.
                                VideoTypeYT newsDataSource = new VideoTypeYT();
                                newsDataSource.setPostUuid(jsonobject.getString("id"));
                                newsDataSource.setPostTitle(jsonobject.getString("post_title"));
                                newsDataSource.setPostDescription(jsonobject.getString("post_description"));
                                newsDataSource.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                newsDataSource.setPostLink(jsonobject.getString("post_source_link"));
                                newsDataSource.setPostImage(jsonobject.getString("post_main_img_link"));
                                newsDataSource.setPostImageWidth(jsonobject.getString("post_main_img_width"));
                                newsDataSource.setPostImageHeight(jsonobject.getString("post_main_img_height"));
                                newsDataSource.setPostLike(jsonobject.getInt("post_likes_count"));
                                newsDataSource.setPostView(jsonobject.getInt("post_viewed_count"));

                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                    list.add(jsonobject.getJSONArray("tags").getString(i));
                                }
                                newsDataSource.setTagsList(list);

                                if (jsonobject.getString("post_comment_count").equals("null")) {
                                    newsDataSource.setPostComment(0);
                                } else {
                                    newsDataSource.setPostComment(jsonobject.getInt("post_comment_count"));
                                }
                                newsDataSource.setVideoId(jsonobject.getString("video_link"));
                                newsDataSource.setPostType(jsonobject.getString("post_type"));
                                newsDataSource.setSrcName(jsonobject.getString("src_type"));
                                newsDataSource.setPageUuid(jsonobject.getString("page_uuid"));
                                newsDataSource.setPageName(jsonobject.getString("page_name"));
                                newsDataSource.setPageImage(jsonobject.getString("page_profile_image_url"));
                                newsDataSource.setPageAbout(jsonobject.getString("page_about"));
                                newsDataSource.setIsLiked((jsonobject.getString("like_relation")));
                                newsDataSource.setIsVerified((jsonobject.getString("user_verified")));
                                newsDataSource.setIsFollowed((jsonobject.getString("follow_relation")));
                                newsDataSource.setShareUrl(null);
                                dataListArrayDup.add(newsDataSource);
                            } else {

                                // Photo and GIF types all become MultiPhotoType. What differs
                                // between them is how post_main_img_link is read below.
                                if ("UserPostTypePhotoMultiple".equals(jsonobject.getString("post_type")) ||
                                        "PostTypePhotoMultiple".equals(jsonobject.getString("post_type")) ||
                                        jsonobject.getString("post_type").equals("PostTypePhotoSingle") ||
                                        jsonobject.getString("post_type").equals("UserPostTypePhotoSingle") ||
                                        jsonobject.getString("post_type").equals("UserPostTypeGif")) {

                                    MultiPhotoType newsDataSource = new MultiPhotoType();
                                    newsDataSource.setPostUuid(jsonobject.getString("id"));
                                    newsDataSource.setPostTitle(jsonobject.getString("post_title"));
                                    newsDataSource.setPostDescription(jsonobject.getString("post_description"));
                                    newsDataSource.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                    newsDataSource.setPostLink(jsonobject.getString("post_source_link"));

                                    ArrayList<MultipleUploadArray> list = new ArrayList<>();

                                    if ("UserPostTypePhotoMultiple".equals(jsonobject.getString("post_type")) ||
                                            "PostTypePhotoMultiple".equals(jsonobject.getString("post_type"))) {
                                        // For multi-photo posts, post_main_img_link is itself a
                                        // JSON array stored as a string. Each element must carry
                                        // url, height and width. Example: a string holding two
                                        // such objects gives a two-entry image list. A string that
                                        // does not parse as an array throws and fails the page.
                                        JSONArray array = new JSONArray(jsonobject.getString("post_main_img_link"));
                                        for (int j = 0; j < array.length(); j++) {
                                            MultipleUploadArray dataApi = new MultipleUploadArray();
                                            JSONObject jsonObject = array.getJSONObject(j);
                                            dataApi.setImgLink((jsonObject.getString("url")));
                                            dataApi.setImgHeight((jsonObject.getInt("height")));
                                            dataApi.setImgWidth((jsonObject.getInt("width")));
                                            list.add(dataApi);
                                        }

                                    } else if (jsonobject.getString("post_type").equals("PostTypePhotoSingle") ||
                                            jsonobject.getString("post_type").equals("UserPostTypePhotoSingle") ||
                                            jsonobject.getString("post_type").equals("UserPostTypeGif")) {
                                        // Single photos and GIFs become a one-entry list built
                                        // from the post's own link and its integer height and
                                        // width.
                                        MultipleUploadArray dataApi = new MultipleUploadArray();
                                        dataApi.setImgLink((jsonobject.getString("post_main_img_link")));
                                        dataApi.setImgHeight((jsonobject.getInt("post_main_img_height")));
                                        dataApi.setImgWidth((jsonobject.getInt("post_main_img_width")));
                                        list.add(dataApi);
                                    }

                                    newsDataSource.setPostImage(list);

                                    // The post-level width and height are also stored as strings,
                                    // alongside the per-image integers above. For multi-photo
                                    // posts these describe the post as a whole, not a particular
                                    // image.
                                    newsDataSource.setPostImageWidth(jsonobject.getString("post_main_img_width"));
                                    newsDataSource.setPostImageHeight(jsonobject.getString("post_main_img_height"));
                                    newsDataSource.setPostLike(jsonobject.getInt("post_likes_count"));
                                    newsDataSource.setPostView(jsonobject.getInt("post_viewed_count"));

                                    if (jsonobject.getString("post_comment_count").equals("null")) {
                                        newsDataSource.setPostComment(0);
                                    } else {
                                        newsDataSource.setPostComment(jsonobject.getInt("post_comment_count"));
                                    }

                                    ArrayList<String> list1 = new ArrayList<>();
                                    for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                        list1.add(jsonobject.getJSONArray("tags").getString(i));
                                    }

                                    newsDataSource.setTagsList(list1);
                                    newsDataSource.setPostType(jsonobject.getString("post_type"));
                                    newsDataSource.setSrcName(jsonobject.getString("src_type"));
                                    newsDataSource.setPageUuid(jsonobject.getString("page_uuid"));
                                    newsDataSource.setPageName(jsonobject.getString("page_name"));
                                    newsDataSource.setPageImage(jsonobject.getString("page_profile_image_url"));
                                    newsDataSource.setPageAbout(jsonobject.getString("page_about"));
                                    newsDataSource.setIsLiked((jsonobject.getString("like_relation")));
                                    newsDataSource.setIsVerified((jsonobject.getString("user_verified")));
                                    newsDataSource.setIsFollowed((jsonobject.getString("follow_relation")));
                                    newsDataSource.setShareUrl(null);
                                    dataListArrayDup.add(newsDataSource);

                                } else if (jsonobject.getString("post_type").equals("PostTypeLink")) {
                                    // A link post's image field picks its card. The text "null",
                                    // which is what getString gives for a JSON null, gives a
                                    // TextType; any other value gives a MultiPhotoType with one
                                    // image. Switching on a String compares with equals, so only
                                    // that exact text selects the text card.
                                    String image = jsonobject.getString("post_main_img_link");
                                    switch (image) {
                                        case "null":
                                            TextType newsDataSource = new TextType();
                                            newsDataSource.setPostUuid(jsonobject.getString("id"));
                                            newsDataSource.setPostTitle(jsonobject.getString("post_title"));
                                            newsDataSource.setPostDescription(jsonobject.getString("post_description"));
                                            newsDataSource.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                            newsDataSource.setPostLink(jsonobject.getString("post_source_link"));
                                            newsDataSource.setPostLike(jsonobject.getInt("post_likes_count"));
                                            newsDataSource.setPostView(jsonobject.getInt("post_viewed_count"));
                                            newsDataSource.setPostComment(commentCount(jsonobject));
                                            newsDataSource.setPostType(jsonobject.getString("post_type"));
                                            // Text cards carry post_color_code in place of image
                                            // data.
                                            newsDataSource.setColorCode(jsonobject.getString("post_color_code"));
                                            newsDataSource.setSrcName(jsonobject.getString("src_type"));
                                            newsDataSource.setPageUuid(jsonobject.getString("page_uuid"));
                                            newsDataSource.setPageName(jsonobject.getString("page_name"));
                                            newsDataSource.setPageImage(jsonobject.getString("page_profile_image_url"));
                                            newsDataSource.setPageAbout(jsonobject.getString("page_about"));
                                            newsDataSource.setIsLiked((jsonobject.getString("like_relation")));
                                            newsDataSource.setIsVerified((jsonobject.getString("user_verified")));
                                            newsDataSource.setIsFollowed((jsonobject.getString("follow_relation")));

                                            ArrayList<String> list1 = new ArrayList<>();
                                            for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                                list1.add(jsonobject.getJSONArray("tags").getString(i));
                                            }
                                            newsDataSource.setTagsList(list1);
                                            newsDataSource.setShareUrl(null);
                                            dataListArrayDup.add(newsDataSource);

                                            break;

                                        default:
                                            MultiPhotoType newsDataSource1 = new MultiPhotoType();
                                            newsDataSource1.setPostUuid(jsonobject.getString("id"));
                                            newsDataSource1.setPostTitle(jsonobject.getString("post_title"));
                                            newsDataSource1.setPostDescription(jsonobject.getString("post_description"));
                                            newsDataSource1.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                            newsDataSource1.setPostLink(jsonobject.getString("post_source_link"));


                                            ArrayList<MultipleUploadArray> list2 = new ArrayList<>();
                                            // The link's preview image becomes the single entry,
                                            // with integer size fields. A non-numeric height or
                                            // width throws and fails the page.
                                            MultipleUploadArray dataApi = new MultipleUploadArray();
                                            dataApi.setImgLink((jsonobject.getString("post_main_img_link")));
                                            dataApi.setImgHeight((jsonobject.getInt("post_main_img_height")));
                                            dataApi.setImgWidth((jsonobject.getInt("post_main_img_width")));
                                            list2.add(dataApi);

                                            newsDataSource1.setPostImage(list2);


                                            newsDataSource1.setPostImageWidth(jsonobject.getString("post_main_img_width"));
                                            newsDataSource1.setPostImageHeight(jsonobject.getString("post_main_img_height"));
                                            newsDataSource1.setPostLike(jsonobject.getInt("post_likes_count"));
                                            newsDataSource1.setPostView(jsonobject.getInt("post_viewed_count"));

                                            if (jsonobject.getString("post_comment_count").equals("null")) {
                                                newsDataSource1.setPostComment(0);
                                            } else {
                                                newsDataSource1.setPostComment(jsonobject.getInt("post_comment_count"));
                                            }


                                            ArrayList<String> list3 = new ArrayList<>();
                                            for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                                list3.add(jsonobject.getJSONArray("tags").getString(i));
                                            }

                                            newsDataSource1.setTagsList(list3);

                                            newsDataSource1.setPostType(jsonobject.getString("post_type"));
                                            newsDataSource1.setSrcName(jsonobject.getString("src_type"));
                                            newsDataSource1.setPageUuid(jsonobject.getString("page_uuid"));
                                            newsDataSource1.setPageName(jsonobject.getString("page_name"));
                                            newsDataSource1.setPageImage(jsonobject.getString("page_profile_image_url"));
                                            newsDataSource1.setPageAbout(jsonobject.getString("page_about"));
                                            newsDataSource1.setIsLiked((jsonobject.getString("like_relation")));
                                            newsDataSource1.setIsVerified((jsonobject.getString("user_verified")));
                                            newsDataSource1.setIsFollowed((jsonobject.getString("follow_relation")));
                                            newsDataSource1.setShareUrl(null);
                                            dataListArrayDup.add(newsDataSource1);
                                            break;

                                    }

                                } else if (jsonobject.getString("post_type").equals("PostTypeText") ||
                                        jsonobject.getString("post_type").equals("UserPostTypeText")) {

                                    // PostTypeText and UserPostTypeText become TextType. A
                                    // post_type that matches none of the branches adds nothing, so
                                    // unknown types drop out of the page without an error or a log
                                    // line.
                                    TextType newsDataSource = new TextType();
                                    newsDataSource.setPostUuid(jsonobject.getString("id"));
                                    newsDataSource.setPostTitle(jsonobject.getString("post_title"));
                                    newsDataSource.setPostDescription(jsonobject.getString("post_description"));
                                    newsDataSource.setPostPubTime(jsonobject.getString("post_source_publish_time"));
                                    newsDataSource.setPostLink(jsonobject.getString("post_source_link"));
                                    newsDataSource.setPostLike(jsonobject.getInt("post_likes_count"));

                                    ArrayList<String> list1 = new ArrayList<>();
                                    for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                        list1.add(jsonobject.getJSONArray("tags").getString(i));
                                    }
                                    newsDataSource.setTagsList(list1);

                                    newsDataSource.setPostView(jsonobject.getInt("post_viewed_count"));
                                    newsDataSource.setPostComment(commentCount(jsonobject));
                                    newsDataSource.setPostType(jsonobject.getString("post_type"));
                                    newsDataSource.setColorCode(jsonobject.getString("post_color_code"));
                                    newsDataSource.setSrcName(jsonobject.getString("src_type"));
                                    newsDataSource.setPageUuid(jsonobject.getString("page_uuid"));
                                    newsDataSource.setPageName(jsonobject.getString("page_name"));
                                    newsDataSource.setPageImage(jsonobject.getString("page_profile_image_url"));
                                    newsDataSource.setPageAbout(jsonobject.getString("page_about"));
                                    newsDataSource.setIsLiked((jsonobject.getString("like_relation")));
                                    newsDataSource.setIsVerified((jsonobject.getString("user_verified")));
                                    newsDataSource.setIsFollowed((jsonobject.getString("follow_relation")));
                                    newsDataSource.setShareUrl(null);
                                    dataListArrayDup.add(newsDataSource);
                                }
                            }
                        }
                    }

                    // This switch runs even when "data" is empty, so every action still ends the
                    // loading or refresh state. The result methods cast callBack without a null
                    // check, so callers must pass a HomeNavF.
                    switch (action) {
                        // First passes both cursors. If a non-empty page lacks paging.next or
                        // paging.previous, getString throws after the list is built, and the
                        // fragment gets no list method call.
                        case "First":

                            if (response.getJSONArray("data").length() != 0) {
                                ((HomeNavF) callBack).loadFirstPage(dataListArrayDup, response.getJSONObject("paging").getString("next"),
                                        response.getJSONObject("paging").getString("previous"));

                            } else {
                                ((HomeNavF) callBack).setRemoveLoadingAdapter();
                                ((HomeNavF) callBack).setSwipeRefreshFalse();
                            }

                            break;

                        // More appends using the next cursor. An empty page only removes the
                        // loading footer, and the swipe indicator is left as it is.
                        case "More":
                            if (response.getJSONArray("data").length() != 0) {

                                ((HomeNavF) callBack).loadMoreFeed(dataListArrayDup, response.getJSONObject("paging").getString("next"));

                            } else {
                                ((HomeNavF) callBack).setRemoveLoadingAdapter();
                            }
                            break;

                        // Refresh puts newer posts in front and hands over paging.previous as the
                        // new cursor. An empty reply only stops the refresh indicator.
                        case "Refresh":
                            if (response.getJSONArray("data").length() != 0) {
                                ((HomeNavF) callBack).addNewFeed(dataListArrayDup, response.getJSONObject("paging").getString("previous"));
                            } else {
                                ((HomeNavF) callBack).setSwipeRefreshFalse();
                            }
                            break;


                    }


                } catch (JSONException e) {
                    // A JSONException from parsing or from reading paging ends here.
                    // onNetworkSuccess has already run, but no list method is called, so the
                    // screen may keep its loading footer.
                    e.printStackTrace();
                }


            }, error -> {
                // The broad catch also absorbs the ClassCastException or NullPointerException that
                // a callBack other than a HomeNavF would cause, in which case no error reaches any
                // screen.
                try {
                    System.out.println(error.getMessage());
                    // Every failure, a timeout or a server error as well as no connection, shows
                    // the fragment's network-error view.
                    ((HomeNavF) callBack).onNetworkError(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }) {
                // Returns the parent's parse unchanged, so decoding and caching follow
                // JsonObjectRequest's defaults. The same pass-through override appears on many
                // requests below.
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Qualified with DataProvider.this to reach the outer class's helper from
                    // inside the anonymous request. The other methods call addHeaders unqualified,
                    // to the same effect.
                    return DataProvider.this.addHeaders(mContext, null);
                }


            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

        }

    }

    /***********************  getFacebookVideo  ***********************/

    public void getFacebookVideo(Context context, VideoLoadMvpView mvpView, String videoId, SharedPreferences pref) {
        // Asks the backend to turn a Facebook video id into a playable source URL. A PlayerView
        // context plays it at once from position 0. Any other context goes through mvpView:
        // getVideoView is called first, then videoResourceReady receives the parsed URI, so a null
        // mvpView fails in that path.
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link) + "v1.1/facebookSD", null,
                response -> {
                    try {
                        // getString throws on a missing source instead of returning null, so that
                        // case goes to the catch, which shows the same source_error toast.
                        if (response.getString("source") == null) {
                            showToast(context, context.getString(R.string.source_error));
                        } else if (context instanceof PlayerView) {
                            ((PlayerView) context).initializeFPlayer(Uri.parse(response.getString("source")), 0L);
                        } else {
                            mvpView.getVideoView();
                            mvpView.videoResourceReady(Uri.parse(response.getString("source")));
                        }
                    } catch (JSONException e) {
                        showToast(context, context.getString(R.string.source_error));
                        e.printStackTrace();
                    }

                },
                (VolleyError error) -> {
                    // Only an error whose message equals the Internet_Exception resource text
                    // shows the no-internet toast. Timeouts and server errors, whose messages
                    // differ or are null, pass silently and leave the player waiting.
                    if (error.getMessage() != null) {
                        try {
                            if (error.getMessage().equals(context.getString(R.string.Internet_Exception))) {
                                showToast(context, context.getString(R.string.No_Internet));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<>();
                params.put("video", videoId);

                // The body is {"video": videoId}. getBytes without a charset uses the platform
                // default, which on Android is UTF-8 and matches the declared content type.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Explicit 10 s timeout, one retry and multiplier 1.0. With these numbers the retry's
        // timeout doubles to 20 s before the error handler runs.
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest2);
    }

    /***********************  getYoutubeVideo  ***********************/

    public void getYoutubeVideo(Context context, VideoLoadMvpView mvpView, String videoId, SharedPreferences pref) {
        // Same flow as getFacebookVideo, against the youtube endpoint. The returned source is
        // played the same way, directly by PlayerView or through mvpView for any other context.
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link) + "v1.1/youtube", null,
                response -> {
                    try {
                        if (response.getString("source") == null) {
                            showToast(context, context.getString(R.string.source_error));
                        } else if (context instanceof PlayerView) {
                            ((PlayerView) context).initializeFPlayer(Uri.parse(response.getString("source")), 0L);
                        } else {
                            mvpView.getVideoView();
                            mvpView.videoResourceReady(Uri.parse(response.getString("source")));
                        }
                    } catch (JSONException e) {
                        showToast(context, context.getString(R.string.source_error));
                        e.printStackTrace();
                    }

                },
                (VolleyError error) -> {
                    if (error.getMessage() != null) {
                        try {
                            if (error.getMessage().equals(context.getString(R.string.Internet_Exception))) {
                                showToast(context, context.getString(R.string.No_Internet));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<>();
                // Logs the id each time Volley builds the body, which includes the retry attempt.
                Log.d("YOUTUBE", videoId);
                params.put("video", videoId);

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest2);
    }

    /***********************  getPageFeed ***********************/

    //  Load feed for page profile view
    public void getPageFeed(Context context, String type, String uri, String id, SharedPreferences pref) {
        // Builds a page's post list for PageProfileView. Type "First" builds the getPost URL from
        // the page id and the stored city, state, country and viral values. "More" sends uri as
        // given, and any other type leaves url null. Those four values are read from preferences
        // keyed by the text of string resources, and a missing key becomes the text "null" in the
        // query.
        VolleyLog.DEBUG = false;
        String url = null;
        List listItems = new ArrayList<>();
        if (pref.getString("usrId", null) != null) {
            switch (type) {
                case "First":
                    url = context.getString(R.string.url_link) + "v1.1/getPost" +
                            "?uuid=" + pref.getString("usrId", null)
                            + "&id=" + id
                            + "&city_id=" + pref.getString(context.getString(R.string.cityName), null)
                            + "&state_id=" + pref.getString(context.getString(R.string.stateName), null)
                            + "&country_id=" + pref.getString(context.getString(R.string.country), null)
                            + "&viral_id=" + pref.getString(context.getString(R.string.viral), null);

                    break;
                case "More":
                    url = uri;
                    break;
            }
        } else {
            switch (type) {
                case "First":
                    url = context.getString(R.string.url_link) + "v1.1/getPost?" +
                            "uuid=" + pref.getString("device_id", null)
                            + "&id=" + id
                            + "&city_id=" + pref.getString(context.getString(R.string.cityName), null)
                            + "&state_id=" + pref.getString(context.getString(R.string.stateName), null)
                            + "&country_id=" + pref.getString(context.getString(R.string.country), null)
                            + "&viral_id=" + pref.getString(context.getString(R.string.viral), null);
                    break;
                case "More":
                    url = uri;
                    break;
            }
        }
        // Unlike getFeed, this listener signals no success before parsing, and the error handler
        // below only prints. A failed request leaves the page's loading footer in place.
        JsonObjectRequest adJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                if (response.getJSONArray("data").length() != 0) {
                    for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) response.getJSONArray("data").get(i);
                        if (response.getBoolean("ad_show")) {
                            if ("native".equals(response.getString("ad_type"))) {
                                // Same ad rule as the home feed: an ad before each post whose
                                // positive index divides evenly by ad_position. Native cards here
                                // take ad_unit_id from the response.
                                if (i > 0 && i % response.getInt("ad_position") == 0) {
                                    NativeAdsModel model = new NativeAdsModel();
                                    model.setAdsUnitId(response.getString("ad_unit_id"));
                                    listItems.add(model);
                                }
                            } else if ("banner".equals(response.getString("ad_type"))) {
                                if (i > 0 && i % response.getInt("ad_position") == 0) {
                                    BannerAdsModel model = new BannerAdsModel();
                                    model.setAdsUnitId(response.getString("ad_unit_id"));
                                    model.setBannerSize(response.getString("banner_size"));
                                    listItems.add(model);
                                }
                            }
                        }
                        // Precedence again leaves isPlayerCommon gating only the YouTube test. No
                        // card built in this method calls setIsFollowed, and the VideoTypeYT card
                        // here sets no share URL, so those fields keep whatever the models start
                        // with.
                        if (response.getBoolean("isPlayerCommon") && jsonObject1.getString("post_type").equals("PostTypeVideo") && jsonObject1.getString("src_type").equals("youtube") || jsonObject1.getString("post_type").equals("PostTypeVideoFacebook") && jsonObject1.getString("src_type").equals("facebook") ||
                                jsonObject1.getString("post_type").equals("UserPostTypeVideo") || jsonObject1.getString("post_type").equals("VideoTypePost")) {
                            VideoType videoType = new VideoType();
                            videoType.setPostUuid(jsonObject1.getString("id"));
                            videoType.setPostTitle(jsonObject1.getString("post_title"));
                            videoType.setPostDescription(jsonObject1.getString("post_description"));
                            videoType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                            videoType.setPostLink(jsonObject1.getString("post_source_link"));
                            videoType.setPostImage(jsonObject1.getString("post_main_img_link"));
                            ArrayList<String> tagsData = new ArrayList<>();
                            for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                tagsData.add(jsonObject1.getJSONArray("tags").getString(j));
                            }
                            videoType.setTagsList(tagsData);
                            videoType.setPostImageWidth(jsonObject1.getString("post_main_img_width"));
                            videoType.setPostImageHeight(jsonObject1.getString("post_main_img_height"));
                            videoType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            videoType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            videoType.setPostComment(commentCount(jsonObject1));
                            videoType.setVideoId(jsonObject1.getString("video_link"));
                            videoType.setPostType(jsonObject1.getString("post_type"));
                            videoType.setSrcName(jsonObject1.getString("src_type"));
                            videoType.setPageUuid(jsonObject1.getString("page_uuid"));
                            videoType.setPageName(jsonObject1.getString("page_name"));
                            videoType.setPageImage(jsonObject1.getString("page_profile_image_url"));
                            videoType.setPageAbout(jsonObject1.getString("page_about"));
                            videoType.setIsLiked(jsonObject1.getString("like_relation"));
                            videoType.setIsVerified(jsonObject1.getString("user_verified"));
                            videoType.setShareUrl(null);
                            listItems.add(videoType);
                        } else if (!response.getBoolean("isPlayerCommon") && jsonObject1.getString("post_type").equals("PostTypeVideo") && jsonObject1.getString("src_type").equals("youtube")) {
                            VideoTypeYT videoType = new VideoTypeYT();
                            videoType.setPostUuid(jsonObject1.getString("id"));
                            videoType.setPostTitle(jsonObject1.getString("post_title"));
                            videoType.setPostDescription(jsonObject1.getString("post_description"));
                            videoType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                            videoType.setPostLink(jsonObject1.getString("post_source_link"));
                            videoType.setPostImage(jsonObject1.getString("post_main_img_link"));
                            videoType.setPostImageWidth(jsonObject1.getString("post_main_img_width"));
                            videoType.setPostImageHeight(jsonObject1.getString("post_main_img_height"));
                            videoType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            videoType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            videoType.setPostComment(commentCount(jsonObject1));
                            videoType.setVideoId(jsonObject1.getString("video_link"));
                            ArrayList<String> tagsData = new ArrayList<>();
                            for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                tagsData.add(jsonObject1.getJSONArray("tags").getString(j));
                            }
                            videoType.setTagsList(tagsData);
                            videoType.setPostType(jsonObject1.getString("post_type"));
                            videoType.setSrcName(jsonObject1.getString("src_type"));
                            videoType.setPageUuid(jsonObject1.getString("page_uuid"));
                            videoType.setPageName(jsonObject1.getString("page_name"));
                            videoType.setPageImage(jsonObject1.getString("page_profile_image_url"));
                            videoType.setPageAbout(jsonObject1.getString("page_about"));
                            videoType.setIsLiked(jsonObject1.getString("like_relation"));
                            videoType.setIsVerified(jsonObject1.getString("user_verified"));
                            listItems.add(videoType);
                        } else if ("UserPostTypePhotoMultiple".equals(jsonObject1.getString("post_type")) || "PostTypePhotoMultiple".equals(jsonObject1.getString("post_type")) ||
                                jsonObject1.getString("post_type").equals("PostTypePhotoSingle") ||
                                jsonObject1.getString("post_type").equals("UserPostTypePhotoSingle") ||
                                jsonObject1.getString("post_type").equals("UserPostTypeGif")) {
                            MultiPhotoType multiPhotoType = new MultiPhotoType();
                            multiPhotoType.setPostUuid(jsonObject1.getString("id"));
                            multiPhotoType.setPostTitle(jsonObject1.getString("post_title"));
                            multiPhotoType.setPostDescription(jsonObject1.getString("post_description"));
                            multiPhotoType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                            multiPhotoType.setPostLink(jsonObject1.getString("post_source_link"));

                            ArrayList<MultipleUploadArray> multipleUploadArrays = new ArrayList<>();
                            if ("UserPostTypePhotoMultiple".equals(jsonObject1.getString("post_type")) || "PostTypePhotoMultiple".equals(jsonObject1.getString("post_type"))) {
                                final JSONArray jsonArray = new JSONArray(jsonObject1.getString("post_main_img_link"));
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    final MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    multipleUploadArray.setImgLink(jsonObject.getString("url"));
                                    multipleUploadArray.setImgHeight(jsonObject.getInt("height"));
                                    multipleUploadArray.setImgWidth(jsonObject.getInt("width"));
                                    multipleUploadArrays.add(multipleUploadArray);
                                }

                            } else if (jsonObject1.getString("post_type").equals("PostTypePhotoSingle") || jsonObject1.getString("post_type").equals("UserPostTypePhotoSingle") || jsonObject1.getString("post_type").equals("UserPostTypeGif")) {
                                final MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                multipleUploadArray.setImgLink(jsonObject1.getString("post_main_img_link"));
                                multipleUploadArray.setImgHeight(jsonObject1.getInt("post_main_img_height"));
                                multipleUploadArray.setImgWidth(jsonObject1.getInt("post_main_img_width"));
                                multipleUploadArrays.add(multipleUploadArray);
                            }

                            multiPhotoType.setPostImage(multipleUploadArrays);
                            multiPhotoType.setPostImageWidth(jsonObject1.getString("post_main_img_width"));
                            multiPhotoType.setPostImageHeight(jsonObject1.getString("post_main_img_height"));
                            multiPhotoType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            multiPhotoType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            // getString returns the text "null" for a JSON null, and that counts
                            // as 0 comments.
                            if (jsonObject1.getString("post_comment_count").equals("null")) {
                                multiPhotoType.setPostComment(0);
                            } else {
                                multiPhotoType.setPostComment(jsonObject1.getInt("post_comment_count"));
                            }
                            ArrayList<String> tagsData = new ArrayList<>();
                            for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                tagsData.add(jsonObject1.getJSONArray("tags").getString(j));
                            }
                            multiPhotoType.setTagsList(tagsData);
                            multiPhotoType.setPostType(jsonObject1.getString("post_type"));
                            multiPhotoType.setSrcName(jsonObject1.getString("src_type"));
                            multiPhotoType.setPageUuid(jsonObject1.getString("page_uuid"));
                            multiPhotoType.setPageName(jsonObject1.getString("page_name"));
                            multiPhotoType.setPageImage(jsonObject1.getString("page_profile_image_url"));
                            multiPhotoType.setPageAbout(jsonObject1.getString("page_about"));
                            multiPhotoType.setIsLiked(jsonObject1.getString("like_relation"));
                            multiPhotoType.setIsVerified(jsonObject1.getString("user_verified"));
                            multiPhotoType.setShareUrl(null);
                            listItems.add(multiPhotoType);
                        } else if (jsonObject1.getString("post_type").equals("PostTypeLink")) {
                            // Switching on the image text: only the exact text "null" makes a text
                            // card. Any other string, even an empty one, is treated as an image
                            // link and parsed with integer sizes.
                            switch (jsonObject1.getString("post_main_img_link")) {
                                case "null":

                                    TextType textType = new TextType();
                                    textType.setPostUuid(jsonObject1.getString("id"));
                                    textType.setPostTitle(jsonObject1.getString("post_title"));
                                    textType.setPostDescription(jsonObject1.getString("post_description"));
                                    textType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                                    textType.setPostLink(jsonObject1.getString("post_source_link"));
                                    textType.setPostLike(jsonObject1.getInt("post_likes_count"));
                                    textType.setPostView(jsonObject1.getInt("post_viewed_count"));
                                    ArrayList<String> tagsData = new ArrayList<>();
                                    for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                        tagsData.add(jsonObject1.getJSONArray("tags").getString(j));
                                    }
                                    textType.setTagsList(tagsData);
                                    textType.setPostComment(commentCount(jsonObject1));
                                    textType.setPostType(jsonObject1.getString("post_type"));
                                    textType.setColorCode(jsonObject1.getString("post_color_code"));
                                    textType.setSrcName(jsonObject1.getString("src_type"));
                                    textType.setPageUuid(jsonObject1.getString("page_uuid"));
                                    textType.setPageName(jsonObject1.getString("page_name"));
                                    textType.setPageImage(jsonObject1.getString("page_profile_image_url"));
                                    textType.setPageAbout(jsonObject1.getString("page_about"));
                                    textType.setIsLiked(jsonObject1.getString("like_relation"));
                                    textType.setIsVerified(jsonObject1.getString("user_verified"));
                                    textType.setShareUrl(null);
                                    listItems.add(textType);
                                    break;

                                default:
                                    MultiPhotoType multiPhotoType2 = new MultiPhotoType();
                                    multiPhotoType2.setPostUuid(jsonObject1.getString("id"));
                                    multiPhotoType2.setPostTitle(jsonObject1.getString("post_title"));
                                    multiPhotoType2.setPostDescription(jsonObject1.getString("post_description"));
                                    multiPhotoType2.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                                    multiPhotoType2.setPostLink(jsonObject1.getString("post_source_link"));

                                    ArrayList<MultipleUploadArray> multipleUploadArrays2 = new ArrayList<>();
                                    final MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                    multipleUploadArray.setImgLink(jsonObject1.getString("post_main_img_link"));
                                    multipleUploadArray.setImgHeight(jsonObject1.getInt("post_main_img_height"));
                                    multipleUploadArray.setImgWidth(jsonObject1.getInt("post_main_img_width"));
                                    multipleUploadArrays2.add(multipleUploadArray);


                                    multiPhotoType2.setPostImage(multipleUploadArrays2);
                                    multiPhotoType2.setPostImageWidth(jsonObject1.getString("post_main_img_width"));
                                    multiPhotoType2.setPostImageHeight(jsonObject1.getString("post_main_img_height"));
                                    multiPhotoType2.setPostLike(jsonObject1.getInt("post_likes_count"));
                                    multiPhotoType2.setPostView(jsonObject1.getInt("post_viewed_count"));
                                    if (jsonObject1.getString("post_comment_count").equals("null")) {
                                        multiPhotoType2.setPostComment(0);
                                    } else {
                                        multiPhotoType2.setPostComment(jsonObject1.getInt("post_comment_count"));
                                    }
                                    ArrayList<String> tagsData2 = new ArrayList<>();
                                    for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                        tagsData2.add(jsonObject1.getJSONArray("tags").getString(j));
                                    }
                                    multiPhotoType2.setTagsList(tagsData2);
                                    multiPhotoType2.setPostType(jsonObject1.getString("post_type"));
                                    multiPhotoType2.setSrcName(jsonObject1.getString("src_type"));
                                    multiPhotoType2.setPageUuid(jsonObject1.getString("page_uuid"));
                                    multiPhotoType2.setPageName(jsonObject1.getString("page_name"));
                                    multiPhotoType2.setPageImage(jsonObject1.getString("page_profile_image_url"));
                                    multiPhotoType2.setPageAbout(jsonObject1.getString("page_about"));
                                    multiPhotoType2.setIsLiked(jsonObject1.getString("like_relation"));
                                    multiPhotoType2.setIsVerified(jsonObject1.getString("user_verified"));
                                    multiPhotoType2.setShareUrl(null);
                                    listItems.add(multiPhotoType2);
                                    break;
                            }

                        } else if (jsonObject1.getString("post_type").equals("PostTypeText")) {
                            // Only PostTypeText is accepted here. UserPostTypeText, which the
                            // other feeds turn into TextType, matches no branch in this method and
                            // is dropped.
                            TextType textType = new TextType();
                            textType.setPostUuid(jsonObject1.getString("id"));
                            textType.setPostTitle(jsonObject1.getString("post_title"));
                            textType.setPostDescription(jsonObject1.getString("post_description"));
                            textType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                            textType.setPostLink(jsonObject1.getString("post_source_link"));
                            textType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            textType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            textType.setPostComment(commentCount(jsonObject1));
                            textType.setPostType(jsonObject1.getString("post_type"));
                            textType.setColorCode(jsonObject1.getString("post_color_code"));
                            textType.setSrcName(jsonObject1.getString(("src_type")));
                            ArrayList<String> tagsData = new ArrayList<>();
                            for (int j = 0; j < jsonObject1.getJSONArray("tags").length(); j++) {
                                tagsData.add(jsonObject1.getJSONArray("tags").getString(j));
                            }
                            textType.setTagsList(tagsData);
                            textType.setPageUuid(jsonObject1.getString("page_uuid"));
                            textType.setPageName(jsonObject1.getString("page_name"));
                            textType.setPageImage(jsonObject1.getString("page_profile_image_url"));
                            textType.setPageAbout(jsonObject1.getString("page_about"));
                            textType.setIsLiked(jsonObject1.getString(("like_relation")));
                            textType.setIsVerified(jsonObject1.getString("user_verified"));
                            textType.setShareUrl(null);
                            listItems.add(textType);
                        }
                    }
                }
                // The screen is reached by casting context to PageProfileView without a check. Any
                // other context throws ClassCastException, which the JSONException catch below
                // does not cover.
                switch (type) {
                    case "First":
                        // First receives only paging.next here. An empty page calls
                        // removeAdapterLoadingFooter with the mode string, so the view can tell
                        // which footer to drop.
                        if (response.getJSONArray("data").length() != 0) {
                            ((PageProfileView) context).loadFirstPage(listItems, response.getJSONObject("paging").getString("next"));
                        } else {
                            ((PageProfileView) context).removeAdapterLoadingFooter(type);
                        }
                        break;
                    case "More":
                        if (response.getJSONArray("data").length() != 0) {
                            ((PageProfileView) context).loadMoreFeed(listItems, response.getJSONObject("paging").getString("next"));
                        } else {
                            ((PageProfileView) context).removeAdapterLoadingFooter(type);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> System.out.println(error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }
        };

        adJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(adJsonObjectRequest);
    }

    /***********************  getPostCount  ***********************/

    //    Load Post Count
    public void getPostCount(Context context, String id, SharedPreferences pref) {
        // Fetches a page's post and follower totals. setCounts receives post_count, then
        // follow_count, then 0 and null, so this call never supplies a follow relation. The id
        // goes into the query unencoded.
        VolleyLog.DEBUG = false;
        JsonObjectRequest postCountjsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/getPostCount?" +
                "id=" + id, null, response -> {
            try {
                // Only the first data row is read. An empty array throws, and no counts are set.
                JSONArray jsonArray = response.getJSONArray("data");
                ((PageProfileView) context).setCounts(jsonArray.getJSONObject(0).getInt("post_count"),
                        jsonArray.getJSONObject(0).getInt("follow_count"), 0, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> System.out.println(error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }
        };
        postCountjsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(postCountjsObjRequest);
    }

    /**
     * Method to get live channels
     */
    public void getLiveChannels(final Context context, SharedPreferences sharedPreferences){
        // Loads live channels for the app's two language resources and hands them to
        // PlayerYView.initLive. Any other context parses the list and then drops it.
        VolleyLog.DEBUG=false ;
        final List<LiveVideoType> objLiveVideoTypes = new ArrayList<>();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.url_link)+"v1.1/livevideos?language="+context.getString(R.string.language)+"&language2="+context.getString(R.string.language2),
                null,
                response -> {
                    try {
                        if(response.getJSONArray("data").length()!=0){
                            for(int i=0; i<response.getJSONArray("data").length(); i++){
                                JSONObject object = (JSONObject) response.getJSONArray("data").get(i);
                                // Rows whose post_video_id is the text "null" are only logged and
                                // skipped, so the list can be shorter than data.
                                if(object.getString("post_video_id").equals("null")){
                                    Log.d("LiveChannel","Not Found");
                                }
                                else{
                                    // Constructor arguments are positional: source uuid, YouTube
                                    // id, source name, profile image, video id, title, language,
                                    // category name. Swapping two string arguments would compile
                                    // and silently mislabel the fields.
                                    objLiveVideoTypes.add(new LiveVideoType(object.getString("src_uuid"),
                                            object.getString("src_youtube_id"),
                                            object.getString("src_name"),
                                            object.getString("src_profile_image_url"),
                                            object.getString("post_video_id"),
                                            object.getString("post_title"),
                                            object.getString("language"),
                                            object.getString("category_name")));
                                }
                            }
                        }
                        // Runs after the loop even when the list is empty or every row was
                        // skipped, so initLive can receive an empty list.
                        if(context instanceof PlayerYView){
                            ((PlayerYView) context).initLive(objLiveVideoTypes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            try {
                // Every failure produces the toast.
                showToast(context, context.getString(R.string.feedNetworkError));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }
    /**
     * Method to perform Device Registration.
     * */
    public void registerDevice(final Context context, IntentFilter intentFilter, DetectNetworkChange networkChange, SharedPreferences.Editor sharedPreferencesEditor) {
        // Registers this device, sending its model and the city resource, and stores the server's
        // id as "device_id". After a parsed reply it does three things in order: it loads the
        // config through getRequestedData with source "register", lets MainActivity check a deep
        // link, and registers networkChange for intentFilter. A failed or unparsable reply does
        // none of these.
        VolleyLog.DEBUG=false ;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/device_users",
                null,
                response -> {

                    if(response!=null){

                        try {
                            // The id is the first value of the first row's _fields array. apply
                            // updates the in-memory preferences at once, so getRequestedData and
                            // later addHeaders calls see device_id before the disk write finishes.
                            sharedPreferencesEditor.putString("device_id", ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0));
                            sharedPreferencesEditor.apply();
                            getRequestedData(context, sharedPreferencesEditor , "register");
                            if( context instanceof MainActivity){
                                ((MainActivity) context).checkDeepLink();
                            }
                            // Registered only here, once the device id exists. The receiver stays
                            // registered on this context until something unregisters it, and a
                            // second successful registration registers it again.
                            context.registerReceiver(networkChange, intentFilter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, error -> {

            try {
                // Every failure reaches onNetworkError. A context that isn't a MainActivity makes
                // the cast throw. The catch below swallows that, so such callers get no
                // network-error callback.
                ((MainActivity) context).onNetworkError();
            }catch (Exception e) {
                e.printStackTrace();
            }


        }){
            @Override
            public Map<String, String> getHeaders(){

                return addHeaders(context, null);
            }
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                // Build.MODEL is the device's model name. city_name is the resource text itself,
                // not a stored id.
                jsonParams.put("device_model", Build.MODEL);
                jsonParams.put("city_name", context.getString(R.string.cityName));
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Method to send network type information to database
     */
    public void registerNetworkType(final Context context, final String networkType, SharedPreferences mPrefs){
        // Reports the current network type for this user or device. The reply is ignored and
        // failures are only logged.
        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/network",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                // Sends usrId when logged in, otherwise device_id. Both are read when Volley
                // builds the body, not when this method is called, so a usrId stored in between is
                // the one sent.
                if(mPrefs.getString("usrId", null)!=null){
                    jsonParams.put("uuid", mPrefs.getString("usrId", null));
                }
                else{
                    jsonParams.put("uuid", mPrefs.getString("device_id", null));
                }
                jsonParams.put("network_type", networkType);
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);

    }


    /**
     * Method to check if the user is already available in the database.
     */
    public void userAvailable(final Context context, final String uuid, SharedPreferences mPrefs){

        // Posts uuid and the stored city id to existUser. The reply is discarded, so the caller
        // learns nothing from this call and no screen is updated.
        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/existUser",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                String city = context.getString(R.string.cityName);
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("uuid", uuid);
                // city_id is the preference stored under a key equal to the cityName resource
                // text. When that key is absent the entry carries a null value.
                jsonParams.put("city_id", mPrefs.getString(city, null));
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);


    }

    /**
     * Method to register the user's mobile number against the device uuid
     */
    public void registerUser(final Context context, final String phoneNumber, final SharedPreferences.Editor sharedPreferencesEditor,
                             SharedPreferences mPrefs, final String from, DatabaseReference userRef, String profUrl,String fname, String lname, String dob, String email, String status, String gender ){

        // Links phoneNumber to this device; the body sends the stored device_id as uuid. from
        // picks the follow-up. "login" stores the returned id as usrId and opens profile setup in
        // LoginActivity. "uuid" syncs the id to Firebase and sends profile data through
        // updateUuidtoFirebase. Any other value ignores the reply.
        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/unique_users",
                null,
                response -> {
                    try {
                        if("login".equals(from)){
                            // The new user id is the first _fields value of the first data row,
                            // the same shape registerDevice reads. apply makes it visible before
                            // sendToSetupProfile runs.
                            sharedPreferencesEditor.putString("usrId", ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0));
                            sharedPreferencesEditor.apply();
                            ((LoginActivity) context).sendToSetupProfile();
                        } else if("uuid".equals(from)){
                            // userRef must be non-null on this path, because updateUuidtoFirebase
                            // calls updateChildren on it without checking.
                            updateUuidtoFirebase(context, ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0),
                                    userRef, sharedPreferencesEditor , profUrl, fname, lname, mPrefs,
                                    dob, email,status, gender );
                            sharedPreferencesEditor.putString("usrId", ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0));
                            sharedPreferencesEditor.apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d("RegisterUser","error");
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("uuid", mPrefs.getString("device_id", null));
                jsonParams.put("city_id", mPrefs.getString(context.getString(R.string.cityName), null));
                jsonParams.put("mobile_no", phoneNumber);
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();

            }
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Method to send name, dob, default status and gender to Database
     * */
    public void setUserProfile(final Context context, final String uuid, final String fname, final String lname, final String userDateOfBirth, final String gender, SharedPreferences mPrefs){

        // Creates the profile record for uuid with the given names, birth date and gender. The
        // reply is ignored and failures are only logged, so the caller cannot tell whether the
        // profile was stored.
        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/user_profiles",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("uuid", uuid);
                jsonParams.put("fname", fname);
                jsonParams.put("lname", lname);
                jsonParams.put("dob", userDateOfBirth);
                // The status is not a parameter. It is the defaultstatus resource, one space, then
                // the cityName resource, i.e. "<defaultstatus> <cityName>".
                String status = context.getString(R.string.defaultstatus) + " " + context.getString(R.string.cityName);
                jsonParams.put("status", status);
                jsonParams.put("gender", gender);
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();

            }
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Sends edited profile fields for the stored usrId, read when the body is built. userBio goes
     * out under the key "status" and userEmail under "email". The reply is ignored.
     */
    public void updateProfile(final Context context, final String userFirstName, final String userLastName, final String userDateOfBirth, final String userGender,final String userBio, final String userEmail, SharedPreferences mPrefs){

        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/user_profile_update",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("user_id", mPrefs.getString("usrId", null));
                jsonParams.put("first_name", userFirstName);
                jsonParams.put("last_name", userLastName);
                jsonParams.put("dob", userDateOfBirth);
                jsonParams.put("gender", userGender);
                jsonParams.put("status", userBio);
                jsonParams.put("email", userEmail);

                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();

            }
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }



    /**
     * Method to add post views to database
     */
    public void updateViewsDb(final Context context){

        // Sends the view records collected in ViewUpdater's static uuid and postId collections in
        // one POST, and empties both when the server answers.
        VolleyLog.DEBUG=false;
        GlobalUtils.getPreference(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/post_views",
                null,
                response -> {

                    // Clearing happens only after a successful reply, so on failure the collected
                    // views are kept for the next flush.
                    ViewUpdater.uuid.clear();
                    ViewUpdater.postId.clear();
                    Log.d("ViewsUpdated","SendToDB");

                }, error -> {
            // VolleyError.toString is just the class name when the message is null, so this
            // matches only a ServerError without a message. That case reloads the config with
            // source "updateviews", which skips the category fetch.
            if(error.toString().equals("com.android.volley.ServerError")){
                getRequestedData(context, context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE).edit(), "updateviews");
            }
        }){
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
            @Override
            public byte[] getBody() {
                Map<String,Object> jsonParams = new HashMap<>();
                // JSONObject wraps each collection into a JSON array, so the body carries two
                // separate arrays under uuid and postId. Both are read when Volley builds the
                // body, not when this method is called.
                jsonParams.put("uuid", ViewUpdater.uuid);
                jsonParams.put("postId", ViewUpdater.postId);
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Method to send uploaded image path to database
     */
    public void uploadImage(final Context context, final String imgUrl, SharedPreferences mPrefs){

        // Saves the uploaded profile picture URL for the stored usrId. With null preferences no
        // request is made, and an upload_img_error toast is shown instead.
        VolleyLog.DEBUG=false;
        if(mPrefs!=null){
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    context.getString(R.string.url_link)+"v1.1/user_image",
                    null,
                    response -> {

                    }, error -> {
                Log.e("VOLLEY", error.toString());
            }){
                @Override
                public Map<String, String> getHeaders(){
                    return addHeaders(context, null);
                }
                @Override
                public byte[] getBody() {
                    Map<String,String> jsonParams = new HashMap<>();

                    jsonParams.put("uuid", mPrefs.getString("usrId", null));
                    jsonParams.put("profile_pic", imgUrl);
                    JSONObject jsonObject = new JSONObject(jsonParams);
                    return  jsonObject.toString().getBytes();

                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the RequestQueue.
            SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
        }
        else{
            showToast(context, context.getString(R.string.upload_img_error));
        }

    }


    /***
     * Method to get profile counts
     */
    public void getProfileCounts(final Context context, final Object callBack, final String uuid, SharedPreferences mPrefs){

        // Loads post, following and follower counts for uuid and routes them to a ProfileNav
        // callBack or to a PageProfileView context.
        VolleyLog.DEBUG=false ;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.url_link)+"v1.1/user_counts?uuid="+uuid,
                null,
                result -> {
                    if(callBack instanceof ProfileNav)
                        ((ProfileNav) callBack).onNetworkSuccess();

                    try {
                        // "data" is an object here, not an array. An object with no keys sets
                        // nothing, and an object missing one of the count keys throws into the
                        // catch.
                        if(result.getJSONObject("data").length()!=0){

                            // A ProfileNav passed as callBack takes precedence over a
                            // PageProfileView context, and only the page view also receives
                            // follow_relation. An empty "data" object sets no counts.
                            if( callBack instanceof ProfileNav) {
                                ((ProfileNav) callBack).setCounts(result.getJSONObject("data").getInt("post_count"),
                                        result.getJSONObject("data").getInt("following_count"),
                                        result.getJSONObject("data").getInt("follow_count"));
                            }

                            else if( context instanceof PageProfileView){
                                ((PageProfileView) context).setCounts(result.getJSONObject("data").getInt("post_count"),
                                        result.getJSONObject("data").getInt("following_count"),
                                        result.getJSONObject("data").getInt("follow_count"),
                                        result.getJSONObject("data").getString("follow_relation"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            try {
                // Every failure is reported, but only to a ProfileNav.
                Log.e("VOLLEY", error.toString());
                if(callBack instanceof ProfileNav)
                    ((ProfileNav) callBack).onNetworkError();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }){
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }


    /**
     * Method to update like to DB
     */
    public void updateLike(final Context context, final String post_id, final String type, SharedPreferences mPrefs, final String postType, final String post_owner_id){

        // Records a like toggle. type goes out as "check" and postType as "type", together with
        // the post id and its owner; the liker is the stored usrId. The reply is ignored, so
        // nothing here updates the screen or rolls back on failure.
        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/post_likes",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }){
            @Override
            public byte[] getBody() {
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("uuid", mPrefs.getString("usrId", null));
                jsonParams.put("post_id", post_id);
                jsonParams.put("check", type);
                jsonParams.put("type", postType);
                jsonParams.put("post_owner_id", post_owner_id);

                JSONObject jsonObject = new JSONObject(jsonParams);
                return  jsonObject.toString().getBytes();

            }

            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);

    }


    /**
     * Loads a post's comments for CommentsActivity. "First" builds the URL from postId, "More"
     * sends nextCall as given, and any other loadType leaves the URL null. Each CommentsData gets
     * the postId argument, not a value taken from the reply.
     */
    public void getPostCommets(final Context context, final String postId, final String loadType, String nextCall, SharedPreferences mPrefs) {
        VolleyLog.DEBUG = false;
        final List<CommentsData> commentsDataData = new ArrayList<>();
        String callurl = null;
        switch (loadType) {
            case "First":
                callurl = context.getString(R.string.url_link) + "v1.1/postComments?post_id=" + postId;
                break;
            case "More":
                callurl = nextCall;
                break;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                callurl,
                null,
                response -> {
                    try {
                        if (response.getJSONArray("data").length() != 0) {
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject object = (JSONObject) response.getJSONArray("data").get(i);
                                // The display name joins first and last name with one space. A
                                // JSON null last name shows as the text "null", giving "<first>
                                // null".
                                commentsDataData.add(new CommentsData(
                                        object.getString("uuid"),
                                        object.getString("user_profile_pic"),
                                        object.getString("user_first_name") + " " +
                                                object.getString("user_last_name"),
                                        object.getString("message"),
                                        object.getString("comment_time"),
                                        postId));
                            }

                        }
                        // Delivery casts context to CommentsActivity without a check. An empty
                        // page calls setRemoveLoadingAdapter with the mode, so the activity knows
                        // which load ended.
                        switch (loadType) {
                            case "First":
                                if (response.getJSONArray("data").length() != 0) {
                                    ((CommentsActivity) context).onLoadComments(commentsDataData,
                                            response.getJSONObject("paging").getString("next"));
                                } else {
                                    ((CommentsActivity) context).setRemoveLoadingAdapter(loadType);
                                }

                                break;
                            case "More":
                                if (response.getJSONArray("data").length() != 0) {
                                    ((CommentsActivity) context).onLoadMore(commentsDataData,
                                            response.getJSONObject("paging").getString("next"));
                                } else {
                                    ((CommentsActivity) context).setRemoveLoadingAdapter(loadType);
                                }
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            System.out.println(error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Method to add a post comment
     */
    public void addPostCommet(final Context mContext, final String uuid, final String postId, final String cMsg, final String cTime, final String postType, final String post_owner_id, SharedPreferences mPrefs) {

        // Posts a comment as the uuid argument, not the stored usrId. time is whatever text the
        // caller passes as cTime. The reply is ignored and failures are logged.
        VolleyLog.DEBUG = false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                mContext.getString(R.string.url_link) + "v1.1/post_comments",
                null,
                response -> {

                }, error -> {
            Log.e("VOLLEY", error.toString());
        }) {
            @Override
            public byte[] getBody() {
                Map<String, String> jsonParams = new HashMap<>();
                jsonParams.put("uuid", uuid);
                jsonParams.put("post_id", postId);
                jsonParams.put("message", cMsg);
                jsonParams.put("time", cTime);
                jsonParams.put("type", postType);
                jsonParams.put("post_owner_id", post_owner_id);

                JSONObject jsonObject = new JSONObject(jsonParams);
                return jsonObject.toString().getBytes();

            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(mContext, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(request);

    }

    /**
     * Compares the installed versionCode with the server's. VersionCode is put on editor first,
     * but only the apply in the reply commits it, together with the day, launch and rate-us
     * thresholds. After a failed request those puts stay pending on the editor.
     */
    public void checkUpdates(final Context context, final SharedPreferences.Editor editor, SharedPreferences prefs) {
        VolleyLog.DEBUG = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            editor.putInt("VersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // No request is made if the package lookup failed.
        if (packageInfo != null) {
            JsonObjectRequest messageEntryRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/checkUpdates?version_code=" + packageInfo.versionCode,
                    null,
                    response -> {
                        try {
                            // Server keys are renamed locally: days to "days", launch_count to
                            // "checkUpdateCount", rate_count to "rateUsCount". A missing key
                            // throws before apply, so none of them, nor VersionCode, is committed.
                            editor.putInt("days", response.getJSONObject("data").getInt("days"));
                            editor.putInt("checkUpdateCount", response.getJSONObject("data").getInt("launch_count"));
                            editor.putInt("rateUsCount", response.getJSONObject("data").getInt("rate_count"));
                            editor.apply();

                            // When available is true, context is cast to MainActivity without a
                            // check; when it is false, only a log line is written.
                            if (!response.getJSONObject("data").getBoolean("available")) {
                                Log.d("INUNIUpdateCheck", "Already Updated");
                            } else {
                                ((MainActivity) context).showUpdatePopUp();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> System.out.println(error.getMessage())) {
                @Override
                public Map<String, String> getHeaders() {
                    return addHeaders(context, null);
                }

            };

            messageEntryRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SingletonRequestQueue.getInstance(context).addToRequestQueue(messageEntryRequest);
        }
    }

    /**
     * Fetches one post by id and builds the card the opening screen needs, logging a
     * Notificationviewed event for each row. posttype "PhotoType" and "TextType" go to
     * DescriptionView. Any other value is treated as a video and built only for PlayerView or
     * PlayerYView. source is passed through as a query parameter.
     */
    public void postDetails(final Context context, final String postuuid, final String posttype, final String source, SharedPreferences prefs) {
        VolleyLog.DEBUG = false;
        String url;
        if (prefs.getString("usrId", null) != null) {
            url = context.getString(R.string.url_link) + "v1.1/post_details?uuid=" + prefs.getString("usrId", null) + "&post_id=" + postuuid + "&source=" + source;
        } else {
            url = context.getString(R.string.url_link) + "v1.1/post_details?uuid=" + prefs.getString("device_id", null) + "&post_id=" + postuuid + "&source=" + source;
        }
        JsonObjectRequest messageEntryRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                response -> {
                    // The player screens are told about success before parsing. DescriptionView
                    // has no such call.
                    if (context instanceof PlayerView) {
                        ((PlayerView) context).onSuccess();
                    } else if (context instanceof PlayerYView) {
                        ((PlayerYView) context).onSuccess();
                    }
                    try {
                        if (response.getJSONArray("data").length() != 0) {
                            // Every row in data is handled, so a reply with several rows calls the
                            // screen once per row, and the last call wins.
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject object = (JSONObject) response.getJSONArray("data").get(i);

                                switch (posttype) {
                                    case "PhotoType":
                                        // Each branch logs Notificationviewed through FlurryAgent,
                                        // with a parameter naming the kind of post.
                                        Map<String, String> photoEventParams = new HashMap<>();
                                        photoEventParams.put("NotificationPhoto", "Opened");
                                        FlurryAgent.logEvent("Notificationviewed", photoEventParams);
                                        MultiPhotoType mPhotoType = new MultiPhotoType();
                                        mPhotoType.setPostUuid(object.getString("id"));
                                        mPhotoType.setPostTitle(object.getString("post_title"));
                                        mPhotoType.setPostDescription(object.getString("post_description"));
                                        mPhotoType.setPostPubTime(object.getString("post_source_publish_time"));
                                        mPhotoType.setPostLink(object.getString("post_source_link"));
                                        ArrayList<MultipleUploadArray> list = new ArrayList<>();
                                        // The photo branch also accepts PostTypeLink as a single
                                        // image. A post_type outside these lists leaves the image
                                        // list empty but still builds the card.
                                        if ("UserPostTypePhotoMultiple".equals(object.getString("post_type")) || "PostTypePhotoMultiple".equals(object.getString("post_type"))) {
                                            JSONArray array = new JSONArray(object.getString("post_main_img_link"));
                                            for (int j = 0; j < array.length(); j++) {
                                                MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                                JSONObject objectImgStorage = array.getJSONObject(j);
                                                multipleUploadArray.setImgLink(objectImgStorage.getString("url"));
                                                multipleUploadArray.setImgHeight(objectImgStorage.getInt("height"));
                                                multipleUploadArray.setImgWidth(objectImgStorage.getInt("width"));
                                                list.add(multipleUploadArray);
                                            }
                                        } else if (object.getString("post_type").equals("PostTypeLink") || object.getString("post_type").equals("PostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypeGif")) {
                                            MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                            multipleUploadArray.setImgLink(object.getString("post_main_img_link"));
                                            multipleUploadArray.setImgHeight(object.getInt("post_main_img_height"));
                                            multipleUploadArray.setImgWidth(object.getInt("post_main_img_width"));
                                            list.add(multipleUploadArray);
                                        }
                                        mPhotoType.setPostImage(list);
                                        mPhotoType.setPostImageWidth(object.getString("post_main_img_width"));
                                        mPhotoType.setPostImageHeight(object.getString("post_main_img_height"));
                                        mPhotoType.setPostLike(object.getInt("post_likes_count"));
                                        mPhotoType.setPostView(object.getInt("post_viewed_count"));
                                        // On Android, getString on a JSON null returns the text
                                        // "null", so a null comment count becomes 0 here.
                                        if (object.getString("post_comment_count").equals("null")) {
                                            mPhotoType.setPostComment(0);
                                        } else {
                                            mPhotoType.setPostComment(object.getInt("post_comment_count"));
                                        }
                                        ArrayList<String> list_photo = new ArrayList<>();
                                        for (int j = 0; j < object.getJSONArray("tags").length(); j++) {
                                            list_photo.add(object.getJSONArray("tags").getString(j));
                                        }
                                        mPhotoType.setTagsList(list_photo);
                                        mPhotoType.setPostType(object.getString("post_type"));
                                        mPhotoType.setSrcName(object.getString("src_type"));
                                        mPhotoType.setPageUuid(object.getString("page_uuid"));
                                        mPhotoType.setPageName(object.getString("page_name"));
                                        mPhotoType.setPageImage(object.getString("page_profile_image_url"));
                                        mPhotoType.setPageAbout(object.getString("page_about"));
                                        mPhotoType.setIsLiked(object.getString("like_relation"));
                                        mPhotoType.setIsVerified(object.getString("user_verified"));
                                        mPhotoType.setIsFollowed(object.getString("follow_relation"));
                                        mPhotoType.setShareUrl(null);
                                        ((DescriptionView) context).postDetailsPhoto(mPhotoType);
                                        break;

                                    case "TextType":
                                        Map<String, String> textEventParams = new HashMap<>();
                                        textEventParams.put("NotificationText", "Opened");
                                        FlurryAgent.logEvent("Notificationviewed", textEventParams);
                                        TextType mTextType = new TextType();
                                        mTextType.setPostUuid(object.getString("id"));
                                        mTextType.setPostTitle(object.getString("post_title"));
                                        mTextType.setPostDescription(object.getString("post_description"));
                                        mTextType.setPostPubTime(object.getString("post_source_publish_time"));
                                        mTextType.setPostLink(object.getString("post_source_link"));
                                        mTextType.setPostLike(object.getInt("post_likes_count"));
                                        mTextType.setPostView(object.getInt("post_viewed_count"));
                                        mTextType.setPostComment(commentCount(object));
                                        mTextType.setPostType(object.getString("post_type"));
                                        ArrayList<String> list_text = new ArrayList<>();
                                        for (int j = 0; j < object.getJSONArray("tags").length(); j++) {
                                            list_text.add(object.getJSONArray("tags").getString(j));
                                        }
                                        mTextType.setTagsList(list_text);
                                        mTextType.setColorCode(object.getString("post_color_code"));
                                        mTextType.setSrcName(object.getString("src_type"));
                                        mTextType.setPageUuid(object.getString("page_uuid"));
                                        mTextType.setPageName(object.getString("page_name"));
                                        mTextType.setPageImage(object.getString("page_profile_image_url"));
                                        mTextType.setPageAbout(object.getString("page_about"));
                                        mTextType.setIsLiked(object.getString("like_relation"));
                                        mTextType.setIsVerified(object.getString("user_verified"));
                                        mTextType.setIsFollowed(object.getString("follow_relation"));
                                        mTextType.setShareUrl(null);
                                        ((DescriptionView) context).postDetailsText(mTextType);
                                        break;

                                    default:
                                        // A broad try covers the video branch, so casting or
                                        // parsing errors there are printed instead of propagating.
                                        // The photo and text branches rely only on the outer
                                        // JSONException catch.
                                        try {
                                            // PlayerView gets a VideoType through initializeView,
                                            // and PlayerYView gets a VideoTypeYT through
                                            // onNotificationVide. For any other context nothing is
                                            // built or logged.
                                            if (context instanceof PlayerView) {
                                                Map<String, String> videoEventParams = new HashMap<>();
                                                videoEventParams.put("NotificationFBVideo", "Opened");
                                                FlurryAgent.logEvent("Notificationviewed", videoEventParams);
                                                VideoType vidType = new VideoType();
                                                vidType.setPostUuid(object.getString("id"));
                                                vidType.setPostTitle(object.getString("post_title"));
                                                vidType.setPostDescription(object.getString("post_description"));
                                                vidType.setPostPubTime(object.getString("post_source_publish_time"));
                                                vidType.setPostLink(object.getString("post_source_link"));
                                                vidType.setPostImage(object.getString("post_main_img_link"));
                                                vidType.setPostImageWidth(object.getString("post_main_img_width"));
                                                vidType.setPostImageHeight(object.getString("post_main_img_height"));
                                                vidType.setPostLike(object.getInt("post_likes_count"));
                                                vidType.setPostView(object.getInt("post_viewed_count"));
                                                vidType.setPostComment(commentCount(object));
                                                vidType.setVideoId(object.getString("video_link"));
                                                vidType.setPostType(object.getString("post_type"));
                                                ArrayList<String> list1 = new ArrayList<>();
                                                for (int j = 0; j < object.getJSONArray("tags").length(); j++) {
                                                    list1.add(object.getJSONArray("tags").getString(j));
                                                }
                                                vidType.setTagsList(list1);
                                                vidType.setSrcName(object.getString("src_type"));
                                                vidType.setPageUuid(object.getString("page_uuid"));
                                                vidType.setPageName(object.getString("page_name"));
                                                vidType.setPageImage(object.getString("page_profile_image_url"));
                                                vidType.setPageAbout(object.getString("page_about"));
                                                vidType.setIsLiked(object.getString("like_relation"));
                                                vidType.setIsVerified(object.getString("user_verified"));
                                                vidType.setIsFollowed(object.getString("follow_relation"));
                                                vidType.setShareUrl(null);
                                                ((PlayerView) context).initializeView(vidType);
                                            } else if (context instanceof PlayerYView) {
                                                Map<String, String> videoYEventParams = new HashMap<>();
                                                videoYEventParams.put("NotificationYTVideo", "Opened");
                                                FlurryAgent.logEvent("Notificationviewed", videoYEventParams);
                                                VideoTypeYT vidTypey = new VideoTypeYT();
                                                vidTypey.setPostUuid(object.getString("id"));
                                                vidTypey.setPostTitle(object.getString("post_title"));
                                                vidTypey.setPostDescription(object.getString("post_description"));
                                                vidTypey.setPostPubTime(object.getString("post_source_publish_time"));
                                                vidTypey.setPostLink(object.getString("post_source_link"));
                                                vidTypey.setPostImage(object.getString("post_main_img_link"));
                                                vidTypey.setPostImageWidth(object.getString("post_main_img_width"));
                                                vidTypey.setPostImageHeight(object.getString("post_main_img_height"));
                                                vidTypey.setPostLike(object.getInt("post_likes_count"));
                                                vidTypey.setPostView(object.getInt("post_viewed_count"));
                                                ArrayList<String> y_list1 = new ArrayList<>();
                                                for (int j = 0; j < object.getJSONArray("tags").length(); j++) {
                                                    y_list1.add(object.getJSONArray("tags").getString(j));
                                                }
                                                vidTypey.setTagsList(y_list1);
                                                vidTypey.setPostComment(commentCount(object));
                                                vidTypey.setVideoId(object.getString("video_link"));
                                                vidTypey.setPostType(object.getString("post_type"));
                                                vidTypey.setSrcName(object.getString("src_type"));
                                                vidTypey.setPageUuid(object.getString("page_uuid"));
                                                vidTypey.setPageName(object.getString("page_name"));
                                                vidTypey.setPageImage(object.getString("page_profile_image_url"));
                                                vidTypey.setPageAbout(object.getString("page_about"));
                                                vidTypey.setIsLiked(object.getString("like_relation"));
                                                vidTypey.setIsVerified(object.getString("user_verified"));
                                                vidTypey.setIsFollowed(object.getString("follow_relation"));
                                                vidTypey.setShareUrl(null);
                                                ((PlayerYView) context).onNotificationVide(vidTypey);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            System.out.println(error.getMessage());
            // Every failure, a timeout or a server error as well as no connection, routes to
            // onNetworkError on the screen.
            if (context instanceof DescriptionView) {
                ((DescriptionView) context).onNetworkError();
            } else if (context instanceof PlayerView) {
                ((PlayerView) context).onNetworkError();
            } else if (context instanceof PlayerYView) {
                ((PlayerYView) context).onNetworkError();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }
        };

        // One retry with a 10 s timeout. The error handler below reaches the screen only after
        // both attempts have failed.
        messageEntryRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(messageEntryRequest);
    }

    /**
     * Refreshes only the stored YouTube key. It reads YoutubeAPI from the top level of the reply,
     * not from data[0] as getRequestedData does, and writes it through its own editor on the
     * preferences file named by the prefs resource.
     */
    public void getYoutubeNewApiKey(final Context context, SharedPreferences prefs) {
        VolleyLog.DEBUG = false;
        // Access the RequestQueue through your singleton class.
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.prefs),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/youtubeapi",
                null,
                response -> {
                    try {
                        editor.putString("YoutubeApi", response.getString("YoutubeAPI"));
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<>();
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void getUuid(final Context context, final String phone, final SharedPreferences.Editor editor, final DatabaseReference userRef, SharedPreferences prefs) {
        // Looks up the user id for a phone number. A reply other than "NotAvailable" becomes usrId
        // in Firebase, when userRef is given, and in preferences. "NotAvailable" leaves everything
        // as it was.
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/user_id",
                null,
                response -> {
                    try {
                        if (response.getString("uuid") != null) {
                            if (!response.getString("uuid").equals("NotAvailable")) {
                                Map<String, Object> usrId = new HashMap<>();
                                usrId.put("usrId", response.getString("uuid"));
                                if (userRef != null) {
                                    userRef.updateChildren(usrId);
                                }
                                editor.putString("usrId", response.getString("uuid"));
                                editor.apply();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<>(1);
                params.put("phone", phone);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void getUuidforRegisteration(final Context context, final String phone, final SharedPreferences.Editor editor, final DatabaseReference userRef, SharedPreferences prefs, final String profUrl, final String fname, final String lname, final String dob, final String email, final String status, final String gender) {
        // Registration entry point for a phone number. An existing uuid is synced directly through
        // updateUuidtoFirebase. "NotAvailable" first creates the user through registerUser with
        // from "uuid", whose reply then calls updateUuidtoFirebase. Either way usrId is stored,
        // and profile data and picture are sent when present. userRef must be non-null on both
        // paths.
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/user_id",
                null,
                response -> {
                    try {
                        if (!"NotAvailable".equals(response.getString("uuid"))) {
                            updateUuidtoFirebase(context, response.getString("uuid"), userRef, editor, profUrl, fname, lname, prefs, dob, email, status, gender);
                        } else {
                            registerUser(context, phone, editor, prefs, "uuid", userRef, profUrl, fname, lname, dob, email, status, gender);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void getUserName(final Context context, final String uuid, SharedPreferences prefs, Object classReference) {
        // Fetches the user name for uuid. Only a ProfileNav classReference receives it; anything
        // else parses the reply and drops it.
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/get_user_name",
                null,
                response -> {
                    try {
                        if (classReference != null && classReference instanceof ProfileNav) {
                            ((ProfileNav) classReference).setUserName(response.getJSONObject("data").getString("user_name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void getCatTagList(final Context context, Object callBack, SharedPreferences mPrefs) {

        // Loads categories and their tags for the upload flow, in the language stored as "locale"
        // (default "hi") and for the city resource, and hands them over with the server's tag
        // limit.
        VolleyLog.DEBUG = false;
        // Single-element arrays let the lambda assign a value, since captured locals must be
        // effectively final.
        final PreviewFrag[] previewFrag = {null};

        final UploadActivity[] upLoadActivity = {null};

        final List<CategoryModel> catList = new ArrayList<>();
        String locale = mPrefs.getString("locale", "hi");

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/" + "category_tags?language=" + locale + "&city_name=" + context.getString(R.string.cityName), null,
                (JSONObject response) -> {
                    try {

                        if (response.getJSONObject("data").getJSONArray("category").length() != 0) {

                            // taglimit is read before the loop, so a reply without it ends in the
                            // catch before any category is built.
                            int tagLimit = response.getInt("taglimit");
                            for (int i = 0; i < response.getJSONObject("data").getJSONArray("category").length(); i++) {

                                JSONObject jsObj = (JSONObject) response.getJSONObject("data").getJSONArray("category").get(i);

                                List<String> eachCatTagList = new ArrayList<>();
                                CategoryModel catTagModel = new CategoryModel();

                                JSONArray listArray = jsObj.getJSONArray("tags");

                                // Each category's model is completed inside the loop at its last
                                // tag, so a category with no tags is never added. Worked example:
                                // tags ["a","b"] give the list ["a","b", add_tags text], with the
                                // add-tags entry always last.
                                for (int j = 0; j < listArray.length(); j++) {
                                    eachCatTagList.add(listArray.getString(j));

                                    if ((listArray.length() - 1) == j) {

                                        eachCatTagList.add(context.getString(R.string.add_tags));
                                        catTagModel.setCatName(jsObj.getString("name"));
                                        catTagModel.setTagList((ArrayList) eachCatTagList);
                                        catTagModel.setColorCode(jsObj.getString("color_code"));

                                        catList.add(catTagModel);

                                    }
                                }

                                // Delivery happens on the final pass of the loop. An empty
                                // category array skips the loop, and no screen is called.
                                if (response.getJSONObject("data").getJSONArray("category").length() - 1 == i) {

                                    // A PreviewFrag callBack takes precedence over the
                                    // UploadActivity itself. Other contexts get nothing.
                                    if (context instanceof UploadActivity && callBack instanceof PreviewFrag) {
                                        previewFrag[0] = (PreviewFrag) callBack;
                                        previewFrag[0].tagCatLis((ArrayList) catList, tagLimit);
                                    } else if (context instanceof UploadActivity) {
                                        upLoadActivity[0] = (UploadActivity) context;
                                        upLoadActivity[0].tagCatLis((ArrayList) catList, tagLimit);
                                    }

                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                (VolleyError error) -> {

                    // Only the exact Internet_Exception message shows a toast. Other failures are
                    // silent.
                    if (error.getMessage() != null && error.getMessage().equals(context.getString(R.string.Internet_Exception))) {

                        showToast(context, context.getString(R.string.No_Internet));
                    }

                }) {

            @Override
            public byte[] getBody() {

                Map<String, String> params = new HashMap<>();
                params.put("language", context.getString(R.string.language));
                params.put("language1", context.getString(R.string.language2));


                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);

    }

    /**
     * Creates a user post on the upload server and then shows a system notification with the
     * outcome. A video post's notification opens PlayerView with postItems.get(1) as videoId, so
     * postItems needs at least two entries in that case. Other posts open DescriptionView, as
     * PhotoType when postItems is non-null and as TextType otherwise.
     */
    public void postUGC(final Context context, SharedPreferences mPrefs, final String userName, final String title, final String pubTime, final ArrayList<String> tagList, final String postType, final ArrayList<String> postItems, final String backGroundFont, double latitude, double longitude, int width, int height, Bitmap bitmap, String fileName) {

        VolleyLog.DEBUG = false;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.upload_url) + "v1.1/create_user_post", null,
                (JSONObject response) -> {
                    try {

                        Intent intent;
                        // Video posts open in the player, all other posts in the description view
                        if (!postType.equals("video")) {
                            intent = new Intent(context, DescriptionView.class);

                            // Applies the drag-dismiss settings to intent before the post extras
                            // are added.
                            new DragDismissIntentBuilder(context)
                                    .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                                    .setPrimaryColorResource(R.color.colorPrimary)
                                    .setShowToolbar(false)
                                    .setFullscreenOnTablets(true)
                                    .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE).build(intent);
                            if (postItems != null) {
                                intent.putExtra("from", "user");
                                intent.putExtra("SharedElementName", "notification");
                                intent.putExtra("postId", response.getString("uuid"));
                                intent.putExtra("postType", "PhotoType");
                            } else {
                                intent.putExtra("from", "user");
                                intent.putExtra("SharedElementName", "notification");
                                intent.putExtra("postId", response.getString("uuid"));
                                intent.putExtra("postType", "TextType");
                            }
                        } else {
                            intent = new Intent(context, PlayerView.class);
                            intent.putExtra("from", "user");
                            intent.putExtra("postId", response.getString("uuid"));
                            intent.putExtra("videoId", postItems.get(1));
                        }

                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher);

                        // The millisecond clock, truncated to int, serves as both PendingIntent
                        // request code and notification id. Uploads that finish at different times
                        // therefore get separate notifications, and FLAG_UPDATE_CURRENT does not
                        // overwrite an earlier notification's extras.
                        int requestID = (int) System.currentTimeMillis();

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // The channel id is String.valueOf of the resource id, that is, the number
                        // as text. The channel created below uses the same text, which ties this
                        // notification to that channel on Android 8 and later.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context, String.valueOf(R.string.app_name));


                        // Only a "Published" status gets the content intent. Any other status
                        // gives a notice with uploadUnpublishMsg and no tap action.
                        if ("Published".equals(response.getString("status"))) {
                            if (postItems != null) {

                                // Photo posts show the passed bitmap in a big-picture style; text
                                // posts get only the title line.
                                mBuilder.setLargeIcon(icon)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setContentTitle(context.getString(R.string.uploadmsg))
                                        .setContentText(title)
                                        .setColor(Color.parseColor("#F15A29"))
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap))
                                        .setAutoCancel(true)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentIntent(pendingIntent);


                            } else {

                                mBuilder.setContentText(title).setLargeIcon(icon)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setContentTitle(context.getString(R.string.uploadmsg))
                                        .setColor(Color.parseColor("#F15A29"))
                                        .setAutoCancel(true)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentIntent(pendingIntent);

                            }

                        } else {
                            mBuilder.setContentTitle(context.getString(R.string.uploadUnpublishMsg))
                                    .setChannelId(String.valueOf(R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setAutoCancel(true)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColor(context.getResources().getColor(R.color.textHighlighter));
                        }

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // From Android 8 a channel must exist before notify. Creating an existing
                        // channel again only updates its name and keeps the user's settings. Below
                        // Android 8 the manager is null-checked; from 8 on it is used directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel androidChannel = new NotificationChannel(String.valueOf(R.string.app_name), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            mNotificationManager.createNotificationChannel(androidChannel);
                            mNotificationManager.notify(requestID, mBuilder.build());
                        }else if(mNotificationManager!=null){
                            mNotificationManager.notify(requestID, mBuilder.build());
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                (VolleyError error) -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<>();
                List<String> val = new ArrayList<String>();
                // Positions in "array": 0 user name, 1 title or first tag, 2 post type, 3 publish
                // time, 4 language, 5 language2, 6 background font, 7 latitude, 8 longitude, 9
                // width, 10 height, 11 file name. Reordering these lines changes what each
                // position carries.
                val.add(userName);

                // A title that is empty or the text "null" is replaced by the first tag, so
                // tagList must then hold at least one entry.
                if (!title.equals("null") && !title.equals("")) {

                    val.add(title);
                } else {

                    val.add(tagList.get(0));
                }
                val.add(postType);
                val.add(pubTime);
                val.add(context.getString(R.string.language));
                val.add(context.getString(R.string.language2));
                val.add(backGroundFont);
                // Coordinates and sizes go out as text through String.valueOf; for example,
                // latitude 12.5 becomes "12.5" and width 1080 becomes "1080".
                val.add(String.valueOf(latitude));
                val.add(String.valueOf(longitude));
                val.add(String.valueOf(width));
                val.add(String.valueOf(height));
                val.add(fileName);


                params.put("array", val);
                params.put("tags", tagList);
                params.put("image", postItems);

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // 180 s timeout for the upload. With the default single retry and multiplier 1, the retry
        // may wait 360 s, so a failure is reported after up to about nine minutes.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(180),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Creates a post from an UploadFormat on the v2.0 endpoint and shows a notification the same
     * way postUGC does. The notification always opens DescriptionView, as PhotoType when
     * uploadFormats is non-null, and its text comes from getPost_title.
     */
    public void postUGCMultiple(final Context context, UploadFormat uploadFormats, Bitmap bitmap) {

        VolleyLog.DEBUG = false;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.upload_url) + "v2.0/create_user_post", null,
                (JSONObject response) -> {
                    try {

                        Intent intent;
                        intent = new Intent(context, DescriptionView.class);

                        new DragDismissIntentBuilder(context)
                                .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                                .setPrimaryColorResource(R.color.colorPrimary)
                                .setShowToolbar(false)
                                .setFullscreenOnTablets(true)
                                .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE).build(intent);
                        if (uploadFormats != null) {

                            intent.putExtra("from", "user");
                            intent.putExtra("SharedElementName", "notification");
                            intent.putExtra("postId", response.getString("uuid"));
                            intent.putExtra("postType", "PhotoType");
                        } else {
                            intent.putExtra("from", "user");
                            intent.putExtra("SharedElementName", "notification");
                            intent.putExtra("postId", response.getString("uuid"));
                            intent.putExtra("postType", "TextType");
                        }

                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher);

                        int requestID = (int) System.currentTimeMillis();

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context, String.valueOf(R.string.app_name));


                        if ("Published".equals(response.getString("status"))) {
                            if (uploadFormats != null) {

                                mBuilder.setLargeIcon(icon)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setContentTitle(context.getString(R.string.uploadmsg))
                                        .setContentText(uploadFormats.getPost_title())
                                        .setColor(Color.parseColor("#F15A29"))
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap))
                                        .setAutoCancel(true)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentIntent(pendingIntent);


                            } else {

                                // Without an UploadFormat there is no title to show.
                                mBuilder.setLargeIcon(icon)
                                        .setSmallIcon(R.drawable.ic_notification)
                                        .setContentTitle(context.getString(R.string.uploadmsg))
                                        .setColor(Color.parseColor("#F15A29"))
                                        .setAutoCancel(true)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentIntent(pendingIntent);

                            }

                        } else {
                            mBuilder.setContentTitle(context.getString(R.string.uploadUnpublishMsg))
                                    .setChannelId(String.valueOf(R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setAutoCancel(true)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColor(context.getResources().getColor(R.color.textHighlighter));
                        }

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel androidChannel = new NotificationChannel(String.valueOf(R.string.app_name), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            mNotificationManager.createNotificationChannel(androidChannel);
                            mNotificationManager.notify(requestID, mBuilder.build());
                        } else if (mNotificationManager != null) {
                            mNotificationManager.notify(requestID, mBuilder.build());
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                (VolleyError error) -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<>();
                // Pretty printing only adds whitespace, which the re-parse below drops.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try {
                    // Gson turns the UploadFormat into JSON text, which is parsed back into a
                    // JSONObject so it nests as an object, not a quoted string. If that fails, or
                    // uploadFormats is null (Gson then gives "null", which JSONObject rejects),
                    // the body is just {}.
                    params.put("data", new JSONObject(gson.toJson(uploadFormats)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(180),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void createTag(final Context context, Object callBack, SharedPreferences mPrefs, final String categoryName, final String tagName) {

        // Asks the server to add tagName under categoryName for the stored usrId, in the stored
        // locale with "hi" as the default.
        VolleyLog.DEBUG = false;
        final HashTagFragment[] hashTagFragment = {null};

        String lang = mPrefs.getString("locale", null) != null ? mPrefs.getString("locale", null) : "hi";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/" + "create_new_tag", null,
                (JSONObject response) -> {
                    try {

                        // A false Status is what calls onTagCreated; a true one shows
                        // tagCreateError.
                        boolean status = response.getBoolean("Status");
                        if (!status) {

                            // callBack must be a HashTagFragment, or this cast throws when the
                            // response arrives.
                            hashTagFragment[0] = (HashTagFragment) callBack;
                            hashTagFragment[0].onTagCreated();
                        } else {
                            showToast(context, context.getString(R.string.tagCreateError));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                (VolleyError error) -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {

                Map<String, String> params = new HashMap<>();

                params.put("user_id", mPrefs.getString("usrId", null));
                params.put("category", categoryName);
                params.put("language", lang);
                params.put("tag", tagName);

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);

    }

    public void getNotifications(final Context context, final Object callBack, SharedPreferences mPerfs) {

        // Loads notifications for usrId, or for device_id when not logged in. "&new=value" is sent
        // literally.
        VolleyLog.DEBUG = false;
        ArrayList<NotificationModel> notificationList = new ArrayList<>();
        String usrId = mPerfs.getString("usrId", null) != null ? mPerfs.getString("usrId", null) : mPerfs.getString("device_id", null);

        final NotificationNav[] notificationNav = {null};

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/" + "notifications?user_id=" + usrId + "&new=value", null,
                (JSONObject response) -> {
                    try {

                        if (response.getJSONArray("data").length() != 0) {


                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Uses the opt getters, so a missing field becomes "", false or 0
                                // instead of failing the whole list as in the feed parsers.
                                NotificationModel notificationModel = new NotificationModel(
                                        jsonObject.optString("notification_time"),
                                        jsonObject.optBoolean("read"),
                                        jsonObject.optString("post_type"),
                                        jsonObject.optString("uuid"),
                                        jsonObject.optString("post_title"),
                                        jsonObject.optString("post_main_img_link"),
                                        jsonObject.optString("video_id"),
                                        jsonObject.optInt("count"),
                                        jsonObject.optString("notification_type"),
                                        jsonObject.optString("post_owner_id"),
                                        jsonObject.optString("event_user_uuid"),
                                        jsonObject.optString("user_status")
                                );

                                notificationList.add(notificationModel);

                            }

                            // With a null callBack, the result is parsed and dropped. A non-null
                            // callBack must be a NotificationNav.
                            if (callBack != null) {

                                notificationNav[0] = (NotificationNav) callBack;
                                notificationNav[0].onSuccess(notificationList);
                            }

                        } else {

                            if (callBack != null) {
                                notificationNav[0] = (NotificationNav) callBack;
                                notificationNav[0].noDataFound();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                (VolleyError error) -> {

                    System.out.println(error.getMessage());

                }){
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);

            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);


    }

    public void setNotificationRead(final Context context, SharedPreferences mPerfs, String Uuid, String notificationType) {

        // Marks one notification read. Uuid is sent as post_id together with its
        // notification_type, for usrId or else device_id. The reply is ignored.
        VolleyLog.DEBUG = false;


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/" + "set_notification_read", null,
                (JSONObject response) -> {
                },

                (VolleyError error) -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {

                Map<String, String> params = new HashMap<>();

                String usrId = mPerfs.getString("usrId", null) != null ? mPerfs.getString("usrId", null) : mPerfs.getString("device_id", null);


                params.put("user_id", usrId);
                params.put("notification_type", notificationType);
                params.put("post_id", Uuid);


                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(context, null);

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);

    }

    /**
     * Loads a profile tab's posts. user_id is the viewer's stored usrId and uuid is the profile
     * owner; a null tabName sends nothing. Results go to a ProfileTabsFrag callBack, or else to
     * mContext cast to PageProfileView, which is called for First and More only.
     */
    public void userProfilePosts(Context mContext, String uuid, String tabName, String loadType, String url, Object callBack, SharedPreferences pref){

        VolleyLog.DEBUG = false;
        List objects = new ArrayList<>();

        if (tabName != null) {

            // Refresh keeps a passed url as the cursor and builds the first-page URL only when url
            // is null. First always rebuilds it and ignores url. More sends url unchanged, and any
            // other mode sets it to null.
            switch (loadType) {
                case "Refresh":
                    if (url == null) {
                        url = mContext.getString(R.string.url_link) + "v1.1/profile_posts?" + "user_id=" + pref.getString("usrId", null) + "&uuid=" + uuid + "&tab=" + tabName;
                    }
                    break;
                case "First":
                    url = mContext.getString(R.string.url_link) + "v1.1/profile_posts?" + "user_id=" + pref.getString("usrId", null) + "&uuid=" + uuid + "&tab=" + tabName;

                    break;

                case "More":

                    break;

                default:
                    url = null;
                    break;
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    response -> {

                        if (callBack != null){

                            if (callBack instanceof ProfileTabsFrag){
                                ((ProfileTabsFrag) callBack).onNetworkSuccess(loadType);
                            }
                        }

                        try {
                            if (response.getJSONArray("data").length() != 0) {

                                for (int i = 0; i < response.getJSONArray("data").length(); i++) {

                                    JSONObject object = (JSONObject) response.getJSONArray("data").get(i);

                                    if (response.getBoolean("ad_show")) {
                                        if ("native".equals(response.getString("ad_type"))) {
                                            if (i > 0 && i % response.getInt("ad_position") == 0) {
                                                NativeAdsModel adsModel = new NativeAdsModel();
                                                adsModel.setAdsUnitId(response.getString("ad_unit_id"));
                                                objects.add(adsModel);
                                            }
                                        } else if ("banner".equals(response.getString("ad_type"))) {
                                            if (i > 0 && i % response.getInt("ad_position") == 0) {
                                                BannerAdsModel bannerAdsModel = new BannerAdsModel();
                                                bannerAdsModel.setAdsUnitId(response.getString("ad_unit_id"));
                                                bannerAdsModel.setBannerSize(response.getString("banner_size"));
                                                objects.add(bannerAdsModel);
                                            }
                                        }
                                    }


                                    if (response.getBoolean("isPlayerCommon") && object.getString("post_type").equals("PostTypeVideo") && object.getString("src_type").equals("youtube") || object.getString("post_type").equals("PostTypeVideoFacebook") && object.getString("src_type").equals("facebook") || object.getString("post_type").equals("UserPostTypeVideo") || object.getString("post_type").equals("VideoTypePost")) {

                                        VideoType model = new VideoType();
                                        model.setPostUuid(object.getString("id"));
                                        model.setPostTitle(object.getString("post_title"));
                                        model.setPostDescription(object.getString("post_description"));
                                        model.setPostPubTime(object.getString("post_source_publish_time"));
                                        model.setPostLink(object.getString("post_source_link"));
                                        model.setPostImage(object.getString("post_main_img_link"));
                                        model.setPostImageWidth(object.getString("post_main_img_width"));
                                        model.setPostImageHeight(object.getString("post_main_img_height"));
                                        model.setPostLike(object.getInt("post_likes_count"));
                                        model.setPostView(object.getInt("post_viewed_count"));

                                        ArrayList<String> mStringList = new ArrayList<>();

                                        for (int k = 0; k < object.getJSONArray("tags").length(); k++) {
                                            mStringList.add(object.getJSONArray("tags").getString(k));
                                        }

                                        model.setTagsList(mStringList);

                                        if (object.getString("post_comment_count").equals("null")) {
                                            model.setPostComment(0);
                                        } else {

                                            model.setPostComment(object.getInt("post_comment_count"));
                                        }

                                        model.setVideoId(object.getString("video_link"));
                                        model.setPostType(object.getString("post_type"));
                                        model.setSrcName(object.getString("src_type"));
                                        model.setPageUuid(object.getString("page_uuid"));
                                        model.setPageName(object.getString("page_name"));
                                        model.setPageImage(object.getString("page_profile_image_url"));
                                        model.setPageAbout(object.getString("page_about"));
                                        model.setIsLiked(object.getString("like_relation"));
                                        model.setIsVerified(object.getString("user_verified"));
                                        model.setIsFollowed(object.getString("follow_relation"));
                                        model.setShareUrl(null);

                                        objects.add(model);

                                    } else if (!response.getBoolean("isPlayerCommon") && object.getString("post_type").equals("PostTypeVideo") && object.getString("src_type").equals("youtube")){

                                        VideoTypeYT model = new VideoTypeYT();

                                        model.setPostUuid(object.getString("id"));
                                        model.setPostTitle(object.getString("post_title"));
                                        model.setPostDescription(object.getString("post_description"));
                                        model.setPostPubTime(object.getString("post_source_publish_time"));
                                        model.setPostLink(object.getString("post_source_link"));
                                        model.setPostImage(object.getString("post_main_img_link"));
                                        model.setPostImageWidth(object.getString("post_main_img_width"));
                                        model.setPostImageHeight(object.getString("post_main_img_height"));
                                        model.setPostLike(object.getInt("post_likes_count"));
                                        model.setPostView(object.getInt("post_viewed_count"));
                                        model.setPostComment(commentCount(object));
                                        model.setVideoId(object.getString("video_link"));

                                        ArrayList<String> mStringList = new ArrayList<>();

                                        for (int k = 0; k < object.getJSONArray("tags").length(); k++) {
                                            mStringList.add(object.getJSONArray("tags").getString(k));
                                        }

                                        model.setTagsList(mStringList);
                                        model.setPostType(object.getString("post_type"));
                                        model.setSrcName(object.getString("src_type"));
                                        model.setPageUuid(object.getString("page_uuid"));
                                        model.setPageName(object.getString("page_name"));
                                        model.setPageImage(object.getString("page_profile_image_url"));
                                        model.setPageAbout(object.getString("page_about"));
                                        model.setIsLiked(object.getString("like_relation"));
                                        model.setIsVerified(object.getString("user_verified"));
                                        model.setIsFollowed(object.getString("follow_relation"));

                                        objects.add(model);

                                    } else if ("UserPostTypePhotoMultiple".equals(object.getString("post_type")) || "PostTypePhotoMultiple".equals(object.getString("post_type")) || object.getString("post_type").equals("PostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypeGif")) {

                                        MultiPhotoType model = new MultiPhotoType();

                                        model.setPostUuid(object.getString("id"));
                                        model.setPostTitle(object.getString("post_title"));
                                        model.setPostDescription(object.getString("post_description"));
                                        model.setPostPubTime(object.getString("post_source_publish_time"));
                                        model.setPostLink(object.getString("post_source_link"));

                                        ArrayList<MultipleUploadArray> multipleUploadArrays = new ArrayList<>();

                                        if ("UserPostTypePhotoMultiple".equals(object.getString("post_type")) || "PostTypePhotoMultiple".equals(object.getString("post_type"))) {

                                            JSONArray jsonArray = new JSONArray(object.getString("post_main_img_link"));

                                            for (int j = 0; j < jsonArray.length(); j++) {

                                                MultipleUploadArray uploadArray = new MultipleUploadArray();

                                                JSONObject jsonObject = jsonArray.getJSONObject(j);


                                                uploadArray.setImgLink(jsonObject.getString("url"));
                                                uploadArray.setImgHeight(jsonObject.getInt("height"));
                                                uploadArray.setImgWidth(jsonObject.getInt("width"));

                                                multipleUploadArrays.add(uploadArray);
                                            }

                                        } else if (object.getString("post_type").equals("PostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypePhotoSingle") || object.getString("post_type").equals("UserPostTypeGif")) {

                                            MultipleUploadArray uploadArray = new MultipleUploadArray();

                                            uploadArray.setImgLink(object.getString("post_main_img_link"));
                                            uploadArray.setImgHeight(object.getInt("post_main_img_height"));
                                            uploadArray.setImgWidth(object.getInt("post_main_img_width"));

                                            multipleUploadArrays.add(uploadArray);
                                        }

                                        model.setPostImage(multipleUploadArrays);
                                        model.setPostImageWidth(object.getString("post_main_img_width"));
                                        model.setPostImageHeight(object.getString("post_main_img_height"));
                                        model.setPostLike(object.getInt("post_likes_count"));
                                        model.setPostView(object.getInt("post_viewed_count"));

                                        if (object.getString("post_comment_count").equals("null")) {
                                            model.setPostComment(0);
                                        } else {
                                            model.setPostComment(object.getInt("post_comment_count"));
                                        }

                                        ArrayList<String> stringList = new ArrayList<>();

                                        for (int l = 0; l < object.getJSONArray("tags").length(); l++) {
                                            stringList.add(object.getJSONArray("tags").getString(l));
                                        }

                                        model.setTagsList(stringList);
                                        model.setPostType(object.getString("post_type"));
                                        model.setSrcName(object.getString("src_type"));
                                        model.setPageUuid(object.getString("page_uuid"));
                                        model.setPageName(object.getString("page_name"));
                                        model.setPageImage(object.getString("page_profile_image_url"));
                                        model.setPageAbout(object.getString("page_about"));
                                        model.setIsLiked(object.getString("like_relation"));
                                        model.setIsVerified(object.getString("user_verified"));
                                        model.setIsFollowed(object.getString("follow_relation"));
                                        model.setShareUrl(null);

                                        objects.add(model);

                                    } else if (object.getString("post_type").equals("PostTypeLink")) {

                                        String check = object.getString("post_main_img_link");

                                        switch (check) {
                                            case "null":
                                                TextType postType = new TextType();

                                                postType.setPostUuid(object.getString("id"));
                                                postType.setPostTitle(object.getString("post_title"));
                                                postType.setPostDescription(object.getString("post_description"));
                                                postType.setPostPubTime(object.getString("post_source_publish_time"));
                                                postType.setPostLink(object.getString("post_source_link"));
                                                postType.setPostLike(object.getInt("post_likes_count"));
                                                postType.setPostView(object.getInt("post_viewed_count"));
                                                postType.setPostComment(commentCount(object));
                                                postType.setPostType(object.getString("post_type"));
                                                postType.setColorCode(object.getString("post_color_code"));
                                                postType.setSrcName(object.getString("src_type"));
                                                postType.setPageUuid(object.getString("page_uuid"));
                                                postType.setPageName(object.getString("page_name"));
                                                postType.setPageImage(object.getString("page_profile_image_url"));
                                                postType.setPageAbout(object.getString("page_about"));
                                                postType.setIsLiked(object.getString("like_relation"));
                                                postType.setIsVerified(object.getString("user_verified"));
                                                postType.setIsFollowed(object.getString("follow_relation"));

                                                ArrayList<String> mStringList = new ArrayList<>();

                                                for (int k = 0; k < object.getJSONArray("tags").length(); k++) {
                                                    mStringList.add(object.getJSONArray("tags").getString(k));
                                                }

                                                postType.setTagsList(mStringList);
                                                postType.setShareUrl(null);
                                                objects.add(postType);
                                                break;
                                            default:
                                                MultiPhotoType model = new MultiPhotoType();

                                                model.setPostUuid(object.getString("id"));
                                                model.setPostTitle(object.getString("post_title"));
                                                model.setPostDescription(object.getString("post_description"));
                                                model.setPostPubTime(object.getString("post_source_publish_time"));
                                                model.setPostLink(object.getString("post_source_link"));

                                                ArrayList<MultipleUploadArray> multipleUploadArrays = new ArrayList<>();
                                                MultipleUploadArray uploadArray = new MultipleUploadArray();

                                                uploadArray.setImgLink(object.getString("post_main_img_link"));
                                                uploadArray.setImgHeight(object.getInt("post_main_img_height"));
                                                uploadArray.setImgWidth(object.getInt("post_main_img_width"));
                                                multipleUploadArrays.add(uploadArray);
                                                model.setPostImage(multipleUploadArrays);

                                                model.setPostImageWidth(object.getString("post_main_img_width"));
                                                model.setPostImageHeight(object.getString("post_main_img_height"));
                                                model.setPostLike(object.getInt("post_likes_count"));
                                                model.setPostView(object.getInt("post_viewed_count"));

                                                if (object.getString("post_comment_count").equals("null")) {
                                                    model.setPostComment(0);
                                                } else {
                                                    model.setPostComment(object.getInt("post_comment_count"));
                                                }

                                                ArrayList<String> stringList = new ArrayList<>();

                                                for (int l = 0; l < object.getJSONArray("tags").length(); l++) {
                                                    stringList.add(object.getJSONArray("tags").getString(l));
                                                }

                                                model.setTagsList(stringList);
                                                model.setPostType(object.getString("post_type"));
                                                model.setSrcName(object.getString("src_type"));
                                                model.setPageUuid(object.getString("page_uuid"));
                                                model.setPageName(object.getString("page_name"));
                                                model.setPageImage(object.getString("page_profile_image_url"));
                                                model.setPageAbout(object.getString("page_about"));
                                                model.setIsLiked(object.getString("like_relation"));
                                                model.setIsVerified(object.getString("user_verified"));
                                                model.setIsFollowed(object.getString("follow_relation"));
                                                model.setShareUrl(null);

                                                objects.add(model);
                                                break;
                                        }

                                    } else if (object.getString("post_type").equals("PostTypeText") || object.getString("post_type").equals("UserPostTypeText")) {

                                        TextType postType = new TextType();

                                        postType.setPostUuid(object.getString("id"));
                                        postType.setPostTitle(object.getString("post_title"));
                                        postType.setPostDescription(object.getString("post_description"));
                                        postType.setPostPubTime(object.getString("post_source_publish_time"));
                                        postType.setPostLink(object.getString("post_source_link"));
                                        postType.setPostLike(object.getInt("post_likes_count"));

                                        ArrayList<String> mStringList = new ArrayList<>();

                                        for (int k = 0; k < object.getJSONArray("tags").length(); k++) {
                                            mStringList.add(object.getJSONArray("tags").getString(k));
                                        }

                                        postType.setTagsList(mStringList);
                                        postType.setPostView(object.getInt("post_viewed_count"));
                                        postType.setPostComment(commentCount(object));
                                        postType.setPostType(object.getString("post_type"));
                                        postType.setColorCode(object.getString("post_color_code"));
                                        postType.setSrcName(object.getString("src_type"));
                                        postType.setPageUuid(object.getString("page_uuid"));
                                        postType.setPageName(object.getString("page_name"));
                                        postType.setPageImage(object.getString("page_profile_image_url"));
                                        postType.setPageAbout(object.getString("page_about"));
                                        postType.setIsLiked(object.getString("like_relation"));
                                        postType.setIsVerified(object.getString("user_verified"));
                                        postType.setIsFollowed(object.getString("follow_relation"));
                                        postType.setShareUrl(null);

                                        objects.add(postType);
                                    }

                                }
                            }

                            if (callBack instanceof  ProfileTabsFrag) {

                                switch (loadType) {
                                    case "Refresh":
                                        if (response.getJSONArray("data").length() != 0) {
                                            ((ProfileTabsFrag) callBack).addNewFeed(objects, response.getJSONObject("paging").getString("previous"));
                                        } else {
                                            ((ProfileTabsFrag) callBack).setSwipeRefreshFalse();
                                        }
                                        break;
                                    // First stops the swipe indicator whatever the page held. An
                                    // empty first page also reports noDataReturned, so the tab can
                                    // show its empty state.
                                    case "First":

                                        if (response.getJSONArray("data").length() != 0) {

                                            ((ProfileTabsFrag) callBack).loadFirstPage(objects, response.getJSONObject("paging").getString("next"), response.getJSONObject("paging").getString("previous"));

                                        } else {

                                            ((ProfileTabsFrag) callBack).setRemoveLoadingAdapter();
                                            ((ProfileTabsFrag) callBack).noDataReturned();
                                        }

                                        ((ProfileTabsFrag) callBack).setSwipeRefreshFalse();
                                        break;
                                    case "More":

                                        if (response.getJSONArray("data").length() != 0) {

                                            ((ProfileTabsFrag) callBack).loadMoreFeed(objects, response.getJSONObject("paging").getString("next"));

                                        } else {

                                            ((ProfileTabsFrag) callBack).setRemoveLoadingAdapter();
                                        }
                                        break;
                                }
                            } else {
                                switch (loadType) {
                                    case "First":

                                        if (response.getJSONArray("data").length() != 0) {

                                            ((PageProfileView) mContext).loadFirstPage(objects, response.getJSONObject("paging").getString("next"));

                                        }else {

                                            ((PageProfileView) mContext).removeAdapterLoadingFooter(loadType);
                                        }
                                        break;
                                    case "More":

                                        if (response.getJSONArray("data").length() != 0) {

                                            ((PageProfileView) mContext).loadMoreFeed(objects, response.getJSONObject("paging").getString("next"));

                                        } else {

                                            ((PageProfileView) mContext).removeAdapterLoadingFooter(loadType);
                                        }
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                try {
                    System.out.println(error.getMessage());
                    // Every failure reaches onNetworkError. The broad catch also absorbs the cast
                    // when callBack is not a ProfileTabsFrag or is null.
                    ((ProfileTabsFrag) callBack).onNetworkError(loadType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }) {
                @Override
                protected Response< JSONObject > parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return addHeaders(mContext, null);
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);


        }

    }

	/**
	 * Loads posts for a tag into TagsActivity. The builder branches percent-encode the tag and
	 * identifier. Refresh and More copy only tag and the after or before cursor from nextPage, and
	 * build the rest again with the current identifier.
	 */
	public void getTagsFeed(Context context, String tag, String fetchMode, String nextPage,
							SharedPreferences mPrefs) {
		VolleyLog.DEBUG = false;

		JsonObjectRequest getDataRequest;
		String url = null;
		final List listItems = new ArrayList<>();

		// A null tag sends nothing, and no screen is called.
		if(tag != null) {

			if (mPrefs.getString("usrId", null) != null) {

				switch (fetchMode) {
					case "First":
						Uri tagsFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
								.appendQueryParameter("tag", tag)
								.build();

						url = String.valueOf(tagsFeedData);
						break;
					case "Refresh":
						// Refresh with a cursor copies tag and after from it. Without one it uses
						// a concatenated URL in which the tag is not encoded, unlike the builder
						// branches.
						if (nextPage != null) {

							Uri nextUri = Uri.parse(nextPage);
							Uri tagsNextPageFeedData = Uri
									.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
									.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
									.appendQueryParameter("tag", nextUri.getQueryParameter("tag"))
									.appendQueryParameter("after", nextUri.getQueryParameter("after"))
									.build();

							url = String.valueOf(tagsNextPageFeedData);
						} else {
							url = context.getString(R.string.url_link) + "v1.1/tag_posts?uuid="
									+ mPrefs.getString("usrId", null) + "&tag="
									+ tag;
						}
						break;
					case "More":

						// More needs a non-null nextPage, because Uri.parse(null) throws before
						// any request is built.
						Uri preUri = Uri.parse(nextPage);
						Uri tagsPrevPageFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
								.appendQueryParameter("tag", preUri.getQueryParameter("tag"))
								.appendQueryParameter("before", preUri.getQueryParameter("before"))
								.build();

						url = String.valueOf(tagsPrevPageFeedData);
						break;

				}
			} else {

				// Not logged in: the device id stands in for the user id
				switch (fetchMode) {
					case "First":
						Uri tagsFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
								.appendQueryParameter("tag", tag)
								.build();

						url = String.valueOf(tagsFeedData);
						break;
					case "Refresh":
						if (nextPage != null) {

							Uri nextUri = Uri.parse(nextPage);
							Uri tagsNextPageFeedData = Uri
									.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
									.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
									.appendQueryParameter("tag", nextUri.getQueryParameter("tag"))
									.appendQueryParameter("after", nextUri.getQueryParameter("after"))
									.build();

							url = String.valueOf(tagsNextPageFeedData);
						} else {
							url = context.getString(R.string.url_link) + "v1.1/tag_posts?uuid="
									+ mPrefs.getString("device_id", null) + "&tag="
									+ tag;
						}
						break;
					case "More":

						Uri preUri = Uri.parse(nextPage);
						Uri tagsPrevPageFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
								.appendQueryParameter("tag", preUri.getQueryParameter("tag"))
								.appendQueryParameter("before", preUri.getQueryParameter("before"))
								.build();

						url = String.valueOf(tagsPrevPageFeedData);
						break;

				}
			}

			getDataRequest = new JsonObjectRequest(
					Request.Method.GET, url,
					null,
					response -> {
						try {

							if (response.getJSONArray("data").length() != 0) {
								for (int i = 0; i < response.getJSONArray("data").length(); i++) {

									JSONObject data = (JSONObject) response.getJSONArray("data").get(i);
									if (response.getBoolean("ad_show")) {
										if ("native".equals(response.getString("ad_type"))) {
											if (i > 0 && i % response.getInt("ad_position") == 0){
												NativeAdsModel nativeModel = new NativeAdsModel();
												nativeModel.setAdsUnitId(response.getString("ad_unit_id"));
												listItems.add(nativeModel);
											}
										} else if ("banner".equals(response.getString("ad_type"))) {
											if (i > 0 && i % response.getInt("ad_position") == 0){
												BannerAdsModel bannerModel = new BannerAdsModel();
												bannerModel.setAdsUnitId(response.getString("ad_unit_id"));
												bannerModel.setBannerSize(response.getString("banner_size"));
												listItems.add(bannerModel);
											}
										}
									}
									if ((response.getBoolean("isPlayerCommon")) && (data.getString("post_type").equals("PostTypeVideo")) && (data.getString("src_type").equals("youtube")) ||
											(data.getString("post_type").equals("PostTypeVideoFacebook")) && (data.getString("src_type").equals("facebook")) ||
											(data.getString("post_type").equals("UserPostTypeVideo")) ||
											(data.getString("post_type").equals("VideoTypePost"))) {

										VideoType videoTypePost = new VideoType();
										videoTypePost.setPostUuid(data.getString("id"));
										videoTypePost.setPostTitle(data.getString("post_title"));
										videoTypePost.setPostDescription(data.getString("post_description"));
										videoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										videoTypePost.setPostLink(data.getString("post_source_link"));
										videoTypePost.setPostImage(data.getString("post_main_img_link"));
										videoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										videoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										videoTypePost.setPostLike(data.getInt("post_likes_count"));
										videoTypePost.setPostView(data.getInt("post_viewed_count"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}
										videoTypePost.setTagsList(tagsList);

										if (data.getString("post_comment_count").equals("null")) {
											videoTypePost.setPostComment(0);
										} else {
											videoTypePost.setPostComment(data.getInt("post_comment_count"));
										}
										videoTypePost.setVideoId(data.getString("video_link"));
										videoTypePost.setPostType(data.getString("post_type"));
										videoTypePost.setSrcName(data.getString("src_type"));

										videoTypePost.setPageUuid(data.getString("page_uuid"));
										videoTypePost.setPageName(data.getString("page_name"));
										videoTypePost.setPageImage(data.getString("page_profile_image_url"));
										videoTypePost.setPageAbout(data.getString("page_about"));
										videoTypePost.setIsLiked(data.getString("like_relation"));
										videoTypePost.setIsVerified(data.getString("user_verified"));
										videoTypePost.setIsFollowed(data.getString("follow_relation"));
										videoTypePost.setShareUrl(null);

										listItems.add(videoTypePost);

									} else if ((!response.getBoolean("isPlayerCommon"))
											&& (data.getString("post_type").equals("PostTypeVideo"))
											&& (data.getString("src_type").equals("youtube"))) {

										VideoTypeYT videoTypePost = new VideoTypeYT();
										videoTypePost.setPostUuid(data.getString("id"));
										videoTypePost.setPostTitle(data.getString("post_title"));
										videoTypePost.setPostDescription(data.getString("post_description"));
										videoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										videoTypePost.setPostLink(data.getString("post_source_link"));
										videoTypePost.setPostImage(data.getString("post_main_img_link"));
										videoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										videoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										videoTypePost.setPostLike(data.getInt("post_likes_count"));
										videoTypePost.setPostView(data.getInt("post_viewed_count"));
										videoTypePost.setPostComment(commentCount(data));
										videoTypePost.setVideoId(data.getString("video_link"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										videoTypePost.setTagsList(tagsList);
										videoTypePost.setPostType(data.getString("post_type"));
										videoTypePost.setSrcName(data.getString("src_type"));

										videoTypePost.setPageUuid(data.getString("page_uuid"));
										videoTypePost.setPageName(data.getString("page_name"));
										videoTypePost.setPageImage(data.getString("page_profile_image_url"));
										videoTypePost.setPageAbout(data.getString("page_about"));
										videoTypePost.setIsLiked(data.getString("like_relation"));
										videoTypePost.setIsVerified(data.getString("user_verified"));
										videoTypePost.setIsFollowed(data.getString("follow_relation"));

										listItems.add(videoTypePost);

									} else if (("UserPostTypePhotoMultiple".equals(data.getString("post_type")))
											|| ("PostTypePhotoMultiple".equals(data.getString("post_type")))
											|| (data.getString("post_type").equals("PostTypePhotoSingle"))
											|| (data.getString("post_type").equals("UserPostTypePhotoSingle"))
											|| (data.getString("post_type").equals("UserPostTypeGif"))) {

										MultiPhotoType multiPhotoTypePost = new MultiPhotoType();
										multiPhotoTypePost.setPostUuid(data.getString("id"));
										multiPhotoTypePost.setPostTitle(data.getString("post_title"));
										multiPhotoTypePost.setPostDescription(data.getString("post_description"));
										multiPhotoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										multiPhotoTypePost.setPostLink(data.getString("post_source_link"));

										ArrayList<MultipleUploadArray> mulimage = new ArrayList<>();

										if (("UserPostTypePhotoMultiple".equals(data.getString("post_type")))
												|| ("PostTypePhotoMultiple".equals(data.getString("post_type")))) {

											// The image link holds a JSON array of images
											JSONArray jsonArray = new JSONArray(data.getString("post_main_img_link"));
											for (int k = 0; k < jsonArray.length(); k++) {

												MultipleUploadArray multiphoto = new MultipleUploadArray();

												JSONObject jsonObject = jsonArray.getJSONObject(k);
												multiphoto.setImgLink(jsonObject.getString("url"));
												multiphoto.setImgHeight(jsonObject.getInt("height"));
												multiphoto.setImgWidth(jsonObject.getInt("width"));

												mulimage.add(multiphoto);
											}
										}else if((data.getString("post_type").equals("PostTypePhotoSingle"))
												|| (data.getString("post_type").equals("UserPostTypePhotoSingle"))
												|| (data.getString("post_type").equals("UserPostTypeGif"))) {

											MultipleUploadArray multiphoto = new MultipleUploadArray();
											multiphoto.setImgLink(data.getString("post_main_img_link"));
											multiphoto.setImgHeight(data.getInt("post_main_img_height"));
											multiphoto.setImgWidth(data.getInt("post_main_img_width"));

											mulimage.add(multiphoto);
										}

										multiPhotoTypePost.setPostImage(mulimage);
										multiPhotoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										multiPhotoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										multiPhotoTypePost.setPostLike(data.getInt("post_likes_count"));
										multiPhotoTypePost.setPostView(data.getInt("post_viewed_count"));

										if (data.getString("post_comment_count").equals("null")) {
											multiPhotoTypePost.setPostComment(0);
										} else {
											multiPhotoTypePost.setPostComment(data.getInt("post_comment_count"));
										}

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										multiPhotoTypePost.setTagsList(tagsList);
										multiPhotoTypePost.setPostType(data.getString("post_type"));
										multiPhotoTypePost.setSrcName(data.getString("src_type"));

										multiPhotoTypePost.setPageUuid(data.getString("page_uuid"));
										multiPhotoTypePost.setPageName(data.getString("page_name"));
										multiPhotoTypePost.setPageImage(data.getString("page_profile_image_url"));
										multiPhotoTypePost.setPageAbout(data.getString("page_about"));
										multiPhotoTypePost.setIsLiked(data.getString("like_relation"));
										multiPhotoTypePost.setIsVerified(data.getString("user_verified"));
										multiPhotoTypePost.setIsFollowed(data.getString("follow_relation"));
										multiPhotoTypePost.setShareUrl(null);

										listItems.add(multiPhotoTypePost);

									} else if (data.getString("post_type").equals("PostTypeLink")) {

										// Links without an image are shown as text posts
										switch (data.getString("post_main_img_link")) {
											case "null":

												TextType textTypePost = new TextType();
												textTypePost.setPostUuid(data.getString("id"));
												textTypePost.setPostTitle(data.getString("post_title"));
												textTypePost.setPostDescription(data.getString("post_description"));
												textTypePost.setPostPubTime(data.getString("post_source_publish_time"));
												textTypePost.setPostLink(data.getString("post_source_link"));
												textTypePost.setPostLike(data.getInt("post_likes_count"));
												textTypePost.setPostView(data.getInt("post_viewed_count"));
												textTypePost.setPostComment(commentCount(data));
												textTypePost.setPostType(data.getString("post_type"));
												textTypePost.setColorCode(data.getString("post_color_code"));
												textTypePost.setSrcName(data.getString("src_type"));

												textTypePost.setPageUuid(data.getString("page_uuid"));
												textTypePost.setPageName(data.getString("page_name"));
												textTypePost.setPageImage(data.getString("page_profile_image_url"));
												textTypePost.setPageAbout(data.getString("page_about"));

												textTypePost.setIsLiked(data.getString("like_relation"));
												textTypePost.setIsVerified(data.getString("user_verified"));
												textTypePost.setIsFollowed(data.getString("follow_relation"));

												ArrayList<String> tagsList = new ArrayList<>();
												for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
													tagsList.add(data.getJSONArray("tags").getString(k));
												}
												textTypePost.setTagsList(tagsList);
												textTypePost.setShareUrl(null);

												listItems.add(textTypePost);
												break;

											default:

												MultiPhotoType multiPhotoTypePost = new MultiPhotoType();
												multiPhotoTypePost.setPostUuid(data.getString("id"));
												multiPhotoTypePost.setPostTitle(data.getString("post_title"));
												multiPhotoTypePost.setPostDescription(data.getString("post_description"));
												multiPhotoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
												multiPhotoTypePost.setPostLink(data.getString("post_source_link"));

												ArrayList<MultipleUploadArray> multiImage = new ArrayList<>();

												MultipleUploadArray multiphoto = new MultipleUploadArray();
												multiphoto.setImgLink(data.getString("post_main_img_link"));
												multiphoto.setImgHeight(data.getInt("post_main_img_height"));
												multiphoto.setImgWidth(data.getInt("post_main_img_width"));

												multiImage.add(multiphoto);
												multiPhotoTypePost.setPostImage(multiImage);

												multiPhotoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
												multiPhotoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
												multiPhotoTypePost.setPostLike(data.getInt("post_likes_count"));
												multiPhotoTypePost.setPostView(data.getInt("post_viewed_count"));

												if (data.getString("post_comment_count").equals("null")) {
													multiPhotoTypePost.setPostComment(0);
												} else {
													multiPhotoTypePost.setPostComment(data.getInt("post_comment_count"));
												}

												ArrayList<String> tags_List = new ArrayList<>();
												for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
													tags_List.add(data.getJSONArray("tags").getString(k));
												}

												multiPhotoTypePost.setTagsList(tags_List);
												multiPhotoTypePost.setPostType(data.getString("post_type"));
												multiPhotoTypePost.setSrcName(data.getString("src_type"));

												multiPhotoTypePost.setPageUuid(data.getString("page_uuid"));
												multiPhotoTypePost.setPageName(data.getString("page_name"));
												multiPhotoTypePost.setPageImage(data.getString("page_profile_image_url"));
												multiPhotoTypePost.setPageAbout(data.getString("page_about"));
												multiPhotoTypePost.setIsLiked(data.getString("like_relation"));
												multiPhotoTypePost.setIsVerified(data.getString("user_verified"));
												multiPhotoTypePost.setIsFollowed(data.getString("follow_relation"));
												multiPhotoTypePost.setShareUrl(null);

												listItems.add(multiPhotoTypePost);
												break;
										}

									} else if ((data.getString("post_type").equals("PostTypeText")) || (data.getString("post_type").equals("UserPostTypeText"))) {

										TextType textTypePost = new TextType();
										textTypePost.setPostUuid(data.getString("id"));
										textTypePost.setPostTitle(data.getString("post_title"));
										textTypePost.setPostDescription(data.getString("post_description"));
										textTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										textTypePost.setPostLink(data.getString("post_source_link"));
										textTypePost.setPostLike(data.getInt("post_likes_count"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										textTypePost.setTagsList(tagsList);
										textTypePost.setPostView(data.getInt("post_viewed_count"));
										textTypePost.setPostComment(commentCount(data));
										textTypePost.setPostType(data.getString("post_type"));
										textTypePost.setColorCode(data.getString("post_color_code"));
										textTypePost.setSrcName(data.getString("src_type"));

										textTypePost.setPageUuid(data.getString("page_uuid"));
										textTypePost.setPageName(data.getString("page_name"));
										textTypePost.setPageImage(data.getString("page_profile_image_url"));
										textTypePost.setPageAbout(data.getString("page_about"));

										textTypePost.setIsLiked(data.getString("like_relation"));
										textTypePost.setIsVerified(data.getString("user_verified"));
										textTypePost.setIsFollowed(data.getString("follow_relation"));
										textTypePost.setShareUrl(null);

										listItems.add(textTypePost);

									}

								}

							}


							// Delivery casts context to TagsActivity without a check. An empty
							// page removes the loading footer.
							switch (fetchMode) {
								case "First":
									if (response.getJSONArray("data").length() != 0) {

										((TagsActivity) context).loadFirstPage(
												listItems, response.getJSONObject("paging").getString("next"));

									} else {
										((TagsActivity) context).removeAdapterLoadingFooter();
									}
									break;
								case "More":
									if (response.getJSONArray("data").length() != 0) {

										((TagsActivity) context).loadMoreFeed(
												listItems, response.getJSONObject("paging").getString("next"));

									} else {
										((TagsActivity) context).removeAdapterLoadingFooter();
									}
									break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					},
					volleyError -> {
						try {
							System.out.println(volleyError.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}) {

				@Override
				public Map<String, String> getHeaders() {
					return addHeaders(context, null);
				}

				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					return super.parseNetworkResponse(response);
				}

			};

			// The cast applies only to SECOND_IN_MILLIS, so the timeout is 1000 × 10 = 10000 ms,
			// with one retry at multiplier 1.
			getDataRequest.setRetryPolicy(new DefaultRetryPolicy((int) android.text.format.DateUtils.SECOND_IN_MILLIS * 10,
					1,
					1.0f));

			SingletonRequestQueue.getInstance(context).addToRequestQueue(getDataRequest);

		}

	}

	/**
	 * Reports a post with the reason text and its link, as usrId or device_id. Only the
	 * no-internet message shows a toast, and the reply is ignored.
	 */
	public void reportPost(Context context, SharedPreferences mPrefs, String reportPID, String reasonType, String postLink) {
		VolleyLog.DEBUG = false;

		JsonObjectRequest postReportRequest = new JsonObjectRequest(
				Request.Method.POST,
				context.getString(R.string.url_link) + "v1.1/reports_post",
				null,
				response -> {
				},
				error -> {
					if (error.getMessage() != null) {
						try {

							if (error.getMessage().equals(context.getString(R.string.Internet_Exception))) {
								showToast(context, context.getString(R.string.No_Internet));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				return addHeaders(context, null);
			}

			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<>();

				if (mPrefs.getString("usrId", null) != null) {
					params.put("user_id", mPrefs.getString("usrId", null));
				} else {
					params.put("user_id", mPrefs.getString("device_id", null));
				}
				params.put("post_id", reportPID);
				params.put("reasons", reasonType);
				params.put("post_link", postLink);

				return new JSONObject(params).toString().getBytes();
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		postReportRequest.setRetryPolicy(new DefaultRetryPolicy((int) android.text.format.DateUtils.SECOND_IN_MILLIS * 10, 1, 1.0f));
		SingletonRequestQueue.getInstance(context).addToRequestQueue(postReportRequest);

	}

    //FOLLOW and unFollow User
    public void followAny(Context context,SharedPreferences mPrefs, String pageUUID, String follow) {

        // Follows or unfollows a page. follow is passed through as text, and the reply is only
        // logged together with that value.
        VolleyLog.DEBUG = false;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/follow_source", null, response -> {
                    Log.d("INUNIFollow", follow);

        }, error -> {

                    if (error.getMessage() != null) {
                        try {

                            if (error.getMessage().equals(context.getString(R.string.Internet_Exception)))
                                showToast(context,context.getString(R.string.No_Internet));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params1 = new HashMap<>();
                if (mPrefs.getString("usrId", null) != null) {
                    params1.put("user_id", mPrefs.getString("usrId", null));
                } else {
                    params1.put("user_id", mPrefs.getString("device_id", null));
                }
                params1.put("page_id", pageUUID);
                params1.put("follow", follow);
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    public void deletePost(Context context, String postId, SharedPreferences mPrefs) {

        // Deletes a post for the logged-in user. Without a stored usrId the body is {} and the
        // request still goes out. No retry policy is set, so Volley's default of 2.5 s and one
        // retry applies.
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/delete_posts", null,
                response -> {

                },

                error -> {
                    System.out.println(error.getMessage());
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params1 = new HashMap<>();
                if (mPrefs.getString("usrId", null) != null) {
                    params1.put("user_id", mPrefs.getString("usrId", null));
                    params1.put("postId", postId);
                }
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Short toast on the given context. Callers pass strings already resolved from resources.
     */
    private void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A post's comment count. getString gives the text "null" for a JSON null, and that counts as
     * 0 comments, as in the photo branches.
     */
    private static int commentCount(JSONObject post) throws JSONException {
        return post.getString("post_comment_count").equals("null") ? 0 : post.getInt("post_comment_count");
    }

    //get Followers
    public void getFollowers(Context context, String pageUUID, String loadingType, String url,
                             SharedPreferences mPrefs, String source) {


        // Lists followers of pageUUID for FollowFollowing. First builds the URL with the viewer's
        // usrId and source, More sends url unchanged, and any other mode leaves it null. The
        // listener casts context to FollowFollowing without a check.
        VolleyLog.DEBUG = false;
        List<FollowModel> nameFollow = new ArrayList<>();

        switch (loadingType) {
            case "First":
                url = context.getString(R.string.url_link)+"v1.1/users_followed_user" +
                        "?user_id=" + mPrefs.getString("usrId", null) + "&" + "page_id=" + pageUUID+"&source="+source;
                break;

            case "More":
                break;

            default:
                url = null;
                break;
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                if (response.getJSONArray("data").length() != 0) {
                    for (int index = 0; index < response.getJSONArray("data").length(); index++) {
                        JSONObject jsonObject = (JSONObject) response.getJSONArray("data").get(index);
                        FollowModel followModel = new FollowModel();
                        // Each row must carry all six keys. One missing key drops the whole page
                        // into the catch.
                        followModel.setUsrUuid(jsonObject.getString("uuid"));
                        followModel.setProfileImage(jsonObject.getString("profile_pic"));
                        followModel.setAboutUs(jsonObject.getString("page_about"));
                        followModel.setFollowRelation(jsonObject.getString("follow_relation"));
                        followModel.setName(jsonObject.getString("name"));
                        followModel.setUserName(jsonObject.getString("user_name"));
                        nameFollow.add(followModel);
                    }
                }


                switch (loadingType) {
                    case "First":
                        if (response.getJSONArray("data").length() != 0)
                            ((FollowFollowing) context).onLoadFollowFollowing(nameFollow, response.getJSONObject("paging").
                                    getString("next"));
                        else
                            ((FollowFollowing) context).setRemoveLoadingAdapter(loadingType);
                        break;

                    case "More":
                        if (response.getJSONArray("data").length() != 0) {
                            ((FollowFollowing) context).onLoadMore(nameFollow, response.getJSONObject("paging").
                                    getString("next"));
                        } else {
                            ((FollowFollowing) context).setRemoveLoadingAdapter(loadingType);
                        }

                        break;
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }, error -> {

            System.out.println(error.getMessage());
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }


        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    //following list
    public void getFollowing(Context context, String pageUUID, String loadingType, String url,
                             SharedPreferences mPrefs) {

        // Same shape as getFollowers against user_following_users, without the source parameter.
        // Both fill FollowModel from the same six keys and call the same FollowFollowing methods.
        VolleyLog.DEBUG = false;
        List<FollowModel> nameFollowing = new ArrayList<>();

        switch (loadingType) {
            case "First":
                url = context.getString(R.string.url_link)+"v1.1/user_following_users" +
                        "?user_id=" + mPrefs.getString("usrId", null) + "&" + "page_id=" + pageUUID;
                break;

            case "More":
                break;

            default:
                url = null;
                break;
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                if (response.getJSONArray("data").length() != 0) {
                    for (int index = 0; index < response.getJSONArray("data").length(); index++) {
                        JSONObject jsonObject = (JSONObject) response.getJSONArray("data").get(index);
                        FollowModel followModel = new FollowModel();
                        followModel.setUsrUuid(jsonObject.getString("uuid"));
                        followModel.setProfileImage(jsonObject.getString("profile_pic"));
                        followModel.setAboutUs(jsonObject.getString("page_about"));
                        followModel.setFollowRelation(jsonObject.getString("follow_relation"));
                        followModel.setName(jsonObject.getString("name"));
                        followModel.setUserName(jsonObject.getString("user_name"));
                        nameFollowing.add(followModel);
                    }
                }


                switch (loadingType) {
                    case "First":
                        if (response.getJSONArray("data").length() != 0)
                            ((FollowFollowing) context).onLoadFollowFollowing(nameFollowing, response.getJSONObject("paging").
                                    getString("next"));
                        else
                            ((FollowFollowing) context).setRemoveLoadingAdapter(loadingType);
                        break;

                    case "More":
                        if (response.getJSONArray("data").length() != 0) {
                            ((FollowFollowing) context).onLoadMore(nameFollowing, response.getJSONObject("paging").
                                    getString("next"));
                        } else {
                            ((FollowFollowing) context).setRemoveLoadingAdapter(loadingType);
                        }

                        break;
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }, error -> {

            System.out.println(error.getMessage());
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Loads video categories for the stored locale (default "hi") and passes them to
     * setUpTablayout on a VideosNav callBack, even when the list is empty.
     */
    public void getVideoCategory(Context context, Object callBack, SharedPreferences mPrefs) { // this is for Tablayout in videos


        VolleyLog.DEBUG = false;
        List<VideoCategory> categories = new ArrayList<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.url_link)+"v1.1/videoCategory?lang_code=" + mPrefs.getString("locale", "hi"),
                null, response -> {
            try {

                if (response.getJSONArray("data").length() != 0) {
                    for (int index = 0; index < response.getJSONArray("data").length(); index++) {
                        JSONObject jsonObject = (JSONObject) response.getJSONArray("data").get(index);
                        VideoCategory category = new VideoCategory();
                        category.setCatId(jsonObject.getString("category_id"));
                        category.setCatName(jsonObject.getString("category_name"));
                        category.setCatImage(jsonObject.getString("category_image"));
                        categories.add(category);
                    }
                }

                if(callBack instanceof VideosNav)
                ((VideosNav) callBack).setUpTablayout(categories);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }, error -> {

            if (error.getMessage() != null) {

                try {

                    // This cast has no instanceof guard. If callBack is not a VideosNav, the
                    // ClassCastException is caught below and no toast appears.
                    if (error.getMessage().equals(context.getString(R.string.Internet_Exception)))
                        ((VideosNav) callBack).showToast();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }


        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * tab must be "First", "More" or "Refresh". Any other value leaves videoURL null, and no
     * request is sent. "More" dereferences the parsed previousUrl, so it needs a non-null
     * previousUrl. The uuid parameter comes from the stored "usrId" when one exists, otherwise
     * from "device_id".
     */
    public void getVideosFeed(final Context mContext, String category_ID, String category_Name, final String tab, final String previousUrl, final Object videosView, final SharedPreferences mPrefs) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        List<Object> feedList = new ArrayList<>();
        String videoURL = null;
        Uri previousUri = null;
        if (previousUrl != null) {
            previousUri = Uri.parse(previousUrl);
        }
        if (mPrefs.getString("usrId", null) != null) {
            switch (tab) {
                case "First":
                    // First, and a Refresh without a cursor, take the category name and id from
                    // the arguments. Uri.Builder percent-encodes every value.
                    videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                            .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                            .appendQueryParameter("category", category_Name)
                            .appendQueryParameter("category_id", category_ID)
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", mContext.getString(R.string.language))
                            .appendQueryParameter("language2", mContext.getString(R.string.language2))
                            .build());
                    break;
                case "More":
                    // More copies category, category_id, language and language2 from the earlier
                    // URL and adds its before cursor. State, city and country are read fresh from
                    // preferences.
                    videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                            .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                            .appendQueryParameter("category", previousUri.getQueryParameter("category"))
                            .appendQueryParameter("category_id", previousUri.getQueryParameter("category_id"))
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", previousUri.getQueryParameter("language"))
                            .appendQueryParameter("language2", previousUri.getQueryParameter("language2"))
                            .appendQueryParameter("before", previousUri.getQueryParameter("before"))
                            .build());
                    break;
                case "Refresh":
                    if (previousUrl != null) {
                        // Refresh with a cursor mirrors More but carries after instead of before.
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                                .appendQueryParameter("category", previousUri.getQueryParameter("category"))
                                .appendQueryParameter("category_id", previousUri.getQueryParameter("category_id"))
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", previousUri.getQueryParameter("language"))
                                .appendQueryParameter("language2", previousUri.getQueryParameter("language2"))
                                .appendQueryParameter("after", previousUri.getQueryParameter("after"))
                                .build());

                    } else {
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                                .appendQueryParameter("category", category_Name)
                                .appendQueryParameter("category_id", category_ID)
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", mContext.getString(R.string.language))
                                .appendQueryParameter("language2", mContext.getString(R.string.language2))
                                .build());
                    }

                    break;
            }
        } else {
            switch (tab) {
                case "First":
                    videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                            .appendQueryParameter("uuid", mPrefs.getString("device_id", null))
                            .appendQueryParameter("category", category_Name)
                            .appendQueryParameter("category_id", category_ID)
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", mContext.getString(R.string.language))
                            .appendQueryParameter("language2", mContext.getString(R.string.language2))
                            .build());
                    break;
                case "More":
                    videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                            .appendQueryParameter("uuid", mPrefs.getString("device_id", null))
                            .appendQueryParameter("category", previousUri.getQueryParameter("category"))
                            .appendQueryParameter("category_id", previousUri.getQueryParameter("category_id"))
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", previousUri.getQueryParameter("language"))
                            .appendQueryParameter("language2", previousUri.getQueryParameter("language2"))
                            .appendQueryParameter("before", previousUri.getQueryParameter("before"))
                            .build());
                    break;
                case "Refresh":
                    if (previousUrl != null) {
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("device_id", null))
                                .appendQueryParameter("category", previousUri.getQueryParameter("category"))
                                .appendQueryParameter("category_id", previousUri.getQueryParameter("category_id"))
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", previousUri.getQueryParameter("language"))
                                .appendQueryParameter("language2", previousUri.getQueryParameter("language2"))
                                .appendQueryParameter("after", previousUri.getQueryParameter("after"))
                                .build());

                    } else {
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("device_id", null))
                                .appendQueryParameter("category", category_Name)
                                .appendQueryParameter("category_id", category_ID)
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", mContext.getString(R.string.language))
                                .appendQueryParameter("language2", mContext.getString(R.string.language2))
                                .build());
                    }

                    break;
            }
        }

        // No request is sent when no URL was built.
        if (videoURL != null) {


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, videoURL, null, new Response.Listener<JSONObject>() {
                // Calls onNetworkSuccess with the tab before any parsing. videosView must be a
                // VideosNavF, or the cast throws here.
                @Override
                public void onResponse(JSONObject response) {
                    ((VideosNavF) videosView).onNetworkSuccess(tab);
                    try {
                        // Only video posts are kept. The first test has the same precedence shape
                        // as the other feeds, and the inner test takes YouTube posts when
                        // isPlayerCommon is false. Photos, links and text are skipped, and this
                        // feed inserts no ads.
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            JSONObject datum = (JSONObject) response.getJSONArray("data").get(i);
                            if (response.getBoolean("isPlayerCommon") && datum.getString("post_type").equals("PostTypeVideo") && datum.getString("src_type").equals("youtube")
                                    || datum.getString("post_type").equals("PostTypeVideoFacebook") && datum.getString("src_type").equals("facebook")
                                    || datum.getString("post_type").equals("UserPostTypeVideo")
                                    || datum.getString("post_type").equals("VideoTypePost")) {
                                VideoType vpt = new VideoType();

                                vpt.setPostUuid(datum.getString("id"));
                                vpt.setPostTitle(datum.getString("post_title"));
                                vpt.setPostDescription(datum.getString("post_description"));
                                vpt.setPostPubTime(datum.getString("post_source_publish_time"));
                                vpt.setPostLink(datum.getString("post_source_link"));
                                vpt.setPostImage(datum.getString("post_main_img_link"));
                                vpt.setPostImageWidth(datum.getString("post_main_img_width"));
                                vpt.setPostImageHeight(datum.getString("post_main_img_height"));
                                vpt.setPostLike(datum.getInt("post_likes_count"));
                                vpt.setPostView(datum.getInt("post_viewed_count"));

                                //tags
                                ArrayList<String> tags = new ArrayList<String>();
                                for (int tagsCount = 0; tagsCount < datum.getJSONArray("tags").length(); tagsCount++) {
                                    tags.add(datum.getJSONArray("tags").getString(tagsCount));
                                }
                                vpt.setTagsList(tags);

                                vpt.setPostComment(commentCount(datum));
                                vpt.setVideoId(datum.getString("video_link"));
                                vpt.setPostType(datum.getString("post_type"));
                                vpt.setSrcName(datum.getString("src_type"));
                                vpt.setPageUuid(datum.getString("page_uuid"));
                                vpt.setPageName(datum.getString("page_name"));
                                vpt.setPageImage(datum.getString("page_profile_image_url"));
                                vpt.setPageAbout(datum.getString("page_about"));
                                vpt.setIsLiked(datum.getString("like_relation"));
                                vpt.setIsVerified(datum.getString("user_verified"));
                                vpt.setIsFollowed(datum.getString("follow_relation"));
                                vpt.setShareUrl(null);
                                feedList.add(vpt);
                            } else {
                                if (!response.getBoolean("isPlayerCommon") && datum.getString("post_type").equals("PostTypeVideo") && datum.getString("src_type").equals("youtube")) {
                                    VideoTypeYT vpt = new VideoTypeYT();
                                    vpt.setPostUuid(datum.getString("id"));
                                    vpt.setPostTitle(datum.getString("post_title"));
                                    vpt.setPostDescription(datum.getString("post_description"));
                                    vpt.setPostPubTime(datum.getString("post_source_publish_time"));
                                    vpt.setPostLink(datum.getString("post_source_link"));
                                    vpt.setPostImage(datum.getString("post_main_img_link"));
                                    vpt.setPostImageWidth(datum.getString("post_main_img_width"));
                                    vpt.setPostImageHeight(datum.getString("post_main_img_height"));
                                    vpt.setPostLike(datum.getInt("post_likes_count"));
                                    vpt.setPostView(datum.getInt("post_viewed_count"));
                                    vpt.setPostComment(commentCount(datum));
                                    vpt.setVideoId(datum.getString("video_link"));

                                    //tags
                                    ArrayList<String> tags = new ArrayList<String>();
                                    for (int tagsCount = 0; tagsCount < datum.getJSONArray("tags").length(); tagsCount++) {
                                        tags.add(datum.getJSONArray("tags").getString(tagsCount));
                                    }
                                    vpt.setTagsList(tags);
                                    vpt.setPostType(datum.getString("post_type"));
                                    vpt.setSrcName(datum.getString("src_type"));
                                    vpt.setPageUuid(datum.getString("page_uuid"));
                                    vpt.setPageName(datum.getString("page_name"));
                                    vpt.setPageImage(datum.getString("page_profile_image_url"));
                                    vpt.setPageAbout(datum.getString("page_about"));
                                    vpt.setIsLiked(datum.getString("like_relation"));
                                    vpt.setIsVerified(datum.getString("user_verified"));
                                    vpt.setIsFollowed(datum.getString("follow_relation"));
                                    feedList.add(vpt);
                                }
                            }
                        }
                        // An empty First page calls only setRemoveLoadingAdapter. A non-empty one
                        // also needs both paging cursors, or the whole page is lost in the catch.
                        switch (tab) {
                            case "First":
                                if (response.getJSONArray("data").length() != 0) {
                                    ((VideosNavF) videosView).loadFirstPage(feedList, response.getJSONObject("paging").getString("next").toString(), response.getJSONObject("paging").getString("previous").toString());
                                } else {
                                    ((VideosNavF) videosView).setRemoveLoadingAdapter();
                                }
                                break;
                            case "More":
                                if (response.getJSONArray("data").length() != 0) {
                                    ((VideosNavF) videosView).loadMoreFeed(feedList, response.getJSONObject("paging").getString("next").toString());
                                } else {
                                    ((VideosNavF) videosView).setRemoveLoadingAdapter();
                                }
                                break;
                            case "Refresh":
                                if (response.getJSONArray("data").length() != 0) {
                                    ((VideosNavF) videosView).addNewFeed(feedList, response.getJSONObject("paging").getString("previous").toString());
                                } else {
                                    ((VideosNavF) videosView).setSwipeRefreshFalse();
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.getMessage());
                    // Every failure reaches the view: a failed refresh only stops the swipe
                    // indicator, First and More report through onNetworkError with the tab.
                    try {
                        if (tab.equals("Refresh")) {
                            ((VideosNavF) videosView).setSwipeRefreshFalse();
                        } else {
                            ((VideosNavF) videosView).onNetworkError(tab);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return addHeaders(mContext, null);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        }
    }

    public void checkUserVerified(final Context mContext, SharedPreferences mPrefs, final DatabaseReference mUserDatabaseSetup) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        // Copies the server's user_verified value for the stored usrId into Firebase as
        // isVerified, unless the server answers "User Does not exist". Null preferences send
        // nothing. mUserDatabaseSetup must be non-null when a value arrives.
        if (mPrefs != null) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mContext.getString(R.string.url_link) + "v1.1/user_type?uuid=" + mPrefs.getString("usrId", null), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (!"User Does not exist".equals(response.getJSONObject("data").getString("user_verified"))) {
                            updateIsUserVerified(mUserDatabaseSetup, response.getJSONObject("data").getString("user_verified"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error.getMessage() != null) {
                        try {
                            // Only a no-internet failure shows feedNetworkError. Other failures
                            // are silent.
                            if (error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {
                                showToast(mContext, mContext.getString(R.string.feedNetworkError));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return addHeaders(mContext, null);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        }
    }

    public void isUserVerified(final Context mContext, SharedPreferences mPrefs, final String usr_id) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        // Checks usr_id's type and, for any value other than "User Does not exist", calls
        // setUserVerfied on a PageProfileView. The value itself is not passed on.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mContext.getString(R.string.url_link) + "v1.1/user_type?uuid=" + usr_id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!"User Does not exist".equals(response.getJSONObject("data").getString("user_verified"))) {
                        if (mContext instanceof PageProfileView) {
                            ((PageProfileView) mContext).setUserVerfied();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    try {
                        if (error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {
                            showToast(mContext, mContext.getString(R.string.feedNetworkError));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(mContext, null);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    public void getUserDetails(final Context mContext, SharedPreferences mPrefs, final String mobileNo, final DatabaseReference mUserDatabaseSetup, final SharedPreferences.Editor mEditor) {
        //Json call
        //get user profile
        //connect to server
        VolleyLog.DEBUG = false;

        // Fetches the profile for mobileNo and copies ten fields into Firebase under
        // mUserDatabaseSetup. Only after Firebase confirms does it store the uuid as usrId. With a
        // null reference nothing is written anywhere.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_profile_view", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject datum = (JSONObject) response.getJSONArray("data").get(0);
                    Map<String, Object> userUpdate = new HashMap<String, Object>();
                    // Keys are renamed for Firebase: uuid to usrId, profile_pic to image,
                    // first_name to firstname, last_name to lastname, user_status to status,
                    // user_verified to isVerified, and so on.
                    userUpdate.put("usrId", datum.getString("uuid"));
                    userUpdate.put("image", datum.getString("profile_pic"));
                    userUpdate.put("firstname", datum.getString("first_name"));
                    userUpdate.put("lastname", datum.getString("last_name"));
                    userUpdate.put("status", datum.getString("user_status"));
                    userUpdate.put("username", datum.getString("user_name"));
                    userUpdate.put("gender", datum.getString("user_gender"));
                    userUpdate.put("email", datum.getString("user_email"));
                    userUpdate.put("dob", datum.getString("user_dob"));
                    userUpdate.put("isVerified", datum.getString("user_verified"));

                    if (mUserDatabaseSetup != null) {
                        mUserDatabaseSetup.updateChildren(userUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast(mContext, mContext.getString(R.string.update_profile));
                                if (mEditor != null) {
                                    try {
                                        mEditor.putString("usrId", datum.getString("uuid"));
                                        // commit writes synchronously, unlike the apply used
                                        // elsewhere, and it runs inside the Firebase success
                                        // callback.
                                        mEditor.commit();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.d("DEMOSTUDIO", "ProfileUpdate");
                            }
                        }).addOnFailureListener(new OnFailureListener() {

                            @Override
                            public void onFailure(Exception e) {
                                Log.d("DEMOSTUDIO", "ProfileUpdateFail");
                                showToast(mContext, mContext.getString(R.string.toast_unexpected_error));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                HashMap<String, String> postParam = new HashMap<String, String>();
                postParam.put("mobile_no", mobileNo);
                JSONObject jsonObject = new JSONObject(postParam);

                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(mContext, null);
            }


            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }


    public void deleteComment(final Context mContext, final String post_id, final String cMsg, final String cTime, final SharedPreferences mPrefs) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;

        // Deletes a comment identified by post id, message text and time, for the stored usrId.
        // The reply is only logged.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_delete_comment", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("CommentDelete", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                HashMap<String, String> postParam = new HashMap<String, String>();
                postParam.put("user_id", mPrefs.getString("usrId", null));
                postParam.put("post_id", post_id);
                postParam.put("message", cMsg);
                postParam.put("time", cTime);
                JSONObject jsonObject = new JSONObject(postParam);

                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(mContext, null);
            }


            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    public void subscribeUser(Context mContext, SharedPreferences preference, SharedPreferences.Editor mEditor) {
        VolleyLog.DEBUG = false;
        // Fetches every topic name and subscribes to each through GlobalUtils. The request has no
        // body, so identity travels only in the headers.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/subscribe_all", null,
                response -> {
                    // update_subs is set before parsing, so it is marked even when the reply is
                    // empty or malformed.
                    mEditor.putBoolean("update_subs", true);
                    mEditor.apply();

                    try {
                        if (response.getJSONArray("data").length() != 0) {

                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {

                                GlobalUtils.subscribeToTopic(mContext, response.getJSONArray("data").getString(i), preference, null);
                            }

                        } else {

                            Log.d("INUNIAPPS", response.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> Log.e("VOLLEY", error.toString())) {
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void sendReferals(final Context mContext, final String referralId, final SharedPreferences mPrefs) {
        VolleyLog.DEBUG = false;
        // Reports the referral id that opened the app, tagged "android", for usrId or device_id.
        // The reply is only logged.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/referals", null,
                response -> Log.d("INUNIAPPReferrals", response.toString()), error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                if (mPrefs.getString("usrId", null) != null) {
                    gsonParams.put("user_id", mPrefs.getString("usrId", null));
                } else {
                    gsonParams.put("user_id", mPrefs.getString("device_id", null));
                }

                gsonParams.put("referral_id", referralId);
                gsonParams.put("opened_with", "android");

                return new JSONObject(gsonParams).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void updateLastUsed(final Context mContext, final SharedPreferences preference) {
        VolleyLog.DEBUG = false;
        // Updates the user's last-used time. The request carries no body, so the server learns who
        // is calling only from the addHeaders headers.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_time_update", null,
                response -> Log.d("INUNILASTUSED", response.toString()), error -> Log.e("VOLLEY", error.toString())) {
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    public void addSubscribe(final Context mContext, final SharedPreferences preference, final String subscribeTopic, final String topicType) {
        VolleyLog.DEBUG = false;
        // Sends one topic and its type to add_subscribe. The body has no user id; identity is only
        // in the headers.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/add_subscribe", null,
                response -> Log.d("INUNISubscribe", response.toString()), error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                gsonParams.put("subscribe", subscribeTopic);
                gsonParams.put("type", topicType);

                return new JSONObject(gsonParams).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void getSubscribeList(final Context mContext, final SharedPreferences preference, final String action, String usrId) {
        VolleyLog.DEBUG = false;
        // Fetches the topics for usrId, which is passed to addHeaders so that it overrides the
        // stored identity. It then subscribes or unsubscribes them according to action.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_subscriptions", null,
                response -> {
                    try {

                        // With an empty list nothing changes, not even the user's own usrId topic.
                        if (response.getJSONArray("user_subscription").length() != 0) {
                            if ("subscribe".equals(action)) {
                                // The stored usrId is itself treated as a topic and is handled
                                // before the listed ones.
                                if (preference.getString("usrId", null) != null) {
                                    GlobalUtils.subscribeToTopic(mContext, preference.getString("usrId", null), preference, null);
                                }

                                for (int i = 0; i < response.getJSONArray("user_subscription").length(); i++) {
                                    GlobalUtils.subscribeToTopic(mContext, response.getJSONArray("user_subscription").getString(i), preference, null);
                                }
                            } else if ("unsubscribe".equals(action)) {
                                if (preference.getString("usrId", null) != null) {
                                    GlobalUtils.unSubscribeToTopic(mContext, preference.getString("usrId", null), preference, null);
                                }

                                for (int j = 0; j < response.getJSONArray("user_subscription").length(); j++) {
                                    GlobalUtils.unSubscribeToTopic(mContext, response.getJSONArray("user_subscription").getString(j), preference, null);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> Log.e("VOLLEY", error.toString())) {
            @Override
            public Map<String, String> getHeaders() {
                return addHeaders(mContext, usrId);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void sendInvite(final Context mContext, final SharedPreferences mPrefs, final List<String> mSelectedList, final String usrName) {
        // Sends invitations to the selected numbers. On success it shows a toast and finishes
        // InviteActivity. No retry policy is set, so Volley's default timeout applies.
        VolleyLog.DEBUG = false;
        Log.d("INUNIAPP", "Invite sent to Server");
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/sendInvitations", null,
                response -> {
                    Toast.makeText(mContext, mContext.getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
                    ((InviteActivity) mContext).finish();
                }, error -> System.out.println(error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                // datalist positions: 0 user or device id, 1 invite_url or else the bitly
                // resource, 2 usrName or null, 3 invitationCityName, 4 locale. A usrName equal to
                // the app name is sent as null.
                List dataList = new ArrayList();
                if (mPrefs.getString("usrId", null) != null) {
                    dataList.add(mPrefs.getString("usrId", null));
                } else {
                    dataList.add(mPrefs.getString("device_id", null));
                }

                if (mPrefs.getString("invite_url", null) != null) {
                    dataList.add(mPrefs.getString("invite_url", null));
                } else {
                    dataList.add(mContext.getString(R.string.bitly));
                }

                if (!mContext.getString(R.string.app_name).equals(usrName))
                    dataList.add(usrName);
                else
                    dataList.add(null);

                dataList.add(mContext.getString(R.string.invitationCityName));
                dataList.add(mPrefs.getString("locale", null)); // Language Selection

                gsonParams.put("datalist", dataList);

                gsonParams.put("numberArray", mSelectedList);

                return new JSONObject(gsonParams).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Writes only the isVerified child. updateChildren leaves the other children of ref untouched.
     */
    private void updateIsUserVerified(DatabaseReference ref, String isVerified) {
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("isVerified", isVerified);
        ref.updateChildren(taskMap);

    }

    /**
     * Stores uuid as usrId in Firebase and preferences, then sends profile details and picture
     * when they are present. apply runs first because uploadImage reads usrId from preferences
     * when its body is built.
     */
    private void updateUuidtoFirebase(Context mContext, String uuid, final DatabaseReference ref, SharedPreferences.Editor mEditor, String profUrl, String fname, String lname, final SharedPreferences mPrefs, String dob, String email, String status, String gender) {

        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("usrId", uuid);
        ref.updateChildren(taskMap);
        mEditor.putString("usrId", uuid);
        mEditor.apply();


        // fname, dob and gender must all be non-null and not the text "null". lname is not checked
        // and is sent as given.
        if (fname != null && dob != null && gender != null) {
            if (!fname.equals("null") && !dob.equals("null") && !gender.equals("null")) {
                setUserProfile(mContext, uuid, fname, lname, dob, gender, mPrefs);
            }
        }

        if (profUrl != null) {
            if (!profUrl.equals("null")) {
                uploadImage(mContext, profUrl, mPrefs);
            }
        }
    }

    /**
     * Writes only the username child under ref.
     */
    private void updateUsernametoFirebase(String username, final DatabaseReference ref) {

        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("username", username);
        ref.updateChildren(taskMap);

    }

    /**
     * Fetches the feed tab list for the city and state resources in langCode, hands it to
     * MainActivity and caches it as JSON under "tabObject". An empty list leaves the cache as it
     * was. mContext must be a MainActivity, since the first line of the listener casts it without
     * a check.
     */
    public void getFeedCategories(Context mContext, String langCode) {
        VolleyLog.DEBUG = false;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/get_category_tabs", null,
                response -> {
                    ((MainActivity) mContext).onNetworkResponse();
                    try {

                        if (response.getJSONArray("data").length() != 0) {
                            ArrayList<FeedCategoryList> feedCatList = new ArrayList<FeedCategoryList>();
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject catObj = (JSONObject) response.getJSONArray("data").get(i);
                                FeedCategoryList tabsRef = new FeedCategoryList();
                                tabsRef.setCatId(catObj.getString("uuid"));
                                tabsRef.setCatName(catObj.getString("name"));
                                feedCatList.add(tabsRef);
                            }

                            ((MainActivity) mContext).setCategoryList(feedCatList);


                            // Gson turns the FeedCategoryList objects into JSON text, written
                            // through the editor GlobalUtils returns.
                            Gson gson = new Gson();
                            String objectString = gson.toJson(feedCatList);
                            GlobalUtils.getPreferenceEditor(mContext).putString("tabObject", objectString).apply();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> System.out.println(error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                gsonParams.put("city_name", mContext.getString(R.string.cityName));
                gsonParams.put("state_name", mContext.getString(R.string.stateName));
                gsonParams.put("lang_code", langCode); // present Language Selection

                return new JSONObject(gsonParams).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void updateUserDetails(final Context mContext, DatabaseReference userDB, String uuid, String fname, String lname, String dob, String gender, final String status) {
        // Sends names, birth date, gender and status for uuid. A returned user_name other than the
        // text "null" is written to Firebase under username.
        VolleyLog.DEBUG = false;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/username_update", null,
                response -> {
                    try {
                        JSONObject resJson = response.getJSONObject("data");
                        if (resJson != null && resJson.getString("user_name") != null) {
                            if (!resJson.getString("user_name").equals("null")) {
                                updateUsernametoFirebase(resJson.getString("user_name"), userDB);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> System.out.println(error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {

                return addHeaders(mContext, null);
            }

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                gsonParams.put("uuid", uuid);
                gsonParams.put("fname", fname);
                gsonParams.put("lname", lname);
                gsonParams.put("dob", dob);
                gsonParams.put("gender", gender);
                gsonParams.put("status", status);

                return new JSONObject(gsonParams).toString().getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Builds the headers for every request except getRequestedData's. An explicit usr_id wins,
     * then the stored usrId, and otherwise device_id under its own header name, so exactly one
     * identity header is sent. state_id and city_id come from preferences keyed by resource texts
     * and may be null. version_code is the constant 57, separate from the installed versionCode
     * that checkUpdates sends.
     */
    private Map<String, String> addHeaders(Context mContext, String usr_id) {
        SharedPreferences preference = GlobalUtils.getPreference(mContext);
        Map<String, String> headers = new HashMap<>();


        if (usr_id != null) {
            headers.put("usrId", usr_id);
        } else if (preference.getString("usrId", null) != null) {
            headers.put("usrId", preference.getString("usrId", null));
        } else {
            headers.put("device_id", preference.getString("device_id", null));
        }
        headers.put("state_id", preference.getString(mContext.getString(R.string.stateName), null));
        headers.put("city_id", preference.getString(mContext.getString(R.string.cityName), null));
        headers.put("version_code", String.valueOf(57));
        return headers;
    }

}
