/*
 * Uploads a user post's media to Firebase Storage under the user's own folder, then hands the
 * download URLs to DataProvider to publish the post, and shows a notification when a step fails.
 * onPreExecute runs first on the UI thread: it reads the location and the user id, and for
 * multi-image posts it builds the UploadFormat and finds the tallest image. doInBackground then
 * picks a branch by post type and only starts the uploads, so the real work goes on in Firebase
 * task listeners after it returns. Video, GIF and single-image uploads each ask for the download
 * URL after the upload succeeds. Multi-image posts are uploaded one at a time by the self-calling
 * callBack, which shares count, the image list and uploadFormat as state.
 */
package com.lorrino.incities.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.UploadFormat;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.utils.GPSTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * doInBackground returns null on every path and never publishes progress, so results leave through
 * DataProvider and the failure notification rather than through the task's result.
 */
public class AsyncNotification extends AsyncTask<Void, Integer, Integer> {
    /**
     * Held weakly so the task does not keep the caller alive; each use reads it again with get(),
     * which gives null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private StorageReference storageRef;
    private ArrayList<String> imgList;
    private String postType;
    private String postTitle;
    /**
     * Encoded image bytes: the thumbnail for video posts; on the image path, a non-null value
     * selects the single-image upload in callBack instead of the multi-image one.
     */
    private byte[] bitmapbyte;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider;
    private ArrayList<String> tagList;
    private String textBackground;
    private int width;
    private int height;
    private Bitmap bitmap;
    /**
     * Collects the download URL from the single-image path of callBack, which is then passed to
     * postUGC.
     */
    private ArrayList<String> callBackArray = new ArrayList<>();
    /**
     * One-based position in multipleUploadArrays of the image callBack is working on; callBack
     * raises it on entry and resets it to 0 once every image is done.
     */
    private int count = 0;
    /**
     * Only the value "app" is checked: it makes a GIF path be parsed as a ready URI instead of a
     * bare file path.
     */
    private String from;
    /**
     * Local file removed, when non-null, after most upload paths finish or fail.
     */
    private File file;
    private ArrayList<MultipleUploadArray> multipleUploadArrays;
    private double latitude;
    private double longitutde;
    private String userName;
    /**
     * Index of the tallest image, found in onPreExecute and moved to the front before the
     * multi-image post is sent.
     */
    private int swapPosition;
    /**
     * Built only when multipleUploadArrays is non-null; callBack later fills in the uploaded
     * images and posts it.
     */
    private UploadFormat uploadFormat;
    private String createdTime;

    /**
     * Only stores its arguments; location and the user id are read later in onPreExecute, so the
     * task has to be started with execute for them to be set.
     */
    public AsyncNotification(Context context, String postTitle, ArrayList<String> imgList,
                             String postType, byte[] bitmapbyte, ArrayList<String> tagList,
                             String createdTime, SharedPreferences mPrefs,
                             DataProvider dataProvider, String textBackground, int height,
                             int width, Bitmap bitmap, File file, String from,
                             ArrayList<MultipleUploadArray> multipleUploadArrays) {

        this.contextRef = new WeakReference<>(context);
        this.multipleUploadArrays = multipleUploadArrays;
        this.imgList = imgList;
        this.postType = postType;
        this.bitmapbyte = bitmapbyte;
        this.postTitle = postTitle;
        this.mPrefs = mPrefs;

        // For posting the data after image uploading
        this.dataProvider = dataProvider;
        this.tagList = tagList;
        this.createdTime = createdTime;
        this.textBackground = textBackground;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.file = file;
        this.from = from;

    }

    /**
     * Runs on a worker thread but only registers uploads and listeners; Firebase task listeners
     * added without an executor run on the main thread later, so returning here says nothing about
     * whether the post succeeded.
     */
    @Override
    protected Integer doInBackground(Void... voids) {


        // Setting storage firebase instance
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // Read once from the weak reference and captured by every listener lambda below.
        Context context = contextRef.get();

        // If firebase object is valid then proceed
        if (firebaseApp != null) {

            // Starting application specific storage
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance(firebaseApp);

            // Check if the user name exists or not
            if (userName != null) {
                // Switching on a null String throws, so postType must be set; any type other than
                // video, text or gif goes to the image path.
                switch (postType) {
                    case "video": {
                        // For defining the link in the child
                        ArrayList<String> callBackList = new ArrayList<>();

                        // Videos folder of the user
                        storageRef = firebaseStorage.getReference(userName).child("Videos");

                        // Storage reference for containing video thumbnail
                        StorageReference storagerefVideoThumb = storageRef.child("VideoThumbs").child(context.getResources().getString(R.string.filename) + "-" +
                                (int) System.currentTimeMillis() + ".jpg");

                        // Add video thumbnail to the firebase storage
                        UploadTask uploadTaskVideoThumb = storagerefVideoThumb.putBytes(bitmapbyte);

                        // Triggering the storage upload and update notification surface
                        uploadTaskVideoThumb.addOnFailureListener(exception -> uploadFailed(context)).addOnSuccessListener(taskSnapshot ->
                                taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                                    // If the file is created successfully
                                    if (task.isSuccessful()) {

                                        // The thumbnail URL goes in first, so callBackList holds
                                        // it at index 0 and the video URL at index 1 when postUGC
                                        // runs.
                                        callBackList.add(String.valueOf(task.getResult()));
                                        // The video upload starts only after the thumbnail URL is
                                        // known; the (int) cast keeps the low 32 bits of the
                                        // clock, so the file name suffix can be negative.
                                        StorageReference storeref = storageRef.child(context.getResources().getString(R.string.filename) + "-" +
                                                (int) System.currentTimeMillis() + ".mp4");

                                        // Uploading the video file
                                        UploadTask uploadTaskVideo = storeref.putFile(Uri.parse("file://" + imgList.get(0)));

                                        // Uploading video file to the firebase
                                        uploadTaskVideo.addOnFailureListener(exception -> {
                                                    // Delete file from the internal storage
                                                    if (file != null)
                                                        file.delete();
                                                    uploadFailed(context);
                                                })
                                                .addOnSuccessListener(taskSnapshot1 -> taskSnapshot1.getStorage().getDownloadUrl().addOnCompleteListener
                                                        (task11 -> {
                                                            // When the video finished uploading added to the callback list
                                                            if (task11.isSuccessful()) {
                                                                // Besides the two URLs, this branch alone passes the
                                                                // video's storage reference as text in postUGC's
                                                                // last argument.
                                                                callBackList.add(String.valueOf(task11.getResult()));

                                                                // Post the uploaded links
                                                                dataProvider.postUGC(context, mPrefs, userName, postTitle, createdTime, tagList, postType, callBackList,
                                                                        textBackground, latitude, longitutde, width, height, bitmap, "" + storeref);
                                                            }
                                                            // If the video failed uploading to the firebase
                                                            else {
                                                                uploadFailed(context);
                                                            }

                                                            //  Delete the video file
                                                            if (file != null)
                                                                file.delete();
                                                        }));
                                    }
                                    // If the thumb upload failed delete the video from internal storage
                                    else {
                                        if (file != null)
                                            file.delete();
                                        uploadFailed(context);
                                    }

                                }));
                    }
                    break;
                    case "text": {
                        // Text posts upload nothing and are published at once with a null media
                        // list.
                        dataProvider.postUGC(context, mPrefs, userName, postTitle, createdTime, tagList, postType,
                                null, textBackground, latitude, longitutde, width, height, bitmap, "");
                    }
                    break;
                    case "gif": {
                        // Receives the single GIF download URL that is passed to postUGC.
                        ArrayList<String> list = new ArrayList<>();
                        storageRef = firebaseStorage.getReference(userName).child("GIFs");
                        StorageReference storeRef = storageRef.child(context.getResources().getString(R.string.filename) + "-" +
                                (int) System.currentTimeMillis() + ".gif");

                        // Source "app": the uri is used as given
                        if ("app".equals(from)) {
                            UploadTask uploadTask = storeRef.putFile(Uri.parse(imgList.get(0)));
                            uploadTask.addOnFailureListener(exception -> uploadFailed(context))
                                    .addOnSuccessListener(taskSnapshot ->
                                            taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                                                if (task.isSuccessful()) {
                                                    list.add(String.valueOf(task.getResult()));
                                                    dataProvider.postUGC(context, mPrefs, userName, postTitle, createdTime,
                                                            tagList, postType, list, textBackground, latitude, longitutde, width,
                                                            height, bitmap, "");

                                                } else {
                                                    uploadFailed(context);
                                                }

                                                // Deleting the gif from the file
                                                if (file != null)
                                                    file.delete();
                                            }));
                        }
                        // Other sources: a plain file path
                        else {
                            UploadTask uploadTask = storeRef.putFile(Uri.parse("file://" + imgList.get(0)));
                            uploadTask.addOnFailureListener(exception -> {
                                        if (file != null)
                                            file.delete();
                                        uploadFailed(context);
                                    })
                                    .addOnSuccessListener(taskSnapshot ->
                                            taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                                                if (task.isSuccessful()) {
                                                    list.add(String.valueOf(task.getResult()));
                                                    dataProvider.postUGC(context, mPrefs, userName, postTitle, createdTime,
                                                            tagList, postType, list, textBackground, latitude, longitutde, width,
                                                            height, bitmap, "");

                                                } else {
                                                    uploadFailed(context);
                                                }

                                                // Deleting the gif from the internal storage directory
                                                if (file != null) {
                                                    file.delete();
                                                }
                                            }));
                        }
                    }
                    break;
                    // Single and multiple image posts share the Images folder; callBack decides
                    // which of the two it is and does the uploads.
                    default: {
                        // Making a storage reference to a folder named Images
                        storageRef = firebaseStorage
                                .getReference(userName).child("Images");

                        // Starting the callback
                        callBack();
                    }
                    break;
                }
            } else {

                // Displaying that the client is logged out so they need to get logged in
                new Handler(context.getMainLooper()).post(() -> Toast.makeText(context,
                        context.getString(R.string.login_issue), Toast.LENGTH_LONG).show());

            }
        }

        // Always null; the outcome shows up only as a published post or a failure notification.
        return null;
    }

    /**
     * Runs on the UI thread before doInBackground, which relies on the userName, latitude and
     * longitude set here; if the context has been collected nothing is set.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Context context = contextRef.get();
        if (context != null) {

            // Location is read once here and reused for every post type.
            GPSTracker gpsTracker = new GPSTracker(context);
            latitude = gpsTracker.getLatitude();
            longitutde = gpsTracker.getLongitude();
            // A missing "usrId" leaves userName null, which makes doInBackground show the login
            // message instead of uploading.
            userName = mPrefs.getString("usrId", null);
            if (multipleUploadArrays != null) {

                // Building the upload format
                uploadFormat = new UploadFormat();
                uploadFormat.setUserid(userName);
                // The literal text "null" counts as no title, as does an empty string; the first
                // tag then becomes the title, so tagList needs at least one entry.
                if (postTitle.equals("null") || postTitle.equals(""))
                    uploadFormat.setPost_title(tagList.get(0));
                else
                    uploadFormat.setPost_title(postTitle);

                if (multipleUploadArrays != null) {
                    // Example: two or more images give type "multiple", exactly one gives "photo".
                    if (multipleUploadArrays.size() > 1)
                        uploadFormat.setType("multiple");
                    else
                        uploadFormat.setType("photo");

                }

                uploadFormat.setPublish_time(createdTime);
                ArrayList<String> stringArrayList = new ArrayList<>();
                // Both language resources are sent, in this order.
                stringArrayList.add(context.getString(R.string.language));
                stringArrayList.add(context.getString(R.string.language2));
                uploadFormat.setLanguage(stringArrayList);
                uploadFormat.setLongitude(String.valueOf(longitutde));
                uploadFormat.setLatitude(String.valueOf(latitude));
                uploadFormat.setTags(tagList);

                // The loop keeps the first image on ties because it uses a strict greater-than:
                // heights 400, 900, 900 give swapPosition 1 and that image's width; an empty list
                // leaves both values at 0.
                int heightTemp = 0;
                int widthTemp = 0;
                // Finding the maximum height and its corresponding width
                for (int i = 0; i < multipleUploadArrays.size(); i++) {
                    if (i == 0) {
                        swapPosition = i;
                        heightTemp = multipleUploadArrays.get(0).getImgHeight();
                        widthTemp = multipleUploadArrays.get(0).getImgWidth();
                    } else if (multipleUploadArrays.get(i).getImgHeight() > heightTemp) {
                        swapPosition = i;
                        heightTemp = multipleUploadArrays.get(i).getImgHeight();
                        widthTemp = multipleUploadArrays.get(i).getImgWidth();
                    }
                }


                uploadFormat.setMax_height(heightTemp);
                uploadFormat.setMax_width(widthTemp);
            }
        }
    }

    /**
     * Posts a high-priority failure notification that opens UploadActivity when tapped and clears
     * itself afterwards.
     */
    private void uploadFailed(Context context) {

        NotificationCompat.Builder notBuilder;


        // The channel id is the resource's integer id written as text, not the app name; the same
        // text is used for the channel created below, so the two match.
        notBuilder = new NotificationCompat.Builder(context, String.valueOf(R.string.app_name));
        // The clock value serves as both the PendingIntent request code and the notification id,
        // so failures at different milliseconds show as separate notifications.
        int requestID = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, new Intent(context, UploadActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        notBuilder.setContentTitle(context.getResources().getString(R.string.uploadFialedMsg))
                .setChannelId(String.valueOf(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setColor(context.getResources().getColor(R.color.textHighlighter));

        NotificationManager notMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one again with the same id
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notMgr.createNotificationChannel(new NotificationChannel(String.valueOf(R.string.app_name), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        notMgr.notify(requestID, notBuilder.build());
    }

    /**
     * Uploads one image from bitmapbyte, or one image of multipleUploadArrays per call; the
     * multi-image path calls itself from the download-URL listener, so uploads run strictly one
     * after another and any failure ends the chain without posting.
     */
    private void callBack() {

        // Example with three images: calls with count 1, 2 and 3 upload items 0, 1 and 2, and the
        // fourth call sees 4 > 3 and posts.
        count++;


        // Single image given as bytes
        if (bitmapbyte != null) {
            UploadTask uploadTask = storageRef.child(contextRef.get().getString(R.string.filename) + "-" +
                    (int) System.currentTimeMillis() + ".jpg").putBytes(bitmapbyte);

            uploadTask.addOnFailureListener(exception -> {
                        if (file != null)
                            file.delete();
                        uploadFailed(contextRef.get());
                    })
                    .addOnSuccessListener(taskSnapshot -> {
                        taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // callBackArray starts empty, and this path runs once per task, so
                                // it holds just this URL.
                                callBackArray.add(String.valueOf(task.getResult()));
                                dataProvider.postUGC(contextRef.get(), mPrefs, userName, postTitle, createdTime,
                                        tagList, postType, callBackArray, textBackground, latitude, longitutde, width,
                                        height, bitmap, "");
                            } else {
                                uploadFailed(contextRef.get());
                            }
                            if (file != null)
                                file.delete();
                        });
                    });
        }

        // For multiple files
        else {
            // Reached once count passes the list size, which means every entry now holds a
            // download URL instead of a local path.
            if (count > multipleUploadArrays.size()) {
                count = 0;
                // Swaps the tallest image with the first, so it leads the list that is sent; the
                // first image takes its old slot.
                Collections.swap(multipleUploadArrays, swapPosition, 0);
                uploadFormat.setImage(multipleUploadArrays);
                dataProvider.postUGCMultiple(contextRef.get(), uploadFormat, bitmap);
                if (file != null)
                    file.delete();
            } else {

                UploadTask uploadTask = storageRef.child(contextRef.get().getString(R.string.filename) + "-" +
                        (int) System.currentTimeMillis() + ".jpg").putFile
                        (Uri.parse("file://" + multipleUploadArrays.get(count - 1).getImgLink()));

                uploadTask.addOnFailureListener(exception -> uploadFailed(contextRef.get()))
                        .addOnSuccessListener(taskSnapshot -> {
                            taskSnapshot.getStorage().getDownloadUrl().addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    // The new entry replaces the local path with the download URL
                                    // but keeps the width and height measured before.
                                    MultipleUploadArray multipleUploadArray = new MultipleUploadArray();
                                    multipleUploadArray.setImgLink(String.valueOf(task.getResult()));
                                    multipleUploadArray.setImgWidth(multipleUploadArrays.get(count - 1).getImgWidth());
                                    multipleUploadArray.setImgHeight(multipleUploadArrays.get(count - 1).getImgHeight());
                                    multipleUploadArrays.set(count - 1, multipleUploadArray);
                                    // The next upload starts only after this URL is stored, which
                                    // keeps count and the list in step.
                                    callBack();
                                } else {
                                    uploadFailed(contextRef.get());
                                }
                            });
                        });
            }
        }
    }
}
