/*
 * Shows imported photos as swipeable, zoomable pages in a ViewPager, with one page per list entry.
 * instantiateItem inflates a page and points a Fresco controller at the entry's URL. It tags the
 * page with that URL, wires a single tap to the shared Runnable and, when a profile is given,
 * wires a report icon to the report flow. The page view itself serves as the key object, so
 * destroyItem and isViewFromObject work on that same view. Returning POSITION_NONE makes every
 * page rebuild on notifyDataSetChanged.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.frescoView.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class InsGalleryAdapter extends PagerAdapter {
    Context context;
    private final UserProfileBean userProfileBean;
    /**
     * May be null; getCount then reports zero pages, so the pager never asks instantiateItem for
     * one.
     */
    private List<ImportPhotoBean> insPhotoUrls;
    private final Runnable runnable;


    public InsGalleryAdapter(Context context, List<ImportPhotoBean> datas, Runnable runnable, UserProfileBean userProfileBean) {
        this.context = context;
        this.runnable = runnable;
        this.insPhotoUrls = datas;
        this.userProfileBean = userProfileBean;
    }

    @Override
    public int getCount() {
        return insPhotoUrls != null ? insPhotoUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The object is the page view that instantiateItem returned, so removing it detaches
        // exactly that page.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent so it stays detached until addView below; the pager then owns
        // adding and removing it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ins_gallery, null);
        ZoomableDraweeView photoView = (ZoomableDraweeView) view.findViewById(R.id.insItemGallery);
        ImageView insReport = (ImageView) view.findViewById(R.id.ivReport);
        if (insPhotoUrls != null) {
            String url = insPhotoUrls.get(position).getUrl();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

            // The view's current controller is passed so Fresco can reuse it, and tap-to-retry
            // lets a failed load restart when the image is tapped.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setTapToRetryEnabled(true)
                    .setOldController(photoView.getController())
                    .build();
            photoView.setController(controller);

            // The URL tag lets code holding only the page view find which photo it shows.
            view.setTag(url);

            if (runnable != null) {
                photoView.setTapListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        runnable.run();
                        // Returning false, like the default listener, leaves the tap unclaimed.
                        return false;
                    }
                });
            }

            // The report icon is made visible only when the layout has it and a profile was
            // supplied.
            if (insReport != null && userProfileBean != null) {
                insReport.setVisibility(View.VISIBLE);
                insReport.setOnClickListener(v -> {
                    ReportUtil.openReport("profile", userProfileBean, context, userProfileBean.getAccount().getUsr_id(), null, new OnReportListener() {
                        @Override
                        public void onReportSuccess() {
                            // After a successful report a one-button confirmation dialog is shown;
                            // its OK handler does nothing further.
                            new CustomAlertDialog(context).builder()
                                    .setTitle(ViewUtils.getString(R.string.Reported_common_words))
                                    .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }
                    }, false);

                });
            }

            container.addView(view);
        }
        return view;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and re-creates
        // the visible pages from the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
