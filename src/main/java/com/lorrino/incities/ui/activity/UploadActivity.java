/*
 * Builds a post from a caption and at most one previewed media item: a gallery photo, a shared or
 * cropped image, a camera shot, a GIF or a video. The integer `flag` is the step counter for the
 * preview button, which moves 0 to 3 from caption, to text or media preview, to the tags fragment.
 * Each media path records the item in shared fields: `imageList`, `bitmap`, `bitmapbyte`,
 * `postType` and the pixel size. Permission requests reuse the picker request codes, so a grant
 * leads straight to the matching picker. A Realtime Database listener on the signed-in user's node
 * keeps a profile-completed preference current.
 */
package com.lorrino.incities.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.customviews.customgallery.GalleryActivity;
import com.lorrino.incities.model.CategoryModel;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.permission.RPResultListener;
import com.lorrino.incities.permission.RuntimePermissionUtil;
import com.lorrino.incities.ui.fragment.FragTextPreview;
import com.lorrino.incities.ui.fragment.PreviewFrag;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.cropUtils.CropImage;
import com.lorrino.incities.ui.utils.cropUtils.CropImageView;
import com.lorrino.incities.ui.view.camera.Camera;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadActivity extends AppCompatActivity {

    /**
     * The current preview image, replaced by each media path: a decoded photo or GIF, a video
     * thumbnail, a camera bitmap, or the text view's drawing cache on a text post.
     */
    public Bitmap bitmap;
    @BindView(R.id.back_btn)
    ImageButton back_btn;
    /**
     * Each of these codes is used both as a permission request code and as an activity result
     * code, so a storage grant under a code can open the picker that reports back under the same
     * code.
     */
    private final int SELECT_IMAGE_FROM_GALLERY = 123;
    private final int SELECT_VIDEO_FROM_GALLERY = 150;
    private final int SELECT_GIF_FROM_GALLERY = 151;
    private final int SELECT_SHARE_VIDEO_FROM_GALLERY = 152;
    private final int SELECT_CAMERA_AND_STORAGE = 100;
    /**
     * One bundle is shared by both fragments and keeps growing. "text_preview" is set for the text
     * preview and "text" before the tags step, so the tags fragment also sees "text_preview" if a
     * text preview came first.
     */
    private Bundle data = new Bundle();
    Unbinder unbinder;
    @BindView(R.id.postTitle)
    TextView postTitle;
    @BindView(R.id.img_frame)
    FrameLayout photoPreviewContainer;
    @BindView(R.id.post_preview)
    ImageButton postPreview;
    @BindView(R.id.edt_content)
    public EditText edt_content;
    @BindView(R.id.bottom_view)
    LinearLayout bottom_view;
    /**
     * Step state for the preview button: 0 means the caption is too short, 1 means a text-only
     * post may be previewed, 2 means a media or text preview is showing, and 3 means the tags
     * fragment is open. onBackPressed lowers it by one when the framework back stack is empty.
     */
    int flag = 0;
    private ImageView imageViewClose;
    /**
     * Points at the file last written by saveinMemory, and is reassigned on every call.
     */
    public File savedFile = null;
    /**
     * Created once and reused, so each text preview replaces the tags frame with this same
     * instance.
     */
    private Fragment text_fragment = new FragTextPreview();
    public int tagSelectionLimit;
    public Fragment fragment = new PreviewFrag();
    public String selectedCatColor;
    public String selectedCat;
    public ArrayList<CategoryModel> categoryModels;
    public String textBackground = "#90caf9";
    public int selectedCatPos;
    /**
     * Set only from the gallery result extras. setImage reads its size to decide whether to add
     * the multi-image badge.
     */
    public ArrayList<MultipleUploadArray> multipleUploadArrays;

    public DataProvider dataProvider = new DataProvider();
    public String sharedFrom;
    /**
     * JPEG bytes at quality 100 of the current preview. The video paths fill it from the
     * thumbnail, and the flag-2 press fills it for photos, GIFs and text.
     */
    public byte[] bitmapbyte = null;
    public String postType;
    /**
     * Paths or uri strings of the chosen media. The previews read index 0, which is the first
     * entry added since removeFrame or the setVideo fallback last cleared the list.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    public ArrayList<String> selectedList = new ArrayList<>();
    /**
     * Pixel size of the current preview bitmap, written through setHieghtWidth by each media path.
     */
    public int img_height = 0, img_width = 0;
    /**
     * Built anew by onPermissionGrantedR on each capture request. The camera result case and
     * onDestroy read this same instance.
     */
    private Camera camera;

    /**
     * Initialization of ButterKnife and  Getting intent and fetching data through data provider
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        // Binding must come before any of the bound views below are touched.
        ButterKnife.bind(this);
        // The preference editor and preferences have to be set before the database listener can
        // run, because onDataChange reads both of them.
        editor = GlobalUtils.getPreferenceEditor(this);
        mPrefs = GlobalUtils.getPreference(this);
        user = FirebaseAuth.getInstance().getCurrentUser();
        // The user's node is keyed by phone number under "users", so a user without a phone number
        // gets no reference and no listener.
        if (user != null && user.getPhoneNumber() != null) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference mParentRef = database.getReference();
            userRef = mParentRef.child("users").child(user.getPhoneNumber());
            initValueEventListener();
        }
        dataProvider.getCatTagList(this, this, mPrefs);

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A caption of 50 or more characters allows a text-only post. For example, 49
                // characters leaves 0, 50 sets 1, and deleting back to 49 returns to 0. At steps 2
                // and 3 the watcher leaves the flag alone.
                if (edt_content.getText().toString().length() > 49) {
                    if (flag == 0) {
                        flag = 1;
                    }
                } else {
                    if (flag == 1) {
                        flag = 0;
                    }
                }

            }
        });
        // Handles content shared into this screen, going by the MIME type of the incoming intent.
        if (getIntent() != null) {
            Intent intent = getIntent();
            String type = intent.getType();

            //Get the share Mime From
            if (type != null) {
                if (type.startsWith("image/")) {
                    //Check Share form
                    String path = String.valueOf(getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                    String shareMime = getMimeType(path, "share");
                    // A shared GIF is first copied to local storage by setVideoFromSharer, which
                    // puts the copy's path into imageList. setImage then previews
                    // imageList.get(0), so this order of calls is required.
                    if ("image/gif".equals(shareMime)) {
                        setVideoFromSharer(intent, "gif");
                        setImage(getIntent(), "share", null);
                        sharedFrom = "share";
                    } else {
                        // Other shared images go to the crop screen. The cropped uri comes back in
                        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(getIntent().getParcelableExtra(Intent.EXTRA_STREAM)).setGuidelines(CropImageView.Guidelines.ON).start(this);
                    }
                } else {
                    // Any non-image share is handled as a video. From API 23 it waits for the
                    // storage grant handled under SELECT_SHARE_VIDEO_FROM_GALLERY.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_SHARE_VIDEO_FROM_GALLERY);
                    } else {
                        setVideo(getIntent(), "share");
                    }

                }
            }
        }


        postPreview.setOnClickListener(view -> {
            if (flag == 0) {
                // At step 0 a long enough caption only moves the step on, so a second press is
                // needed to open the text preview.
                if (edt_content.getText().toString().length() > 49) {
                    flag = 1;
                } else {
                    showToast(getString(R.string.add_caption_min));
                }

            } else if (flag == 1) {
                //text
                postType = "text";
                hidekeyboard();
                postTitle.setText(getString(R.string.post_submit));
                data.putString("text_preview", edt_content.getText().toString());
                // The caption travels in the shared bundle under "text_preview", and the
                // transaction is placed on the back stack.
                getSupportFragmentManager().beginTransaction().replace(R.id.tags_frame, text_fragment).addToBackStack(null).commit();
                text_fragment.setArguments(data);

                flag = 2;

            } else if (flag == 2) {

                hidekeyboard();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // A visible media container means a media post. Only photos and GIFs are
                    // compressed here, because the video paths already put their thumbnail in
                    // bitmapbyte.
                    if (photoPreviewContainer.getVisibility() == View.VISIBLE) {
                        if (imageViewClose != null) {
                            // The close button is hidden for this step. onBackPressed shows it
                            // again when the step falls back to 2.
                            imageViewClose.setVisibility(View.INVISIBLE);
                        }
                        if ("gif".equals(postType) || "photo".equals(postType)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            bitmapbyte = stream.toByteArray();
                        }
                    } else if (text_fragment instanceof FragTextPreview) {
                        ((FragTextPreview) text_fragment).textView.setDrawingCacheEnabled(true);
                        // A text post is sent as an image of the preview's text view, taken from
                        // its drawing cache.
                        bitmap = ((FragTextPreview) text_fragment).textView.getDrawingCache();
                        ((FragTextPreview) text_fragment).textView.buildDrawingCache();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        bitmapbyte = stream.toByteArray();
                    }

                } catch (Exception mE) {
                    // Any failure here, such as a missing bitmap, is only printed, and the screen
                    // still moves on to the tags step.
                    mE.printStackTrace();
                }

                // The caption is stored again under "text", as the tags fragment gets the same
                // bundle.
                data.putString("text", edt_content.getText().toString());
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.item_animation_from_bottom, R.animator.nothing, R.animator.nothing, R.animator.item_animation_from_top).replace(R.id.tags_frame, fragment).addToBackStack(null).commit();
                fragment.setArguments(data);
                postTitle.setText(getString(R.string.add_tags_category));
                // The preview button is hidden at the tags step. onBackPressed makes it visible
                // again.
                postPreview.setVisibility(View.INVISIBLE);
                flag = 3;
            }
        });
        back_btn.setOnClickListener(view -> onBackPressed());

        // Location access is requested only when neither fine nor coarse location is granted. Code
        // 99 has no case in onRequestPermissionsResult, so the reply starts nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            }
        }


    }

    /**
     * Uploading image from gallery
     */

    @OnClick(R.id.upload_gallery)
    public void uploadImage(View view) {
        // From API 23 the request is made on every tap, even when access is already granted. The
        // picker opens from the grant callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_IMAGE_FROM_GALLERY);
        } else {
            uploadImages();
        }
    }

    /**
     * Uploading video from gallery
     */
    @OnClick(R.id.upload_videos)
    public void uploadVideo(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_VIDEO_FROM_GALLERY);
        } else {
            uploadVideos();
        }
    }

    @OnClick(R.id.upload_camera)
    public void uploadCamera(View view) {
        // A capture takes up to three taps or callbacks: the camera permission, then read storage
        // under code 101, then onPermissionGrantedR. Below API 23, a missing camera permission
        // leads to no action.
        int cameraPermissionCheck = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, SELECT_CAMERA_AND_STORAGE);
            }
        } else {
            int writePermissionCheck = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                }
            } else {
                onPermissionGrantedR();
            }
        }
    }

    @OnClick(R.id.upload_gif)
    public void uploadGif(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_GIF_FROM_GALLERY);
        } else {
            // setAction replaces ACTION_PICK with ACTION_GET_CONTENT, while the type limits the
            // chooser to GIFs. The result arrives under SELECT_GIF_FROM_GALLERY.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/gif");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select GIF"), SELECT_GIF_FROM_GALLERY);
        }
    }

    /**
     * Launching image picker
     */
    private void uploadImages() {
        // The gallery screen returns its selection in the "ImageList" extra, which
        // onActivityResult reads.
        startActivityForResult(new Intent(this, GalleryActivity.class), SELECT_IMAGE_FROM_GALLERY);
    }

    /**
     * Launching video picker
     */
    private void uploadVideos() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_VIDEO_FROM_GALLERY);
    }

    /**
     * Stores the category list and the tag selection limit handed in.
     */
    public void tagCatLis(ArrayList<CategoryModel> categoryModelArrayList, int tagSelectionLimit) {

        this.categoryModels = categoryModelArrayList;
        this.tagSelectionLimit = tagSelectionLimit;
    }

    private void hidekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
        }
    }

    /**
     * For "app", uri is the image to show. Otherwise it is a share, and intent's stream extra is
     * used. The step and UI switch to the media state before any decoding, so they stay switched
     * even when the catch below runs.
     */
    private void setImage(Intent intent, String type, Uri uri) {
        if (photoPreviewContainer != null) {
            photoPreviewContainer.setVisibility(View.VISIBLE);
            flag = 2;
            postTitle.setText(getString(R.string.post_submit));
            edt_content.setHint(getString(R.string.add_img_title));
            bottom_view.setVisibility(View.GONE);
            try {
                String path;
                if ("app".equals(type)) {
                    postType = "photo";
                    path = generatePath(uri, this);
                    imageList.add(path);
                } else {
                    String sharedPath = String.valueOf(intent.getParcelableExtra(Intent.EXTRA_STREAM));
                    String shareMime = getMimeType(sharedPath, "share");
                    // For a shared GIF, nothing is added here: its local copy's path is already in
                    // imageList from setVideoFromSharer.
                    if ("image/gif".equals(shareMime)) {
                        postType = "gif";
                    } else {
                        postType = "photo";
                        path = generatePath(intent.getParcelableExtra(Intent.EXTRA_STREAM), this);
                        imageList.add(path);
                    }
                }

                // The full bitmap is decoded only to learn its width and height. The on-screen
                // preview comes from the Fresco view below.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse("file://" + imageList.get(0)));
                HeightWidth heightWidth = new HeightWidth();
                heightWidth.getHieghtWidth(String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()), "image", photoPreviewContainer);

                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                Log.d("ImagePath", "file://" + imageList.get(0));
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file://" + imageList.get(0))).setAutoPlayAnimations(true).setOldController(draweeView.getController()).build();
                draweeView.setController(controller);
                photoPreviewContainer.addView(draweeView);
                setHieghtWidth(bitmap.getWidth(), bitmap.getHeight());
                removeImg();


                // The badge marks a gallery pick of more than one item. Only the last picked item
                // is previewed.
                if (multipleUploadArrays.size() > 1) {
                    multipleImg();
                }
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
    }

    /**
     * The kind argument is a tag: any value containing "gif" or "mp4" picks that file name,
     * and anything else is treated as an image. The target file is opened with append false, so
     * each call overwrites the previous copy.
     */
    private File saveinMemory(Uri uri, String kind) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        if (kind.contains("gif")) {
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image.gif");
            savedFile.delete();
            savedFile = null;
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image.gif");
        } else if (kind.contains("mp4")) {
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image.mp4");
            savedFile.delete();
            savedFile = null;
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "video.mp4");
        } else {
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "image.png");
            savedFile.delete();
            savedFile = null;
            savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "img.png");
        }

        try {
            // Reads through the content resolver, so content uris from other apps can be copied
            // without a file path.
            AssetFileDescriptor afd = this.getContentResolver().openAssetFileDescriptor(uri, "r");
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(savedFile, false));
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even if the copy throws, and the IOException still reaches
            // the caller. setVideoFromSharer turns it into a toast and clears the preview.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

        return savedFile;
    }

    private void setVideo(Intent data, String selectedFrom) {
        try {
            String path;
            if ("app".equals(selectedFrom)) {
                // A picked video carries its uri in getData, and a shared one in the stream extra.
                path = generatePath(data.getData(), this);
                imageList.add(path);
            } else {
                path = generatePath(data.getParcelableExtra(Intent.EXTRA_STREAM), this);
                imageList.add(path);
            }
            Log.d("VideoPath", "" + path);
            // A null thumbnail, for example from an unreadable path, makes getWidth throw, which
            // sends control to the fallback in the catch.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            HeightWidth heightWidth = new HeightWidth();
            heightWidth.getHieghtWidth(String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()), "image", photoPreviewContainer);
            File videoFile = new File(path);
            // Integer division twice floors the size to whole megabytes. For example, 27,158,118
            // bytes gives 26521 KB and then 25 MB, so it passes a limit of 25 even though it is
            // about 25.9 MB.
            long fileSizeInMB = videoFile.length() / 1024;
            fileSizeInMB = fileSizeInMB / 1024;

            // An oversized video only gets a toast and leaves imageList again. The thumbnail is
            // decoded but never added, and the flag stays where it was.
            if (fileSizeInMB <= getResources().getInteger(R.integer.video_size_mb_limit)) {

                if (photoPreviewContainer != null) {
                    photoPreviewContainer.setVisibility(View.VISIBLE);
                }

                postType = "video";
                setHieghtWidth(bitmap.getWidth(), bitmap.getHeight());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // The thumbnail becomes bitmapbyte here, which is why the flag-2 press does not
                // compress again for videos.
                bitmapbyte = stream.toByteArray();
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(bitmap);
                iv.setPadding(0, 5, 0, 0);

                if (photoPreviewContainer != null)
                    photoPreviewContainer.addView(iv);
                removeImg();
                flag = 2;
                if (postTitle != null) {
                    postTitle.setText(getString(R.string.post_submit));
                }
                if (edt_content != null) {
                    edt_content.setHint(getString(R.string.add_img_title));
                }

                if (bottom_view != null)
                    bottom_view.setVisibility(View.GONE);
            } else {
                imageList.remove(path);
                showToast(getString(R.string.video_greater_size_message));
            }

        } catch (Exception e) {
            // Any failure above, including a null thumbnail or an unresolvable path, is retried by
            // content type, without the path added above. Image uris go to setImage. Everything
            // else is copied to local storage through setVideoFromSharer.
            imageList.clear();
            ContentResolver contentResolver = getContentResolver();
            if (data.getData() != null) {
                String imgType = contentResolver.getType(data.getData());
                if (imgType != null && imgType.contains("image")) {
                    setImage(data, "app", data.getData());
                } else {
                    setVideoFromSharer(data, selectedFrom);
                }
            } else if (data.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                setVideoFromSharer(data, selectedFrom);
            }


        }
    }

    /**
     * Copies the shared gif or video, or a picked one setVideo could not read, to storage and
     * previews the video
     */
    private void setVideoFromSharer(Intent intent, String type) {
        // The stream extra is preferred, and getData is used when it is absent, as in the picker
        // fallback from setVideo.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null)
            uri = intent.getData();
        try {
            // The GIF branch only copies the file and records the path, and setImage does the
            // preview. When called from setVideo, type is "app" or "share", so the video branch
            // runs.
            if ("gif".equals(type)) {
                String path = Uri.fromFile(saveinMemory(uri, "gif")).getPath();
                imageList.add(path);

            } else {
                postType = "video";
                // The copy is written to local storage, so the thumbnail and size check read a
                // real file path.
                String path = Uri.fromFile(saveinMemory(uri, "mp4")).getPath();
                imageList.add(path);
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                HeightWidth heightWidth = new HeightWidth();
                heightWidth.getHieghtWidth(String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()), "image", photoPreviewContainer);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                bitmapbyte = stream.toByteArray();
                if (photoPreviewContainer != null) {
                    photoPreviewContainer.setVisibility(View.VISIBLE);
                }
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(bitmap);
                iv.setPadding(0, 5, 0, 0);
                if (photoPreviewContainer != null)
                    photoPreviewContainer.addView(iv);
                File videoFile = new File(path);
                // Same whole-megabyte floor as in setVideo, for example about 25.9 MB counts as
                // 25.
                long fileSizeInMB = videoFile.length() / 1024;
                fileSizeInMB = fileSizeInMB / 1024;
                // The thumbnail has already been added to the container at this point. A video
                // over the size limit is removed again with its preview, as the close button does.
                if (fileSizeInMB <= getResources().getInteger(R.integer.video_size_mb_limit)) {
                    setHieghtWidth(bitmap.getWidth(), bitmap.getHeight());
                    removeImg();
                    flag = 2;
                    if (postTitle != null) {
                        postTitle.setText(getString(R.string.post_submit));
                    }
                    if (edt_content != null) {
                        edt_content.setHint(getString(R.string.add_img_title));
                    }
                    if (bottom_view != null)
                        bottom_view.setVisibility(View.GONE);
                } else {
                    removeFrame();
                    showToast(getString(R.string.video_greater_size_message));
                }

            }

        } catch (Exception e) {
            // A copy that fails or gives no thumbnail is dropped with its entry in imageList.
            removeFrame();
            showToast(getString(R.string.select_video_only));

        }
    }

    /**
     * Handling gallery, video, gif, crop and camera results
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the screen stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_IMAGE_FROM_GALLERY:
                    Bundle mBundle = data.getExtras();
                    if (mBundle != null) {
                        // The gallery returns a serializable list. The last item is previewed, and
                        // the list's size decides the multi-image badge in setImage.
                        multipleUploadArrays = (ArrayList<MultipleUploadArray>) mBundle.getSerializable("ImageList");

                        if (multipleUploadArrays != null && multipleUploadArrays.size() != 0) {
                            setImage(null, "app", Uri.parse(multipleUploadArrays.get(multipleUploadArrays.size() - 1).getImgLink()));
                        }
                        for (int i = 0; i < multipleUploadArrays.size(); i++) {

                            Log.d("ImageList", multipleUploadArrays.get(i).getImgLink());
                        }
                    }

                    break;
                case SELECT_VIDEO_FROM_GALLERY:
                    if (data != null) {
                        setVideo(data, "app");
                    }
                    break;

                case SELECT_GIF_FROM_GALLERY:
                    if (data != null) {
                        try {
                            // In "gif" mode getMimeType returns an extension such as "gif", not a
                            // MIME type, which is why the comparison is against "gif".
                            String path = String.valueOf(data.getData());
                            String mimeType = getMimeType(path, "gif");
                            if ("gif".equals(mimeType)) {
                                postType = "gif";
                                sharedFrom = "app";

                                flag = 2;
                                // The content uri string is stored as-is here, unlike the other
                                // paths, which store file paths.
                                imageList.add(String.valueOf(data.getData()));
                                if (photoPreviewContainer != null)
                                    photoPreviewContainer.setVisibility(View.VISIBLE);
                                // The bitmap gives only the dimensions. Fresco shows the animated
                                // GIF from the same uri.
                                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                                if (photoPreviewContainer != null) {
                                    HeightWidth heightWidth = new HeightWidth();
                                    heightWidth.getHieghtWidth(String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()), "image", photoPreviewContainer);
                                }

                                SimpleDraweeView draweeView = new SimpleDraweeView(this);

                                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(data.getData()).setAutoPlayAnimations(true).setOldController(draweeView.getController()).build();

                                draweeView.setController(controller);

                                setHieghtWidth(bitmap.getWidth(), bitmap.getHeight());

                                if (photoPreviewContainer != null)
                                    photoPreviewContainer.addView(draweeView);
                                removeImg();
                                if (postTitle != null) {
                                    postTitle.setText(getString(R.string.post_submit));
                                }
                                if (edt_content != null) {
                                    edt_content.setHint(getString(R.string.add_img_title));
                                }
                                if (bottom_view != null)
                                    bottom_view.setVisibility(View.GONE);
                            } else {
                                showToast(getString(R.string.select_gif_only));
                            }
                        } catch (Exception e) {
                            showToast(getString(R.string.select_gif_only));
                            e.printStackTrace();
                        }
                    }
                    break;

                // crop result
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The crop result carries the cropped image's uri, which is previewed like a
                    // gallery pick.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    setImage(null, "app", result.getUri());
                    break;

                // camera capture result
                case Camera.REQUEST_TAKE_PHOTO:
                    // The captured image is read from the same camera instance that
                    // onPermissionGrantedR built.
                    flag = 2;
                    postType = "photo";
                    camera.getCameraBitmap();
                    showImagePreview(camera.getCameraBitmap());
                    break;
            }
        }
    }

    public String generatePath(Uri uri, Context context) {
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filePath = generateFromKitkat(uri, context);
        }
        if (filePath != null) {
            return filePath;
        }
        // Fall back to the MediaStore data column, then to the raw uri path
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor or an empty result leaves filePath null, so the raw uri path is returned.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return filePath == null ? uri.getPath() : filePath;
    }


    /**
     * Storing the selected media's width and height
     */
    private void setHieghtWidth(int width, int height) {
        img_width = width;
        img_height = height;
    }


    /**
     * Generating file path
     */
    private String generateFromKitkat(Uri uri, Context context) {
        String filePath = null;
        // Only document uris are handled. Their ids have the form type:number, so "video:42"
        // yields 42, which is then looked up as an _ID in the external video table.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Video.Media.DATA};
            String sel = MediaStore.Video.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * Adding the close button that removes the preview
     */
    private void removeImg() {
        // The close button is 80 by 80 px at x = screen width − 95 and y = 15. On a 1080 px wide
        // screen it spans 985 to 1065, leaving a 15 px right margin.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Each call adds a new button and points imageViewClose at it, which is the one the flag-2
        // press hides.
        imageViewClose = new ImageView(this);
        imageViewClose.setImageResource(R.drawable.ic_close);
        imageViewClose.setBackgroundColor(getResources().getColor(R.color.black_25_transparent));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 80);
        imageViewClose.setLayoutParams(lp);
        imageViewClose.setX(width - 95);
        imageViewClose.setY((float) 15.0);
        if (photoPreviewContainer != null) {
            photoPreviewContainer.addView(imageViewClose);
        }

        imageViewClose.setOnClickListener(view -> removeFrame());
    }

    /**
     * Highlighting  images when multiple selected
     */
    private void multipleImg() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        ImageView imageViewMultiple = new ImageView(this);
        imageViewMultiple.setBackgroundColor(getResources().getColor(R.color.black_25_transparent));
        imageViewMultiple.setImageResource(R.drawable.upload_multi_image_menu);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 80);
        imageViewMultiple.setLayoutParams(lp);
        imageViewMultiple.setX(width - 95);
        // Same column as the close button, with y = 110, so it sits 15 px below the close button,
        // which ends at 95.
        imageViewMultiple.setY((float) 110.0);
        if (photoPreviewContainer != null) {
            photoPreviewContainer.addView(imageViewMultiple);
        }
    }

    /**
     * Removing Frame
     */
    public void removeFrame() {
        // Besides clearing the views and imageList, the step is reset from the caption length, so
        // the button behaves as if only text had been typed. postType, bitmap and bitmapbyte keep
        // their last values.
        if (photoPreviewContainer != null) {
            imageList.clear();
            photoPreviewContainer.removeAllViews();
            photoPreviewContainer.setVisibility(View.GONE);
            if (bottom_view != null) {
                bottom_view.setVisibility(View.VISIBLE);
            }
            if (postTitle != null) {
                postTitle.setText(getString(R.string.post_toolbar_title));
            }
            if (edt_content != null) {
                edt_content.setHint(getString(R.string.hint_post));
                // Same 50-character threshold as the text watcher.
                if (edt_content.getText().toString().length() > 49) {
                    flag = 1;
                } else {
                    flag = 0;
                }

            }
        }

    }

    /**
     * Displaying image preview
     */
    private void showImagePreview(Bitmap bitmaps) {
        if (photoPreviewContainer != null) {
            photoPreviewContainer.setVisibility(View.VISIBLE);

            bitmap = bitmaps;
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(bitmaps);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The camera bitmap is compressed right away, so bitmapbyte is ready before the flag-2
            // press, which recompresses it because postType is "photo".
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bitmapbyte = stream.toByteArray();

            HeightWidth heightWidth = new HeightWidth();
            heightWidth.getHieghtWidth(String.valueOf(bitmaps.getWidth()), String.valueOf(bitmaps.getHeight()), "image", photoPreviewContainer);
            setHieghtWidth(bitmaps.getWidth(), bitmaps.getHeight());
            // The container is emptied first, so a new capture replaces the previous preview
            // instead of stacking on it. The close button is added afterwards.
            photoPreviewContainer.removeAllViews();
            photoPreviewContainer.addView(iv);
            if (postTitle != null) {
                postTitle.setText(getString(R.string.post_submit));
            }
            if (edt_content != null) {
                edt_content.setHint(getString(R.string.add_img_title));
            }
            if (bottom_view != null)
                bottom_view.setVisibility(View.GONE);
            removeImg();

        }
    }

    private void onPermissionGrantedR() {
        // Each request builds a new helper with these output settings. The capture comes back in
        // onActivityResult under Camera.REQUEST_TAKE_PHOTO.
        camera = new Camera.Builder()
                .setDirectory("inuni")
                .setName("IMG_inuni")
                .setImageFormat("jpeg")
                .setCompression(75)
                .setImageHeight(1000)
                .resetToCorrectOrientation(true)
                .build(this);

        try {
            camera.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handling permission results for camera, storage and gallery
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SELECT_CAMERA_AND_STORAGE:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        // After the camera is granted, write storage is requested under 101 only
                        // if it is missing. If it is already granted, nothing is captured until
                        // the button is tapped again.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionToast));
                    }
                });
                break;
            // Code 101 covers both the read-storage request from uploadCamera and the
            // write-storage request above. Either grant starts the capture.
            case 101:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGrantedR();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionToast));
                    }
                });
                break;
            case SELECT_VIDEO_FROM_GALLERY:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            uploadVideos();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionStorageToast));
                    }
                });
                break;
            case SELECT_IMAGE_FROM_GALLERY:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            uploadImages();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.galleryPermission));
                    }
                });
                break;
            // A shared video waits for this grant and is then read from the launching intent.
            case SELECT_SHARE_VIDEO_FROM_GALLERY:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            setVideo(getIntent(), "share");
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionStorageToast));
                    }
                });
                break;
            case SELECT_GIF_FROM_GALLERY:
                RuntimePermissionUtil.onRequestPermissionsResult(grantResults, new RPResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // After the grant, the plain GET_CONTENT picker opens without a
                            // chooser. The result arrives under the same GIF code.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/gif");
                            startActivityForResult(intent, SELECT_GIF_FROM_GALLERY);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getString(R.string.permissionStorageToast));
                    }
                });
                break;
        }
    }


    /**
     * Checking the file type
     */
    public String getMimeType(String path, String share_type) {
        // Two modes. "gif" returns the extension for the resolver's type, for example image/gif
        // gives "gif". Any other value returns the MIME type for the path's extension, for example
        // a path ending in .gif gives image/gif. Either can be null, and callers treat null as not
        // a GIF.
        String type = null;
        if ("gif".equals(share_type)) {
            Uri uri = Uri.parse(path);
            ContentResolver cR = this.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getExtensionFromMimeType(cR.getType(uri));
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return type;
    }

    /**
     * Clearing the selected list and stepping back
     */
    @Override
    public void onBackPressed() {

        // The selection list is cleared on every back press, whichever branch follows.
        selectedList.clear();
        // This checks the framework fragment manager, while the fragments above are added through
        // the support manager. So the else branch runs, and super.onBackPressed pops the support
        // back stack or finishes the screen.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getFragmentManager().getBackStackEntryCount() < 1) {
            if (postPreview != null)
                postPreview.setVisibility(View.VISIBLE);
            // The step falls back by one before the pop. For example, from the tags step 3 it goes
            // to 2 and the close button shows again, and from the text preview at 2 it goes to 1
            // and the title resets.
            flag = flag - 1;

            if (flag == 1) {
                if (postTitle != null) {
                    postTitle.setText(getString(R.string.post_toolbar_title));

                }
            }
            if (flag == 2) {
                if (imageViewClose != null) {
                    imageViewClose.setVisibility(View.VISIBLE);
                }
            }
            super.onBackPressed();
        }
    }

    private FirebaseUser user;
    private SharedPreferences.Editor editor;
    public SharedPreferences mPrefs;
    private DatabaseReference userRef;
    private ValueEventListener valueEventListener;

    private void initValueEventListener() {
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    if (map != null) {
                        // Completion is computed only while the preference is still false, so once
                        // it is stored as true this listener does not recompute it. A field
                        // holding the text "null" counts as missing.
                        if (mPrefs != null && !mPrefs.getBoolean("isProfileCompleted", false) && editor != null) {
                            editor.putBoolean("isProfileCompleted", map.get("firstname") != null &&
                                    map.get("dob") != null &&
                                    map.get("gender") != null &&
                                    !"null".equals(map.get("firstname")) &&
                                    !"null".equals(map.get("dob")) &&
                                    !"null".equals(map.get("gender")));
                            editor.commit();
                        }
                    } else {

                        // A missing user node ends the session: the user is signed out and the
                        // stored id is cleared.
                        showToast(getString(R.string.loginFailed));
                        FirebaseAuth.getInstance().signOut();
                        editor.putString("usrId", null);
                        editor.apply();
                        user = null;
                    }

                } catch (ClassCastException e) {
                    // A node that is not a map triggers a cast failure. If an id is stored
                    // locally, it is written to the node. Otherwise DataProvider.getUuid is asked
                    // for one.
                    if (mPrefs.getString("usrId", null) != null) {
                        Map<String, Object> values = new HashMap<>();
                        values.put("usrId", mPrefs.getString("usrId", null));
                        userRef.updateChildren(values);
                    } else {
                        if (user != null)
                            dataProvider.getUuid(UploadActivity.this, user.getPhoneNumber(), editor, userRef, mPrefs);
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

    }

    public void showToast(String message) {
        // Uses the application context, so the toast does not hold this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (userRef != null) {
            // keepSynced keeps the node cached and refreshed while the listener is attached.
            // onStop detaches the listener.
            userRef.addValueEventListener(valueEventListener);
            userRef.keepSynced(true);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (userRef != null) {
            userRef.removeEventListener(valueEventListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reference and listener are rebuilt from the current user on every resume, after the
        // listener held so far is removed. onStop removes only the listener held at that moment.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null && user.getPhoneNumber() != null) {
            if (userRef != null)
                userRef.removeEventListener(valueEventListener);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference mParentRef = database.getReference();
            userRef = mParentRef.child("users").child(user.getPhoneNumber());
            // A fresh listener object is made for the new reference, and onStop later removes this
            // one.
            initValueEventListener();
            userRef.addValueEventListener(valueEventListener);
            userRef.keepSynced(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference means onStop and onResume on this instance no longer touch the
        // database.
        userRef = null;
        user = null;
        if (camera != null)
            camera.deleteImage();
    }

}
