/*
 * Shows a full-screen, swipeable gallery of imported photos that opens at a given position and
 * shows a position indicator. Both constructors replace a list that CollectionUtils reports as
 * empty with an empty list. They store the start index and then build the view. initView injects
 * the annotated views and gives the adapter a callback that dismisses the dialog. It then keeps
 * index and the indicator in step with the selected page, logging an analytics event on each
 * selection.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.InsGalleryAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.Collections;
import java.util.List;

public class InsGalleryDialog extends Dialog {

    private List<ImportPhotoBean> insPhotoUrls;
    private InsGalleryAdapter insGalleryAdapter;
    /**
     * Zero-based position of the page being shown; the indicator displays it plus one.
     */
    private int index;

    @BindViewById
    private ViewPager insViewPager;
    @BindViewById
    private TextView tv_indicator;
    private UserProfileBean userProfileBean;

    public InsGalleryDialog(Context context, List<ImportPhotoBean> insPhotoUrls, int index) {
        super(context, R.style.fullscreen_dialog);
        this.insPhotoUrls = insPhotoUrls;
        if (CollectionUtils.isEmpty(insPhotoUrls)) {
            this.insPhotoUrls = Collections.emptyList();
        }
        this.index = index;
        // Runs after the fields are set because the adapter is built from insPhotoUrls; here
        // userProfileBean stays null and is passed as null.
        initView(context);
    }

    public InsGalleryDialog(Context context, List<ImportPhotoBean> insPhotoUrls, int index, UserProfileBean userProfileBean) {
        super(context, R.style.fullscreen_dialog);
        this.insPhotoUrls = insPhotoUrls;
        if (CollectionUtils.isEmpty(insPhotoUrls)) {
            this.insPhotoUrls = Collections.emptyList();
        }
        this.index = index;
        this.userProfileBean = userProfileBean;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_ins_gallery, null);
        setContentView(view);
        // Must run before insViewPager and tv_indicator are used, or they are still null.
        MasonViewUtils.getInstance(context).inject(this, view);

        insGalleryAdapter = new InsGalleryAdapter(context, insPhotoUrls, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, userProfileBean);
        insViewPager.setAdapter(insGalleryAdapter);
        // The page listener is added only after this, so the starting page fires no onPageSelected
        // or analytics event; showIndex draws its indicator directly instead.
        insViewPager.setCurrentItem(index);

        showIndex();
        insViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the third of five photos sets index to 2, so the indicator gets 3 and
                // 5.
                index = position;
                showIndex();
                AnalyticsHelper.logEvent("User profile_Ins_Photo_View");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showIndex() {
        if (!CollectionUtils.isEmpty(insPhotoUrls)) {
            tv_indicator.setVisibility(View.VISIBLE);
            tv_indicator.setText(ViewUtils.getString(R.string.label_ins_indicator, index + 1, insPhotoUrls.size()));
        } else {
            // With no photos there is no position to show, so the indicator is hidden.
            tv_indicator.setVisibility(View.GONE);
        }
    }
}
