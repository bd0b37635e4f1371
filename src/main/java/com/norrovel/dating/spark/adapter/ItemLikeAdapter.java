/*
 * Binds a list of UserProfileItemBean entries into a RecyclerView. Any entry whose usr_id equals
 * BOOST_USER_ID becomes a boost card, and every other entry becomes a profile tile.
 * getItemViewType drives onCreateViewHolder, which picks the layout and holder class. It also
 * drives onBindViewHolder, which sends boost rows to bindBoostHolder and fills profile tiles from
 * the bean. In SHOW_MASK mode, users who are not golden see each avatar blurred under a mask
 * through showPic. When the list is attached to a GridLayoutManager, a span lookup widens chosen
 * rows to the full span count.
 */
package com.norrovel.dating.spark.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.MatchListBoostHaveSeeEvent;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.spark.R;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemLikeAdapter extends BaseAdapter {

    /**
     * Values for createPage; they choose which analytics event the boost card's next button logs.
     */
    public static final String PAGE_MATCHES="PAGE_MATCHES";
    public static final String PAGE_MY_LIKES="PAGE_MY_LIKES";
    /**
     * The usr_id value that marks a list entry as the boost card rather than a real profile;
     * getItemViewType compares against it.
     */
    public static final String BOOST_USER_ID="-1";

    public static final int POSITION_BOOST=2;

    /**
     * Values for cType: SHOW_MASK blurs and masks avatars for users who are not golden, and
     * SHOW_NORMAL shows them plainly.
     */
    public static final int SHOW_NORMAL=1;
    public static final int SHOW_MASK=2;

    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder, onBindViewHolder
     * and the span lookup.
     */
    private final int TYPE_NORMAL=1;
    private final int TYPE_BOOST=2;

    private int cType=SHOW_NORMAL;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays empty until setCreatePage is called; while it is empty, the next button posts its
     * event without logging analytics.
     */
    private String createPage="";

    private RequestOptions mOptions, mVagueOptions;

    /**
     * The list reference is stored as mDataList rather than copied, so later changes to it show on
     * the next count or bind. Only SHOW_MASK is ever tested, so any cType other than SHOW_MASK
     * behaves like SHOW_NORMAL.
     */
    public ItemLikeAdapter(Context context, List<UserProfileItemBean> lData, int cType) {
        mDataList = lData;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.cType=cType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout and holder class both follow the view type: the boost layout is paired with a
        // BoostHolder and every other type with an ItemViewHolder.
        int itemLayoutID=R.layout.item_spark_like;
        if (viewType==TYPE_BOOST){
            itemLayoutID=R.layout.item_spark_boost;
        }
        View itemView = mLayoutInflater.inflate(itemLayoutID, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(itemView);
        if (viewType==TYPE_BOOST){
            viewHolder=new BoostHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int type=getItemViewType(position);

        // Boost rows return early because a BoostHolder has none of the profile views used below.
        if (type==TYPE_BOOST){
            bindBoostHolder((BoostHolder)holder, position);
            return;
        }

        if (!(holder instanceof ItemViewHolder)){
            return;
        }

        ItemViewHolder viewHolder=(ItemViewHolder)holder;

        UserProfileItemBean bean=null;
        // An empty list or a position past its end leaves bean null, so the bind does nothing
        // instead of throwing.
        if (CollectionUtils.isNotEmpty(mDataList) && position<mDataList.size()){
            bean=mDataList.get(position);
        }
        if (bean==null)return;

        // head_pic: blurred behind a mask for non-golden users in mask mode
        if (App.getUser_2().isGolden() || cType!=SHOW_MASK) {
            PhotoLoader.setUserAvatar(viewHolder.sdvAvatar, bean.getGender(), bean.getPicture(), 500, false, false, bean.getProfileHidden());
            viewHolder.mask_view.setVisibility(View.GONE);
        } else {
            // The mask is made visible first, then showPic requests a blurred 300x300 copy of the
            // picture.
            viewHolder.mask_view.setVisibility(View.VISIBLE);
            showPic(viewHolder.sdvAvatar, bean.getGender(), bean.getPicture(), true);
        }

        // username
        viewHolder.tvUserName.setText(bean.getUsername());

        // age, gender and address
        if (bean.getProfileHidden()) {
            viewHolder.tvHidden.setVisibility(View.VISIBLE);
            viewHolder.lnlAgeAndRegion.setVisibility(View.GONE);
        } else {
            viewHolder.lnlAgeAndRegion.setVisibility(View.VISIBLE);
            viewHolder.tvHidden.setVisibility(View.GONE);

            // The address gets its leading " · " only when it is non-empty, so tvAddress never
            // shows a bare separator. For example, age "25" with gender text "Male" reads "25 ·
            // Male", and empty gender text leaves just "25".
            String address = StringUtils.getAddressString(bean.getCountry(), bean.getState(), bean.getCity());
            viewHolder.tvAddress.setText(TextUtils.isEmpty(address) ? "" : " · " + address);
            String age = bean.getAge();
            String gender = MustacheManager.getInstance().getGender().getData(bean.getGender(), "");
            if (!TextUtils.isEmpty(gender)) age += " · " + gender;
            viewHolder.tvAge.setText(age);
        }
    }

    /**
     * Each bind replaces the next button's listener. A click logs the analytics event for
     * createPage when it matches one of the two PAGE_ constants. The click then posts
     * MatchListBoostHaveSeeEvent on the default EventBus whatever createPage holds.
     */
    private void bindBoostHolder(BoostHolder holder, final int position){
        holder.bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(createPage)){
                    switch (createPage){
                        case ItemLikeAdapter.PAGE_MY_LIKES :
                            AnalyticsHelper.logEvent("Discover_Spark_My_likes_Next time");
                            break;
                        case ItemLikeAdapter.PAGE_MATCHES :
                            AnalyticsHelper.logEvent("Discover_Spark_Mutual_matches_Next time");
                            break;
                    }
                }
                EventBus.getDefault().post(new MatchListBoostHaveSeeEvent());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the lookup. Adapter positions 0 and getItemCount()+1 take
        // the full span. Any other position takes the full span when the data entry one before it
        // is a boost entry, and otherwise takes one cell. For example, with 3 spans and the boost
        // entry at data index 2, position 3 spans all 3 columns while position 2 takes one.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == getItemCount() + 1) {
                        return gridManager.getSpanCount();
                    } else {
                        if (getItemViewType(position-1) == TYPE_BOOST) {
                            return gridManager.getSpanCount();
                        }
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list before size() is reached.
        if (CollectionUtils.isEmpty(mDataList)) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end of the list are reported as normal instead of being read.
        int type=TYPE_NORMAL;
        if (mDataList.size()>position && mDataList.get(position).getUsr_id().equals(BOOST_USER_ID)) {
            type=TYPE_BOOST;
        }
        return type;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindViewById
        View mask_view;
        @BindViewById
        TextView tvUserName, tvAge, tvAddress;
        @BindViewById
        SimpleDraweeView sdvAvatar;
        @BindViewById
        View lnlAgeAndRegion;
        @BindViewById
        TextView tvHidden;
        @BindViewById
        View itemView;

        ItemViewHolder(View view) {
            super(view);

            MasonViewUtils.getInstance(mContext).inject(this, view);
        }
    }

    /**
     * Holder for the boost card; after injection, the title and both buttons are forced to all
     * caps.
     */
    private class BoostHolder extends RecyclerView.ViewHolder{

        @BindViewById
        TextView tv_title;
        @BindViewById
        Button bt_next;
        @BindViewById
        Button bt_buy;

        BoostHolder(View itemView) {
            super(itemView);

            MasonViewUtils.getInstance(mContext).inject(this, itemView);
            tv_title.setAllCaps(true);
            bt_next.setAllCaps(true);
            bt_buy.setAllCaps(true);
        }
    }

    /**
     * Analytics is logged only for PAGE_MATCHES or PAGE_MY_LIKES; any other value still lets the
     * next button post its event.
     */
    public void setCreatePage(String createPage){
        this.createPage=createPage;
    }

    /**
     * Loads a 300-pixel-resized image into mImg with Fresco, preferring the bean's picture and
     * then its icon; with neither, mPictureUri stays null. Every branch gives the hierarchy a
     * silver background and center-crop scaling. With blurring, a valid URL gets the gender
     * placeholder, while an invalid or missing one gets like_default_pictrue. Both blurred cases
     * request through an IterativeBoxBlurPostProcessor with radius 30. Without blurring, the
     * gender placeholder and a plain request are used.
     */
    private void showPic(SimpleDraweeView mImg, String gender, PictureBean bean, boolean needIterativeBoxBlurPostprocessor) {
        ImageRequest request;
        String mPictureUri = null;
        if (bean != null && !TextUtils.isEmpty(bean.getPicture())) {
            mPictureUri = bean.getPicture();
        } else if (bean != null && !TextUtils.isEmpty(bean.getIcon())) {
            mPictureUri = bean.getIcon();
        }
        ColorDrawable colorDrawable = new ColorDrawable(ViewUtils.getColor(com.norrovel.dating.lib.R.color.silver));
        GenericDraweeHierarchy hierarchy = mImg.getHierarchy();
        hierarchy.setBackgroundImage(colorDrawable);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        if (needIterativeBoxBlurPostprocessor) {
            ImageRequestBuilder requestBuilder;
            if (URLUtil.isValidUrl(mPictureUri)) {
                hierarchy.setPlaceholderImage(PhotoLoader.getPlaceHolderAvatar(gender, 300), ScalingUtils.ScaleType.CENTER_CROP);
                requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(mPictureUri, 300))).setResizeOptions(new ResizeOptions(300, 300));
            } else {
                hierarchy.setPlaceholderImage(R.drawable.like_default_pictrue, ScalingUtils.ScaleType.CENTER_CROP);
                requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(mPictureUri, 300))).setResizeOptions(new ResizeOptions(300, 300));
            }
            request = requestBuilder.setPostprocessor(
                    new IterativeBoxBlurPostProcessor(30)).build();
        } else {
            hierarchy.setPlaceholderImage(PhotoLoader.getPlaceHolderAvatar(gender, 300), ScalingUtils.ScaleType.CENTER_CROP);
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PhotoLoader.getUrl(mPictureUri, 300))).setResizeOptions(new ResizeOptions(300, 300)).build();
        }

        // Passing the old controller lets Fresco reuse it when the view is rebound, and
        // tap-to-retry lets the user retry a failed load by tapping.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(mImg.getController())
                .build();
        mImg.setController(controller);
    }

}
