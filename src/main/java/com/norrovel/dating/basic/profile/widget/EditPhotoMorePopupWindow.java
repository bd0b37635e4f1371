/*
 * Shows a popup menu with five photo action views inflated from a layout. Each action view routes
 * to this class's onClick, which drops fast repeat taps and passes the tapped view to the listener
 * given by setItemListener. Taps on the content container or on the outer frame view dismiss the
 * popup. Callers pick which actions show with setPopupViewItemVisibility and
 * setEditCaptionVisible, and size the menu with the setContentWidth overloads. All view fields are
 * bound in init, so these setters work only after construction.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

public class EditPhotoMorePopupWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private LinearLayout mContentView;

    private View mDefaultPhoto;
    private View mPrivatePhoto;
    private View mPublicPhoto;
    private View mEditCaption;
    private View mDeletePhoto;
    /**
     * Null until setItemListener is called, and action taps do nothing while it is null.
     */
    private ItemClickLister mItemSelectListener;



    /**
     * Callers receive the tapped view and tell the actions apart by its id.
     */
    public interface ItemClickLister {
        void onClick(View view);
    }

    public EditPhotoMorePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        setAnimationStyle(R.style.EditPhotoDialogPopWinAnimStyleRight);
        init();
    }

    public void setEditCaptionVisible(int vis){
        mEditCaption.setVisibility(vis);
    }

    public void setItemListener(ItemClickLister mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    private void init(){

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_more, null);
        setContentView(view);
        // Measures with no constraints, so the content has its natural measured size before it is
        // shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The transparent background, together with focusable and outside-touchable, lets a tap
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        mContentView = (LinearLayout) view.findViewById(R.id.lnlEditPhotoContentView);
        // Action views have their own listeners and take their own taps, so only taps on the
        // container's free area reach this dismiss.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mDefaultPhoto = view.findViewById(R.id.tvDefaultPhoto);
        mPrivatePhoto = view.findViewById(R.id.tvMakePrivatePhoto);
        mPublicPhoto = view.findViewById(R.id.tvMakePublicPhoto);
        mEditCaption = view.findViewById(R.id.tvEditCaption);
        mDeletePhoto = view.findViewById(R.id.tvDeletePhoto);

        view.findViewById(R.id.fl_edit_pop_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mDefaultPhoto.setOnClickListener(this);
        mPrivatePhoto.setOnClickListener(this);
        mPublicPhoto.setOnClickListener(this);
        mEditCaption.setOnClickListener(this);
        mDeletePhoto.setOnClickListener(this);
    }

    /**
     * pri selects a case. For 0, the default view follows isDef, public is hidden, and private is
     * left as it was. For 1, default and private follow isDef and public is shown. For 2, they
     * follow isDef and public is hidden. Any other value changes nothing. For example, pri=1 with
     * isDef=false hides default and private and shows public.
     */
    public void setPopupViewItemVisibility(int pri,boolean isDef){
        if(pri==0){
            if(isDef){
                mDefaultPhoto.setVisibility(View.VISIBLE);
            }else{
                mDefaultPhoto.setVisibility(View.GONE);
            }

            mPublicPhoto.setVisibility(View.GONE);
        }else if(pri==1){
            if(isDef){
                mDefaultPhoto.setVisibility(View.VISIBLE);
                mPrivatePhoto.setVisibility(View.VISIBLE);
            }else{
                mDefaultPhoto.setVisibility(View.GONE);
                mPrivatePhoto.setVisibility(View.GONE);
            }

            mPublicPhoto.setVisibility(View.VISIBLE);
        }else if(pri==2){
            if(isDef){
                mDefaultPhoto.setVisibility(View.VISIBLE);
                mPrivatePhoto.setVisibility(View.VISIBLE);
            }else{
                mDefaultPhoto.setVisibility(View.GONE);
                mPrivatePhoto.setVisibility(View.GONE);
            }

            mPublicPhoto.setVisibility(View.GONE);
        }
    }

    public void setContentViewBackground(int drawableId){
        mContentView.setBackgroundResource(drawableId);
    }

    public void setContentWidth(int dpWidth) {
        // The value goes into LayoutParams unchanged, so it is used as pixels. The new params
        // replace the container's own, with height MATCH_PARENT.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(dpWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(layout);
    }

    public void setContentWidth(float percent) {
        // Each side's padding is screenWidth*(1-percent)/2. For example, 1080 px at 0.8 gives 108
        // px per side, which centres the items in 864 px. A percent above 1 gives negative
        // padding.
        int sreenWidth =(int) (ScreenUtils.getScreenWidth(App.getInstance())*(1-percent)/2);
        mContentView.setPadding(sreenWidth,0,sreenWidth,0);
    }

    @Override
    public void onClick(View view) {
        // A fast repeat tap returns before the listener is told.
        if (ViewUtils.isFastClick())
            return;
        if (mItemSelectListener != null) {
            mItemSelectListener.onClick(view);
        }
    }

    // On API 24 the popup height is set to the space below the anchor
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920 px display with the anchor's visible bottom at 400 gives 1520.
            // The height stays set for later shows.
            int buttomHeight = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(buttomHeight);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
    @Override
    public void showAsDropDown(View anchor) {
        // The no-offset overload repeats the same height rule, because it is overridden on its
        // own.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int buttomHeight = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(buttomHeight);
        }
        super.showAsDropDown(anchor);
    }
}
