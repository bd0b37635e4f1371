/*
 * Runs the screen for writing a blog post with a title, body text and an optional photo, either as
 * a new post or as an edit of a post passed in the launch extras. initUI reads the extras into the
 * shared fields (imagePath, Extra_blogBean and the from-flags) and fills the form. A chosen photo
 * arrives as a file path, is decoded off the main thread and is shown sized to the screen width.
 * The done button runs httpPublishBlog, which checks the fields and then takes one of two routes.
 * It either posts a BlogPublishEvent on the event bus and closes, or uploads here through
 * publishBlogFromMyProfile and broadcasts the server's result as a BlogPublicEvent. The bus
 * registration made in initUI is undone in onDestroy, which also cancels an upload still in
 * flight.
 */
package com.norrovel.dating.blog.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.event.BlogDeletePhotoEvent;
import com.norrovel.dating.blog.event.BlogPublicEvent;
import com.norrovel.dating.blog.event.BlogPublishEvent;
import com.norrovel.dating.blog.event.CacheDeleteEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.blog.utils.AddOwnMsg2BeanUtils;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.CropedServiceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.lidroid.xutils.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 发表blog
 */
@BindLayoutById(layoutId = "activity_publish")
public class PublishActivity extends ToolbarActivity implements View.OnTouchListener {

    @BindViewById
    private EditText etBlogTitle;
    @BindViewById
    private EditText etBlogContent;
    @BindViewById
    private FrameLayout flPhoto;
    @BindViewById
    private ImageView ivPhoto;
    @BindViewById
    private ImageView ivEdit;
    @BindViewById
    private TextView btnTakePhoto;
    @BindViewById
    private SimpleDraweeView ivAvatar;
    @BindViewById
    private TextView tvUserName;
    @BindViewById
    private ScrollView sv_content;
    @BindViewById
    private View requestFocusView;

    /**
     * Post being edited, read from the "extra_blog_bean" extra, or null for a new post; its image,
     * topic and text fill the form and the old* baseline fields.
     */
    protected EditBlogBean Extra_blogBean;
    protected boolean fromEditBlog;
    protected boolean fromEditBlogCache;
    /**
     * Local path of the photo being shown. It is set when a decode succeeds and reset to "" when
     * the photo is removed, so "" means no photo.
     */
    protected String imagePath = "";
    private MenuItem menuItem;
    private Button btnDone;
    private Bitmap uploadBitmap;
    private CustomProgressDialog loadingDialog;
    /**
     * oldTitle, oldContent and oldImgpath hold the edited post's starting values, captured in
     * initUI, which isUpdateBlog compares the form against.
     */
    private String oldTitle = "";
    private String oldContent = "";
    private String oldImgpath = "";
    private boolean isShowDoneAction = false;
    protected boolean isFromProfile;  // 从profile进入发表blog

    /**
     * One watcher is shared by the title and body fields, so an edit in either reruns
     * isUpdateBlog.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isShowDoneAction = isUpdateBlog();
        }
    };

    /**
     * Returns false while either trimmed field is empty. For a new post, any non-empty pair counts
     * as publishable. For an edit, the trimmed title, the trimmed body or the image path must
     * differ from the baseline. Example: editing a post titled "Hi" and typing "Hi " keeps the
     * trimmed title equal, so with the same body and photo the result is false.
     */
    public boolean isUpdateBlog() {
        if (TextUtils.isEmpty(etBlogTitle.getText().toString().trim()) || TextUtils.isEmpty(etBlogContent.getText().toString().trim())) {
            return false;
        } else {
            if (!fromEditBlog) {
                return true;
            } else {
                if (!etBlogTitle.getText().toString().trim().equals(oldTitle.trim())
                        || !etBlogContent.getText().toString().trim().equals(oldContent.trim())
                        || !oldImgpath.equals(imagePath)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps inside ViewUtils' fast-click window are consumed and do nothing.
        if (ViewUtils.isFastClick()) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish_blog, menu);
        // The done item uses a custom action view, and the click listener is attached to its first
        // child, which is cast to Button.
        menuItem = menu.findItem(R.id.action_done);
        ViewGroup viewGroup = (ViewGroup) menuItem.getActionView();
        btnDone = (Button) viewGroup.getChildAt(0);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                httpPublishBlog();
            }
        });
        return true;
    }

    /**
     * 发表blog
     */
    protected void httpPublishBlog() {
        closeKeyBoard();
        String blogTitle = etBlogTitle.getText().toString().trim();
        if (TextUtils.isEmpty(blogTitle)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_title_requested);
            return;
        }

        // The body is trimmed and passed through deleteUselessEnter before the empty check, so the
        // text sent can differ from what the field shows.
        String blogContent = StringUtils.deleteUselessEnter(etBlogContent.getText().toString().trim());

        if (TextUtils.isEmpty(blogContent)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_content_requested);
            return;
        }
        // A fresh random id is made for every publish attempt and carried in the BlogPublishEvent.
        String uuid = UUID.randomUUID().toString();
        // This runs before the edit/new branch, so the cache removal is announced whichever
        // publish route follows.
        if (fromEditBlogCache) {  // 从缓存进入时，通知移除一条缓存
            EventUtils.post(new CacheDeleteEvent(Extra_blogBean.getBlog_id()));
        }

        // Both the flag and the bean are required; fromEditBlog with a null bean falls through to
        // the new-post route.
        if (fromEditBlog && Extra_blogBean != null) { // 编辑blog 发表
            postEditBlogEvent(uuid, blogTitle, blogContent);
        } else {
            postBlogEvent(uuid, blogTitle, blogContent);
        }
    }

    /**
     * Edits always upload from this screen, whatever isFromProfile says. The original bean travels
     * in the event so publishBlogFromMyProfile can read its comment and blog ids.
     */
    protected void postEditBlogEvent(String uuid, String blogTitle, String blogContent) {
        BlogPublishEvent blogPublishEvent = new BlogPublishEvent(imagePath, uuid, blogTitle, blogContent, true, Extra_blogBean);
        publishBlogFromMyProfile(blogPublishEvent);
    }

    /**
     * New posts from the profile upload here. Otherwise the event goes on the bus for a subscriber
     * elsewhere, result code -9420 is set for the caller, and the screen closes at once.
     */
    protected void postBlogEvent(String uuid, String blogTitle, String blogContent) {
        BlogPublishEvent blogPublishEvent = new BlogPublishEvent(imagePath, uuid, blogTitle, blogContent, false, null);
        if (isFromProfile) {
            publishBlogFromMyProfile(blogPublishEvent);
        } else {
            EventUtils.post(blogPublishEvent);
            setResult(-9420);
            finish();
        }
    }

    @Override
    protected void initUI() {
        // Registration must happen before photo or delete events can be delivered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            imagePath = extras.getString("extra_blog_imgpath");
            Extra_blogBean = (EditBlogBean) extras.getSerializable("extra_blog_bean");
            fromEditBlog = extras.getBoolean("extra_from_editblog");
            fromEditBlogCache = extras.getBoolean("extra_from_editblogcache");
            isFromProfile = extras.getBoolean("extra_from_profile");
        }

        // getString gives null for a missing extra; turning it into "" means a missing extra and
        // an empty one compare the same in isUpdateBlog.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = "";
        }

        etBlogTitle.setText("");

        etBlogTitle.addTextChangedListener(mTextWatcher);
        etBlogContent.addTextChangedListener(mTextWatcher);

        etBlogContent.setOnTouchListener(this);

        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        loadingDialog.setCancelable(true);

        // This check runs before the empty placeholder drawable is set below, so it sees whatever
        // drawable ivPhoto already has. With no drawable, the title gets focus and the keyboard
        // opens.
        if (ivPhoto.getDrawable() != null) {
            etBlogTitle.clearFocus();
        } else {
            etBlogTitle.requestFocus();
            ScreenUtils.showSoftKeyboard(this);
        }

        PhotoLoader.setMyAvatar(ivAvatar);

        tvUserName.setText(App.getUser_2().getUsername());

        // Placeholder drawable built from an empty path; back() reads its bitmap to tell whether a
        // photo is showing.
        ivPhoto.setImageDrawable(new BitmapDrawable(null, ""));
        //根据传入的图片参数设置图片的宽高
        if (!TextUtils.isEmpty(imagePath)) {
            // The decode is asynchronous, and the view sizing and the imagePath update happen when
            // it completes.
            Automatic_ImageViewParams(imagePath);
        }
        //从编辑Blog进入
        if (Extra_blogBean != null) {
            String img = Extra_blogBean.getImgPath();
            if (!TextUtils.isEmpty(img)) {
                // When both a passed path and the bean's image exist, two decodes run and each one
                // sets imagePath as it completes.
                Automatic_ImageViewParams(img);
                // oldImgpath is only set when the bean has an image, so for an edit without one
                // the baseline stays "".
                oldImgpath = img;
            }
            oldContent = Extra_blogBean.getText();
            oldTitle = Extra_blogBean.getTopic();
            etBlogTitle.setText(Extra_blogBean.getTopic());
            etBlogContent.setText(Extra_blogBean.getText());
            // Puts the cursor at the length of the trimmed title, which is the end of the title
            // unless it carries surrounding spaces.
            etBlogTitle.setSelection(etBlogTitle.getText().toString().trim().length());
        }

        // Any touch on the scroll area hides the keyboard; returning false leaves the ScrollView
        // to handle scrolling as usual.
        sv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyBoard();
                return false;
            }
        });
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        mToolbar.setTitle("");
        // Tints the back icon with the navigation colour using SRC_IN, so only the icon's shape
        // keeps its pixels.
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);

        if (fromEditBlog) {
            setCenterTitle(R.string.blog_Edit1);
        } else {
            setCenterTitle(R.string.blog_publish_title);
        }
    }

    @Override
    protected void onPause() {
        closeKeyBoard();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        String blogTitle = etBlogTitle.getText().toString();
        String blogContent = etBlogContent.getText().toString();
        // Leaves without asking only when both untrimmed fields are empty and the photo drawable
        // holds no bitmap.
        if (TextUtils.isEmpty(blogTitle) && TextUtils.isEmpty(blogContent) && ((BitmapDrawable) ivPhoto.getDrawable()).getBitmap() == null) {  //没有编辑退出
            closeKeyBoard();
            finish();
        } else {
            closeKeyBoard();
            // The discard prompt appears only when isUpdateBlog reports a publishable change. For
            // example, a typed title with an empty body returns false and the screen closes
            // without asking.
            if (isUpdateBlog()) {
                //用来区分是编辑blog返回还是发表blog
                int titleId = fromEditBlog ? R.string.blog_edit_dialog_title : R.string.blog_publish_dialog_title;
                // Discard closes the screen; Cancel only dismisses the dialog and keeps the draft.
                new CustomAlertDialog(mContext).builder().setTitle(titleId).setCanceledOnTouchOutside(true)
                        .setPositiveButton(R.string.discard, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                finish();
                            }
                        }).setNegativeButton(R.string.Cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        return;
                    }
                }).show();
            } else {
                finish();
            }
        }
    }

    // 图片上传
    @OnClickEvent(ids = {"btnTakePhoto", "ivEdit", "requestFocusView"})
    public void uploadPhoto(View v) {
        int id = v.getId();
        if (id == R.id.btnTakePhoto) {

            closeKeyBoard();
            Bundle bundle = new Bundle();
            // These bundle values configure UploadPhotoUtil's dialog; onPhotoUploaded is this
            // screen's bus handler that takes an image path from a CropedServiceEvent.
            bundle.putInt("ImageSelectorCallFrom", 89);
            bundle.putInt("EXTRA_BLOG_OUT", 0);
            bundle.putString("UploadPhotoFrom", "blog");
            bundle.putBoolean("EXTRA_IMPORT_PHOTO_RETURNURL", true);
            UploadPhotoUtil.showUploadPhotoDialog(this, bundle);
        } else if (id == R.id.ivEdit) { //点击x删除图片
            // Calls the bus handler directly, so the x button and a BlogDeletePhotoEvent posted
            // elsewhere clear the photo the same way.
            onDeletePhoto(new BlogDeletePhotoEvent());
        } else if (id == R.id.requestFocusView) {
            // The area shown while there is no photo moves focus to the body and opens the
            // keyboard.
            etBlogContent.requestFocus();
            ScreenUtils.showSoftKeyboard(this);
        }
    }


    @Subscribe
    public void onPhotoUploaded(CropedServiceEvent event) {
        // An event with an empty path is ignored and the current photo stays.
        if (TextUtils.isEmpty(event.imagePath)) {
            return;
        }

        Automatic_ImageViewParams(event.imagePath);

        isShowDoneAction = isUpdateBlog();
    }


    /**
     * 根据传入的图片参数设置图片的宽高
     * @param img
     */
    private void Automatic_ImageViewParams(final String img) {
        // The decode runs on an io thread. A file that fails to decode emits nothing, so accept
        // never runs and the previous photo and imagePath are kept.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) {
                Bitmap myBitmap = BitmapFactory.decodeFile(img);
                if (myBitmap != null) {
                    e.onNext(myBitmap);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                // The screen may have finished while decoding, so views are not touched then.
                if (isFinished()) {
                    return;
                }

                imagePath = img;
                uploadBitmap = BitmapFactory.decodeFile(imagePath);
                int height = uploadBitmap.getHeight();
                int width = uploadBitmap.getWidth();
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                // The width is the screen width less 36dp, and the height keeps the photo's aspect
                // ratio with integer division. Example: a 1080px screen at density 3 gives 1080 -
                // 108 = 972, and a 2000x1500 photo gets 1500*972/2000 = 729.
                linearParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 36.0F);
                linearParams.height = (height * linearParams.width) / width;
                ivPhoto.setLayoutParams(linearParams);
                ivPhoto.setImageBitmap(uploadBitmap);
                // Shows the photo frame and delete button and hides the focus area; onDeletePhoto
                // reverses these three.
                ivEdit.setVisibility(View.VISIBLE);
                flPhoto.setVisibility(View.VISIBLE);
                requestFocusView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Upload started by publishBlogFromMyProfile, kept here so onDestroy can cancel it if the
     * screen goes away first.
     */
    Call call;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != call) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onDeletePhoto(BlogDeletePhotoEvent event) {
        if (event == null) {
            return;
        }
        // Clears both the bitmap and the path, so isUpdateBlog sees an image change when the edit
        // started with one.
        uploadBitmap = null;
        imagePath = "";

        Drawable drawable = ViewUtils.getDrawable(R.drawable.icon_choose_blog_photo);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        ivPhoto.setImageBitmap(uploadBitmap);
        ivEdit.setVisibility(View.GONE);
        flPhoto.setVisibility(View.GONE);
        requestFocusView.setVisibility(View.VISIBLE);

        // Re-evaluated because removing the photo can change whether an edit differs from its
        // baseline.
        isShowDoneAction = isUpdateBlog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the body can scroll, the parent ScrollView is told not to intercept the drag so the
        // text scrolls; ACTION_UP hands control back. Returning false lets the EditText handle the
        // touch normally.
        if (v.getId() == R.id.etBlogContent && ViewUtils.canVerticalScroll(etBlogContent)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * 从profile中进入发表blog
     * @param blogPublishEvent
     */
    protected void publishBlogFromMyProfile(final BlogPublishEvent blogPublishEvent) {

        // The progress dialog is shown before the checks below, and onFinish dismisses it once the
        // call completes.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(mContext);
        customProgressDialog.show();
        // The checks are repeated on the event's own topic and content, because this method also
        // serves the edit route.
        final String topic = blogPublishEvent.getTopic().trim();
        if (TextUtils.isEmpty(topic)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_title_requested);
            return;
        }

        final String blogContent = blogPublishEvent.getContent().trim();
        if (TextUtils.isEmpty(blogContent)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_publish_content_requested);
            return;
        }

        Bitmap resultBmp = null;
        final String path = blogPublishEvent.getImgPath();
        if (!TextUtils.isEmpty(path)) {
            try {
                // If scaling the file throws, the error is printed and the post goes ahead with a
                // null bitmap.
                resultBmp = BitmapUtil.scaleImage(mContext, null, new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final copy for the callback; it shadows the uploadBitmap field.
        final Bitmap uploadBitmap = resultBmp;
        final boolean isEditBlog = blogPublishEvent.isfromEdit();
        String comment_id = "";
        String blog_id = "";
        // Only edits send comment and blog ids; new posts send empty strings.
        if (isEditBlog) {
            EditBlogBean editBlogBean = blogPublishEvent.getEditBlogBean();
            comment_id = editBlogBean.getComment_id();
            blog_id = editBlogBean.getBlog_id();
        }
        call = HttpApiClient.blogPost(blogPublishEvent.getBlogId(), topic, blogContent, resultBmp, isEditBlog, comment_id, blog_id);
        call.enqueue(new CustomCallBack<BlogBean>() {
            @Override
            public void onSuccess(final Call call, BlogBean resultBean) {
                AnalyticsHelper.logEvent("Blogs_Post_Successful");
                // A posted_enable of "1" in the response is treated as a repeat post: a toast is
                // shown and the screen stays open.
                if (!TextUtils.isEmpty(resultBean.getPosted_enable()) && "1".equals(resultBean.getPosted_enable())) {
                    ToastUtils.textToast("You have already sent it before.", ToastUtils.TOAST_LEVEL_FAIL);
                } else {
                    UserBean userBean = getUser_2();
                    if (userBean == null) {
                        return;
                    }
                    // For edits, the returned picture URL is cleared from both the xUtils and the
                    // Fresco caches, so lists show the new image rather than a cached old one.
                    if (isEditBlog) {
                        //清理缓存
                        String blogPic = resultBean.getBlog_pic();
                        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                        bitmapUtils.clearCache(blogPic);

                        if (!TextUtils.isEmpty(blogPic)) {
                            Phoenix.evictFromCache(resultBean.getBlog_pic());
                        }
                    }
                    // Fills the server result with local values: the user's own info, 0 votes, 1
                    // view, comments on, and "1min" as the date for new posts or the original date
                    // for edits.
                    resultBean.setTopic(topic);
                    resultBean.setText(blogContent);

                    resultBean.setUser_item(AddOwnMsg2BeanUtils.getMyBlogUserMsg(userBean));
                    resultBean.setBitmap(uploadBitmap);
                    resultBean.vote_cnt=0;
                    resultBean.setViews(1);
                    resultBean.setCan_cmment(1);
                    String date_postted = isEditBlog ? blogPublishEvent.getEditBlogBean().getDate_posted() : "1min";
                    resultBean.setDate_posted(date_postted);
                    BlogPublicEvent blogPublicEvent = new BlogPublicEvent(resultBean);
                    blogPublicEvent.setUpdateBlog(isEditBlog);
                    // Listeners get the finished post through BlogPublicEvent, flagged as an
                    // update for edits, before this screen closes.
                    EventBus.getDefault().post(blogPublicEvent);
                    customProgressDialog.dismiss();
                    PublishActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<BlogBean> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.textToast(App.getInstance(), R.string.blog_publish_failed);
            }

            @Override
            public void onError(BaseBean errorBean) {
                // Server-side errors show the message the server sent rather than the generic
                // failure text.
                ToastUtils.textToast(errorBean.getErrmsg());
            }

            @Override
            public void onFinish(Call<BlogBean> call) {
                super.onFinish(call);
                if (customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }
            }
        });
    }
}
