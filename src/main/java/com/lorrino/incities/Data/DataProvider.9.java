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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.lorrino.incities.R;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.fragment.VideosNavF;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method builds a Volley JsonObjectRequest against the base URL in R.string.url_link and
 * queues it on SingletonRequestQueue. Results reach the caller only through callbacks, toasts,
 * Firebase writes or logs. No method returns anything.
 */
public class DataProvider {

    /**
     * tab must be "First", "More" or "Refresh". Any other value leaves videoURL null, and no
     * request is sent. "More" dereferences the parsed previousUrl, so it needs a non-null
     * previousUrl. The uuid parameter comes from the stored "usrId" when one exists, otherwise
     * from "device_id" for First and for Refresh without a previous URL.
     */
    public void getVideosFeed(final Context mContext, String category_ID, String category_Name, final String tab, final String previousUrl, final Object videosView, final SharedPreferences mPrefs) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        // The list holds both VideoType and VideoTypeYT, hence Object. A new list is made for
        // every call and captured by the response listener.
        List<Object> feedList = new ArrayList<>();
        String videoURL = null;
        // This stays null when previousUrl is null. Only the previousUrl-based branches read it.
        Uri Preprevious = null;
        if (previousUrl != null) {
            Preprevious = Uri.parse(previousUrl);
        }
        // A stored "usrId" selects the signed-in branch. Its absence selects the branch that falls
        // back to "device_id".
        if (mPrefs.getString("usrId", null) != null) {
            switch (tab) {
                case "First":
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
                // Category, language and the "before" cursor are copied from the previous page URL
                // instead of the arguments. State, city and country are always re-read from prefs,
                // so a location change takes effect on the next page. Uri.getQueryParameter
                // returns null for a key the previous URL lacks.
                case "More":
                    videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                            .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                            .appendQueryParameter("category", Preprevious.getQueryParameter("category"))
                            .appendQueryParameter("category_id", Preprevious.getQueryParameter("category_id"))
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", Preprevious.getQueryParameter("language"))
                            .appendQueryParameter("language2", Preprevious.getQueryParameter("language2"))
                            .appendQueryParameter("before", Preprevious.getQueryParameter("before"))
                            .build());
                    break;
                // With a previous URL, the "after" cursor from it asks for items newer than that
                // page. Without one, the request is built the same way as "First".
                case "Refresh":
                    if (previousUrl != null) {
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                                .appendQueryParameter("category", Preprevious.getQueryParameter("category"))
                                .appendQueryParameter("category_id", Preprevious.getQueryParameter("category_id"))
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", Preprevious.getQueryParameter("language"))
                                .appendQueryParameter("language2", Preprevious.getQueryParameter("language2"))
                                .appendQueryParameter("after", Preprevious.getQueryParameter("after"))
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
                            .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                            .appendQueryParameter("category", Preprevious.getQueryParameter("category"))
                            .appendQueryParameter("category_id", Preprevious.getQueryParameter("category_id"))
                            .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                            .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                            .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                            .appendQueryParameter("language", Preprevious.getQueryParameter("language"))
                            .appendQueryParameter("language2", Preprevious.getQueryParameter("language2"))
                            .appendQueryParameter("before", Preprevious.getQueryParameter("before"))
                            .build());
                    break;
                case "Refresh":
                    if (previousUrl != null) {
                        videoURL = String.valueOf(Uri.parse(mContext.getString(R.string.url_link) + "v1.1/CategoryVideos").buildUpon()
                                .appendQueryParameter("uuid", mPrefs.getString("usrId", null))
                                .appendQueryParameter("category", Preprevious.getQueryParameter("category"))
                                .appendQueryParameter("category_id", Preprevious.getQueryParameter("category_id"))
                                .appendQueryParameter("state_id", mPrefs.getString(mContext.getString(R.string.stateName), null))
                                .appendQueryParameter("city_id", mPrefs.getString(mContext.getString(R.string.cityName), null))
                                .appendQueryParameter("country_id", mPrefs.getString(mContext.getString(R.string.country), null))
                                .appendQueryParameter("language", Preprevious.getQueryParameter("language"))
                                .appendQueryParameter("language2", Preprevious.getQueryParameter("language2"))
                                .appendQueryParameter("after", Preprevious.getQueryParameter("after"))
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

        // Null here only when tab matched none of the switch cases.
        if (videoURL != null) {


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, videoURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((VideosNavF) videosView).onNetworkSuccess(tab);
                    // A missing or wrongly typed field in any item throws out of the whole loop.
                    // Items parsed so far are discarded, and no load, empty or refresh callback
                    // runs after onNetworkSuccess.
                    try {
                        for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                            JSONObject datum = (JSONObject) response.getJSONArray("data").get(i);
                            // && binds tighter than ||, so isPlayerCommon only gates the YouTube
                            // clause. Facebook videos, UserPostTypeVideo and VideoTypePost items
                            // always become VideoType, whatever the flag says.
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

                                vpt.setPostComment(datum.getInt("post_comment_count"));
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
                                // Feed items from this endpoint never carry a share URL. Only the
                                // common-player type sets it, and it is set to null.
                                vpt.setShareUrl(null);
                                feedList.add(vpt);
                            } else {
                                // YouTube items fall through to here only when isPlayerCommon is
                                // false, and they become VideoTypeYT. Any other post_type or
                                // src_type pairing is dropped without notice.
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
                                    vpt.setPostComment(datum.getInt("post_comment_count"));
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
                        // Each tab takes different cursors from "paging". First passes both next
                        // and previous, More passes only next, and Refresh passes only previous.
                        switch (tab) {
                            case "First":
                                // Emptiness is judged on the raw "data" array, not on feedList. A
                                // page whose items were all filtered out still calls the load
                                // method, with an empty list and the paging cursors.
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
                    // Only an error whose message equals R.string.Internet_Exception reaches the
                    // view. Other failures, and errors with a null message, are only printed, so
                    // the view may keep its loading state.
                    if (error.getMessage() != null) {
                        try {
                            if (error.getMessage().equals(mContext.getString(R.string.Internet_Exception))) {
                                // A failed refresh only stops the swipe indicator. First and More
                                // report through onNetworkError with the tab.
                                if (tab.equals("Refresh")) {
                                    ((VideosNavF) videosView).setSwipeRefreshFalse();
                                } else {
                                    ((VideosNavF) videosView).onNetworkError(tab);
                                }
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
            // The first attempt times out after 10000 ms. With Volley's default of one retry and
            // backoff multiplier 1, the retry's timeout grows by 10000 × 1 to 20000 ms. That makes
            // about 30 s before the error listener runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            SingletonRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * The request is sent only when prefs are given. The uuid is joined into the URL by string
     * concatenation without encoding. If no "usrId" is stored, the literal text "null" is sent.
     */
    public void checkUserVerified(final Context mContext, SharedPreferences mPrefs, final DatabaseReference mUserDatabaseSetup) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        if (mPrefs != null) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mContext.getString(R.string.url_link) + "v1.1/user_type?uuid=" + mPrefs.getString("usrId", null), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // "User Does not exist" is the server's sentinel. Any other value,
                        // whatever it is, is written to the user's database node. Putting the
                        // constant first keeps the comparison clear of the value's side.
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

    /**
     * Same endpoint as checkUserVerified, but for any given user id, and nothing is stored. The
     * mPrefs argument is not read.
     */
    public void isUserVerified(final Context mContext, SharedPreferences mPrefs, final String usr_id) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mContext.getString(R.string.url_link) + "v1.1/user_type?uuid=" + usr_id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any value other than the sentinel triggers setUserVerfied. It fires only
                    // when the context is a PageProfileView, so other callers get no visible
                    // result.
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

    /**
     * This POSTs the mobile number and copies the first profile in "data" into the given Firebase
     * node. An empty "data" array throws JSONException, and nothing is updated.
     */
    public void getUserDetails(final Context mContext, SharedPreferences mPrefs, final String mobileNo, final DatabaseReference mUserDatabaseSetup, final SharedPreferences.Editor mEditor) {
        //Json call
        //get user profile
        //connect to server
        VolleyLog.DEBUG = false;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_profile_view", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject datum = (JSONObject) response.getJSONArray("data").get(0);
                    // updateChildren changes only these keys and leaves other children of the node
                    // untouched. The map keys are the Firebase field names, which differ from the
                    // server's JSON names.
                    Map<String, Object> userUpdate = new HashMap<String, Object>();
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

                    // With no database reference, the response is parsed and then dropped. There
                    // is no write, no toast and no prefs update.
                    if (mUserDatabaseSetup != null) {
                        mUserDatabaseSetup.updateChildren(userUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast(mContext, mContext.getString(R.string.update_profile));
                                // "usrId" is saved locally only after the Firebase write succeeds,
                                // and only when an editor is given. That keeps prefs from naming a
                                // user whose profile was not stored.
                                if (mEditor != null) {
                                    try {
                                        // getString throws a checked JSONException even inside
                                        // this callback, so it needs its own try. datum is the
                                        // final variable captured from the response.
                                        mEditor.putString("usrId", datum.getString("uuid"));
                                        // commit() writes synchronously on the calling thread and
                                        // returns a success flag, which is not checked here.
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
                // Errors are only logged. The caller gets no toast or callback for a failed
                // lookup.
                Log.e("VOLLEY", error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                // This overrides JsonObjectRequest's default body type so the server reads the
                // hand-built JSON below.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body holds only mobile_no. Passing null for jsonRequest in the constructor
                // leaves the body to this override.
                HashMap<String, String> postParam = new HashMap<String, String>();
                postParam.put("mobile_no", mobileNo);
                JSONObject jsonObject = new JSONObject(postParam);

                // getBytes() uses the platform default charset. On Android that is UTF-8, which
                // matches the declared content type.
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


    /**
     * The comment is identified by user id, post id, message text and time together, not by a
     * comment id. The response is only logged, so the caller never learns whether the delete
     * happened.
     */
    public void deleteComment(final Context mContext, final String post_id, final String cMsg, final String cTime, final SharedPreferences mPrefs) {
        //Json call
        //connect to server
        VolleyLog.DEBUG = false;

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
                // The user id is read from prefs when the body is built at send time, not when
                // deleteComment is called.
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

}
