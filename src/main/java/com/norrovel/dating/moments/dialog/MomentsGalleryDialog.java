/*
 * Shows a moment's pictures full screen in a swipeable pager, with a page counter, a caption for
 * each picture, and like, comment and report buttons. The constructor copies the pictures, owner
 * id, liked flag and activity id out of the bean before initView binds the views, because initView
 * reads those fields. Button taps go to the MomentsPictureListener. A like disables its button
 * until an ActivityLikeEvent arrives from the event bus, and the dialog is registered on that bus
 * only between show and onStop. Page changes update the counter and caption and are passed on to
 * the optional MomentPageChangeListener.
 */
package com.norrovel.dating.moments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.lib.adapter.GalleryFullScreenAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.event.ActivityLikeEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.MultipleTouchViewPager;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.interfaces.ClickBlockUserListener;
import com.norrovel.dating.moments.interfaces.MomentsPictureListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MomentsGalleryDialog extends Dialog {

    /**
     * The view fields are filled by MasonViewUtils.inject in initView by matching these id
     * strings, so they stay null until then.
     */
    @BindViewById(id = "mViewPager")
    MultipleTouchViewPager mViewPager;
    @BindViewById(id = "tvIndicator")
    TextView tvIndicator;
    @BindViewById(id = "tvDescription")
    TextView tvDescription;
    @BindViewById(id = "ivReport")
    ThemeImageView ivReport;
    @BindViewById(id = "btnComment")
    LinearLayout btnComment;
    @BindViewById(id = "lv_like")
    LinearLayout lv_like;
    /**
     * When true, a like tap goes to the block listener instead of liking, and the value is also
     * passed to reportPic; setBlock changes it for later taps.
     */
    private boolean mIsBlock;
    private ClickBlockUserListener mOnclickBlockUserListener;


    private int index;
    private String userId;
    /**
     * Local liked state; it flips only when a matching ActivityLikeEvent arrives, not when the
     * button is tapped.
     */
    private boolean isLiked;
    private String mActivityId;

    private List<PictureBean> pictureBeans;
    private GalleryFullScreenAdapter mAdapter;
    private MomentsPictureListener pictureListener;
    private MomentPageChangeListener momentPageChangeListener;

    public MomentsGalleryDialog(Context context, int index, ActivityItemBean bean, boolean mIsBlock,
                                MomentsPictureListener pictureListener, MomentPageChangeListener momentPageChangeListener) {
        super(context, R.style.fullscreen_dialog);
        this.index = index;
        this.userId = bean.getUsr_id();
        this.mIsBlock = mIsBlock;
        this.pictureListener = pictureListener;
        this.pictureBeans = bean.getNew_images();
        // Liked only when the raw value is exactly "1": "1" gives true, while "0", "null" or empty
        // give false.
        this.isLiked = !TextUtils.isEmpty(bean.getLiked()) && !"null".equals(bean.getLiked()) && "1".equals(bean.getLiked());
        mActivityId = bean.getActivity_id();
        this.momentPageChangeListener = momentPageChangeListener;

        // Runs last because it reads index, userId, isLiked and pictureBeans set above.
        initView(context);

    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_moments_gallery, null);
        setContentView(view);
        // Injection must follow setContentView so the annotated fields and the onItemClick handler
        // resolve against the inflated layout.
        MasonViewUtils.getInstance(context).inject(this, view);

        // Lets a long caption scroll inside its text view instead of being cut off.
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (isLiked) {
            lv_like.setSelected(true);
        } else {
            lv_like.setSelected(false);
        }

        // The report icon is hidden when the current user owns the moment.
        if (App.getUser_2().getUsr_id().equals(userId)) {
            ivReport.setVisibility(View.GONE);
        } else {
            ivReport.setVisibility(View.VISIBLE);
        }


        mAdapter = getAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(0);
        // The initial page is set before the listener is attached below, so onPageSelected does
        // not fire for it; the counter and caption for index are filled in by hand further down.
        mViewPager.setCurrentItem(index);
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 2 of 5 pictures shows "3/5".
                tvIndicator.setText((position + 1) + "/" + pictureBeans.size());
                if (!TextUtils.isEmpty(pictureBeans.get(position).getDesc())) {
                    tvDescription.setText(pictureBeans.get(position).getDesc());
                    tvDescription.setVisibility(View.VISIBLE);
                } else {
                    tvDescription.setText("");
                    tvDescription.setVisibility(View.GONE);
                }

                if (momentPageChangeListener != null) {
                    momentPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With a single picture the counter is hidden, and since no page change can happen it
        // stays hidden.
        if (pictureBeans.size() > 1) {
            tvIndicator.setText((index + 1) + "/" + pictureBeans.size());
            tvIndicator.setVisibility(View.VISIBLE);
        } else {
            tvIndicator.setVisibility(View.GONE);
        }

        if (tvDescription != null) {
            // Precondition: index must be a valid position in pictureBeans, or get throws.
            if (!TextUtils.isEmpty(pictureBeans.get(index).getDesc())) {
                tvDescription.setText(pictureBeans.get(index).getDesc());
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setText("");
                tvDescription.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void show() {
        super.show();
        // Registered after the dialog is shown, so like events that arrive before that are not
        // received.
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventUtils.unregisterEventBus(this);
    }

    private GalleryFullScreenAdapter getAdapter() {
        // The adapter gets a callback that closes this dialog.
        return new GalleryFullScreenAdapter(getOwnerActivity(), pictureBeans, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @OnClickEvent(ids = {"ivReport", "lv_like", "btnComment", "iv_dismiss_gallery"})
    public void onItemClick(View view) {
        int id = view.getId();
        // Without a picture listener every button is ignored, including the close button.
        if (pictureListener == null) return;
        if (id == R.id.ivReport) {
            pictureListener.reportPic(mIsBlock);

        } else if (id == R.id.lv_like) {
            if (!mIsBlock) {
                // Shows the toggled state at once and disables the button until setLikeColor
                // re-enables it and sets the final state.
                lv_like.setSelected(!isLiked);
                lv_like.setEnabled(false);
                pictureListener.likePic();

            } else {
                if (mOnclickBlockUserListener != null) {
                    mOnclickBlockUserListener.onClickBlockUser();
                }
            }

        } else if (id == R.id.btnComment) {
            // The comment button is locked and the dialog closed once the listener has been told.
            btnComment.setSelected(true);
            btnComment.setEnabled(false);
            pictureListener.commentPic();
            dismiss();
        } else if (id == R.id.iv_dismiss_gallery) {
            dismiss();
        }
    }

    /**
     * Any event re-enables the like button. An event for another activity then returns without
     * changing the selection, and a matching one flips isLiked. An event with no likeBean only
     * resyncs the selection to isLiked, which undoes the optimistic toggle: isLiked false, tap
     * shows selected, null likeBean sets it back to unselected.
     */
    @Subscribe
    public void setLikeColor(ActivityLikeEvent event) {
        if (event == null) return;
        lv_like.setEnabled(true);
        if (event.likeBean != null) {
            if (!event.likeBean.getActivity_id().equals(mActivityId)) {
                return;
            }
            isLiked = !isLiked;
        }

        lv_like.setSelected(isLiked);
    }

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    public MomentsGalleryDialog setOnclickBlockUserListener(ClickBlockUserListener listener) {
        this.mOnclickBlockUserListener = listener;
        return this;
    }

    public void setBlock(boolean isBlock) {
        this.mIsBlock = isBlock;
    }


    /**
     * Gets each newly selected pager position after the counter and caption are updated.
     */
    public interface MomentPageChangeListener {
        void onPageSelected(int position);
    }
}
