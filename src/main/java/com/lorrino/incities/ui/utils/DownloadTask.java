/*
 * Downloads one feed item in the background and saves it to an InUni folder on external storage,
 * choosing the handling from the feed type and the URL's extension: a JPEG photo is scaled and
 * gets a logo and app-name watermark drawn onto it, a GIF is saved byte for byte, and a video is
 * fetched into the cache and then re-encoded with a watermark by Mp4Composer. onPreExecute creates
 * the notification builder and manager that every later step reuses. doInBackground returns a
 * saved path, the marker "Already Downloaded" or null, and onPostExecute turns that result into a
 * notification, a toast, a watermarking pass or a share. Notification ids 0 and 1 mean sharing to
 * WhatsApp or Facebook instead of showing download notifications.
 */
package com.lorrino.incities.ui.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.FeedAdapter;
import com.lorrino.incities.others.watermark.Rotation;
import com.lorrino.incities.others.watermark.composer.Mp4Composer;
import com.lorrino.incities.others.watermark.filter.GlWatermarkFilter;
import com.lorrino.incities.ui.activity.PlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class DownloadTask extends AsyncTask<Void, Void, String> {

    private String dwnldurl, fileName;
    /**
     * Set by isTaskCancelled and read only by the two share methods, so it stops a share but not
     * the download or the watermarking.
     */
    private boolean isCancel = false;
    private String path, feedtype;
    /**
     * Held weakly so the task does not keep the Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Context> contextRef;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * 0 selects WhatsApp sharing and 1 Facebook sharing, and both suppress the progress and
     * failure notifications; any other value is the id the download notification is posted under.
     */
    private int notificationId;
    private ShareDialog shareDialog;
    /**
     * The file being written: the final image or GIF in InUni, or for videos the unwatermarked
     * copy in the cache, which is deleted after composing.
     */
    private File downloadedFile;
    /**
     * Caller's UI object; only FeedAdapter.VideoViewHolder and PlayerView are recognised, and only
     * to hide their progress bars.
     */
    private Object object;
    /**
     * Final watermarked video; whether it exists is what decides if a video was already processed.
     */
    private File watermarkedVideo;

    /**
     * mContext must be an Activity, because the ShareDialog here and the later runOnUiThread calls
     * cast it.
     */
    public DownloadTask(Context mContext, String dwnldurl, String feedtype, int notificationId, Object object, String fileName) {
        contextRef = new WeakReference<>(mContext);
        this.dwnldurl = dwnldurl;
        this.feedtype = feedtype;
        this.notificationId = notificationId;
        shareDialog = new ShareDialog((Activity) mContext);
        this.object = object;
        this.fileName = fileName;
        // Derived from fileName alone, so the same name always maps to the same output and a
        // repeat download is detected by the file's existence.
        watermarkedVideo = new File(Environment.getExternalStorageDirectory() + "/InUni/" + fileName + ".mp4");

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        // The channel id is the resource id number written as text, not the app name; it has to
        // match the id of the channel created below.
        mBuilder = new NotificationCompat.Builder(context, String.valueOf(R.string.app_name))
                .setChannelId(String.valueOf(R.string.app_name))
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(context.getResources().getString(R.string.downloading));
        mBuilder.setColor(context.getResources().getColor(R.color.textHighlighter));
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Max 0 with indeterminate true shows an endless bar, since the download size is never
        // tracked.
        mBuilder.setProgress(0, 0, true);
        //Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(R.string.app_name), name, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Share modes 0 and 1 run without a download notification.
        if (notificationId != 0 && notificationId != 1)
            mNotificationManager.notify(notificationId, mBuilder.build());

    }

    @Override
    protected String doInBackground(Void... params) {

        if (contextRef != null) {
            Context context = contextRef.get();
            try {
                // Get Mime type of the file
                String mimeType = getMimeType(dwnldurl);
                // The extension comes only from the URL suffix; anything that is not mp4 or gif,
                // including an unknown type, is treated as JPEG.
                String fileExtension;
                if ("video/mp4".equals(mimeType)) {
                    fileExtension = ".mp4";
                } else if ("image/gif".equals(mimeType)) {
                    fileExtension = ".gif";
                } else {
                    fileExtension = ".jpeg";
                }


                // Images and GIFs are stored here directly; videos only land here after
                // watermarking.
                File filepath = new File(Environment.getExternalStorageDirectory() + "/InUni");

                if (!filepath.exists())
                    filepath.mkdirs();

                if (feedtype.equals("image") && (fileExtension.equals(".jpeg") || fileExtension.equals(".png"))) {
                    // Download the file
                    URL url = new URL(dwnldurl);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half the width and height, a quarter of the
                    // pixels, before scaleDown fits the result within 1000 px.
                    options.inSampleSize = 2;
                    Bitmap bitmap = scaleDown(BitmapFactory.decodeStream(url.openConnection().getInputStream(), null, options));

                /*
                 * Now set the watermark (app logo and name) on the downloaded image
                 */
                    Bitmap watermarkedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    // The logo is forced to 50x50 whatever its source size, and the offsets below
                    // assume that size.
                    Bitmap logo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher), 50, 50, false);
                    Canvas canvas = new Canvas(watermarkedBitmap);
                    // The photo is drawn first so the logo and text end up on top of it.
                    canvas.drawBitmap(bitmap, 0, 0, new Paint());
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(context.getResources().getColor(R.color.textHighlighter));
                    paint.setTextSize(30);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    String appName = context.getResources().getString(R.string.app_name);
                    // Longer app names get placed further left and drawn smaller
                    if (appName.length() <= 12) {
                        paint.setTextSize(30);
                        canvas.drawBitmap(logo, bitmap.getWidth() - 305, bitmap.getHeight() - 100, new Paint());
                        canvas.drawText(appName + " App",
                                bitmap.getWidth() - (300 - logo.getWidth()), bitmap.getHeight() - 65, paint);
                    } else if (appName.length() < 17 && appName.length() > 12) {
                        paint.setTextSize(30);
                        canvas.drawBitmap(logo, bitmap.getWidth() - 405, bitmap.getHeight() - 100, new Paint());
                        canvas.drawText(appName + " App",
                                bitmap.getWidth() - (400 - logo.getWidth()), bitmap.getHeight() - 65, paint);
                    } else if (appName.length() < 25 && appName.length() > 17) {
                        paint.setTextSize(25);
                        canvas.drawBitmap(logo, bitmap.getWidth() - 425, bitmap.getHeight() - 100, new Paint());
                        canvas.drawText(appName + " App",
                                bitmap.getWidth() - (420 - logo.getWidth()), bitmap.getHeight() - 65, paint);
                    } else {
                        Bitmap smallLogo = Bitmap.createScaledBitmap(logo, 30, 30, false);
                        paint.setTextSize(20);
                        canvas.drawBitmap(smallLogo, bitmap.getWidth() - 425, bitmap.getHeight() - 100, new Paint());
                        canvas.drawText(appName + " App",
                                bitmap.getWidth() - (420 - smallLogo.getWidth()), bitmap.getHeight() - 72, paint);
                    }


                    // Existence is checked only after the fetch and the watermarking, so a repeat
                    // still downloads the image before returning the marker.
                    downloadedFile = new File(filepath.getAbsolutePath() + "/" + fileName + fileExtension);
                    if (downloadedFile.exists()) {
                        return "Already Downloaded";
                    } else if (checkSDCardStatus()) {

                        path = saveBitmapToMemory(watermarkedBitmap, downloadedFile, notificationId);

                    }

                } else if (feedtype.equals("image") && fileExtension.equals(".gif")) {

                    downloadedFile = new File(filepath.getAbsolutePath() + "/" + fileName + fileExtension);
                    if (downloadedFile.exists()) {
                        return "Already Downloaded";
                    } else if (checkSDCardStatus()) {

                        // The GIF is streamed raw through the same method as videos; isGif true
                        // makes it cancel the progress notification, since nothing further happens
                        // to this file.
                        path = saveVideoToMemory(downloadedFile, notificationId, true);

                    }

                } else if (feedtype.equals("video")) {

                    // The raw video goes to the app cache because only the watermarked output is
                    // kept in InUni.
                    File videoDirectory = new File(context.getCacheDir(), "videos");
                    if (!videoDirectory.exists())
                        videoDirectory.mkdirs();
                    downloadedFile = new File(videoDirectory.getAbsolutePath() + "/" + fileName + fileExtension);
                    // The watermarked output decides, not the cached raw file; in share modes its
                    // path is returned so onPostExecute shares the existing file again.
                    if (watermarkedVideo.exists()) {
                        if (notificationId == 0 || notificationId == 1)
                            return watermarkedVideo.getAbsolutePath();
                        else
                            return "Already Downloaded";
                    } else {

                        // Only the raw file is saved here; the watermark is applied afterwards,
                        // starting from onPostExecute.
                        path = saveVideoToMemory(downloadedFile, notificationId, false);

                    }

                }


            } catch (Exception e) {
                // Any failure before path is set leaves it null, which onPostExecute reports as a
                // failed download.
                e.printStackTrace();
            }
        }
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        if (contextRef != null) {
            Context context = contextRef.get();
            // Null also results when storage is not mounted, because path is then never assigned.
            if (path == null) {
                updateNotification(context, context.getString(R.string.downloadFailed), context.getString(R.string.downloadFailed));
                showToast(context.getString(R.string.downloadFailed));
            } else if (path.contains(".mp4")) {

                // An existing watermarked file reaches here only through the share modes, so it is
                // shared directly without composing again.
                if (watermarkedVideo.exists()) {
                    if (notificationId == 0)
                        shareVideoWhatsApp(watermarkedVideo);
                    else if (notificationId == 1)
                        shareVideoFacebook(watermarkedVideo);
                    ((Activity) context).runOnUiThread(() -> {
                        if (object instanceof FeedAdapter.VideoViewHolder)
                            ((FeedAdapter.VideoViewHolder) object).setProgressBarInvisible();
                        if (object instanceof PlayerView)
                            ((PlayerView) object).setProgressBarInvisible();
                    });
                } else {
                    if (downloadedFile.exists() && (downloadedFile.getPath() != null || downloadedFile.getPath().equals(""))) {
                        int rotation = getVideoRotation(downloadedFile.getPath());
                        // Rotation.fromInt receives the metadata degrees offset by NORMAL's value;
                        // 90 puts the watermark at LEFT_BOTTOM, 270 at RIGHT_TOP, and any other
                        // value at LEFT_TOP.
                        Rotation videoRotation = Rotation.fromInt(rotation + Rotation.NORMAL.getRotation());
                        if (videoRotation == Rotation.ROTATION_90) {
                            setWaterMarkOnVideo(context, GlWatermarkFilter.Position.LEFT_BOTTOM);
                        } else if (videoRotation == Rotation.ROTATION_270) {
                            setWaterMarkOnVideo(context, GlWatermarkFilter.Position.RIGHT_TOP);
                        } else {
                            setWaterMarkOnVideo(context, GlWatermarkFilter.Position.LEFT_TOP);
                        }

                    }
                }


            } else if ("Already Downloaded".equals(path)) {
                updateNotification(context, context.getString(R.string.fileAlreadyDownloaded), context.getString(R.string.fileAlreadyDownloaded));
                showToast(context.getString(R.string.fileAlreadyDownloaded));
            } else {
                // Remaining results are saved image or GIF paths; the intent opens them through
                // the FileProvider URI, and the Notification extra labels the media type.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (path.contains(".jpeg") || path.contains(".png")) {
                    intent.setDataAndType(contentUri(context, new File(path)), "image/*");
                    intent.putExtra("Notification", "image");
                    showDownloadedNotification(context, intent, "Image");
                } else if (path.contains(".gif")) {
                    intent.setDataAndType(contentUri(context, new File(path)), "image/gif");
                    intent.putExtra("Notification", "gif");
                    showDownloadedNotification(context, intent, "Gif");
                }
            }
        }
    }


    /**
     * Composes downloadedFile into watermarkedVideo with the logo and app name. Success shares or notifies;
     * failure reports like a failed download.
     */
    private void setWaterMarkOnVideo(Context context, GlWatermarkFilter.Position position) {
        // Uses ic_logo, unlike the launcher icon used for photo watermarks.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        new Mp4Composer(downloadedFile.getPath(), watermarkedVideo.getPath())
                .filter(new GlWatermarkFilter(bitmap, context.getResources().getString(R.string.app_name), position))
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        // Progress values are ignored; the builder stays indeterminate and the
                        // change is not re-posted.
                        mBuilder.setProgress(0, 0, true);
                    }

                    @Override
                    public void onCompleted() {


                        if (watermarkedVideo != null) {
                            String path = watermarkedVideo.getAbsolutePath();
                            if (path.contains(".mp4")) {
                                ((Activity) context).runOnUiThread(() -> {
                                    if (object instanceof FeedAdapter.VideoViewHolder)
                                        ((FeedAdapter.VideoViewHolder) object).setProgressBarInvisible();
                                    if (object instanceof PlayerView)
                                        ((PlayerView) object).setProgressBarInvisible();

                                    if (downloadedFile.exists())
                                        downloadedFile.delete();
                                });
                                if (notificationId == 0)
                                    shareVideoWhatsApp(new File(path));
                                else if (notificationId == 1)
                                    shareVideoFacebook(new File(path));
                                else {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(contentUri(context, new File(path)), "video/*");
                                    intent.putExtra("Notification", "video");
                                    showDownloadedNotification(context, intent, "Video");
                                    // Scanned so the watermarked video appears in media apps; the
                                    // callback does nothing.
                                    MediaScannerConnection.scanFile(context,
                                            new String[]{watermarkedVideo.toString()}
                                            , null,
                                            (path1, uri) -> {

                                            });
                                }
                            }
                        }

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A compose failure is reported the same way as a failed download.
                        updateNotification(context, context.getString(R.string.downloadFailed), context.getString(R.string.downloadFailed));
                        showToast(context.getString(R.string.downloadFailed));
                    }
                }).start();
    }


    /**
     * Only sets the flag; the download keeps running, and the flag is checked just before sharing.
     */
    public void isTaskCancelled() {

        isCancel = true;
    }

    private void shareVideoWhatsApp(File videoMp4) {

        if (isCancel) {
            Log.d("HelloVideo", "TaskCancelled");
        } else {

            Context context = contextRef.get();
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);

            try {

                Log.d("video", "sharing watsap" + Uri.fromFile(videoMp4));

                // Limiting the package restricts the chooser to WhatsApp; if no activity can be
                // started, the catch below shows the WhatsApp error toast.
                shareIntent.setPackage("com.whatsapp");
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the FileProvider
                // content URI.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri(context, videoMp4));
                context.startActivity(Intent.createChooser(shareIntent, ""), null);
            } catch (ActivityNotFoundException ex) {

                Toast.makeText(context,
                        context.getString(R.string.whatsappError),
                        Toast.LENGTH_LONG)
                        .show();

            }

        }
    }

    private void shareVideoFacebook(File videoMp4) {

        if (isCancel) {
            Log.d("HelloVideo", "TaskCancelled");
        } else {
            // Facebook's dialog receives a plain file URI rather than the FileProvider URI used
            // for WhatsApp.
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(Uri.fromFile(videoMp4))
                    .build();
            ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();
            // shareDialog was built from the Activity in the constructor.
            shareDialog.show(shareVideoContent);
        }


    }

    /**
     * Returns the rotation in degrees from the file's metadata, or 0 when it cannot be read;
     * missing metadata makes Integer.valueOf throw NumberFormatException, which is caught as a
     * RuntimeException and also yields 0.
     */
    private int getVideoRotation(String videoFilePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFilePath);
            return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (IllegalArgumentException ex) {
            Log.e("MediaMetadataRetriever", "getVideoRotation IllegalArgumentException");
            return 0;
        } catch (RuntimeException ex) {
            Log.e("MediaMetadataRetriever", "getVideoRotation RuntimeException");
            return 0;
        } catch (Exception e) {
            Log.e("MediaMetadataRetriever", "getVideoRotation Exception");
            return 0;
        }
    }

    /** A downloaded file as the app's FileProvider hands it to other apps. */
    private static Uri contentUri(Context context, File file) {
        // The authority is the package name plus .fileprovider; a file outside the paths that
        // provider shares makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private void showDownloadedNotification(Context context, Intent intent, String mediaType) {
        Random rnd = new Random();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the intent of an earlier download's notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, rnd.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Reuses the builder from onPreExecute and turns its progress bar off.
        mBuilder.setProgress(0, 0, false)
                .setColor(context.getResources().getColor(R.color.textHighlighter))
                .setSmallIcon(R.drawable.ic_done_orange)
                .setContentTitle(context.getString(R.string.downloadSuccess))
                .setContentText(mediaType + " " + context.getString(R.string.mediaDownloaded))
                .setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        // Posting under the same id replaces the progress notification.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    private String getMimeType(String url) {
        String type = null;
        // The extension is read from the URL text only, so a URL without a recognised suffix
        // yields a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return type;
    }

    /**
     * Streams the response body from dwnldurl into file in 1 KB chunks and returns its absolute
     * path, or null on any error. Only GIFs cancel the notification here; videos keep it for the
     * watermark step.
     */
    private String saveVideoToMemory(File file, int notificationId, Boolean isGif) {
        try {
            URL url = new URL(dwnldurl);

            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();

            // Opening the stream truncates any existing file of that name.
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();
            is.close();

            MediaScannerConnection.scanFile(contextRef.get(),
                    new String[]{file.toString()}
                    , null,
                    (path, uri) -> {

                    });

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (isGif)
            mNotificationManager.cancel(notificationId);

        return file.getAbsolutePath();
    }

    /**
     * Writes a quality-100 JPEG, scans it and cancels the progress notification; errors propagate
     * to the catch in doInBackground.
     */
    private String saveBitmapToMemory(Bitmap bitmap, File file, int notificationId) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();

        MediaScannerConnection.scanFile(contextRef.get(),
                new String[]{file.toString()}
                , null,
                (path, uri) -> {

                });

        // onPostExecute then posts a fresh notification under the same id.
        mNotificationManager.cancel(notificationId);

        return file.getAbsolutePath();
    }

    /**
     * A read-only volume still returns true after a toast, so the later write throws and ends as a
     * failed download.
     */
    private boolean checkSDCardStatus() {
        String extStorageState = Environment.getExternalStorageState();
        switch (extStorageState) {
            case Environment.MEDIA_MOUNTED:
                return true;
            case Environment.MEDIA_MOUNTED_READ_ONLY:
                showToast(contextRef.get().getString(R.string.externalReadonly));
                return true;
            default:
                showToast(contextRef.get().getString(R.string.externalNot));
                return false;
        }
    }

    private void showToast(final String message) {
        // Toasts are posted to the main looper because checkSDCardStatus calls this from the
        // background thread.
        Handler handler = new Handler(contextRef.get().getMainLooper());
        handler.post(() -> Toast.makeText(contextRef.get(), message, Toast.LENGTH_LONG).show());
    }


    private void updateNotification(Context context, String title, String message) {

        mBuilder.setProgress(0, 0, false)
                .setColor(context.getResources().getColor(R.color.textHighlighter))
                .setSmallIcon(R.drawable.ic_alert)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        // Share modes have no notification to update, so only a FeedAdapter.VideoViewHolder's
        // progress bar is hidden.
        if (notificationId != 0 && notificationId != 1)
            mNotificationManager.notify(notificationId, mBuilder.build());
        else {
            if (object instanceof FeedAdapter.VideoViewHolder)
                ((FeedAdapter.VideoViewHolder) object).setProgressBarInvisible();
        }
    }

    /**
     * Fits the image within 1000x1000 while keeping its aspect ratio, scaling up as well as down.
     * Example: 1600x1200 gives ratio min(0.625, 0.833) = 0.625, so 1000x750; 500x400 gives ratio
     * 2, so 1000x800.
     */
    private Bitmap scaleDown(Bitmap realImage) {
        float maxImageSize = 1000;
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, true);
    }


}
