/*
 * A ScrollView that clips itself to a rounded rectangle and slides a thumb view along a track view
 * in step with its scroll position. The corner radius is read from XML attributes during
 * construction. bindScrollBar supplies the track and takes its first child as the thumb. Once both
 * are set, each onScrollChanged moves the thumb and then passes the same four values on to the
 * optional listener.
 */
package com.norrovel.dating.basic.profile.stickscrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ScrollView;

import com.norrovel.dating.basic.R;

public class RoundScrollview extends ScrollView {
    ScrollChangeListener scrollChangeListener;

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private View trackView;
    private View thumbView;
    private Context mContext;
    private TypedArray typedArray;

    public RoundScrollview(Context context) {
        this(context, null);
    }

    public RoundScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The styled attributes are read only inside initView, which must run before the recycle
        // below; typedArray cannot be used after construction.
        typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RoundScrollview);
        initView();
        typedArray.recycle();
    }

    //绑定跟随算则滚动的 View
    public void bindScrollBar(ViewGroup rootView) {
        // Passing null clears the track, and that alone stops thumb movement, because
        // onScrollChanged checks both views while the old thumb reference is kept.
        this.trackView = rootView;
        if (rootView != null) {
            thumbView = rootView.getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (trackView != null && thumbView != null) {
            int R = computeVerticalScrollRange();
            // T is the scrolled fraction of the total travel and L is the room left for the thumb.
            // With range 2000, extent 500 and offset 750, T is 0.5, so a 300 px track with a 60 px
            // thumb gives translationY 120.
            float T = (float) (computeVerticalScrollOffset() * 1.0 / (R - computeVerticalScrollExtent()));
            float L = trackView.getHeight() - thumbView.getHeight();
            thumbView.setTranslationY(T * L);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    private void initView() {
        float radius = typedArray.getDimension(R.styleable.RoundScrollview_roundscrollview_radius, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            this.setClipToOutline(true);
        }
    }
}
