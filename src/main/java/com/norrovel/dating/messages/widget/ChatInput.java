/*
 * Chat composer view that inflates and injects its own layout, then moves between text, voice and
 * emoticon panels through updateView, which records the panel in inputMode and lets
 * leavingCurrentState undo the previous one first. Typing drives the send button's colour and
 * enabled state and sets sendMode to TEXT, while picking photos in the lazily built grid sets
 * IMAGE. onClick then hands the text or the selected images to the ChatView, or shows payment when
 * isCanPlay is false. Photo and camera actions go through a runtime permission request, and
 * ImageDataSource fills the grid by calling back onImagesLoaded.
 */
package com.norrovel.dating.messages.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.ChatView;
import com.norrovel.dating.messages.adapter.ImageRecyclerAdapter;
import com.norrovel.dating.messages.bean.ImageFolder;
import com.norrovel.dating.messages.bean.ImageItem;
import com.norrovel.dating.messages.widget.imageloader.GlideImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own text watcher, image-loaded listener and grid click listener, so the edit field,
 * the ImageDataSource and the ImageRecyclerAdapter all report back into this one instance.
 */
public class ChatInput extends FrameLayout implements TextWatcher
        , ImageDataSource.OnImagesLoadedListener, ImageRecyclerAdapter.OnImageItemClickListener {
    private static final String TAG = "ChatInput";

    /**
     * Filled by MasonViewUtils.inject in the constructor, and every method that touches these
     * views relies on that having run.
     */
    @BindViewById
    private EditText etInput;
    @BindViewById
    private ImageButton btnEmotion;
    @BindViewById
    private TextView btnSend;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    @BindViewById
    private ImageButton btnSendVoice;
    @BindViewById
    private TextView tvVoiceTips;
    @BindViewById
    private ImageButton btnOpenKeyboard;
    @BindViewById
    private LinearLayout lnlEmoticon;

    /**
     * Kept from the constructor and cast to Activity in several places, while getContext() is cast
     * to BaseActivity, so the view has to be created with such a context.
     */
    private Context mContext;
    /**
     * Set only through setChatView; some callers check it for null, but onClick and
     * handleSendTakePicture call it directly, so it has to be set before the send or camera
     * buttons are used.
     */
    private ChatView chatView;
    /**
     * Panel currently open; leavingCurrentState reads it to know which views to undo before
     * updateView replaces it.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * Set once prepareEmoticon has built the grid, so later EMOTICON switches reuse the same
     * views.
     */
    private boolean isEmoticonReady;
    /**
     * True between ACTION_DOWN and ACTION_UP on the voice tips view; updateVoiceView picks the
     * label and background from it.
     */
    private boolean isHoldVoiceBtn;
    /**
     * Whether the input holds any text; setSendBtn reads it when the Enable_SendPhoto flag is on.
     */
    private boolean isSendVisible;
    /**
     * What the send button sends: typing sets TEXT and adding a picked image sets IMAGE, so the
     * later of the two wins. For example, if you pick a photo and then type a letter, the button
     * sends text and the photo stays selected.
     */
    private SendMode sendMode = SendMode.TEXT;
    /**
     * Optional observer that is told after each edit whether the text is now empty.
     */
    private OnInputTextState onInputTextState;

    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        NONE
    }

    public enum SendMode {
        TEXT,
        IMAGE
    }

    public ChatInput(Context context) {
        this(context, null, 0);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Compared with the value returned by CacheUtils.getAndSetSendPhoto to decide whether a notice
     * dialog comes before the photo or camera permission request.
     */
    public static final String PHOTO_VERIFY = "0";
    public static final String GENDER_WOMAN = "1";
    public static final String GENDER_MAN = "2";

    /**
     * Inflates with no parent and then adds the view, and it injects the bound fields before
     * initView uses them.
     */
    public ChatInput(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_input, null, false);
        MasonViewUtils.getInstance(mContext).inject(this, view);
        addView(view);
        initView();
        // The cast means the view must be inflated with an Activity context.
        SoftKeyBoardListener.setListener(((Activity) context), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing the keyboard hides the photo grid and resets isShowLocalImage, so the
                // next tap on the image button opens the grid again.
                mRecyclerView.setVisibility(GONE);
                isShowLocalImage = false;
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    public void setChatView(ChatView mChatView) {
        this.chatView = mChatView;
    }

    /**
     * Called once from the constructor after injection; it wires the voice tips touch handling,
     * the send button's starting state and the edit field's focus and click listeners.
     */
    private void initView() {
        setSendBtn();
        tvVoiceTips.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP change the hold state and the look; returning true keeps the
                // view receiving the rest of the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isHoldVoiceBtn = true;
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_UP:
                        isHoldVoiceBtn = false;
                        updateVoiceView();
                        break;
                }
                return true;
            }
        });
        // Starts grey and disabled whatever setSendBtn chose above, even with Enable_SendPhoto
        // off.
        btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
        btnSend.setEnabled(false);
        etInput.addTextChangedListener(this);
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the TEXT panel and closes voice or emoticon; both gaining
                // and losing focus scroll the chat to the bottom.
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
                if (chatView != null) {
                    chatView.scrollBottom();
                }
            }
        });
        etInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) {
                    chatView.scrollBottom();
                }
            }
        });
        // Computed after the listeners are set, from whatever text the field already holds.
        isSendVisible = etInput.getText().length() != 0;
    }


    /**
     * layoutManager and mRecyclerAdapter stay null until initImageData runs on the first grid
     * display; addTakePicture and sendTakePicture use them.
     */
    private GridLayoutManager layoutManager;
    private ImageRecyclerAdapter mRecyclerAdapter;
    @BindViewById(id = "img_recycler_view")
    private RecyclerView mRecyclerView;
    @BindViewById(id = "img_send_image")
    private ImageView imgSendImage;
    /**
     * Shared picker singleton holding the current selection; it is fetched in initImageData.
     */
    private ImagePicker imagePicker;
    /**
     * Tracks whether the photo grid is open; displayLocalImage toggles on this flag rather than on
     * the view's visibility.
     */
    private boolean isShowLocalImage = false;

    /**
     * Sets up the grid once: clears any selection left in the shared picker, installs a Glide
     * loader, and builds a four-column grid with 10dp spacing whose adapter has a select limit of
     * 4.
     */
    private void initImageData() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.clearSelectedImages();
        imagePicker.setImageLoader(new GlideImageLoader());

        // Starts with no images; onImagesLoaded supplies them.
        mRecyclerAdapter = new ImageRecyclerAdapter((Activity) mContext, null, true, true);
        mRecyclerAdapter.setSelectLimit(4);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        layoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(mContext, 10), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    /**
     * When isAdd is true, sending switches to IMAGE and the button is enabled. Otherwise the
     * button is disabled only once nothing is left selected. sendMode stays IMAGE after the last
     * removal until typing sets it back to TEXT.
     */
    @Override
    public void onImageItemClick(View view, ImageItem item, int position, boolean isAdd) {
        //点击图片
        ArrayList<ImageItem> mSelectedPic = imagePicker.getSelectedImages();
        if (isAdd) {
            btnSend.setTextColor(ViewUtils.getColor(R.color.black));
            sendMode = SendMode.IMAGE;
            btnSend.setEnabled(true);
        } else {
            if (mSelectedPic.isEmpty()) {
                btnSend.setEnabled(false);
                btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
            }
        }
    }

    /**
     * Listener callback that goes through the same pay gate, notice dialog and camera permission
     * as handleSendTakePicture.
     */
    @Override
    public void takePicture() {
        BaseActivity activity = (BaseActivity) getContext();
        handleSendTakePicture(activity);

    }

    /**
     * Stores every folder in the picker but shows only the first folder's images; an empty list
     * clears the grid.
     */
    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        imagePicker.setImageFolders(imageFolders);

        if (CollectionUtils.isEmpty(imageFolders)) {
            mRecyclerAdapter.refreshData(null);
        } else {
            mRecyclerAdapter.refreshData(imageFolders.get(0).images);
        }

    }


    /**
     * Takes the file path from the result's "path" extra, wraps it in an ImageItem, clears the
     * current selection and asks the adapter to insert it using the layout manager; a null intent
     * is ignored. The adapter and layout manager exist only after the grid was first shown.
     */
    public void addTakePicture(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("path");
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            ImageItem item = new ImageItem();
            item.path = absolutePath;

            if (imagePicker != null) {
                imagePicker.clearSelectedImages();
            }
            mRecyclerAdapter.setNotifyItemInserted(item, layoutManager);
        }
    }

    /**
     * Closes the grid when it is on screen; displayLocalImage toggles it off because
     * isShowLocalImage is true while the grid is visible.
     */
    public void hideLocalImageSelect() {
        if (mRecyclerView.getVisibility() == VISIBLE) {
            displayLocalImage((BaseActivity) getContext());
        }
    }

    /**
     * Detaches this watcher, so later edits stop driving the send button and the newline trimming.
     */
    public void clearTextChangedListener() {
        if (etInput != null) {
            etInput.removeTextChangedListener(this);
        }
    }

    private void updateView(InputMode mode) {
        // Asking for the current mode does nothing, except TEXT, which takes focus and asks for the
        // keyboard again. The old mode's views are undone before the new mode's views are shown.
        // MORE and NONE have no entering step.
        if (mode == inputMode && mode != InputMode.TEXT) {
            return;
        }
        if (mode != inputMode) {
            leavingCurrentState();
        }
        inputMode = mode;
        // entering new state
        switch (mode) {
            case TEXT:
                // The keyboard is asked for only when focus was actually taken. Taking focus fires
                // the focus listener, which calls updateView(TEXT) again; inputMode is already
                // TEXT by then, so that nested call undoes nothing.
                if (etInput.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                }
                if (chatView != null) {
                    chatView.hideSayHi();
                }
                break;
            case VOICE:
                tvVoiceTips.setVisibility(VISIBLE);
                btnSendVoice.setVisibility(GONE);
                btnOpenKeyboard.setVisibility(VISIBLE);
                break;
            // The emoticon grid is built on first entry only.
            case EMOTICON:
                if (!isEmoticonReady) {
                    prepareEmoticon();
                }
                lnlEmoticon.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Undoes the visuals of the mode in inputMode, so it must run before inputMode is overwritten.
     * Leaving TEXT hides the keyboard and clears focus, which fires the focus listener with
     * hasFocus false, so that listener only scrolls the chat.
     */
    private void leavingCurrentState() {
        switch (inputMode) {
            case TEXT:
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                etInput.clearFocus();
                break;
            case VOICE:
                tvVoiceTips.setVisibility(GONE);
                btnSendVoice.setVisibility(VISIBLE);
                btnOpenKeyboard.setVisibility(GONE);
                break;
            case EMOTICON:
                lnlEmoticon.setVisibility(GONE);
                break;
        }
    }

    /**
     * Swaps the voice tips label and background between the pressed and normal looks according to
     * isHoldVoiceBtn.
     */
    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            tvVoiceTips.setText(ViewUtils.getString(R.string.chat_release_send));
            tvVoiceTips.setBackground(ViewUtils.getDrawable(R.drawable.btn_voice_pressed));
        } else {
            tvVoiceTips.setText(ViewUtils.getString(R.string.chat_press_talk));
            tvVoiceTips.setBackground(ViewUtils.getDrawable(R.drawable.btn_voice_normal));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including setText calls. Non-empty text tells the ChatView that typing
     * is under way, enables the button and sets sendMode to TEXT; empty text disables the button
     * even if images are still selected.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isSendVisible = s != null && s.length() > 0;
        setSendBtn();
        if (isSendVisible) {
            if (chatView != null) {
                chatView.sending();
            }
        }
        // This overrides setSendBtn when Enable_SendPhoto is off: that branch enables the button,
        // then empty text disables it again, so the final state follows the text alone.
        if (TextUtils.isEmpty(s)) {
            btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
            btnSend.setEnabled(false);
        } else {
            btnSend.setTextColor(ViewUtils.getColor(R.color.black));
            btnSend.setEnabled(true);
            sendMode = SendMode.TEXT;
        }
    }

    /**
     * Runs after each edit: it reports emptiness to the observer, clears input that holds only
     * whitespace, and trims a newline when three newlines appear. For example, a third Enter after
     * "hi\n\n" gives "hi\n\n\n", which becomes "hi\n\n" with the cursor at 4.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (onInputTextState != null) {
            onInputTextState.isNull(TextUtils.isEmpty(s.toString()));
        }
        if (s.length() > 0) {
            String lastText = s.charAt(s.length() - 1) + "";
            // Whitespace-only text, such as a lone space or Enter, is wiped; that setText fires
            // the watcher again with empty text, where the length check ends the recursion.
            if (TextUtils.isEmpty(s.toString().trim())) {
                etInput.setText("");
            } else if ("\n".equals(lastText) && s.toString().contains("\n\n\n")) {
                // drop the trailing newline when three in a row are entered
                etInput.removeTextChangedListener(this);
                // The watcher is off during cutN so its setText does not re-run these rules, and
                // cutN adds it back. The check looks anywhere in the text, so "a\n\n\nb\n" also
                // loses its final newline.
                cutN(etInput, s.toString());
            }
        }
    }

    /**
     * isNull receives true when the text is empty after an edit.
     */
    public interface OnInputTextState {
        void isNull(boolean isNull);
    }

    public void setOnInputTextState(OnInputTextState onInputTextState) {
        this.onInputTextState = onInputTextState;
    }

    /**
     * Expects the caller to have removed this watcher. It sets the text minus its last character,
     * puts the cursor at the new end (text.length() - 1) and re-adds the watcher. Because the
     * watcher is off, onTextChanged does not run for this edit, so the send button keeps its
     * previous state.
     */
    private void cutN(EditText editText, String text) {
        editText.setText(text.substring(0, text.length() - 1));
        editText.setSelection(text.length() - 1);
        editText.addTextChangedListener(this);
    }

    /**
     * With the Enable_SendPhoto resource true, the button follows isSendVisible: black and enabled
     * with text, grey and disabled without. With it false, this method always makes the button
     * black and enabled.
     */
    private void setSendBtn() {
        if (ViewUtils.getBoolean(R.bool.Enable_SendPhoto)) {
            if (isSendVisible) {
                btnSend.setTextColor(ViewUtils.getColor(R.color.black));
                btnSend.setEnabled(true);
            } else {
                btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
                btnSend.setEnabled(false);
            }
        } else {
            btnSend.setTextColor(ViewUtils.getColor(R.color.black));
            btnSend.setEnabled(true);
        }
    }

    /**
     * Builds a 5 by 7 grid of emoticons from assets named by index i * 7 + j, so row index 2,
     * column index 3 loads emoticon/17.gif. Each bitmap is scaled 3.5 times, for example from
     * 20x20 to 70x70. An asset that fails to open is logged and its cell is left out, while its
     * row is still added.
     */
    private void prepareEmoticon() {
        if (lnlEmoticon == null) {
            return;
        }
        int row = 5;
        int column = 7;
        for (int i = 0; i < row; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            // Each row shares the panel height equally by weight 1, and each icon below shares its
            // row width the same way.
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    1
            ));
            for (int j = 0; j < column; j++) {
                try {
                    AssetManager assetManager = getContext().getAssets();
                    final int index = i * column + j;
                    InputStream inputStream = assetManager.open(String.format(Locale.getDefault(), "emoticon/%d.gif", index));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Matrix matrix = new Matrix();
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    float sx = 3.5f, sy = 3.5f;
                    matrix.postScale(sx, sy);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                    final Bitmap finalBitmap = bitmap;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT,
                            1
                    ));
                    layout.addView(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String iconName = String.valueOf(index);
                            // The appended text is the index in decimal digits, such as "17",
                            // drawn as the icon by an ImageSpan spanning all of it, so the field's
                            // plain text holds the digits.
                            SpannableString spanSend = new SpannableString(String.valueOf(index));
                            ImageSpan icon = new ImageSpan(getContext(), finalBitmap, ImageSpan.ALIGN_BASELINE);
                            spanSend.setSpan(icon, 0, iconName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            etInput.append(spanSend);
                        }
                    });
                    inputStream.close();
                } catch (IOException e) {
                    if (e.getMessage() != null) {
                        Logger.t(TAG).e(e.getMessage());
                    }
                }
            }
            lnlEmoticon.addView(layout);
        }
        // Marked ready even when some assets failed, so the grid is not rebuilt and missing icons
        // are not retried.
        isEmoticonReady = true;
    }

    /**
     * Bound by the annotation to the send button and the image button. Sending needs isCanPlay,
     * and otherwise payment is shown; the image button goes to handleSendImage without that check.
     */
    @OnClickEvent(ids = {"img_send_image", "btnSend"})
    public void onClick(View view) {
        BaseActivity activity = (BaseActivity) getContext();
        int id = view.getId();
        if (id == R.id.btnSend) {
            //判断是否可播放
            if (chatView.isCanPlay()) {
                // TEXT closes the photo grid and resets its icon before asking the ChatView to
                // send text. IMAGE sends the picked images, then clears the selection, calls
                // clearNumber on the adapter, disables the button and closes the grid.
                if (sendMode == SendMode.TEXT) {
                    mRecyclerView.setVisibility(GONE);
                    imgSendImage.setImageDrawable(ViewUtils.getDrawable(R.drawable.take_a_photo));
                    isShowLocalImage = false;
                    chatView.sendText();
                } else if (sendMode == SendMode.IMAGE) {
                    //图片
                    ArrayList<ImageItem> send = imagePicker.getSelectedImages();
                    // Nothing is selected, so nothing is sent and the button and grid are left as
                    // they are.
                    if (send.isEmpty()) {
                        return;
                    }
                    chatView.sendImage(send);
                    imagePicker.clearSelectedImages();
                    mRecyclerAdapter.clearNumber();
                    btnSend.setTextColor(ViewUtils.getColor(R.color.text_hint));
                    btnSend.setEnabled(false);
                    mRecyclerView.setVisibility(GONE);
                    imgSendImage.setImageDrawable(ViewUtils.getDrawable(R.drawable.take_a_photo));
                    isShowLocalImage = false;
                }
            } else {
                chatView.showPayment();
            }
        } else if (id == R.id.img_send_image) {
            handleSendImage(activity);
        }
    }

    /**
     * When the cached send-photo value equals PHOTO_VERIFY, a notice dialog is shown first and
     * storage permission is requested only after OK; otherwise permission is requested at once.
     */
    private void handleSendImage(final BaseActivity activity) {
        if (PHOTO_VERIFY.equals(CacheUtils.getInstance().getAndSetSendPhoto())) {
            new CustomAlertDialog(mContext).builder().setMsg
                    (R.string.Select_photo_tips).setPositiveButton(R.string.label_ok, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestPermissionForImage(activity);
                }

            }).show();
        } else {
            requestPermissionForImage(activity);
        }
    }

    /**
     * Checks isCanPlay first and shows payment when it is false. Otherwise it hides the keyboard
     * and follows the same dialog rule as handleSendImage before asking for camera permission.
     */
    private void handleSendTakePicture(final BaseActivity activity) {
        if (chatView.isCanPlay()) {
            ScreenUtils.hideSoftKeyboardIfShow(activity);
            if (PHOTO_VERIFY.equals(CacheUtils.getInstance().getAndSetSendPhoto())) {
                new CustomAlertDialog(mContext).builder().setMsg(R.string.Select_photo_tips).setPositiveButton(R.string.label_ok, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestPermissionForPhoto(activity);
                    }

                }).show();
            } else {
                requestPermissionForPhoto(activity);
            }
        } else {
            chatView.showPayment();
        }
    }

    /**
     * Asks for external storage write permission, and either callback toggles the photo grid; a
     * null activity does nothing.
     */
    private void requestPermissionForImage(final BaseActivity activity) {
        if (activity != null) {
            activity.requestRunTimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new BasePermissionListener(getContext()) {
                        @Override
                        public void onLessTarget() {
                            displayLocalImage(activity);
                        }

                        @Override
                        public void onGranted() {
                            displayLocalImage(activity);
                        }
                    }, PermissionEnum.PHOTO);
        }
    }

    /**
     * Toggles the grid and the image-button icon by isShowLocalImage. On the first show the
     * adapter is missing, so initImageData builds it and an ImageDataSource is started with this
     * as its listener, which later fills the grid through onImagesLoaded. The keyboard is hidden
     * either way.
     */
    private void displayLocalImage(final BaseActivity activity) {
        if (isShowLocalImage) {
            mRecyclerView.setVisibility(GONE);
            isShowLocalImage = false;
            imgSendImage.setImageDrawable(ViewUtils.getDrawable(R.drawable.take_a_photo));
        } else {
            mRecyclerView.setVisibility(VISIBLE);
            isShowLocalImage = true;
            imgSendImage.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_message_send_image));
        }
        if (mRecyclerView.getAdapter() == null) {
            initImageData();
            //加载手机里的所有照片
            new ImageDataSource(activity, null, this);
        }
        ScreenUtils.hideSoftKeyboardIfShow(activity);
    }

    /**
     * Asks for camera permission, and either callback hands off to sendTakePicture; a null
     * activity does nothing.
     */
    private void requestPermissionForPhoto(final BaseActivity activity) {
        if (activity != null) {
            activity.requestRunTimePermission(new String[]{Manifest.permission.CAMERA},
                    new BasePermissionListener(getContext()) {
                        @Override
                        public void onLessTarget() {
                            sendTakePicture();
                        }

                        @Override
                        public void onGranted() {
                            sendTakePicture();
                        }
                    }, PermissionEnum.CAMERA);
        }
    }

    /**
     * Hands photo capture to the ChatView, then closes the grid, clears the picker selection,
     * calls clearNumber on the adapter and resets the image-button icon.
     */
    private void sendTakePicture() {
        chatView.sendPhoto();
        mRecyclerView.setVisibility(GONE);
        imagePicker.clearSelectedImages();
        mRecyclerAdapter.clearNumber();
        imgSendImage.setImageDrawable(ViewUtils.getDrawable(R.drawable.take_a_photo));
        isShowLocalImage = false;
    }

    /**
     * Asks for audio recording permission and switches to the VOICE panel from either callback.
     */
    private void requestPermissionForAudio(final BaseActivity activity) {
        if (activity != null) {
            activity.requestRunTimePermission(new String[]{Manifest.permission.RECORD_AUDIO},
                    new BasePermissionListener(getContext()) {
                        @Override
                        public void onGranted() {
                            updateView(InputMode.VOICE);
                        }

                        @Override
                        public void onLessTarget() {
                            updateView(InputMode.VOICE);
                        }
                    }, PermissionEnum.CAMERA);

        }
    }

    /**
     * Returns the field's live Editable, so edits made through it run this watcher just as typing
     * does.
     */
    public Editable getText() {
        return etInput.getText();
    }

    public void requestedFocus() {
        etInput.requestFocus();

    }

    /**
     * Goes through the watcher, so the send button state, the ChatView notice and the whitespace
     * and newline rules all apply to the new text.
     */
    public void setText(String text) {
        etInput.setText(text);
    }

    /**
     * The position must lie within the current text length, or EditText throws.
     */
    public void setSelection(int length) {
        etInput.setSelection(length);
    }

    public void setHint(String str) {
        etInput.setHint(str);
    }

    /**
     * Goes through updateView, so requesting the current mode does nothing, except TEXT.
     */
    public void setInputMode(InputMode inputMode) {
        updateView(inputMode);
    }
}
