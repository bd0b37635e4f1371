/*
 * Shows one blog picture full screen with report, like, comment and close controls, and forwards
 * each tap to a listener the caller sets. Each constructor stores the blog id and whether the
 * viewer has already liked it, then builds the view. The like state lives in isLiked and changes
 * only when a BlogLikeEvent for the same blog arrives on the event bus. The dialog subscribes in
 * show and unsubscribes in onStop.
 */
package com.norrovel.dating.blog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.interfaces.BlogsPictureListener;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogTopicBean;
import com.norrovel.dating.lib.adapter.GalleryFullScreenAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.MultipleTouchViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BlogGalleryDialog extends Dialog {
    @BindViewById(id = "flContentView")
    FrameLayout flContentView;
    @BindViewById(id = "mViewPager")
    MultipleTouchViewPager mViewPager;
    @BindViewById(id = "ivReport")
    View ivReport;
    @BindViewById(id = "lv_like")
    LinearLayout lv_like;
    @BindViewById(id = "btnComment")
    LinearLayout btnComment;
    private BlogsPictureListener pictureListener;
    private String userId;
    private String mBlogId;
    private List<PictureBean> pictureBeanList;
    private GalleryFullScreenAdapter mAdapter;
    private boolean isLiked;
    public BlogGalleryDialog(Context context, PictureBean picture, String userId, BlogBean blogBean) {
        super(context, R.style.fullscreen_dialog);
        this.userId = userId;
        this.mBlogId = blogBean.getBlog_id();
        this.pictureBeanList = new ArrayList<PictureBean>();
        pictureBeanList.add(picture);
        // Concatenating with "" turns a null vote into the text "null", so only a vote that prints
        // as "1" counts as liked.
        isLiked = !TextUtils.isEmpty(blogBean.getVoted() + "") && "1".equals(blogBean.getVoted() + "");
        initView(context);
    }

    public BlogGalleryDialog(Context context, PictureBean picture, String userId, BlogTopicBean blogBean) {
        super(context, R.style.fullscreen_dialog);
        this.userId = userId;
        this.mBlogId = blogBean.getBlog_id();
        this.pictureBeanList = new ArrayList<PictureBean>();
        pictureBeanList.add(picture);
        isLiked = !TextUtils.isEmpty(blogBean.getVoted() + "") && "1".equals(blogBean.getVoted() + "");
        initView(context);
    }

    @Override
    public void show() {
        super.show();
        // Subscribes setLikeColor while the dialog is visible, and onStop removes it, so each show
        // is paired with one stop.
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventUtils.unregisterEventBus(this);
    }

    public void setPictureListener(BlogsPictureListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blog_gallery, null);
        setContentView(view);
        // Fills the @BindViewById fields from the inflated view and links the @OnClickEvent ids to
        // onItemClick. The fields are null until this runs, so every line below depends on it.
        MasonViewUtils.getInstance(context).inject(this, view);
        // Hides reporting when the blog belongs to the signed-in user. userId must not be null or
        // this call throws.
        if (userId.equals(App.getUser_2().getUsr_id())) {
            ivReport.setVisibility(View.GONE);
        }
        lv_like.setSelected(isLiked);
        mAdapter = getAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(0);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private GalleryFullScreenAdapter getAdapter() {
        // The adapter gets the single-picture list from the constructor and a callback that closes
        // the dialog.
        return new GalleryFullScreenAdapter(getContext(), pictureBeanList, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @OnClickEvent(ids = {"ivReport", "lv_like", "btnComment", "iv_dismiss_gallery"})
    public void onItemClick(View view) {
        int id = view.getId();
        // With no listener set, every control does nothing, including the close button.
        if (null == pictureListener) {
            return;
        }
        if (id == R.id.ivReport) {
            pictureListener.reportPic();
        } else if (id == R.id.lv_like) {
            // Shows the toggled state at once and disables the button until setLikeColor
            // re-enables it. isLiked itself stays unchanged here.
            lv_like.setSelected(!isLiked);
            lv_like.setEnabled(false);
            pictureListener.likePic();
        } else if (id == R.id.btnComment) {
            btnComment.setSelected(true);
            btnComment.setEnabled(false);
            pictureListener.commentPic();
            dismiss();
        } else if (id == R.id.iv_dismiss_gallery) {
            dismiss();
        }
    }

    @Subscribe
    public void setLikeColor(BlogLikeEvent event) {
        if (event == null) {
            return;
        }
        // Re-enables the button for any event, even one for another blog.
        lv_like.setEnabled(true);
        // Example: isLiked is false and an event for mBlogId arrives, so isLiked becomes true and
        // the button shows selected. An event with no likeBean redraws the stored state, which
        // undoes the early toggle. An event for another blog returns before redrawing.
        if (event.likeBean != null) {
            if (!event.likeBean.getBlog_id().equals(mBlogId)) {
                return;
            }
            isLiked = !isLiked;
        }
        lv_like.setSelected(isLiked);
    }
}
