/*
 * Declares the Retrofit endpoints that HttpApiClient calls. Each method is a POST under the 5.0
 * path and takes a prebuilt map. All of them are form-encoded except register, which is multipart.
 */
package com.norrovel.dating.sign.http;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.sign.model.AuthLoginBean;
import com.norrovel.dating.sign.model.VerifyCodeBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface HttpApiService {

    /**
     * 检查邮箱是否被注册
     */
    @FormUrlEncoded
    @POST("5.0/check_email")
    Call<BaseBean> checkEmail(@FieldMap Map<String, Object> body);
    @FormUrlEncoded
    @POST("5.0/check_nickname")
    Call<BaseBean> checkNickname(@FieldMap Map<String, Object> body);
    /**
     * Both register overloads post to the same path. This one carries text parts only; the other
     * adds a single file part for the photo.
     */
    @Multipart
    @POST("5.0/register")
    Call<UserBean> register(@PartMap Map<String, RequestBody> map);
    @Multipart
    @POST("5.0/register")
    Call<UserBean> register(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part part);
    @FormUrlEncoded
    @POST("5.0/check_username")
    Call<BaseBean> checkUsername(@FieldMap Map<String, Object> body);

    /**
     * Both authorize_login methods post to the same path. The action field in the map selects send
     * or authorize.
     */
    @FormUrlEncoded
    @POST("5.0/authorize_login")
    Call<AuthLoginBean> authorize_login_send(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("5.0/authorize_login")
    Call<AuthLoginBean> authorize_login_authorize(@FieldMap Map<String, Object> body);
    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("5.0/get_captcha")
    Call<VerifyCodeBean> getCaptcha(@FieldMap Map<String, Object> body);
}
