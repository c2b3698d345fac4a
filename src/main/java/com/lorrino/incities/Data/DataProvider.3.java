package com.lorrino.incities.Data;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DatabaseReference;
import com.lorrino.incities.R;
import com.lorrino.incities.broadcast.DetectNetworkChange;
import com.lorrino.incities.model.CommentsData;
import com.lorrino.incities.model.LiveVideoType;
import com.lorrino.incities.ui.activity.CommentsActivity;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.PlayerYView;
import com.lorrino.incities.ui.fragment.ProfileNav;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;
import com.lorrino.incities.ui.utils.ViewUpdater;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All Network request declared here.
 */
public class DataProvider {

    /**
     * Method to get live channels
     */
    public void getLiveChannels(final Context context, SharedPreferences sharedPreferences){
        // VolleyLog.DEBUG is a process-wide static flag, so each call here turns Volley debug
        // logging off for every request, not just this one.
        VolleyLog.DEBUG=false ;
        final List<LiveVideoType> objLiveVideoTypes = new ArrayList<>();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.url_link)+"v1.1/livevideos?language="+context.getString(R.string.language)+"&language2="+context.getString(R.string.language2),
                null,
                response -> {
                    try {
                        // An empty "data" array skips the loop. A missing "data" key throws and is
                        // caught below, so no callback runs.
                        if(response.getJSONArray("data").length()!=0){
                            for(int i=0; i<response.getJSONArray("data").length(); i++){
                                JSONObject object = (JSONObject) response.getJSONArray("data").get(i);
                                // Android's getString turns a JSON null into the text "null". This
                                // check therefore skips entries whose post_video_id is null as
                                // well as the literal string; such channels are only logged.
                                if(object.getString("post_video_id").equals("null")){
                                    Log.d("LiveChannel","Not Found");
                                }
                                else{
                                    // The arguments are positional, so these eight fields must
                                    // stay in the order the LiveVideoType constructor takes them.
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
                        // This runs even when the list is empty. Any other context gets no
                        // callback at all, and a missing "data" key skips this call through the
                        // JSONException.
                        if(context instanceof PlayerYView){
                            ((PlayerYView) context).initLive(objLiveVideoTypes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            if(error.getMessage()!=null) {
                try {
                    // Only the Internet_Exception message produces a toast. Other errors with a
                    // message, and errors with none, are dropped silently.
                    if(error.getMessage().equals(context.getString(R.string.Internet_Exception))){
                        showToast(context, context.getString(R.string.feedNetworkError));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders(){
                return addHeaders(context, null);
            }
        };
        // Volley's defaults give one retry and a backoff multiplier of 1, so the first try waits
        // 10000 ms and the retry waits 20000 ms. A retried POST is sent again with its body
        // rebuilt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        SingletonRequestQueue.getInstance(context).addToRequestQueue(request);
    }
    /**
     * Method to perform Device Registration.
     * */
    public void registerDevice(final Context context, IntentFilter intentFilter, DetectNetworkChange networkChange, SharedPreferences.Editor sharedPreferencesEditor) {
        VolleyLog.DEBUG=false ;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/device_users",
                null,
                response -> {

                    if(response!=null){

                        try {
                            // The device id is the first entry of "_fields" in the first element
                            // of "data". An empty array throws JSONException, which leaves
                            // device_id unset and skips everything below.
                            sharedPreferencesEditor.putString("device_id", ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0));
                            // apply() updates the in-memory preferences at once and writes to disk
                            // later. If the calls below use the same preferences, they can already
                            // read device_id.
                            sharedPreferencesEditor.apply();
                            getRequestedData(context, sharedPreferencesEditor , "register");
                            if( context instanceof MainActivity){
                                ((MainActivity) context).checkDeepLink();
                            }
                            // The network receiver is registered only after a successful
                            // registration, and again on each successful call.
                            context.registerReceiver(networkChange, intentFilter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, error -> {

            if(error.getMessage()!=null) {
                try {
                    // A context that isn't a MainActivity makes the cast throw. The catch below
                    // swallows that, so such callers get no network-error callback.
                    if(error.getMessage().equals(context.getString(R.string.Internet_Exception))){
                        ((MainActivity) context).onNetworkError();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }){
            @Override
            public Map<String, String> getHeaders(){

                return addHeaders(context, null);
            }
            @Override
            public byte[] getBody() {
                // Volley calls getBody when the request is sent, so the model and city are read at
                // send time, and again on a retry.
                Map<String,String> jsonParams = new HashMap<>();
                jsonParams.put("device_model", Build.MODEL);
                jsonParams.put("city_name", context.getString(R.string.cityName));
                JSONObject jsonObject = new JSONObject(jsonParams);
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the content type declared below.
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
                // getBody runs when the request is sent, so the preferences are read then. The
                // logged-in user id wins, and the device id is used only while no usrId is stored.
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

        // The reply is ignored; only errors are logged.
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
                // city_id is the preference stored under a key equal to the city name resource,
                // not the city name itself. It is null if nothing is stored under that key.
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
                             SharedPreferences mPrefs, final String from, DatabaseReference mFirebaseStatusReference, String userLocation,String userCity, String userCurrentLatitude, String userCurrentLongitude, String userBirthday, String userFirstName, String userLastName ){

        VolleyLog.DEBUG=false;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/unique_users",
                null,
                response -> {
                    try {
                        // Only "login" and "uuid" act on the response; any other value of from
                        // sends the request but ignores its reply. The "login" branch requires a
                        // LoginActivity context.
                        if("login".equals(from)){
                            sharedPreferencesEditor.putString("usrId", ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0));
                            sharedPreferencesEditor.apply();
                            ((LoginActivity) context).sendToSetupProfile();
                        } else if("uuid".equals(from)){
                            // The new user id is passed on here before it is stored under usrId
                            // below.
                            updateUuidtoFirebase(context, ((JSONObject) response.getJSONArray("data").get(0)). getJSONArray("_fields").getString(0),
                                    mFirebaseStatusReference, sharedPreferencesEditor , userLocation, userCity, userCurrentLatitude, mPrefs,
                                    userCurrentLongitude, userBirthday,userFirstName, userLastName );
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
                // The body identifies the device by device_id from preferences, so device
                // registration must have stored it first. The phone number is the only caller
                // value sent.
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
                // The status is the default status text, a space, then the city name, as in
                // "<defaultstatus> <cityName>".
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
     * Sends profile edits for the user stored under usrId. The id comes from preferences, not from
     * the caller, and the bio is sent under the key "status".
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

        VolleyLog.DEBUG=false;
        GlobalUtils.getPreference(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.url_link)+"v1.1/post_views",
                null,
                response -> {

                    // Both lists are cleared together, and only after the server accepts the
                    // request. On any error they stay filled, so the next send includes them
                    // again.
                    ViewUpdater.uuid.clear();
                    ViewUpdater.postId.clear();
                    Log.d("ViewsUpdated","SendToDB");

                }, error -> {
            // Throwable.toString() gives the bare class name only when the error has no message.
            // So only a ServerError without a message reaches this path; timeouts, network errors
            // and ServerErrors with a message are dropped.
            if(error.toString().equals("com.android.volley.ServerError")){
                // No editor is passed in, so the preferences are reopened by the name in
                // R.string.prefs to get one.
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
                // Each list is wrapped into a JSON array in its own order. The two are built, sent
                // and cleared together, so entries must be appended to both in step.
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

        VolleyLog.DEBUG=false;
        // Without preferences there is no user id to send, so no request is made and an error
        // toast is shown instead.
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

                    // uuid here is the logged-in user id, and it is null if no usrId is stored
                    // yet.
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
    public void getProfileCounts(final Context context, final Object obj, final String uuid, SharedPreferences mPrefs){

        VolleyLog.DEBUG=false ;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.url_link)+"v1.1/user_counts?uuid="+uuid,
                null,
                result -> {
                    // Success is reported before parsing, so a ProfileNav hears of it even if the
                    // counts below fail to parse.
                    if(obj instanceof ProfileNav)
                        ((ProfileNav) obj).onNetworkSuccess();

                    try {
                        if(result.getJSONObject("data").length()!=0){

                            // A ProfileNav passed as obj takes precedence over a PageProfileView
                            // context, and only the page view also receives follow_relation. An
                            // empty "data" object sets no counts.
                            if( obj instanceof ProfileNav) {
                                ((ProfileNav) obj).setCounts(result.getJSONObject("data").getInt("post_count"),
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
            if(error.getMessage()!=null) {
                try {
                    // Only an error whose message matches the Internet_Exception string is
                    // reported, and only to a ProfileNav. Every other failure is silent.
                    if(error.getMessage().equals(context.getString(R.string.Internet_Exception))){
                        Log.e("VOLLEY", error.toString());
                        if(obj instanceof ProfileNav)
                            ((ProfileNav) obj).onNetworkError();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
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
                // The liker is the stored usrId. "check" carries the caller's type while "type"
                // carries postType, so the two are easy to swap.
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
     * Loads one page of comments for a post into a CommentsActivity. This is either the first page
     * or the page named by the previous response.
     */
    public void getPostCommets(final Context context, final String postId, final String loadType, String nextCall, SharedPreferences mPrefs) {
        VolleyLog.DEBUG = false;
        final List<CommentsData> commentsDataData = new ArrayList<>();
        String callurl = null;
        // loadType must be "First" or "More". "First" builds the first-page URL from postId, and
        // "More" uses nextCall as a complete URL. Any other value leaves callurl null, and a null
        // loadType throws here.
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
                                // The display name joins first and last name with one space, so
                                // "first" and "last" give "first last".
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
                        // The context must be a CommentsActivity. Only JSONException is caught, so
                        // any other context throws from the cast.
                        switch (loadType) {
                            case "First":
                                // paging.next is read only for a non-empty page. An empty page
                                // instead calls setRemoveLoadingAdapter with the current load
                                // type.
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
                // The commenter uuid and time come from the caller, unlike the like request, which
                // reads usrId from preferences.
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


}
