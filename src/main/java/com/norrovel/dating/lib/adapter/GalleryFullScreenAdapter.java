/*
 * PagerAdapter that shows a list of pictures full screen as zoomable images loaded through Fresco.
 * destroyItem detaches pages that go off screen and pools them, and instantiateItem reuses the
 * most recently pooled view before inflating a new one. An entry whose path contains "dele" is
 * shown as a deletion notice instead of an image. A single tap on the image runs the Runnable
 * given to the constructor.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.manager.FrescoCacheKeyFactory;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.view.frescoView.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GalleryFullScreenAdapter extends PagerAdapter {
    private List<PictureBean> mPictureBeanList;
    private List<View> views;
    Context mContext;
    private Runnable runnable;

    public GalleryFullScreenAdapter(Context context, List<PictureBean> pictureBeanList, Runnable lts) {
        // Pool of detached page views; 3 is only the starting capacity.
        views = new ArrayList<View>(3);
        mContext = context;
        mPictureBeanList = pictureBeanList;
        runnable = lts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPictureBeanList != null ? mPictureBeanList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view;
        int size = views.size();
        // reuse a recycled page view when available
        if (size > 0) {
            view = views.get(size - 1);
            views.remove(size - 1);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gallery, container, false);
        }
        View tips = view.findViewById(R.id.delete_tips);
        ZoomableDraweeView iv = (ZoomableDraweeView) view.findViewById(R.id.photo);

        String path = mPictureBeanList.get(position).getPicture();
        String photoPath = "";
        boolean delete = path.contains("dele");
        if (!delete) {
            photoPath = path.replace(" ", "");
        }
        Uri uri = Uri.parse(photoPath);
        if (photoPath.startsWith("content://")) {
            photoPath = FileUtil.getFilePath(mContext, uri);
        }
        uri = Uri.parse(photoPath.startsWith("http") ? photoPath : "file://" + photoPath);
        if (delete) {
            tips.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri.toString())).build();
        // A low-resolution request keyed by FrescoCacheKeyFactory is shown while the full image
        // loads. Passing the old controller lets a recycled view reuse it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(FrescoCacheKeyFactory.getInstance().getSmallCacheUrl(request.getSourceUri().toString())))
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(iv.getController()).build();
        iv.setController(controller);
        view.setTag(path);
        iv.setTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                runnable.run();
                return false;
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        views.add(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so changed entries are drawn again.
        return POSITION_NONE;
    }

    /**
     * Returns 0 for a deleted entry and 1 otherwise, using the same "dele" test as
     * instantiateItem.
     */
    public int getType(int position) {
        String path = mPictureBeanList.get(position).getPicture();
        return path.contains("dele") ? 0 : 1;
    }
}
