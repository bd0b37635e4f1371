/*
 * Shows a grid of the device's local images for the picker and reports whether storage access was
 * granted. On view creation it registers with the shared ImagePicker, may launch the camera
 * straight away, builds the adapter with the selection limit, then asks for storage permission. A
 * grant starts an ImageDataSource, which calls back onImagesLoaded; that is where the first
 * folder's images fill the grid and the layout manager, spacing and adapter are attached. Each
 * permission outcome is passed to an optional PermissionResultListener. The camera flag and the
 * limit are kept in saved state, and the picker listener is removed in onDestroy.
 */
package com.norrovel.dating.imagepicker.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.imagepicker.GridSpacingItemDecoration;
import com.norrovel.dating.imagepicker.ImageDataSource;
import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.adapter.ImageRecyclerAdapter;
import com.norrovel.dating.imagepicker.bean.ImageFolder;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.imageloader.GlideImageLoader;
import com.norrovel.dating.imagepicker.util.Utils;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.orhanobut.logger.Logger;

import java.util.List;

public class LocalImagePickerFragment extends BaseFragment implements ImagePicker.OnImageSelectedListener, ImageDataSource.OnImagesLoadedListener, ImageRecyclerAdapter.OnImageItemClickListener {

    /**
     * Key for the open-camera-at-once flag, read from the fragment arguments and from saved state.
     */
    private static final String EXTRAS_TAKE_PICKERS = "TAKE";

    /**
     * Key for the selection limit; it is written to saved state only and read back in viewCreated.
     */
    private static final String EXTRAS_MAX_NUM = "MAX_NUM";

    /**
     * When true, viewCreated asks for camera permission and launches the camera before the grid is
     * loaded.
     */
    private boolean directPhoto = false;

    /**
     * Selection limit; a value of 1 makes the adapter single-select, because viewCreated passes
     * maxNum != 1 as its multi-select flag.
     */
    private int maxNum = 1;

    /**
     * Set in viewCreated by casting mContext, so the host must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    private BaseActivity toolbarActivity;

    /**
     * recyclerView 数据适配器
     */
    private ImageRecyclerAdapter mRecyclerAdapter;
    /**
     * Shared instance from ImagePicker.getInstance(); viewCreated sets its loader and adds this
     * fragment as a listener, and onDestroy removes it.
     */
    private ImagePicker imagePicker;

    @BindViewById(id = "recycler")
    private RecyclerView mRecyclerView;

    /**
     * Created only in onImagesLoaded, so it stays null until images have loaded.
     */
    private GridLayoutManager layoutManager;

    /**
     * Returns null until viewCreated has run.
     */
    public ImageRecyclerAdapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    public LocalImagePickerFragment() {
    }

    /**
     * When Android recreates the fragment it uses the no-argument constructor, so after recreation
     * maxNum comes from saved state instead.
     */
    public LocalImagePickerFragment(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            directPhoto = savedInstanceState.getBoolean(EXTRAS_TAKE_PICKERS, false);
        }
    }

    /**
     * Safe to call before the view exists: the limit is stored and applied when viewCreated builds
     * the adapter; afterwards it is pushed to the adapter at once.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setSelectLimit(maxNum);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(EXTRAS_TAKE_PICKERS, directPhoto);
        outState.putInt(EXTRAS_MAX_NUM, maxNum);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        return inflater.inflate(R.layout.local_image_picker, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        toolbarActivity = (BaseActivity) mContext;

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Removed again in onDestroy so the shared picker does not keep calling a destroyed
        // fragment.
        imagePicker.addOnImageSelectedListener(this);

        // 初始化是否直接拍照参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            directPhoto = bundle.getBoolean(EXTRAS_TAKE_PICKERS, false); // 默认不进入拍照
            if (directPhoto) {
                // Any exception from the camera permission request is logged and swallowed, so the
                // grid setup below still runs.
                try {
                    if (toolbarActivity != null) {
                        defaultTakePicture();
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }
        }

        // A saved limit overrides the value given to the constructor or setMaxNum.
        if (savedInstanceState != null) {
            maxNum = savedInstanceState.getInt(EXTRAS_MAX_NUM, maxNum);
        }

        // 初始化图片适配器
        mRecyclerAdapter = new ImageRecyclerAdapter(toolbarActivity, null, true, maxNum != 1);

        mRecyclerAdapter.setSelectLimit(maxNum);
        onImageSelected(0, null, false);

        // Without a host activity, no permission is requested and no images are loaded, so the
        // grid never gets an adapter.
        if (toolbarActivity != null) {
            toolbarActivity.requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void onLessTarget() {
                            // onLessTarget is handled the same way as onGranted: report success
                            // and start loading, with results arriving in onImagesLoaded.
                            setPermission(true);
                            new ImageDataSource(toolbarActivity, null, LocalImagePickerFragment.this);
                        }

                        @Override
                        public void onGranted() {
                            setPermission(true);
                            new ImageDataSource(toolbarActivity, null, LocalImagePickerFragment.this);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            // A denial only notifies the listener; the grid stays empty.
                            setPermission(false);
                        }
                    }, PermissionEnum.PHOTO);
        }
    }

    /**
     * 直接打开拍照界面
     */
    private void defaultTakePicture() {
        // Asks for camera and storage together; takePicture runs only if the activity is still set
        // when the callback arrives.
        toolbarActivity.requestRunTimePermission(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onLessTarget() {
                        if (toolbarActivity != null) {
                            imagePicker.takePicture(toolbarActivity, 1001);
                        }
                    }

                    @Override
                    public void onGranted() {
                        if (toolbarActivity != null) {
                            imagePicker.takePicture(toolbarActivity, 1001);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // A denial only shows a toast; loading of the grid goes on separately in
                        // viewCreated.
                        ToastUtils.textToast("Permission is forbidden to open the camera");
                    }
                }, PermissionEnum.CAMERA);


    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {

    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
    }

    @Override
    public void onDestroy() {
        if (imagePicker != null) {
            imagePicker.removeOnImageSelectedListener(this);
        }
        super.onDestroy();
    }


    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // All folders are stored on the shared picker, but only the first is shown here.
        imagePicker.setImageFolders(imageFolders);

        // A null or empty list refreshes the adapter with null.
        if (CollectionUtils.isEmpty(imageFolders)) {
            mRecyclerAdapter.refreshData(null);
        } else {
            mRecyclerAdapter.refreshData(imageFolders.get(0).images);
        }

        mRecyclerAdapter.setOnImageItemClickListener(this);

        // Layout manager, spacing and adapter are attached only here, so the RecyclerView has no
        // adapter until the first load finishes.
        layoutManager = new GridLayoutManager(mContext, Utils.spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(Utils.spanCount, ViewUtils.getDimensionPixelSize(R.dimen.photo_list_interval), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Only when the fragment becomes visible does it turn the camera button on.
        if (!isVisible) {
            return;
        }
        if (imagePicker != null) {
            imagePicker.setShowCamera(true);  //显示拍照按钮
        }
    }

    /**
     * Returns the grid manager, which is a LinearLayoutManager subclass; it is null before images
     * load.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }


    /**
     * Optional receiver of permission outcomes; it is set from outside through
     * setPermissionOkListener.
     */
    private PermissionResultListener mPermissionResultListener;

    public void setPermissionOkListener(PermissionResultListener mPermissionResultListener) {
        this.mPermissionResultListener = mPermissionResultListener;
    }


    /**
     * Does nothing when no listener is set.
     */
    private void setPermission(boolean isOk) {
        if (mPermissionResultListener != null) {
            mPermissionResultListener.onPermission(isOk);
        }
    }

    public interface PermissionResultListener {
        void onPermission(boolean isOk);
    }

}
