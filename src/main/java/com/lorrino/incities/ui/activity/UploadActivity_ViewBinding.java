/*
 * Finds UploadActivity's views by id under the given root, writes six of them into the activity's
 * fields and attaches click listeners to four more, which call uploadImage, uploadVideo,
 * uploadCamera and uploadGif with the tapped view. Those four views are also held here so unbind
 * can detach their listeners. unbind runs once: it nulls the fields and the target and removes
 * each listener, and a second call throws.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrino.incities.R;

/**
 * Binds UploadActivity's views and sends taps on the four upload buttons to their handlers.
 * The debouncing listener ignores further clicks until its re-enable has run on the main thread.
 */
public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  private View viewUploadGallery;
  private View viewUploadVideos;
  private View viewUploadCamera;
  private View viewUploadGif;

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target) {
    // The decor view is the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    // Reused for each button: it is looked up, stored in its field, then given its listener.
    View view;
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageButton.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.photoPreviewContainer = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'photoPreviewContainer'", FrameLayout.class);
    target.postPreview = Utils.findRequiredViewAsType(source, R.id.post_preview, "field 'postPreview'", ImageButton.class);
    target.edt_content = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edt_content'", EditText.class);
    target.bottom_view = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottom_view'", LinearLayout.class);
    // The description appears in the error when the id is missing, naming the handler method
    // instead of a field.
    view = Utils.findRequiredView(source, R.id.upload_gallery, "method 'uploadImage'");
    viewUploadGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listeners can reach it; the tapped view is passed on to
        // the handler.
        target.uploadImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_videos, "method 'uploadVideo'");
    viewUploadVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_camera, "method 'uploadCamera'");
    viewUploadCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadCamera(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_gif, "method 'uploadGif'");
    viewUploadGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadGif(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails at the check above.
    this.target = null;

    target.back_btn = null;
    target.postTitle = null;
    target.photoPreviewContainer = null;
    target.postPreview = null;
    target.edt_content = null;
    target.bottom_view = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    viewUploadGallery.setOnClickListener(null);
    viewUploadGallery = null;
    viewUploadVideos.setOnClickListener(null);
    viewUploadVideos = null;
    viewUploadCamera.setOnClickListener(null);
    viewUploadCamera = null;
    viewUploadGif.setOnClickListener(null);
    viewUploadGif = null;
  }
}
