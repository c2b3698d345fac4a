package com.lorrino.incities.sliderLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the slider pages, one page per SliderView in the order they were added.
 */
public class SliderAdapter extends PagerAdapter {

    private final List<SliderView> sliderViews = new ArrayList<>();

    /**
     * The context is not kept: every SliderView builds its page with its own.
     */
    public SliderAdapter(Context context) {
        super();
    }

    public void addSliderView(SliderView sliderView) {
        sliderViews.add(sliderView);
        notifyDataSetChanged();
    }

    public void removeAllSliderViews() {
        sliderViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sliderViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = sliderViews.get(position).getView();
        // A page view reused after the adapter was rebuilt may still sit in its old pager.
        if (page.getParent() instanceof ViewGroup)
            ((ViewGroup) page.getParent()).removeView(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt after a change, so removeAllSliderViews empties the pager at once.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
