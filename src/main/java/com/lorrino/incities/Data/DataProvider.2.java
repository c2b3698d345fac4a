package com.lorrino.incities.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorrino.incities.R;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoLoadMvpView;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's Volley requests through SingletonRequestQueue and pushes parsed results into the
 * calling screen. Every method returns before its response arrives, so results and errors reach
 * the UI only through the listeners.
 */
public class DataProvider {

    /***********************  getFacebookVideo  ***********************/

    public void getFacebookVideo(Context context, VideoLoadMvpView mvpView, String videoId, SharedPreferences pref) {
        // Asks the server for a playable Facebook video source for videoId and hands it to the
        // player. The method returns at once, and the result arrives in the listeners.
        // VolleyLog.DEBUG is a process-wide flag, so this turns off Volley debug logging for every
        // request, not just this one.
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link) + "v1.1/facebookSD", null,
                response -> {
                    try {
                        // getString throws on a missing key, so a response without source ends in
                        // the catch below, which shows the same toast.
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
                            // Only an error whose message equals the Internet_Exception string
                            // shows a toast; every other failure is silent.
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

                // The body is {"video": videoId}. getBytes() uses the platform charset, which on
                // Android is UTF-8, and that matches the declared content type.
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
        // 10 s timeout and one retry. With multiplier 1.0 Volley doubles the timeout for the
        // retry: 10000 + 10000 × 1.0 = 20000 ms. A failing request can therefore take about 30 s
        // before the error listener runs.
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest2);
    }

    /***********************  getYoutubeVideo  ***********************/

    public void getYoutubeVideo(Context context, VideoLoadMvpView mvpView, String videoId, SharedPreferences pref) {
        // Same flow as getFacebookVideo, against the youtube endpoint. The video id is logged each
        // time the body is built.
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
                            // As in getFacebookVideo, only the Internet_Exception message gives
                            // feedback; other errors are silent.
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
        // Loads one page of posts for PageProfileView, turns each post into a feed model and
        // inserts ads between them. It then hands the list and the next-page link to the view.
        // "First" builds the URL from preferences; "More" uses uri.
        VolleyLog.DEBUG = false;
        String url = null;
        // Ads and posts share this one list in display order, and it is handed whole to
        // PageProfileView.
        List listItems = new ArrayList<>();
        // A user with a stored usrId is identified by it; otherwise device_id is sent as uuid.
        // Apart from that value, both branches build the same query.
        if (pref.getString("usrId", null) != null) {
            // Only "First" and "More" set url; any other type leaves it null.
            switch (type) {
                case "First":
                    // Values are concatenated as they are. A preference that is not set appears as
                    // the text "null" in the query.
                    url = context.getString(R.string.url_link) + "v1.1/getPost" +
                            "?uuid=" + pref.getString("usrId", null)
                            + "&id=" + id
                            + "&city_id=" + pref.getString(context.getString(R.string.cityName), null)
                            + "&state_id=" + pref.getString(context.getString(R.string.stateName), null)
                            + "&country_id=" + pref.getString(context.getString(R.string.country), null)
                            + "&viral_id=" + pref.getString(context.getString(R.string.viral), null);

                    break;
                case "More":
                    // uri is used unchanged as the full request URL, so it must already carry
                    // every query parameter.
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
        JsonObjectRequest adJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                // An empty data array skips parsing and goes straight to
                // removeAdapterLoadingFooter below.
                if (response.getJSONArray("data").length() != 0) {
                    for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) response.getJSONArray("data").get(i);
                        // Ad keys are read only when ad_show is true. An ad_type other than native
                        // or banner inserts nothing, and banner_size is read only for banners.
                        if (response.getBoolean("ad_show")) {
                            if ("native".equals(response.getString("ad_type"))) {
                                // Puts the ad before post i, never before the first post. With
                                // ad_position 4, ads go before posts 4, 8 and 12 (0-based), so one
                                // ad follows every four posts. The spacing uses the index in data,
                                // so posts that match no branch below still count toward it.
                                // ad_position is a divisor and must be nonzero.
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
                        // && binds tighter than ||, so isPlayerCommon gates only the YouTube
                        // PostTypeVideo case. Facebook videos, UserPostTypeVideo and VideoTypePost
                        // always become VideoType whatever isPlayerCommon says. isPlayerCommon is
                        // read before anything else for each post, so a response without it fails
                        // on the first post.
                        if (response.getBoolean("isPlayerCommon") && jsonObject1.getString("post_type").equals("PostTypeVideo") && jsonObject1.getString("src_type").equals("youtube") || jsonObject1.getString("post_type").equals("PostTypeVideoFacebook") && jsonObject1.getString("src_type").equals("facebook") ||
                                jsonObject1.getString("post_type").equals("UserPostTypeVideo") || jsonObject1.getString("post_type").equals("VideoTypePost")) {
                            VideoType videoType = new VideoType();
                            // Every key read below must be present. A missing one throws
                            // JSONException and drops the whole page, not just this post.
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
                            videoType.setPostComment(jsonObject1.getInt("post_comment_count"));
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
                            videoType.setPostComment(jsonObject1.getInt("post_comment_count"));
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
                                // For multi-photo posts, post_main_img_link holds a JSON array
                                // encoded as a string, with one object per image, e.g.
                                // [{"url":"...","height":600,"width":400}]. It is parsed a second
                                // time here.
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
                            // The post-level size is kept as strings next to the per-image ints.
                            // For multi-photo posts it comes from the post, not from any one
                            // image.
                            multiPhotoType.setPostImageWidth(jsonObject1.getString("post_main_img_width"));
                            multiPhotoType.setPostImageHeight(jsonObject1.getString("post_main_img_height"));
                            multiPhotoType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            multiPhotoType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            // getString returns the text "null" for a JSON null, and that counts
                            // as 0 comments. Only the photo branches do this; the other branches
                            // call getInt directly.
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
                            // A link post whose image is null (read as "null") is shown as text. A
                            // link post with an image is shown as a single-photo post.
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
                                    textType.setPostComment(jsonObject1.getInt("post_comment_count"));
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
                                    // The link image becomes the only entry of the image list, as
                                    // with a single-photo post.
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
                            TextType textType = new TextType();
                            textType.setPostUuid(jsonObject1.getString("id"));
                            textType.setPostTitle(jsonObject1.getString("post_title"));
                            textType.setPostDescription(jsonObject1.getString("post_description"));
                            textType.setPostPubTime(jsonObject1.getString("post_source_publish_time"));
                            textType.setPostLink(jsonObject1.getString("post_source_link"));
                            textType.setPostLike(jsonObject1.getInt("post_likes_count"));
                            textType.setPostView(jsonObject1.getInt("post_viewed_count"));
                            textType.setPostComment(jsonObject1.getInt("post_comment_count"));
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
                // The context must be a PageProfileView. Any other context throws
                // ClassCastException here, and the catch below handles only JSONException.
                switch (type) {
                    case "First":
                        // paging.next is read only when data is non-empty. An empty page removes
                        // the loading footer instead and needs no paging object.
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
                // Any JSONException from any post discards the whole batch. None of the
                // PageProfileView callbacks run for this response, so posts parsed before the
                // failure are not shown either.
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
        // Fetches the post and follow counts for page id and passes them to
        // PageProfileView.setCounts. The third and fourth arguments are always 0 and null.
        VolleyLog.DEBUG = false;
        JsonObjectRequest postCountjsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/getPostCount?" +
                "id=" + id, null, response -> {
            try {
                // Only the first element of data is used. An empty array throws JSONException, and
                // then no counts are set.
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

}
