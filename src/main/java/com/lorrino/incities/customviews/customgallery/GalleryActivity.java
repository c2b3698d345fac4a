/*
 * Lets the user pick one or several device images from a grid, rotate and crop them, and hand the
 * cropped JPEGs back to the calling activity. onCreate queries MediaStore for image paths, shows
 * the first one in the crop view and gives the list to ImageAdapter. Grid taps go through
 * ImageAdapter, which calls back into loadNewImage, addImageToArrayList and removeImageToArrayList
 * and reads or changes selectionCount and selectedFiles directly. Each cropped image is written to
 * the cache directory under its source file name and recorded in selectedFiles. Next returns that
 * list under "ImageList" and closes the screen. loadNewImage must run before addImageToArrayList,
 * because it sets the selectedFileName used to name the cache file.
 */
package com.lorrino.incities.customviews.customgallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrino.incities.R;
import com.lorrino.incities.customviews.customgallery.divider.Api21ItemDivider;
import com.lorrino.incities.model.MultiImageModel;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.ui.utils.cropUtils.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends AppCompatActivity {

    private ImageAdapter imageAdapter;
    private CropImageView mImageView;
    private Bitmap mBitmap;
    private String selectedFileName;
    /**
     * Quarter turns applied to the crop view, kept in 0..3; rotateImage wraps a fourth turn back
     * to 0.
     */
    private int rotationCount = 0;
    private boolean multipleImages = false;
    /**
     * Number shown on the most recently numbered tile; ImageAdapter raises, lowers and resets it,
     * and compares it with the max_image_selection resource.
     */
    public int selectionCount = 1;
    private Toast toast;
    /**
     * Cropped results returned to the caller; ImageAdapter clears it when multi mode is switched
     * off.
     */
    public ArrayList<MultipleUploadArray> selectedFiles;
    /**
     * Set by the crop window listener and reset by loadNewImage; addImageToArrayList replaces an
     * already stored entry only when this is true.
     */
    public boolean isCropViewChanged = false;
    /**
     * Set by a grid tap or by entering multi mode, and cleared by removeImageToArrayList; in multi
     * mode Next crops the current image only while this is set.
     */
    private boolean isCurrentSelected=false;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery2);
        // One Toast is reused by showToast, so a new message replaces the text of the one on
        // screen instead of queueing another toast; the initial text is never shown.
        toast = Toast.makeText(this, "hi", Toast.LENGTH_SHORT);
        selectedFiles = new ArrayList<>();
        mImageView = findViewById(R.id.cropImageView);

        ArrayList<MultiImageModel> images = getAllShownImagesPath();

        findViewById(R.id.backButton).setOnClickListener(view -> {
            super.onBackPressed();
        });

        // In single mode the image in view is always cropped and stored; in multi mode it is
        // skipped after it was just deselected, so Next does not add it back.
        findViewById(R.id.nextButton).setOnClickListener(view -> {
            if (!multipleImages) {
                addImageToArrayList();
                setResults();
            } else {
                if(isCurrentSelected)
                    addImageToArrayList();
                setResults();
            }
        });

        mImageView.setOnCropWindowChangedListener(() -> {
            isCropViewChanged = true;
            Log.d("onCropWindowChanged", "Changed");
        });

        // Only writes the stored entries to the log.
        findViewById(R.id.snap_button).setOnClickListener(view -> {
            for (int i = 0; i < selectedFiles.size(); i++)
                Log.d("SelectedArrayList", "Image =" + selectedFiles.get(i).getImgLink() + "\n Height=" + selectedFiles.get(i).getImgHeight() + "\n Width=" + selectedFiles.get(i).getImgWidth());
        });

        // Each tap adds 90 degrees; the fourth tap reaches rotateImage's default case and returns
        // to 0.
        findViewById(R.id.rotate_button).setOnClickListener(view -> {
            rotationCount++;
            rotateImage();
        });

        // Switching multi mode off makes the adapter reset selectionCount to 1 and clear
        // selectedFiles; switching it on shows the maximum selection count.
        findViewById(R.id.multiple_button).setOnClickListener(view -> {
            if (multipleImages) {
                findViewById(R.id.multiple_button).setBackground(getDrawable(R.drawable.black_transp_circ_ripple));
                multipleImages = false;

            } else {
                showToast(String.format(getString(R.string.img_max_selection), (getResources().getInteger(R.integer.max_image_selection))));
                multipleImages = true;
                isCurrentSelected=true;
                findViewById(R.id.multiple_button).setBackground(getDrawable(R.drawable.app_color_circle_ripple));
            }
           imageAdapter.notifyDataSetChanged(multipleImages);
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new Api21ItemDivider(0, 4, 4));
        // A position of -1 means the tapped holder is no longer bound. Both visibility branches
        // choose the same way: "added" when the tile shows a number, "selected" when its count
        // text is empty.
        imageAdapter = new ImageAdapter(this, (v, position) -> {
            if (position != -1) {
                isCurrentSelected=true;
                if (v.findViewById(R.id.selected).getVisibility() == View.VISIBLE) {
                    if (!(((TextView) v.findViewById(R.id.selectCount)).getText().equals(""))) {
                        imageAdapter.notifyDataSetChanged(position, "added");
                    } else {
                        imageAdapter.notifyDataSetChanged(position, "selected");
                    }
                } else {
                    if (!(((TextView) v.findViewById(R.id.selectCount)).getText().equals(""))) {
                        imageAdapter.notifyDataSetChanged(position, "added");
                    } else {
                        imageAdapter.notifyDataSetChanged(position, "selected");
                    }
                }
            } else {
                showToast("Array index you selected does not exists");
            }
        });
        recyclerView.setAdapter(imageAdapter);

        // Throws when the query found no images. It also sets selectedFileName before any tap can
        // reach addImageToArrayList.
        loadNewImage(images.get(0).getImgLink());
        imageAdapter.notifyDataSetChanged(images);
    }

    /**
     * onBackPressed runs after setResult, so the caller still receives RESULT_OK with the list.
     */
    private void setResults() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ImageList", selectedFiles);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
        finish();
    }

    public void showToast(String msg) {
        toast.setText(msg);
        toast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps the counter to an absolute angle; for example, a counter of 4 falls to the default
     * case, which stores 0 and shows 0 degrees.
     */
    private void rotateImage() {
        switch (rotationCount) {
            case 1:
                mImageView.setRotatedDegrees(90);
                break;
            case 2:
                mImageView.setRotatedDegrees(180);
                break;
            case 3:
                mImageView.setRotatedDegrees(270);
                break;
            default:
                rotationCount = 0;
                mImageView.setRotatedDegrees(0);
                break;
        }
    }

    /**
     * Clears the rotation and the crop-changed flag for the new image and recycles the last
     * cropped bitmap. The name after the final '/' is kept, for example "/sdcard/DCIM/a.jpg" gives
     * "a.jpg". The image loads asynchronously.
     */
    public void loadNewImage(String filePath) {
        rotationCount = 0;
        isCropViewChanged = false;
        rotateImage();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        Uri uri = Uri.parse("file://" + filePath);
        selectedFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.d("FilePathForSelected", selectedFileName);
        mImageView.setImageUriAsync(uri);
    }

    /**
     * The current crop is written as JPEG at quality 100 to cacheDir/selectedFileName, and the
     * crop view then shows that cached file. A matching path is replaced only if the crop window
     * changed; otherwise the new entry is appended at the last index. For example, with [x, y] and
     * file z, i=1 appends z. The list then grows, so the next pass matches z and breaks. An
     * IOException leaves the list unchanged.
     */
    public void addImageToArrayList() {
        mBitmap = mImageView.getCroppedImage();
        if (mBitmap == null)
            return;
        try {
            File file = new File(getCacheDir(), selectedFileName);
            FileOutputStream fOut = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            mImageView.setImageUriAsync(Uri.parse("file://" + file));

            MultipleUploadArray item = new MultipleUploadArray();
            item.setImgLink(file + "");
            item.setImgHeight(mBitmap.getHeight());
            item.setImgWidth(mBitmap.getWidth());
            if (selectedFiles.size() != 0) {
                for (int i = 0; i < selectedFiles.size(); i++) {
                    if (selectedFiles.get(i).getImgLink().equals(String.valueOf(file))) {
                        if (isCropViewChanged) {
                            selectedFiles.set(i, item);
                            Log.d("Imageis", "present");
                        }
                        break;
                    } else if (i == selectedFiles.size() - 1) {
                        Log.d("Imageis", "added");
                        selectedFiles.add(item);
                    }
                    Log.d("Imageis", "notpresent");
                }
            } else {
                selectedFiles.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by file name only, because stored links point into the cache directory while the
     * adapter passes source paths. Only the first match is removed.
     */
    public void removeImageToArrayList(String path) {
        isCurrentSelected = false;
        if (selectedFiles.size() > 0) {
            for (int i = 0; i < selectedFiles.size(); i++) {
                Log.d("arrayremoved", "removed at position =" + selectedFiles.get(i).getImgLink());
                if (selectedFiles.get(i).getImgLink().substring(selectedFiles.get(i).getImgLink().lastIndexOf("/") + 1).equals(String.valueOf(path.substring(path.lastIndexOf("/") + 1)))) {
                    Log.d("arrayremoved", "removed at position " + i);
                    selectedFiles.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * The first column of the GlobalUtils.IMAGES projection is used as a file path, and rows come
     * back in reverse of query order. A null cursor gives an empty list.
     */
    private ArrayList<MultiImageModel> getAllShownImagesPath() {
        ArrayList<MultiImageModel> imagesList = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                GlobalUtils.IMAGES,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MultiImageModel element = new MultiImageModel();
                element.setImgLink(cursor.getString(0));
                imagesList.add(element);
            }
            cursor.close();
        }
        Collections.reverse(imagesList);
        return imagesList;
    }
}
