/*
 * End-to-end Robolectric tests of composing a post in UploadActivity and publishing it to the
 * backend that AppTest's backend() reads. Each test signs in and attaches text, a shared or
 * cropped photo, a camera shot, a video or a GIF. It presses post_preview to reach PreviewFrag's
 * category grid, picks a category and a tag chip, and presses Publish. awaitPost then polls a
 * backend list until the newest post matches, doneNotification reads the upload notification and
 * cancels it, and assertStored checks the uploaded file. The helpers are static and
 * package-visible so other job tests can reuse them. The tests share Robolectric's global shadow
 * state: toasts, the latest dialog, posted notifications, retriever metadata registered per file
 * path, and GalleryTest.DeviceMedia's static video list.
 */
package com.lorrino.incities.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrino.incities.AppTest;
import com.lorrino.incities.R;
import com.lorrino.incities.start.Screens;
import com.lorrino.incities.ui.activity.DescriptionView;
import com.lorrino.incities.ui.activity.LoginActivity;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PlayerView;
import com.lorrino.incities.ui.activity.SetupProfile;
import com.lorrino.incities.ui.activity.UploadActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.cropUtils.CropImageActivity;
import com.lorrino.incities.ui.utils.cropUtils.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: compose a post in UploadActivity, choose its category and tags in PreviewFrag, publish it. */
public class PublishTest extends AppTest {

    /**
     * TEXT is long enough to pass the 50-character caption minimum. Its first 49 characters, one
     * short of that minimum, are what the first test sees refused.
     */
    static final String TEXT = "Heavy rain expected over Jaipur tonight, roads may flood near MI Road.";

    @Test
    public void textPostFromUploadButtonIsStoredShownAndNotified() {
        signInRavi();
        // Kept as a controller so MainActivity can be paused and stopped once UploadActivity goes
        // on top of it.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.squareFab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is taken from the shadow rather than launched, so UploadActivity is built
        // from it by hand. The main screen is stopped first, as it would be on a device.
        mainController.pause().stop();
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();

        // A caption under 50 characters is refused; 50 or more is previewed as text on its colour.
        upload.edt_content.setText(TEXT.substring(0, 49));
        upload.findViewById(R.id.post_preview).performClick();
        assertEquals(upload.getString(R.string.add_caption_min), ShadowToast.getTextOfLatestToast());
        upload.edt_content.setText(TEXT);
        upload.findViewById(R.id.post_preview).performClick();
        Screens.settle(300);
        // The first accepted press shows the caption as a text preview inside tags_frame. A second
        // press, on the next line, moves on to the category grid.
        assertTrue(Screens.texts(upload.findViewById(R.id.tags_frame)).contains(TEXT));

        upload.findViewById(R.id.post_preview).performClick();
        GridView grid = categoryGrid(upload);
        assertNotNull(((ImageView) upload.findViewById(R.id.postedImg)).getDrawable());
        assertEquals(List.of("News", "Films", "Sports"), Screens.texts(grid));
        View publish = upload.findViewById(R.id.publish);
        // Publish stays disabled until at least one tag is chosen.
        assertFalse(publish.isEnabled());

        // performItemClick is given position 0 and id 0, which is the first category, News.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ViewGroup tags = tagLayout(upload);
        // The last chip is the add-tag button, so index 2 here is "Weather".
        assertEquals(List.of("Jaipur", "Traffic", "Weather", upload.getString(R.string.add_tags)), Screens.texts(tags));
        tags.getChildAt(2).performClick();
        assertTrue(publish.isEnabled());
        publish.performClick();
        assertEquals(upload.getString(R.string.string_published), ShadowToast.getTextOfLatestToast());
        // A successful publish finishes the activity immediately, and the upload itself is checked
        // afterwards through the backend.
        assertTrue(upload.isFinishing());

        // The backend stores the post under the tag's category ...
        JsonObject post = awaitPost("v1.1/cat-news/feed", p -> TEXT.equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypeText", post.get("post_type").getAsString());
        // Only the tapped chip is sent, as a JSON array of tag names.
        assertEquals("[\"Weather\"]", post.get("tags").toString());
        assertEquals(RAVI_ID, post.get("page_uuid").getAsString());

        // ... the done notification opens it ...
        Intent open = doneNotification();
        assertEquals(DescriptionView.class.getName(), open.getComponent().getClassName());
        assertEquals(post.get("id").getAsString(), open.getStringExtra("postId"));
        assertEquals("TextType", open.getStringExtra("postType"));
        // The notification's intent is built into DescriptionView by hand, and the post text has
        // to load into it within 10 s.
        DescriptionView opened = Robolectric.buildActivity(DescriptionView.class, open).setup().get();
        assertTrue(Screens.settle(10000, () -> Screens.texts(opened.getWindow().getDecorView()).contains(TEXT)));

        // ... and the home feed shows it first.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = again.getWindow().getDecorView();
        assertTrue(Screens.settle(15000, () -> Screens.texts(window).contains(TEXT)));
    }

    @Test
    public void sharedPhotoGoesThroughCropScreenAndCameraShotIsPosted() throws IOException {
        signInRavi();
        // A 640 x 480 JPEG, shared the way another app would share it, with ACTION_SEND and the
        // file in EXTRA_STREAM.
        File shared = GalleryTest.jpeg(new File(context.getCacheDir(), "shared.jpg"), 640, 480);
        Intent share = new Intent(context, UploadActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, share).setup().get();

        // The crop screen: the window is narrowed from the left by a drag, then Crop.
        ShadowActivity.IntentForResult crop = startedForResult(upload, CropImageActivity.class.getName());
        // The shared image is sent to CropImageActivity with request code 203. startedForResult
        // skips any permission requests started before it.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        CropImageView cropView = find(cropper.getWindow().getDecorView(), CropImageView.class);
        assertTrue(Screens.settle(5000, () -> cropView.getCroppedImage() != null));
        // The drag starts 12 dp inside the crop view's left side and moves 100 px right. At a
        // density of 1 that is from x = 12 to x = 112, halfway down the view.
        float edge = 12 * cropper.getResources().getDisplayMetrics().density;
        drag(cropView, edge, cropView.getHeight() / 2f, edge + 100, cropView.getHeight() / 2f);
        Bitmap cropped = cropView.getCroppedImage();
        // Only the left side moved, so the crop is narrower than 640 but keeps the full 480
        // height.
        assertTrue(cropped.getWidth() < 640 && cropped.getHeight() == 480);
        clickText(cropper.getWindow().getDecorView(), cropper.getString(R.string.crop_image_crop));
        // Robolectric does not pass one built activity's result to another, so the cropper's
        // result code and intent are fed back to the upload screen by hand.
        shadowOf(upload).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        upload.edt_content.setText("Shared photo");
        chooseTagAndPublish(upload, 1, 0);
        JsonObject photo = awaitPost(MY_POSTS, p -> "Shared photo".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypePhotoSingle", photo.get("post_type").getAsString());
        assertStored(photo.get("post_main_img_link").getAsString());
        assertEquals("PhotoType", doneNotification().getStringExtra("postType"));

        // The camera shot: the camera app writes the photo where the app asked, scaled to 1000 px high.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadActivity camera = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        camera.findViewById(R.id.upload_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app names the file the camera should write through EXTRA_OUTPUT. The test writes the
        // photo there itself, acting as the camera app.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file-provider path "images" is the cache's images folder.
        GalleryTest.jpeg(new File(context.getCacheDir(), output.getPath()), 1500, 2000);
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // A 1500 x 2000 shot scaled to 1000 px high is scaled by 0.5, which gives a width of 750.
        assertEquals(750, camera.img_width);
        assertEquals(1000, camera.img_height);
        camera.edt_content.setText("Camera shot");
        chooseTagAndPublish(camera, 2, 1);
        JsonObject shotPost = awaitPost(MY_POSTS, p -> "Camera shot".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypePhotoSingle", shotPost.get("post_type").getAsString());
        // Tag index 1 of category 2 in the backend's list is "Kabaddi". The stored height of 1000
        // shows the scaled size was sent, not the original 2000.
        assertEquals("[\"Kabaddi\"]", shotPost.get("tags").toString());
        assertEquals(1000, shotPost.get("post_main_img_height").getAsInt());
        assertStored(shotPost.get("post_main_img_link").getAsString());
    }

    @Test
    public void videoUnderTheLimitAndGifArePostedOthersRefused() throws IOException {
        signInRavi();
        // Media-store queries are answered by GalleryTest.DeviceMedia, which lists the paths in
        // its static videos list.
        Robolectric.setupContentProvider(GalleryTest.DeviceMedia.class, MediaStore.AUTHORITY);
        File clip = video(new File(context.getCacheDir(), "clip.mp4"), 3);
        // One megabyte over the size limit read from resources. The 3 MB clip stays under it.
        File big = video(new File(context.getCacheDir(), "big.mp4"),
                context.getResources().getInteger(R.integer.video_size_mb_limit) + 1);
        // The list is static and shared with other tests, so it is cleared first. The test relies
        // on the order, the big file before the clip, when it picks ids 0 and 1.
        GalleryTest.DeviceMedia.videos.clear();
        GalleryTest.DeviceMedia.videos.add(big.getPath());
        GalleryTest.DeviceMedia.videos.add(clip.getPath());

        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        pick(upload, R.id.upload_videos, 150, mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 0));
        assertEquals(upload.getString(R.string.video_greater_size_message), ShadowToast.getTextOfLatestToast());
        // A refused video leaves bottom_view, the media button bar, visible. An accepted one hides
        // it.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.bottom_view).getVisibility());
        pick(upload, R.id.upload_videos, 150, mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
        assertEquals(View.GONE, upload.findViewById(R.id.bottom_view).getVisibility());
        upload.edt_content.setText("Rain video");
        chooseTagAndPublish(upload, 0, 0);
        JsonObject video = awaitPost(MY_POSTS, p -> "Rain video".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypeVideo", video.get("post_type").getAsString());
        // The width of 320 comes from the metadata that video() registers for the clip's path.
        assertEquals(320, video.get("post_main_img_width").getAsInt());
        assertStored(video.get("post_main_img_link").getAsString());
        assertStored(video.get("video_link").getAsString());
        // The uploaded file has exactly the clip's length, so the whole clip was sent.
        assertEquals(clip.length(), new File(Uri.parse(video.get("video_link").getAsString()).getPath()).length());
        Intent play = doneNotification();
        assertEquals(PlayerView.class.getName(), play.getComponent().getClassName());
        // For videos the notification opens PlayerView, with the video link carried in the
        // "videoId" extra.
        assertEquals(video.get("video_link").getAsString(), play.getStringExtra("videoId"));

        // GIF picker: a still image is refused, a GIF is posted as it is.
        File images = new File(context.getCacheDir(), "images");
        // Both files sit in the cache's images folder, which the file provider serves, so the
        // picker can return content URIs for them.
        Uri still = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                GalleryTest.jpeg(new File(images, "still.jpg"), 200, 100));
        Uri gif = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                GalleryTest.image(new File(images, "dance.gif"), 240, 180, "gif"));
        UploadActivity gifs = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        // The GIF button uses request code 151. A JPEG is refused with select_gif_only before any
        // preview appears.
        pick(gifs, R.id.upload_gif, 151, still);
        assertEquals(gifs.getString(R.string.select_gif_only), ShadowToast.getTextOfLatestToast());
        pick(gifs, R.id.upload_gif, 151, gif);
        // The picked GIF sets postType to "gif" and is shown in img_frame without going through
        // the crop screen.
        assertEquals("gif", gifs.postType);
        assertEquals(View.VISIBLE, gifs.findViewById(R.id.img_frame).getVisibility());
        gifs.edt_content.setText("Dance gif");
        chooseTagAndPublish(gifs, 1, 2);
        JsonObject gifPost = awaitPost(MY_POSTS, p -> "Dance gif".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypeGif", gifPost.get("post_type").getAsString());
        assertStored(gifPost.get("post_main_img_link").getAsString());
    }

    @Test
    public void videosWithoutAPathAreCopiedFirstAndTheCopyKeepsTheSizeLimit() throws IOException {
        signInRavi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File images = new File(context.getCacheDir(), "images");
        images.mkdirs();
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();

        // A file picker's video the device reads no frame from, with no type known for it: refused.
        File broken = new File(images, "broken.mp4");
        // A kilobyte of zeros with no retriever metadata registered for its path, so no frame can
        // be read from it.
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[1024]);
        }
        pick(upload, R.id.upload_videos, 150, Uri.fromFile(broken));
        assertEquals(upload.getString(R.string.select_video_only), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.bottom_view).getVisibility());

        // Another app's clip, which has no path: the copy the app makes in storage is previewed and
        // posted (the device's retriever reads that copy).
        video(new File(Environment.getExternalStorageDirectory(), "video.mp4"), 0);
        File clip = video(new File(images, "clip.mp4"), 3);
        pick(upload, R.id.upload_videos, 150, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", clip));
        assertEquals(View.GONE, upload.findViewById(R.id.bottom_view).getVisibility());
        upload.edt_content.setText("Copied clip");
        chooseTagAndPublish(upload, 0, 0);
        JsonObject post = awaitPost(MY_POSTS, p -> "Copied clip".equals(p.get("post_title").getAsString()));
        assertEquals("UserPostTypeVideo", post.get("post_type").getAsString());
        // The length check shows that the copy made from the content URI holds the whole 3 MB
        // clip.
        assertEquals(clip.length(), new File(Uri.parse(post.get("video_link").getAsString()).getPath()).length());

        // Shared videos that are copied keep the size limit: one just within it is taken, one over it
        // is refused.
        int limit = context.getResources().getInteger(R.integer.video_size_mb_limit);
        assertEquals(View.GONE, shareVideo(video(new File(images, "long.mp4"), limit - 1)).findViewById(R.id.bottom_view).getVisibility());
        UploadActivity refused = shareVideo(video(new File(images, "big.mp4"), limit + 1));
        assertEquals(refused.getString(R.string.video_greater_size_message), ShadowToast.getTextOfLatestToast());
        // The refused share shows no preview, since img_frame stays gone, and leaves the media
        // buttons up.
        assertEquals(View.GONE, refused.findViewById(R.id.img_frame).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.bottom_view).getVisibility());
    }

    /** UploadActivity as another app's share of the video starts it, storage allowed. */
    private UploadActivity shareVideo(File video) {
        Intent share = new Intent(context, UploadActivity.class).setAction(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", video));
        UploadActivity shared = Robolectric.buildActivity(UploadActivity.class, share).setup().get();
        // The share path asks for the storage permission with request code 152. The test answers
        // it directly as granted, because Robolectric shows no permission dialog.
        shared.onRequestPermissionsResult(152, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return shared;
    }

    /** The upload screen listens to the user's node once, also after another screen was on top. */
    @Test
    public void aProfileRemovedAfterAPickerWasOnTopIsReportedOnce() {
        // Signs in the second test account, so deleting its node below does not touch the account
        // the other tests use.
        signIn(PRIYA_PHONE, PRIYA_ID, "Priya", "Meena", "05/11/1997", "Female");
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup();
        // Pause, stop, restart and resume replay a picker going on top and returning. If the user
        // listener were added again on resume, the deletion would toast twice.
        controller.pause().stop().restart().resume();
        Screens.settle(500);

        // Baseline toast count, so only toasts caused by the deletion are counted.
        int shown = ShadowToast.shownToastCount();
        // setValue(null) deletes the user's node from the Firebase database, which the screen
        // reports as a failed login.
        FirebaseDatabase.getInstance().getReference().child("users").child(PRIYA_PHONE).setValue(null);
        Screens.settle(1000);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
        // Destroying the activity detaches it, so its listener cannot fire during later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void tagLimitAndPublishPromptsForSignInAndProfile() {
        signInRavi();
        UploadActivity upload = textAtPreview();
        View publish = upload.findViewById(R.id.publish);
        assertFalse(publish.isEnabled());

        // News' three tags and two of Films' reach the backend's taglimit of 5; a sixth is refused.
        GridView grid = categoryGrid(upload);
        // News has three chips before its add button. All three are tapped, which makes three
        // selected tags.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ViewGroup news = tagLayout(upload);
        for (int i = 0; i < 3; i++)
            news.getChildAt(i).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(Screens.settle(5000, () -> Screens.texts(tagLayout(upload)).contains("Bollywood")));
        ViewGroup films = tagLayout(upload);
        // Of Films' first three chips, the first two bring the total to 5. The third, "Festival",
        // is refused with the limit toast, which names the backend's limit of 5.
        for (int i = 0; i < 3; i++)
            films.getChildAt(i).performClick();
        // selectedList keeps tags in the order they were tapped, across categories.
        assertEquals(List.of("Jaipur", "Traffic", "Weather", "Bollywood", "Music"), upload.selectedList);
        assertEquals(upload.getString(R.string.tag_limit_msg) + " 5 " + upload.getString(R.string.tag_limit_msg1),
                ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isEnabled());

        // News opened again at the limit shows its three tags chosen, with no further toast.
        int toasts = ShadowToast.shownToastCount();
        // Reopening a category rebuilds its chips from selectedList, so News's three show as
        // selected. Being at the limit does not toast again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(Screens.settle(5000, () -> Screens.texts(tagLayout(upload)).contains("Jaipur")));
        ViewGroup newsAgain = tagLayout(upload);
        for (int i = 0; i < 3; i++)
            assertTrue(newsAgain.getChildAt(i).isSelected());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Signed out meanwhile: Publish offers the sign-in screen.
        GlobalUtils.getPreferenceEditor(context).putString("usrId", null).commit();
        publish.performClick();
        acceptDialog(upload.getString(R.string.loginPopUpMsg));
        Intent login = startedForResult(upload, LoginActivity.class.getName()).intent;
        // LoginActivity gets a "Finish" extra of "finish" when it is started from Publish.
        assertEquals("finish", login.getStringExtra("Finish"));

        // Signed in with an incomplete profile: Publish offers the profile set-up.
        GlobalUtils.getPreferenceEditor(context).putString("usrId", RAVI_ID).putBoolean("isProfileCompleted", false).commit();
        publish.performClick();
        acceptDialog(upload.getString(R.string.profileImcomplete));
        startedForResult(upload, SetupProfile.class.getName());
        // Neither prompt publishes, so the activity stays open.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void newTagIsCreatedInTheTappedCategoryAndPosted() {
        signInRavi();
        UploadActivity upload = textAtPreview();
        GridView grid = categoryGrid(upload);
        // Films is chosen, then tapped again to clear its mark; its tags stay open for a new tag.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("Films", upload.selectedCat);
        assertEquals("#AD1457", upload.selectedCatColor);
        assertTrue(Screens.settle(5000, () -> Screens.texts(tagLayout(upload)).contains("Bollywood")));
        ViewGroup films = tagLayout(upload);
        // The last chip is the add-tag button, which opens a dialog with a text field.
        films.getChildAt(films.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "Premiere" is typed as entered. The checks below find it stored and shown as "premiere",
        // and the toast names it as "#premiere".
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Premiere");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The new tag joins the chips, selected, before the add button.
        assertTrue(Screens.settle(10000, () -> Screens.texts(tagLayout(upload)).contains("premiere")));
        ViewGroup rebuilt = tagLayout(upload);
        assertEquals(List.of("Bollywood", "Music", "Festival", "premiere", upload.getString(R.string.add_tags)), Screens.texts(rebuilt));
        assertTrue(rebuilt.getChildAt(3).isSelected());
        assertEquals("#premiere", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("premiere"), upload.selectedList);
        // The backend's category list puts Films at index 1, and the new tag must now be among its
        // tags.
        JsonArray categories = backend("v1.1/category_tags?language=hi&city_name=x", null).getAsJsonObject("data").getAsJsonArray("category");
        assertTrue(categories.get(1).getAsJsonObject().get("tags").toString().contains("premiere"));

        View publish = upload.findViewById(R.id.publish);
        assertTrue(publish.isEnabled());
        publish.performClick();
        // The post is stored under the Films feed, since the new tag was created there.
        JsonObject post = awaitPost("v1.1/cat-films/feed", p -> TEXT.equals(p.get("post_title").getAsString()));
        assertEquals("[\"premiere\"]", post.get("tags").toString());
    }

    /**
     * The test user's own posts tab on the profile, where every media test in this class finds its
     * post.
     */
    static final String MY_POSTS = "v1.1/profile_posts?uuid=" + RAVI_ID + "&tab=myposts";

    /** A signed-in user's UploadActivity, opened as the upload button opens it, at PreviewFrag with TEXT. */
    private UploadActivity textAtPreview() {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        upload.edt_content.setText(TEXT);
        // As in the first test, one press shows the text preview and a second reaches the category
        // grid.
        upload.findViewById(R.id.post_preview).performClick();
        Screens.settle(300);
        upload.findViewById(R.id.post_preview).performClick();
        categoryGrid(upload);
        return upload;
    }

    /** From the attached media: PreviewFrag, one category and one of its tags, Publish. */
    static void chooseTagAndPublish(UploadActivity upload, int category, int tag) {
        upload.findViewById(R.id.post_preview).performClick();
        GridView grid = categoryGrid(upload);
        grid.performItemClick(grid.getChildAt(category), category, category);
        tagLayout(upload).getChildAt(tag).performClick();
        upload.findViewById(R.id.publish).performClick();
        // A finishing activity confirms the publish was accepted before callers start polling the
        // backend.
        assertTrue(upload.isFinishing());
    }

    /** A media button: the storage permission is granted, the picker answers with the uri. */
    private static void pick(UploadActivity upload, int button, int requestCode, Uri picked) {
        // The button asks for storage permission with the given request code. The grant is passed
        // in directly, and the picker started afterwards must carry the same code.
        upload.findViewById(button).performClick();
        upload.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // The picker returns RESULT_OK with the picked URI as the intent's data.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The activity started for a result with the given class; the permission requests started since are passed over. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String className) {
        // Drains started activities until one targets the class. Entries with no component, such
        // as permission requests, or with another class are skipped. Reaching null fails the
        // assertion, with the class name as its message.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !className.equals(started.intent.getComponent().getClassName())));
        assertNotNull(className, started);
        return started;
    }

    private static Uri mediaUri(Uri base, int id) {
        // Appends the id as a last path segment. For example, id 1 adds "/1" to the base URI.
        return android.content.ContentUris.withAppendedId(base, id);
    }

    /** A video file of the given size whose first frame and size the device's retriever reports. */
    private static File video(File file, int megabytes) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data. 3 gives 3,145,728 bytes, and the long
            // multiplication keeps large sizes from overflowing int.
            out.setLength(megabytes * 1024L * 1024L);
        }
        String path = file.getAbsolutePath();
        // Every test video reports 320 x 240 and 4000 ms, with a frame at 2,000,000 microseconds,
        // which is 2 s.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return file;
    }

    private static void acceptDialog(String message) {
        // The newest dialog must be showing and must contain the message. Its positive button is
        // pressed, and 100 ms let the click take effect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(message));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    /** The content intent of the one upload notification posted so far. */
    private Intent doneNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5 s for any notification and takes the last one posted. cancelAll afterwards
        // means the next call sees only the next upload.
        assertTrue(Screens.settle(5000, () -> !shadowOf(manager).getAllNotifications().isEmpty()));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        Notification done = all.get(all.size() - 1);
        assertEquals(context.getString(R.string.uploadmsg), shadowOf(done).getContentTitle().toString());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        manager.cancelAll();
        return open;
    }

    /** A link the storage stand-in gave out: a file with the uploaded bytes. */
    private static void assertStored(String link) {
        // The link is read as a file URI. The upload counts as stored only if a non-empty file is
        // at its path.
        File file = new File(Uri.parse(link).getPath());
        assertTrue(link, file.isFile() && file.length() > 0);
    }

    /** PreviewFrag's category grid, once the categories from getCatTagList are laid out. */
    static GridView categoryGrid(UploadActivity upload) {
        // The grid counts as laid out only once it holds exactly three children, one per category
        // the backend returns.
        assertTrue(Screens.settle(10000, () -> upload.findViewById(R.id.tag_grid) != null
                && ((GridView) upload.findViewById(R.id.tag_grid)).getChildCount() == 3));
        return upload.findViewById(R.id.tag_grid);
    }

    /** The tag chips of the chosen category, once HashTagFragment has been shown. */
    static ViewGroup tagLayout(UploadActivity upload) {
        // The wait's result is not asserted, so after a 5 s timeout this returns whatever is
        // there, possibly null.
        Screens.settle(5000, () -> upload.findViewById(R.id.tag_text_grid) != null
                && ((ViewGroup) upload.findViewById(R.id.tag_text_grid)).getChildCount() > 0);
        return upload.findViewById(R.id.tag_text_grid);
    }

    /** Waits for the newest post of a backend list to match. */
    static JsonObject awaitPost(String list, Predicate<JsonObject> matches) {
        // A one-element array lets the lambda hand back the post it read, since a lambda cannot
        // assign a local variable.
        JsonObject[] found = {null};
        assertTrue(Screens.settle(20000, () -> {
            JsonArray data = backend(list, null).getAsJsonArray("data");
            // Index 0 is the newest post. An empty list gives null, which keeps the polling going.
            found[0] = data.size() == 0 ? null : data.get(0).getAsJsonObject();
            return found[0] != null && matches.test(found[0]);
        }));
        return found[0];
    }
    /**
     * A depth-first search that tests the root before its children and returns the first view of
     * the type, or null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void clickText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so a styled label still matches. A
        // match is clicked and its own subtree is not searched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        // Every child is searched, so each TextView in the tree with exactly this text is clicked.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                clickText(((ViewGroup) root).getChildAt(i), text);
    }
}
