/* Stand-in for the FlycoBanner library (com.flyco.banner), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of item views made by the subclass from the source list; it turns to the next page
 * every few seconds while scrolling is started and auto-scroll is on (and there is more than one page).
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private static final long PERIOD_MS = 5000;

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrollEnable = true;
    private boolean scrolling;
    private OnItemClickL onItemClickL;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) return;
            if (mDatas.size() > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mDatas.size());
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View item = onCreateItemView(position);
                item.setOnClickListener(v -> {
                    if (onItemClickL != null) onItemClickL.onItemClick(position);
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return (T) this;
    }

    /**
     * The animation class is ignored in this stub, so the selected indicator dot never animates;
     * in FlycoBanner this class sets the animation played on the selected indicator dot.
     */
    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return (T) this;
    }

    public void startScroll() {
        pauseScroll();
        if (!autoScrollEnable) return;
        scrolling = true;
        handler.postDelayed(next, PERIOD_MS);
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public void goOnScroll() {
        startScroll();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseScroll();
    }
}
