package com.lorrino.incities.Data;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.firebase.database.DatabaseReference;
import com.lorrino.incities.R;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.PlayerYView;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the app's API calls over Volley. Each method builds a request against the base URL in
 * R.string.url_link, takes its headers from addHeaders, and queues it on the app-wide
 * SingletonRequestQueue. Results go to SharedPreferences or back to the calling screen.
 */
public class DataProvider {

    /**
     * Stores the app version code and server-set counters for the update and rate prompts. It then
     * shows the update popup when the server reports one available.
     */
    public void checkUpdates(final Context context, final SharedPreferences.Editor editor, SharedPreferences prefs) {
        // VolleyLog.DEBUG is a static flag. Setting it here turns off Volley's debug logging for
        // the whole process, not just for this request.
        VolleyLog.DEBUG = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version code is only staged in the editor. This method saves it only through the
            // apply in the success handler, so a failed request or a missing key in the response
            // leaves it unsaved.
            editor.putInt("VersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            JsonObjectRequest messageEntryRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/checkUpdates?version_code=" + packageInfo.versionCode,
                    null,
                    response -> {
                        try {
                            // All three counts must be present and numeric. If any is missing,
                            // JSONException skips both the apply and the update check, so none of
                            // the staged values is saved.
                            editor.putInt("days", response.getJSONObject("data").getInt("days"));
                            editor.putInt("checkUpdateCount", response.getJSONObject("data").getInt("launch_count"));
                            editor.putInt("rateUsCount", response.getJSONObject("data").getInt("rate_count"));
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();

                            // When an update is available the context must be a MainActivity. A
                            // ClassCastException from the cast is not caught by the JSONException
                            // handler.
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

            // The first attempt times out after 10000 ms, with one retry. With Volley's default
            // backoff multiplier of 1, the retry timeout grows by 100% to 20000 ms. A dead
            // connection therefore takes about 30 s before the error handler runs.
            messageEntryRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SingletonRequestQueue.getInstance(context).addToRequestQueue(messageEntryRequest);
        }
    }

    /**
     * Fetches one post by id and hands it to the calling screen as a photo, text or video model.
     */
    public void postDetails(final Context context, final String postuuid, final String posttype, final String source, SharedPreferences prefs) {
        VolleyLog.DEBUG = false;
        String url;
        // The server is queried with the stored user id when one exists, else with the device id.
        // If neither is stored, Java string concatenation sends the literal text "null". postuuid
        // and source are appended as given, so they must already be valid in a query string.
        if (prefs.getString("usrId", null) != null) {
            url = context.getString(R.string.url_link) + "v1.1/post_details?uuid=" + prefs.getString("usrId", null) + "&post_id=" + postuuid + "&source=" + source;
        } else {
            url = context.getString(R.string.url_link) + "v1.1/post_details?uuid=" + prefs.getString("device_id", null) + "&post_id=" + postuuid + "&source=" + source;
        }
        JsonObjectRequest messageEntryRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                response -> {
                    // The player screens are told of success before the body is parsed. They get
                    // onSuccess even when data is empty or parsing fails.
                    if (context instanceof PlayerView) {
                        ((PlayerView) context).onSuccess();
                    } else if (context instanceof PlayerYView) {
                        ((PlayerYView) context).onSuccess();
                    }
                    try {
                        // An empty data array produces no model callback. The description screen
                        // then receives nothing at all.
                        if (response.getJSONArray("data").length() != 0) {
                            // Each element leads to its own screen callback, so a response with
                            // several items calls the screen once per item.
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject object = (JSONObject) response.getJSONArray("data").get(i);

                                // posttype, not the server's post_type, chooses the model.
                                // "PhotoType" and "TextType" go to the description screen. Any
                                // other value is treated as a video and routed by the class of the
                                // context.
                                switch (posttype) {
                                    case "PhotoType":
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
                                        // For multi-photo posts, post_main_img_link holds a JSON
                                        // array encoded as a string. Each entry carries url,
                                        // height and width.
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
                                        // Width and height are read again as strings. They must
                                        // exist even when the image list is empty, or
                                        // JSONException aborts this item and every later one.
                                        mPhotoType.setPostImageWidth(object.getString("post_main_img_width"));
                                        mPhotoType.setPostImageHeight(object.getString("post_main_img_height"));
                                        mPhotoType.setPostLike(object.getInt("post_likes_count"));
                                        mPhotoType.setPostView(object.getInt("post_viewed_count"));
                                        // On Android, getString on a JSON null returns the text
                                        // "null", so a null comment count becomes 0 here. The text
                                        // and video branches call getInt directly, where a null
                                        // count throws. In the text branch that ends the loop over
                                        // the remaining items.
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
                                        // Photo and text posts require the context to be a
                                        // DescriptionView. A ClassCastException from the cast that
                                        // follows is not caught by the JSONException handler.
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
                                        mTextType.setPostComment(object.getInt("post_comment_count"));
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

                                    // Unlike the photo and text branches, any exception for a
                                    // video item is caught here. A bad item is only printed, and
                                    // the loop moves on to the next one.
                                    default:
                                        try {
                                            // A context that is neither player screen gets no
                                            // model and logs no event.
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
                                                vidType.setPostComment(object.getInt("post_comment_count"));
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
                                                vidTypey.setPostComment(object.getInt("post_comment_count"));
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
            if (error.getMessage() != null) {
                // Only this exact message text routes to onNetworkError on the screen. Any other
                // failure, including a timeout or a server error, is only printed. The match
                // depends on the platform's wording of the resolver exception, so a different
                // wording is only printed.
                if (error.getMessage().equals("java.net.UnknownHostException: Unable to resolve host \"api-server.example\": No address associated with hostname")) {
                    if (context instanceof DescriptionView) {
                        ((DescriptionView) context).onNetworkError();
                    } else if (context instanceof PlayerView) {
                        ((PlayerView) context).onNetworkError();
                    } else if (context instanceof PlayerYView) {
                        ((PlayerYView) context).onNetworkError();
                    }
                }
            }
        }) {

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

    /**
     * Reads and writes the preferences file named by R.string.prefs rather than the prefs
     * argument.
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
                        // The response key is "YoutubeAPI" but the stored key is "YoutubeApi".
                        // Readers of the preference must use the latter.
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

        // DEFAULT_MAX_RETRIES is 1 in Volley, so this matches the explicit policy in checkUpdates:
        // 10 s, then one retry at 20 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Looks up the user id for a phone number. When one is found, it is stored through the given
     * editor and, if a reference is given, in Firebase.
     */
    public void getUuid(final Context context, final String phone, final SharedPreferences.Editor editor, final DatabaseReference uuid, SharedPreferences prefs) {
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/user_id",
                null,
                response -> {
                    try {
                        if (response.getString("uuid") != null) {
                            // "NotAvailable" is the server's answer for a phone with no user. In
                            // that case neither Firebase nor the preferences are touched, so an
                            // earlier stored usrId stays.
                            if (!response.getString("uuid").equals("NotAvailable")) {
                                Map<String, Object> usrId = new HashMap<>();
                                usrId.put("usrId", response.getString("uuid"));
                                // The Firebase reference is optional. With null, only the
                                // preference is written.
                                if (uuid != null) {
                                    uuid.updateChildren(usrId);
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

    public void getUuidforRegisteration(final Context context, final String phone, final SharedPreferences.Editor editor, final DatabaseReference uuid, SharedPreferences prefs, final String name, final String dp, final String id, final String joinSource, final String ContactList, final String mPhone, final String fcmToken) {
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/user_id",
                null,
                response -> {
                    try {
                        // This uses the same endpoint and body as getUuid, but the answer decides
                        // between linking the returned id and registering a new user. A response
                        // without uuid throws JSONException, so neither path runs.
                        if (!"NotAvailable".equals(response.getString("uuid"))) {
                            updateUuidtoFirebase(context, response.getString("uuid"), uuid, editor, name, dp, id, prefs, joinSource, ContactList, mPhone, fcmToken);
                        } else {
                            registerUser(context, phone, editor, prefs, "uuid", uuid, name, dp, id, joinSource, ContactList, mPhone, fcmToken);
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

    /**
     * Posts a uuid and fetches the matching user name.
     */
    public void getUserName(final Context context, final String uuid, SharedPreferences prefs, Object classReference) {
        VolleyLog.DEBUG = false;

        // Access the RequestQueue through your singleton class.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/get_user_name",
                null,
                response -> {
                    try {
                        // The name is delivered only when classReference is a ProfileNav. For any
                        // other object, or null, the response is discarded.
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
}
