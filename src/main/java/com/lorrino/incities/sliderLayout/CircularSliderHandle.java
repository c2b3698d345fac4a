package com.lorrino.incities.sliderLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes the slider circular and reports the page shown. A drag past the last page goes to the
 * first one and a drag before the first page goes to the last one.
 */
public class CircularSliderHandle implements ViewPager.OnPageChangeListener {

    public interface CurrentPageListener {
        void onCurrentPageChanged(int currentPage);
    }

    private final ViewPager viewPager;
    private CurrentPageListener currentPageListener;
    private int previousState = ViewPager.SCROLL_STATE_IDLE;
    private int dragStartItem;

    public CircularSliderHandle(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentPageListener(CurrentPageListener currentPageListener) {
        this.currentPageListener = currentPageListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPageListener != null)
            currentPageListener.onCurrentPageChanged(position);
    }

    /**
     * A drag that ends without settling and leaves the pager on the page it started from pushed
     * against an edge: against the last page it wraps to the first, against the first page to the
     * last. Comparing with the start page keeps a second handle on the same pager from wrapping
     * back.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING && previousState != ViewPager.SCROLL_STATE_DRAGGING) {
            dragStartItem = viewPager.getCurrentItem();
        } else if (previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE
                && viewPager.getAdapter() != null && viewPager.getCurrentItem() == dragStartItem) {
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                if (dragStartItem == count - 1)
                    viewPager.setCurrentItem(0, false);
                else if (dragStartItem == 0)
                    viewPager.setCurrentItem(count - 1, false);
            }
        }
        previousState = state;
    }
}
