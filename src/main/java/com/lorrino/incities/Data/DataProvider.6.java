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
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.fragment.ProfileTabsFrag;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns profile-post API responses into the mixed model lists that the profile screens display.
 */
public class DataProvider {

    /**
     * Fetches one page of a user's profile posts for the given tab. It maps each post to a feed
     * model, interleaves ads as the response directs, and hands the list to the fragment or
     * activity that asked. A null tabName makes the call do nothing.
     */
    public void userProfilePosts(Context mContext, String limit, String tabName, String loadType, String url, Object callBack, SharedPreferences pref){

        // This is a process-wide static, so every call switches off Volley debug logging for all
        // requests.
        VolleyLog.DEBUG = false;
        // A raw list because ads, videos, photos and text posts share it in display order.
        List objects = new ArrayList<>();

        if (tabName != null) {

            // Switching on a String throws NullPointerException if loadType is null. Only
            // "Refresh", "First" and "More" produce a URL.
            switch (loadType) {
                case "Refresh":
                    // Refresh keeps a URL the caller passed, such as the paging "previous" link
                    // from an earlier page, and builds the first-page URL only when none was
                    // given.
                    if (url == null) {
                        url = mContext.getString(R.string.url_link) + "v1.1/profile_posts?" + "user_id=" + pref.getString("usrId", null) + "&uuid=" + limit + "&tab=" + tabName;
                    }
                    break;
                case "First":
                    // First always rebuilds the URL and ignores any passed in. If "usrId" is
                    // missing from the preferences, string concatenation puts the text "null" into
                    // the query.
                    url = mContext.getString(R.string.url_link) + "v1.1/profile_posts?" + "user_id=" + pref.getString("usrId", null) + "&uuid=" + limit + "&tab=" + tabName;

                    break;

                // More relies on the caller passing the paging "next" URL unchanged.
                case "More":

                    break;

                default:
                    // Any other loadType leaves the URL null, but the request is still built and
                    // queued.
                    url = null;
                    break;
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    response -> {

                        // This fires before parsing starts, so the fragment hears success even
                        // when the body later fails to parse.
                        if (callBack != null){

                            if (callBack instanceof ProfileTabsFrag){
                                ((ProfileTabsFrag) callBack).onNetworkSuccess(loadType);
                            }
                        }

                        // Every field read with get*, getInt or getJSONArray is required. One
                        // missing or mistyped key in any post throws JSONException, which discards
                        // the whole page, including the models built so far. None of the delivery
                        // callbacks below is then called, although onNetworkSuccess above already
                        // has been.
                        try {
                            // With an empty data array no models are built. The dispatch below
                            // still runs and takes its empty-result branches.
                            if (response.getJSONArray("data").length() != 0) {

                                for (int i = 0; i < response.getJSONArray("data").length(); i++) {

                                    JSONObject object = (JSONObject) response.getJSONArray("data").get(i);

                                    // Ads are inserted before the post at index i when i is a
                                    // positive multiple of ad_position, never before the first
                                    // post and never after the last. Example: ad_position 3 with 7
                                    // posts gives p0 p1 p2 ad p3 p4 p5 ad p6, which is 9 entries.
                                    // The ad settings are read from the top level of the response,
                                    // not from the post.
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


                                    // Java binds && tighter than ||, so isPlayerCommon only gates
                                    // the YouTube clause. Facebook videos, UserPostTypeVideo and
                                    // VideoTypePost always become VideoType whatever the flag
                                    // says. YouTube videos become VideoType only when the flag is
                                    // true and fall to the VideoTypeYT branch below otherwise.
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

                                        // The server may send the comment count as JSON null.
                                        // getString renders that as the text "null", which is
                                        // mapped to 0 here instead of being passed to getInt.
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
                                        model.setPostComment(object.getInt("post_comment_count"));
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

                                            // For multi-photo posts, post_main_img_link holds a
                                            // JSON array encoded inside a string. Each entry must
                                            // have url, height and width.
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

                                            // Single photos and GIFs are wrapped in a one-element
                                            // list so every MultiPhotoType carries its images the
                                            // same way.
                                            MultipleUploadArray uploadArray = new MultipleUploadArray();

                                            uploadArray.setImgLink(object.getString("post_main_img_link"));
                                            uploadArray.setImgHeight(object.getInt("post_main_img_height"));
                                            uploadArray.setImgWidth(object.getInt("post_main_img_width"));

                                            multipleUploadArrays.add(uploadArray);
                                        }

                                        model.setPostImage(multipleUploadArrays);
                                        // The top-level width and height are still stored as
                                        // strings, even for multi-photo posts whose real sizes sit
                                        // in the list entries.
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

                                        // A PostTypeLink without an image ("null" from a JSON
                                        // null) is shown as a TextType. One with an image becomes
                                        // a MultiPhotoType holding that single image.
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
                                                postType.setPostComment(object.getInt("post_comment_count"));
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
                                        postType.setPostComment(object.getInt("post_comment_count"));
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

                            // A ProfileTabsFrag callBack handles Refresh, First and More. In every
                            // other case, including a null callBack, mContext must be a
                            // PageProfileView. That path handles only First and More, so a Refresh
                            // there builds the models and delivers nothing. The cast is outside
                            // the JSONException catch.
                            if (callBack instanceof  ProfileTabsFrag) {

                                switch (loadType) {
                                    case "Refresh":
                                        // Refresh hands over only the "previous" link, so newer
                                        // posts can be fetched again later. An empty result just
                                        // stops the swipe spinner.
                                        if (response.getJSONArray("data").length() != 0) {
                                            ((ProfileTabsFrag) callBack).addNewFeed(objects, response.getJSONObject("paging").getString("previous"));
                                        } else {
                                            ((ProfileTabsFrag) callBack).setSwipeRefreshFalse();
                                        }
                                        break;
                                    // First passes both paging links. An empty result removes the
                                    // loading footer and reports no data. The swipe spinner is
                                    // stopped in both cases.
                                    case "First":

                                        if (response.getJSONArray("data").length() != 0) {

                                            ((ProfileTabsFrag) callBack).loadFirstPage(objects, response.getJSONObject("paging").getString("next"), response.getJSONObject("paging").getString("previous"));

                                        } else {

                                            ((ProfileTabsFrag) callBack).setRemoveLoadingAdapter();
                                            ((ProfileTabsFrag) callBack).noDataReturned();
                                        }

                                        ((ProfileTabsFrag) callBack).setSwipeRefreshFalse();
                                        break;
                                    // More passes only "next". An empty result removes the loading
                                    // footer, which ends paging.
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
                    // Only an error whose message equals the Internet_Exception string reaches
                    // onNetworkError. Other errors are only printed. The broad catch also absorbs
                    // the cast when callBack is not a ProfileTabsFrag or is null.
                    if (error.getMessage() != null && error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {
                        ((ProfileTabsFrag) callBack).onNetworkError(loadType);
                    }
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

            // The first attempt waits 10000 ms. Volley's default retry count applies, and with
            // multiplier 1.0 each retry's timeout grows by its own size, so the retry waits 20000
            // ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            // The request runs asynchronously on the shared queue, so this method returns before
            // any callback. Volley delivers the response and error listeners on the main thread.
            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);


        }

    }


}
