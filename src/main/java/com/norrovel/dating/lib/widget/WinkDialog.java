/*
 * A bottom dialog where the user picks one wink message type from the list held on the App
 * instance, can remember that choice, and sends it to another user. Callers pass the target
 * profile and a WinkCallback through setWinkCallback before send is pressed. onActivityCreated
 * looks up the views, builds one radio button per type and wires the clicks. Pressing send
 * enqueues the request from RestClient.sendWink and shows a progress dialog; the request's
 * onFinish hides it and closes the dialog. The cancel listener runs on dismissal unless a send has
 * already cleared it.
 */
package com.norrovel.dating.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.HttpWinkResBean;
import com.norrovel.dating.lib.bean.profile.CardUserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;
import com.norrovel.dating.lib.cache.WinkPreferences;
import com.norrovel.dating.lib.callback.CancelListener;
import com.norrovel.dating.lib.callback.WinkCallback;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

public class WinkDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
    private RadioGroup radioGroup;
    private CheckBox checkBox;
    private View emptyView, sendView, cancelView;
    private CustomProgressDialog progressDialog;
    private FragmentActivity fragmentActivity;
    private WinkCallback winkCallback;
    /**
     * Only UserProfileBean, UserProfileItemBean and CardUserProfileBean yield a user id at send
     * time; any other object leaves the id empty but is still passed to RestClient.sendWink.
     */
    private Object profileBean;
    /**
     * Run from onDismiss; the send path sets it to null first, so the dismissal after a send does
     * not report a cancel.
     */
    private CancelListener cancelListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws ClassCastException; both
        // onAttach overloads store it for winkAnimationPlay.
        initActivity((FragmentActivity) context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initActivity((FragmentActivity) activity);
    }

    protected void initActivity(FragmentActivity activity) {
        this.fragmentActivity = activity;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setWinkCallback(Object profileBean, WinkCallback winkCallback) {
        this.winkCallback = winkCallback;
        this.profileBean = profileBean;
    }

    /**
     * The progress dialog is created once on first use and then reused; each call shows it again.
     */
    public void startProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(super.getContext());
        }
        progressDialog.show();
    }

    /**
     * Does nothing if startProgress was never called or the dialog is already hidden.
     */
    public void endProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(STYLE_NORMAL, R.style.Dialog_Top_Bottom_Select);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wink, container, false);
        // Color 0 is fully transparent, so only the inflated layout's own background shows around
        // the content.
        super.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() returns the inflated layout and getDialog()
        // exists for the dismiss listener set in initListener.
        initViews(super.getView());
        initListener();

    }

    private void initViews(View view) {
        cancelView = view.findViewById(R.id.dialog_wink_cancel_tv);
        emptyView = view.findViewById(R.id.dialog_wink_empty_view);
        radioGroup = view.findViewById(R.id.dialog_wink_type_rg);
        checkBox = view.findViewById(R.id.dialog_wink_cache_cb);
        sendView = view.findViewById(R.id.dialog_wink_send_bt);
        //选中项改变时，设置send按钮的可用状态
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1 means nothing is selected, which keeps send disabled.
                sendView.setEnabled(checkedId != -1);
            }
        });
        initWinkType();
    }

    //动态加载wink消息类型，默认选中上次选过的类型
    private void initWinkType() {
        // The cached type wins if the server list contains it; otherwise the first button stays
        // selected. Example: types A, B, C with B cached: A is checked first, then B matches, the
        // group unchecks A and B ends selected. With Z cached, A stays checked.
        App application = App.getInstance();
        HttpWinkResBean.WinkResBean cacheWinkBean = WinkPreferences.getCacheWinkType(application);
        boolean isDefSelected = false;
        List<HttpWinkResBean.WinkResBean> winkResBeanList = application.winkMessageList;
        if (winkResBeanList != null) {
            //从缓存中读取wink type，去服务器列表匹配。若服务器中没有当前type类型的wink则忽略，默认选中一个
            for (HttpWinkResBean.WinkResBean winkResBean : winkResBeanList) {
                int height = this.getResources().getDimensionPixelSize(R.dimen._66sdp);
                LayoutInflater infalter = LayoutInflater.from(application);
                // The inflated root is cast to RadioButton below, so wink_radio_item must have a
                // RadioButton as its root.
                View view = infalter.inflate(R.layout.wink_radio_item,null);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                RadioButton radioButton = (RadioButton) view;
                radioButton.setText(winkResBean.wink_text);
                // The tag keeps wink_type; at send time it is read back as the type sent to the
                // server, while the text is only shown.
                radioButton.setTag(winkResBean.wink_type);
                // Buttons are added to the group before setChecked, so the group unchecks the
                // earlier choice when a later button matches the cache.
                radioGroup.addView(radioButton);
                radioButton.setLayoutParams(rprms);
                //在缓存集合中匹配缓存的wink type，选中匹配项
                if (cacheWinkBean != null && winkResBean.wink_type.equals(cacheWinkBean.getWink_type())) {
                    isDefSelected = true;
                    radioButton.setChecked(true);
                } else if (!isDefSelected) {
                    isDefSelected = true;
                    //默认选中第一个类型
                    radioButton.setChecked(true);
                }
            }
        }
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        // With a null or empty list nothing is checked, so the remember box starts unchecked and
        // send stays disabled.
        checkBox.setChecked(radioButtonId != -1);
        sendView.setEnabled(radioButtonId != -1);
    }

    private void initListener() {
        sendView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Dialog dismissal goes to onDismiss below, which fires cancelListener.
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty area or cancel closes the dialog without sending.
        if (v.getId() == R.id.dialog_wink_empty_view || v.getId() == R.id.dialog_wink_cancel_tv) {
            super.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.dialog_wink_send_bt) {
            int winTypeId = radioGroup.getCheckedRadioButtonId();
            boolean cache = checkBox.isChecked();//是否缓存选中的wink
            if (winTypeId != -1) {
                RadioButton selectItemRbtn = radioGroup.findViewById(winTypeId);
                String winkType = selectItemRbtn.getTag().toString();
                String winkContent = selectItemRbtn.getText().toString();
                //把选中项缓存到本地
                if (cache) {
                    HttpWinkResBean.WinkResBean cacheBean = new HttpWinkResBean.WinkResBean();
                    cacheBean.setWink_text(selectItemRbtn.getText().toString());
                    cacheBean.setWink_type(winkType);
                    WinkPreferences.putCacheWinkType(super.getContext(), cacheBean);
                }else {
                    WinkPreferences.clear(super.getContext());
                }
                //发送wink
                if (profileBean != null && winkCallback != null) {
                    String String = "";
                    if (profileBean instanceof UserProfileBean) {
                        String = ((UserProfileBean) profileBean).getAccount().getUsr_id();
                    } else if (profileBean instanceof UserProfileItemBean) {
                        String = ((UserProfileItemBean) profileBean).getUsr_id();
                    } else if (profileBean instanceof CardUserProfileBean) {
                        // Concatenating with "" turns the id into a String whatever its type.
                        String = ((CardUserProfileBean) profileBean).getUsr_id() + "";
                    }
                    final String finalUserId = String;
                    // The same random id goes to the request and, on success, to
                    // MessageManager.sendWinkMessage.
                    String tempMsgId = UUID.randomUUID().toString();

                    // Cleared before the request so that the dismissal from onFinish does not fire
                    // a cancel.
                    cancelListener = null;
                    startProgress();
                    final Call<WinkBean> winkCall = RestClient.sendWink(this.profileBean, tempMsgId, finalUserId, winkType);
                    if (winkCall != null) {
                        winkCall.enqueue(new CustomCallBack<WinkBean>() {
                                    @Override
                                    public void onSuccess(Call<WinkBean> call, WinkBean response) {
                                        // All success side effects run only when a current user
                                        // with a non-empty id exists.
                                        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
                                            // The message manager is looked up by route name and
                                            // may be null, so the local wink message is then
                                            // skipped.
                                            MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                                            if (messageManager != null) {
                                                messageManager.sendWinkMessage(finalUserId, tempMsgId, response);
                                            }
                                            if (winkCallback != null) {
                                                winkCallback.onSuccess();
                                            }
                                            // The analytics event gets the displayed wink text,
                                            // not the type tag.
                                            addWinkFlurry(winkContent);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<WinkBean> call, Throwable t) {
                                        super.onFailure(call, t);
                                        if (winkCallback != null) {
                                            // A call that was cancelled reports onFinish to the
                                            // caller instead of a network error.
                                            if (winkCall.isCanceled()) {
                                                winkCallback.onFinish();
                                            } else {
                                                winkCallback.onNetworkError();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFinish(Call<WinkBean> call) {
                                        super.onFinish(call);
                                        // The progress dialog is hidden and the dialog closed each
                                        // time CustomCallBack calls onFinish, whatever the
                                        // outcome.
                                        endProgress();
                                        dismissAllowingStateLoss();
                                    }

                                    @Override
                                    public void onError(BaseBean baseBean) {
                                        // Error codes 97 and 99 go to the caller's callback; any
                                        // other error only shows its message as a toast.
                                        if ("97".equals(baseBean.getErrcode()) || "99".equals(baseBean.getErrcode())) {
                                            if (winkCallback != null) {
                                                winkCallback.onError(baseBean);
                                            }
                                        } else {
                                            ToastUtils.textToast(App.getInstance(), baseBean.getErrmsg(), 1);
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        }
    }

    private void winkAnimationPlay() {
        if (fragmentActivity != null) {
            WinkAnimationDialog winkAnimationDialog = new WinkAnimationDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArray("resource", new String[]{"wink_play1.json", "wink_play2.json"});
            winkAnimationDialog.setArguments(bundle);
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(winkAnimationDialog, "winkAnimationDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    private void addWinkFlurry(String winkType) {
        Map<String, String> params = new HashMap<>(16);
        params.put("User profile_Wink_Successful_TYPE", winkType);
        // Example: reg_days 3 gives "Full_48_Hour"; reg_days 2 or less gives "Less_48_Hour".
        if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() > 2) {
            params.put("User From", "Full_48_Hour");
        } else {
            params.put("User From", "Less_48_Hour");
        }
        AnalyticsHelper.logEvent("User profile_Wink_Successful", params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached on any dismissal (outside tap, cancel, or back) that happens before a send
        // clears the listener.
        if (cancelListener != null) {
            cancelListener.cancel();
        }
    }
}
