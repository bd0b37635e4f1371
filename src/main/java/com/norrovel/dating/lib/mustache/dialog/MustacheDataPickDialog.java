/*
 * Shows a bottom-anchored list picker over the items of a MustacheBase, in single-select or
 * multi-select mode, and reports the chosen entries to a listener. A caller builds it through one
 * of the getInstance overloads, which pack every option into the argument bundle; onViewCreated
 * unpacks them, picks which header and footer controls appear and wires a MustacheDataAdapter;
 * onStart then sizes the window and scrolls to the first selected row. Confirming, either by a row
 * pick in single mode or by a save/done/next control, runs onDataPicked, which joins the selected
 * keys and values into strings, sums the keys, dismisses and calls the listener. Setters and
 * public fields read in onViewCreated must be set before the dialog is shown.
 */
package com.norrovel.dating.lib.mustache.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.adapter.MustacheDataAdapter;
import com.norrovel.dating.lib.mustache.listener.OnMultiStateMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.MustacheDialogRecyclerViewDivider;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also acts as the adapter's dismiss listener, so the adapter can close the dialog through
 * isDismissDialog.
 */
public class MustacheDataPickDialog extends DialogFragment implements MustacheDataAdapter.OnDismissDialogListener {
    /**
     * Bundle keys shared by getInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    public static final String ARG_MUSTACHE_DATA = "arg_mustache_data";
    public static final String ARG_IS_MULTI_SELECT = "arg_is_multi_select";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_SELECTED_KEYS = "arg_selected_keys";
    public static final String ARG_HAS_MULTI_STATE = "arg_has_multi_state";
    public static final String ARG_EXCLUDED_KEYS = "arg_excluded_keys";
    public static final String ARG_HAS_PREVIOUS_STATE = "arg_has_previous_state";
    public static final String ARG_HAS_NEXT_STATE = "arg_has_next_state";
    public static final String ARG_AFTER_NEED_GOLD = "arg_after_need_gold";
    public static final String ARG_NEED_GOLD_KEYS = "arg_need_gold_keys";
    public static final String ARG_CUSTOM_HEIGHT = "arg_custom_height";
    public static final String ARG_SHOW_GOLD_KEY_ICON = "arg_show_gold_key_icon";

    public static final String ARG_IS_LIVING_WITH = "age_is_living_with";
    /**
     * Row to scroll to when no selected key is found; computed from the MustacheBase default key
     * in onViewCreated and read by setSelected.
     */
    private int DefaultPostion;

    @BindViewById(id = "tvTitle")
    private TextView tvTitle;
    @BindViewById(id = "ibBack")
    private TextView ibBack;
    @BindViewById(id = "ivPrevious")
    private ImageView ivPrevious;
    @BindViewById(id = "ivNext")
    private ImageView ivNext;
    @BindViewById(id = "rvDataList")
    private RecyclerView rvDataList;
    @BindViewById(id = "lnlContent")
    private ViewGroup lnlContent;

    //选择结束按钮
    @BindViewById
    private TextView ibDone;
    @BindViewById
    private LinearLayout lnlSelect;
    //保存按钮
    @BindViewById
    private TextView btnSave;

    @BindViewById
    private Group cgLine;

    @BindViewById
    private View vDivider;

    @BindViewById
    private View vTitleDivider;

    @BindViewById
    private TextView tvSubtitle;
    //多选提示title
    @BindViewById
    private TextView tvMultiSelectTitle;

    /**
     * Cached data list of the MustacheBase; onStart uses its size to decide whether the height may
     * shrink.
     */
    List<Map.Entry<String, String>> mData;
    LinearLayoutManager mLayoutManager;

    private Context mContext;
    private MustacheBase mMustacheBase;
    private String title;
    private String title2Content;
    private String selectedKeys;
    private String excludedKeys = "";
    private boolean isMultiSelect = false;
    //有无多种选择状态的rbg
    private boolean hasMultiState = false;
    /**
     * When false, onDataPicked ignores a confirm that has neither selected nor excluded entries,
     * so the dialog stays open.
     */
    public boolean isCancelable = true;
    //是否有前面的
    private boolean hasPrevious = false;
    //是否有后面的
    private boolean hasNext = false;
    private boolean afterNeedGold = false;
    /**
     * Passed to the adapter in onViewCreated, so it must be set through setSelectMaximum before
     * the view is created.
     */
    private int selectMaximum;
    private List<String> needGoldKeys = null;
    private boolean showGoldKeyIcon = true;
    /**
     * A positive value overrides the computed window height in onStart; zero, the default from the
     * shorter getInstance overloads, keeps the computed height.
     */
    private int customHeight;

    int acHeight;

    /**
     * Dp figure added to each row's share in the onStart height estimate.
     */
    private int MUSTACHEDATAPICKDIALOGTITLE_HEIGHT = 50;
    /**
     * Handed to the adapter as is in onViewCreated, so a caller must assign it before the view is
     * created.
     */
    public Map<String, String> mutexKeysMap;

    private MustacheDataAdapter mMustacheDataAdapter;
    public int layoutRes = R.layout.item_mustache_pick_dialog;

    //dialog高度，默认为屏幕高度的2/3
    public int dialogHeight = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }


    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Derives the gold icon flag from whether needGoldKeys has entries and passes zero as the
     * custom height.
     */
    public static MustacheDataPickDialog getInstance(MustacheBase mustacheBase, String title, boolean isMultiSelect, String selectedKeys, boolean hasMultiState, String excludedKeys, boolean hasPrevious, boolean hasNext, boolean afterNeedGold, List<String> needGoldKeys) {
        return getInstance(mustacheBase, title, isMultiSelect, selectedKeys, hasMultiState, excludedKeys, hasPrevious, hasNext, afterNeedGold, needGoldKeys, 0, CollectionUtils.isNotEmpty(needGoldKeys));
    }

    /**
     * Stores all options in the arguments so they survive recreation of the fragment; needGoldKeys
     * is copied into an ArrayList and left out entirely when null or empty.
     */
    public static MustacheDataPickDialog getInstance(MustacheBase mustacheBase, String title, boolean isMultiSelect, String selectedKeys, boolean hasMultiState, String excludedKeys, boolean hasPrevious,
                                                     boolean hasNext, boolean afterNeedGold, List<String> needGoldKeys, int customHeight, boolean showGoldKeyIcon) {
        MustacheDataPickDialog pickDialog = new MustacheDataPickDialog();
        Bundle b = new Bundle();
        b.putSerializable(ARG_MUSTACHE_DATA, mustacheBase);
        b.putString(ARG_TITLE, title);
        b.putBoolean(ARG_IS_MULTI_SELECT, isMultiSelect);
        b.putString(ARG_SELECTED_KEYS, selectedKeys);
        b.putBoolean(ARG_HAS_MULTI_STATE, hasMultiState);
        b.putString(ARG_EXCLUDED_KEYS, excludedKeys);
        b.putBoolean(ARG_HAS_PREVIOUS_STATE, hasPrevious);
        b.putBoolean(ARG_HAS_NEXT_STATE, hasNext);
        b.putBoolean(ARG_AFTER_NEED_GOLD, afterNeedGold);
        b.putInt(ARG_CUSTOM_HEIGHT, customHeight);
        b.putBoolean(ARG_SHOW_GOLD_KEY_ICON, showGoldKeyIcon);
        if (needGoldKeys != null && !needGoldKeys.isEmpty()) {
            b.putStringArrayList(ARG_NEED_GOLD_KEYS, new ArrayList<>(needGoldKeys));
        }
        pickDialog.setArguments(b);
        return pickDialog;
    }

    /**
     * Single-state variant: no multi-state radio groups and an empty excluded-keys string.
     */
    public static MustacheDataPickDialog getInstance(MustacheBase mustacheBase, String title, boolean isMultiSelect, String selectedKeys, boolean hasPrevious, boolean hasNext, boolean afterNeedGold,
                                                     List<String> needGoldKeys) {
        return getInstance(mustacheBase, title, isMultiSelect, selectedKeys, false, "", hasPrevious, hasNext, afterNeedGold, needGoldKeys);
    }

    /**
     * Same as the previous overload but with no gold-gated keys.
     */
    public static MustacheDataPickDialog getInstance(MustacheBase mustacheBase, String title, boolean isMultiSelect, String selectedKeys, boolean hasPrevious, boolean hasNext, boolean afterNeedGold) {
        return getInstance(mustacheBase, title, isMultiSelect, selectedKeys, false, "", hasPrevious, hasNext, afterNeedGold, null);
    }

    /**
     * Untitled variant without previous/next controls or gold options, for callers that need
     * multi-state exclusions.
     */
    public static MustacheDataPickDialog getInstance(MustacheBase mustacheBase, boolean isMultiSelect, String selectedKeys, boolean hasMultiState, String excludedKeys) {
        return getInstance(mustacheBase, "", isMultiSelect, selectedKeys, hasMultiState, excludedKeys, false, false, false, null);
    }

    /**
     * Plain listener gets picks and back presses; the multi-state one gets picks only when
     * hasMultiState is set.
     */
    public OnMustacheDataPickedListener mOnMustacheDataPickedListener;
    public OnMultiStateMustacheDataPickedListener mOnMultiStateMustacheDataPickedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style applied here, before the dialog exists, so the themed window is used when it is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_MustacheDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside cancels only in single-select mode, or when no arguments were given, so
        // a multi-select in progress is not lost by a stray tap.
        getDialog().setCanceledOnTouchOutside(getArguments() == null || !getArguments().getBoolean(ARG_IS_MULTI_SELECT));
        View rootView = inflater.inflate(R.layout.dialog_mustache_choose, container);
        // Fills the annotated view fields from rootView; every later step that touches them
        // depends on this running first.
        MasonViewUtils.getInstance(mContext).inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        // Reset so setSelected scrolls again for each newly created view.
        firstSelectedIndex = -1;
        if (getArguments() != null) {
            // If the MustacheBase cannot be read the method returns before any view is set up, and
            // onStart then skips sizing because mMustacheBase stays null.
            try {
                mMustacheBase = (MustacheBase) getArguments().getSerializable(ARG_MUSTACHE_DATA);
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            title = getArguments().getString(ARG_TITLE);
            isMultiSelect = getArguments().getBoolean(ARG_IS_MULTI_SELECT);
            selectedKeys = getArguments().getString(ARG_SELECTED_KEYS);
            hasMultiState = getArguments().getBoolean(ARG_HAS_MULTI_STATE);
            excludedKeys = getArguments().getString(ARG_EXCLUDED_KEYS);
            hasPrevious = getArguments().getBoolean(ARG_HAS_PREVIOUS_STATE);
            hasNext = getArguments().getBoolean(ARG_HAS_NEXT_STATE);
            afterNeedGold = getArguments().getBoolean(ARG_AFTER_NEED_GOLD);
            customHeight = getArguments().getInt(ARG_CUSTOM_HEIGHT);
            // needGoldKeys stays null unless the bundle holds the list.
            if (getArguments().getStringArrayList(ARG_NEED_GOLD_KEYS) != null) {
                needGoldKeys = getArguments().getStringArrayList(ARG_NEED_GOLD_KEYS);
            }

            // Falls back to whether any gold-gated keys exist when the flag is missing from the
            // bundle.
            showGoldKeyIcon = getArguments().getBoolean(ARG_SHOW_GOLD_KEY_ICON, CollectionUtils.isNotEmpty(needGoldKeys));
        }
        // Uses mode 1 for multi-select and 2 otherwise, the same choice setSelected makes for the
        // selected keys.
        DefaultPostion = mMustacheBase.getFirstSelectedIndex(mMustacheBase.defaultKey, isMultiSelect ? 1 : 2);
        tvTitle.setText(title);
        tvTitle.setAllCaps(true);
        ibDone.setTextColor(ViewUtils.getColor(R.color.text_theme));
        ibDone.setText(R.string.label_save);
        // Left control starts as ibBack and right as ibDone; hasPrevious swaps in ivPrevious and
        // hasNext swaps in ivNext, hiding ibDone.
        View rightControlView = ibDone;
        View leftControlView = ibBack;
        if (hasPrevious) {
            leftControlView.setVisibility(View.GONE);
            leftControlView = ivPrevious;
            leftControlView.setVisibility(View.VISIBLE);
        }
        if (hasNext) {
            if (ibDone != null) {
                ibDone.setVisibility(View.GONE);
            }
            rightControlView = ivNext;
        }
        // With the manager's custom style, the list gets a colour in multi-select and a shaped
        // drawable in single-select.
        if (MustacheManager.getInstance().getHasCustomerStyle()) {
            rvDataList.setBackgroundResource(isMultiSelect ? R.color.color_mustache_dialog_bg : R.drawable.shape_mustache_dialog_custom_bg);
        }
        if (btnSave != null) {
            btnSave.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        }
        if (vDivider != null) {
            vDivider.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        }
        // The right control shows only in multi-select; in single-select a row pick confirms
        // through the radio listener instead.
        if (rightControlView != null) {
            if (isMultiSelect) {
                rightControlView.setVisibility(View.VISIBLE);
            } else {
                rightControlView.setVisibility(View.GONE);
            }
            // First enabled state comes from the selected-keys argument; it is recomputed from the
            // adapter's real selection after the adapter is attached.
            if (isMultiSelect) {
                if (!TextUtils.isEmpty(selectedKeys)) {
                    changeViewState(rightControlView, true);
                } else {
                    changeViewState(rightControlView, false);
                }
            }
        }
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(mLayoutManager);
        //使用自定义divider替代divider
        rvDataList.addItemDecoration(new MustacheDialogRecyclerViewDivider(mContext, 0, R.color.mustache_divider_default_color));

        // The adapter receives selection, exclusion and gold options; the row layout is chosen
        // right after by mode.
        mMustacheDataAdapter = new MustacheDataAdapter(mContext, mMustacheBase, hasMultiState, isMultiSelect, selectedKeys, excludedKeys, afterNeedGold, needGoldKeys, showGoldKeyIcon);
        if (isMultiSelect) {
            mMustacheDataAdapter.setLayoutResource(R.layout.item_mustache_pick_dialog_multiple_select);
        } else {
            mMustacheDataAdapter.setLayoutResource(R.layout.item_mustache_pick_dialog_single_select);
        }
        mMustacheDataAdapter.setOnDismissDialogListener(this);

        // Stored for the item-count check in onStart.
        mData = mMustacheBase.getCacheDataList();
        mMustacheDataAdapter.setMutexKeysMap(mutexKeysMap);
        final View finalRightControlView = rightControlView;
        // In single mode a non-empty pick confirms at once and an empty one just dismisses; in
        // multi mode each change only re-tints the confirm control.
        mMustacheDataAdapter.mOnRadioDataPickedListener = new MustacheDataAdapter.OnRadioDataPickedListener() {
            @Override
            public void onRadioDataPicked(Set<Map.Entry<String, String>> dataSet) {
                if (!isMultiSelect) {
                    if (dataSet == null || dataSet.isEmpty()) {
                        dismiss();
                    } else {
                        onDataPicked();
                    }
                } else {
                    if (dataSet == null || dataSet.isEmpty()) {
                        changeViewState(finalRightControlView, false);
                    } else {
                        changeViewState(finalRightControlView, true);
                    }
                }
            }
        };
        mMustacheDataAdapter.setSelectMaximum(selectMaximum);
        // Header inflated for the adapter; its own tvTitle shadows the field, and it is attached
        // only in multi-select with a custom head layout.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mustache_header, null);
        TextView tvTitle = headView.findViewById(R.id.tvTitle);
        // Multi-select shows the line group and either the custom header or the back control,
        // title divider and subtitle, which are hidden when no second title is set; the subtitle
        // also needs the needshow resource flag.
        if (isMultiSelect) {
            cgLine.setVisibility(View.VISIBLE);
            if (MustacheManager.getInstance().hasCustomHeadLayout) {
                mMustacheDataAdapter.setHeadView(headView);
                //判断展示那种title
                if (!TextUtils.isEmpty(title2Content)) {
                    tvTitle.setText(title2Content);
                    tvMultiSelectTitle.setText(title2Content);
                }
            } else {
                ibBack.setVisibility(View.VISIBLE);
                if (vTitleDivider != null) {
                    vTitleDivider.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(title2Content)) {
                    boolean needshow = ViewUtils.getBoolean(R.bool.mustache_needshow_subtitle);
                    if (needshow) {
                        tvSubtitle.setVisibility(View.VISIBLE);
                        tvSubtitle.setText(title2Content);
                    }
                } else {
                    ibBack.setVisibility(View.GONE);
                    if (vTitleDivider != null) {
                        vTitleDivider.setVisibility(View.GONE);
                    }
                    tvSubtitle.setVisibility(View.GONE);
                }
            }
        } else {
            cgLine.setVisibility(View.GONE);
            if (!MustacheManager.getInstance().hasCustomHeadLayout) {
                ibBack.setVisibility(View.GONE);
                if (vTitleDivider != null) {
                    vTitleDivider.setVisibility(View.GONE);
                }
            }
            tvSubtitle.setVisibility(View.GONE);
        }
        // Adapter is attached before the selection check below, so getSelectDataSet reflects the
        // keys given to it.
        rvDataList.setAdapter(mMustacheDataAdapter);

        if (isMultiSelect) {
            Set<Map.Entry<String, String>> dataSet = mMustacheDataAdapter.getSelectDataSet();
            if (dataSet == null || dataSet.isEmpty()) {
                changeViewState(finalRightControlView, false);
            } else {
                changeViewState(finalRightControlView, true);
            }
        }
    }

    private int firstSelectedIndex = -1;

    /**
     * Runs the scroll only while no selected index has been found; a result of -1 leaves the field
     * at -1, so the next onStart tries again.
     */
    private void setSelected() {
        if (-1 == firstSelectedIndex) {
            firstSelectedIndex = mMustacheBase.getFirstSelectedIndex(selectedKeys, isMultiSelect ? 1 : 2);
            if (firstSelectedIndex >= 0) {
                mLayoutManager.scrollToPosition(firstSelectedIndex);
            } else if (DefaultPostion >= 0) {
                mLayoutManager.scrollToPosition(DefaultPostion);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if ((dialog != null) && (mMustacheBase != null)) {
            float width = ScreenUtils.getScreenWidth(getContext());
            float screenHeight = ScreenUtils.getScreenHeight();
            float height;
            // Height rule: customHeight if positive, else the MustacheBase dialogHeight, which may
            // change only for lists of at most 10 items whose base is within two thirds of the
            // screen.
            if (customHeight > 0) {
                height = customHeight;
            } else {
                float multi = screenHeight * 2 / 3;
                float base = mMustacheBase.dialogHeight;
                height = base;
                if (mData.size() <= 10 && base <= multi) {
                    float itemCount = mMustacheDataAdapter.getItemCount();
                    // Estimate is itemCount × dip2px(round(itemCount/2) + 50) + dpToPx(110); for 6
                    // items that is 6 × dip2px(53) + dpToPx(110).
                    float currentHeight = itemCount * ScreenUtils.dip2px(Math.round(itemCount / 2.0f) + (float) MUSTACHEDATAPICKDIALOGTITLE_HEIGHT) + ScreenUtils.dpToPx(110);
                    // If the estimate reaches half the screen the base height is kept, otherwise
                    // the window is half the screen tall.
                    height = currentHeight >= screenHeight / 2 ? base : screenHeight / 2;
                    // A fixed-height MustacheBase always keeps its base height.
                    if (mMustacheBase.isFixedHeight) {
                        height = base;
                    }
                }
            }
            final Window window = dialog.getWindow();
            if (window != null) {
                // Window is anchored to the bottom and sized to full screen width; adding 0.5
                // before the int cast rounds to the nearest pixel.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout((int) (width + 0.5), (int)
                        (height + 0.5));
            }
            // Scrolling waits until the window has its size so the target row is placed within the
            // final layout.
            setSelected();
        }
    }

    /**
     * Back and previous cancel through clearSelected; done, next and save confirm through
     * onDataPicked.
     */
    @OnClickEvent(ids = {"ibBack", "ibDone", "btnSave", "ivPrevious", "ivNext"})
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.ibBack || id == R.id.ivPrevious) {
            clearSelected();
        } else if (id == R.id.ibDone || id == R.id.ivNext || id == R.id.btnSave) {
            onDataPicked();
        }
    }

    /**
     * Dismisses first, then tells the plain listener the user went back.
     */
    private void clearSelected() {
        dismiss();
        if (mOnMustacheDataPickedListener != null) {
            mOnMustacheDataPickedListener.back();
        }
    }

    /**
     * Second title text read in onViewCreated, so it must be set before the view is created.
     */
    public void setTitle2Content(String title2Content) {
        this.title2Content = title2Content;
    }

    public void setSelectMaximum(int selectMaximum) {
        this.selectMaximum = selectMaximum;
    }

    /**
     * Builds the reply: keys joined by commas, values joined by ", " in cache order, and the
     * integer sum of the keys, plus the same three for excluded entries in multi-state mode. Does
     * nothing when the adapter's selection set is null.
     */
    private void onDataPicked() {
        Set<Map.Entry<String, String>> dataSet = mMustacheDataAdapter.getSelectDataSet();
        Set<Map.Entry<String, String>> excludedDataSet = mMustacheDataAdapter.getExcludedDataSet();
        // Only a non-cancelable dialog blocks an empty confirm at this point.
        if (!isCancelable && CollectionUtils.isEmpty(dataSet) && CollectionUtils.isEmpty(excludedDataSet)) return;
        String selectKeys;
        StringBuilder excludedValuesBuilder;
        StringBuilder selectKeysBuilder = new StringBuilder();
        int selectValues = 0;
        if (dataSet != null) {
            for (Map.Entry<String, String> entry : dataSet) {
                selectKeysBuilder.append(entry.getKey()).append(",");
                // Keys must be decimal integers or Integer.parseInt throws; keys 1 and 4 give
                // "1,4" in set iteration order and a sum of 5.
                selectValues = selectValues + Integer.parseInt(entry.getKey());
            }

            String ss = makeSelectValuesStr(dataSet);
            selectKeys = selectKeysBuilder.toString();
            // Drops the single trailing comma left by the loop; an empty selection gives an empty
            // string.
            if (selectKeys.endsWith(",")) {
                selectKeys = selectKeys.substring(0, selectKeys.length() - 1);
            }
            if (ss.endsWith(", ")) {
                ss = ss.substring(0, ss.length() - 2);
            }
            // A multi-select confirm with no values, no excluded entries and no excluded-keys
            // argument returns and leaves the dialog open.
            if (isMultiSelect && TextUtils.isEmpty(ss) && excludedDataSet.isEmpty() && TextUtils.isEmpty(excludedKeys)) {
                return;
            }
            // Excluded entries are folded the same way as the selected ones, with their own key
            // string, value string and key sum.
            if (hasMultiState) {
                int excludedSum = 0;
                StringBuilder excludedKeysBuilder = new StringBuilder();
                excludedValuesBuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : excludedDataSet) {
                    excludedKeysBuilder.append(entry.getKey()).append(",");
                    excludedValuesBuilder.append(entry.getValue()).append(", ");
                    excludedSum = excludedSum + Integer.parseInt(entry.getKey());
                }

                String excludedKey = excludedKeysBuilder.toString();
                if (excludedKey.endsWith(",")) {
                    excludedKey = excludedKey.substring(0, excludedKey.length() - 1);
                }

                String excludedValues = excludedValuesBuilder.toString();
                if (excludedValues.endsWith(", ")) {
                    excludedValues = excludedValues.substring(0, excludedValues.length() - 2);
                }

                // The dialog is dismissed before the listener runs, in both branches.
                dismiss();

                if (mOnMultiStateMustacheDataPickedListener != null) {
                    mOnMultiStateMustacheDataPickedListener.onMultiStateMustacheDataPicked(dataSet, selectKeys, ss, selectValues, excludedDataSet, excludedKey, excludedValues, excludedSum);
                }
            } else {
                dismiss();

                if (mOnMustacheDataPickedListener != null) {
                    mOnMustacheDataPickedListener.onMustacheDataPicked(dataSet, selectKeys, ss, selectValues);
                }
            }
        }
    }


    //按缓存列表中的顺序拼接选中项的值，未找到的key按下标0处理
    private String makeSelectValuesStr(Set<Map.Entry<String, String>> dataSet) {
        // Maps each selected key to its index in the cache list and sorts the indices, so values
        // follow list order rather than set order; with a list A, B, C and selected keys of C and
        // A the indices 2 and 0 sort to 0 and 2, giving "A, C, ". The trailing ", " is removed by
        // the caller.
        StringBuilder ss = new StringBuilder();
        List<Map.Entry<String, String>> list = mMustacheBase.getCacheDataList();

        int size = dataSet.size();
        int[] intArr = new int[size];
        int count = 0;

        for (Map.Entry<String, String> item : dataSet) {
            int position = 0;
            for (Map.Entry<String, String> cacheItem : list) {
                if (cacheItem.getKey().equals(item.getKey())) {
                    intArr[count] = position;
                    break;
                }
                position++;
            }
            count++;
        }

        Arrays.sort(intArr);

        for (int index : intArr) {
            ss.append(list.get(index).getValue()).append(", ");
        }

        return ss.toString();
    }

    /**
     * Shows enabled or disabled without calling setEnabled: text turns theme colour or gray, and
     * an image gets a black10 multiply filter when disabled, cleared when enabled.
     */
    private void changeViewState(View view, boolean enabled) {
        if (view instanceof TextView) {
            ((TextView) view).setAllCaps(true);
            if (enabled) {
                ((TextView) view).setTextColor(ViewUtils.getColor(R.color.text_theme));
            } else {
                ((TextView) view).setTextColor(ViewUtils.getColor(R.color.gray));
            }
        } else if (view instanceof ImageView) {
            if (!enabled) {
                ((ImageView) view).setColorFilter(ViewUtils.getColor(R.color.black10), PorterDuff.Mode.MULTIPLY);
            } else {
                ((ImageView) view).clearColorFilter();
            }
        }
    }

    @Override
    public void isDismissDialog(boolean isDismiss, List<String> list) {
        if (isDismiss) {
            dismiss();
        }
        if (list != null && !list.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.e("DialogFragment show Exception " + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        if (alreadyFinish()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (alreadyFinish()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Shared guard for both dismiss methods.
     */
    private boolean alreadyFinish() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing();
    }
}
