/*
 * Binds a caller-owned list of MomentsStatusBean to ListView rows. Each row shows the entry's
 * local photo (hidden when it has no path) and its text, a progress bar when status is 3, and the
 * retry/delete row when status is 1. The list is held by reference, so its owner changes it and
 * then calls notifyDataSetChanged. Taps on retry and delete go to the listener set by setListener,
 * with the row position and bean, and are dropped while no listener is set.
 */
package com.norrovel.dating.moments.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.model.MomentsStatusBean;

import java.io.File;
import java.util.List;

/** The moments not yet up: uploading ones show a progress bar, failed ones retry and delete. */
public class CachedMomentsAdapter extends android.widget.BaseAdapter {
    private final Context mContext;
    private final List<MomentsStatusBean> dataList;
    private OnButtonClickListener mListener;

    public CachedMomentsAdapter(Context context, List<MomentsStatusBean> list) {
        this.mContext = context;
        this.dataList = list;
    }

    public void setListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MomentsStatusBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a convertView may still carry an earlier row's state. Every view
        // below is therefore set again on each bind, visibility included, so the previous row's
        // photo, bar or buttons do not show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cached_moments, parent, false);
        }
        final MomentsStatusBean bean = dataList.get(position);
        SimpleDraweeView ivPhoto = (SimpleDraweeView) ViewUtils.findViewById(convertView, R.id.ivPhoto);
        ivPhoto.setVisibility(TextUtils.isEmpty(bean.getImgPath()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getImgPath())) {
            ivPhoto.setImageURI(Uri.fromFile(new File(bean.getImgPath())));
        }
        ((TextView) ViewUtils.findViewById(convertView, R.id.tvText)).setText(bean.getText());
        ((ProgressBar) ViewUtils.findViewById(convertView, R.id.mProgressBar)).setVisibility(bean.getStatus() == 3 ? View.VISIBLE : View.GONE);
        ((LinearLayout) ViewUtils.findViewById(convertView, R.id.lnlOperate)).setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        ((ImageView) ViewUtils.findViewById(convertView, R.id.ivRetry)).setOnClickListener(v -> {
            // The lambda captures this bind's position and bean but reads mListener at tap time,
            // so a listener set after binding still receives the tap.
            if (mListener != null) mListener.onRetryClick(position, bean);
        });
        ((ImageView) ViewUtils.findViewById(convertView, R.id.ivDelete)).setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteClick(position, bean);
        });
        return convertView;
    }

    public interface OnButtonClickListener {
        void onRetryClick(int i, MomentsStatusBean momentsStatusBean);

        void onDeleteClick(int i, MomentsStatusBean momentsStatusBean);
    }
}
