package com.lorrino.incities.Data;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorrino.incities.R;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.fragment.HomeNavF;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues Volley GET requests and turns the JSON replies into SharedPreferences entries or feed
 * model objects. Results arrive later through the Volley callbacks and are handed to MainActivity
 * or HomeNavF.
 */
public class DataProvider {

    /**
     * Loads the place settings for the configured city, client and state, and stores them through
     * the caller's editor. Only a MainActivity context gets the network callbacks.
     */
    public void getRequestedData(Context mContext, SharedPreferences.Editor edit, String source) {
        // This is a process-wide static, so it also silences logging for every other Volley
        // request in the app.
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET,
                        mContext.getString(R.string.url_link) +
                                "v1.1/places?client=" +
                                mContext.getString(R.string.clienType) +
                                "&place_name=" + mContext.getString(R.string.cityName) +
                                "&state_name=" + mContext.getString(R.string.resquestState),
                        null, response -> {

                    // This is called before parsing, so MainActivity is told of a response even
                    // when the body then fails to parse.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).onNetworkResponse();
                    }

                    try {
                        // Only the first element of "data" is used. An empty array throws, and
                        // nothing from this response is stored or applied.
                        JSONObject jsonobject = (JSONObject) response.getJSONArray("data").get(0);
                        edit.putBoolean("la", true);
                        edit.putBoolean("l", true);
                        edit.putString("Api", jsonobject.getString("Success"));
                        edit.putString("YoutubeApi", jsonobject.getString("YoutubeAPI"));
                        edit.putString("WordCount", jsonobject.getString("WordCount"));

                        // "category" holds key/value pairs one after another
                        for (int i = 0; i < jsonobject.getJSONArray("category").length(); i++) {
                            edit.putString(
                                    jsonobject.getJSONArray("category").getString(i),
                                    jsonobject.getJSONArray("category").getString(i + 1)
                            );
                            // This second increment, plus the loop's own i++, advances two places
                            // per pass so that values are never treated as keys.
                            i++;
                        }

                        edit.apply();

                        // Only these two sources go on to load feed categories. Any other source,
                        // including null, stops after storing settings.
                        if ("mainActivity".equals(source)  || "register".equals(source)) {
                            getFeedCategories(mContext,"hi");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {

            System.out.println(error.getMessage());

            // Only an error whose message exactly equals the Internet_Exception string reaches
            // MainActivity. All other errors are printed and dropped.
            if (error.getMessage() != null) {
                if (error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {

                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).onNetworkError();
                    }
                }
            }
        });

        // The first attempt times out after 10 s. Volley's default single retry multiplies the
        // timeout by (1 + backoff), giving 20 s for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches one feed page for tabType. action must be "First", "More" or "Refresh". A null
     * action throws NullPointerException at the switch, and any other value leaves requestUrl
     * null. Ads and posts are collected in display order and passed to the HomeNavF in search.
     */
    public void getFeed(Context mContext, String langSelected, String tabType, String action, String nextRequestUrl, Object search, SharedPreferences pref,
                        SharedPreferences.Editor edit) {
        VolleyLog.DEBUG = false;
        // This list is raw because it holds ads and several post model types side by side. It is
        // built fresh for each request.
        List dataListArrayDup = new ArrayList<>();
        // A null language sends no request, and no callback follows.
        if (langSelected != null) {
            String cityPopularId = null;

            // Any other language leaves cityPopularId null. String concatenation then sends the
            // literal "&city_popular_id=null".
            if ("GupShup".equals(langSelected) || "गपशप".equals(langSelected)) {
                cityPopularId = "InUni";
            }

            String requestUrl = null;

            // A stored usrId takes priority as the uuid. Otherwise device_id is used, and if that
            // is also missing the query carries "uuid=null".
            if (pref.getString("usrId", null) != null) {
                switch (action) {
                    case "First":

                        requestUrl = mContext.getString(R.string.url_link) +
                                "v1.1/" + tabType + "/feed?uuid=" +
                                pref.getString("usrId", null) +
                                "&language=" + mContext.getString(R.string.language)
                        +"&language2="+mContext.getString(R.string.language2) +
                                "&city_popular_id=" + cityPopularId;

                        break;

                    case "More":
                        // "More" uses the server's paging URL exactly as given, so tabType and
                        // language are not reapplied.
                        requestUrl = nextRequestUrl;
                        break;

                    case "Refresh":

                        // Without a URL, a refresh rebuilds the first-page URL. The response's
                        // paging.previous is what addNewFeed receives below.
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

                if (search != null) {
                    ((HomeNavF) search).onNetworkSuccess(action);
                }

                // Any JSONException from any item stops the loop and skips the action switch
                // below. Items parsed before it are dropped and the fragment gets no result
                // callback.
                try {
                    // An empty page skips parsing, and the action switch below then handles the
                    // empty case.
                    if (response.getJSONArray("data").length() != 0) {

                        for (int k = 0; k < response.getJSONArray("data").length(); k++) {

                            // The ad settings are top-level response fields, read again for each
                            // item, so they apply equally to the whole page.
                            if (response.getBoolean("ad_show")) {

                                if ("native".equals(response.getString("ad_type"))) {
                                    //Native Ad
                                    if (k > 0) {
                                        // An ad goes in before item k when k is a positive
                                        // multiple of ad_position. With ad_position 3, the list
                                        // reads item0, item1, item2, ad, item3, item4, item5, ad,
                                        // and so on. Item 0 never gets an ad in front of it. An
                                        // ad_position of zero throws ArithmeticException, which
                                        // the JSONException catch below does not handle.
                                        if (k % response.getInt("ad_position") == 0) {
                                            NativeAdsModel nativeAdsModel = new NativeAdsModel();
                                            // Native ads use this fixed unit id. Banners take
                                            // their unit id and size from the response.
                                            nativeAdsModel.setAdsUnitId("ca-app-pub-0000000000000000/0000000000");
                                            dataListArrayDup.add(nativeAdsModel);
                                        }
                                    }
                                } else if ("banner".equals(response.getString("ad_type"))) {
                                    // Banner Ad
                                    if (k > 0) {
                                        if (k % response.getInt("ad_position") == 0) {

                                            BannerAdsModel bannerAdsModel = new BannerAdsModel();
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

                            // The post for index k is added after any ad inserted for the same k.
                            JSONObject jsonobject = (JSONObject) response.getJSONArray("data").get(k);
                            // isPlayerCommon only gates the YouTube pair, because && binds tighter
                            // than ||. Facebook videos, UserPostTypeVideo and VideoTypePost always
                            // become VideoType, whatever isPlayerCommon says.
                            if (response.getBoolean("isPlayerCommon") &&
                                    (jsonobject.getString("post_type").equals("PostTypeVideo") &&
                                            jsonobject.getString("src_type").equals("youtube")) ||
                                    (jsonobject.getString("post_type").equals("PostTypeVideoFacebook") &&
                                            jsonobject.getString("src_type").equals("facebook")) ||
                                    (jsonobject.getString("post_type").equals("UserPostTypeVideo")) ||
                                    (jsonobject.getString("post_type").equals("VideoTypePost"))) {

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

                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < jsonobject.getJSONArray("tags").length(); i++) {
                                    list.add(jsonobject.getJSONArray("tags").getString(i));
                                }
                                newsDataSource.setTagsList(list);

                                // org.json returns a JSON null as the text "null". Checking that
                                // text first maps a null count to 0 instead of letting getInt
                                // throw.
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

                            } else if (!response.getBoolean("isPlayerCommon") &&
                                    (jsonobject.getString("post_type").equals("PostTypeVideo") &&
                                            jsonobject.getString("src_type").equals("youtube"))) {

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

                                // Single-photo and GIF posts share the multi-photo model and carry
                                // a one-element image list.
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
                                        // For multi-photo types, post_main_img_link holds an array
                                        // of {url, height, width} objects. getString returns its
                                        // JSON text whether it arrives as a string or as a nested
                                        // array, and this line parses that text back into an
                                        // array.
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
                                        MultipleUploadArray dataApi = new MultipleUploadArray();
                                        dataApi.setImgLink((jsonobject.getString("post_main_img_link")));
                                        dataApi.setImgHeight((jsonobject.getInt("post_main_img_height")));
                                        dataApi.setImgWidth((jsonobject.getInt("post_main_img_width")));
                                        list.add(dataApi);
                                    }

                                    newsDataSource.setPostImage(list);

                                    // For multi-photo posts these size fields come from the
                                    // top-level post, not from the per-image entries above.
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
                                    String image = jsonobject.getString("post_main_img_link");
                                    // A link post whose image is JSON null (read as the text
                                    // "null") becomes a text card. Any other value becomes a
                                    // single-image MultiPhotoType.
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
                                            // This branch reads the comment count with getInt and
                                            // no "null" check. A null count throws here and ends
                                            // parsing of the whole response.
                                            newsDataSource.setPostComment(jsonobject.getInt("post_comment_count"));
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
                                    newsDataSource.setPostComment(jsonobject.getInt("post_comment_count"));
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
                    // loading or refresh state. The result methods cast search without a null
                    // check, so callers must pass a HomeNavF.
                    switch (action) {
                        case "First":

                            if (response.getJSONArray("data").length() != 0) {
                                ((HomeNavF) search).loadFirstPage(dataListArrayDup, response.getJSONObject("paging").getString("next"),
                                        response.getJSONObject("paging").getString("previous"));

                            } else {
                                ((HomeNavF) search).setRemoveLoadingAdapter();
                                ((HomeNavF) search).setSwipeRefreshFalse();
                            }

                            break;

                        case "More":
                            if (response.getJSONArray("data").length() != 0) {

                                ((HomeNavF) search).loadMoreFeed(dataListArrayDup, response.getJSONObject("paging").getString("next"));

                            } else {
                                ((HomeNavF) search).setRemoveLoadingAdapter();
                            }
                            break;

                        case "Refresh":
                            if (response.getJSONArray("data").length() != 0) {
                                ((HomeNavF) search).addNewFeed(dataListArrayDup, response.getJSONObject("paging").getString("previous"));
                            } else {
                                ((HomeNavF) search).setSwipeRefreshFalse();
                            }
                            break;


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }, error -> {
                try {
                    System.out.println(error.getMessage());
                    // getMessage() can be null here. The equals call then throws
                    // NullPointerException, which the catch below absorbs, so the fragment is not
                    // notified.
                    if (error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {
                        ((HomeNavF) search).onNetworkError(action);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    // DataProvider.this is needed because a bare this here would be the anonymous
                    // request.
                    return DataProvider.this.addHeaders(mContext, null);
                }


            };

            // The same timeout rule applies as in getRequestedData: 10 s first, then 20 s on the
            // single retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

        }

    }

}
