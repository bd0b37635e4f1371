/*
 * Shows a full-width dialog at the bottom of the screen, with a transparent window background,
 * that pages through three photo-upload tips while a row of dots tracks the pager. The constructor
 * sets up the window, then initUI inflates the layout, fills the annotated view fields and links
 * the dot indicator to the ViewPager through an IndicatorViewPager adapter. The adapter builds
 * each dot and each tip page, and tapping the upload button cancels the dialog.
 */
package com.norrovel.dating.imagepicker.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ContentTopSpringBar;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class UploadPhotoTipDialog extends AppCompatDialog {

    private Context mContext;
    @BindViewById
    private ViewPager vp_content;
    @BindViewById
    private FixedIndicatorView fiv_dot;
    @BindViewById
    private TextView tv_upload_photo;
    private int selectColor, unSelectColor;

    public UploadPhotoTipDialog() {
        // Uses the activity that App reports as current as the dialog's context.
        this(App.getInstance().currentActivity());
    }

    public UploadPhotoTipDialog(Context context) {
        super(context, R.style.UoloadPhotoDialogStyle);
        Window window = getWindow();
        // The window may be null, and then the theme defaults stay. A zero-alpha ColorDrawable
        // clears the frame so only the layout's own background shows, and zero decor padding with
        // MATCH_PARENT width lets the content span the screen edge to edge.
        if (window != null) {
            Drawable drawable = new ColorDrawable();
            drawable.setAlpha(0);
            window.setBackgroundDrawable(drawable);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        mContext = context;
        // initUI must run before the next line because it is what fills tv_upload_photo; calling
        // setAllCaps earlier would hit a null field.
        initUI();
        tv_upload_photo.setAllCaps(true);
    }


    private void initUI() {

        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View contentView = layoutInflater.inflate(R.layout.dialog_upload_photo_tip, null);
        // Fills this dialog's @BindViewById fields from the inflated view, so vp_content, fiv_dot
        // and tv_upload_photo are set before the code below uses them.
        MasonViewUtils.getInstance(mContext).inject(this, contentView);
        setContentView(contentView);

        selectColor = ViewUtils.getColor(R.color.color_indicator);
        unSelectColor = ViewUtils.getColor(R.color.color_indicator_normal);
        // The current item's dot takes the selected tint only when the pager is settled (offset 0
        // or 1). During a swipe, for example offset 0.4 from page 0, that dot and every other dot
        // take the unselected tint, so the spring bar is the only highlight.
        fiv_dot.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                int currentItem = fiv_dot.getCurrentItem();
                Drawable background = view.getBackground();
                if (background != null) {
                    if (currentItem == position) {
                        if (positionOffset > 0 && positionOffset < 1)
                            background.setTint(unSelectColor);
                        else
                            background.setTint(selectColor);
                    } else {
                        background.setTint(unSelectColor);
                    }
                }
            }
        });
        fiv_dot.setScrollBar(new ContentTopSpringBar(mContext, selectColor, 1, 0.7f));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(fiv_dot, vp_content);
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorViewPagerAdapter() {

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Reuses a recycled dot view when one is passed in, but still resets its 7dp
                // square size, 5dp side margins and background on every call.
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                int playBtnWidth = ScreenUtils.dpToPx(7);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(playBtnWidth, playBtnWidth);
                int margin = ScreenUtils.dpToPx(5);
                layoutParams.setMargins(margin, 0, margin, 0);
                convertView.setLayoutParams(layoutParams);
                convertView.setBackground(ViewUtils.getDrawable(R.drawable.white_point));
                return convertView;
            }

            @Override
            public View getViewForPage(int position, View convertView, ViewGroup container) {
                // Inflates a fresh page on every call and binds tv_title and tv_content on this
                // adapter, so those two fields refer only to the page being built in this call.
                // Positions 0 to 2 each pick one title and description pair.
                View view = layoutInflater.inflate(R.layout.item_upload_photo_tip, container, false);
                MasonViewUtils.getInstance(mContext).inject(this, view);
                switch (position) {
                    case 0:
                        tv_title.setText(R.string.tip_show_face);
                        tv_content.setText(R.string.tip_show_face_des);
                        break;
                    case 1:
                        tv_title.setText(R.string.tip_use_photo);
                        tv_content.setText(R.string.tip_use_photo_des);
                        break;
                    case 2:
                        tv_title.setText(R.string.tip_use_appropriate);
                        tv_content.setText(R.string.tip_use_appropriate_des);
                        break;

                }
                return view;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @BindViewById
            private TextView tv_title, tv_content;
        });
    }

    @OnClickEvent(ids = {"tv_upload_photo"})
    public void onCLickEvent(View view) {
        // Drops rapid repeated taps. Calling cancel() rather than dismiss() also fires any cancel
        // listener set on the dialog.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_upload_photo) {
            cancel();
        }
    }

}
