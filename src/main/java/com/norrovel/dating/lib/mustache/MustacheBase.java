package com.norrovel.dating.lib.mustache;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.lib.mustache.annotation.BindMustacheByName;
import com.norrovel.dating.lib.mustache.dialog.MustacheDataPickDialog;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.utils.MustacheUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One option set ("mustache"): key to label, read by init() from the asset its
 * {@link BindMustacheByName} names. Multi-choice values are bit sums of the keys, so a value
 * stands for every key whose bit it holds. selected and excluded are the keys currently chosen.
 */
public class MustacheBase implements Serializable {
    public String selected;
    public String excluded;
    public String defaultKey;
    /** The picker's height for a long list: two thirds of the screen, the picker's own default. */
    public float dialogHeight = ScreenUtils.getScreenHeight() * 2 / 3f;
    public boolean isFixedHeight;
    protected LinkedHashMap<String, String> mCacheDataMap = new LinkedHashMap<>();
    /** When set, entries with a blank key (the "any" rows) are left out of the picker list. */
    private boolean filterNormalKey;

    public void init(Context context) {
        BindMustacheByName bind = getClass().getAnnotation(BindMustacheByName.class);
        if (context != null && bind != null) {
            mCacheDataMap = MustacheUtils.getInstance().getData(context, bind.dataPath());
        }
    }

    public void setFilterNormalKey(boolean filterNormalKey) {
        this.filterNormalKey = filterNormalKey;
    }

    public MustacheBase setSelected(String selected) {
        this.selected = selected;
        return this;
    }

    public Map<String, String> getCacheDataMap() {
        return mCacheDataMap;
    }

    /** A new list of the entries in file order; callers may change it. */
    public List<Map.Entry<String, String>> getCacheDataList() {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : mCacheDataMap.entrySet()) {
            if (!filterNormalKey || !TextUtils.isEmpty(entry.getKey().trim())) {
                list.add(entry);
            }
        }
        return list;
    }

    public String getData() {
        return getData(selected);
    }

    public String getData(int key) {
        return getData(String.valueOf(key));
    }

    public String getData(String key) {
        return getData(key, "");
    }

    public String getData(String key, String defaultResult) {
        String value = key == null ? null : mCacheDataMap.get(key);
        return value == null ? defaultResult : value;
    }

    /** type 1: keys is a comma-separated key list; gives their labels joined with ", ". */
    public String getData(String keys, int type) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : getDataSetByKeys(keys)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    /** The label of key, or the labels of every key whose bit key holds, each followed by keySeparator. */
    protected String getMustacheData(Integer key, String keySeparator, String defaultResult) {
        if (key == null) {
            return defaultResult;
        }
        String exact = mCacheDataMap.get("" + key);
        if (exact != null) {
            return exact;
        }
        String valueStr = "";
        for (Map.Entry<String, String> entry : mCacheDataMap.entrySet()) {
            if (isFlag(entry.getKey()) && isContains(key, Integer.parseInt(entry.getKey()))) {
                valueStr += entry.getValue() + keySeparator + " ";
            }
        }
        if (TextUtils.isEmpty(valueStr)) {
            return defaultResult;
        }
        return valueStr.substring(0, valueStr.length() - keySeparator.length() - 1);
    }

    /** The labels of comma-separated keys (a part that is no key counts as a bit sum), each followed by keySeparator. */
    public String getMustacheData(String keys, String keySeparator, String defaultResult) {
        String valueStr = "";
        for (Map.Entry<String, String> entry : getDataSetByKeys(keys)) {
            valueStr += entry.getValue() + keySeparator + " ";
        }
        if (TextUtils.isEmpty(valueStr)) {
            return defaultResult;
        }
        return valueStr.substring(0, valueStr.length() - keySeparator.length() - 1);
    }

    protected String getMustacheDataAbbr(int key, String keySeparator, String defaultResult) {
        return getMustacheData(key, keySeparator, defaultResult);
    }

    public boolean isContains(long lhs, int rhs) {
        return (lhs & rhs) > 0;
    }

    /** The keys (comma-separated, file order) whose bit the sum total holds. */
    public String getKeysByTotal(String total, int type) {
        if (TextUtils.isEmpty(total) || !isFlag(total)) {
            return "";
        }
        long sum = Long.parseLong(total.trim());
        StringBuilder sb = new StringBuilder();
        for (String key : mCacheDataMap.keySet()) {
            if (isFlag(key) && isContains(sum, Integer.parseInt(key))) {
                if (sb.length() > 0) sb.append(",");
                sb.append(key);
            }
        }
        return sb.toString();
    }

    /** The sum of comma-separated keys, "" when there are none. */
    public String getKeySum(String keys) {
        if (TextUtils.isEmpty(keys)) {
            return "";
        }
        long sum = 0;
        for (String key : keys.split(",")) {
            if (isFlag(key)) sum += Long.parseLong(key.trim());
        }
        return String.valueOf(sum);
    }

    /** The entries of comma-separated keys; a part that is no key counts as a bit sum. */
    public Set<Map.Entry<String, String>> getDataSetByKeys(String keys) {
        Set<Map.Entry<String, String>> set = new LinkedHashSet<>();
        if (TextUtils.isEmpty(keys)) {
            return set;
        }
        for (String part : keys.split(",")) {
            part = part.trim();
            Map.Entry<String, String> entry = getDataEntryByKey(part);
            if (entry != null) {
                set.add(entry);
            } else if (isFlag(part)) {
                for (String key : getKeysByTotal(part, MustacheManagerKeys.SUM).split(",")) {
                    Map.Entry<String, String> e = getDataEntryByKey(key);
                    if (e != null) set.add(e);
                }
            }
        }
        return set;
    }

    public Map.Entry<String, String> getDataEntryByKey(String key) {
        for (Map.Entry<String, String> entry : mCacheDataMap.entrySet()) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    /** Position in getCacheDataList() of the first chosen entry (type 1: keys may be a list or sum), -1 for none. */
    public int getFirstSelectedIndex(String keys, int type) {
        if (TextUtils.isEmpty(keys)) {
            return -1;
        }
        Set<Map.Entry<String, String>> chosen = type == 1 ? getDataSetByKeys(keys) : new LinkedHashSet<>();
        List<Map.Entry<String, String>> list = getCacheDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(keys) || chosen.contains(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public void showDataPickDialog(FragmentManager fm, String title, boolean isMultiSelect, OnMustacheDataPickedListener listener) {
        showDataPickDialog(fm, title, true, isMultiSelect, listener, 0, false, false, false, false, false, null);
    }

    public void showDataPickDialog(FragmentManager fm, int titleRes, boolean isMultiSelect, OnMustacheDataPickedListener listener) {
        showDataPickDialog(fm, ViewUtils.getString(titleRes), isMultiSelect, listener);
    }

    public void showDataPickDialog(FragmentManager fm, int titleRes, boolean isMultiSelect, OnMustacheDataPickedListener listener, List<String> needGoldKeys) {
        showDataPickDialog(fm, ViewUtils.getString(titleRes), true, isMultiSelect, listener, 0, false, false, false, false, false, needGoldKeys);
    }

    public void showDataPickDialog(FragmentManager fm, int titleRes, boolean isMultiSelect, OnMustacheDataPickedListener listener, boolean hasPrevious, boolean hasNext) {
        showDataPickDialog(fm, ViewUtils.getString(titleRes), true, isMultiSelect, listener, 0, false, hasPrevious, hasNext, false, false, null);
    }

    public void showDataPickDialog(FragmentManager fm, int titleRes, boolean isMultiSelect, OnMustacheDataPickedListener listener, boolean hasMultiState, boolean hasPrevious, boolean afterNeedGold) {
        showDataPickDialog(fm, ViewUtils.getString(titleRes), true, isMultiSelect, listener, 0, hasMultiState, hasPrevious, false, afterNeedGold, false, null);
    }

    public void showDataPickDialog(FragmentManager fm, int titleRes, boolean isCancelable, boolean isMultiSelect, OnMustacheDataPickedListener listener, boolean hasMultiState, boolean hasPrevious, boolean hasNext) {
        showDataPickDialog(fm, ViewUtils.getString(titleRes), isCancelable, isMultiSelect, listener, 0, hasMultiState, hasPrevious, hasNext, false, false, null);
    }

    public void showDataPickDialog(FragmentManager fm, String title, boolean isCancelable, boolean isMultiSelect, OnMustacheDataPickedListener listener, int selectMaximum,
                                   boolean hasMultiState, boolean hasPrevious, boolean hasNext, boolean afterNeedGold, boolean isFixedHeight, List<String> needGoldKeys) {
        showDataPickDialog(fm, title, isCancelable, isMultiSelect, listener, selectMaximum, hasMultiState, hasPrevious, hasNext, afterNeedGold, isFixedHeight, needGoldKeys,
                needGoldKeys != null && !needGoldKeys.isEmpty());
    }

    /** Opens the picker on this set with selected (and excluded) pre-chosen; listener hears the choice. */
    public void showDataPickDialog(FragmentManager fm, String title, boolean isCancelable, boolean isMultiSelect, OnMustacheDataPickedListener listener, int selectMaximum,
                                   boolean hasMultiState, boolean hasPrevious, boolean hasNext, boolean afterNeedGold, boolean isFixedHeight, List<String> needGoldKeys,
                                   boolean showGoldKeyIcon) {
        this.isFixedHeight = isFixedHeight;
        MustacheDataPickDialog dialog = MustacheDataPickDialog.getInstance(this, title, isMultiSelect, selected, hasMultiState, excluded, hasPrevious, hasNext,
                afterNeedGold, needGoldKeys, 0, showGoldKeyIcon);
        dialog.isCancelable = isCancelable;
        dialog.setSelectMaximum(selectMaximum);
        dialog.mOnMustacheDataPickedListener = listener;
        dialog.show(fm, getClass().getSimpleName());
    }

    private static boolean isFlag(String key) {
        return key != null && key.trim().matches("\\d{1,18}");
    }

    private interface MustacheManagerKeys {
        int SUM = 1;
    }
}
