/*
 * Shows the key/value entries cached by a MustacheBase as RecyclerView rows and tracks which
 * entries the user picks, in three modes: single choice, checkbox-style multiple choice, or a
 * three-state mode where repeated taps move an entry from normal to selected to excluded and back.
 * Selection lives in the adapter's selectDataSet and excludedDataSet. Row clicks in the view
 * holder change those sets, report them to the listener and call notifyDataSetChanged, and
 * onBindViewHolder then redraws every row from the sets. An optional header view takes position 0
 * and shifts data positions down by one. Users for whom isGolden() is false are sent to
 * IntentUtils.goToUpgrade, and a dismiss callback fires, when they tap certain entries instead of
 * those entries being selected.
 */
package com.norrovel.dating.lib.mustache.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Selection state is held in adapter fields rather than in the holders, so rows that scroll away
 * and are recycled keep their state when bound again.
 */
public class MustacheDataAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Taken from getCacheDataList at construction. Single-choice clicks rewrite entry values in
     * place, so the same objects seen here can change.
     */
    private List<Map.Entry<String, String>> mustacheDataList;

    /* Members for enabling multiple-choices */
    private LinkedHashSet<Map.Entry<String, String>> selectDataSet = new LinkedHashSet<>();
    /**
     * In three-state mode this holds entries the user marked excluded. In single-choice mode it
     * holds the default entry once the preselected key is found.
     */
    private Set<Map.Entry<String, String>> excludedDataSet = new HashSet<>();

    /**
     * True selects the text-label display (tvSelectedState) and the normal/selected/excluded tap
     * cycle for multiple choice.
     */
    private boolean hasMultiState = false;
    /**
     * False means single choice: a new pick replaces the previous one.
     */
    private boolean isMultiSelect;
    /**
     * Key string given at construction. It is not updated on clicks, and bind uses it to find the
     * row whose indicator becomes singleSelectedView.
     */
    private String selectedKeys;

    /**
     * When true, single-choice picks below the preselected row (index greater than selectIndex)
     * send users who are not golden to the upgrade flow.
     */
    private boolean afterNeedGold = false;
    /**
     * Keys that are gated for users who are not golden. When showGoldKeyIcon is set, their rows
     * also show the icon.
     */
    private List<String> needGoldKeys;

    /**
     * Keys that exclude each other when selected
     */
    public Map<String, String> mutexKeysMap;
    /**
     * Set by doMutex and never set back to false in this class, so once a one_to_all key has been
     * seen it governs every later tap.
     */
    private boolean isOneToAll = false;
    private String mutexKeyForOne = "";

    /**
     * Source of lookups by key (getDataSetByKeys, getDataEntryByKey) and its subtype selects the
     * upgrade tags on gated clicks.
     */
    private MustacheBase mMustacheBase;

    /**
     * Read only in onCreateViewHolder, so changing it affects only rows created afterwards.
     */
    private int layoutResource = R.layout.item_mustache_pick_dialog;
    private LayoutInflater mLayoutInflater;

    /**
     * Single shared instance: onCreateViewHolder hands this same view to every header holder.
     */
    private View headView;
    /**
     * Only the header/normal distinction matters; the numbers just have to differ.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;

    /**
     * List entry whose key maps to "one_to_all", found by setMutexKeysMap. It is re-added when a
     * checkbox multi-selection is emptied.
     */
    private Map.Entry<String, String> overEntry;

    /**
     * Index of the preselected key in mustacheDataList, or -1 when none was found. With -1 every
     * index is greater, so afterNeedGold gating applies to every row.
     */
    private int selectIndex = -1;

    /**
     * Only controls whether needGoldKeys rows show the icon; values with a "_gold" suffix show it
     * regardless.
     */
    private boolean showGoldKeyIcon = true;

    /**
     * Delegates with empty selected and default keys, no gold keys and the gold icon off, then
     * swaps in the caller's row layout.
     */
    public MustacheDataAdapter(Context context, MustacheBase mustacheBase, boolean hasMultiState, boolean isMultiSelect, int layout) {
        this(context, mustacheBase, hasMultiState, isMultiSelect, "", "", false, null, false);
        layoutResource = layout;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Same defaults as above but keeps the default row layout.
     */
    public MustacheDataAdapter(Context context, MustacheBase mustacheBase, boolean hasMultiState, boolean isMultiSelect) {
        this(context, mustacheBase, hasMultiState, isMultiSelect, "", "", false, null, false);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Resolves the preselected entries and the excluded entries from key strings, then records
     * where the single-choice preselection sits in the list.
     */
    public MustacheDataAdapter(Context context, MustacheBase mustacheBase, boolean hasMultiState, boolean isMultiSelect, String selectKeys, String defaultKeys, boolean _afterNeedGold, List<String> _needGoldKeys, boolean _showGoldKeyIcon) {
        mContext = context;
        mMustacheBase = mustacheBase;
        mustacheDataList = mustacheBase.getCacheDataList();
        this.hasMultiState = hasMultiState;
        this.isMultiSelect = isMultiSelect;

        selectedKeys = selectKeys;

        afterNeedGold = _afterNeedGold;
        needGoldKeys = _needGoldKeys;

        showGoldKeyIcon = _showGoldKeyIcon;

        /* Get selected data(s) by keys */
        selectDataSet.clear();
        // In multi mode selectKeys may name several keys, resolved as a set. In single mode the
        // entry is added only when the key exists in the cache map, so an unknown key leaves
        // nothing selected.
        if (isMultiSelect) {
            selectDataSet.addAll(mustacheBase.getDataSetByKeys(selectKeys));
        } else {
            if (mustacheBase.getCacheDataMap().containsKey(selectKeys)) {
                selectDataSet.add(mustacheBase.getDataEntryByKey(selectKeys));
            }
        }

        /* Get excluded data(s) by keys */
        excludedDataSet.clear();
        // Single mode: find the preselected key's position. For example, selectKeys "3" at list
        // index 2 sets selectIndex to 2 and excludes the defaultKeys entry. An empty selectKeys
        // never matches, leaving selectIndex at -1 and excludedDataSet empty.
        if (!isMultiSelect) {
            for (int i = 0; i < mustacheDataList.size(); i++) {
                Map.Entry<String, String> entryData = mustacheDataList.get(i);
                if (!TextUtils.isEmpty(selectKeys) && entryData.getKey().equals(selectKeys)) {
                    selectIndex = i;
                    excludedDataSet.add(mustacheBase.getDataEntryByKey(defaultKeys));
                    break;
                }
            }
        } else {
            // Multi mode: every entry named by defaultKeys starts as excluded, with no position
            // lookup.
            excludedDataSet.addAll(mustacheBase.getDataSetByKeys(defaultKeys));
        }

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Called with afterNeedGold and a key list whenever a gated tap routes to the upgrade flow
     * instead of selecting.
     */
    public void setOnDismissDialogListener(OnDismissDialogListener listener) {
        mOnDismissDialogListener = listener;
    }

    /**
     * Must be set before rows are created. Existing holders keep the layout they were inflated
     * with.
     */
    public void setLayoutResource(int layoutId) {
        layoutResource = layoutId;
    }

    /**
     * Adds one to getItemCount and shifts every data row down by one position. Call
     * notifyDataSetChanged if changed after the adapter is attached.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * Returns the live field, not a copy. Changes made by a caller show on the next bind.
     */
    public Set<Map.Entry<String, String>> getExcludedDataSet() {
        return excludedDataSet;
    }

    /**
     * Live set in insertion order. It is the same object passed to onRadioDataPicked.
     */
    public Set<Map.Entry<String, String>> getSelectDataSet() {
        return selectDataSet;
    }

    public Map<String, String> getMutexKeysMap() {
        return mutexKeysMap;
    }

    /**
     * Map values are either "one_to_all" or a key list for getDataSetByKeys, for example
     * {"0":"one_to_all","3":"4,5"}. Only the first one_to_all key that also appears in the list
     * becomes overEntry.
     */
    public void setMutexKeysMap(Map<String, String> mutexKeysMap) {
        this.mutexKeysMap = mutexKeysMap;

        if (mutexKeysMap != null) {
            for (Map.Entry<String, String> entry : mutexKeysMap.entrySet()) {
                if (entry.getValue().equals("one_to_all")) {
                    for (Map.Entry<String, String> mustacheKeys : mustacheDataList) {
                        if (entry.getKey().equals(mustacheKeys.getKey())) {
                            overEntry = mustacheKeys;
                            break;
                        }

                    }
                    // Stops at the first one_to_all mapping even when its key matched no list
                    // entry, leaving overEntry unchanged.
                    break;
                }
            }

        }
    }

    /**
     * Data rows are full width with wrapped height. The header gets the same parameters applied to
     * the shared view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setLayoutParams(layoutParams);

            return new MustacheDataViewHolder(headView);
        } else {
            // Inflated without a parent, so the XML root's layout params are dropped; explicit
            // params are set on the next lines to restore full width.
            View item = mLayoutInflater.inflate(layoutResource, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(layoutParams);
            return new MustacheDataViewHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is supplied ready-made, so it has nothing to bind.
        if (isHeaderView(position)) {
            return;
        }
        final int realPos;
        // Converts the adapter position to a list index: with a header, position 1 is list index
        // 0.
        if (haveHeaderView()) {
            realPos = position - 1;
        } else {
            realPos = position;
        }
        Map.Entry<String, String> item = mustacheDataList.get(realPos);

        MustacheDataViewHolder viewHolder = (MustacheDataViewHolder) holder;
        // Stored so the click handler knows which entry this recycled row currently shows.
        viewHolder.dataEntry = item;

        String val = item.getValue();
        boolean popUpgrade = false;
        // Values look like "label_suffix". A second part equal to "gold" marks the row, for
        // example "Nearby_gold" splits into ["Nearby","gold"] and shows the icon.
        if (val.split("_").length > 1 && "gold".equals(val.split("_")[1])) {
            viewHolder.imIcon.setVisibility(View.VISIBLE);
            popUpgrade = true;
        }
        String _key = item.getKey();
        // Without a suffix, the key is checked against needGoldKeys, but only when showGoldKeyIcon
        // is on and the key is not empty.
        if (!popUpgrade && !TextUtils.isEmpty(_key) && showGoldKeyIcon) {
            if (needGoldKeys != null && needGoldKeys.size() > 0) {
                for (String gold : needGoldKeys) {
                    if (_key.equals(gold)) {
                        popUpgrade = true;
                        break;
                    }
                }
            }
        }
        // Both branches run on every bind, so a recycled row never keeps the icon from a previous
        // entry.
        if (popUpgrade) {
            viewHolder.imIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imIcon.setVisibility(View.GONE);
        }
        // Display text is the part before the first underscore, then passed through
        // StringUtils.liveWithNoParenthese.
        String operator = val.split("_")[0];
        operator = StringUtils.liveWithNoParenthese(operator);
        viewHolder.tvOption.setText(operator);

        // Recycled rows may still carry the strike-through from an excluded item, so the
        // strike-through flag is cleared before each bind.
        viewHolder.tvOption.getPaint().setFlags(viewHolder.tvOption.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Loaded on every bind. The italic or normal variant is derived from this base font.
        Typeface typeface = ResourcesCompat.getFont(mContext, R.font.mm_avenirnext_medium);

        final Typeface finalTypeface;
        // Italic only when the lowercased text contains the leave_this_blank string resource. That
        // resource is not lowercased, so it must already be lowercase to match.
        if (TextUtils.isEmpty(operator) || !operator.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank))) {
            finalTypeface = Typeface.create(typeface, Typeface.NORMAL);
        } else {
            finalTypeface = Typeface.create(typeface, Typeface.ITALIC);
        }
        viewHolder.tvOption.setTypeface(finalTypeface);
        /* Update view according to whether it's multiple-choices. */
        if (!hasMultiState) {
            // Layouts without a checkbox show ivSelected as a checkmark. With a checkbox, the
            // checkbox shows state and ivSelected is hidden.
            if (selectDataSet.contains(item)) {
                if (viewHolder.mCheckBox == null) {
                    viewHolder.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivSelected.setVisibility(View.GONE);
                    viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.mCheckBox.setChecked(true);
                }
                viewHolder.tvOption.setSelected(true);
            } else {
                if (viewHolder.mCheckBox == null) {
                    // INVISIBLE rather than GONE keeps the checkmark's space, so rows stay
                    // aligned.
                    viewHolder.ivSelected.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.ivSelected.setVisibility(View.GONE);
                    viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.mCheckBox.setChecked(false);
                }
                viewHolder.tvOption.setSelected(false);
            }
        } else {
            // Selected takes precedence: an entry in both sets is drawn as selected.
            if (selectDataSet.contains(item)) {
                updateStage(viewHolder.tvSelectedState, Stage.Selected);
            } else if (excludedDataSet.contains(item)) {
                // Strike-through marks excluded rows. It is cleared again on the next bind of this
                // holder.
                viewHolder.tvOption.getPaint().setFlags(viewHolder.tvOption.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                updateStage(viewHolder.tvSelectedState, Stage.Excluded);
            } else {
                updateStage(viewHolder.tvSelectedState, Stage.Normal);
            }
        }

        /* Record single select view for updating UI while sort parameters changing */
        if (!isMultiSelect && item.getKey().equals(selectedKeys)){
            // Remembers the preselected row's indicator so a later single-choice click can hide
            // it. This only happens when that row has been bound on screen.
            if(viewHolder.mCheckBox == null){
                singleSelectedView = viewHolder.ivSelected;
            }else{
                singleSelectedView = viewHolder.mCheckBox;
            }
        }

        // Resource flag that hides the checkmark in single mode even when the row is selected. It
        // runs after the state code above, so it wins.
        if (ViewUtils.getBoolean(R.bool.is_support_single_hide_check_img) && !isMultiSelect) {
            viewHolder.ivSelected.setVisibility(View.GONE);
        }

        // In single mode the checkbox is hidden unless the single_choose_need_checkbox resource
        // asks for it.
        if (viewHolder.mCheckBox != null && !isMultiSelect && !ViewUtils.getBoolean(R.bool.single_choose_need_checkbox)){
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Layouts may omit mCheckBox, ivSelected or tvSelectedState, which is why the code null-checks
     * them.
     */
    class MustacheDataViewHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "imIcon")
        public ImageView imIcon;

        @BindViewById(id = "tvOption")
        public TextView tvOption;

        @BindViewById
        public CheckBox mCheckBox;

        @BindViewById(id = "ivSelected")
        public ImageView ivSelected;

        @BindViewById(id = "tvSelectedState")
        private TextView tvSelectedState;

        public Map.Entry<String, String> dataEntry;

        public MustacheDataViewHolder(View itemView) {
            super(itemView);
            // In three-state mode, when the layout has the state label and at least one indicator,
            // the indicators are hidden and the label starts with the normal-state text.
            if (hasMultiState && (ivSelected != null || mCheckBox !=null) && tvSelectedState != null) {
                if (ivSelected != null){
                    ivSelected.setVisibility(View.GONE);
                }
                if (mCheckBox != null){
                    mCheckBox.setVisibility(View.GONE);
                }
                tvSelectedState.setVisibility(View.VISIBLE);
                tvSelectedState.setText(R.string.mustache_dialog_item_state_normal);
            }
        }

        @OnClickEvent(ids = "lnlRootView")
        public void onOptionSelect(View view) {
            // An entry with an empty key changes nothing. It only reports the current selection
            // and returns without a redraw.
            if (TextUtils.isEmpty(dataEntry.getKey())) {
                if (mOnRadioDataPickedListener != null) {
                    mOnRadioDataPickedListener.onRadioDataPicked(selectDataSet);
                }
                return;
            }

            /* 用于单选模式的弹窗 */
            if (!isMultiSelect) {
                // Example: preselected index 2, user is not golden, tap on index 4. The upgrade
                // flow opens, the dismiss listener gets an empty key list, and the selection stays
                // as it was.
                if (afterNeedGold && !App.getUser_2().isGolden()) {
                    int i = mustacheDataList.indexOf(dataEntry);
                    if (i != -1 && i > selectIndex) {
                        String prep = "choose_income";
                        if (mMustacheBase instanceof MustacheManager.MustacheIncome) {
                            prep = "choose_income";
                        }
                        IntentUtils.goToUpgrade(mContext, prep);
                        List<String> keys = new ArrayList<>();
                        if (mOnDismissDialogListener != null) {
                            mOnDismissDialogListener.isDismissDialog(afterNeedGold, keys);
                        }
                        return;
                    }
                }
                // A tap on a gated key by a user who is not golden picks an upgrade tag from the
                // MustacheBase subtype and the key, opens the upgrade flow, reports needGoldKeys
                // to the dismiss listener and returns without selecting.
                if (needGoldKeys != null && needGoldKeys.size() > 0 && !App.getUser_2().isGolden()) {
                    for (String gold : needGoldKeys) {
                        if (dataEntry.getKey().equals(gold)) {
                            String prep = null;
                            Bundle bundle = new Bundle();
                            if (mMustacheBase instanceof MustacheManager.MustacheSortby) {
                                if (TextUtils.equals(dataEntry.getKey(), "1")) {
                                    prep = "Filter_Sort By_Distance";
                                } else if (TextUtils.equals(dataEntry.getKey(), "2")) {
                                    prep = "Filter_Sort By_Newest";
                                }
                                // The cast requires mContext to be a BaseActivity when the source
                                // is MustacheSortby, otherwise a ClassCastException is thrown.
                                IntentUtils.goToUpgrade((BaseActivity) mContext, prep);
                            } else {
                                if (TextUtils.equals(dataEntry.getKey(), "-10")) {
                                    prep = "FILTER_25_MILE";
                                } else if (TextUtils.equals(dataEntry.getKey(), "-7")) {
                                    prep = "Filter_50_Mile";
                                } else if (TextUtils.equals(dataEntry.getKey(), "-2")) {
                                    prep = "Filter_100_Mile";
                                } else {
                                    prep = "FILTER_UNKOWN_MILE";
                                }
                                IntentUtils.goToUpgrade(mContext, prep);
                            }

                            if (mOnDismissDialogListener != null) {
                                mOnDismissDialogListener.isDismissDialog(afterNeedGold, needGoldKeys);
                            }
                            // Analytics are logged only for the distance source and only for the
                            // three known keys. Other gated keys log nothing.
                            if (mMustacheBase instanceof MustacheManager.MustacheDistance) {
                                if (TextUtils.equals(dataEntry.getKey(), "-10")) {
                                    AnalyticsHelper.logEvent("FILTER_25_MILE");
                                } else if (TextUtils.equals(dataEntry.getKey(), "-7")) {
                                    AnalyticsHelper.logEvent("Filter_50_Mile");
                                } else if (TextUtils.equals(dataEntry.getKey(), "-2")) {
                                    AnalyticsHelper.logEvent("Filter_100_Mile");
                                }
                            }
                            return;
                        }
                    }
                }
                // Single choice replaces the previous pick. The old indicator is hidden directly
                // because the old row may not be rebound before the listener runs.
                selectDataSet.clear();
                if (singleSelectedView != null) {
                    singleSelectedView.setVisibility(View.INVISIBLE);
                }
                if (mCheckBox == null) {
                    ivSelected.setVisibility(View.VISIBLE);
                    singleSelectedView = ivSelected;
                } else {
                    ivSelected.setVisibility(View.GONE);
                    mCheckBox.setVisibility(View.VISIBLE);
                    mCheckBox.setChecked(true);
                    singleSelectedView = mCheckBox;
                }
                // Strips the suffix in place, for example "Nearby_gold" becomes "Nearby", so later
                // binds show no gold icon for this row. This is done before adding, because a
                // Map.Entry's hashCode depends on its value.
                dataEntry.setValue(dataEntry.getValue().split("_")[0]);
                selectDataSet.add(dataEntry);

                if (mOnRadioDataPickedListener != null) {
                    mOnRadioDataPickedListener.onRadioDataPicked(selectDataSet);
                }
            } else {
                // Checkbox multi mode: a tap toggles the entry. Deselecting may restore the
                // one_to_all entry, and selecting first removes entries that conflict with it.
                if (!hasMultiState) {
                    if (selectDataSet.contains(dataEntry)) {
                        selectDataSet.remove(dataEntry);
                        if (mCheckBox == null) {
                            ivSelected.setVisibility(View.INVISIBLE);
                        } else {
                            ivSelected.setVisibility(View.GONE);
                            mCheckBox.setVisibility(View.VISIBLE);
                            mCheckBox.setChecked(false);
                        }
                        // Runs after the removal, so the size checks in setAutoSelectDefaultOption
                        // see the reduced set.
                        setAutoSelectDefaultOption(dataEntry);
                    } else {
                        // Mutex removals happen before the limit check, so they can free room.
                        // With a maximum of 3 and three selected, tapping a key that removes one
                        // conflicting entry still gets added.
                        doMutex();
                        if (selectMaximum == 0 || (selectMaximum != 0 && selectDataSet.size() < selectMaximum)) {
                            selectDataSet.add(dataEntry);
                            if (mCheckBox == null) {
                                ivSelected.setVisibility(View.VISIBLE);
                            } else {
                                ivSelected.setVisibility(View.GONE);
                                mCheckBox.setVisibility(View.VISIBLE);
                                mCheckBox.setChecked(true);
                            }
                        }
                    }
                } else {
                    // Three-state cycle: an entry in neither set becomes selected, a selected
                    // entry moves to excluded, and an excluded entry returns to normal.
                    if (!selectDataSet.contains(dataEntry) && !excludedDataSet.contains(dataEntry)) {
                        selectDataSet.add(dataEntry);
                    } else {
                        if (selectDataSet.contains(dataEntry)) {
                            selectDataSet.remove(dataEntry);
                            excludedDataSet.add(dataEntry);
                        } else {
                            excludedDataSet.remove(dataEntry);
                        }
                    }
                }
                if (mOnRadioDataPickedListener != null) {
                    mOnRadioDataPickedListener.onRadioDataPicked(selectDataSet);
                }
            }
            // Rebinds every row from the sets, overriding the direct indicator changes above.
            notifyDataSetChanged();
        }

        /**
         * When a one_to_all entry exists and at most one entry remains selected, the tapped row's
         * indicator is turned on. If nothing remains, overEntry is added, so the selection is
         * never left empty.
         */
        private void setAutoSelectDefaultOption(Map.Entry<String, String> dataEntry) {
            if (overEntry != null) {
                if (selectDataSet.size() <= 1) {
                    if (mCheckBox == null) {
                        ivSelected.setVisibility(View.VISIBLE);
                    } else {
                        ivSelected.setVisibility(View.GONE);
                        mCheckBox.setVisibility(View.VISIBLE);
                        mCheckBox.setChecked(true);
                    }
                    if (selectDataSet.size() == 0) {
                        selectDataSet.add(overEntry);
                    }
                }
            }
        }

        /**
         * Removes entries that conflict with dataEntry before it is added. Removal looks up keys
         * with getDataSetByKeys(...).iterator().next(), which throws if the key resolves to no
         * entry.
         */
        private void doMutex() {
            if (mutexKeysMap == null) {
                return;
            }
            Set<Map.Entry<String, String>> mutexKeySeSet = mutexKeysMap.entrySet();
            // Scans on every call for a one_to_all mapping and records its key.
            for (Map.Entry<String, String> entry : mutexKeySeSet) {
                if (entry.getValue().equals("one_to_all")) {
                    isOneToAll = true;
                    mutexKeyForOne = entry.getKey();
                    break;
                }
            }
            // Tapped key without a mapping: with a one_to_all key present, the "all" entry is
            // removed. Otherwise each mapped key whose list contains this key is removed, for
            // example {"3":"4,5"} and a tap on "5", since ",4,5," contains ",5,".
            if (!mutexKeysMap.containsKey(dataEntry.getKey())) {
                if (isOneToAll) {
                    selectDataSet.remove(mMustacheBase.getDataSetByKeys(mutexKeyForOne).iterator().next());
                } else {
                    for (Map.Entry<String, String> entry : mutexKeySeSet) {
                        if (("," + entry.getValue() + ",").contains("," + dataEntry.getKey() + ",")) {
                            selectDataSet.remove(mMustacheBase.getDataSetByKeys(entry.getKey()).iterator().next());
                        }
                    }
                }
                return;
            }
            // Tapped key with a mapping: "one_to_all" clears everything else, so only the tapped
            // entry remains after the add. Otherwise the entries named by its list are removed.
            String mutexKey = mutexKeysMap.get(dataEntry.getKey());
            if (mutexKey.equals("one_to_all")) {
                isOneToAll = true;
                mutexKeyForOne = dataEntry.getKey();
                selectDataSet.clear();
            } else {
                Set<Map.Entry<String, String>> mutexData = mMustacheBase.getDataSetByKeys(mutexKey);
                if (mutexData == null || mutexData.size() < 0) {
                    return;
                }
                selectDataSet.removeAll(mutexData);
            }
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, and the header adds one.
        int size = mustacheDataList == null ? 0 : mustacheDataList.size();
        if (haveHeaderView()) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    private boolean haveHeaderView() {
        if (headView != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only position 0 can be the header, and only while headView is set.
     */
    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    /**
     * Pairs each three-state display with its label string and its color resource.
     */
    protected enum Stage {
        Normal(R.string.mustache_dialog_item_state_normal, R.color.mustache_data_option_state_normal),
        Selected(R.string.mustache_dialog_item_state_selected, R.color.mustache_data_option_state_selected),
        Excluded(R.string.mustache_dialog_item_state_excluded, R.color.mustache_data_option_state_excluded);

        final int promptMessage;
        final int promptTextColor;

        Stage(int message, int textColor) {
            promptMessage = message;
            promptTextColor = textColor;
        }
    }

    /**
     * Resolves the color through mContext on each call, because the enum stores resource ids
     * rather than colors.
     */
    private void updateStage(TextView tv, Stage stage) {
        tv.setText(stage.promptMessage);
        tv.setTextColor(ContextCompat.getColor(mContext, stage.promptTextColor));
    }

    /* Handle single choice logic */
    private View singleSelectedView;

    /**
     * Notified with the selected data when selection changes
     */
    public interface OnRadioDataPickedListener {
        /**
         * Receives the live selectDataSet, not a copy, so the listener sees later changes too.
         */
        void onRadioDataPicked(Set<Map.Entry<String, String>> keys);
    }

    /**
     * Public field assigned directly; it is called after every selection change and on empty-key
     * taps.
     */
    public OnRadioDataPickedListener mOnRadioDataPickedListener;

    /**
     * Notified when the dialog should be dismissed because an upgrade is required
     */
    public interface OnDismissDialogListener {
        /**
         * isDismiss carries afterNeedGold. keys is an empty list for position gating and
         * needGoldKeys for key gating.
         */
        void isDismissDialog(boolean isDismiss, List<String> keys);
    }

    public OnDismissDialogListener mOnDismissDialogListener;

    /**
     * Limit the numbers of multi-choices
     */
    private int selectMaximum;

    /**
     * Zero, the default, means no limit. The limit is checked only when adding in checkbox multi
     * mode, not in three-state mode.
     */
    public void setSelectMaximum(int selectMaximum) {
        this.selectMaximum = selectMaximum;
    }
}
