/*
 * Pages a prebuilt list of picture views for one moment and, on a picture tap, opens a full-screen
 * gallery dialog at the tapped index. Pages are the views themselves, added to and removed from
 * the container as the pager asks. The adapter keeps the last dialog it opened so a later
 * block-state change can be pushed to it as well.
 */
package com.norrovel.dating.moments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.dialog.MomentsGalleryDialog;
import com.norrovel.dating.moments.interfaces.ClickBlockUserListener;
import com.norrovel.dating.moments.interfaces.MomentsPictureListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MomentsPicturePagerAdapter extends PagerAdapter {

    private List<View> viewList;
    private MomentsPictureListener pictrueListener;
    private Context context;
    private ActivityItemBean mActivityItemBean;
    private boolean isBlock;
    private ClickBlockUserListener mOnclickBlockUserListener;
    private MomentsGalleryDialog galleryDialogFragment;
    private MomentsGalleryDialog.MomentPageChangeListener momentPageChangeListener;

    /**
     * Package-private, so only classes in this package can build it; the caller owns the view
     * list, which must not be null once the pager instantiates pages.
     */
    MomentsPicturePagerAdapter(Context context, MomentsGalleryDialog.MomentPageChangeListener momentPageChangeListener, List<View> viewList, ActivityItemBean mActivityItemBean, boolean isBlock, ClickBlockUserListener mOnclickBlockUserListener) {
        super();
        this.viewList = viewList;
        this.context = context;
        this.mActivityItemBean = mActivityItemBean;
        this.isBlock = isBlock;
        this.mOnclickBlockUserListener = mOnclickBlockUserListener;
        this.momentPageChangeListener = momentPageChangeListener;
    }

    void setPictrueListener(MomentsPictureListener listener) {
        this.pictrueListener = listener;
    }

    @Override
    public int getCount() {

        // Null or empty lists both report zero pages.
        return viewList != null && viewList.size() > 0 ? viewList.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity check works because instantiateItem returns the page view itself as its key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = viewList.get(position);
        // The view is reused from the list, so it must not already be attached to another parent
        // when added here.
        container.addView(view);
        SimpleDraweeView pictureView = view.findViewById(R.id.ivPicture);
        if (pictureView != null) {
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the page index so the gallery opens on the picture that was tapped.
                    pictureItemClick(position);
                }
            });
        }


        return view;

    }

    private void pictureItemClick(int position) {
        // With no picture listener set, taps do nothing; setPictrueListener must be called before
        // taps open the gallery.
        if (pictrueListener == null) {
            return;
        }

        // The gallery opens only when the moment has at least one new image, and the analytics
        // event is logged only when it does.
        if (mActivityItemBean.getNew_images() != null && mActivityItemBean.getNew_images().size() > 0) {
            galleryDialogFragment = new MomentsGalleryDialog(context, position, mActivityItemBean, isBlock, pictrueListener, momentPageChangeListener);
            galleryDialogFragment.setOnclickBlockUserListener(mOnclickBlockUserListener);
            galleryDialogFragment.show();
            AnalyticsHelper.logEvent("Blogs_Moments_Content_Photo");
        }
    }

    void setBlock(boolean block) {
        isBlock = block;
        // Updates the open or last-opened gallery too, so its view of the block state matches the
        // adapter's.
        if (galleryDialogFragment != null) {
            galleryDialogFragment.setBlock(block);
        }
    }


}
