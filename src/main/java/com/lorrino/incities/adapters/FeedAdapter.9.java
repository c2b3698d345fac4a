package com.lorrino.incities.adapters;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.holder.BaseViewHolder;
import com.lorrino.incities.interfaces.ItemOnClickListenerCommon;
import com.lorrino.incities.model.BaseItem;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.others.HeightWidth;
import com.lorrino.incities.sliderLayout.CircularSliderHandle;
import com.lorrino.incities.sliderLayout.SliderAdapter;
import com.lorrino.incities.sliderLayout.SliderView;
import com.lorrino.incities.ui.activity.MainActivity;
import com.lorrino.incities.ui.activity.PageProfileView;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.utils.common.GlobalUtils;
import com.lorrino.incities.visibility.scroll.ItemsProvider;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed adapter whose items are read from the public mListItems list. The follow toggle writes the
 * changed item back into this list at the bound position.
 */
public class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider,ItemOnClickListenerCommon {

    private Context aContext;
    private SharedPreferences mPrefs;
    private DataProvider dataProvider = new DataProvider();
    public List<BaseItem> mListItems = new ArrayList<>();
    private HeightWidth heightWidth;


    /**
     * Shared by every holder of this adapter. The one-second share guard therefore spans both
     * share buttons and all rows, not just one button.
     */
    private long mLastClickTime = 0;



    /**
     * Indicator styles for setIndicatorAnimation; this holder uses THIN_WORM.
     */
    public static enum Animations {
        WORM,
        THIN_WORM,
        COLOR,
        DROP,
        FILL,
        NONE,
        SCALE,
        SCALE_DOWN,
        SLIDE,
        SWAP
    }



    /**
     * Inner holder that reads aContext, mPrefs and mListItems from the adapter. It is registered
     * with CircularSliderHandle through CurrentPageListener.
     */
    public class MultiPhotoViewHolder extends BaseViewHolder<MultiPhotoType>  implements CircularSliderHandle.CurrentPageListener {

        private PagerAdapter mFlippingPagerAdapter;
        private int likeCount=0;

        /**
         * Fills the header, slider and counters and wires every listener. The listeners capture
         * this item and position.
         */
        @Override
        public void onBind(final int position, final MultiPhotoType item) {

            String finalLongUrl = null;

            if (mPrefs.getString("share_protocol", null) != null) {
                finalLongUrl = mPrefs.getString("share_protocol", null) +
                        aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") +
                        "/" + item.getPostType() + "?value=image";
            } else {

                finalLongUrl = "http://" +
                        aContext.getString(R.string.web_domain) + "share/" + item.getPostUuid().replaceAll("\"", "") +
                        "/" + item.getPostType() + "?value=image";
            }
            // A final copy, so the listeners below can capture the link.
            final String shareLink = finalLongUrl;



            // Sizes vImageRoot from the image's width and height before the slides are added.
            heightWidth.getHieghtWidth(item.getPostImageWidth(),item.getPostImageHeight(),"image",vImageRoot);

            // "null" as a string marks an unverified user; a null reference here would throw.
            if(item.getIsVerified().equals("null")){
                isUserVerified.setVisibility(View.GONE);
            }else{
                isUserVerified.setVisibility(View.VISIBLE);
            }
            //CIRCULAR IMAGE FLIPPING
            mFlippingPagerAdapter = new SliderAdapter(aContext);
            pagerIndicator.setVisibility(View.VISIBLE);
            Animations animations = Animations.THIN_WORM;
            setIndicatorAnimation(animations);

            // The counter appears only with more than one image and starts at "1/N"; for example,
            // three images show "1/3".
            if(item.getPostImage().size() > 1){
                tsCounter.setVisibility(View.VISIBLE);
                tsCounter.setText("1/"+item.getPostImage().size());
            }else {
                tsCounter.setVisibility(View.GONE);
            }
            // Equivalent to i < size. With no images, no slide is added.
            for (int i = 0;i<=item.getPostImage().size()-1;i++){
                SliderView sliderView = new SliderView(aContext,mPrefs);
                // In a multi-photo post the first slide passes true and the others false. A single
                // image uses the overload tagged "single_photo".
                if(item.getPostImage().size() > 1){
                    if(i == 0){
                        sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"multi_photo",true);
                    }else{
                        sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"multi_photo",false);
                    }
                }else {
                    sliderView.setImageUrl(item.getPostImage().get(i).getImgLink(),item.getPostUuid(),"single_photo");
                }

                final GestureDetector gestureDetector = new GestureDetector(aContext, new GestureDetector.SimpleOnGestureListener() {

                    // Fires only once a double tap is ruled out. The transition name is set before
                    // the callback so the transition can find the pager.
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        ViewCompat.setTransitionName(mFlippingPager, "PhotoType");
                        onFeedItemClickListener.onFeedPhotoClick(mFlippingPager, item,position);
                        return true;
                    }

                    // A double tap likes the post only when the host activity has a user, a usrId
                    // is stored and the profile is completed. With no user the login flow is
                    // started. With a user but no usrId, or with any other host, nothing happens.
                    // The event is always consumed.
                    public boolean onDoubleTap(MotionEvent e) {
                        if(aContext instanceof MainActivity){
                            if(((MainActivity) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }
                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }
                        }else if(aContext instanceof PageProfileView){
                            if(((PageProfileView) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }

                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }

                        }else if(aContext instanceof TagsActivity){
                            if(((TagsActivity) aContext).user != null){
                                if(mPrefs.getString("usrId",null) != null){
                                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                                        heartAnimationClick(item,position);
                                    }else{
                                        onFeedItemClickListener.checkProfileCompletion();
                                    }
                                }

                            }else{
                                onFeedItemClickListener.sendForLogin();
                            }

                        }


                        return true;
                    }
                });
                // This replaces the touch listener on each pass of the loop, so only the last
                // detector stays attached. Every detector captures the same item and position, so
                // the tap and double-tap behaviour is the same whichever one remains.
                mFlippingPager.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

                addSliderView(sliderView);
            }

            pagerIndicator.setDynamicCount(true);

            pagerIndicator.setUnselectedColor(aContext.getResources().getColor(R.color.grey_2));
            pagerIndicator.setSelectedColor(aContext.getResources().getColor(R.color.textHighlighter));


            // Set only after every slide has been added through addSliderView.
            mFlippingPager.setAdapter(mFlippingPagerAdapter);

            mFlippingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {


                }

                @Override
                public void onPageSelected(int i) {
                    // i is zero-based, so the last of three pages shows "3/3".
                    tsCounter.setText(((i+1) + "/" + item.getPostImage().size()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {



                }
            });
            CircularSliderHandle circularSliderHandle = new CircularSliderHandle(mFlippingPager);
            circularSliderHandle.setCurrentPageListener(this);

            mFlippingPager.addOnPageChangeListener(circularSliderHandle);


            // Later checks override this: the follow button is also hidden on PageProfileView and
            // on the user's own posts.
            if("FOLLOWS".equals(item.getIsFollowed())){
                textViewFollow.setVisibility(View.GONE);
            }else{
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText(aContext.getString(R.string.string_follow));
            }

            if(aContext instanceof PageProfileView){
                textViewFollow.setVisibility(View.GONE);
            }

            // The about text counts as absent when it is null, "undefined", "null", "" or " ".
            if(item.getPageAbout() != null && !"undefined".equals(item.getPageAbout()) && !"null".equals(item.getPageAbout())
                    && !"".equals(item.getPageAbout())  && !" ".equals(item.getPageAbout())){
                mUserStatus.setText(item.getPageAbout());
            }else{
                mUserStatus.setVisibility(View.GONE);
            }
            // On a ParseException the timestamp text is left as it was. The locale defaults to
            // "hi".
            try {
                tsTimeStamp.setText(timeConvert.convertMiliseconds(item.getPostPubTime(),mPrefs.getString("locale","hi"),aContext));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The like count is set only when it is above zero; the same holds for comments below.
            if (item.getPostLike() > 0) {
                tsLikesCounter.setVisibility(View.VISIBLE);
                tsLikesCounter.setText(intConverter.convertLikes(item.getPostLike()));
            }

            // The singular label is used for 0 or 1 views, the plural above that.
            if (item.getPostView() <= 1) {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView())+" "+aContext.getString(R.string.viewcount));
            } else {
                tsViewsCounter.setText(intConverter.convertLikes(item.getPostView())+" "+aContext.getString(R.string.viewscount));
            }

            if (item.getPostComment() > 0) {
                tsCommentsCounter.setText(intConverter.convertLikes(item.getPostComment()));
            }

            // The download button appears only for these three post types.
            if(item.getPostType().equals("UserPostTypePhotoSingle") || item.getPostType().equals("UserPostTypeGif") || item.getPostType().equals("UserPostTypePhotoMultiple")){
                linearDownload.setVisibility(View.VISIBLE);
                spaceDownload.setVisibility(View.VISIBLE);
            }else{
                linearDownload.setVisibility(View.GONE);
                spaceDownload.setVisibility(View.GONE);
            }

            // On the user's own post the header cannot be clicked, and the follow button stays
            // hidden.
            if(mPrefs.getString("usrId",null) != null && mPrefs.getString("usrId",null).equals(item.getPageUuid())){
                textViewFollow.setVisibility(View.GONE);
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }

            // A long press copies the share link, generating one first when the item has none. The
            // title falls back to the page name when it is "null", "undefined", "" or " ". The
            // description falls back to post_meta_description under the same four values. The
            // 3-dots and both share buttons repeat this choice with a different action tag.
            mPostTitle.setOnLongClickListener((View view) -> {
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            // get(0) requires at least one image; an empty image list throws here
                            // and in the other share and download paths.
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"copy",position);
                        }

                    }
                }else{
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        copyTextToClipboard(item.getPostTitle(),item.getShareUrl());
                    }else{
                        copyTextToClipboard(item.getPageName(),item.getShareUrl());
                    }

                }


                return true;
            });

            linearDownload.setOnClickListener(v->{
                // The cast keeps only the low 32 bits of the clock, so the id passed to
                // downloadClicked may be negative.
                int a = (int) System.currentTimeMillis();
                // These are separate checks, so a host other than these three starts no download,
                // yet downloadEvent below still fires.
                if(aContext instanceof MainActivity){

                    ((MainActivity)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", a,item.getPostUuid());
                }
                if(aContext instanceof PageProfileView){

                    ((PageProfileView)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", a,item.getPostUuid());
                }
                if(aContext instanceof TagsActivity){

                    ((TagsActivity)aContext).downloadClicked(null, item.getPostImage().get(0).getImgLink(), "image", a,item.getPostUuid());
                }

                downloadEvent();

            });

            // 3 dots click
            feed3Dots.setOnClickListener(v->{
                // With a stored share URL the bottom sheet opens at once. Otherwise a URL is
                // generated first with the "other" tag.
                if(item.getShareUrl() != null){

                    showBottomSheetDialog(item.getPostUuid(),item.getPostTitle(),item.getPageUuid(),position,item.getShareUrl());

                }else{
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);

                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"other",position);

                        }

                    }
                }

            });

            // Following or unfollowing needs a stored usrId and a completed profile. Each branch
            // updates this item, the other rows of the same page through updateArrayList, and the
            // "follower-" push topic, whose name uses the page uuid without quotes.
            textViewFollow.setOnClickListener(v->{
                if (mPrefs.getString("usrId",null) != null) {
                    if(mPrefs.getBoolean("isProfileCompleted",false)){
                        if("FOLLOWS".equals(item.getIsFollowed())){

                            // Receives the follow state from before the toggle, so this call is
                            // made before setIsFollowed changes it.
                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            item.setIsFollowed("null");
                            mListItems.set(position,item);
                            updateArrayList(item.getPageUuid(),item.getIsFollowed());
                            textViewFollow.setText(aContext.getString(R.string.string_follow));

                            GlobalUtils.unSubscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"",""),mPrefs,dataProvider);  //Unsubscribing from the follower topic

                            unfollowToast(item.getPageName());

                            unFollowEvent();

                            if(aContext instanceof PageProfileView){
                                updateFollow(item.getPageUuid(),item.getIsFollowed(),item.getPageName());
                            }

                        }else{
                            followEvent();
                            followToast(item.getPageName());
                            // Same rule as above: the state from before the change is passed here,
                            // and only then is it set to "FOLLOWS".
                            setOnFollowClickListener(item.getIsFollowed(),item.getPageUuid());
                            item.setIsFollowed("FOLLOWS");
                            mListItems.set(position,item);
                            GlobalUtils.subscribeToTopic(aContext,"follower-"+item.getPageUuid().replaceAll("\"",""),mPrefs,dataProvider); //Subscribing to the follower topic
                            updateArrayList(item.getPageUuid(),item.getIsFollowed());

                            textViewFollow.setVisibility(View.GONE);
                            if(aContext instanceof PageProfileView){

                                updateFollow(item.getPageUuid(),item.getIsFollowed(),item.getPageName());
                            }
                        }
                    }else{
                        onFeedItemClickListener.checkProfileCompletion();
                    }
                } else {
                    onFeedItemClickListener.sendForLogin();
                }

            });


            // A non-empty list shows the row and gets a new adapter; a null list hides it.
            if(item.getTagsList() != null){
                if(item.getTagsList().size() > 0){
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    TagAdapter tagAdapter = new TagAdapter(aContext,item.getTagsList());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(aContext, LinearLayoutManager.HORIZONTAL, false);
                    tagRecyclerView.setLayoutManager(linearLayoutManager);
                    tagRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    tagRecyclerView.setAdapter(tagAdapter);

                }
            }else{
                tagRecyclerView.setVisibility(View.GONE);
            }



            // "null" as a string means not liked.
            btnLike.setImageResource((item.getIsLiked().equals("null")) ? R.drawable.ic_heart_outline_grey : R.drawable.ic_heart_red);

            if(aContext instanceof PageProfileView){
                titleClicked.setEnabled(false);
                pageHeader.setEnabled(false);
            }
            
            
            // Reset from the item on every bind.
            likeCount = item.getPostLike();


            setPostImage(mPageImageView, item.getPageImage(), item.getPostUuid(), "page");



            // A null title throws here. "undefined" and "null" hide the title row; any other
            // value, even "", is shown.
            switch (item.getPostTitle()) {
                case "undefined":
                    titleView.setVisibility(View.GONE);
                    break;
                case "null":
                    titleView.setVisibility(View.GONE);
                    break;
                default:
                    mPostTitle.setText(item.getPostTitle());
                    break;
            }
            mPageNameView.setText(item.getPageName());
            mPostTitle.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mFlippingPager, "PhotoType");
                onFeedItemClickListener.onFeedPhotoClick(mFlippingPager, item,position);
            });

            // The header and the page name open the same page view, with the page image as the
            // transition view.
            pageHeader.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mPageImageView, "PhotoType");
                onFeedItemClickListener.onFeedPageHeaderPhotoClicked(mPageImageView, item,position);
            });
            titleClicked.setOnClickListener((View view) -> {
                ViewCompat.setTransitionName(mPageImageView, "PhotoType");
                onFeedItemClickListener.onFeedPageHeaderPhotoClicked(mPageImageView, item,position);
            });

            // Unlike the double tap, this checks only the host user and profile completion, not
            // the stored usrId.
            btnLike.setOnClickListener((View v) -> {

                 if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                }else if(aContext instanceof TagsActivity){

                    if(((TagsActivity) aContext).user != null){
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            updateLike(item,position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    }else{
                        onFeedItemClickListener.sendForLogin();
                    }
                }

            });
            
            
            //SHARE-WHATSAPP
            btnShareW.setOnClickListener((View v) -> {

                // Share taps within 1000 ms of the previous one are dropped. For example, a tap at
                // 10,000 ms followed by one at 10,600 ms is ignored, because 600 < 1000.
                // elapsedRealtime keeps counting when the wall clock is changed, so changing the
                // clock cannot open or close this window.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"whatsapp",position);
                        }

                    }
                }else{
                    // With an existing URL the post title is passed as it is, without the
                    // page-name fallback.
                    onSharesClick(item.getShareUrl(),"whatsapp",item.getPostTitle());
                }

                // Logged on both paths, whether the link was generated or already stored.
                whatsappShareEvent();

            });

            //SHARE-FACEBOOK
            btnShareF.setOnClickListener((View v) -> {


                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(item.getShareUrl() == null){
                    if(!item.getPostTitle().equals("null") && !item.getPostTitle().equals("undefined")
                            && !item.getPostTitle().equals("") && !item.getPostTitle().equals(" ")){
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPostTitle(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }else{
                            generateShareUrl(item.getPostTitle(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }

                    }else{
                        if(!item.getPostDescription().equals(" ") && !item.getPostDescription().equals("null")
                                && !item.getPostDescription().equals("undefined") && !item.getPostDescription().equals("") ){
                            generateShareUrl(item.getPageName(),item.getPostDescription(),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);

                        }else{
                            generateShareUrl(item.getPageName(),aContext.getString(R.string.post_meta_description),item.getPostImage().get(0).getImgLink(),shareLink,item,"facebook",position);
                        }
                    }
                }else{
                    onSharesClick(item.getShareUrl(),"facebook",item.getPostTitle());
                }
                facebookShareEvent();
            });



            btnComments.setOnClickListener((View v) -> {

                if (aContext instanceof MainActivity) {
                    if (((MainActivity) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){

                            // The comment event is logged only once the user and profile checks
                            // pass.
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                } else if (aContext instanceof PageProfileView) {
                    if (((PageProfileView) aContext).user != null) {
                        if(mPrefs.getBoolean("isProfileCompleted",false)){
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);

                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    } else {
                        onFeedItemClickListener.sendForLogin();
                    }
                }else if(aContext instanceof TagsActivity){

                    if(((TagsActivity) aContext).user != null){
                        if(mPrefs.getBoolean("isProfileCompleted",false)){
                            commentEvent();
                            onFeedItemClickListener.onCommentClick(v,item.getPostUuid(),item.getPostType(),item.getPageUuid(),position);
                        }else{
                            onFeedItemClickListener.checkProfileCompletion();
                        }
                    }else{
                        onFeedItemClickListener.sendForLogin();
                    }
                }

            });

        }

    }


}
