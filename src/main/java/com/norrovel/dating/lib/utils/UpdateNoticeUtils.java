package com.norrovel.dating.lib.utils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;

import retrofit2.Call;

/**
 * Asks the server once for the badge counts, copies the visitor and faved-me counts into the
 * app's cached NoticeBean, then tells the listener (also when the request failed).
 */
public class UpdateNoticeUtils {

    public interface OnUpdateFinishListener {
        void onFinish();
    }

    private final OnUpdateFinishListener listener;

    public UpdateNoticeUtils(OnUpdateFinishListener listener) {
        this.listener = listener;
    }

    public void uptateNotice() {
        RestClient.getNewMessages().enqueue(new CustomCallBack<NoticeBean>() {
            @Override
            public void onSuccess(Call<NoticeBean> call, NoticeBean response) {
                NoticeBean cache = App.getInstance().cache_noticeBean;
                cache.setViewed_count(response.getViewed_count());
                cache.setInterested_count(response.getInterested_count());
            }

            @Override
            public void onFinish(Call<NoticeBean> call) {
                listener.onFinish();
            }
        });
    }
}
