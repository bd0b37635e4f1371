/*
 * Shows the user's Facebook album photos in a grid so they can be picked, up to maxNum of them.
 * When the view is created, initUi registers with the shared ImagePicker singleton and builds the
 * adapter. If a Facebook token is active and has permissions, it fetches photos with a Graph "me"
 * request; otherwise it shows the connect panel. Album JSON arrives either from that request or
 * from the auth activity result under request code 1006, and handleFacebookPictureJson turns it
 * into ImageItems for the adapter. maxNum survives recreation through the saved instance state,
 * and onDestroy unregisters from the singleton.
 */
package com.norrovel.dating.imagepicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.imagepicker.GridSpacingItemDecoration;
import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.activity.FbImagePickerAuthActivity;
import com.norrovel.dating.imagepicker.adapter.ImageRecyclerAdapter;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.imageloader.GlideImageLoader;
import com.norrovel.dating.imagepicker.util.Utils;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.facebook.FbAlbumBean;
import com.norrovel.dating.lib.bean.facebook.FbAlbumDataBean;
import com.norrovel.dating.lib.bean.facebook.FbAlbumsBean;
import com.norrovel.dating.lib.bean.facebook.FbPhotosBean;
import com.norrovel.dating.lib.bean.facebook.FbPictureInfoBean;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaceBookImagePickerFragment extends BaseFragment implements ImagePicker.OnImageSelectedListener, ImageRecyclerAdapter.OnImageItemClickListener {

    @BindViewById(id = "recycler")
    private RecyclerView mRecyclerView;

    /**
     * Created in initUi, so it is null until the view exists; setMaxNum checks for that before
     * forwarding the limit.
     */
    private ImageRecyclerAdapter mRecyclerAdapter;
    private BaseActivity toolbarActivity;

    /**
     * Accumulates every imported photo and is handed whole to the adapter on each refresh.
     */
    private ArrayList<ImageItem> images;
    private ImagePicker imagePicker;
    @BindViewById
    private TextView tvConnectFacebook;
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private LinearLayout llConnectFb;
    /**
     * Selection limit, 1 by default. The adapter is built with false as its last argument only
     * when this is 1.
     */
    private int maxNum = 1;

    /**
     * When the system recreates the fragment it uses this constructor, and the limit is then
     * restored from the saved state in viewCreated.
     */
    public FaceBookImagePickerFragment(){
        super();
    }
    public FaceBookImagePickerFragment(int maxNum){
        super();
        this.maxNum = maxNum;
    }
    public ImageRecyclerAdapter getmRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_book_image_picker, container, false);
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
        // Written under the same key that viewCreated reads back.
        outState.putInt("MAX_NUM", maxNum);
    }
    /**
     * Before the view exists only the field changes, and initUi applies it later. After that the
     * running adapter is updated immediately.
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
        // initUi turns the camera entry off only once, so it is turned off again on the shared
        // ImagePicker instance each time this fragment becomes visible.
        if(isVisible){
            if(imagePicker != null){
                imagePicker.setShowCamera(false);
            }

        }
    }
    private void initUi(){
        // Assumes the host context is a BaseActivity; any other host throws ClassCastException
        // here.
        toolbarActivity = (BaseActivity) mContext;

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                  //不显示拍照按钮
        imagePicker.addOnImageSelectedListener(this);      //设置监听

        // Starts with no data; rows appear only when handleFacebookPictureJson calls refreshData.
        mRecyclerAdapter = new ImageRecyclerAdapter(toolbarActivity, null, false,maxNum != 1 );
        mRecyclerAdapter.setSelectLimit(maxNum);
        mRecyclerAdapter.setOnImageItemClickListener(this);

        // Clears items from an earlier view so that a recreated view does not show the same photos
        // twice.
        if (images == null) {
            images = new ArrayList<>();
        } else {
            images.clear();
        }
        // A usable token goes straight to the loading view and the fetch; without one, only the
        // connect panel is shown.
        if (isFaceBookLoggedIn()) {
            mProgressCombineView.setVisibility(View.VISIBLE);
            llConnectFb.setVisibility(View.GONE);
            getFaceBookPhotos();
        } else {
            llConnectFb.setVisibility(View.VISIBLE);
            mProgressCombineView.setVisibility(View.GONE);
        }

        onImageSelected(0, null, false);

        // Both the layout manager and the spacing decoration use Utils.spanCount, so the gaps line
        // up with the columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, Utils.spanCount));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(Utils.spanCount, ViewUtils.getDimensionPixelSize(R.dimen.photo_list_interval), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    private boolean isFaceBookLoggedIn() {
        // The token must be active and must also carry at least one granted permission; an active
        // token with an empty permission set counts as logged out.
        return AccessToken.isCurrentAccessTokenActive() && !AccessToken.getCurrentAccessToken().getPermissions().isEmpty();
    }


    private void getFaceBookPhotos() {
        mProgressCombineView.showLoading();
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (object, response) -> {
                    // A null result is treated like a missing login: the connect panel is shown
                    // and the auth activity is launched right away.
                    if (object != null) {
                        String result = object.toString();
                        handleFacebookPictureJson(result);
                        mProgressCombineView.showContent();
                    } else {
                        llConnectFb.setVisibility(View.VISIBLE);
                        mProgressCombineView.setVisibility(View.GONE);
                        connectFacebook();
                    }
                });
        Bundle parameters = new Bundle();
        // Asks for at most 20 albums with at most 100 photos each, so a single response holds at
        // most 20 × 100 = 2000 pictures.
        parameters.putString("fields", "albums.limit(20){name, photos.limit(100){picture,source}}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @OnClickEvent(ids = "tvConnectFacebook")
    public void onClickEvent(View view) {
        // Repeated taps in quick succession are ignored, so only one auth activity is launched.
        if (ViewUtils.isFastClick()) {
            return;
        }
        connectFacebook();
    }

    private void connectFacebook() {
        Intent intent = new Intent();
        intent.setClass(mContext, FbImagePickerAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ImageSelectorCallFrom", 2);
        intent.putExtras(bundle);
        // 1006 is the request code that onActivityResult matches to handle the auth result.
        startActivityForResult(intent, 1006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1006 is handled; any other result just shows a toast with the raw
        // codes.
        switch (requestCode) {
            case 1006:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            llConnectFb.setVisibility(View.GONE);
                            mProgressCombineView.setVisibility(View.VISIBLE);
                            mProgressCombineView.showContent();
                            // This JSON goes through the same parser as the Graph response, so it
                            // must have the same albums → data → photos → data shape.
                            String jsonStr = data.getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
                            handleFacebookPictureJson(jsonStr);
                        } else {
                            ToastUtils.textToast("connect facebook failed");
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                // getInt returns 0 when the key is absent, so a cancel without an
                                // error code shows the request-cancelled message. Codes other than
                                // 0, 404, 4040 and 4042 show nothing.
                                int errorCode = bundle.getInt("extra_facebook_login_error_code");

                                switch (errorCode) {
                                    case 0:
                                        ToastUtils.textToast(getString(R.string.request_cancel));
                                        break;
                                    case 404:
                                        ToastUtils.textToast(getString(R.string.network_offline));
                                        break;
                                    case 4040:
                                        ToastUtils.textToast(getString(R.string.no_found_facebook));
                                        break;
                                    case 4042:
                                        ToastUtils.textToast(getString(R.string.no_found_facebook));
                                        break;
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
     * Adds one ImageItem per picture, with the full-size source URL as path and sourceType 2.
     * This method never clears images, so handling the same JSON twice lists those photos twice.
     */
    private void handleFacebookPictureJson(String jsonStr) {
        if (images == null) {
            images = new ArrayList<>();
        }
        Gson gson = new Gson();
        Logger.json(jsonStr);
        // Each level of the response (albums, its data list, each album's photos and their data
        // list) is checked for null, and a missing level skips only that branch.
        FbAlbumsBean fbAlbumsBean = gson.fromJson(jsonStr, FbAlbumsBean.class);
        FbAlbumBean albums = fbAlbumsBean.getAlbums();
        if (albums != null) {
            List<FbAlbumDataBean> fbAlbumDataBeanList = albums.getData();
            if (fbAlbumDataBeanList != null) {
                for (FbAlbumDataBean fbAlbumDataBean : fbAlbumDataBeanList) {
                    FbPhotosBean fbPhotosBean = fbAlbumDataBean.getPhotos();
                    if (fbPhotosBean == null) {
                        continue;
                    }
                    List<FbPictureInfoBean> fbPictureInfoBeanList = fbPhotosBean.getData();
                    if (fbPictureInfoBeanList != null) {
                        for (FbPictureInfoBean infoBean : fbPictureInfoBeanList) {
                            String source = infoBean.getSource();
                            ImageItem imageItem = new ImageItem();
                            // The photo's source URL becomes the item's path.
                            imageItem.path = source;
                            images.add(imageItem);
                            imageItem.sourceType = 2;
                        }
                        // Runs once per album that has a photo list and passes the whole list
                        // built so far. For example, three such albums cause three refreshes, and
                        // the last one holds every photo.
                        mRecyclerAdapter.refreshData(images);
                    }
                }
            }
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {

    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {

    }


    @Override
    public void onDestroy() {
        // Removes this fragment from the singleton's listeners so the singleton stops holding a
        // destroyed fragment.
        if (imagePicker != null) {
            imagePicker.removeOnImageSelectedListener(this);
        }
        super.onDestroy();
    }
}
