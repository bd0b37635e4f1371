/*
 * Hosts a tabbed image picker with a local gallery tab and, unless a boolean resource restricts it
 * to local photos, Instagram and Facebook tabs, each built with the same maximum selection count.
 * Selections live in the shared ImagePicker singleton, and its selection callback drives a bottom
 * area that switches between a guide view and a horizontal thumbnail strip. The upload action does
 * one of three things: it sends a single local or camera image on to ImageSelectorActivity for
 * cropping, posts an ImageClipEvent when opened from the register page, or hands the JSON-encoded
 * selection to UploadPhotoService. EventBus events then refresh the upload popup and remaining
 * limits or close the screen, and onDestroy undoes the registrations and cancels pending calls.
 */
package com.norrovel.dating.imagepicker.activity;

import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.adapter.DisplayThumRecyclerAdapter;
import com.norrovel.dating.imagepicker.adapter.GradImagePickerIndicatorAdapter;
import com.norrovel.dating.imagepicker.adapter.ImageRecyclerAdapter;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.dialog.UploadingPopup;
import com.norrovel.dating.imagepicker.event.UploadPhotoStatusEvent;
import com.norrovel.dating.imagepicker.fragment.FaceBookImagePickerFragment;
import com.norrovel.dating.imagepicker.fragment.InstagramImagePickerFragment;
import com.norrovel.dating.imagepicker.fragment.LocalImagePickerFragment;
import com.norrovel.dating.imagepicker.service.UploadPhotoService;
import com.norrovel.dating.imagepicker.view.GuidPhotoView;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.IndicatorTabBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.facebook.FbAlbumsBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.ApprovalEvent;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.ImageClipEvent;
import com.norrovel.dating.lib.event.ImageUploadFailedEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessWithInsAndFbEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Implements the ImagePicker selection listener so that selection changes reported by the
 * singleton reach onImageSelected and refresh the bottom strip.
 */
@BindLayoutById(layoutId = "activity_image_grid")
public class ImageGridActivity extends ToolbarActivity implements ImagePicker.OnImageSelectedListener {
    //图片源类型
    private static final int SOURCE_TYPE_LIBRARY = 0;
    /**
     * These codes are compared against ImageItem.sourceType through preSourceType. Library and
     * take-photo items share the local cropping path, while Facebook and Instagram items go to the
     * upload service or the register-page event.
     */
    private static final int SOURCE_TYPE_FACE_BOOK = 1;
    private static final int SOURCE_TYPE_INSTAGRAM = 2;
    private static final int SOURCE_TYPE_TAKE_PHOTO = 3;

    @BindViewById
    private FixedIndicatorView mIndicatorView;
    @BindViewById
    private ViewPager mViewPager;
    private GradImagePickerIndicatorAdapter mViewPagerAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Duration in milliseconds shared by the thumbnail strip and guide layout slide animations.
     */
    private static final int ANIMATOR_DURATION = 300;
    /**
     * Set in initUI to 64dp converted to pixels (for example 192 px on a 3.0-density screen). It
     * is the translationY a bottom view is pushed to when it is hidden.
     */
    private float moveDistance;
    private float currentTranslationY;
    @BindViewById
    private LinearLayout llDisplay;
    @BindViewById
    private TextView tvUpload;
    @BindViewById
    private RecyclerView uploadRecyclerView;
    private DisplayThumRecyclerAdapter mDisPlayRecyclerAdapter;
    /**
     * Index of the selected ViewPager page, updated in onPageSelected. Its initial 0 makes
     * setSelectTab highlight the gallery tab first.
     */
    protected int currentPage;
    private ImagePicker imagePicker;
    private boolean isOrigin = false;
    private List<Fragment> mFragmentsList = new ArrayList<>();

    /**
     * Source of the last item reported to onImageSelected. onClickEvent uses it to choose between
     * cropping and uploading, and clearSelected uses it to pick which tab's adapter numbering to
     * reset.
     */
    private int preSourceType = SOURCE_TYPE_LIBRARY;
    //页面来源
    private int mType = 1;
    /**
     * True while the guide view is the visible bottom view and false while the thumbnail strip is.
     * displaySelectPicture reads it to decide which view to animate back to 0 first.
     */
    private boolean showDisplay = true;

    @BindViewById
    private GuidPhotoView guid_layout;

    private LocalImagePickerFragment localImagePickerFragment;
    private InstagramImagePickerFragment instagramImagePickerFragment;
    private FaceBookImagePickerFragment faceBookImagePickerFragment;
    /**
     * 来自注册页面
     */
    private boolean fromRegisterPage = false;

    /**
     * Both calls are kept in fields so onDestroy can cancel any request still in flight after the
     * screen closes.
     */
    private Call<NewAllPhotosBean> call2, uploadPhotoFromUrl;
    /**
     * Created lazily by the first UploadPhotoStatusEvent and set back to null when cancelled.
     * While it is showing, onClickEvent refuses to start another upload.
     */
    private UploadingPopup uploadingPopup;

    @BindViewById
    private ProgressCombineView image_grid_mask_root;

    /**
     * 来自 来源key
     */
    private String uploadPhotoFromPlatform = "";
    /**
     * Stays 1 when opened from the register page or for page types other than 1, 2 and 11.
     * Otherwise initUI sets it to album capacity minus current photo count; with a capacity of 6
     * and 4 photos it becomes 2, and with a full album it becomes 0.
     */
    private int maxNum = 1;

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // Without the extra the type defaults to 2, which falls into the public-album branches in
        // initUI and onPhotoUploadSuccessEvent.
        mType = getIntent().getIntExtra("ImageSelectorCallFrom", 2);
    }

    @Override
    protected void initUI() {
        // Records that the picker was shown; page switches are logged separately in
        // onPageSelected.
        AnalyticsHelper.logEvent("v_pic_choose_show");
        // Registration lets the @Subscribe methods below receive upload events; onDestroy
        // unregisters it.
        EventUtils.registerEventBus(this);
        imagePicker = ImagePicker.getInstance();
        // Clears whatever selection the singleton still holds before this screen starts listening,
        // so old picks do not appear in the strip.
        imagePicker.clear();
        imagePicker.addOnImageSelectedListener(this);
        // Must run after imagePicker is assigned, because it reads the singleton's selected
        // images.
        intiDisplayRecyclerView();
        moveDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());//display移动距离


        Intent intent = getIntent();
        if (intent != null) {
            fromRegisterPage = intent.getBooleanExtra("from_register_page", false);
        }
        // Types 1 and 2 count against the public album and type 11 against the private album, so
        // the remaining space becomes the per-tab selection limit.
        if (!fromRegisterPage) {
            if (mType == 1 || mType == 2) {
                maxNum = ViewUtils.getInteger(R.integer.public_album_num) - App.getUser_2().getComplete_profile_info().getPictures().size();
            } else if (mType == 11) {
                maxNum = ViewUtils.getInteger(R.integer.private_album_num) - App.getUser_2().getComplete_profile_info().getPrivate_pictures().size();
            }
        } else {
            // On the register page the user has no album yet, so maxNum keeps its default of 1 and
            // only the title changes.
            setCenterTitle(R.string.btn_add_photo);
        }

        localImagePickerFragment = new LocalImagePickerFragment(maxNum);

        // A loading mask is shown at the end of initUI. When permission is granted, the mask shows
        // loading for 2000 ms, then hides and starts UploadPhotoService with only the page type.
        // When permission is denied, the mask hides at once.
        localImagePickerFragment.setPermissionOkListener(new LocalImagePickerFragment.PermissionResultListener() {
            @Override
            public void onPermission(boolean isOk) {
                if (isOk) {
                    image_grid_mask_root.showLoading();
                    image_grid_mask_root.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image_grid_mask_root.setVisibility(View.GONE);
                            Intent intent = new Intent(mContext, UploadPhotoService.class);
                            intent.putExtra("type", mType);
                            startService(intent);
                        }
                    }, 2000);
                } else {
                    image_grid_mask_root.setVisibility(View.GONE);
                }
            }
        });
        // Both remote fragments are created even when only the local tab is shown, so
        // clearSelected and onPhotoUploadSuccessEvent can always reach them.
        instagramImagePickerFragment = new InstagramImagePickerFragment(maxNum);
        faceBookImagePickerFragment = new FaceBookImagePickerFragment(maxNum);
        mFragmentsList.add(localImagePickerFragment);

        // A resource flag that, when true, limits the screen to the gallery tab and hides the
        // indicator row.
        boolean onlyLocatPhoto = ViewUtils.getBoolean(R.bool.upload_page_only_local_photo);

        if (!onlyLocatPhoto) {
            mFragmentsList.add(instagramImagePickerFragment);
            mFragmentsList.add(faceBookImagePickerFragment);
        }

        //viewPager Indicator绑定
        List<IndicatorTabBean> tabBeans = new ArrayList<>();
        // Tab order is gallery 0, Instagram 1, Facebook 2, matching the analytics cases in
        // onPageSelected.
        tabBeans.add(new IndicatorTabBean("GALLERY", ViewUtils.getDrawable(R.drawable.library_indicato), localImagePickerFragment));

        if (onlyLocatPhoto) {
            mIndicatorView.setVisibility(View.GONE);

        } else {
            tabBeans.add(new IndicatorTabBean("INSTAGRAM", ViewUtils.getDrawable(R.drawable.ins_indicato), instagramImagePickerFragment));
            tabBeans.add(new IndicatorTabBean("FACEBOOK", ViewUtils.getDrawable(R.drawable.facebook_indicator), faceBookImagePickerFragment));

        }
        // The offscreen limit equals the number of pages, so ViewPager keeps every tab's fragment
        // when swiping and their selection adapters persist.
        mViewPager.setOffscreenPageLimit(mFragmentsList.size());
        mViewPagerAdapter = new GradImagePickerIndicatorAdapter(mContext, getSupportFragmentManager(), tabBeans);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);

        mIndicatorViewPager.setPageOffscreenLimit(tabBeans.size());
        // The page-change listener only reacts to later changes, so setSelectTab on the next lines
        // highlights the starting tab by hand.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(getOnIndicatorPageChangeListener(mIndicatorViewPager));
        mIndicatorViewPager.setAdapter(mViewPagerAdapter);
        setSelectTab(mIndicatorViewPager, currentPage);

        // A second listener, on the ViewPager itself, records the current page and logs a
        // different analytics event for each of the three tab positions.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                switch (currentPage) {
                    case 0:
                        AnalyticsHelper.logEvent("v_pic_choose_click_photo");
                        break;
                    case 1:
                        AnalyticsHelper.logEvent("v_pic_choose_click_instagram");
                        break;
                    case 2:
                        AnalyticsHelper.logEvent("v_pic_choose_click_facebook");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Slides the empty thumbnail strip down by moveDistance and shows the guide view instead,
        // since nothing is selected yet.
        initDisplayAnimator(moveDistance, ANIMATOR_DURATION);
        guid_layout.setVisibility(View.VISIBLE);
        llDisplay.setVisibility(View.GONE);

        // The mask stays visible until the local fragment's permission callback hides it.
        image_grid_mask_root.setVisibility(View.VISIBLE);
    }

    /**
     * 选中图片展示栏的位移动画
     */

    private void initDisplayAnimator(float from, int duration) {
        // Only the end value is given, so ObjectAnimator animates from the view's current
        // translationY. Passing 0 slides the strip into place and passing moveDistance slides it
        // down.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llDisplay, "translationY", from);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 引导布局的位移动画
     */
    private void initGuidLayoutAnimator(float from, int duration) {
        // Same single-end-value animation as initDisplayAnimator, applied to the guide layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(guid_layout, "translationY", from);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Colors the title of the tab at currentItem and shows its icon. It does nothing when the
     * indicator, the item view or its title view is missing.
     */
    private void setSelectTab(IndicatorViewPager indicatorViewPager, int currentItem) {
        Indicator indicator = indicatorViewPager.getIndicatorView();
        if (indicator != null) {
            View itemview = indicator.getItemView(currentItem);
            if (itemview != null) {
                if (ViewUtils.findViewById(itemview, R.id.tvTitleIndicator) != null) {
                    ((TextView) ViewUtils.findViewById(itemview, R.id.tvTitleIndicator)).setTextColor(ViewUtils.getColor(R.color.color_indicator));
                    itemview.findViewById(R.id.icon_indicator).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each page change restores the previous tab to the normal color with an invisible icon, then
     * highlights the new tab. Keeping exactly one tab styled this way depends on setSelectTab
     * having styled the starting tab.
     */
    private IndicatorViewPager.OnIndicatorPageChangeListener getOnIndicatorPageChangeListener(final IndicatorViewPager indicatorViewPager) {
        return new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                Indicator indicator = indicatorViewPager.getIndicatorView();
                if (indicator != null) {
                    View itemview = indicator.getItemView(preItem);
                    if (itemview != null) {
                        ((TextView) itemview.findViewById(R.id.tvTitleIndicator)).setTextColor(ViewUtils.getColor(R.color.color_indicator_normal));
                        itemview.findViewById(R.id.icon_indicator).setVisibility(View.INVISIBLE);
                    }

                    View currentItemview = indicator.getItemView(currentItem);
                    if (currentItemview != null) {
                        ((TextView) currentItemview.findViewById(R.id.tvTitleIndicator)).setTextColor(ViewUtils.getColor(R.color.color_indicator));
                        currentItemview.findViewById(R.id.icon_indicator).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * 初始化展示图片列表
     */
    private void intiDisplayRecyclerView() {
        // The adapter starts with no data and is then filled from the singleton, which initUI has
        // just cleared.
        mDisPlayRecyclerAdapter = new DisplayThumRecyclerAdapter(this, null);
        mDisPlayRecyclerAdapter.refreshData(imagePicker.getSelectedImages());
        // A horizontal layout so the selected thumbnails form a single scrolling row.
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        uploadRecyclerView.setLayoutManager(manager);
        uploadRecyclerView.setAdapter(mDisPlayRecyclerAdapter);
        onImageSelected(0, null, false);
    }

    /**
     * 图片选择回调
     */
    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // A null item is ignored. Otherwise additions and removals alike record the item's source
        // and refresh the strip; position and isAdd are not consulted.
        if (item == null) {
            return;
        }

        preSourceType = item.sourceType;

        displaySelectPicture();
    }

    /**
     * 清空选中的图片及对应来源列表的选中序号
     */
    private void clearSelected(int position) {
        // Empties the singleton's selection, passing whether only one image may be picked. It then
        // resets the order badges on the adapter of the tab the last selection came from.
        imagePicker.clearSelectedImages(maxNum == 1);
        switch (preSourceType) {
            case SOURCE_TYPE_FACE_BOOK:
                ImageRecyclerAdapter mImageRecycleAdapter = faceBookImagePickerFragment.getmRecyclerAdapter();
                if (mImageRecycleAdapter != null) {
                    mImageRecycleAdapter.clearNumber();
                }
                break;
            case SOURCE_TYPE_INSTAGRAM:
                ImageRecyclerAdapter adapter = instagramImagePickerFragment.getmRecyclerAdapter();
                if (adapter != null) {
                    adapter.clearNumber();
                }
                break;
            // Camera and document-picker results are inserted into the local fragment's list in
            // onActivityResult, so they share the library adapter here.
            case SOURCE_TYPE_LIBRARY:
            case SOURCE_TYPE_TAKE_PHOTO:
                //本地图片
                ImageRecyclerAdapter mImageRecyclerAdapter = localImagePickerFragment.getRecyclerAdapter();
                if (mImageRecyclerAdapter != null) {
                    mImageRecyclerAdapter.clearNumber();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中图片刷新布局
     */
    private void displaySelectPicture() {
        // A non-empty selection hides the guide and shows the strip; an empty one hides the strip,
        // shows the guide and refreshes it. For example, the first pick with showDisplay true
        // animates the strip to 0, pushes the guide down by moveDistance and sets showDisplay to
        // false.
        ArrayList<ImageItem> list = imagePicker.getSelectedImages();
        if (showDisplay) {
            initDisplayAnimator(0, ANIMATOR_DURATION);
        } else {
            initGuidLayoutAnimator(0, ANIMATOR_DURATION);
        }
        if (!list.isEmpty()) {
            showDisplay = false;
            initGuidLayoutAnimator(moveDistance, ANIMATOR_DURATION);
            guid_layout.setVisibility(View.GONE);
            llDisplay.setVisibility(View.VISIBLE);

        } else {
            //显示导航界面
            initDisplayAnimator(moveDistance, ANIMATOR_DURATION);

            showDisplay = true;
            llDisplay.setVisibility(View.GONE);
            guid_layout.setVisibility(View.VISIBLE);
            guid_layout.updateShowGuidView();
        }
        // After refreshing, the strip scrolls to its last item so the newest pick is visible; with
        // 3 thumbnails it scrolls to position 2. The count check prevents scrolling to position
        // -1.
        mDisPlayRecyclerAdapter.refreshData(list);
        if (mDisPlayRecyclerAdapter.getItemCount() > 0) {
            uploadRecyclerView.smoothScrollToPosition(mDisPlayRecyclerAdapter.getItemCount() - 1);
        }
    }


    /**
     * Bound to both the upload label and the whole strip, so tapping either starts the same flow.
     */
    @OnClickEvent(ids = {"tvUpload", "llDisplay"})
    public void onClickEvent(View view) {
        // Rapid repeat taps are dropped before any check runs.
        if (ViewUtils.isFastClick()) {
            return;
        } else {
            // A new upload starts only when UploadPhotoService is not running and no upload popup
            // is showing; otherwise a long toast asks the user to wait.
            if (!Utils.isServiceRunning(mContext, UploadPhotoService.class) && (uploadingPopup == null || !uploadingPopup.isShowing())) {
                ArrayList<ImageItem> selectImages = imagePicker.getSelectedImages();
                if (CollectionUtils.isEmpty(selectImages)) {
                    return;
                }

                // With one image, the source decides the outcome. Library or camera images open
                // the crop screen and this activity finishes. Remote images on the register page
                // are posted as an ImageClipEvent. Any other single image goes to the upload
                // service.
                if (selectImages.size() == 1) {
                    ImageItem selectedImageItem = selectImages.get(0);
                    if (selectedImageItem == null) {
                        return;
                    }
                    String path = selectedImageItem.path;
                    if (preSourceType == SOURCE_TYPE_LIBRARY || preSourceType == SOURCE_TYPE_TAKE_PHOTO) {
                        cropLocalPicture(path, selectedImageItem.sourceType);
                        finish();
                    } else if (fromRegisterPage) {
                        EventBus.getDefault().post(new ImageClipEvent(path, null));
                        finish();
                    } else {
                        Intent intent2InsUpload = new Intent(this, UploadPhotoService.class);
                        // The JSON is built from the singleton before clearSelected empties it.
                        // Reversing the two steps would send an empty list.
                        intent2InsUpload.putExtra("photoList", new Gson().toJson(imagePicker.getSelectedImages()));
                        intent2InsUpload.putExtra("type", mType);
                        intent2InsUpload.putExtra("uploadPhotoFromPlatform", uploadPhotoFromPlatform);
                        startService(intent2InsUpload);
                        // After handing off to the service, the selection is cleared and the strip
                        // collapses back to the guide; the activity stays open for progress
                        // events.
                        clearSelected(mType);
                        displaySelectPicture();
                    }
                } else {
                    // With two or more images, cropping is skipped even for local ones, and the
                    // whole selection goes to the service.
                    Intent intent2InsUpload = new Intent(this, UploadPhotoService.class);
                    intent2InsUpload.putExtra("photoList", new Gson().toJson(imagePicker.getSelectedImages()));
                    intent2InsUpload.putExtra("type", mType);
                    intent2InsUpload.putExtra("uploadPhotoFromPlatform", uploadPhotoFromPlatform);
                    startService(intent2InsUpload);
                    clearSelected(mType);
                    displaySelectPicture();
                }
            } else {
                Toast.makeText(mContext,ViewUtils.getString(R.string.please_wait_until_processed),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps only entries that are neither placeholders nor deleted and sends their item IDs in
     * list order. For example, [A, placeholder, B deleted, C] becomes ["A", "C"]. Neither callback
     * acts on the response.
     */
    private void saveAlbumOrder(LinkedList<PictureBean> pictures) {
        LinkedList<PictureBean> list = new LinkedList<>();
        for (PictureBean picture : pictures) {
            if (!picture.isPlaceHolder() && !picture.isDeleted()) {
                list.add(picture);
            }
        }
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getItem_id();
        }


        RestClient.setAlbumOrder("", array).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onError(BaseBean baseBean) {
            }

            @Override
            public void onSuccess(Call call, BaseBean baseBean) {
            }
        });
    }

    /**
     * Uploads a photo by URL into album type 9 or 11. It shows a progress dialog until a callback
     * dismisses it and keeps the call in call2 so onDestroy can cancel it.
     */
    private void uploadExtraPhotos(final int album_type, String avatar_extra_url) {
        final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);

        loadingDialog.show();
        call2 = RestClient.uploadExtraPhotoFromUrl(album_type, avatar_extra_url);

        call2.enqueue(new CustomCallBack<NewAllPhotosBean>() {

            @Override
            public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean response) {
                // Type 9 appends the returned pictures to the extra-pictures entry keyed "9", and
                // type 11 appends them to the private pictures and logs a private-upload success.
                // The user is saved before any event is posted.
                if (album_type == 9) {
                    LinkedList<PictureBean> watermarkimages = App.getUser_2().getComplete_profile_info().getExtra_pictures().get("9");
                    watermarkimages.addAll(response.getPicture());
                } else if (album_type == 11) {
                    logUploadPhotoEvent(11, true);
                    App.getUser_2().getComplete_profile_info().getPrivate_pictures().addAll(response.getPicture());
                }
                App.saveUser();
                loadingDialog.dismiss();
                if (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2().getComplete_profile_info().getPictures().size() >= 1) {
                    // Unlike uploadInsPhotos, this path always reports true when the public album
                    // has at least one picture.
                    EventUtils.post(new AvatarUpdatedEvent(true));
                }


                // Approval defaults to true and becomes false only when the first returned picture
                // has a nonzero active value; for example, active 0 gives true and active 1 gives
                // false.
                boolean isApproved = true;
                if (response != null) {
                    if (response.getPicture().size() > 0) {
                        isApproved = response.getPicture().get(0).getActive() == 0;
                    }
                }
                //落地页发送事件 是否已过审
                EventBus.getDefault().post(new PhotoUploadSuccessEvent(isApproved));
                // Carries the album type in its code so listeners can tell which album was
                // updated.
                PhotoUploadSuccessWithInsAndFbEvent event = new PhotoUploadSuccessWithInsAndFbEvent();
                event.code = album_type;
                EventBus.getDefault().post(event);


                // The same approval result is posted twice, once with each approval tag.
                ApprovalEvent approvalEvent = new ApprovalEvent(isApproved);
                approvalEvent.setApprovalTag(ApprovalEvent.AddPotoActivityApproval);
                EventUtils.post(approvalEvent);

                ApprovalEvent approvalEventM = new ApprovalEvent(isApproved);
                approvalEventM.setApprovalTag(ApprovalEvent.MainActivityApproval);
                EventUtils.post(approvalEventM);


                // A successful extra upload ends the picker with RESULT_OK and an empty intent.
                Intent intent = new Intent();
                ImageGridActivity.this.setResult(RESULT_OK, intent);
                ImageGridActivity.this.finish();

            }




            @Override
            public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.textToast(R.string.upload_failed);

                if (album_type == 11) {
                    logUploadPhotoEvent(11, false);
                }
            }

            // For a server error response, errcode "122" opens an alert with the
            // image_selector_small message and an OK button; any other error shows the
            // upload-failed toast.
            @Override
            public void onError(BaseBean errorResponse) {
                loadingDialog.dismiss();
                String message = "";

                if (album_type == 11) {
                    logUploadPhotoEvent(11, false);
                }

                if (errorResponse != null && "122".equals(errorResponse.getErrcode())) {
                    message = ViewUtils.getString(R.string.image_selector_small);
                    new CustomAlertDialog(mContext).builder().setMsg(R.string.image_selector_small)
                            .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                } else {
                    message = ViewUtils.getString(R.string.upload_failed);
                    ToastUtils.textToast(R.string.upload_failed);
                }

            }
        });
    }

    /**
     * On the register page no request is made; the URL is posted as an ImageClipEvent for the
     * listener to handle. Otherwise the photo is uploaded by URL, and the call is kept so
     * onDestroy can cancel it.
     */
    private void uploadInsPhotos(String avatar_extra_url) {
        if (fromRegisterPage) {
            EventBus.getDefault().post(new ImageClipEvent(avatar_extra_url, null));
        } else {

            final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            loadingDialog.show();
            uploadPhotoFromUrl = RestClient.uploadPhotoFromUrl(avatar_extra_url);
            uploadPhotoFromUrl.enqueue(new CustomCallBack<NewAllPhotosBean>() {

                @Override
                public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean response) {
                    // An empty picture list posts nothing; the dialog still closes in onFinish.
                    // Type 2 puts the first returned picture at the front and sends the new order.
                    // Type 1 appends all returned pictures. Other types leave the list unchanged
                    // but still save and post events.
                    if (response.getPicture().size() > 0) {
                        logUploadPhotoEvent(1, true);
                        if (mType == 2) {
                            LinkedList<PictureBean> pictures = App.getUser_2().getComplete_profile_info().getPictures();
                            pictures.addFirst(response.getPicture().get(0));
                            saveAlbumOrder(pictures);
                        } else if (mType == 1) {
                            App.getUser_2().getComplete_profile_info().getPictures().addAll(response.getPicture());
                        }
                        App.saveUser();

                        // Approval here is true only when a first picture exists and its active
                        // value is 0, and this value is also passed to AvatarUpdatedEvent.
                        boolean isApproved = response.getPicture().size() > 0 && (response.getPicture().get(0).getActive() == 0);
                        if (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2().getComplete_profile_info().getPictures().size() >= 1) {
                            EventUtils.post(new AvatarUpdatedEvent(isApproved));
                        }

                        //落地页发送事件 是否已过审
                        EventBus.getDefault().post(new PhotoUploadSuccessEvent(isApproved));
                        ApprovalEvent approvalEvent = new ApprovalEvent(isApproved);
                        approvalEvent.setApprovalTag(ApprovalEvent.AddPotoActivityApproval);
                        EventUtils.post(approvalEvent);
                        ApprovalEvent approvalEventM = new ApprovalEvent(isApproved);
                        approvalEventM.setApprovalTag(ApprovalEvent.MainActivityApproval);
                        EventUtils.post(approvalEventM);
                    }
                }

                // Network failures and server errors both log a failed public upload before
                // notifying the user.
                @Override
                public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
                    logUploadPhotoEvent(1, false);
                    ToastUtils.textToast(R.string.upload_failed);
                }

                @Override
                public void onError(BaseBean errorResponse) {

                    logUploadPhotoEvent(1, false);
                    String message;

                    // Errcode "122" opens the same image_selector_small alert as
                    // uploadExtraPhotos; other errors show a toast using the lib module's
                    // upload_failed string.
                    if (errorResponse != null && "122".equals(errorResponse.getErrcode())) {
                        message = ViewUtils.getString(R.string.image_selector_small);
                        new CustomAlertDialog(mContext).builder().setMsg(R.string.image_selector_small)
                                .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    } else {
                        message = ViewUtils.getString(R.string.upload_failed);
                        ToastUtils.textToast(com.norrovel.dating.lib.R.string.upload_failed);
                    }
                }

                // The dialog is dismissed here rather than in each result branch, so success,
                // failure and error share one exit.
                @Override
                public void onFinish(Call<NewAllPhotosBean> call) {
                    super.onFinish(call);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Type 1 maps to the public-photo event and type 11 to the private-photo event; any other type
     * logs with an empty event name. Both carry the result and the platform key as parameters.
     */
    private void logUploadPhotoEvent(int uploadType, boolean isSuccess) {
        String eventName = "";

        if (uploadType == 1) {
            eventName = "Photo_Upload_Public_Photo";
        } else if (uploadType == 11) {
            eventName = "Photo_Upload_Private_Photo";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("Result", isSuccess ? "Successful" : "Failed");
        params.put("from", uploadPhotoFromPlatform);

        AnalyticsHelper.logEvent(eventName, params);
    }

    /**
     * 将图片裁剪发送至ImageSelectorActivity
     */
    private void cropLocalPicture(String path, int sourceType) {
        // The current time is sent as the request code so each crop request carries a distinct
        // value.
        long currentTimeMillis = System.currentTimeMillis();//为相应请求设置requestCode

        Bundle bundle = new Bundle();
        // The caller's page type is forwarded unchanged, with the same default of 2 that
        // getExtraData uses.
        bundle.putInt("ImageSelectorCallFrom", getIntent().getIntExtra("ImageSelectorCallFrom", 2));
        bundle.putString("extra_image_file_uri", path);
        bundle.putBoolean("UploadPhotoWithoutDesc", true);//不可再进行编辑描述
        // No user is signed in yet when the register page opened the picker: no photos so far.
        bundle.putInt("EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER", fromRegisterPage ? 0 : App.getUser_2().getComplete_profile_info().getPictures().size());
        bundle.putInt("EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER", 26);
        bundle.putBoolean("phtot_upload_from_addphotoactivity", true);
        bundle.putLong("ImageSelectorRequestCode", currentTimeMillis);
        bundle.putInt("show_camera_intent", 4);
        // The item's numeric source type goes under the same key that the upload service receives
        // as a string elsewhere.
        bundle.putInt("uploadPhotoFromPlatform", sourceType);

        if (fromRegisterPage) {
            // Marks the request as coming from the register flow, which the crop screen receives
            // under UploadPhotoFrom.
            bundle.putString("UploadPhotoFrom", "upload_photo_from_without_session");
        }

        // The flag value 131072 is passed through to ActivityUtils unchanged.
        ActivityUtils.getInstance().switchActivity(this, ImageSelectorActivity.class, bundle, 131072);
    }

    /**
     * Runs on the main thread. When the event's type matches this page, it recomputes the
     * remaining album space and pushes it to all three tabs; on the register page the limit stays
     * 1. For example, a capacity of 6 with 5 public pictures leaves 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadSuccessEvent(PhotoUploadSuccessEvent event) {
        if (event.type == mType) {
            int num = 1;
            if (!fromRegisterPage) {
                if (mType == 1 || mType == 2) {
                    //当上传成功之后刷新最大可上传张数
                    num = ViewUtils.getInteger(R.integer.public_album_num) - App.getUser_2().getComplete_profile_info().getPictures().size();
                } else if (mType == 11) {
                    num = ViewUtils.getInteger(R.integer.private_album_num) - App.getUser_2().getComplete_profile_info().getPrivate_pictures().size();
                }
            } else {
                setCenterTitle(R.string.btn_add_photo);
            }

            if (localImagePickerFragment != null) {
                localImagePickerFragment.setMaxNum(num);
            }

            if (faceBookImagePickerFragment != null) {
                faceBookImagePickerFragment.setMaxNum(num);
            }

            if (instagramImagePickerFragment != null) {
                instagramImagePickerFragment.setMaxNum(num);
            }
        }

        // Events flagged as coming from UploadPhotoService leave the picker open for more picks;
        // any other success event closes it if it is still open.
        if (event.isUploadByUploadPhotoService()) return;
        if (!isFinished()) finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (RESULT_OK == resultCode) {
                    //返回拍摄后的图片路径
                    File takeImageFile = imagePicker.getTakeImageFile();
                    String take_image_path = takeImageFile == null ? "" : takeImageFile.getAbsolutePath();

                    ImageItem imageItem = new ImageItem();
                    imageItem.path = take_image_path;
                    imageItem.sourceType = SOURCE_TYPE_TAKE_PHOTO;

                    //将已选部分清空,再添加拍摄图片
                    imagePicker.clearSelectedImages(maxNum == 1);
                    imagePicker.addSelectedImageItem(0, imageItem, true);

                    // The shot is also inserted into the gallery tab's list so it appears among
                    // the local images.
                    if (localImagePickerFragment != null) {
                        ImageRecyclerAdapter localImageRecyclerAdapter = localImagePickerFragment.getRecyclerAdapter();
                        LinearLayoutManager linearLayoutManager = localImagePickerFragment.getLinearLayoutManager();
                        if (localImageRecyclerAdapter != null) {
                            localImageRecyclerAdapter.setNotifyItemInserted(imageItem, linearLayoutManager);
                        }
                    }

                    // When cropping is off, the selection is returned immediately with result code
                    // 1004 and the picker closes.
                    if (!imagePicker.isCrop()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        setResult(1004, intent);  //单选不需要裁剪，返回数据
                        finish();
                    }
                }
                break;
            case 1008:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ImageItem imageItem = new ImageItem();

                        // On Android Q and later the content URI string is kept as the path;
                        // earlier versions resolve it to a file path through handleImageOnKitKat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String url = data.getData().toString();
                            imageItem.path = url;
                        } else {
                            //4.4以上
                            imageItem.path = handleImageOnKitKat(data);
                        }

                        // Picked documents are tagged as camera items so the upload action sends
                        // them to the crop screen like local images.
                        imageItem.sourceType = SOURCE_TYPE_TAKE_PHOTO;
                        //将已选部分清空,再添加拍摄图片
                        if (localImagePickerFragment != null && !TextUtils.isEmpty(imageItem.path)) {
                            imagePicker.clearSelectedImages(maxNum == 1);
                            imagePicker.addSelectedImageItem(0, imageItem, true);

                            ImageRecyclerAdapter localImageRecyclerAdapter = localImagePickerFragment.getRecyclerAdapter();
                            LinearLayoutManager linearLayoutManager = localImagePickerFragment.getLinearLayoutManager();
                            if (localImageRecyclerAdapter != null) {
                                localImageRecyclerAdapter.setNotifyItemInserted(imageItem, linearLayoutManager);
                            }
                        }
                    }
                }
                break;
            case 1006:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The returned album list arrives as JSON under EXTRA_IMPORT_PHOTO_ALBUMS
                        // and is parsed into FbAlbumsBean; a successful result without data shows
                        // a failure toast.
                        Gson gson = new Gson();
                        String json = data.getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
                        Logger.json(json);
                        FbAlbumsBean fbAlbumsBean = gson.fromJson(json, FbAlbumsBean.class);
                    } else {
                        ToastUtils.textToast("connect facebook failed");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 4.4及以上图片的处理
     */
    private String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();

        // Document URIs are resolved by provider. Media IDs such as "image:42" are split to "42"
        // and looked up by _ID in external images. Download IDs are parsed as a long against the
        // public downloads URI, and a parse failure leaves the path null. Plain content URIs are
        // queried directly, file URIs give their path, and anything else returns null.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的Uri
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (Exception e) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果不是document类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri，则直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * 获取真实路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row. It returns null when the query gives
        // no cursor, no rows or throws, and the finally block always closes the cursor.
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering and removing the listener stop the bus and the singleton from calling into
        // this destroyed activity; pending upload calls are then cancelled.
        EventUtils.unregisterEventBus(this);
        if (imagePicker != null) {
            imagePicker.removeOnImageSelectedListener(this);
        }
        if(uploadPhotoFromUrl != null){
            uploadPhotoFromUrl.cancel();
        }

        if(call2 != null){
            call2.cancel();
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the failure
     * event.
     */
    @Subscribe
    public void imageUploadFailedEvent(ImageUploadFailedEvent event) {
        showUploadFailed();
    }

    /**
     * Shows a failure alert whose single OK button has an empty click listener.
     */
    public void showUploadFailed() {
        new CustomAlertDialog(mContext).builder().setMsg(R.string.upload_photo_failed_tip)
                .setNegativeButton(
                        R.string.label_ok,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
    }

    @Override
    protected void initTopBar() {
        // Sets the default title in capitals; initUI replaces it with btn_add_photo when opened
        // from the register page.
        setCenterTitle(R.string.add_photos_);
        mTitleCenter.setAllCaps(true);
    }

    /**
     * Reuses one popup across progress events and refreshes its failed state each time. The cancel
     * listener is replaced on every event, so cancelling acts on the latest progress.
     */
    @Subscribe
    public void onUploadPhotoStatusEvent(final UploadPhotoStatusEvent event) {
        if (uploadingPopup == null) {
            uploadingPopup = new UploadingPopup(mActivity);
        }

        uploadingPopup.setFailed(event.isFailed());

        uploadingPopup.setOnCancelListener(new UploadingPopup.CancelListener() {
            @Override
            public void onCancel() {
                // Nulls the popup so the next status event builds a fresh one. The screen closes
                // only when the upload has reached its total without failure; for example, 3 of 3
                // finishes while 2 of 3 stays open.
                uploadingPopup = null;
                if (event.getCurrentIndex() >= event.getTotalNum() && !event.isFailed()) {
                    ImageGridActivity.this.finish();
                }
            }
        });

        // Shows progress as the current index out of the total count.
        uploadingPopup.show(event.getCurrentIndex(), event.getTotalNum());

    }
}
