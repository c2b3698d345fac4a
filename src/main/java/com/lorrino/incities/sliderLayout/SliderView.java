package com.lorrino.incities.sliderLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrino.incities.ui.utils.ViewUpdater;

/**
 * One page of the photo slider: a Fresco view showing one image of a post. The page that stands
 * for the post, a "single_photo" or the first page of a "multi_photo", records one view of the
 * post in ViewUpdater once its image is shown, keyed by usrId or else by device_id, the same way
 * the feed records shown photos.
 */
public class SliderView {

    private final Context context;
    private final SharedPreferences prefs;
    private String imageUrl;
    private String postUuid;
    private String kind;
    private boolean first;
    private boolean viewRecorded = false;
    private SimpleDraweeView imageView;

    public SliderView(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * For a page that is not the first of a multi-photo post; a "single_photo" page always counts
     * as the post's view.
     */
    public void setImageUrl(String url, String postUuid, String kind) {
        setImageUrl(url, postUuid, kind, false);
    }

    /**
     * @param first true for the page that records the post's view in a "multi_photo" post
     */
    public void setImageUrl(String url, String postUuid, String kind, boolean first) {
        this.imageUrl = url;
        this.postUuid = postUuid;
        this.kind = kind;
        this.first = first;
        if (imageView != null)
            loadImage();
    }

    /**
     * The page view, made once and then reused by the adapter.
     */
    View getView() {
        if (imageView == null) {
            imageView = new SimpleDraweeView(context);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            loadImage();
        }
        return imageView;
    }

    private void loadImage() {
        if (imageUrl == null)
            return;
        // Progressive JPEGs show coarse scans early; gifs start playing as soon as they are ready.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        recordView();
                    }
                })
                .build());
    }

    /**
     * uuid and postId are appended together so entry i of one list pairs with entry i of the
     * other. With neither id stored nothing is queued.
     */
    private void recordView() {
        if (viewRecorded || postUuid == null)
            return;
        if (!("single_photo".equals(kind) || ("multi_photo".equals(kind) && first)))
            return;
        String viewer = prefs.getString("usrId", null);
        if (viewer == null)
            viewer = prefs.getString("device_id", null);
        if (viewer != null) {
            ViewUpdater.uuid.add(viewer);
            ViewUpdater.postId.add(postUuid);
            viewRecorded = true;
        }
    }
}
