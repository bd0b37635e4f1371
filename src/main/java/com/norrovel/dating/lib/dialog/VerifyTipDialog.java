/*
 * Shows a prompt asking the user described by a profile bean to record a verification video,
 * filled with that user's first photo, name, age, gender and resolved location. Construction
 * inflates the layout, injects the annotated views and fills them once from the bean, so later
 * changes to the bean are not reflected. Location IDs on the account are turned into display names
 * through a LocationDao and combined into one address string. Verify opens the video guide page
 * and logs a tap event; cancel and close only dismiss; each show logs a view event.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.LocationDao;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class VerifyTipDialog extends Dialog {

    @BindViewById
    private SimpleDraweeView ivAvatar;

    @BindViewById
    private TextView  tvUserName;

    @BindViewById
    private TextView  tvRegion;

    @BindViewById
    private TextView  tvVerifyStr;
    /**
     * Created inside initData only when a profile bean is present.
     */
    private LocationDao locationDao;

    /**
     * Kept to build the LocationDao and to open the video guide page from the click handler.
     */
    private Context context;

    /**
     * May be null, in which case initData fills nothing and the views keep their layout defaults.
     */
    private UserProfileBean userProfileBean;
    public VerifyTipDialog(Context context,UserProfileBean userProfileBean) {
        this(context, R.style.fullscreen_dialog,userProfileBean);
    }



    public VerifyTipDialog(Context context, int theme,UserProfileBean userProfileBean) {
        super(context, theme);
        this.context = context;
        this.userProfileBean = userProfileBean;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verify,null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this,view);
        initData();
    }

    private void initData() {
        if(null != userProfileBean){
            // Only the first picture is used as the avatar; with an empty list the avatar view is
            // left untouched.
            if(userProfileBean.getPictures().size() > 0){
                PhotoLoader.setOriginPicture(ivAvatar,userProfileBean.getPictures().get(0).getPicture(),null);
            }
            String age=userProfileBean.getAccount().getAge();
            String userName=userProfileBean.getAccount().getUsername();
            // The gender code is mapped to a display string through MustacheManager, falling back
            // to "" when it has no entry.
            String gender= MustacheManager.getInstance().getGender().getData(userProfileBean.getAccount().getGender(),"");

            //设置地址信息
            locationDao = new LocationDao(context);
            // Each part stays null when its ID on the account is empty or the lookup finds no row,
            // and StringUtils.getAddressString receives that null.
            String countryStr = null;
            String provinceStr = null;
            String cityStr = null;
            if (!TextUtils.isEmpty(userProfileBean.getAccount().getCountry())) {
                MustacheBean bean = locationDao.queryCountryByID(userProfileBean.getAccount().getCountry());
                if (bean != null) {
                    countryStr = bean.getValue();
                }
            }
            if (!TextUtils.isEmpty(userProfileBean.getAccount().getState())) {
                MustacheBean bean = locationDao.queryStateByID(userProfileBean.getAccount().getState());
                if (bean != null) {
                    provinceStr = bean.getValue();
                }
            }
            if (!TextUtils.isEmpty(userProfileBean.getAccount().getCity())) {
                MustacheBean bean = locationDao.queryCityByID(userProfileBean.getAccount().getCity());
                if (bean != null) {
                    cityStr = bean.getValue();
                }
            }
            String address=StringUtils.getAddressString(countryStr, provinceStr, cityStr);


            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder regionBuilder = new StringBuilder();
            // The verification text is set only when a username exists; otherwise tvVerifyStr
            // keeps its layout text.
            if(!TextUtils.isEmpty(userName)){
                tvVerifyStr.setText(String.format(ViewUtils.getString(R.string.label_verify_str),userName));
                nameBuilder.append(userName);
            }
            // Name "Sam" and age "25" give "Sam, 25"; with no username but an age, the line starts
            // with ", 25".
            if(!TextUtils.isEmpty(age)){
                nameBuilder.append(", ").append(age);
            }
            if(!TextUtils.isEmpty(gender)){
                regionBuilder.append(gender);
            }
            // Gender "Female" with address "Lima" gives "Female · Lima"; with no gender the line
            // starts with " · ".
            if(!TextUtils.isEmpty(address)){
                regionBuilder.append(" · ").append(address);
            }
            tvUserName.setText(nameBuilder.toString());
            tvRegion.setText(regionBuilder.toString());
        }

    }


    @Override
    public void show() {
        super.show();
        AnalyticsHelper.logEvent("Verify_Pop_View");
    }

    /**
     * Rapid repeat taps are ignored before any branch, so a double tap cannot open the guide page
     * twice.
     */
    @OnClickEvent(ids = {"tvVerify", "tvCancel","ivClose"})
    public void onClick(View v){
        if(ViewUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.tvCancel || id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvVerify) {
            // The guide page is opened before dismissing, using the context the dialog was built
            // with.
            ActivityUtils.getInstance().openPage(context,"RecordVideoGuideActivity");
            AnalyticsHelper.logEvent("Verify_Pop_Verify_Touch");
            dismiss();
        }
    }
}
