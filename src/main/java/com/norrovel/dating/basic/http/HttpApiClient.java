/*
 * Wraps HttpApiService: each static method builds the request's fields, adds the session path from
 * RestClient.pathWithSession() where the operation needs it, and returns the unsent Retrofit Call
 * for the caller to enqueue or execute. The service is created once, on first use, by
 * RestClient.createHttpService from RestClient.builder, and is shared by all methods. loginFB is
 * the one method that goes through RestClient.getClient() instead of this service.
 */
package com.norrovel.dating.basic.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.basic.model.BlockBean;
import com.norrovel.dating.basic.model.CoinsResultBean;
import com.norrovel.dating.basic.model.GoogleServiceStatusBean;
import com.norrovel.dating.basic.model.PrivacyBean;
import com.norrovel.dating.basic.model.SettingNotificationBean;
import com.norrovel.dating.basic.model.UploadConfigBean;
import com.norrovel.dating.basic.model.VerifyCodeBean;
import com.norrovel.dating.basic.model.VerifyEmailCodeBean;
import com.norrovel.dating.basic.model.VideoAddBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class HttpApiClient {
    /**
     * volatile is what makes the double-checked creation below sound: without it another thread
     * could see the reference before the service is fully built.
     */
    private static volatile HttpApiService httpApiService;

    public static HttpApiService getClient() {
        if (httpApiService == null) {
            // The lock is RestClient's class object, shared with any other code that synchronizes
            // on it; the second null check stops two threads that both passed the first from each
            // creating a service.
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    /**
     * Reads its arguments as key, value pairs: params("page", 2) gives {page=2}. An odd count
     * fails on kv[i + 1], a key that is not a String fails the cast, and a repeated key keeps its
     * last value.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A captcha for a log-in that needs one: sent as username/password, with this device's id. */
    public static Call<VerifyCodeBean> getCaptcha(String account, String password) {
        Map<String, Object> map = params("username", account, "password", password);
        // The device id falls back in turn from the Firebase token to the device UUID to a UUID
        // built from the account text.
        String deviceId = RestClient.getFirebaseToken();
        if (TextUtils.isEmpty(deviceId)) deviceId = HttpUtils.getDeviceUUID();
        // The name-based UUID is derived from the account bytes alone, so one account always
        // yields the same id here; a null account fails on getBytes.
        if (TextUtils.isEmpty(deviceId)) deviceId = UUID.nameUUIDFromBytes(account.getBytes()).toString();
        map.put("device_id", deviceId);
        return getClient().getCaptcha(map);
    }

    /** Facebook log-in (RestClient's login operation with the Facebook id and token). */
    public static Call<UserBean> loginFB(String facebookId, String facebookToken, String gpsLat, String gpsLon) {
        // app_type goes as the integer 2, and the GPS values only when non-empty.
        Map<String, Object> map = params("facebook_id", facebookId, "facebook_token", facebookToken, "app_type", 2);
        if (!TextUtils.isEmpty(gpsLat)) map.put("gps_lat", gpsLat);
        if (!TextUtils.isEmpty(gpsLon)) map.put("gps_lon", gpsLon);
        // device_id is sent only when a Firebase token exists; unlike getCaptcha there is no
        // fallback id.
        if (!TextUtils.isEmpty(RestClient.getFirebaseToken())) map.put("device_id", RestClient.getFirebaseToken());
        return RestClient.getClient().login(map);
    }

    public static Call<BaseBean> agreeGuideLine() {
        return getClient().agreeGuideLine(RestClient.pathWithSession());
    }

    public static Call<BaseBean> verifyPassword(String password) {
        return getClient().verifyPassword(RestClient.pathWithSession(), params("password", password));
    }

    public static Call<BaseBean> resetPSW(String newPassword, String confirmPassword, String originalPassword) {
        return getClient().resetPSW(RestClient.pathWithSession(), params("new_password", newPassword,
                "confirm_password", confirmPassword, "original_password", originalPassword));
    }

    public static Call<BaseBean> resetEmail(String email, String password) {
        return getClient().resetEmail(RestClient.pathWithSession(), params("email", email, "password", password));
    }

    public static Call<BaseBean> changeUsername(String username, String password) {
        return getClient().changeUsername(RestClient.pathWithSession(), params("username", username, "password", password));
    }

    public static Call<BaseBean> facebookConnect(String facebookId, String facebookToken) {
        return getClient().facebookConnect(RestClient.pathWithSession(), params("facebook_id", facebookId, "facebook_token", facebookToken));
    }

    public static Call<BaseBean> disconnectFacebook() {
        return getClient().disconnectFacebook(RestClient.pathWithSession());
    }

    /**
     * Turns the named switches on or off (an empty name is left alone; all empty only reads them).
     * no_mail_to_real_email is the opposite flag: "email notifications on" sends 0.
     */
    public static Call<SettingNotificationBean> setNotification(String messageNoticeOn, String connectionNoticeOn,
                                                                String privateAlbumReqNoticeOn, String noMailToRealEmail, boolean isOpen) {
        Map<String, Object> map = new HashMap<>();
        // Each non-empty name becomes a key with "1" or "0": names ("a", "", "b", "", true) give
        // {a=1, b=1}. A name given twice is one key.
        for (String key : new String[]{messageNoticeOn, connectionNoticeOn, privateAlbumReqNoticeOn}) {
            if (!TextUtils.isEmpty(key)) map.put(key, isOpen ? "1" : "0");
        }
        // This key takes the opposite value: isOpen true sends "0", false sends "1".
        if (!TextUtils.isEmpty(noMailToRealEmail)) map.put(noMailToRealEmail, isOpen ? "0" : "1");
        return getClient().setNotification(RestClient.pathWithSession(), map);
    }

    public static Call<PrivacyBean> getProfilePrivacy() {
        return getClient().getProfilePrivacy(RestClient.pathWithSession());
    }

    public static Call<BlockBean> getBlockList(int page) {
        // The page goes as an Integer, which form encoding sends as its text, e.g. "3".
        return getClient().getBlockList(RestClient.pathWithSession(), params("page", page));
    }

    public static Call<BaseBean> unLike(String userId) {
        return getClient().unLike(RestClient.pathWithSession(), params("prof_id", userId));
    }

    /** The album's pictures in the order given (their ids). */
    public static Call<BaseBean> setAlbumOrder(String albumType, String[] ids) {
        // The ids go as one JSON array text: {"7", "3"} gives ["7","3"], keeping their order.
        return getClient().setAlbumOrder(RestClient.pathWithSession(), params("album_type", albumType,
                "order", JSON.toJSONString(Arrays.asList(ids))));
    }

    /** Deletes one of the user's photos (its item id). */
    public static Call<BaseBean> deletePhoto(String itemId) {
        return getClient().deletePhoto(RestClient.pathWithSession(), params("item_id", itemId));
    }

    /**
     * A verification request: verifyType the JSON list of what is verified ("photo", "income"),
     * with the income proof and the photo of the member when there are.
     */
    public static Call<BaseBean> uploadVerify(String verifyType, Bitmap incomeImage, Bitmap photo, String fullName) {
        Map<String, RequestBody> map = new HashMap<>();
        // verify_type is always a part; full_name is added only when non-empty, both as text
        // bodies.
        map.put("verify_type", RequestBody.create(MediaType.parse("multipart/form-data"), verifyType));
        if (!TextUtils.isEmpty(fullName)) map.put("full_name", RequestBody.create(MediaType.parse("multipart/form-data"), fullName));
        List<MultipartBody.Part> files = new ArrayList<>();
        // Each image part is added only when its Bitmap is non-null; with both null the list is
        // empty and only the text parts are sent.
        if (incomeImage != null) files.add(RestClient.createFilePart("income_image", incomeImage));
        if (photo != null) files.add(RestClient.createFilePart("photo", photo));
        return getClient().uploadVerify(RestClient.pathWithSession(), map, files);
    }

    public static Call<UploadConfigBean> getUploadConfig() {
        return getClient().getUploadConfig(RestClient.pathWithSession());
    }

    /**
     * The caller's parts and picture are passed on unchanged, with only the session path added.
     */
    public static Call<VideoAddBean> videoAdd(Map<String, RequestBody> params, MultipartBody.Part pic) {
        return getClient().videoAdd(RestClient.pathWithSession(), params, pic);
    }

    public static Call<VerifyEmailCodeBean> getVerifyEmailCode() {
        return getClient().getVerifyEmailCode(RestClient.pathWithSession());
    }

    public static Call<VerifyEmailCodeBean> verifyEmailByCode(String code) {
        return getClient().verifyEmailByCode(RestClient.pathWithSession(), params("code", code));
    }

    public static Call<BaseBean> checkPhone(String phone) {
        return getClient().checkPhone(RestClient.pathWithSession(), params("phone", phone));
    }

    public static Call<BaseBean> sendPhoneCode(String code, String phone) {
        return getClient().sendPhoneCode(RestClient.pathWithSession(), params("code", code, "phone", phone));
    }

    public static Call<BaseBean> verifyPhoneCode(String code, String phone, String pin) {
        return getClient().verifyPhoneCode(RestClient.pathWithSession(), params("code", code, "phone", phone, "pin", pin));
    }

    public static Call<CoinsResultBean> getCoinDetail() {
        return getClient().getCoinDetail(RestClient.pathWithSession());
    }

    public static Call<BaseBean> exchangeCoins(Map<String, Object> params) {
        return getClient().exchangeCoins(RestClient.pathWithSession(), params);
    }

    /** The store subscription's state; refresh asks the server to check it with the store again. */
    public static Call<GoogleServiceStatusBean> getGoogleServiceStatus(boolean refresh) {
        // refresh is sent as the number 1 or 0.
        return getClient().getGoogleServiceStatus(RestClient.pathWithSession(), params("refresh", refresh ? 1 : 0));
    }

    public static Call<BaseBean> getThreeDayDefer() {
        return getClient().getThreeDayDefer(RestClient.pathWithSession());
    }
}
