/*
 * Shows a radar animation while it requests recommended cards, then filters out hidden profiles
 * and those already in the local like and dislike caches. If any cards are left it posts a
 * LetsMeetLoadingEvent; otherwise it shows a no-matches layout. A failure or error shows an error
 * layout, and tapping it retries. The request starts from the constructor. isRequest stops a
 * second request while one is running and is cleared in onFinish. Callers can poll isRequest,
 * hasData and isMoving, cancel with closeHttp, or restart the animation.
 */
package com.norrovel.dating.spark.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.event.TopTabChangeEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.cache.LetsMeetGameUploadCachePreferences;
import com.norrovel.dating.spark.event.LetsMeetLoadingEvent;
import com.norrovel.dating.spark.http.HttpApiClient;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LetsMeetLoadingView extends FrameLayout {

    /**
     * Holds the last call started, so that closeHttp can cancel it.
     */
    private Call call;

    private boolean isRequest = false;
    private boolean hasData = false;
    /**
     * The default of 8 is replaced in initView by the spark_card_num resource before the first
     * request.
     */
    private int requestNum = 8;

    private SimpleDraweeView headerImageView;

    private RelativeLayout netWorkErrorLayout;
    private LinearLayout mNomatchesLayout;

    private RadarView rv_loading;

    public LetsMeetLoadingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lets_meet_loading, this);
        mNomatchesLayout = findViewById(R.id.no_item_tips);
        headerImageView = findViewById(R.id.header);
        PhotoLoader.setMyAvatar(headerImageView, null, true, false);
        headerImageView.setVisibility(VISIBLE);
        headerImageView.setBackground(null);
        netWorkErrorLayout = findViewById(R.id.net_work_error);
        rv_loading = findViewById(R.id.rv_loading);
        // This has to be read before sendHttpRequest, because it is the count sent.
        requestNum = ViewUtils.getInteger(R.integer.spark_card_num);

        sendHttpRequest();
    }

    private void sendHttpRequest() {
        // A request that is already running turns a second call, or a retry tap, into a no-op
        // until onFinish clears the flag.
        if (isRequest) {
            return;
        }
        rv_loading.startAnim();
        rv_loading.setVisibility(VISIBLE);

        // hasData is reset so that a retry reports false until a non-empty list arrives.
        hasData = false;
        isRequest = true;
        // requestNum is sent in the offset field.
        call = HttpApiClient.meetRecommend(requestNum);
        call.enqueue(new CustomCallBack<LetsMeetGameListBean>() {

            @Override
            public void onSuccess(Call<LetsMeetGameListBean> call, LetsMeetGameListBean response) {
                // Both filters change the same list in place and return it: hidden profiles are
                // removed first, then those already cached locally.
                response.setRes(deleteFiledProfile(deleteHiddenProfile(response.getRes())));
                if (response.getRes().size() >= 1) {
                    EventBus.getDefault().post(new LetsMeetLoadingEvent(response));
                    hasData = true;
                } else {
                    mNomatchesLayout.setVisibility(VISIBLE);
                    findViewById(R.id.header).setVisibility(GONE);
                    // A bool resource decides whether the find-people button opens the match tab
                    // or is hidden.
                    if (getResources().getBoolean(R.bool.left_menu_has_browse_item)) {
                        Button tv_find_people = findViewById(R.id.button_find_people);
                        tv_find_people.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // go to find match page
                                EventUtils.post(new TopTabChangeEvent(MainMenuItemEnum.MATCH));
                            }
                        });
                    } else {
                        Button tv_find_people = findViewById(R.id.button_find_people);
                        tv_find_people.setVisibility(GONE);
                    }

                }
            }

            @Override
            public void onFinish(Call<LetsMeetGameListBean> call) {
                super.onFinish(call);
                // The flag is cleared here, so that later calls to sendHttpRequest can start a new
                // request.
                isRequest = false;
                rv_loading.stopAnim();
                rv_loading.setVisibility(GONE);
            }

            @Override
            public void onFailure(Call<LetsMeetGameListBean> call, Throwable t) {
                super.onFailure(call, t);
                // The click listener is set again on each failure; a tap hides the layout and
                // calls sendHttpRequest again.
                netWorkErrorLayout.setVisibility(VISIBLE);
                netWorkErrorLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        netWorkErrorLayout.setVisibility(GONE);
                        sendHttpRequest();
                    }
                });
            }

            @Override
            public void onError(BaseBean bean) {
                // The error case uses the same retry layout and the same behaviour as a failure.
                netWorkErrorLayout.setVisibility(VISIBLE);
                netWorkErrorLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        netWorkErrorLayout.setVisibility(GONE);
                        sendHttpRequest();
                    }
                });
            }

        });
    }

    /**
     * A card is dropped if any of its four hidden markers is set.
     */
    private List<LetsMeetGameBean> deleteHiddenProfile(List<LetsMeetGameBean> res) {
        for (int i = 0; i < res.size(); i++) {
            LetsMeetGameBean stackBean = res.get(i);
            if ("true".equals(stackBean.getIsProfileHidden())
                    || (stackBean.getHide_profile() == 1)
                    || stackBean.getProfileHidden()
                    || (stackBean.getProfile_hidden() == 1)
                    ) {
                res.remove(i);
                // After a removal the next item moves into index i, so i-- makes the loop check
                // that index again. Example: after removing index 2, the old index 3 is checked as
                // index 2.
                i--;
            }
        }
        return res;
    }

    // removes profiles that are already in the local like / dislike caches
    private List<LetsMeetGameBean> deleteFiledProfile(List<LetsMeetGameBean> res) {
        // Both caches are read once per call, not once per card.
        List<LetsMeetGameBean> localLikes = LetsMeetGameUploadCachePreferences.fetchLike(getContext());
        List<LetsMeetGameBean> localDisLikes = LetsMeetGameUploadCachePreferences.fetchDisLike(getContext());

        for (int i = 0; i < res.size(); i++) {
            LetsMeetGameBean resBean = res.get(i);
            boolean filed = false;
            // The inner loops stop as soon as a match is found, and the dislike loop is skipped if
            // the like loop already matched.
            for (int j = 0; j < localLikes.size() && !filed; j++) {
                LetsMeetGameBean localBean = localLikes.get(j);
                if (resBean.getUsr_id().equals(localBean.getUsr_id())) {
                    filed = true;
                }
            }
            for (int r = 0; r < localDisLikes.size() && !filed; r++) {
                LetsMeetGameBean localBean = localDisLikes.get(r);
                if (resBean.getUsr_id().equals(localBean.getUsr_id())) {
                    filed = true;
                }
            }
            if (filed) {
                res.remove(i);
                // This step back works as in deleteHiddenProfile, so that no card is skipped after
                // a removal.
                i--;
            }
        }
        return res;
    }

    public void closeHttp() {
        // Only the most recent call is cancelled; nothing happens if no request was ever made.
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isRequest() {
        return isRequest;
    }

    public boolean hasData() {
        return hasData;
    }

    public boolean isMoving() {
        // Returns false instead of throwing when the radar view was not found.
        return rv_loading != null && rv_loading.isMoving();
    }

    /**
     * The animation stops now and starts again 1000 ms later through the App handler.
     */
    public void restartAnim() {
        rv_loading.stopAnim();
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_loading.startAnim();
            }
        }, 1000L);

    }
}
