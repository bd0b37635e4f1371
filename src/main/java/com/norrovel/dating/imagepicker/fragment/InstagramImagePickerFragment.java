/*
 * Shows the user's Instagram images in a grid so they can be picked, up to maxNum of them. initUi
 * registers with the shared ImagePicker singleton and builds the adapter. If a cached Instagram
 * token exists, it starts a spinning loader and calls requestImage; otherwise it shows the connect
 * panel. requestImage runs an OkHttp call, keeps single images and the image children of carousel
 * posts, and serializes them to a JSON array. That array goes to handleInstagramPictureJson on the
 * UI thread, the same method that takes the OAuth activity's result. Failed responses fall back to
 * the connect panel through showConnectButton. maxNum is saved and restored across recreation.
 */
package com.norrovel.dating.imagepicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.imagepicker.GridSpacingItemDecoration;
import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.adapter.ImageRecyclerAdapter;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.imageloader.GlideImageLoader;
import com.norrovel.dating.imagepicker.util.Utils;
import com.norrovel.dating.lib.activity.InstagramWebOauth;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.InstagramUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InstagramImagePickerFragment extends BaseFragment implements ImagePicker.OnImageSelectedListener, ImageRecyclerAdapter.OnImageItemClickListener {

    @BindViewById(id = "recycler")
    private RecyclerView mRecyclerView;

    private ImageRecyclerAdapter mRecyclerAdapter;
    private BaseActivity toolbarActivity;
    /**
     * Accumulates every imported photo and is passed whole to the adapter on refresh.
     */
    private ArrayList<ImageItem> images;
    private ImagePicker imagePicker;
    @BindViewById
    private LinearLayout llFbRecyclerView;
    @BindViewById
    private ThemeImageView iv_loading;
    @BindViewById
    private LinearLayout llProgress;
    @BindViewById
    private LinearLayout llConnectInstagram;
    @BindViewById
    private TextView tvConnectInstagram;
    /**
     * Selection limit, 1 by default; the adapter gets false as its last argument only when this is
     * 1.
     */
    private int maxNum = 1;

    /**
     * Used when the system recreates the fragment; the limit then comes back from the saved state
     * in viewCreated.
     */
    public InstagramImagePickerFragment(){
        super();
    }
    public InstagramImagePickerFragment(int maxNum){
        super();
        this.maxNum = maxNum;
    }

    public ImageRecyclerAdapter getmRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instagram_image_picker, container, false);
    }

    @Override
    protected void viewCreated(View mRootView, Bundle savedInstanceState) {
        // A fragment recreated by the system keeps the limit it was saved with.
        if (savedInstanceState != null) {
            maxNum = savedInstanceState.getInt("MAX_NUM", maxNum);
        }
        initUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that viewCreated reads.
        outState.putInt("MAX_NUM", maxNum);
    }
    /**
     * Before the view exists only the field changes, and initUi applies it when it builds the
     * adapter.
     */
    public void setMaxNum(int maxNum){
        this.maxNum = maxNum;
        if(mRecyclerAdapter != null){
            mRecyclerAdapter.setSelectLimit(maxNum);
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // initUi disables the camera entry only once, so it is disabled again on the shared
        // ImagePicker instance each time this fragment is shown.
        if(isVisible){
            if(imagePicker != null){
                imagePicker.setShowCamera(false);
            }
        }
    }
    private void initUi(){
        // Assumes the host context is a BaseActivity; any other host throws ClassCastException.
        toolbarActivity = (BaseActivity) mContext;

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                  //不显示拍照按钮
        imagePicker.addOnImageSelectedListener(this);      //设置监听

        // Starts empty; handleInstagramPictureJson fills it through refreshData.
        mRecyclerAdapter = new ImageRecyclerAdapter(toolbarActivity, null, false ,maxNum != 1 );
        mRecyclerAdapter.setSelectLimit(maxNum);
        mRecyclerAdapter.setOnImageItemClickListener(this);

        // Clears items from a previous view so a recreated view does not repeat them.
        if (images == null) {
            images = new ArrayList<>();
        } else {
            images.clear();
        }
        String instagramAccessToken = CacheUtils.getInstance().getInstagramAccessToken();
        // TextUtils.isEmpty covers both a null and an empty cached token, and both lead to the
        // connect panel.
        if (TextUtils.isEmpty(instagramAccessToken)) {
            showConnectButton();
        } else {
            llConnectInstagram.setVisibility(View.GONE);
            // The rotation keeps running until a successful response, showConnectButton or
            // onActivityResult clears it.
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_rotation);
            llProgress.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(animation);
            requestImage(instagramAccessToken);
        }

        onImageSelected(0, null, false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, Utils.spanCount));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(Utils.spanCount, ViewUtils.getDimensionPixelSize(R.dimen.photo_list_interval), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * Posts to the UI thread because it is also called from OkHttp callbacks, which run off the
     * main thread. If mActivity is null, nothing changes.
     */
    private void showConnectButton() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llConnectInstagram.setVisibility(View.VISIBLE);
                    llProgress.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                    llFbRecyclerView.setVisibility(View.GONE);
                }
            });
        }
    }

    protected void requestImage(String token) {
        // enqueue runs the callbacks on an OkHttp worker thread, so every view change below goes
        // through runOnUiThread.
        Call call = RestClient.getInsPhotos(token);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves the user with the connect button and no grid.
                showConnectButton();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    // Reads the whole body into memory; an OkHttp body can be read only once.
                    String json = body.string();
                    InsPhotoInfoBean bean;
                    // Malformed JSON lands on the connect panel instead of crashing the callback
                    // thread.
                    try {
                        bean = JSON.parseObject(json, InsPhotoInfoBean.class);
                    } catch (Exception e) {
                        showConnectButton();
                        e.printStackTrace();
                        return;
                    }

                    if (bean != null) {

                        List<InsPhotoInfoBean.InsPhotoBean> insPhotoBeans = bean.getData();
                        // A missing data list, like a null bean or a null body, also ends at the
                        // connect panel.
                        if (insPhotoBeans != null) {
                            final List<ImportPhotoBean> mPhotoBeans = new ArrayList<>();
                            for (InsPhotoInfoBean.InsPhotoBean insPhotoBean : insPhotoBeans) {
                                // IMAGE posts are kept as they are, CAROUSEL_ALBUM posts are
                                // replaced by their IMAGE children, and every other media type is
                                // dropped. For example, one IMAGE, one VIDEO and a carousel of two
                                // images and a video give 1 + 2 = 3 photos.
                                if ("IMAGE".equals(insPhotoBean.getMedia_type())) {
                                    ImportPhotoBean photoBean = new ImportPhotoBean();
                                    photoBean.setIns_picture_id(insPhotoBean.getId());
                                    photoBean.setUrl(insPhotoBean.getMedia_url());
                                    photoBean.setPermalink(insPhotoBean.getPermalink());
                                    mPhotoBeans.add(photoBean);

                                } else if ("CAROUSEL_ALBUM".equals(insPhotoBean.getMedia_type())) {
                                    InsPhotoInfoBean albumInfoBean = insPhotoBean.getChildren();
                                    if (albumInfoBean != null) {
                                        List<InsPhotoInfoBean.InsPhotoBean> insPhotoBeanList = albumInfoBean.getData();
                                        for (InsPhotoInfoBean.InsPhotoBean photoBean : insPhotoBeanList) {
                                            if ("IMAGE".equals(photoBean.getMedia_type())) {
                                                ImportPhotoBean photo = new ImportPhotoBean();
                                                photo.setIns_picture_id(photoBean.getId());
                                                photo.setUrl(photoBean.getMedia_url());
                                                photo.setPermalink(photoBean.getPermalink());
                                                mPhotoBeans.add(photo);
                                            }
                                        }
                                    }
                                }
                            }

                            // If the activity has gone away, the results are dropped so no views
                            // of a finished activity are touched.
                            if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    llProgress.setVisibility(View.GONE);
                                    iv_loading.clearAnimation();
                                    llFbRecyclerView.setVisibility(View.VISIBLE);
                                    // The beans are turned back into a JSON array so that network
                                    // results and OAuth results go through the same
                                    // handleInstagramPictureJson path.
                                    String jsonStr = JSON.toJSONString(mPhotoBeans);
                                    handleInstagramPictureJson(jsonStr);

                                }
                            });
                        } else {
                            // 重新连接ins
                            showConnectButton();
                        }
                    } else {
                        showConnectButton();
                    }
                } else {
                    showConnectButton();
                }

            }
        });
    }

    private void connectInstagramAgain() {
        // Stops the loader and opens the OAuth screen, both on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llProgress.setVisibility(View.GONE);
                iv_loading.clearAnimation();
                connectInstagram();
            }
        });
    }

    @OnClickEvent(ids = "tvConnectInstagram")
    public void onClickEvent(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Repeated taps in quick succession are ignored by the isFastClick check above, so only
        // one OAuth screen is launched.
        connectInstagram();
    }

    private void connectInstagram() {
        Intent intent = new Intent();
        intent.setClass(mContext, InstagramWebOauth.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ImageSelectorCallFrom", 2);
        intent.putExtras(bundle);
        // The same constant is matched in onActivityResult.
        startActivityForResult(intent, InstagramWebOauth.REQUEST_CODE_INATAGRAM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loader stops for any result, including a cancel or an unknown request code.
        llProgress.setVisibility(View.GONE);
        iv_loading.clearAnimation();
        switch (requestCode) {
            case InstagramWebOauth.REQUEST_CODE_INATAGRAM:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            llConnectInstagram.setVisibility(View.GONE);
                            llFbRecyclerView.setVisibility(View.VISIBLE);
                            String importJson = null;
                            try {
                                importJson = data.getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null extra makes handleInstagramPictureJson return early, so the
                            // grid stays as it was.
                            handleInstagramPictureJson(importJson);
                            // After a successful connection, the cached token is sent off to be
                            // exchanged for a long-lived one; the exchange's outcome does not
                            // change the grid already shown.
                            InstagramUtil.shortAccessTokenForLongLived(CacheUtils.getInstance().getInstagramAccessToken(), new InstagramUtil.ErrorCallBack() {
                                @Override
                                public void error(Exception e) {

                                }
                            });
                        } else {
                            ToastUtils.textToast("Connect Instagram failed");
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                // getInt returns 0 when the key is absent; only code 4040 shows a
                                // message, and every other cancel is silent.
                                int errorCode = bundle.getInt("extra_instagram_login_error_code");
                                if (errorCode == 4040) {
                                    ToastUtils.textToast(getString(R.string.no_found_instagram));
                                }
                            }
                        }
                        break;
                }
                break;
            default:
                ToastUtils.textToast("requestCode:" + requestCode + "resultCode:" + resultCode);
                break;
        }
    }

    /**
     * Expects a JSON array of ImportPhotoBean objects. Each one becomes an ImageItem with its URL
     * as path and sourceType 1. Null or empty input returns early. This method never clears images,
     * so repeated calls append.
     */
    private void handleInstagramPictureJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (images == null) {
            images = new ArrayList<>();
        }
        Logger.json(jsonStr);
        JsonParser parser = new JsonParser();
        // The input must be a JSON array at the top level; getAsJsonArray throws
        // IllegalStateException for any other shape.
        JsonArray array = parser.parse(jsonStr).getAsJsonArray();
        Gson gson = new Gson();
        for (final JsonElement json : array) {
            ImportPhotoBean bean = gson.fromJson(json, ImportPhotoBean.class);
            ImageItem item = new ImageItem();
            // The photo's URL becomes the item's path.
            item.path = bean.getUrl();
            images.add(item);
            item.sourceType = 1;

        }
        // Refreshes once, after all items are added, and passes the whole accumulated list.
        mRecyclerAdapter.refreshData(images);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {

    }


    @Override
    public void onDestroy() {
        if (imagePicker != null) {
            // Drops this fragment from the singleton's listeners so the singleton no longer refers
            // to it after destruction.
            imagePicker.removeOnImageSelectedListener(this);
        }

        if (iv_loading != null) {
            // Stops a rotation that may still be running if the request never finished.
            iv_loading.clearAnimation();
        }
        super.onDestroy();
    }
}
