/*
 * Shows a bottom sheet listing up to six profile visitors as blurred avatar cards with view
 * counts, each leading to the upgrade flow. Only the two-argument constructor stores the
 * VisitorBean and calls initUI, which builds the grid and its adapter. show() relies on that
 * adapter to decide whether the sheet appears at all. Tapping a card or the buy button opens the
 * upgrade screen; the buy button also logs an event and closes the sheet, and the OK text just
 * closes it.
 */
package com.norrovel.dating.browse.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.adapter.GridSpacingItemDecoration;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewedMeDialog extends BottomSheetDialog {
    private View rootView;

    private Context mContext;

    private VisitorBean visitorBean;

    private ViewedMeAdapter adapter;

    public ViewedMeDialog(Context context) {
        super(context);
    }

    /**
     * The adapter exists only when this constructor is used, because it is the one that calls
     * initUI.
     */
    public ViewedMeDialog(Context context, VisitorBean bean) {
        this(context);
        this.visitorBean = bean;
        this.mContext = context;
        initUI();
    }

    private void initUI() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_viewed_me, null);
        setContentView(rootView);
        // The parent exists only after setContentView; it is the sheet container, given a 20dp top
        // inset and a transparent background so the layout's own background shows.
        View parent = (View) rootView.getParent();
        parent.setPadding(0, ScreenUtils.dip2px(20), 0, 0);
        parent.setBackgroundColor(Color.TRANSPARENT);
        // Skipping the collapsed state and starting expanded makes the sheet open at full height
        // and close directly when dragged down.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        RecyclerView rv_list = rootView.findViewById(R.id.rv_list);
        Button bt_buy = rootView.findViewById(R.id.bt_buy);
        TextView tv_ok = rootView.findViewById(R.id.tv_ok);

        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new ViewedMeAdapter(visitorBean);
        rv_list.setAdapter(adapter);
        rv_list.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dip2px(15), true));
        rv_list.setHasFixedSize(true);
        adapter.notifyDataSetChanged();

        bt_buy.setAllCaps(true);
        tv_ok.setAllCaps(true);

        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goToUpgrade(mContext, "Browse_Visited me_See all", "PAYMENT_BANNER_INDEX_VISITOR_ALL");
                AnalyticsHelper.logEvent("Discover_Visited me_See all");
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AnalyticsHelper.logEvent("Discover_Visited me_View");
    }

    private class ViewedMeAdapter extends RecyclerView.Adapter<ViewedMeAdapter.ViewHolder> {
        private VisitorBean visitorBean;

        public ViewedMeAdapter(VisitorBean visitorBean) {
            this.visitorBean = visitorBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_dialog_viewed_me, viewGroup, false));
        }

        /**
         * Joins un_see ahead of had_see on every bind and indexes into that joined list. For
         * example, with 3 un_see and 2 had_see, positions 0–2 are unseen visitors and positions
         * 3–4 are seen ones.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            List<UserProfileItemBean> beanList = new ArrayList<>();
            beanList.addAll(visitorBean.getUn_see());
            beanList.addAll(visitorBean.getHad_see());
            final UserProfileItemBean itemBean = beanList.get(position);

            String picture = "";
            if (itemBean.getPicture() != null) {
                picture = itemBean.getPicture().getPicture();
            }

            int pxSize = 300;
            if (!TextUtils.isEmpty(picture)) {
                PhotoLoader.setOriginPictureWithBlur(viewHolder.sdv_header, PhotoLoader.getUrl(picture, pxSize), ViewUtils.getDrawable(PhotoLoader.getPlaceHolderAvatar(itemBean.getGender(), pxSize)), 10);
            } else {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res:///" + PhotoLoader.getPlaceHolderAvatarWithoutSVG(itemBean.getGender(), itemBean.getProfileHidden(), pxSize)))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(10))
                        .build();
                PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setTapToRetryEnabled(true)
                        .setOldController(viewHolder.sdv_header.getController())
                        .build();
                viewHolder.sdv_header.setController(draweeController);
            }

            int viewed_times = itemBean.getViewed_times();
            // Counts of 0 or below also read "1 time", so a card never shows zero views.
            if (viewed_times <= 1) {
                viewHolder.tv_num.setText("1 time");
            } else {
                viewHolder.tv_num.setText(viewed_times + " times");
            }

        }

        /**
         * Gold users are counted by had_see and others by un_see, capped at 6. A non-gold user
         * with 8 unseen visitors gets 6 cards, all taken from the start of the joined list.
         */
        @Override
        public int getItemCount() {
            if (visitorBean != null) {
                return Math.min((App.getUser_2().isGolden() ? visitorBean.getHad_see() : visitorBean.getUn_see()).size(), 6);
            } else {
                return 0;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView sdv_header;
            private TextView tv_num;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                sdv_header = itemView.findViewById(R.id.sdv_header);
                tv_num = itemView.findViewById(R.id.tv_num);
                itemView.setOnClickListener(v -> IntentUtils.goToUpgrade(mContext, "Browse_Visited me_Card", "PAYMENT_BANNER_INDEX_VISITOR_ALL"));
            }
        }
    }

    /**
     * Skips showing entirely when there is nothing to list, so an empty sheet never appears.
     */
    @Override
    public void show() {
        if (adapter.getItemCount() == 0) {
            return;
        }
        super.show();
    }
}
