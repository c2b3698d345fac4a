package com.lorrino.incities.customviews.BottomNV;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

/**
 * The app's bottom navigation: material's BottomNavigationView with switches for its label
 * animation and shifting, icon, item height and text sizing, and selection by position.
 * The label animation and the item height have no public setter in material 1.1.0, so those two
 * set the private fields of that version's item and menu views.
 */
public class BottomNV extends BottomNavigationView {

    private boolean animationEnabled = true;

    public BottomNV(Context context) {
        super(context);
    }

    public BottomNV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * With false the checked item's label neither grows nor lifts its icon.
     */
    public void enableAnimation(boolean enable) {
        animationEnabled = enable;
        BottomNavigationMenuView menuView = getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            TextView[] labels = getLabels(item);
            if (enable)
                setScaleFactors(item, labels[0].getTextSize(), labels[1].getTextSize());
            else
                setScaleFactors(item, 1f, 1f);
        }
    }

    /**
     * false keeps every label shown; true shows only the checked item's label.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * false keeps the items in place when another one is checked.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Icon width and height in dp.
     */
    public void setIconSize(float width, float height) {
        setItemIconSize(dp2px(getContext(), width));
        BottomNavigationMenuView menuView = getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ImageView icon = findFirst(getBottomNavigationItemView(i), ImageView.class);
            if (icon != null) {
                ViewGroup.LayoutParams lp = icon.getLayoutParams();
                lp.width = dp2px(getContext(), width);
                lp.height = dp2px(getContext(), height);
                icon.setLayoutParams(lp);
            }
        }
    }

    /**
     * Item height in pixels.
     */
    public void setItemHeight(int height) {
        BottomNavigationMenuView menuView = getMenuView();
        try {
            Field field = BottomNavigationMenuView.class.getDeclaredField("itemHeight");
            field.setAccessible(true);
            field.setInt(menuView, height);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("BottomNavigationMenuView has no itemHeight field", e);
        }
        menuView.requestLayout();
    }

    /**
     * Label size in sp, the same for checked and unchecked items.
     */
    public void setTextSize(float sp) {
        BottomNavigationMenuView menuView = getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            TextView[] labels = getLabels(item);
            labels[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            labels[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            // Both labels now have one size, so nothing is left to scale.
            setScaleFactors(item, 1f, 1f);
        }
    }

    /**
     * Checks the item at the position as a tap would, so the item-selected listener runs.
     */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /**
     * Found by its menu item's id, since a badge bound to an item takes its place among the menu
     * view's children and holds it.
     */
    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return getMenuView().findViewById(getMenu().getItem(position).getItemId());
    }

    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView)
                return (BottomNavigationMenuView) getChildAt(i);
        }
        throw new IllegalStateException("BottomNavigationView has no menu view");
    }

    /**
     * The item's small (unchecked) and large (checked) labels, in that order.
     */
    private static TextView[] getLabels(BottomNavigationItemView item) {
        TextView[] labels = new TextView[2];
        collectLabels(item, labels, 0);
        return labels;
    }

    private static int collectLabels(ViewGroup group, TextView[] labels, int found) {
        for (int i = 0; i < group.getChildCount() && found < labels.length; i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView)
                labels[found++] = (TextView) child;
            else if (child instanceof ViewGroup)
                found = collectLabels((ViewGroup) child, labels, found);
        }
        return found;
    }

    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Sets the item's label scaling from the two label sizes: equal sizes (or animation off)
     * give no growth and no icon lift. The checked state is applied again to show the change.
     */
    private void setScaleFactors(BottomNavigationItemView item, float smallSize, float largeSize) {
        if (!animationEnabled) {
            smallSize = 1f;
            largeSize = 1f;
        }
        try {
            setFloat(item, "shiftAmount", smallSize - largeSize);
            setFloat(item, "scaleUpFactor", largeSize / smallSize);
            setFloat(item, "scaleDownFactor", smallSize / largeSize);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("BottomNavigationItemView has no label scale fields", e);
        }
        if (item.getItemData() != null)
            item.setChecked(item.getItemData().isChecked());
    }

    private static void setFloat(Object target, String name, float value) throws ReflectiveOperationException {
        Field field = BottomNavigationItemView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(target, value);
    }
}
