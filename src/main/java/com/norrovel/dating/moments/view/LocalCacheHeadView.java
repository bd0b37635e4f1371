/*
 * Inflates a ListView into itself and feeds it a list it owns through CachedMomentsAdapter,
 * sharing the same reference, so each change here is followed by notifyDataSetChanged. A moment
 * enters at the top through addCache with status 3. It switches to 1 on uploadingFailed, back to 3
 * on startUploading, and leaves on uploadingSuccessful, always matched by id. canStartUploading is
 * true only while no entry has status 3.
 */
package com.norrovel.dating.moments.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.event.MomentsPublishEvent;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.adapter.CachedMomentsAdapter;
import com.norrovel.dating.moments.model.MomentsStatusBean;

import java.util.ArrayList;
import java.util.List;

/** Header of the moments list: the member's own moments while they upload, and those that failed. */
public class LocalCacheHeadView extends FrameLayout {
    private final List<MomentsStatusBean> dataList = new ArrayList<>();
    private final CachedMomentsAdapter adapter;
    private final boolean isLuxuryShow;

    public LocalCacheHeadView(Context context, boolean isLuxuryShow) {
        super(context);
        this.isLuxuryShow = isLuxuryShow;
        LayoutInflater.from(context).inflate(R.layout.head_view_cached_moments, this, true);
        adapter = new CachedMomentsAdapter(context, dataList);
        ((ListView) findViewById(R.id.lvCachedMoments)).setAdapter(adapter);
    }

    public void setListener(CachedMomentsAdapter.OnButtonClickListener listener) {
        adapter.setListener(listener);
    }

    /** Keeps the new moment (status uploading) and hands it on to be uploaded. */
    public void addCache(MomentsPublishEvent event, DataCacheListener listener) {
        MomentsStatusBean bean = new MomentsStatusBean();
        bean.setId(event.momentsId);
        bean.setUserId(App.getUser_2().getUsr_id());
        bean.setType(TextUtils.isEmpty(event.imagePath) ? "text" : "photo");
        bean.setText(event.about);
        bean.setImgPath(event.imagePath);
        bean.setPhotoType(event.photoType);
        bean.setLuxuryCategory(event.luxuryCategory);
        bean.setIsLuxuryShow(isLuxuryShow);
        bean.setMomentTag(event.momentTag);
        bean.setStatus(3);
        // Inserting at index 0 puts the newest moment first in the header.
        dataList.add(0, bean);
        adapter.notifyDataSetChanged();
        // The listener receives the same bean object the list holds, after the row is shown. Later
        // status changes on that bean through startUploading therefore show in this header.
        listener.onDataCached(bean);
    }

    public boolean canStartUploading() {
        for (MomentsStatusBean status : dataList) {
            if (status.getStatus() == 3) return false;
        }
        return true;
    }

    public void startUploading(MomentsStatusBean status) {
        status.setStatus(3);
        adapter.notifyDataSetChanged();
    }

    public void uploadingFailed(String momentsId) {
        for (MomentsStatusBean status : dataList) {
            if (status.getId().equals(momentsId)) status.setStatus(1);
        }
        adapter.notifyDataSetChanged();
    }

    public void uploadingSuccessful(String momentsId) {
        // Walks from the end so that remove(i) only shifts entries already checked. Every entry
        // with that id is removed, not just the first.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).getId().equals(momentsId)) dataList.remove(i);
        }
        adapter.notifyDataSetChanged();
    }

    public interface DataCacheListener {
        void onDataCached(MomentsStatusBean bean);
    }
}
