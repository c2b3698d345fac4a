package com.lorrino.incities.Data;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorrino.incities.R;
import com.lorrino.incities.model.FollowModel;
import com.lorrino.incities.model.VideoCategory;
import com.lorrino.incities.ui.activity.FollowFollowing;
import com.lorrino.incities.ui.fragment.VideosNav;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues Volley requests on the shared SingletonRequestQueue and hands results back by casting the
 * passed context or object to the screen that asked for them.
 */
public class DataProvider {


    //FOLLOW and unFollow User
    public void followAny(Context context,SharedPreferences mPrefs, String pageUUID, String follow) {

        // VolleyLog.DEBUG is a static flag, so this turns off Volley debug logging for every
        // request in the app, not just this one.
        VolleyLog.DEBUG = false;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/follow_source", null, response -> {
                    // A successful response is only logged; the follow state shown on screen is
                    // not changed here.
                    Log.d("INUNIFollow", follow);

        }, error -> {

                    if (error.getMessage() != null) {
                        try {

                            // A toast is shown only when the error message equals the
                            // Internet_Exception string. Any other error, or a null message, is
                            // dropped without notice.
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
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<>();
                // Signed-in users are sent as their usrId; otherwise the stored device_id stands
                // in as user_id.
                if (mPrefs.getString("usrId", null) != null) {
                    params1.put("user_id", mPrefs.getString("usrId", null));
                } else {
                    params1.put("user_id", mPrefs.getString("device_id", null));
                }
                params1.put("page_id", pageUUID);
                params1.put("follow", follow);
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the content type below.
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
        // The timeout is 10 s, with Volley's default retry count and backoff. With a multiplier of
        // 1, the retry waits 10000 + 10000 * 1 = 20000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    public void deletePost(Context context, String postId, SharedPreferences mPrefs) {

        VolleyLog.DEBUG = false;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/delete_posts", null,
                response -> {

                },

                error -> {
                    // The delete response is ignored, and errors are only printed.
                    System.out.println(error.getMessage());
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                return addHeaders(context, null);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<>();
                // Without a stored usrId neither field is added, so the body sent is "{}".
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
        // No retry policy is set here, so this request keeps Volley's default timeout, unlike the
        // other calls in this class.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    private void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //get Followers
    public void getFollowers(Context context, String pageUUID, String loadingType, String url,
                             SharedPreferences mPrefs, String usr) {


        VolleyLog.DEBUG = false;
        List<FollowModel> nameFollow = new ArrayList<>();

        // "First" builds the first-page URL. "More" keeps the caller's url, expected to be the
        // paging "next" link from the previous page. Any other value leaves url null.
        switch (loadingType) {
            case "First":
                url = context.getString(R.string.url_link)+"v1.1/users_followed_user" +
                        "?user_id=" + mPrefs.getString("usrId", null) + "&" + "page_id=" + pageUUID+"&source="+usr;
                break;

            case "More":
                break;

            default:
                url = null;
                break;
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                // If any item lacks one of these fields, a JSONException discards the whole page
                // and no callback runs.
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
                        nameFollow.add(followModel);
                    }
                }


                // The context must be a FollowFollowing activity, or the cast throws. paging.next
                // is read only when data is non-empty. An empty page calls setRemoveLoadingAdapter
                // instead, so the loading row is removed. Values other than "First" and "More" get
                // no callback.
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

        VolleyLog.DEBUG = false;
        List<FollowModel> nameFollowing = new ArrayList<>();

        // Same paging rules as getFollowers, but this URL carries no source parameter.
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
        // Parsing and callbacks mirror getFollowers. A missing field in any item drops the page
        // with no callback.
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


    public void getVideoCategory(Context context, Object objectType, SharedPreferences mPrefs) { // this is for Tablayout in videos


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

                // Categories are delivered only to a VideosNav. An empty list is still passed, so
                // the tab layout is set up even with no categories.
                if(objectType instanceof VideosNav)
                ((VideosNav) objectType).setUpTablayout(categories);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }, error -> {

            if (error.getMessage() != null) {

                try {

                    // This cast has no instanceof guard. If objectType is not a VideosNav, the
                    // ClassCastException is caught below and no toast appears.
                    if (error.getMessage().equals(context.getString(R.string.Internet_Exception)))
                        ((VideosNav) objectType).showToast();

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

}
