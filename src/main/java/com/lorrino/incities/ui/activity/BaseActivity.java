package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrino.incities.R;

/**
 * Base of the app's toolbar screens. setContentView binds the views as soon as the layout is set;
 * a subclass that wraps its layout in another one (BaseDrawerActivity) uses
 * setContentViewWithoutInject and calls bindViews itself. Every toolbar view is optional, so a
 * layout without them still binds.
 */
public class BaseActivity extends AppCompatActivity {

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @BindView(R.id.ivLogo)
    View ivLogo;

    @Nullable
    @BindView(R.id.profileMenu)
    ImageView profileMenu;

    @Nullable
    @BindView(R.id.shareApp)
    View shareApp;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    /**
     * Sets the layout without binding; the caller binds once its own views are in place.
     */
    public void setContentViewWithoutInject(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Binds the views of this activity and of its subclass, then makes the toolbar the action bar.
     */
    protected void bindViews() {
        ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The logo view stands in for the title.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Toolbar for the home screens: the navigation button shows the drawer icon.
     */
    protected void setupToolBarHome() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        }
    }

    /**
     * Toolbar for the video screens: no navigation button.
     */
    protected void setupToolBarVideos() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getIvLogo() {
        return ivLogo;
    }
}
