package com.lorrino.incities.Data;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.lorrino.incities.R;
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.ui.activity.InviteActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class DataProvider {

    public void subscribeUser(Context mContext, SharedPreferences preference, SharedPreferences.Editor mEditor) {
        // VolleyLog.DEBUG is a process-wide static, so each call turns Volley debug logging off
        // for every request.
        VolleyLog.DEBUG = false;
        // The body is null, so subscribe_all carries only the headers.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/subscribe_all", null,
                response -> {
                    // update_subs is set on any successful response, before parsing, so it is true
                    // even when data is empty or its JSON fails.
                    mEditor.putBoolean("update_subs", true);
                    mEditor.apply();

                    try {
                        // With an empty data array nothing is subscribed and only the response is
                        // logged.
                        if (response.getJSONArray("data").length() != 0) {

                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {

                                GlobalUtils.subscribeToTopic(mContext, (String) response.getJSONArray("data").getString(i), preference, null);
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
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void sendReferals(final Context mContext, final String referralId, final SharedPreferences mPrefs) {
        VolleyLog.DEBUG = false;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/referals", null,
                response -> Log.d("INUNIAPPReferrals", response.toString()), error -> Log.e("VOLLEY", error.toString())) {

            @Override
            public byte[] getBody() {
                Map gsonParams = new HashMap();

                // When no usrId is stored the device_id stands in, so the server receives one of
                // the two in user_id.
                if (mPrefs.getString("usrId", null) != null) {
                    gsonParams.put("user_id", mPrefs.getString("usrId", null));
                } else {
                    gsonParams.put("user_id", mPrefs.getString("device_id", null));
                }

                gsonParams.put("referral_id", referralId);
                gsonParams.put("opened_with", "android");

                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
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
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/user_subscriptions", null,
                response -> {
                    try {

                        // Nothing happens for an empty list or for an action other than
                        // "subscribe" or "unsubscribe". The stored usrId topic is only handled
                        // when the list has entries.
                        if (response.getJSONArray("user_subscription").length() != 0) {
                            if ("subscribe".equals(action)) {
                                // The user's own id is also a topic, handled along with the listed
                                // ones.
                                if (preference.getString("usrId", null) != null) {
                                    GlobalUtils.subscribeToTopic(mContext, preference.getString("usrId", null), preference, null);
                                }

                                for (int i = 0; i < response.getJSONArray("user_subscription").length(); i++) {
                                    GlobalUtils.subscribeToTopic(mContext, (String) response.getJSONArray("user_subscription").getString(i), preference, null);
                                }
                            } else if ("unsubscribe".equals(action)) {
                                if (preference.getString("usrId", null) != null) {
                                    GlobalUtils.unSubscribeToTopic(mContext, preference.getString("usrId", null), preference, null);
                                }

                                for (int j = 0; j < response.getJSONArray("user_subscription").length(); j++) {
                                    GlobalUtils.unSubscribeToTopic(mContext, (String) response.getJSONArray("user_subscription").getString(j), preference, null);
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
        VolleyLog.DEBUG = false;
        Log.d("INUNIAPP", "Invite sent to Server");
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/sendInvitations", null,
                response -> {
                    // mContext must be an InviteActivity, or this cast fails inside the success
                    // callback.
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

                List dataList = new ArrayList();
                // datalist is positional: id, invite url, name, city, locale. Adding, removing or
                // reordering entries shifts what each slot means.
                if (mPrefs.getString("usrId", null) != null) {
                    dataList.add(mPrefs.getString("usrId", null));
                } else {
                    dataList.add(mPrefs.getString("device_id", null));
                }

                if (mPrefs.getString("invite_url", null) != null) {
                    dataList.add(mPrefs.getString("invite_url", null));
                } else {
                    // The bitly resource is used when no invite_url has been stored.
                    dataList.add(mContext.getString(R.string.bitly));
                }

                // A name equal to app_name counts as no name. A null is added so the later slots
                // keep their positions.
                if (!mContext.getString(R.string.app_name).equals(usrName))
                    dataList.add(usrName);
                else
                    dataList.add(null);

                dataList.add(mContext.getString(R.string.invitationCityName));
                dataList.add(mPrefs.getString("locale", null)); // Language Selection

                gsonParams.put("datalist", dataList);

                // mSelectedList is sent as given as numberArray, which the server reads separately
                // from datalist.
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
        // No retry policy is set here, so the request uses the Volley default timeout and retries
        // rather than 10000 ms.
        SingletonRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void updateIsUserVerified(DatabaseReference ref, String isVerified) {
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("isVerified", isVerified);
        // updateChildren merges, so only isVerified changes and the other children of ref stay as
        // they are. The value is stored as a string.
        ref.updateChildren(taskMap);

    }

    /**
     * usrId is written to Firebase and to preferences first. The profile and image steps run after
     * that and do not decide whether it is saved.
     */
    private void updateUuidtoFirebase(Context mContext, String uuid, final DatabaseReference ref, SharedPreferences.Editor mEditor, String profUrl, String fname, String lname, final SharedPreferences mPrefs, String dob, String verifType, String mobileNo, String gender) {

        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("usrId", uuid);
        ref.updateChildren(taskMap);
        mEditor.putString("usrId", uuid);
        mEditor.apply();


        // A profile is set only when fname, dob and gender are all present. lname may be null.
        if (fname != null && dob != null && gender != null) {
            // The literal string "null" is treated the same as a missing value.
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

    private void updateUsernametoFirebase(String username, final DatabaseReference ref) {

        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("username", username);
        // Only the username child is written. Sibling fields under ref are kept.
        ref.updateChildren(taskMap);

    }

    public void getFeedCategories(Context mContext, String langCode) {
        VolleyLog.DEBUG = false;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/get_category_tabs", null,
                response -> {
                    ((MainActivity) mContext).onNetworkResponse();
                    try {

                        // An empty data array leaves the tab list and the cached tabObject
                        // unchanged.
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


                            Gson gson = new Gson();
                            String objectString = gson.toJson(feedCatList);
                            // tabObject holds the Gson JSON of a list of FeedCategoryList, so
                            // readers must deserialize it to that same type.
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
                // langCode goes out as given. A null is sent as a null field.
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
        VolleyLog.DEBUG = false;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, mContext.getString(R.string.url_link) + "v1.1/username_update", null,
                response -> {
                    try {
                        // A missing data object throws here and is caught below, so the Firebase
                        // username is left unchanged.
                        JSONObject resJson = response.getJSONObject("data");
                        // getString throws JSONException when user_name is absent. A JSON null
                        // arrives as the string "null", which the next check skips.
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
     * Builds the headers every request here sends. Only one identity header goes out. An explicit
     * usr_id wins, then the stored usrId, and otherwise device_id, which is null if it was never
     * stored.
     */
    private Map<String, String> addHeaders(Context mContext, String usr_id) {
        SharedPreferences preference = GlobalUtils.getPreference(mContext);
        Map<String, String> headers = new HashMap<>();


        // getSubscribeList passes its own usrId, so its header names the user whose topics are
        // processed, not whoever is stored in preferences.
        if (usr_id != null) {
            headers.put("usrId", usr_id);
        } else if (preference.getString("usrId", null) != null) {
            headers.put("usrId", preference.getString("usrId", null));
        } else {
            headers.put("device_id", preference.getString("device_id", null));
        }
        // The preference keys are the string resource values themselves, so a missing entry sends
        // a null state_id or city_id.
        headers.put("state_id", preference.getString(mContext.getString(R.string.stateName), null));
        headers.put("city_id", preference.getString(mContext.getString(R.string.cityName), null));
        // version_code is always the fixed string "57", not read from the build.
        headers.put("version_code", String.valueOf(57));
        return headers;
    }

}
