/*
 * Runs a bottom-anchored dialog where the user picks a country, then a state, then a city, or
 * types a postal code, and collects the result in its own LocationBean. The constructors only copy
 * the caller's location and flags. The view setup is posted to a Handler, so setters called right
 * after construction still take effect. One ListView and one adapter serve all three levels:
 * choose_now tells the shared pick callback which level a tap belongs to, and lastId tells a first
 * tap on a row (reload the list) from a repeat tap (toggle it). City lists come from the server,
 * are cached on the bean per country and state, and the GPS variant also fills in latitude and
 * longitude. Confirming either validates locally or checks the postal code with the server before
 * closing with isFinished set.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.SelectPickerItemAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.CityCacheBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.LocationStateBean;
import com.norrovel.dating.lib.bean.usercenter.CityBean;
import com.norrovel.dating.lib.bean.usercenter.CityWithGPSBean;
import com.norrovel.dating.lib.bean.usercenter.CityWithGPSListBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.mustache.MustacheData;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements View.OnClickListener so that one onClick handles the back, previous, done, save and
 * next buttons as well as the country, state and city rows, branching on the view id.
 */
public class LocationChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Country keys are compared as strings with mLocationBean.getCountry(). isHasZipCode accepts
     * exactly these three, and COUNTRY_CODE_US also switches the postal-code field to numeric
     * input.
     */
    public static final String COUNTRY_CODE_US = "0";
    public static final String COUNTRY_CODE_UK = "31";
    public static final String COUNTRY_CODE_CANADA = "180";

    /**
     * btnDone and btnSave are null-checked wherever they are used because findViewById may return
     * null for either of them.
     */
    private TextView tvTitle, ibBack, btnDone,btnSave;

    /**
     * Working copy of the location. The public constructors copy the caller's fields into it one
     * by one, every pick writes into it, and getmLocationBean hands it back.
     */
    private LocationBean mLocationBean = new LocationBean();

    private TextView country_tv, state_tv, city_tv, error_text;

    private EditText zip_et;

    private ImageView country_iv, state_iv, city_iv;

    private ImageView mCityLoading;

    private Animation cityLoadingAnim;

    private TextView tv_city_title;

    /**
     * Single adapter reused for countries, states and cities; reSetDate swaps its array and the
     * selected key and value whenever the level changes.
     */
    private SelectPickerItemAdapter mAdapter;

    private ListView mListView;

    private LocationDao mLocationDao;

    private View country_rl, state_rl, city_rl, zip_rl;

    /**
     * Built in initChooseItem, which runs in the constructor before the adapter exists, and passed
     * to the adapter so a tapped row comes back here.
     */
    private SelectPickerItemAdapter.ChooseItem mChooseItem;

    /**
     * Array the adapter currently shows. It is replaced by countries, states or cities and may be
     * null, for example right after a state is picked or when a country has no states.
     */
    private MustacheBean[] mList;

    /**
     * Key and display value handed to the adapter to mark the current entry. City lists pass a
     * null key and match by display value only, because city keys are made up locally.
     */
    private String choosedKey;
    private String choosedValue;

    private ImageView ivPrevious, ivNext;

    /**
     * Levels stored in choose_now; the pick callback switches on them.
     */
    private final int CHOOSE_COUNTRY = 0;
    private final int CHOOSE_STATE = 1;
    private final int CHOOSE_CITY = 2;

    /**
     * Level the next adapter pick applies to. Selecting a country with states moves it to
     * CHOOSE_STATE, and a loaded city list moves it to CHOOSE_CITY.
     */
    private int choose_now = 0;
    /**
     * View id of the previous click. A row clicked twice in a row toggles its list instead of
     * reloading it, and the pick callback sets this to -1 so the next row click always reloads.
     */
    private int lastId;

    private View mOutsideView;

    private Context mContext;

    /**
     * Read only inside the posted initView, so setHasPrevious and setHasNext must be called before
     * that message runs, which in practice means right after construction.
     */
    private boolean hasPrevious;
    private boolean hasNext;
    /**
     * Set to true just before cancel() on a confirmed close, and back to false when a confirm
     * fails validation, so a cancel handler can tell a confirmed choice from a dismissal.
     */
    public Boolean isFinished = false;
    /**
     * Starts as half the screen height, for example 960 on a 1920-pixel screen, and is applied to
     * lnlContent in initView; setDialogHeight has effect only before that point.
     */
    private int mDialogHeight;

    private ViewGroup lnlContent;

    private OnClickGoldListener mOnClickGoldListener;
    private OnPreviousClickListener onPreviousClickListener;

    /**
     * Loaded from a boolean resource in initView. Together with usCanSelectCity and the user's
     * golden flag it decides whether opening the city list routes to goToUpgrade.
     */
    private boolean isChooseCityNeedGold;

    /**
     * Pending city request, kept so that cancelGetCity can stop it when the user goes back to the
     * country or state row. checkZipCode uses its own local call instead.
     */
    private Call call;

    private String titleString;

    /**
     * Chooses the city endpoint that returns coordinates, and makes a city pick copy those
     * coordinates into the bean through writCityGPS.
     */
    private boolean requestCityWithGPS;
    /**
     * Passed to queryAllCountry each time the country list is loaded.
     */
    private boolean needLimit;
    /**
     * Gates the analytics events logged when the server accepts or rejects a postal code.
     */
    private boolean needFlurry;

    /**
     * GPS city lists keyed only by state id, filled by the GPS request and read by writCityGPS for
     * the current state.
     */
    private HashMap<String, CityWithGPSListBean> cacheCityWithGPSMap = new HashMap<>();

    /**
     * Country held by the bean when initView ran. Picking that country again puts the bean's
     * postal code back into the field instead of clearing it.
     */
    private String choosedCountry;

    public void needFlurry(boolean needFlurry) {
        this.needFlurry = needFlurry;
    }

    public LocationChooseDialog(Context context) {
        // The convenience constructor leaves the working bean empty, so initView shows the full
        // country list with nothing marked.
        this(context, R.style.LocationDialogStyle);
    }

    public int getDialogHeight() {
        return mDialogHeight;
    }

    public void setDialogHeight(int height) {
        this.mDialogHeight = height;
    }

    private boolean usCanSelectCity;

    public LocationChooseDialog(Context context, LocationBean locationBean) {
        this(context, locationBean, false);
    }

    /**
     * Copies field by field rather than keeping the caller's bean, so the caller's object is not
     * changed until it reads getmLocationBean. The state short name is copied only when
     * usCanSelectCity is false. this(context) only posts initView, so these assignments finish
     * before initView reads them.
     */
    public LocationChooseDialog(Context context, LocationBean locationBean, final boolean usCanSelectCity, boolean requestCityWithGPS, boolean needLimit) {
        this(context);
        mLocationBean.setCountry(locationBean.getCountry());
        mLocationBean.setCountry_name(locationBean.getCountry_name());
        mLocationBean.setCountry_short_name(locationBean.getCountry_short_name());
        mLocationBean.setState(locationBean.getState());
        mLocationBean.setState_name(locationBean.getState_name());
        if (!usCanSelectCity) mLocationBean.setState_short_name(locationBean.getState_short_name());
        mLocationBean.setCity(locationBean.getCity());
        mLocationBean.setCity_name(locationBean.getCity_name());
        mLocationBean.setZip_code(locationBean.getZip_code());
        mLocationBean.setCityCache(locationBean.getCityCache());
        this.usCanSelectCity = usCanSelectCity;
        this.requestCityWithGPS = requestCityWithGPS;
        this.needLimit = needLimit;
    }

    public LocationChooseDialog(Context context, LocationBean locationBean, final boolean usCanSelectCity, boolean requestCityWithGPS) {
        this(context, locationBean, usCanSelectCity, requestCityWithGPS, false);
    }

    public LocationChooseDialog(Context context, LocationBean locationBean, final boolean usCanSelectCity) {
        this(context, locationBean, usCanSelectCity, false);
    }

    /**
     * A new Handler binds to the calling thread's looper, and a delay of 0 still queues initView
     * behind the current message. Any calls made right after construction, such as setTitle,
     * setHasNext or setDialogHeight, therefore run before the views are built and read.
     */
    private LocationChooseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mDialogHeight = ScreenUtils.getScreenHeight(getContext()) * 1 / 2;
        initChooseItem();
        initCityLoadAnim();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 0);
    }

    /**
     * Country key for which the postal-code row was last shown by a pick. Picking the same country
     * again leaves whatever the user had typed in the field.
     */
    String lastSelectedCountyKey = "";

    /**
     * Safe to call before or after initView: before, only the string is stored and initView
     * applies it; after, the TextView is updated at once.
     */
    public void setTitle(String titleString) {
        this.titleString = titleString;
        if (tvTitle != null) {
            tvTitle.setText(titleString);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Key-value cache holding the last verified postal code under the user id followed by "_zip".
     * It is prefilled into the field, cleared on a local confirm and written after a successful
     * server check.
     */
    private ACache mCache;

    /**
     * Inflates the layout and wires the views. It then restores the view state from the copied
     * bean, choosing among three cases: postal-code entry, a saved state (with or without a city),
     * or a country only. Finally it sizes and positions the window and sets up outside-tap
     * cancellation.
     */
    private void initView() {
        mCache = ACache.get(mContext.getApplicationContext());
        choosedCountry = mLocationBean.getCountry();
        setContentView(R.layout.location_choose_dialog_view);
        // Makes the dialog span the full display width; vertical placement is set further down
        // with Gravity.BOTTOM.
        getWindow().getAttributes().width = mContext.getResources().getDisplayMetrics().widthPixels;
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnDone = (TextView) findViewById(R.id.ibDone);
        btnSave = (TextView) findViewById(R.id.btnSave);
        ibBack = (TextView) findViewById(R.id.ibBack);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        country_tv = (TextView) findViewById(R.id.country_value_tv);
        state_tv = (TextView) findViewById(R.id.state_value_tv);
        city_tv = (TextView) findViewById(R.id.city_value_tv);
        country_iv = (ImageView) findViewById(R.id.country_value_iv);
        state_iv = (ImageView) findViewById(R.id.state_value_iv);
        city_iv = (ImageView) findViewById(R.id.city_value_iv);
        tv_city_title = (TextView) findViewById(R.id.tv_city_title);
        error_text = (TextView) findViewById(R.id.error_text);
        mCityLoading = (ImageView) findViewById(R.id.city_loading);
        zip_et = (EditText) findViewById(R.id.zip_et);
        // Enables Done and Save only while the postal-code field has text, so clearing it disables
        // them until a character is typed again.
        zip_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDoneBtnEnable(editable.length() > 0);
            }
        });
        country_rl = findViewById(R.id.country_rl);
        state_rl = findViewById(R.id.state_rl);
        city_rl = findViewById(R.id.city_rl);
        zip_rl = findViewById(R.id.zip_rl);

        mListView = (ListView) findViewById(R.id.location_lv);
        // An empty title hides the title view; otherwise setTitle applies the text, now that
        // tvTitle exists.
        if (TextUtils.isEmpty(titleString))
            tvTitle.setVisibility(View.GONE);
        else
            setTitle(titleString);

        ibBack.setOnClickListener(this);
        if (btnDone != null)
            btnDone.setOnClickListener(this);
        if (btnSave != null)
            btnSave.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        country_rl.setOnClickListener(this);
        state_rl.setOnClickListener(this);
        city_rl.setOnClickListener(this);

        mLocationDao = new LocationDao(mContext);
        // Opening state: the list holds every country with the bean's country marked. The restore
        // branches below may hide it.
        mList = mLocationDao.queryAllCountry(needLimit);
        choosedKey = mLocationBean.getCountry();
        choosedValue = mLocationBean.getCountry_name();
        mAdapter = new SelectPickerItemAdapter(mContext, mList, mChooseItem, choosedKey, choosedValue, this, false);
        mListView.setAdapter(mAdapter);

        // State, city and postal-code rows start hidden, and the restore logic reveals only the
        // rows that the saved location needs.
        state_rl.setVisibility(View.GONE);
        city_rl.setVisibility(View.GONE);
        zip_rl.setVisibility(View.GONE);

        isChooseCityNeedGold = ViewUtils.getBoolean(R.bool.app_filter_choose_city_need_gold);

        // With usCanSelectCity on and gold required, the city label gets a gold icon to signal
        // that the city list is gated.
        if (usCanSelectCity && isChooseCityNeedGold) {
            tv_city_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_gold_mini, 0);
        }

        // Restoring from a saved country. A postal-code country without usCanSelectCity goes to
        // postal-code entry. Otherwise a saved state shows the state row and a city row. Otherwise
        // only an "All states" placeholder is shown when usCanSelectCity is on and the country has
        // states.
        if (!TextUtils.isEmpty(mLocationBean.getCountry())) {
            country_tv.setText(mLocationBean.getCountry_name());
            country_iv.setVisibility(View.VISIBLE);
            country_iv.setImageResource(R.drawable.location_down);
            setDoneBtnEnable(true);
            if (isHasZipCode(mLocationBean.getCountry()) && !usCanSelectCity) {
                zip_rl.setVisibility(View.VISIBLE);

                ScreenUtils.showSoftKeyboard(mContext);

                if (mLocationBean.getCountry().equals(COUNTRY_CODE_US))
                    zip_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    zip_et.setInputType(InputType.TYPE_CLASS_TEXT);

                //ACache中获取zipcode
                if (TextUtils.isEmpty(mLocationBean.getZip_code())) {
                    // An empty postal code in the bean is filled from the cache entry for the
                    // current user, so a code verified earlier reappears in the field.
                    mLocationBean.setZip_code(mCache.getAsString(App.getUser_2().getUsr_id() + "_zip"));
                }

                zip_et.setText(mLocationBean.getZip_code());
                // Moves the cursor to the end of the restored text so typing appends to it.
                int location = zip_et.getText().length();
                zip_et.setSelection(location);
                //软键盘显示，zip text获取焦点
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                zip_et.setFocusable(true);
                zip_et.requestFocus();
                zip_et.setFocusableInTouchMode(true);
                //列表不需要显示
                mListView.setVisibility(View.GONE);
                setDoneBtnEnable(true);
                showSoftKeyboard();
            } else if (!TextUtils.isEmpty(mLocationBean.getState())) {
                state_rl.setVisibility(View.VISIBLE);
                state_tv.setText(mLocationBean.getState_name());
                state_iv.setVisibility(View.VISIBLE);
                state_iv.setImageResource(R.drawable.location_down);
                setDoneBtnEnable(true);
                // A saved city name is shown as a closed city row. Without one, a postal-code
                // country with usCanSelectCity shows "All cities", and without usCanSelectCity an
                // empty city row is shown so the user can open it.
                if (!TextUtils.isEmpty(mLocationBean.getCity_name())) {
                    city_rl.setVisibility(View.VISIBLE);
                    city_tv.setText(mLocationBean.getCity_name());
                    city_iv.setVisibility(View.VISIBLE);
                    city_iv.setImageResource(R.drawable.location_down);

                    mListView.setVisibility(View.GONE);
                } else {
                    if (isHasZipCode(mLocationBean.getCountry()) && usCanSelectCity) {
                        city_rl.setVisibility(View.VISIBLE);
                        city_tv.setText(ViewUtils.getString(R.string.All_cities));
                        city_iv.setVisibility(View.VISIBLE);
                        city_iv.setImageResource(R.drawable.location_down);
                    } else if (!usCanSelectCity) {
                        city_rl.setVisibility(View.VISIBLE);
                    }

                    mListView.setVisibility(View.GONE);
                }
            } else {
                // No saved state: with usCanSelectCity, the states are queried only to learn
                // whether the country has any. If it does, "All states" and, for postal-code
                // countries, "All cities" are shown as placeholders.
                if (usCanSelectCity) {
                    mList = mLocationDao.queryStatesByCountryID(mLocationBean.getCountry(), 1);
                    if (mList != null && mList.length > 0) {
                        state_rl.setVisibility(View.VISIBLE);
                        state_tv.setText(ViewUtils.getString(R.string.All_states));
                        state_iv.setVisibility(View.VISIBLE);
                        state_iv.setImageResource(R.drawable.location_down);
                        if (isHasZipCode(mLocationBean.getCountry())) {
                            city_rl.setVisibility(View.VISIBLE);
                            city_tv.setText(ViewUtils.getString(R.string.All_cities));
                            city_iv.setVisibility(View.VISIBLE);
                            city_iv.setImageResource(R.drawable.location_down);
                        }
                    } else {
                        state_rl.setVisibility(View.GONE);
                        city_rl.setVisibility(View.GONE);
                    }

                }
                // Every restore path hides the list, so the user sees the summary rows and opens a
                // level by tapping it.
                mListView.setVisibility(View.GONE);
            }
        }

        lnlContent = (ViewGroup) findViewById(R.id.lnlContent);
        // measure(0, 0) measures with unspecified size; the height is then fixed to
        // getDialogHeight() through the layout params.
        lnlContent.measure(0, 0);
        ViewGroup.LayoutParams params = lnlContent.getLayoutParams();
        params.height = getDialogHeight();
        lnlContent.setLayoutParams(params);

        getWindow().setGravity(Gravity.BOTTOM);

        setCanceledOnTouchOutside(true);
        mOutsideView = findViewById(R.id.outside_view);
        // A tap on the area outside the content hides the keyboard and cancels without setting
        // isFinished, so it counts as a dismissal.
        mOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
                cancel();
            }
        });

        // A tap inside the content only hides the keyboard and does not close the dialog.
        lnlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
            }
        });

        if (hasPrevious) {
            ibBack.setVisibility(View.VISIBLE);
            ivPrevious.setVisibility(View.GONE);
        } else {
            ibBack.setVisibility(View.VISIBLE);
            ivPrevious.setVisibility(View.GONE);
        }
        // With hasNext, ivNext replaces Done; both reach the same confirm branch in onClick.
        if (hasNext) {
            setDoneBtnVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        } else {
            setDoneBtnVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
        }

    }

    /**
     * Enables or disables both confirm buttons together, whichever of them exist.
     */
    private void setDoneBtnEnable(boolean enable) {
        if (btnDone != null) {
            btnDone.setEnabled(enable);
        }
        if (btnSave != null) {
            btnSave.setEnabled(enable);
        }
    }

    /**
     * Only btnDone's visibility is changed; btnSave stays as the layout defines it.
     */
    private void setDoneBtnVisibility(int visibility) {
        if (btnDone != null) {
            btnDone.setVisibility(visibility);
        }
    }

    /**
     * Loaded once in the constructor and reused for every city request. The linear interpolator
     * runs the loading animation at a steady rate.
     */
    private void initCityLoadAnim() {
        cityLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.city_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        cityLoadingAnim.setInterpolator(interpolator);
    }

    /**
     * Shows the keyboard after a 300 ms delay on a Handler of the calling thread, so that the
     * field's focus request has been handled first.
     */
    private void showSoftKeyboard() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹窗中EditText焦点问题处理，必须先让其获取焦点然后在showSoft
                ScreenUtils.showSoftKeyboard(LocationChooseDialog.this);
            }
        }, 300);
    }

    /**
     * Creates the callback the adapter calls when a row is tapped. It switches on choose_now,
     * writes the pick into the bean, clears every level below it and prepares the next level.
     */
    private void initChooseItem() {
        mChooseItem = new SelectPickerItemAdapter.ChooseItem() {

            @Override
            public void chooseItem(MustacheBean item) {

                switch (choose_now) {
                    // Country pick: the bean's country is replaced and every state, city and
                    // postal-code field is cleared, because they belonged to the previous country.
                    case CHOOSE_COUNTRY:
                        country_tv.setText(item.getValue());
                        country_iv.setVisibility(View.VISIBLE);
                        country_iv.setImageResource(R.drawable.location_down);
                        mLocationBean.setCountry(item.getKey());
                        mLocationBean.setCountry_short_name("");
                        mLocationBean.setCountry_name(item.getValue());
                        mLocationBean.setState("");
                        mLocationBean.setState_name("");
                        mLocationBean.setState_short_name("");
                        mLocationBean.setCity_name("");
                        mLocationBean.setCity("");
                        mLocationBean.setZip_code("");
                        // Reads the state just cleared, so the state list that follows has no
                        // marked key.
                        choosedKey = mLocationBean.getState();
                        // Postal-code countries without usCanSelectCity skip the state list
                        // entirely; the user types a code and the server derives the state and
                        // city from it.
                        if (isHasZipCode(item.getKey()) && !usCanSelectCity) {
                            zip_rl.setVisibility(View.VISIBLE);
                            if (item.getKey().equals(COUNTRY_CODE_US))
                                zip_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                            else
                                zip_et.setInputType(InputType.TYPE_CLASS_TEXT);

                            // If the picked country is the one the dialog opened with, the field
                            // takes the bean's postal code. If it matches lastSelectedCountyKey,
                            // the field keeps its text. Any other country clears the field.
                            if (!TextUtils.isEmpty(choosedCountry) && choosedCountry.equals(item.getKey())) {
                                zip_et.setText(mLocationBean.getZip_code());
                                int location = zip_et.getText().length();
                                zip_et.setSelection(location);
                            } else if (!TextUtils.isEmpty(lastSelectedCountyKey) && lastSelectedCountyKey.equals(item.getKey())) {
                            } else {
                                zip_et.setText("");
                            }
                            //软键盘显示，zip text获取焦点
                            zip_et.requestFocus();
                            ScreenUtils.showSoftKeyboard(mContext);
                            //隐藏列表
                            mListView.setVisibility(View.GONE);
                            setDoneBtnEnable(true);
                            lastSelectedCountyKey = item.getKey();
                        } else {
                            // Other countries load their states. With usCanSelectCity the list
                            // comes from MustacheData with an "All states" entry, and that entry
                            // is pre-selected in both the bean and the adapter.
                            ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
                            if (usCanSelectCity) {
                                mList = MustacheData.getStateWithAllStatesItem(mLocationBean.getCountry(), mContext);
                                mLocationBean.setState_name(ViewUtils.getString(R.string.All_states));
                                choosedValue = ViewUtils.getString(R.string.All_states);
                            } else {
                                mList = mLocationDao.queryStatesByCountryID(item.getKey(), 1);
                            }

                            // If the country has states, the list switches to them and choose_now
                            // moves to CHOOSE_STATE, so the next tap goes to the state case. If
                            // not, the location ends at the country and Done is enabled.
                            if (mList != null && mList.length > 0) {
                                state_rl.setVisibility(View.VISIBLE);
                                state_tv.setText(usCanSelectCity ? ViewUtils.getString(R.string.All_states) : "");
                                state_iv.setVisibility(usCanSelectCity ? View.VISIBLE : View.GONE);
                                state_iv.setImageResource(R.drawable.location_down);
                                country_iv.setVisibility(View.VISIBLE);
                                country_iv.setImageResource(R.drawable.location_down);
                                mAdapter.reSetDate(mList, choosedKey, choosedValue);
                                mAdapter.notifyDataSetChanged();
                                listScrollToPosition(0);
                                choose_now = CHOOSE_STATE;
                            } else {
                                mLocationBean.setState("");
                                mLocationBean.setState_name("");
                                mLocationBean.setState_short_name("");
                                mLocationBean.setCity("");
                                mLocationBean.setCity_name("");
                                mListView.setVisibility(View.GONE);
                                setDoneBtnEnable(true);
                            }
                        }
                        break;
                    // State pick: the city is cleared and the list is emptied (mList set to null)
                    // until a city list loads or the user opens the city row.
                    case CHOOSE_STATE:
                        state_tv.setText(item.getValue());
                        state_iv.setVisibility(View.VISIBLE);
                        state_iv.setImageResource(R.drawable.location_down);
                        mLocationBean.setState(item.getKey());
                        mLocationBean.setState_name(item.getValue());
                        mLocationBean.setState_short_name("");

                        mLocationBean.setCity("");
                        mLocationBean.setCity_name("");
                        city_tv.setText("");

                        setDoneBtnVisibility(View.VISIBLE);
                        setDoneBtnEnable(true);
                        choosedKey = null;
                        choosedValue = null;
                        mList = null;
                        mAdapter.reSetDate(mList, choosedKey, choosedValue);
                        mAdapter.notifyDataSetChanged();
                        // "All states" is recognised by comparing display text with the resource
                        // string. Only postal-code countries then show an "All cities" row with an
                        // up arrow; other countries hide the city row.
                        if (ViewUtils.getString(R.string.All_states).equals(item.getValue())) {
                            if (isHasZipCode(mLocationBean.getCountry())) {
                                city_rl.setVisibility(View.VISIBLE);
                                city_tv.setText(ViewUtils.getString(R.string.All_cities));
                                city_iv.setVisibility(View.VISIBLE);
                                city_iv.setImageResource(R.drawable.location_up);
                                state_iv.setImageResource(R.drawable.location_down);
                            } else {
                                city_rl.setVisibility(View.GONE);
                            }
                        } else {
                            // A real state with usCanSelectCity: for postal-code countries the
                            // city list is fetched when the user is golden or gold is not
                            // required. Otherwise only an "All cities" label is shown, and the
                            // bean's city name becomes "All cities" in both cases.
                            if (usCanSelectCity) {
                                if (!TextUtils.isEmpty(mLocationBean.getCountry()) && isHasZipCode(mLocationBean.getCountry())) {
                                    if (App.getUser_2().isGolden() || !isChooseCityNeedGold) {
                                        getCityByState(mLocationBean.getCountry(), mLocationBean.getState(), true);
                                    } else {
                                        city_tv.setText(ViewUtils.getString(R.string.All_cities));
                                        city_iv.setVisibility(View.VISIBLE);
                                        city_iv.setImageResource(R.drawable.location_up);
                                    }
                                    city_rl.setVisibility(View.VISIBLE);
                                    choosedValue = ViewUtils.getString(R.string.All_cities);
                                    mLocationBean.setCity_name(ViewUtils.getString(R.string.All_cities));
                                } else {
                                    city_rl.setVisibility(View.GONE);
                                }
                            } else {
                                city_rl.setVisibility(View.VISIBLE);
                                getCityByState(mLocationBean.getCountry(), mLocationBean.getState(), false);
                            }
                        }

                        break;
                    // City pick closes the list and completes the location. The key stored is the
                    // positional index created in createMustacheBean, not a server id.
                    case CHOOSE_CITY:
                        city_tv.setText(item.getValue());
                        mLocationBean.setCity(item.getKey());
                        mLocationBean.setCity_name(item.getValue());

                        mListView.setVisibility(View.GONE);
                        city_iv.setVisibility(View.VISIBLE);
                        city_iv.setImageResource(R.drawable.location_down);
                        setDoneBtnVisibility(View.VISIBLE);
                        setDoneBtnEnable(true);

                        // Coordinates are looked up only when the GPS endpoint was used, because
                        // only that path fills cacheCityWithGPSMap.
                        if (requestCityWithGPS) {
                            writCityGPS();
                        }

                        break;
                }
                // Resets lastId so the next row click reloads its list instead of toggling it.
                lastId = -1;
            }
        };

    }

    //当选择改变时，将经纬度写入mLocationBean
    private void writCityGPS() {
        // Finds the GPS list cached for the current state and copies the coordinates of the entry
        // whose name equals the chosen city. There is no break, so the last matching entry wins.
        // If no list or no match exists, the earlier coordinates stay.
        CityWithGPSListBean cityWithGPSListBean = cacheCityWithGPSMap.get(mLocationBean.getState());
        if (cityWithGPSListBean != null) {
            ArrayList<CityWithGPSBean> resList = (ArrayList<CityWithGPSBean>) cityWithGPSListBean.getRes();
            if (resList != null) {
                for (CityWithGPSBean bean : resList) {
                    if (bean.getCity_name().equals(mLocationBean.getCity_name())) {
                        mLocationBean.setCity_lat(bean.getLatitude());
                        mLocationBean.setCity_lon(bean.getLongitude());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch that does not return early falls through to the end, where lastId records
        // this click.
        int id = v.getId();
        // Back and previous both close the dialog without setting isFinished, and then notify the
        // previous-step listener.
        if (id == R.id.ibBack || id == R.id.ivPrevious) {
            ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
            cancel();
            if (onPreviousClickListener != null) onPreviousClickListener.OnPreviousClick();
        } else if (id == R.id.ibDone || id == R.id.btnSave || id == R.id.ivNext) {
            ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
            // With the postal-code row hidden, validation is local. With it visible, the code must
            // be verified by the server first, and closing waits for that callback.
            if (zip_rl.getVisibility() != View.VISIBLE) {
                //确认时先清空ACache中保存的邮政编码
                isFinished = true;
                // The cached postal code is cleared for the user before any check, because this
                // confirm path does not use the postal-code field.
                mCache.put(App.getUser_2().getUsr_id() + "_zip", "");
                // Passes when there is no country, the country takes no postal code, a postal code
                // is already in the bean, or usCanSelectCity is on. Example: country
                // COUNTRY_CODE_US, empty postal code, list open instead of the field,
                // usCanSelectCity off fails and shows the invalid-postal-code toast.
                if (TextUtils.isEmpty(mLocationBean.getCountry()) || !isHasZipCode(mLocationBean.getCountry()) || !(TextUtils.isEmpty(mLocationBean.getZip_code()))|| usCanSelectCity) {
                    // Without usCanSelectCity, an empty state is accepted only when the country
                    // has no states. If it has any, the toast asks for a state and the dialog
                    // stays open with isFinished false.
                    if (TextUtils.isEmpty(mLocationBean.getState())
                            && !ViewUtils.getString(R.string.All_states).equals(mLocationBean.getState_name())
                            && !usCanSelectCity) {
                        mList = mLocationDao.queryStatesByCountryID(mLocationBean.getCountry(), 1);
                        if (mList != null && mList.length > 0) {
                            ToastUtils.textToast(R.string.state_is_invalid);
                            isFinished = false;
                        } else {
                            cancel();
                        }
                    } else {
                        cancel();
                    }
                } else {
                    ToastUtils.textToast(R.string.incorrect_zip_code);
                    isFinished = false;
                }
            } else {
                // The close runs only from checkZipCode's success callback, so a rejected or
                // failed request leaves the dialog open with an error shown.
                checkZipCode(new Runnable() {
                    @Override
                    public void run() {
                        isFinished = true;
                        cancel();
                    }
                });
            }
        } else if (id == R.id.country_rl) {
            // Ignored until a country exists. This return also skips the lastId update at the end.
            if (TextUtils.isEmpty(mLocationBean.getCountry()))
                return;
            error_text.setVisibility(View.GONE);
            ScreenUtils.hideSoftKeyboardIfShow(this);
            choose_now = CHOOSE_COUNTRY;
            choosedValue = mLocationBean.getCountry_name();
            choosedKey = mLocationBean.getCountry();
            // First tap on this row: reloads all countries and scrolls to the one whose name,
            // trimmed, equals a list value. Example: a name of "Canada " matches "Canada"; with no
            // match the list scrolls to position 0.
            if (v.getId() != lastId) {
                mList = mLocationDao.queryAllCountry(needLimit);
                mAdapter.reSetDate(mList, choosedKey, choosedValue);
                mAdapter.notifyDataSetInvalidated();
                int pos = 0;
                for (int i = 0; i < mList.length; i++) {
                    if (null != mLocationBean.getCountry() && !TextUtils.isEmpty(mLocationBean.getCountry()) &&
                            mLocationBean.getCountry_name().trim().equals(mList[i].getValue())) {
                        pos = i;
                        break;
                    }
                }
                // Postal-code countries without usCanSelectCity reopen the postal-code field
                // instead of showing the list.
                if (isHasZipCode(mLocationBean.getCountry()) && !usCanSelectCity) {
                    mListView.setVisibility(View.GONE);
                    country_iv.setImageResource(R.drawable.location_down);
                    zip_rl.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    country_iv.setImageResource(R.drawable.location_up);
                    zip_rl.setVisibility(View.GONE);
                }
                state_rl.setVisibility(View.GONE);
                city_rl.setVisibility(View.GONE);
                listScrollToPosition(pos);
            } else {
                // Repeat tap: toggles between the postal-code field and the country list, or
                // between the list and the state and city rows below.
                if (isHasZipCode(mLocationBean.getCountry()) && !usCanSelectCity) {
                    if (zip_rl.getVisibility() == View.VISIBLE) {
                        zip_rl.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        country_iv.setImageResource(R.drawable.location_up);
                    } else {
                        zip_rl.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        country_iv.setImageResource(R.drawable.location_down);
                        showSoftKeyboard();
                    }
                    state_rl.setVisibility(View.GONE);
                    city_rl.setVisibility(View.GONE);
                } else {
                    if (mListView.getVisibility() == View.VISIBLE) {
                        mListView.setVisibility(View.GONE);
                        country_iv.setImageResource(R.drawable.location_down);
                        state_rl.setVisibility(View.VISIBLE);
                        if (isHasZipCode(mLocationBean.getCountry()) || !usCanSelectCity) {
                            city_rl.setVisibility(View.VISIBLE);
                        } else {
                            city_rl.setVisibility(View.GONE);
                        }
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        country_iv.setImageResource(R.drawable.location_up);
                        state_rl.setVisibility(View.GONE);
                        city_rl.setVisibility(View.GONE);
                    }
                    zip_rl.setVisibility(View.GONE);
                }
            }
            // Any pending city request is dropped, since its result would overwrite the list now
            // on screen.
            cancelGetCity();
        } else if (id == R.id.state_rl) {
            choose_now = CHOOSE_STATE;
            choosedKey = mLocationBean.getState();
            choosedValue = mLocationBean.getState_name();
            // With no state chosen there can be no valid city, so any leftover city text is
            // cleared.
            if (TextUtils.isEmpty(mLocationBean.getState())) {
                mLocationBean.setCity("");
                mLocationBean.setCity_name("");
                city_tv.setText("");
            }
            // First tap reloads the state list, with an "All states" entry when usCanSelectCity is
            // on, and scrolls to the bean's state key, or to 0 when none matches. A country
            // without states leaves the list as it was.
            if (v.getId() != lastId) {
                if (usCanSelectCity) {
                    mList = MustacheData.getStateWithAllStatesItem(mLocationBean.getCountry(), mContext);
                } else {
                    mList = mLocationDao.queryStatesByCountryID(mLocationBean.getCountry(), 1);
                }
                if (mList != null && mList.length > 0) {
                    mAdapter.reSetDate(mList, choosedKey, choosedValue);
                    mAdapter.notifyDataSetInvalidated();
                    int pos = 0;
                    for (int i = 0; i < mList.length; i++) {
                        if (null != mLocationBean.getCountry() && !TextUtils.isEmpty(mLocationBean.getState()) &&
                                mLocationBean.getState().equals(mList[i].getKey())) {
                            pos = i;
                            break;
                        }
                    }
                    mListView.setVisibility(View.VISIBLE);
                    state_iv.setImageResource(R.drawable.location_up);
                    city_rl.setVisibility(View.GONE);
                    listScrollToPosition(pos);
                }
            } else {
                // Repeat tap toggles the list. The city row comes back for postal-code countries,
                // or whenever usCanSelectCity is off.
                if (mListView.getVisibility() == View.VISIBLE) {
                    mListView.setVisibility(View.GONE);
                    state_iv.setImageResource(R.drawable.location_down);
                    if (isHasZipCode(mLocationBean.getCountry()) || !usCanSelectCity) {
                        city_rl.setVisibility(View.VISIBLE);
                    } else {
                        city_rl.setVisibility(View.GONE);
                    }
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    state_iv.setImageResource(R.drawable.location_up);
                    city_rl.setVisibility(View.GONE);
                }
            }
            // The country and state rows are always left visible here, and the postal-code row
            // hidden, whatever the branch above did.
            country_rl.setVisibility(View.VISIBLE);
            state_rl.setVisibility(View.VISIBLE);
            zip_rl.setVisibility(View.GONE);
            cancelGetCity();
        } else if (id == R.id.city_rl) {
            // The city row does nothing until a state is chosen, and this return skips the lastId
            // update.
            if (TextUtils.isEmpty(mLocationBean.getState())) {
                return;
            }
            // First tap clears the list and fetches cities for the current state; the chosen city
            // name is passed as the value so it is marked. With usCanSelectCity, non-golden users
            // are sent to goToUpgrade when gold is required.
            if (v.getId() != lastId) {
                choose_now = CHOOSE_CITY;
                mList = null;
                choosedValue = mLocationBean.getCity_name();
                choosedKey = null;

                if (usCanSelectCity) {
                    if (App.getUser_2().isGolden() || !isChooseCityNeedGold) {
                        getCityByState(mLocationBean.getCountry(), mLocationBean.getState(), true);
                    } else {
                        goToUpgrade();
                    }
                } else {
                    getCityByState(mLocationBean.getCountry(), mLocationBean.getState(), false);
                }

            } else {
                // Repeat tap closes an open list. Reopening follows the same gold rule as the
                // first tap and otherwise goes to goToUpgrade.
                if (mListView.getVisibility() == View.VISIBLE) {
                    mListView.setVisibility(View.GONE);
                    city_iv.setImageResource(R.drawable.location_down);
                } else if (App.getUser_2().isGolden() || !usCanSelectCity || !isChooseCityNeedGold) {
                    mListView.setVisibility(View.VISIBLE);
                    city_iv.setImageResource(R.drawable.location_up);
                } else {
                    goToUpgrade();
                }
            }
        }

        // Records this click so a second click on the same view toggles instead of reloading.
        lastId = v.getId();
    }

    /**
     * Notifies the gold listener and then simulates a Done click, which runs the confirm branch of
     * onClick and closes the dialog if its checks pass.
     */
    private void goToUpgrade() {
        if (mOnClickGoldListener != null) {
            mOnClickGoldListener.onGoldOptionClick();
        }
        btnDone.callOnClick();
    }

    /**
     * Posted to the ListView so the selection applies after the adapter change is laid out.
     * requestFocusFromTouch comes first so that setSelection scrolls the row into place.
     */
    private void listScrollToPosition(final int position) {

        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.requestFocusFromTouch();

                mListView.setSelection(position);
            }
        });
    }

    private void cancelGetCity() {
        // Cancels only the call held in the field, that is the latest city request; postal-code
        // checks are not affected.
        if (call != null)
            call.cancel();
    }

    /**
     * Checks the typed postal code with the server while a progress dialog is shown. On success,
     * the bean takes the state id, the state name (from getState2), the short name (from getState)
     * and the city name, with an empty city key; the code is cached and success runs. An empty
     * field only shows an error.
     */
    private void checkZipCode(final Runnable success) {
        if (!TextUtils.isEmpty(zip_et.getText())) {
            final String finalZipStr = zip_et.getText().toString();
            final Call call = RestClient.checkZipCode(mLocationBean.getCountry(), finalZipStr);
            final CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            // Cancelling the progress dialog, for example with the back key, also cancels the
            // request.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dia) {
                    if (call != null) {
                        call.cancel();
                    }
                }
            });
            dialog.show();
            call.enqueue(new CustomCallBack<LocationStateBean>() {
                @Override
                public void onSuccess(Call <LocationStateBean> call, LocationStateBean response) {
                    error_text.setVisibility(View.GONE);

                    mLocationBean.setState(response.getState_id());
                    mLocationBean.setState_name(response.getState2());
                    mLocationBean.setState_short_name(response.getState());

                    mLocationBean.setCity_name(response.getCity());
                    mLocationBean.setCity("");
                    mLocationBean.setZip_code(finalZipStr);

                    // The verified code is cached per user, so a later dialog can prefill it when
                    // the bean has none.
                    if (App.getUser_2() != null) mCache.put(App.getUser_2().getUsr_id() + "_zip", finalZipStr);

                    success.run();

                    if (needFlurry) {
                        Map<String, String> prams = new HashMap<>();
                        prams.put("Result", "Successful");
                        AnalyticsHelper.logEvent("Register_Sixth_Location_Manual", prams);
                    }
                }

                @Override
                public void onError(BaseBean response) {
                    error_text.setVisibility(View.VISIBLE);
                    // Error code "126" shows the localized invalid-postal-code message; any other
                    // code shows the server's own error text.
                    if ("126".equals(response.getErrcode())) {
                        error_text.setText(R.string.incorrect_zip_code);
                    } else {
                        error_text.setText(response.getErrmsg());
                    }
                    dialog.dismiss();

                    if (needFlurry) {
                        Map<String, String> prams = new HashMap<>();
                        prams.put("Result", "Error");
                        prams.put("Error", "Zip error");
                        AnalyticsHelper.logEvent("Register_Sixth_Location_Manual", prams);
                    }
                }

                @Override
                public void onFailure(Call<LocationStateBean> call, Throwable t) {
                    error_text.setVisibility(View.VISIBLE);
                    error_text.setText(R.string.request_failed);
                    dialog.dismiss();
                }

                @Override
                public void onFinish(Call<LocationStateBean> call) {
                    super.onFinish(call);
                    // Cancelling the progress dialog here closes it after the request ends; it
                    // also fires the cancel listener set above.
                    dialog.cancel();
                }
            });
        } else {
            error_text.setVisibility(View.VISIBLE);
            error_text.setText(R.string.Please_input_Zip_code);
        }
    }

    /**
     * 获取该state下所有的city name
     */
    private void getCityByState(final String countryId, final String stateId, final boolean isAddAllCity) {
        //缓存中有相关数据时直接显示
        CityCacheBean cityCacheBean = getCityCacheBean(countryId, stateId);
        // Cache hit: the stored array is shown without a network call. The cache is keyed by
        // country and state only, so a hit returns the array as first built, with or without the
        // "All cities" entry.
        if (cityCacheBean != null) {
            mList = cityCacheBean.getCities();
            if (mList != null) {
                mAdapter.reSetDate(mList, choosedKey, choosedValue);
                mAdapter.notifyDataSetChanged();

                mListView.setVisibility(View.VISIBLE);
                country_rl.setVisibility(View.VISIBLE);
                state_rl.setVisibility(View.VISIBLE);
                zip_rl.setVisibility(View.GONE);
                // A non-empty cached list makes the city level active: choose_now becomes
                // CHOOSE_CITY and the list scrolls to the current city.
                if (mList != null && mList.length > 0) {
                    city_rl.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(choosedValue)) {
                        city_tv.setText(choosedValue);
                        city_iv.setVisibility(View.VISIBLE);
                        city_iv.setImageResource(R.drawable.location_up);
                    } else {
                        city_tv.setText("");
                        city_iv.setVisibility(View.GONE);
                    }
                    setDoneBtnVisibility(View.VISIBLE);
                    setDoneBtnEnable(true);
                    choose_now = CHOOSE_CITY;
                    scrollToSelectCity();
                } else {
                    city_rl.setVisibility(View.VISIBLE);
                    setDoneBtnVisibility(View.VISIBLE);
                }
            } else {
                city_rl.setVisibility(View.VISIBLE);
                setDoneBtnVisibility(View.VISIBLE);
            }
            return;
        }

        // While waiting, the city text and arrow are cleared and the loading image animates;
        // onFinish hides it again.
        if (mCityLoading != null) {
            city_tv.setText("");
            city_iv.setVisibility(View.GONE);
            mCityLoading.setVisibility(View.VISIBLE);
            mCityLoading.startAnimation(cityLoadingAnim);
        }

        // Two endpoints: plain city names, or cities with coordinates. The GPS result is converted
        // to city names so both reach the same createMustacheBean logic.
        if (!requestCityWithGPS) {
            call = RestClient.getCityByState(countryId, stateId);
            call.enqueue(new CustomCallBack<CityBean>() {
                @Override
                public void onSuccess(Call<CityBean> call, CityBean response) {
                    // A null response leaves the list unchanged; only onFinish runs its cleanup.
                    if (response != null) {
                        // Built before the adapter update, so the "All cities" entry is in place
                        // when the list appears.
                        mList = createMustacheBean(response, isAddAllCity);
                        if (mList != null) {
                            city_rl.setVisibility(View.VISIBLE);
                            mAdapter.reSetDate(mList, choosedKey, choosedValue);
                            mAdapter.notifyDataSetChanged();
                            if (!TextUtils.isEmpty(choosedValue)) {
                                city_tv.setText(choosedValue);
                                city_iv.setVisibility(View.VISIBLE);
                                city_iv.setImageResource(R.drawable.location_up);
                            } else {
                                city_tv.setText("");
                                city_iv.setVisibility(View.GONE);
                            }
                            mListView.setVisibility(View.VISIBLE);
                            choose_now = CHOOSE_CITY;

                            //将获取到的city数据保存到缓存
                            saveCityInToCache(new CityCacheBean(countryId, stateId, mList));
                            scrollToSelectCity();
                        } else {
                            city_tv.setText("");
                            choose_now = CHOOSE_CITY;
                        }
                    }
                }

                @Override
                public void onError(BaseBean response) {
                    // A server error closes the list and points the arrow down; the previous city
                    // text stays.
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                        city_iv.setImageResource(R.drawable.location_down);
                    }
                }

                @Override
                public void onFinish(Call<CityBean> call) {
                    super.onFinish(call);
                    if (mCityLoading != null) {
                        mCityLoading.setVisibility(View.GONE);
                        mCityLoading.clearAnimation();
                    }
                }

                @Override
                public void onFailure(Call<CityBean> call, Throwable t) {
                    // A network failure leaves Done visible and enabled, so the user can still
                    // confirm without a city.
                    super.onFailure(call, t);
                    setDoneBtnVisibility(View.VISIBLE);
                    setDoneBtnEnable(true);
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                        city_iv.setImageResource(R.drawable.location_down);
                    }
                }
            });
        } else {
            call = RestClient.getCityWithGPSByState(countryId, stateId);
            call.enqueue(new CustomCallBack<CityWithGPSListBean>() {
                @Override
                public void onSuccess(Call<CityWithGPSListBean> call, CityWithGPSListBean response) {
                    if (response != null) {
                        // The raw response is kept per state id, so writCityGPS can match a later
                        // city pick back to its coordinates.
                        cacheCityWithGPSMap.put(stateId, response);
                        //将带有经纬度的数据缓存后，转换成旧cityBean，并沿用旧有逻辑处理数据
                        CityBean cityBean = new CityBean();
                        List<String> cities = new LinkedList<>();
                        // If the response has no list, cityBean keeps no cities,
                        // createMustacheBean returns null and the city label is cleared.
                        if (response.getRes() != null) {
                            for (CityWithGPSBean bean : response.getRes()) {
                                cities.add(bean.getCity_name());
                            }
                            cityBean.setRes(cities);
                        }

                        mList = createMustacheBean(cityBean, isAddAllCity);
                        if (mList != null) {
                            city_rl.setVisibility(View.VISIBLE);
                            mAdapter.reSetDate(mList, choosedKey, choosedValue);
                            mAdapter.notifyDataSetChanged();
                            if (!TextUtils.isEmpty(choosedValue)) {
                                city_tv.setText(choosedValue);
                                city_iv.setVisibility(View.VISIBLE);
                                city_iv.setImageResource(R.drawable.location_up);
                            } else {
                                city_tv.setText("");
                                city_iv.setVisibility(View.GONE);
                            }
                            mListView.setVisibility(View.VISIBLE);
                            choose_now = CHOOSE_CITY;

                            //将获取到的city数据保存到缓存
                            saveCityInToCache(new CityCacheBean(countryId, stateId, mList));
                            scrollToSelectCity();
                        } else {
                            city_tv.setText("");
                            choose_now = CHOOSE_CITY;
                        }
                    }
                }

                @Override
                public void onError(BaseBean response) {
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                        city_iv.setImageResource(R.drawable.location_down);
                    }
                }

                @Override
                public void onFinish(Call<CityWithGPSListBean> call) {
                    super.onFinish(call);
                    if (mCityLoading != null) {
                        mCityLoading.setVisibility(View.GONE);
                        mCityLoading.clearAnimation();
                    }
                }

                @Override
                public void onFailure(Call<CityWithGPSListBean> call, Throwable t) {
                    super.onFailure(call, t);
                    setDoneBtnVisibility(View.VISIBLE);
                    setDoneBtnEnable(true);
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                        city_iv.setImageResource(R.drawable.location_down);
                    }
                }
            });
        }


    }

    private void scrollToSelectCity() {
        // Runs only when country, state and city name are all set, and matches the city by display
        // value. Example: a city name of "All cities" finds index 0 when that entry exists; with
        // no match the list scrolls to 0.
        if (TextUtils.isEmpty(mLocationBean.getCountry()) || TextUtils.isEmpty(mLocationBean.getState()) ||
                TextUtils.isEmpty(mLocationBean.getCity_name()))
            return;
        int pos = 0;
        // Callers reach this only after checking that mList is not null.
        for (int i = 0; i < mList.length; i++) {
            if (mLocationBean.getCity_name().equals(mList[i].getValue())) {
                pos = i;
                break;
            }
        }
        listScrollToPosition(pos);
    }

    /**
     * 用于获取当前缓存中是否有指定国家指定state的城市数据
     */
    private CityCacheBean getCityCacheBean(String country, String state) {
        // Linear scan of the bean's cache. A later entry with the same country and state replaces
        // an earlier match, and the result is null when the cache is empty or missing.
        List<CityCacheBean> list = mLocationBean.getCityCache();
        CityCacheBean bean = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCountryId().equals(country) && list.get(i).getStateId().equals(state)) {
                    bean = list.get(i);
                }
            }
        }
        return bean;
    }

    /**
     * 将获取到的城市数据保存到缓存中
     */
    private void saveCityInToCache(CityCacheBean bean) {
        // Creates the cache list on first use and adds the entry unless contains reports an equal
        // one, so repeat fetches of a state do not grow the list.
        if (mLocationBean.getCityCache() == null) {
            mLocationBean.setCityCache(new ArrayList<CityCacheBean>());
        }
        List<CityCacheBean> list = mLocationBean.getCityCache();
        if (!list.contains(bean)) {
            list.add(bean);
        }
        // Sets the list back on the bean, so the cache goes out with getmLocationBean and can be
        // passed to a later dialog.
        mLocationBean.setCityCache(list);
    }

    private MustacheBean[] createMustacheBean(CityBean cityBean, boolean isAddAllCity) {
        // Returns null when the bean or its list is null. Keys are positions counted from 0 as
        // strings, and the "All cities" entry has a null key. Example: ["A","B"] with isAddAllCity
        // gives three items: (null,"All cities"), ("0","A"), ("1","B").
        if (cityBean != null && cityBean.getRes() != null) {
            // One extra slot is reserved at index 0 for the "All cities" entry when requested.
            int size = isAddAllCity ? cityBean.getRes().size() + 1 : cityBean.getRes().size();
            MustacheBean[] temp = new MustacheBean[size];
            int count = 0;
            if (isAddAllCity) {
                MustacheBean bean = new MustacheBean();
                bean.setKey(null);
                bean.setValue(mContext.getString(R.string.All_cities));
                temp[count] = bean;
                count++;
            }

            for (int i = 0; i < cityBean.getRes().size(); i++) {
                temp[count] = new MustacheBean();
                temp[count].setKey(i + "");
                temp[count].setValue(cityBean.getRes().get(i));
                count++;
            }
            return temp;
        } else {
            return null;
        }
    }

    /**
     * Returns the working bean itself, including its city cache, for the caller to read once the
     * dialog closes.
     */
    public LocationBean getmLocationBean() {
        return mLocationBean;
    }

    /**
     * Affects only which back and next buttons initView shows, so it must be called before the
     * posted initView runs.
     */
    public void setHasPrevious(Boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    /**
     * True swaps Done for the next arrow in initView; both confirm the same way.
     */
    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Needed only when usCanSelectCity is on and gold is required for cities; without it
     * goToUpgrade still confirms.
     */
    public void setOnClickGoldListener(OnClickGoldListener onClickGoldListener) {
        this.mOnClickGoldListener = onClickGoldListener;
    }

    public void setOnPreviousClickListener(OnPreviousClickListener listener) {
        this.onPreviousClickListener = listener;
    }

    /**
     * Public way for a caller to hide the keyboard the postal-code field may have opened.
     */
    public void closeSoftKeyboard() {
        ScreenUtils.hideSoftKeyboardIfShow(LocationChooseDialog.this);
    }

    /**
     * Called from goToUpgrade just before the dialog simulates a Done click.
     */
    public interface OnClickGoldListener {
        /**
         * 选择City时如果用户不是金牌用户，会触发这个回调，用来弹出升级金牌窗口
         */
        public void onGoldOptionClick();
    }

    /**
     * Fired after cancel() when back or previous is pressed, so the caller can reopen an earlier
     * step.
     */
    public interface OnPreviousClickListener {
        void OnPreviousClick();
    }

    /**
     * True only for the three country-code constants; countryCode must not be null because equals
     * is called on it.
     */
    public static boolean isHasZipCode(String countryCode) {
        if (countryCode.equals(COUNTRY_CODE_US) || countryCode.equals(COUNTRY_CODE_UK) || countryCode.equals(COUNTRY_CODE_CANADA)) {
            return true;
        } else {
            return false;
        }
    }

}
