/*
 * Reads a list of images from the intent and shows one per page in a ViewPager, closing at once
 * when the list is missing or empty. Each page is a ZoomLayout that feeds every touch to a pinch
 * detector and a tap-and-drag detector; both change one scale value, and the image's translation
 * is clamped so its edges never move inside the page. A counter shows the page position when there
 * are several images.
 */
package com.lorrino.incities.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrino.incities.R;
import com.lorrino.incities.model.MultipleUploadArray;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the images of extra imageUri (a List of MultipleUploadArray) full screen, one per page.
 * Pinch or double tap zooms an image, and a zoomed image is moved by dragging.
 */
public class ZoomInActivity extends AppCompatActivity {

    @BindView(R.id.zoomPager)
    ViewPager zoomPager;

    @BindView(R.id.zoomCounter)
    TextView zoomCounter;

    @BindView(R.id.zoomClose)
    View zoomClose;

    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_in);
        unbinder = ButterKnife.bind(this);

        // getSerializableExtra returns null when the extra is absent; the cast is unchecked, so
        // the element type is not verified here.
        List<MultipleUploadArray> images = (List<MultipleUploadArray>) getIntent().getSerializableExtra("imageUri");
        if (images == null || images.isEmpty()) {
            // The return keeps the rest of onCreate from running with no images.
            finish();
            return;
        }

        zoomPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new layout per page, so its zoom starts at 1x again whenever the pager
                // recreates it.
                ZoomLayout page = new ZoomLayout(container.getContext());
                // Picasso loads the image asynchronously into the page's view.
                Picasso.with(container.getContext()).load(images.get(position).getImgLink()).into(page.imageView);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        // With a single image the counter is left as the layout has it.
        if (images.size() > 1) {
            zoomCounter.setVisibility(View.VISIBLE);
            zoomCounter.setText(getString(R.string.zoom_counter, 1, images.size()));
            zoomPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions shown are 1-based: the page at index 2 of five images passes 3 and
                    // 5.
                    zoomCounter.setText(getString(R.string.zoom_counter, position + 1, images.size()));
                }
            });
        }
        zoomClose.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * One page: reads the gestures in its own, unscaled coordinates and scales and moves the
     * image inside it, from 1x to 4x. While the image is zoomed the pager does not take the drag.
     */
    static class ZoomLayout extends FrameLayout {
        private static final float MAX_SCALE = 4f;
        private static final float DOUBLE_TAP_SCALE = 2.5f;

        final ImageView imageView;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        /**
         * Shared by the pinch, double tap and drag handlers, and changed only through setScale.
         */
        private float scale = 1f;

        ZoomLayout(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = new ImageView(context);
            // FIT_CENTER fits the whole image at scale 1; zooming uses the view's scale, not the
            // image matrix.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales from the current value; for example 3.5 times a factor of 1.4 gives
                    // 4.9, which setScale clamps to 4.
                    setScale(scale * detector.getScaleFactor());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles: any zoom returns to 1x, and 1x jumps to 2.5x.
                    setScale(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (scale > 1f) {
                        // The detector reports distances as previous minus current position, so
                        // they are negated to make the image follow the finger.
                        moveBy(-distanceX, -distanceY);
                        return true;
                    }
                    // At 1x the drag is left unused, since the image cannot move.
                    return false;
                }
            });
        }

        private void setScale(float newScale) {
            scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
            // Scaling is around the view's pivot, by default its centre, which gives the symmetric
            // limits in moveBy.
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
            // Keeps the image edges inside the page at the new scale.
            moveBy(0, 0);
        }

        private void moveBy(float dx, float dy) {
            // The scaled image overhangs each side by half of the extra width. For a width of 1000
            // at scale 2, maxX is 500 and the translation is clamped to -500..500; at scale 1 the
            // limit is 0, so the image recentres.
            float maxX = getWidth() * (scale - 1f) / 2f;
            float maxY = getHeight() * (scale - 1f) / 2f;
            imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
            imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to both detectors, the scale detector first.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (getParent() != null) {
                // Also set for two-finger touches, so a pinch that starts at 1x is not taken by
                // the pager as a swipe.
                getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
            }
            // Returning true keeps this layout receiving the rest of each gesture.
            return true;
        }
    }
}
