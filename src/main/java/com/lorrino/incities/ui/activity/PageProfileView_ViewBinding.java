/*
 * Binds the page profile screen's counters, follow control, header images, title and about texts,
 * collapsing app bar, post list and follower and following entries after the base activity
 * bindings made by the parent class. Lookups go through ButterKnife's required helpers, so a
 * missing id or a view of another class stops the constructor with an IllegalStateException naming
 * the field. Unbind checks and clears its own target, nulls every field it set, and then runs the
 * parent's unbind.
 */
package com.lorrino.incities.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorrino.incities.R;

public class PageProfileView_ViewBinding extends BaseActivity_ViewBinding {
  private PageProfileView target;

  @UiThread
  public PageProfileView_ViewBinding(PageProfileView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageProfileView_ViewBinding(PageProfileView target, View source) {
    // The parent binds its own fields from the same source first; this class keeps a separate
    // target reference for its own unbind check.
    super(target, source);

    this.target = target;

    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followersCount, "field 'followersCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.followingCount, "field 'followingCount'", TextView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.postCount, "field 'postCount'", TextView.class);
    // btnFollow is found under the followPage id and cast to TextView, so the view under that id
    // has to be a TextView or a subclass of it.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.followPage, "field 'btnFollow'", TextView.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbarImg, "field 'toolbarImg'", ImageView.class);
    target.ivUserProfilePhoto = Utils.findRequiredViewAsType(source, R.id.ivUserProfilePhoto, "field 'ivUserProfilePhoto'", SimpleDraweeView.class);
    target.ivPageTitle = Utils.findRequiredViewAsType(source, R.id.ivPageTitle, "field 'ivPageTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", TextView.class);
    target.ivPageAbout = Utils.findRequiredViewAsType(source, R.id.ivPageAbout, "field 'ivPageAbout'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // This toolbar comes from the anim_toolbar id, not from an id named toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.anim_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    // followersView, progressBarRelative and followingView are plain views, found without a class
    // check.
    target.followersView = Utils.findRequiredView(source, R.id.followers, "field 'followersView'");
    target.progressBarRelative = Utils.findRequiredView(source, R.id.progressBarRelative, "field 'progressBarRelative'");
    target.followingView = Utils.findRequiredView(source, R.id.following, "field 'followingView'");
    target.isUserVerified = Utils.findRequiredViewAsType(source, R.id.isUserVerified, "field 'isUserVerified'", ImageView.class);
  }

  @Override
  public void unbind() {
    PageProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followersCount = null;
    target.followingCount = null;
    target.postCount = null;
    target.btnFollow = null;
    target.toolbarImg = null;
    target.ivUserProfilePhoto = null;
    target.ivPageTitle = null;
    target.appBarLayout = null;
    target.ivLogo = null;
    target.ivPageAbout = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.followersView = null;
    target.progressBarRelative = null;
    target.followingView = null;
    target.isUserVerified = null;

    // Runs after this class's fields are cleared, so the parent's own target check guards its half
    // separately.
    super.unbind();
  }
}
