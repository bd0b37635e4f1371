/*
 * Runs a location picker that walks the user from country to state to city, or from country to a
 * zip code for three country keys, and also accepts a GPS fix or the result of a separate
 * LocationChooseDialog. Selection pages live in one list that backs a ViewPager, so index 0 is the
 * country page, index 1 is the state or zip page, and index 2 is the city page. Each path ends in
 * cancelDialog, which fills the shared LocationBean for the chosen status, passes it to the
 * caller's LocationDialogChooseItem, and cancels the dialog. The zip typed or found for each user
 * is kept in a disk cache under the user id plus "_zip".
 */
package com.norrovel.dating.lib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.LocationAdapter;
import com.norrovel.dating.lib.adapter.SelectPickerItemAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.LocationStateBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.LocationChooseDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.widget.BeautifulEdittextParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LocationDialogManager {
	private Activity mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private View mBackBtn;
	private View mOKBtn;
	private ViewPager mViewPager;
	private ListView mCountryListView;
	/**
	 * Country rows loaded once in createDialog; setCountryValue searches this array to find the
	 * row to scroll to.
	 */
	MustacheBean[] mMustacheBeanCountryList;
	private ListView mStateListView;
	private ListView mCityListView;
	private SelectPickerItemAdapter mCountryAdapter;
	private SelectPickerItemAdapter mStateAdapter;
	private SelectPickerItemAdapter mCityAdapter;
	private MustacheBean[] mStateList;
	private MustacheBean[] mCityList;
	private MustacheBean mCountryBean;
	private MustacheBean mStateBean;
	private MustacheBean mCityBean;
	/**
	 * Previous picks, compared with the new pick to decide whether deeper pages must be rebuilt or
	 * can simply be revisited.
	 */
	private MustacheBean mOldStateBean;
	/**
	 * Seeded from the logged-in user's saved country, so reopening on that same country keeps the
	 * existing state page.
	 */
	private MustacheBean mOldCountryBean;

	/**
	 * Built lazily and reused; it takes pager index 1 in place of the state list for zip
	 * countries.
	 */
	private View zipView;

	private ACache mCache;
	/**
	 * COUNTRY, STATE and CITY double as pager indices and as cancelDialog statuses; ZIP, GPS and
	 * NORMAL are statuses only, and NORMAL closes without a callback.
	 */
	private static final int NORMAL = -1;
	private static final int COUNTRY = 0;
	private static final int STATE = 1;
	private static final int CITY = 2;
	private static final int ZIP = 3;
	private static final int GPS = 4;

	/**
	 * Backing list of pager pages; every add or remove must be followed by notifyDataSetChanged on
	 * locationAdapter.
	 */
	private List<View> listView;
	private LocationAdapter locationAdapter;

	private Handler mHandler;
	private LocationDialogChooseItem chooseItem;

	/**
	 * Result object filled by cancelDialog and also handed to LocationChooseDialog; a GPS result
	 * swaps it for tempLocationBean.
	 */
	private LocationBean locationBean; // the object in use.
	private LocationBean tempLocationBean;// temp location which user select
											// from GPS.
	private LocationDao locationDao;
	/**
	 * Server answer for a checked zip code, read by the ZIP case of cancelDialog.
	 */
	private LocationStateBean stateBean;

	/**
	 * 是否传递Flurry事件 (returns this: the register step chains it onto the constructor)
	 */
	public LocationDialogManager needFlurry(boolean needFlurry) {
		this.needFlurry = needFlurry;
		return this;
	}

	private boolean needFlurry; // default do not send event.
	private LocationChooseDialog locationChooseDialog;

	/**
	 * Builds the whole country page at once, so setCountryValue and enterStatePage can be called
	 * right after construction.
	 */
	public LocationDialogManager(Activity mContext, LocationDialogChooseItem item) {
		this.mContext = mContext;
		this.mCache = ACache.get(mContext.getApplicationContext());
		chooseItem = item;
		this.locationDao = new LocationDao(mContext);
		listView = new ArrayList<View>();
		locationAdapter = new LocationAdapter(listView);

		locationBean = new LocationBean();
		mHandler = new Handler();
		mCountryBean = new MustacheBean();

		mOldCountryBean = new MustacheBean();
		if (App.getUser_2() != null) {
			mOldCountryBean.setKey(App.getUser_2().getCountry());
			mOldCountryBean.setValue(App.getUser_2().getCountry_name());
		}

		createDialog();

	}

	/**
	 * Asks for a location without showing any dialog; a null fix leaves tempLocationBean null and
	 * produces no callback.
	 */
	public void selectLocationByGPSNoDialog() {
		new LocationCustomManager().updateLocation(new LocationCustomManager.onLocationCustomManagerInterface() {
			@Override
			public void onLocationCustomManagerCallBack(int status, LocationBean bean) {
				tempLocationBean = bean;
				if (bean == null) {
					return;
				}
				// For the zip countries a GPS zip is cached so the zip page can show it later; an
				// empty zip is not stored.
				if ("0".equals(bean.getCountry()) || "31".equals(bean.getCountry()) || "180".equals(bean.getCountry())) {
					if (App.getUser_2() != null && !TextUtils.isEmpty(bean.getZip_code())) {
						mCache.put(App.getUser_2().getUsr_id() + "_zip", bean.getZip_code());
					}
				}

				cancelDialog(GPS);
			}
		});
	}

	/**
	 * Gets a GPS fix behind a progress dialog; on failure it falls back either to the manual
	 * LocationChooseDialog or to a prompt offering manual entry or a retry.
	 */
	public void selectLocationByGPS() {
		if (Utils.isConnectAndJumpToSetting(mContext)) {
			return;
		}
		// When GPS is off, the manual picker is passed as the follow-up action and no fix is
		// requested here.
		if (!Utils.isMyGPSOpen(mContext)) {
			Utils.openGPS(mContext, new Runnable() {
				@Override
				public void run() {
					selectLocation();
				}
			});
			return;
		}

		final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		// First action opens manual selection, second calls this method again as a retry.
		final CustomAlertDialog locationSelectDialog = Utils.getLocationSelectDialog(mContext, new Runnable() {
			@Override
			public void run() {
				selectLocation();
			}
		}, new Runnable() {
			@Override
			public void run() {
				selectLocationByGPS();
			}
		});

		new LocationCustomManager().updateLocation(new LocationCustomManager.onLocationCustomManagerInterface() {
			@Override
			public void onLocationCustomManagerCallBack(int status, LocationBean bean) {
				if (bean == null) {
					loadingDialog.cancel();
					// show error dialog
					if (ViewUtils.getBoolean(R.bool.location_dialog_show_error_in_title)) {
						// A resource flag picks the failure display; status 2 puts the
						// permission-denied text in the manual dialog's title, and any other
						// status clears the title.
						if (status == 2) {
							selectLocation().setTitle(
									ViewUtils.getString(R.string.location_dialog_tip_deny_permission));
						} else {
							selectLocation().setTitle("");
						}
					} else {
						if (locationSelectDialog != null && !locationSelectDialog.isShowing()) {
							locationSelectDialog.show();

							if (needFlurry) {
								Map<String, String> onShowParam = new HashMap<String, String>();
								onShowParam.put("Result", "Failure");
								AnalyticsHelper.logEvent("Register_Sixth_Location_GPS", onShowParam);
							}
						}
					}
					return;
				}
				tempLocationBean = bean;
				// A fix in a zip country without a zip code counts as a failure, because that
				// location cannot be completed without one.
				if ("0".equals(bean.getCountry()) || "31".equals(bean.getCountry()) || "180".equals(bean.getCountry())) {
					if (TextUtils.isEmpty(bean.getZip_code())) {
						if (locationSelectDialog != null && !locationSelectDialog.isShowing()) {
							locationSelectDialog.show();

							if (needFlurry) {
								Map<String, String> onShowParam = new HashMap<String, String>();
								onShowParam.put("Result", "Failure");
								AnalyticsHelper.logEvent("Register_Sixth_Location_GPS", onShowParam);
							}
						}
						loadingDialog.cancel();
						return;
					}

					if (App.getUser_2() != null) {
						mCache.put(App.getUser_2().getUsr_id() + "_zip", bean.getZip_code());
					}
				}
				if (locationSelectDialog.isShowing())
					locationSelectDialog.dismiss();

				if (needFlurry) {
					Map<String, String> onShowParam = new HashMap<String, String>();
					onShowParam.put("Result", "Successful");
					AnalyticsHelper.logEvent("Register_Sixth_Location_GPS", onShowParam);
				}

				cancelDialog(GPS);
				loadingDialog.cancel();
			}
		});

	}

	/**
	 * hasPriPage is accepted but only canSelectBack and the zip flag reach the dialog.
	 */
	public LocationChooseDialog selectLocation(boolean canSelectBack, boolean hasPriPage) {
		return selectLocation(canSelectBack, hasPriPage, false);
	}

	public LocationChooseDialog selectLocation(boolean canSelectBack, boolean hasPriPage, boolean useZipcodeInComplete) {
		// A dialog that is already showing is returned as is, so repeated calls never stack
		// dialogs.
		if (locationChooseDialog != null && locationChooseDialog.isShowing()) {
			return locationChooseDialog;
		}
		locationChooseDialog = new LocationChooseDialog(mContext, locationBean, false, false, useZipcodeInComplete);
		locationChooseDialog.needFlurry(needFlurry);
		locationChooseDialog.setHasPrevious(canSelectBack);
		locationChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Cancelling without a finished pick sends no callback; a finished pick goes
				// through the GPS status so its bean becomes the result as a whole.
				if (locationChooseDialog.isFinished) {// user has
														// select a result.
					tempLocationBean = locationChooseDialog.getmLocationBean();
					cancelDialog(GPS);
				}
			}
		});
		locationChooseDialog.show();
		return locationChooseDialog;
	}

	public LocationChooseDialog selectLocation() {
		return selectLocation(false, false);
	}

	/**
	 * 创建地区选择对话框
	 */
	private void createDialog() {
		mMustacheBeanCountryList = null;

		// A resource flag decides whether the country query is limited.
		mMustacheBeanCountryList = locationDao.queryAllCountry(ViewUtils.getBoolean(R.bool.limit_country_in_register));

		mDialog = new Dialog(mContext, R.style.universal_dialog);
		mDialog.setContentView(R.layout.location_dialog_view);

		Window window = mDialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f;
			lp.dimAmount = 0.5f;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		mTitle = (TextView) mDialog.findViewById(R.id.textView_actionbar_title);
		mTitle.setText(R.string.Country);

		mBackBtn = mDialog.findViewById(R.id.imgbutton_back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps one page back, or closes without a callback when already on the country
				// page; the title is then set from the page now shown.
				if (mViewPager.getCurrentItem() > 0) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				} else {
					cancelDialog(NORMAL);
				}
				if (mViewPager.getCurrentItem() == 0) {
					ScreenUtils.hideSoftKeyboardIfShow(mDialog);
					mTitle.setText(R.string.Country);
					mOKBtn.setVisibility(View.GONE);
				} else if (mViewPager.getCurrentItem() == 1) {
					mTitle.setText(R.string.State);
				}
			}
		});

		mOKBtn = mDialog.findViewById(R.id.imgbutton_ok);
		mViewPager = (ViewPager) mDialog.findViewById(R.id.location_viewpager);

		mViewPager.setAdapter(locationAdapter);

		mBackBtn.setVisibility(View.VISIBLE);
		mOKBtn.setVisibility(View.GONE);

		mCountryListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.location_list_view, null);
		mCountryAdapter = new SelectPickerItemAdapter(mContext, mMustacheBeanCountryList, new SelectPickerItemAdapter.ChooseItem() {
			@Override
			public void chooseItem(MustacheBean bean) {
				mCountryBean = bean;
				Log.e("log", mCountryBean.toString());

				// Switching to a country with a different name clears the cached zip, so the zip
				// page does not offer a zip from another country.
				if (App.getUser_2() != null && mOldCountryBean != null
						&& !mCountryBean.getValue().equals(mOldCountryBean.getValue())) {
					mCache.put(App.getUser_2().getUsr_id() + "_zip", "");

				}

				// These three country keys skip states and cities and go to zip entry.
				if ("0".equals(bean.getKey()) || "31".equals(bean.getKey()) || "180".equals(bean.getKey())) {
					addZipView();
				} else {
					mStateList = locationDao.queryStatesByCountryID(mCountryBean.getKey(), STATE);
					// A country with no states ends the pick at country level.
					if (mStateList == null) {
						clearTopView(STATE);
						cancelDialog(COUNTRY);
					} else {
						// A different country rebuilds the state page with its own states, while
						// the same country just moves back to the page that is already built.
						if (mOldCountryBean != null && mOldCountryBean.getKey() != null
								&& !mOldCountryBean.getKey().equals(mCountryBean.getKey())) {
							clearTopView(STATE);
							addStateView();
							mStateAdapter.setListBean(mStateList);
						} else if (mOldCountryBean != null && mOldCountryBean.getKey() != null
								&& mOldCountryBean.getKey().equals(mCountryBean.getKey())) {
							mTitle.setText(R.string.State);
							mViewPager.setCurrentItem(STATE);
						} else if (mOldCountryBean != null && mOldCountryBean.getKey() == null) {
							addStateView();
							mStateAdapter.setListBean(mStateList);
						} else if (mOldCountryBean == null) {
							addStateView();
						}
					}
				}

				// Recorded after every pick, including zip countries, so the next choice is
				// compared with this one.
				mOldCountryBean = mCountryBean;
			}
		}, null, null, mDialog, false);
		mCountryListView.setAdapter(mCountryAdapter);
		listView.add(mCountryListView);
		locationAdapter.notifyDataSetChanged();

	}

	/**
	 * Opens the dialog directly at the second step for the country adapter's default value, or
	 * falls back to the manual LocationChooseDialog when that country has no states.
	 */
	public void enterStatePage() {
		// The state page is added even for zip countries; addZipView then finds the state page at
		// index 1 and replaces it.
		addStateView();
		if ("0".equals(mCountryAdapter.getDefaultValue()) || "31".equals(mCountryAdapter.getDefaultValue())
				|| "180".equals(mCountryAdapter.getDefaultValue())) {
			mCountryBean = mCountryAdapter.getSelectBean();
			addZipView();
			mDialog.show();
		} else {
			mStateList = locationDao.queryStatesByCountryID(mCountryAdapter.getDefaultValue(), STATE);
			if (mStateList != null && mStateList.length > 0) {
				mCountryBean = mCountryAdapter.getSelectBean();
				mStateAdapter.setListBean(mStateList);
				mDialog.show();
			} else {
				selectLocation();
			}
		}
	}

	/**
	 * Inflates the zip page once and wires the dialog's OK button to check the typed zip with the
	 * server.
	 */
	private void createZipView() {
		if (zipView != null) {
			return;
		}
		zipView = LayoutInflater.from(mContext).inflate(R.layout.location_zipcode_view, null);
		final BeautifulEdittextParent editText = (BeautifulEdittextParent) zipView
				.findViewById(R.id.edittext_enter_headline);
		if (TextUtils.isEmpty(editText.getText())) {
			editText.showHint(ViewUtils.getString(R.string.Zip_code));
		}
		final TextView errorTextView = (TextView) zipView.findViewById(R.id.edit_manager_error_text);

		ThemeImageView imgOk = ((ThemeImageView) mDialog.findViewById(R.id.imgbutton_ok));
		imgOk.setVisibility(View.VISIBLE);
		imgOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String zipCode = editText.getText();
				// An empty field sends no request and shows no error.
				if (TextUtils.isEmpty(zipCode))
					return;
				final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
				loadingDialog.show();

				// The zip is checked against the selected country key; success closes with the ZIP
				// status, which builds the result from the returned state data.
				RestClient.checkZipCode(mCountryBean.getKey(), zipCode).enqueue(
						new CustomCallBack<LocationStateBean>() {
							@Override
							public void onSuccess(Call<LocationStateBean> call, LocationStateBean bean) {
								stateBean = bean;
								stateBean.setZip_code(zipCode);

								if (stateBean != null && App.getUser_2() != null) {
									mCache.put(App.getUser_2().getUsr_id() + "_zip", zipCode);
								}
								errorTextView.setVisibility(View.GONE);
								cancelDialog(ZIP);

								if (needFlurry) {
									Map<String, String> param = new HashMap<String, String>();
									param.put("Result", "Successful");
									AnalyticsHelper.logEvent("Register_Sixth_Location_Manual", param);
								}
							}

							@Override
							public void onFailure(Call<LocationStateBean> call, Throwable t) {
								// A transport failure shows a generic message, while onError shows
								// the server's own message, so the user stays on the zip page
								// either way.
								super.onFailure(call, t);
								errorTextView.setVisibility(View.VISIBLE);
								errorTextView.setText(R.string.request_failed);
							}

							@Override
							public void onFinish(Call<LocationStateBean> call) {
								super.onFinish(call);
								// Called after success and after failure, so the progress dialog
								// is always closed once the request ends.
								loadingDialog.cancel();
							}

							@Override
							public void onError(BaseBean bean) {
								errorTextView.setVisibility(View.VISIBLE);
								errorTextView.setText(bean.getErrmsg());
								if (needFlurry) {
									Map<String, String> param = new HashMap<String, String>();
									param.put("Result", "Error");
									param.put("Error", "Zip error");
									AnalyticsHelper.logEvent("Register_Sixth_Location_Manual", param);
								}
							}

						});

			}
		});
	}

	/**
	 * Built once; its adapter is created with the user's saved state key and name, and later
	 * country changes only swap its list with setListBean.
	 */
	private void createStateView() {
		if (mStateListView != null) {
			return;
		}
		mStateListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.location_list_view, null);
		mStateAdapter = new SelectPickerItemAdapter(mContext, mStateList, new SelectPickerItemAdapter.ChooseItem() {
			@Override
			public void chooseItem(MustacheBean bean) {
				mStateBean = bean;
				mCityList = locationDao.queryCitysByStateID(mStateBean.getKey(), 1);

				if (mCityList == null) {
					clearTopView(CITY);
					cancelDialog(STATE);
				} else {
					// A new state rebuilds the city page; the same state reopens the city page,
					// and adds it again when only two pages exist.
					if (mOldStateBean != null && !mOldStateBean.getKey().equals(mStateBean.getKey())) {
						clearTopView(CITY);
						addCityView();
						mCityAdapter.setListBean(mCityList);
						mCityAdapter.notifyDataSetChanged();
					} else if (mOldStateBean != null && mOldStateBean.getKey().equals(mStateBean.getKey())) {
						if (mViewPager.getChildCount() == 2) {
							addCityView();
						} else {
							mTitle.setText(R.string.City);
							mViewPager.setCurrentItem(CITY);
						}
					} else if (mOldStateBean == null) {
						addCityView();
					}
				}
				// Updated on every pick, including the no-city case.
				mOldStateBean = mStateBean;
			}

		}, App.getUser_2() != null ? App.getUser_2().getState() : null, App.getUser_2() != null ? App.getUser_2()
				.getState_name() : null, mDialog, false);
		mStateListView.setAdapter(mStateAdapter);

	}

	/**
	 * Built once with the user's saved city; choosing a city always ends the flow with the CITY
	 * status.
	 */
	private void createCityView() {
		if (mCityListView != null) {
			return;
		}
		mCityListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.location_list_view, null);
		mCityAdapter = new SelectPickerItemAdapter(mContext, mCityList, new SelectPickerItemAdapter.ChooseItem() {
			@Override
			public void chooseItem(MustacheBean bean) {
				mCityBean = bean;
				Log.e("tag", mCityBean.toString());
				cancelDialog(CITY);
			}
		}, null, App.getUser_2() != null ? App.getUser_2().getCity() : null, mDialog, false);
		mCityListView.setAdapter(mCityAdapter);

	}

	/**
	 * Leaves the zip page at index 1; if it is already there it is only refreshed, otherwise pages
	 * from index 1 up are removed before it is added.
	 */
	private void addZipView() {
		createZipView();

		if (listView.size() > 1) {
			if (listView.get(1) == zipView) {
				initZipView();
				return;
			}
			clearTopView(1);
			listView.add(zipView);
		} else {
			listView.add(zipView);
		}
		initZipView();

	}

	/**
	 * Page index ZIP - 2 is 1, the same slot the state page uses.
	 */
	private void initZipView() {
		locationAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(ZIP - 2);

		final BeautifulEdittextParent beautifulEdittextParent = (BeautifulEdittextParent) zipView
				.findViewById(R.id.edittext_enter_headline);
		EditText editText = (EditText) beautifulEdittextParent.findViewById(R.id.etContent);
		editText.requestFocus();
		if (App.getUser_2() == null) {
			editText.setText("");
		} else {
			// Fills the field with the cached zip for this user; for a user with no entry the
			// cache returns null and the field is cleared.
			editText.setText(mCache.getAsString(App.getUser_2().getUsr_id() + "_zip"));
			editText.setSelection(beautifulEdittextParent.getContent().length());
		}

		TextView errorTextView = (TextView) zipView.findViewById(R.id.edit_manager_error_text);
		errorTextView.setVisibility(View.GONE);

		// Keyboard opening is delayed 300 ms so the page change finishes first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScreenUtils.showSoftKeyboard(mContext);
			}
		}, 300);

		mTitle.setText(R.string.Zip_code);

		mOKBtn.setVisibility(View.VISIBLE);
		// Replaces the dialog's cancel listener, so after any cancel the zip field and error are
		// reset and the keyboard is hidden.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				EditText editText = (EditText) beautifulEdittextParent.findViewById(R.id.etContent);
				editText.setText("");
				TextView errorTextView = (TextView) zipView.findViewById(R.id.edit_manager_error_text);
				errorTextView.setVisibility(View.GONE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ScreenUtils.hideSoftKeyboardIfShow(mContext);
					}
				}, 300);
			}
		});

	}

	/**
	 * Drops any state, zip or city pages before adding the state page, so it always ends up at
	 * index 1.
	 */
	private void addStateView() {
		createStateView();

		if (listView.size() > 1) {
			clearTopView(STATE);
		}
		listView.add(mStateListView);
		locationAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(STATE);
		mTitle.setText(R.string.State);
		mOKBtn.setVisibility(View.GONE);
	}

	/**
	 * Removes each page from index position upward, destroying its pager view first; for example
	 * with 3 pages and position 1, pages 2 and then 1 are removed.
	 */
	private void clearTopView(int position) {
		while (listView.size() > position) {
			locationAdapter.destroyItem(mViewPager, position, null);
			listView.remove(position);
		}
		locationAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops any existing city page first, so the city page always ends up at index 2.
	 */
	private void addCityView() {
		createCityView();

		if (listView.size() > 2) {
			clearTopView(CITY);
		}
		listView.add(mCityListView);
		locationAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(CITY);
		mTitle.setText(R.string.City);
		mOKBtn.setVisibility(View.GONE);
	}

	private void cancelDialog(int status) {

		// Clearing first means fields that a case does not set come back empty rather than left
		// from an earlier pick.
		locationBean.clear();
		boolean doCallBack = true;
		switch (status) {
		case NORMAL:
			doCallBack = false;
			break;
		case COUNTRY:
			locationBean.setCountry(mCountryBean.getKey());
			locationBean.setCountry_name(mCountryBean.getValue());
			locationBean.setState("");
			locationBean.setState_name("");
			locationBean.setCity("");
			break;
		case STATE:
			locationBean.setCountry(mCountryBean.getKey());
			locationBean.setCountry_name(mCountryBean.getValue());
			locationBean.setState(mStateBean.getKey());
			locationBean.setState_name(mStateBean.getValue());
			locationBean.setCity("");
			locationBean.setZip_code("");
			break;
		case CITY:
			locationBean.setCountry(mCountryBean.getKey());
			locationBean.setCountry_name(mCountryBean.getValue());
			locationBean.setState(mStateBean.getKey());
			locationBean.setState_name(mStateBean.getValue());
			locationBean.setCity_name(mCityBean.getValue());
			locationBean.setCity(mCityBean.getKey());
			locationBean.setZip_code("");
			break;
		case ZIP:
			locationBean.setCountry(mCountryBean.getKey());
			locationBean.setCountry_name(mCountryBean.getValue());
			locationBean.setState(stateBean.getState_id());
			locationBean.setState_name(stateBean.getState2());
			locationBean.setState_short_name(stateBean.getState());
			locationBean.setCity_name(stateBean.getCity());
			locationBean.setZip_code(stateBean.getZip_code());
			break;
		case GPS:
			// Swaps in the GPS or chooser bean; the old bean has already been cleared, and a later
			// selectLocation hands this new object to the chooser.
			locationBean = tempLocationBean;
			break;
		default:
			break;
		}
		// NORMAL comes only from the back button on the country page and closes quietly.
		if (doCallBack) {
			chooseItem.chooseItem(locationBean);

		}

		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	/**
	 * Marks the country as default in the adapter and scrolls the country list near it.
	 */
	public void setCountryValue(String countryValue) {
		mCountryAdapter.setDefaultValue(countryValue);
		mCountryAdapter.notifyDataSetChanged();
		int position = findChoosePosition(mMustacheBeanCountryList, countryValue);
		scrollToDefaultOption(mCountryListView, position);
	}

	/**
	 * Returns a scroll target, not the exact index: a match after index 5 is moved up 3 rows so it
	 * sits lower on screen, e.g. index 10 gives 7 and index 4 gives 4; no match gives 0.
	 */
	private static int findChoosePosition(MustacheBean[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].getKey() != null && array[i].getKey().equals(value)) {
				return i > 5 ? i - 3 : i;
			}
		}
		return 0;
	}

	public static void scrollToDefaultOption(final ListView view, final int position) {
		// Focus is cleared before setSelection so the scroll is not pulled back to a focused row.
		view.clearFocus();
		view.setSelection(position);
	}

	/**
	 * 方法说明:关闭已存在的页面对象
	 */
	public void closeExistDialog() {
		// After this, mDialog is null; cancelDialog checks for that, but the page and show methods
		// still use the dialog.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Receives the finished LocationBean; it is never called for the quiet NORMAL close.
	 */
	public interface LocationDialogChooseItem {
		void chooseItem(LocationBean locationBean);
	}
}
