/*
 * Builds the request parameters for sign-in, registration and verification calls, and passes them
 * to a Retrofit service that is created on first use and then shared. Most helpers fill a HashMap
 * from their arguments or from shared singletons such as RegisterBean, FacebookBean and
 * UserSerializeBean. They skip blank values, so the server receives only the fields that were
 * filled in. They return an unsent Call for the caller to enqueue. loginConflict and login differ:
 * they show dialogs, read the stored user from the database, wait for a GPS callback, enqueue the
 * login themselves, save the result and open the main page.
 */
package com.norrovel.dating.sign.http;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserSerializeBean;
import com.norrovel.dating.lib.db.UniversalDao;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.Md5Utils;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.model.AuthLoginBean;
import com.norrovel.dating.sign.model.RegisterBean;
import com.norrovel.dating.sign.model.VerifyCodeBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class HttpApiClient {
    /**
     * volatile is needed for the double-checked locking in getClient, so that another thread never
     * sees a half-built service reference.
     */
    private static volatile HttpApiService httpApiService = null;

    private static String time_format9 = "M/d, yyyy h:mma";
    private static SimpleDateFormat sdf9 = new SimpleDateFormat(time_format9);
    /**
     * Uses double-checked locking. The outer check skips the lock once the service exists. The
     * inner check stops two threads that both passed the outer check from each building a service.
     * The lock is RestClient.class, so this also waits on any other code that locks that class.
     */
    public static HttpApiService getClient(){
        if(httpApiService == null){
            synchronized (RestClient.class){
                if(httpApiService == null){
                    // The service is built from RestClient's shared builder, so it takes on
                    // whatever configuration that builder carries.
                    httpApiService = RestClient.createHttpService(HttpApiService.class,RestClient.builder);
                }
            }
        }
        return httpApiService;
    }
    // 账号被踢出
    public static void loginConflict(final Context context) {
        // The title includes the current time in a fixed English pattern. Because the pattern uses
        // single h and m, minutes are not zero-padded: 9:07 PM renders as "9:7 PM".
        String title = String.format(ViewUtils.getString(R.string.relogin_title), new SimpleDateFormat("MMM d, y h:m a", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        // The dialog cannot be dismissed by touching outside it, so the user must pick a button:
        // OK drops the saved user, and Relogin retries with the stored credentials.
        new CustomAlertDialog(context).builder()
                .setTitle(title)
                .setMsg(com.norrovel.dating.sign.R.string.relogin_message)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(com.norrovel.dating.sign.R.string.OK,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes null to App.saveUser to drop the current user instead of
                                // logging back in.
                                App.saveUser(null);
                            }
                        }
                )
                .setPositiveButton(com.norrovel.dating.sign.R.string.Relogin,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reuses the credentials stored in the local database through
                                // login below.
                                login(context);
                            }
                        }
                )
                .show();

        // Runs right after show and does not wait for the user's choice, cancelling every
        // notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Re-authenticates with the user stored by UniversalDao. The progress dialog is shown first
     * and dismissed on each early exit: no stored user, a blank username or password, or a null or
     * empty real username. Otherwise the request waits for a location callback, then runs
     * asynchronously, and onFinish closes the dialog.
     */
    public static void login(final Context context) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.show();
        UniversalDao dao = new UniversalDao(context);
        UserBean userUtils = dao.queryUser();
        if (userUtils!=null && !TextUtils.isEmpty(userUtils.getUsername()) && !TextUtils.isEmpty(userUtils.getPassword())){
            if (userUtils.getRealUsername()!=null && !userUtils.getRealUsername().isEmpty()){
                // The shared bean is filled before the async steps because the callbacks read the
                // real username and password from it, not from userUtils.
                UserSerializeBean.userBean.setUserName(userUtils.getUsername());
                UserSerializeBean.userBean.setPassword(userUtils.getPassword());
                UserSerializeBean.userBean.setUserID(userUtils.getUsr_id());
                UserSerializeBean.userBean.setRealUsername(userUtils.getRealUsername());
                final LocationCustomManager locationManager=new LocationCustomManager();
                locationManager.getGPS(new LocationCustomManager.onLocationCustomManagerInterface() {
                    @Override
                    public void onLocationCustomManagerCallBack(int type, LocationBean locationBean) {
                        // Blank defaults let the request go out even when no location or
                        // coordinate is available.
                        String gps_latitude = "";
                        String gps_longitude = "";
                        if(locationBean!=null){
                            gps_latitude = TextUtils.isEmpty(locationBean.getGps_latitude())?"":locationBean.getGps_latitude();
                            gps_longitude = TextUtils.isEmpty(locationBean.getGps_longitude())?"":locationBean.getGps_longitude();
                        }
                        // Sends the real username, not the username field that was checked above.
                        Call<UserBean> login = RestClient.login(UserSerializeBean.userBean.getRealUsername(), UserSerializeBean.userBean.getPassword(), gps_latitude, gps_longitude);
                        login.enqueue(new CustomCallBack<UserBean>() {
                            @Override
                            public void onSuccess(Call<UserBean> call, UserBean response) {
                                // Copies the password onto the returned user before saving, so the
                                // user passed to App.saveUser carries the credential that login
                                // checks on its next run.
                                response.setPassword(UserSerializeBean.userBean.getPassword());
                                App.saveUser(response);
                                RestClient.login(StartServiceType.TYPE.LOGIN.toString());
                                // FLAG_ACTIVITY_NEW_TASK is passed because the context given here
                                // need not be an Activity.
                                ActivityUtils.getInstance().openPage(context, "Main", Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            @Override
                            public void onError(BaseBean response) {
                                // Shows the server's error message. The progress dialog is closed
                                // in onFinish, not here.
                                ToastUtils.textToast(response.getErrmsg());
                            }

                            @Override
                            public void onFinish(Call<UserBean> call) {
                                super.onFinish(call);
                                // Closes the dialog that login opened before the location lookup.
                                progressDialog.cancel();
                            }

                            @Override
                            public void onFailure(Call<UserBean> call, Throwable t) {
                                super.onFailure(call, t);
                            }
                        });
                    }
                });
            }else {
                progressDialog.dismiss();
            }
        }else {
            progressDialog.dismiss();
        }
    }
    /**
     * Builds the form map for a Facebook login. Latitude, longitude and device_id are added only
     * when non-empty, and app_type is the same fixed 2 that register sends. The call goes through
     * RestClient's service, not HttpApiService.
     */
    public static Call<UserBean> loginFB(String facebook_id, String facebook_token, String gps_lat, String gps_lon) {
        Map<String, Object> map = new HashMap<>();
        map.put("facebook_id", facebook_id);
        map.put("facebook_token", facebook_token);
        if (!TextUtils.isEmpty(gps_lat)) {
            map.put("gps_lat", gps_lat);
        }
        if (!TextUtils.isEmpty(gps_lon)) {
            map.put("gps_lon", gps_lon);
        }

        map.put("app_type", 2);
        if (!TextUtils.isEmpty(RestClient.getFirebaseToken())) {
            map.put("device_id", RestClient.getFirebaseToken());
        }
        map.put("app_bundleid",  App.getInstance().getString(R.string.app_bundleid));
        map.put("app_version", PackageUtils.getVersionName(App.getInstance()));

        return RestClient.getClient().login(map);
    }
    /**
     * Sends the email as a single form field for the server's availability check.
     */
    public static Call<BaseBean> checkEmail(String email) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        return HttpApiClient.getClient().checkEmail(map);
    }
    /**
     * Sends the nickname as a single form field for the server's availability check.
     */
    public static Call<BaseBean> checkNickname(String nickname) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        return HttpApiClient.getClient().checkNickname(map);
    }
    /**
     * Builds a multipart registration request from the RegisterBean and FacebookBean singletons,
     * so those must be filled before calling this. String fields are skipped when empty and boxed
     * numbers when null. A few keys are always sent: app_type, app_bundleid, app_version,
     * disability and tid.
     */
    public static Call<UserBean> register() {
        Call<UserBean> call;
        Map<String, RequestBody> map = new HashMap<>();
        // Each text value is wrapped as a multipart/form-data body. app_type is the literal "2".
        map.put("app_type", RequestBody.create(MediaType.parse("multipart/form-data"), "2"));

        String firebase_token = RestClient.getFirebaseToken();
        if (!TextUtils.isEmpty(firebase_token)) {
            map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), firebase_token));
        }
        String device_model = Utils.getSystemModel();
        if(!TextUtils.isEmpty(device_model)){
            map.put("device_string", RequestBody.create(MediaType.parse("multipart/form-data"), device_model));
        }

        map.put("app_bundleid", RequestBody.create(MediaType.parse("multipart/form-data"),  ViewUtils.getString(R.string.app_bundleid)));
        map.put("app_version", RequestBody.create(MediaType.parse("multipart/form-data"), PackageUtils.getVersionName(App.getInstance())));

        // The Facebook id and token are sent only when FacebookBean holds them, which links the
        // new account to that login.
        if (!TextUtils.isEmpty(FacebookBean.getInstance().getFacebook_id())) {
            map.put("facebook_id", RequestBody.create(MediaType.parse("multipart/form-data"), FacebookBean.getInstance().getFacebook_id()));
        }
        if (!TextUtils.isEmpty(FacebookBean.getInstance().getFacebook_token())) {
            map.put("facebook_token", RequestBody.create(MediaType.parse("multipart/form-data"), FacebookBean.getInstance().getFacebook_token()));
        }
        RegisterBean registerBean = RegisterBean.getInstance();
        if (!TextUtils.isEmpty(registerBean.getUsername())) {
            map.put("username", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getUsername()));
        }
        if (!TextUtils.isEmpty(registerBean.getNickname())) {
            map.put("nickname", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getNickname()));
        }
        if (!TextUtils.isEmpty(registerBean.getPassword())) {
            map.put("password", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getPassword()));
        }

        if (!TextUtils.isEmpty(registerBean.getEmail())) {
            map.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getEmail()));
        }
        // String concatenation turns boxed numbers into text, so a gender of 1 is sent as "1".
        if (registerBean.getGender() != null) {
            map.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getGender() + ""));
        }
        if (registerBean.getLookingfor() != null) {
            map.put("match_gender", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getLookingfor() + ""));
        }
        if (registerBean.getMyrole() != null) {
            map.put("role_type", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getMyrole() + ""));
        }
        if (registerBean.getMinage() != null) {
            map.put("match_age_min", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getMinage() + ""));
        }
        if (registerBean.getMaxage() != null) {
            map.put("match_age_max", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getMaxage() + ""));
        }
        if (!TextUtils.isEmpty(registerBean.getIncome())) {
            // The income value is sent under the key "type".
            map.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getIncome()));
        }
        if (!TextUtils.isEmpty(registerBean.getBodyType())) {
            map.put("body", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getBodyType()));
        }
        if (registerBean.getAge() != null) {
            map.put("age", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getAge() + ""));
        }

        if (!TextUtils.isEmpty(registerBean.getAge_day())) {
            map.put("age_day", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getAge_day()));
        }
        if (!TextUtils.isEmpty(registerBean.getAge_month())) {
            map.put("age_month", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getAge_month()));
        }
        if (!TextUtils.isEmpty(registerBean.getAge_year())) {
            map.put("age_year", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getAge_year()));
        }
        if (!TextUtils.isEmpty(registerBean.getM_type())) {
            map.put("m_type", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getM_type()));
        }
        // Sent even when zero, unlike its neighbours, so the server always receives a disability
        // value.
        map.put("disability", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.liveWithTotal +""));
        if (!TextUtils.isEmpty(registerBean.getP_id())) {
            map.put("p_id", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getP_id()));
        }

        // Sent only when both parts are present, joined with no separator: code "1" and number
        // "5550100" give "15550100".
        if (!TextUtils.isEmpty(registerBean.getCountry_code()) && !TextUtils.isEmpty(registerBean.getPhone_number())) {
            map.put("phone", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getCountry_code() + registerBean.getPhone_number()));
        }
        if (!TextUtils.isEmpty(registerBean.getVerify_code())) {
            map.put("verify_code", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getVerify_code()));
        }
        // A fixed tid marks the request as coming from the Android app.
        map.put("tid", RequestBody.create(MediaType.parse("multipart/form-data"), "androidapp"));
        //用户驻在地
        if (!TextUtils.isEmpty(registerBean.getState())) {
            map.put("r_state_id", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getState()));
        }
        if (!TextUtils.isEmpty(registerBean.getCountry())) {
            map.put("r_country", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getCountry()));
        }
        if (!TextUtils.isEmpty(registerBean.getCountryName())) {
            map.put("r_country_name", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getCountryName()));
        }
        if (!TextUtils.isEmpty(registerBean.getStateShortName())) {
            map.put("r_state", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getStateShortName()));
        }
        if (!TextUtils.isEmpty(registerBean.getCityName())) {
            map.put("r_city", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getCityName()));
        }
        if (!TextUtils.isEmpty(registerBean.getGps_zip())) {
            map.put("r_zip", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getGps_zip()));
        }
        //用户所在经纬度
        if (!TextUtils.isEmpty(registerBean.getGps_lon())) {
            map.put("gps_lon", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getGps_lon()));
        }
        if (!TextUtils.isEmpty(registerBean.getGps_lat())) {
            map.put("gps_lat", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getGps_lat()));
        }
        if ((!TextUtils.isEmpty(registerBean.getEthnicity()))) {
            map.put("ethnicity", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getEthnicity()));
        }

        if ((!TextUtils.isEmpty(registerBean.getHeight()))) {
            map.put("height_all", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getHeight()));
        }
        if ((!TextUtils.isEmpty(registerBean.getCustom_filed_first()))) {
            map.put("custom_filed_first", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getCustom_filed_first()));
        }

        if ((!TextUtils.isEmpty(registerBean.getPositive_for()))) {
            map.put("positive_for", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getPositive_for()));
        }
        if ((!TextUtils.isEmpty(registerBean.getPicture_url()))) {
            map.put("picture_url", RequestBody.create(MediaType.parse("multipart/form-data"), registerBean.getPicture_url()));
        }
        // With a photo, the bitmap is compressed to JPEG at quality 70. The MD5 of those exact
        // bytes goes in the md5 part, and the bytes go in a "file" part through the two-argument
        // register overload. Without a photo, the text-only overload is used.
        Bitmap bitmap = registerBean.getPhotoBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] byteArray = baos.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect on the bytes already taken, so a
                // failure here is only logged.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String md5 = Md5Utils.getMD5ByStream(byteArray);
            map.put("md5", RequestBody.create(MediaType.parse("multipart/form-data"), md5));
            call = HttpApiClient.getClient().register(map, RestClient.createFilePart("file", byteArray));
        } else {
            call = HttpApiClient.getClient().register(map);
        }
        return call;
    }
    /**
     * Sends the username as a single form field for the server's availability check.
     */
    public static Call<BaseBean> checkUsername(String username) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        return HttpApiClient.getClient().checkUsername(map);
    }

    /**
     * APP 网页验证:发送验证码
     *
     * @param username
     * @return
     */
    public static Call<AuthLoginBean> authorizeLoginSend(String username) {
        // The action value "send" selects the code-sending step on the endpoint shared with
        // authorizeLoginAuthorize.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send");
        map.put("username", username);
        return HttpApiClient.getClient().authorize_login_send(map);
    }

    /**
     * APP 网页验证:授权
     *
     * @param username
     * @param auth_code
     * @param isDisable
     * @return
     */
    public static Call<AuthLoginBean> authorizeLoginAuthorize(String username, String auth_code, boolean isDisable) {
        // The action value "authorize" selects the grant step. disable is added as 1 only when
        // isDisable is true and is otherwise left out.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "authorize");
        map.put("username", username);
        map.put("auth_code", auth_code);
        if (isDisable) {
            map.put("disable", 1);
        }
        return HttpApiClient.getClient().authorize_login_authorize(map);
    }

    /**
     * The email is sent under the username key and the phone under the password key.
     */
    public static Call<VerifyCodeBean> getCaptcha(String email, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", email);
        map.put("password", phone);
        String firebase_token = RestClient.getFirebaseToken();
        if (!TextUtils.isEmpty(firebase_token)) {
            map.put("device_id", firebase_token);
        } else {
            try {
                // nameUUIDFromBytes gives an MD5-based UUID, so the same email always yields the
                // same id. A null email gives no email-derived UUID.
                String uuid = email == null ? null : UUID.nameUUIDFromBytes(email.getBytes()).toString();
                // device_id comes from the Firebase token first, then the device UUID, then the
                // email-derived UUID, which is null when email is null. Any exception here leaves
                // device_id out of the map.
                String device_id = !TextUtils.isEmpty(HttpUtils.getDeviceUUID()) ? HttpUtils.getDeviceUUID() : uuid;
                map.put("device_id", device_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return HttpApiClient.getClient().getCaptcha(map);
    }
}
