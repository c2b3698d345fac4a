package com.lorrino.incities.Data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.ViewDragger.DragDismissIntentBuilder;
import com.lorrino.incities.model.CategoryModel;
import com.lorrino.incities.model.NotificationModel;
import com.lorrino.incities.model.UploadFormat;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.fragment.HashTagFragment;
import com.lorrino.incities.ui.fragment.NotificationNav;
import com.lorrino.incities.ui.fragment.PreviewFrag;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Volley JSON requests against the backend and hands the results to the calling screen,
 * which is passed in as an Object and cast to the expected type.
 */
public class DataProvider {

    /**
     * Fetches the categories and their tags for the stored locale and the configured city, and
     * hands them to PreviewFrag or UploadActivity.
     */
    public void getCatTagList(final Context context, Object obj, SharedPreferences mPrefs) {

        // VolleyLog.DEBUG is a process-wide static, so this turns off Volley debug logging for
        // every request, not just this one.
        VolleyLog.DEBUG = false;
        // One-element arrays let the response lambda assign a value, since a lambda can only
        // capture effectively final locals.
        final PreviewFrag[] previewFrag = {null};

        final UploadActivity[] upLoadActivity = {null};

        final List<CategoryModel> catList = new ArrayList<>();
        String locale = mPrefs.getString("locale", "hi");

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/" + "category_tags?language=" + locale + "&city_name=" + context.getString(R.string.cityName), null,
                (JSONObject response) -> {
                    try {

                        if (response.getJSONObject("data").getJSONArray("category").length() != 0) {

                            int tagLimit = response.getInt("taglimit");
                            for (int i = 0; i < response.getJSONObject("data").getJSONArray("category").length(); i++) {

                                JSONObject jsObj = (JSONObject) response.getJSONObject("data").getJSONArray("category").get(i);

                                List<String> eachCatTagList = new ArrayList<>();
                                CategoryModel catTagModel = new CategoryModel();

                                JSONArray listArray = jsObj.getJSONArray("tags");

                                for (int j = 0; j < listArray.length(); j++) {
                                    eachCatTagList.add(listArray.getString(j));

                                    // A category is added only on the last pass of this tag loop,
                                    // so a category whose "tags" array is empty never reaches
                                    // catList. Each added category's tag list ends with the
                                    // add_tags entry after the server's tags.
                                    if ((listArray.length() - 1) == j) {

                                        eachCatTagList.add(context.getString(R.string.add_tags));
                                        catTagModel.setCatName(jsObj.getString("name"));
                                        // The raw cast succeeds because eachCatTagList was created
                                        // as an ArrayList.
                                        catTagModel.setTagList((ArrayList) eachCatTagList);
                                        catTagModel.setColorCode(jsObj.getString("color_code"));

                                        catList.add(catTagModel);

                                    }
                                }

                                // The callback runs once, after the last category is parsed, with
                                // the whole list and the single taglimit read from the top-level
                                // response. If the category array is empty, neither the callback
                                // nor this branch is reached.
                                if (response.getJSONObject("data").getJSONArray("category").length() - 1 == i) {

                                    // The PreviewFrag test has to come before the plain
                                    // UploadActivity test, because both need an UploadActivity
                                    // context. Swapped, the fragment would never get the list.
                                    // With any other context, nothing is delivered.
                                    if (context instanceof UploadActivity && obj instanceof PreviewFrag) {
                                        previewFrag[0] = (PreviewFrag) obj;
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

                    // Only the specific no-internet message produces a toast. Every other failure
                    // leaves the caller without a list or any notice.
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
        // 10 s timeout with Volley's default single retry and backoff multiplier 1, so the retry
        // waits 10000 + 10000 × 1 = 20000 ms. The worst case is about 30 s before the error
        // callback.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);

    }

    /**
     * Posts one user post to the v1.1 upload endpoint, then shows a local notification that opens
     * the new post, using the server's "uuid" as the post id.
     */
    public void postUGC(final Context context, SharedPreferences mPrefs, final String userName, final String title, final String pubTime, final ArrayList<String> tagList, final String postType, final ArrayList<String> postItems, final String backGroundFont, double latitude, double longitude, int width, int height, Bitmap bitmap, String fileName) {

        VolleyLog.DEBUG = false;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://upload.example/v1.1/create_user_post", null,
                (JSONObject response) -> {
                    try {

                        Intent intent;
                        // Video posts open in the player, all other posts in the description view
                        if (!postType.equals("video")) {
                            intent = new Intent(context, DescriptionView.class);

                            new DragDismissIntentBuilder(context)
                                    .setTheme(DragDismissIntentBuilder.Theme.LIGHT)
                                    .setPrimaryColorResource(R.color.colorPrimary)
                                    .setShowToolbar(false)
                                    .setFullscreenOnTablets(true)
                                    .setDragElasticity(DragDismissIntentBuilder.DragElasticity.XXLARGE).build(intent);
                            // A null postItems marks a text post, and a non-null one a photo post.
                            // The same test chooses the notification style below.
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
                            // A video post needs postItems to hold at least two entries, with
                            // index 1 carrying the video id.
                            intent.putExtra("videoId", postItems.get(1));
                        }

                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher);

                        // This value is both the PendingIntent request code and the notification
                        // id. Distinct codes keep FLAG_UPDATE_CURRENT from overwriting the extras
                        // of an earlier upload's pending intent, and distinct ids keep each
                        // upload's notification separate. The cast keeps only the low 32 bits of
                        // the millisecond clock.
                        int requestID = (int) System.currentTimeMillis();

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context, String.valueOf(R.string.app_name));


                        // Only a status of exactly "Published" gets the tappable notification. Any
                        // other status shows the unpublished title with no content intent, so
                        // tapping it opens nothing.
                        if ("Published".equals(response.getString("status"))) {
                            if (postItems != null) {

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
                            // No content text and no content intent are set here, so the
                            // unpublished notice shows only its title.
                            mBuilder.setContentTitle(context.getString(R.string.uploadUnpublishMsg))
                                    .setChannelId(String.valueOf(R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setAutoCancel(true)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColor(context.getResources().getColor(R.color.textHighlighter));
                        }

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // On Android O and later the channel must exist before notify. Creating a
                        // channel whose id already exists does not add a second one, so calling
                        // this on every upload is harmless.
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
                val.add(userName);

                // A title that is the literal text "null" or is empty is replaced by the first
                // tag, so tagList must then hold at least one entry.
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
                val.add(String.valueOf(latitude));
                val.add(String.valueOf(longitude));
                val.add(String.valueOf(width));
                val.add(String.valueOf(height));
                val.add(fileName);


                // "array" is a plain list with no keys, so the receiver can tell the fields apart
                // only by position. The order user name, title, type, time, the two languages,
                // font, latitude, longitude, width, height, file name must not change.
                params.put("array", val);
                params.put("tags", tagList);
                params.put("image", postItems);

                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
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

        // 180 s becomes 180000 ms, well within int range. With one default retry and multiplier 1,
        // the retry allows 360 s, about 9 minutes in total before failure is reported.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(180),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        SingletonRequestQueue.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Posts a post described by an UploadFormat to the v2.0 endpoint as {"data": <UploadFormat as
     * JSON>}. On success it notifies the user the same way postUGC does.
     */
    public void postUGCMultiple(final Context context, UploadFormat uploadFormats, Bitmap bitmap) {

        VolleyLog.DEBUG = false;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://upload.example/v2.0/create_user_post", null,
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

                                mBuilder.setContentText(uploadFormats.getPost_title()).setLargeIcon(icon)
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
                // Pretty printing affects only the intermediate Gson string, which is parsed back
                // into a JSONObject, so the bytes sent are compact. If parsing fails, "data" is
                // left out and the body is "{}".
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try {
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

    /**
     * Asks the server to create tagName under categoryName for the stored user, then tells the
     * HashTagFragment or shows an error toast.
     */
    public void createTag(final Context context, Object obj, SharedPreferences mPrefs, final String categoryName, final String tagName) {

        VolleyLog.DEBUG = false;
        final HashTagFragment[] hashTagFragment = {null};

        // A missing locale falls back to "hi", the same default used in getCatTagList.
        String lang = mPrefs.getString("locale", null) != null ? mPrefs.getString("locale", null) : "hi";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url_link) + "v1.1/" + "create_new_tag", null,
                (JSONObject response) -> {
                    try {

                        // The code treats a false "Status" as successful creation and a true one
                        // as an error.
                        boolean status = response.getBoolean("Status");
                        if (!status) {

                            // obj must be a HashTagFragment, or this cast throws when the response
                            // arrives.
                            hashTagFragment[0] = (HashTagFragment) obj;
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

    /**
     * Loads the notification list for the current user or device and reports either the list or
     * noDataFound to the NotificationNav.
     */
    public void getNotifications(final Context context, final Object obj, SharedPreferences mPerfs) {

        VolleyLog.DEBUG = false;
        ArrayList<NotificationModel> notificationList = new ArrayList<>();
        // Without a logged-in user id, the device id is used. setNotificationRead picks the id the
        // same way, so read flags are set for the same id that fetched the list. If both are
        // missing, the URL carries the text "null".
        String usrId = mPerfs.getString("usrId", null) != null ? mPerfs.getString("usrId", null) : mPerfs.getString("device_id", null);

        final NotificationNav[] notificationNav = {null};

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.url_link) + "v1.1/" + "notifications?user_id=" + usrId + "&new=value", null,
                (JSONObject response) -> {
                    try {

                        if (response.getJSONArray("data").length() != 0) {


                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The opt* getters return "", false or 0 for missing fields, so
                                // one incomplete entry does not abort the list. A missing "data"
                                // array, by contrast, throws at the length check and no callback
                                // runs.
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

                            // With a null obj, the result is parsed and dropped. A non-null obj
                            // must be a NotificationNav.
                            if (obj != null) {

                                notificationNav[0] = (NotificationNav) obj;
                                notificationNav[0].onSuccess(notificationList);
                            }

                        } else {

                            if (obj != null) {
                                notificationNav[0] = (NotificationNav) obj;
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

    /**
     * Marks one notification as read. The response is ignored and errors are only logged, so the
     * caller gets no confirmation.
     */
    public void setNotificationRead(final Context context, SharedPreferences mPerfs, String Uuid, String notificationType) {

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

}
