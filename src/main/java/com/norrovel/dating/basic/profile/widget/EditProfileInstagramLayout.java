/*
 * Shows Instagram photos as swipeable pages with dot indicators and syncs the selected photos to
 * the server. Photos come from setData in user-profile mode. Otherwise they come from the last
 * parsed response, the cache, or a network request made with the stored access token.
 * getImportPhotoBeans flattens them into at most 24 ImportPhotoBean items, initFragmentList groups
 * those six per InsPhotoFragment, and initViewPager rebuilds the pager from mFragmentsList. The
 * is_user_profile attribute switches the constraints, the texts and whether sync results change
 * the UI. The pager adapter is built with whatever fragmentManager holds, and destroy cancels the
 * pending sync call.
 */
package com.norrovel.dating.basic.profile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.InsPhotoFragment;
import com.norrovel.dating.lib.activity.InstagramWebOauth;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.bean.intstagram.InsUploadBean;
import com.norrovel.dating.lib.bean.intstagram.InsUploadResultBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ContentTopSpringBar;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class EditProfileInstagramLayout extends FrameLayout {

    /**
     * Upper bound on imported photos and on photos sent in one sync; it matches splitList's cap of
     * four pages of six.
     */
    public static final int MOST_INS_PHOTO_COUNT = 24;
    @BindViewById
    private FixedIndicatorView indicator;

    @BindViewById
    private TextView tvInstagramSettings;

    @BindViewById
    private ViewPager viewPageIns;

    @BindViewById
    private ConstraintLayout clIns;

    @BindViewById
    private TextView tvInsTip;

    @BindViewById
    private TextView tvConnectInstagram;

    @BindViewById
    private LinearLayout uploadFailed;

    @BindViewById
    private TextView tvInstagramTitle;

    /**
     * Pages shown by the pager; replaced by initFragmentList and showEmptyInsPhoto, never appended
     * to across builds.
     */
    private List<Fragment> mFragmentsList = new ArrayList<>();

    private FragmentManager fragmentManager;

    /**
     * Full flattened photo list last built; it sets the pager height and is re-sent when the
     * upload-failed row is tapped.
     */
    private List<ImportPhotoBean> mPhotoBeans;

    /**
     * Constraints cloned from the user-profile layout; they are applied to clIns only when
     * isUserProfile is true.
     */
    private ConstraintSet mConstraintSetUserProfile = new ConstraintSet();

    protected Context mContext;

    /**
     * Raw photos passed through setData; initFragmentList reads them only in user-profile mode.
     */
    private List<InsPhotoInfoBean.InsPhotoBean> data;

    /**
     * Last parsed network response; it is preferred over the cache in edit mode and is reset to
     * null on disconnect.
     */
    private InsPhotoInfoBean insPhotoInfoBean;

    private boolean isUserProfile;

    /**
     * Most recent sync call, kept so destroy can cancel it.
     */
    private Call<InsUploadResultBean> insUploadResultBeanCall;

    /**
     * Dot tints set in initViewPager; the transition listener reads them on every swipe.
     */
    private int selectColor;
    private int unSelectColor;

    public EditProfileInstagramLayout(@NonNull Context context) {
        this(context, null);
    }

    public EditProfileInstagramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection must come before any field access, because the annotated views are only bound once
     * the content layout is inflated into this frame.
     */
    public EditProfileInstagramLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mConstraintSetUserProfile.clone(context, R.layout.layout_edit_profile_instagram_photo_user);
        // Inflates the content layout into this FrameLayout and binds every @BindViewById field by
        // its name.
        MasonViewUtils.getInstance(context).inject(this, getContentView());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditProfileInstagramLayout);
        isUserProfile = typedArray.getBoolean(R.styleable.EditProfileInstagramLayout_is_user_profile, false);
        if (isUserProfile) {
            tvInsTip.setTextColor(ViewUtils.getColor(R.color.tool_bar_tab_text_selected_color));
            tvConnectInstagram.setText(ViewUtils.getString(R.string.connect_instagram_userprofile));
            // Animates the switch from the default constraints to the cloned user-profile set.
            TransitionManager.beginDelayedTransition(clIns);
            mConstraintSetUserProfile.applyTo(clIns);
        }
        typedArray.recycle();

        // Runs after isUserProfile is read, because the tip text depends on it.
        setTvInsTipText();
        // Underlines the disconnect link by drawing with the underline flag on its paint.
        tvInstagramSettings.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvInstagramSettings.getPaint().setAntiAlias(true);
    }

    private View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_profile_instagram_photo, this);
    }

    /**
     * Stores the manager and builds the pages at once, while initFragmentManager only stores it.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        initInstagram();
    }

    public void initFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the user-profile photos and rebuilds; in edit mode the list is ignored by
     * initFragmentList.
     */
    public void setData(List<InsPhotoInfoBean.InsPhotoBean> data) {
        this.data = data;
        initInstagram();
    }

    /**
     * Pages must exist before the pager is built. When the data comes from a network request,
     * requestImage calls initViewPager again once the response is parsed.
     */
    private void initInstagram() {
        initFragmentList();
        initViewPager();
    }

    /**
     * Rebuilds the pager and indicator from mFragmentsList. The posted block reads mPhotoBeans
     * when it runs, not when it is posted. For a 1080 px screen where 30 dp is 90 px, fewer than
     * three photos give 360 - 90 = 270 px (one row), and otherwise 720 - 90 = 630 px (two rows).
     */
    private void initViewPager() {
        if (mPhotoBeans != null) {
            viewPageIns.post(() -> {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewPageIns.getLayoutParams();
                if (mPhotoBeans.size() < 3) {
                    layoutParams.height = ScreenUtils.getScreenWidth() / 3 - ScreenUtils.dpToPx(30);
                } else {
                    layoutParams.height = ScreenUtils.getScreenWidth() * 2 / 3 - ScreenUtils.dpToPx(30);
                }
                viewPageIns.setLayoutParams(layoutParams);
                viewPageIns.invalidate();
            });
        }
        selectColor = ViewUtils.getColor(R.color.color_0F0F0F);
        unSelectColor = ViewUtils.getColor(R.color.color_999999);
        // The dot of the current page gets the selected tint, except mid-swipe (offset strictly
        // between 0 and 1), when it is dimmed like every other dot.
        indicator.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float positionOffset) {
                int currentItem = indicator.getCurrentItem();
                Drawable background = view.getBackground();
                if (background != null) {
                    if (currentItem == position) {
                        if (positionOffset > 0 && positionOffset < 1) {
                            background.setTint(unSelectColor);
                        }else {
                            background.setTint(selectColor);
                        }
                    } else {
                        background.setTint(unSelectColor);
                    }
                }
            }
        });

        indicator.setScrollBar(new ContentTopSpringBar(mContext, selectColor, 1, 0.7f));

        // A rebuilt pager would find the pages of the previous adapter by their tags and show
        // them again, so they are removed first.
        if (viewPageIns.getAdapter() != null && fragmentManager != null) {
            viewPageIns.setAdapter(null);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof InsPhotoFragment) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPageIns);
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                // Reports at least one page, so an empty list still shows one placeholder page.
                return mFragmentsList.isEmpty() ? 1 : mFragmentsList.size();
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Each tab is a bare 7 dp dot with 5 dp side margins; a recycled view is re-sized
                // and re-tinted the same way.
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                int dp7 = ScreenUtils.dpToPx(7);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp7, dp7);
                int dp5 = ScreenUtils.dpToPx(5);
                layoutParams.setMargins(dp5, 0, dp5, 0);
                convertView.setLayoutParams(layoutParams);
                convertView.setBackground(ViewUtils.getDrawable(R.drawable.white_point));
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                // Pairs with getCount returning 1 on an empty list and hands out a fresh empty
                // fragment.
                if (mFragmentsList.isEmpty()) {
                    return new InsPhotoFragment(Collections.emptyList(), isUserProfile,0);
                }
                return mFragmentsList.get(position);
            }
        });
        // A single page needs no dots.
        indicator.setVisibility(mFragmentsList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * In user-profile mode only setData's list is used. Edit mode tries, in order, the in-memory
     * response, the cached response, and a network request when the token has at least 50
     * characters. When all of these fail, it falls back to the empty page.
     */
    private void initFragmentList() {
        if (isUserProfile) {
            getInsPhotoData(data);
        } else {
            if (insPhotoInfoBean != null && insPhotoInfoBean.getData() != null) {
                getInsPhotoData(insPhotoInfoBean.getData());
            } else {
                InsPhotoInfoBean cachePhotosData = CacheUtils.getInstance().getInsPhotosData();
                if (cachePhotosData != null && cachePhotosData.getData() != null) {
                    getInsPhotoData(cachePhotosData.getData());
                } else {
                    final String accessToken = CacheUtils.getInstance().getInstagramAccessToken();
                    if (!TextUtils.isEmpty(accessToken) && accessToken.length() >= 50) {
                        requestImage(accessToken);
                    } else {
                        showEmptyInsPhoto();
                    }
                }
            }
        }

    }

    /**
     * Replaces the pages with one empty fragment but does not rebuild the pager itself. The view
     * changes are pushed to the UI thread because this also runs from network callbacks, and they
     * are skipped when the context is not an Activity.
     */
    private void showEmptyInsPhoto() {
        InsPhotoFragment insPhotoFragment = new InsPhotoFragment(Collections.emptyList(), isUserProfile,0);
        mFragmentsList.clear();
        mFragmentsList.add(insPhotoFragment);
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    indicator.setVisibility(View.GONE);
                    tvInstagramSettings.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Fetches photos asynchronously. A null call, a failure, an unreadable or unparseable body, or
     * a response without data all end in showEmptyInsPhoto.
     */
    protected void requestImage(final String accessToken) {
        okhttp3.Call hardCall = RestClient.getInsPhotos(accessToken);
        if (hardCall != null) {
            hardCall.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showEmptyInsPhoto();
                        }
                    };
                    // OkHttp failure callbacks run off the main thread, so the empty state is
                    // posted to the app's handler.
                    App.getHandler().post(runnable);
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                    // Nothing is done unless the context is an Activity, because runOnUiThread is
                    // needed to touch views.
                    if (mContext instanceof Activity) {
                        final ResponseBody responseBody = response.body();
                        String text = null;
                        IOException error = null;
                        if (responseBody != null) {
                            try {
                                // The body is read here on the callback thread, since string()
                                // does blocking I/O. Any read error is kept and rethrown on the UI
                                // thread so it falls into the same catch as a parse error.
                                text = responseBody.string();
                            } catch (IOException e) {
                                error = e;
                            }
                        }
                        final String bodyText = text;
                        final IOException readError = error;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseBody != null) {
                                    try {
                                        if (readError != null) {
                                            throw readError;
                                        }
                                        String json = bodyText;
                                        // The parsed response is cached before it is used, so the
                                        // next build in edit mode can skip the network.
                                        insPhotoInfoBean = JSON.parseObject(json, InsPhotoInfoBean.class);
                                        CacheUtils.getInstance().putInsPhotosData(insPhotoInfoBean);
                                    } catch (Exception e) {
                                        showEmptyInsPhoto();
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (insPhotoInfoBean != null) {
                                        List<InsPhotoInfoBean.InsPhotoBean> insPhotoBeans = insPhotoInfoBean.getData();
                                        if (insPhotoBeans != null) {
                                            getInsPhotoData(insPhotoBeans);
                                            // The pages were built before this response arrived,
                                            // so the pager is rebuilt here with the new pages.
                                            initViewPager();
                                        } else {
                                            // insPhotoBeans is null
                                            showEmptyInsPhoto();
                                        }
                                    } else {
                                        // insPhotoInfoBean is null
                                        showEmptyInsPhoto();
                                    }
                                } else {
                                    // responseBody is null
                                    showEmptyInsPhoto();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            showEmptyInsPhoto();
        }
    }

    /**
     * An empty list falls back to the empty page; otherwise it flattens the list, builds pages and
     * shows the link that fits the mode.
     */
    public void getInsPhotoData(List<InsPhotoInfoBean.InsPhotoBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            showEmptyInsPhoto();
        } else {
            initFragmentList(getImportPhotoBeans(data));
            tvInstagramSettings.setVisibility(isUserProfile ? GONE :View.VISIBLE);
            tvConnectInstagram.setVisibility(isUserProfile ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps top-level IMAGE items and the IMAGE children of CAROUSEL_ALBUM items in order, and
     * skips every other media type. For example, 3 images plus an album of 5 images give 8 beans.
     * Thirty top-level images give 24, because the outer break stops the loop at the cap.
     */
    public List<ImportPhotoBean> getImportPhotoBeans(List<InsPhotoInfoBean.InsPhotoBean> data) {
        List<ImportPhotoBean> importPhotoBeans = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)){
            return importPhotoBeans;
        }
        for (InsPhotoInfoBean.InsPhotoBean insPhotoBean : data) {
            if (!"IMAGE".equals(insPhotoBean.getMedia_type())) {
                if ("CAROUSEL_ALBUM".equals(insPhotoBean.getMedia_type())) {
                    InsPhotoInfoBean children = insPhotoBean.getChildren();
                    if (children != null) {
                        List<InsPhotoInfoBean.InsPhotoBean> childrenData = children.getData();
                        for (InsPhotoInfoBean.InsPhotoBean bean : childrenData) {
                            if ("IMAGE".equals(bean.getMedia_type())) {
                                ImportPhotoBean childrenImportPhotoBean = new ImportPhotoBean();
                                childrenImportPhotoBean.setIns_picture_id(bean.getId());
                                childrenImportPhotoBean.setUrl(bean.getMedia_url());
                                childrenImportPhotoBean.setPermalink(bean.getPermalink());
                                // This break leaves only the current album's loop. Later top-level
                                // items are still visited, but each one meets the cap.
                                if (importPhotoBeans.size() >= MOST_INS_PHOTO_COUNT) {
                                    break;
                                } else {
                                    importPhotoBeans.add(childrenImportPhotoBean);
                                }
                            }
                        }
                    }
                }
            } else {
                ImportPhotoBean importPhotoBean = new ImportPhotoBean();
                importPhotoBean.setIns_picture_id(insPhotoBean.getId());
                importPhotoBean.setUrl(insPhotoBean.getMedia_url());
                importPhotoBean.setPermalink(insPhotoBean.getPermalink());
                if (importPhotoBeans.size() >= MOST_INS_PHOTO_COUNT) {
                    break;
                } else {
                    importPhotoBeans.add(importPhotoBean);
                }
            }
        }
        return importPhotoBeans;
    }

    /**
     * Keeps the whole list in mPhotoBeans but makes at most four pages of six. For example, 14
     * photos give groups of 6, 6 and 2, which become fragments with indexes 0, 1 and 2. Each page
     * gets a subList view backed by data.
     */
    public void initFragmentList(List<ImportPhotoBean> data) {
        mPhotoBeans = data;
        List<List<ImportPhotoBean>> allData = splitList(data, 6);
        mFragmentsList.clear();
        for (int i = 0; i < allData.size(); i++) {
            InsPhotoFragment fragment = new InsPhotoFragment(allData.get(i), isUserProfile, i);
            mFragmentsList.add(fragment);
        }
        // Only edit mode switches between the disconnect and connect links here; a null list
        // leaves both as they are.
        if (!isUserProfile) {
            if (data != null) {
                tvInstagramSettings.setVisibility(data.isEmpty() ? GONE : View.VISIBLE);
                tvConnectInstagram.setVisibility(data.isEmpty() ? View.VISIBLE : GONE);
            }
        }
    }

    /**
     * Splits the list into consecutive groups of at most groupSize items.
     *
     * @param list the list to split
     * @param groupSize the maximum number of items per group
     * @return at most the first 4 groups
     */
    private <T> List<List<T>> splitList(List<T> list, int groupSize) {
        // A null list gives no groups. An empty list also gives none, because num is 0. For 14
        // items and a group size of 6, num is (14 + 5) / 6 = 3, with ranges [0,6), [6,12) and
        // [12,14). The groups are subList views of the input list.
        if (list == null) {
            return new ArrayList<>();
        }
        int length = list.size();

        // number of groups, rounded up
        int num = (length + groupSize - 1 ) / groupSize;

        List<List <T>> newList= new ArrayList<>(num);
        for(int i = 0; i < num; i++) {
            int fromIndex = i * groupSize;
            int toIndex = Math.min((i + 1) * groupSize, length);
            newList.add(list.subList(fromIndex, toIndex));
        }
        // keep at most 4 groups
        if (newList.size() >4) {
            return newList.subList(0,4);
        }
        return newList;
    }

    private void setTvInsTipText() {
        if (isUserProfile) {
            tvInsTip.setText(R.string.share_you_ins_photo);
        } else {
            tvInsTip.setText(R.string.add_ins_photo_tip);
        }
    }

    /**
     * Rapid repeat taps are dropped by the isFastClick guard.
     */
    @OnClickEvent(ids = {"tvInstagramSettings", "tvConnectInstagram", "uploadFailed"})
    public void onClickEvent(View view) {
        if (mContext == null || ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tvInstagramSettings) {
            CustomAlertDialog mDialog = new CustomAlertDialog(mContext);
            // The button labelled cancel is wired as positive and only closes the dialog; the
            // negative DISCONNECT button performs the disconnect.
            mDialog.builder()
                    .setTitle("Disconnect Instagram?")
                    .setMsg( "We\u2019ll remove all your Instagram photos from your profile for you")
                    .setPositiveButton(ViewUtils.getString(R.string.label_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    }).setNegativeButton("DISCONNECT", ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent( "Edit_Profile_Ins_Disconnect_Touch");
                    // Clears the stored token and photos first so the rebuild that follows starts
                    // from the cleared state. An empty upload is then sent to sync the server with
                    // no photos.
                    clearInsCache();
                    showEmptyInsPhoto();
                    initInstagram();
                    InsUploadBean insUploadBean = new InsUploadBean();
                    insUploadBean.setData(new ArrayList<>());
                    synInstagramPictures(insUploadBean);
                    tvInstagramSettings.setVisibility(GONE);
                    tvConnectInstagram.setVisibility(View.VISIBLE);
                    tvInsTip.setText(R.string.add_ins_photo_tip);
                }
            });
            mDialog.show();
        } else if (id == R.id.tvConnectInstagram) {
            connectInstagram();
        } else if (id == R.id.uploadFailed) {
            // Hides the failure row, restores the tip and re-sends mPhotoBeans.
            if (uploadFailed != null) {
                uploadFailed.setVisibility(View.GONE);
                tvInsTip.setVisibility(View.VISIBLE);
            }
            uploadInsPicture(mPhotoBeans);
        }
    }

    /**
     * Overwrites the stored token and the cached photos, and drops the in-memory response, so
     * initFragmentList no longer finds insPhotoInfoBean.
     */
    private void clearInsCache() {
        CacheUtils.getInstance().putInstagramAccessToken("", Integer.MAX_VALUE);
        CacheUtils.getInstance().putInsPhotosData(new InsPhotoInfoBean());
        insPhotoInfoBean = null;
    }

    /**
     * The context is cast to Activity, so this needs an Activity host. The OAuth result is
     * delivered to that Activity's onActivityResult under REQUEST_CODE_INATAGRAM.
     */
    private void connectInstagram() {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, InstagramWebOauth.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserProfile", isUserProfile);
        mIntent.putExtras(bundle);
        ((Activity)mContext).startActivityForResult(mIntent, InstagramWebOauth.REQUEST_CODE_INATAGRAM);
    }

    /**
     * User-profile mode only updates the texts and links. Edit mode stores the list and rebuilds,
     * and that rebuild may replace mPhotoBeans again with photos from the response, the cache or
     * the network. Both modes then upload the given list.
     */
    public void setConnectSuccess(List<ImportPhotoBean> data) {
        if (isUserProfile) {
            tvInsTip.setText(R.string.share_you_ins_photo);
            tvConnectInstagram.setVisibility(GONE);
            tvInstagramSettings.setVisibility(GONE);
        } else {
            mPhotoBeans = data;
            initInstagram();
            tvInsTip.setText(R.string.recent_photos);
            tvConnectInstagram.setVisibility(GONE);
            tvInstagramSettings.setVisibility(View.VISIBLE);
        }
        uploadInsPicture(data);
    }

    /**
     * Does nothing on an empty list. Over 24 items, only the first group of splitList is sent, so
     * 30 photos send items 0 to 23.
     */
    private void uploadInsPicture(List<ImportPhotoBean> data) {
        if (CollectionUtils.isEmpty(data)){
            return;
        }

        InsUploadBean insUploadBean = new InsUploadBean();
        if (data.size() > MOST_INS_PHOTO_COUNT) {
            List<List<ImportPhotoBean>> allData = splitList(data, MOST_INS_PHOTO_COUNT);
            insUploadBean.setData(allData.get(0));
        } else {
            insUploadBean.setData(data);
        }
        synInstagramPictures(insUploadBean);
    }

    /**
     * User-profile mode ignores the result. Edit mode shows the failure row unless results equals
     * 1, and it also shows the row on error or failure.
     */
    private void synInstagramPictures(InsUploadBean mInsUploadBean) {
        insUploadResultBeanCall = RestClient.synInstagramPictures(mInsUploadBean);
        if (isUserProfile) {
            insUploadResultBeanCall.enqueue(new CustomCallBack<InsUploadResultBean>() {

                @Override
                public void onSuccess(Call<InsUploadResultBean> call, InsUploadResultBean response) {

                }

                @Override
                public void onError(BaseBean mBaseBean) {

                }
            });
        } else {
            insUploadResultBeanCall.enqueue(new CustomCallBack<InsUploadResultBean>() {

                @Override
                public void onSuccess(Call<InsUploadResultBean> call, InsUploadResultBean response) {
                    if (response != null && response.getResults() == 1) {
                        uploadFailed.setVisibility(GONE);
                        tvInsTip.setVisibility(View.VISIBLE);
                    } else {
                        uploadFailed.setVisibility(View.VISIBLE);
                        tvInsTip.setVisibility(GONE);
                    }
                }

                @Override
                public void onError(BaseBean mBaseBean) {
                    Logger.t("synInstagramPictures").e(mBaseBean == null ? "" : mBaseBean.getErrmsg());
                    uploadFailed.setVisibility(View.VISIBLE);
                    tvInsTip.setVisibility(GONE);
                }

                @Override
                public void onFailure(Call<InsUploadResultBean> call, Throwable t) {
                    super.onFailure(call, t);
                    uploadFailed.setVisibility(View.VISIBLE);
                    tvInsTip.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Builds pages straight from ImportPhotoBean items, bypassing the response, the cache and the
     * network.
     */
    public void setUserProfileInsData(List<ImportPhotoBean> mPhotoBeans) {
        initFragmentList(mPhotoBeans);
        initViewPager();
    }

    /**
     * Cancels only the sync call last stored in insUploadResultBeanCall.
     */
    public void destroy() {
        if (insUploadResultBeanCall != null) {
            insUploadResultBeanCall.cancel();
        }
    }

    public void setConnectButton(int visibility) {
        tvConnectInstagram.setVisibility(visibility);
    }

    /**
     * Keeps the converted photos in mPhotoBeans so a tap on the failure row re-uploads them.
     */
    public void showSyncFailed(List<InsPhotoInfoBean.InsPhotoBean> data) {
        mPhotoBeans = getImportPhotoBeans(data);
        uploadFailed.setVisibility(View.VISIBLE);
        tvInsTip.setVisibility(GONE);
    }
}
