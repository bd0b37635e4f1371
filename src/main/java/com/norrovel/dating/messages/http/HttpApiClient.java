/*
 * Builds request parameters for the messages endpoints and returns the Retrofit Call objects from
 * HttpApiService for the caller to execute or enqueue. The service is created lazily on first use
 * and then shared. Most calls put the session into the URL path via RestClient.pathWithSession();
 * getErrorInfos does not. getBoostList turns a FilterBean into query parameters, folding
 * comma-separated option lists into summed numbers and mapping the sort choice to sort_by.
 */
package com.norrovel.dating.messages.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.http.BoostBean;
import com.norrovel.dating.messages.bean.http.ConnectionsBean;
import com.norrovel.dating.messages.bean.http.EmailBean;
import com.norrovel.dating.messages.bean.http.ErrorInfoBean;
import com.norrovel.dating.messages.bean.http.ImageBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class HttpApiClient {
    /**
     * volatile so the double-checked lock in getClient publishes a fully built service to other
     * threads.
     */
    private static volatile HttpApiService httpApiService;

    /**
     * Sort choices compared with FilterBean.getSort_by() in getBoostList. Like NORMAL (-1), the
     * value 3, which has no constant, adds no sort_by.
     */
    public static final int LAST_LOGIN = 0;
    public static final int DISTANCE = 1;
    public static final int NEWEST = 2;
    public static final int NEARBY=4;
    public static final int NORMAL=-1;

    public static HttpApiService getClient() {
        if (httpApiService == null) {
            // Locks on RestClient.class, so this lock is shared with any other code synchronizing
            // on that class. The second null check stops two threads that both saw null from
            // creating two services.
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class,
                            RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    /**
     * Each id is sent only when non-empty, so null or "" leaves its key out. toId is sent under
     * the key is_receiver.
     */
    public static Call<EmailBean> showMail(String topicid,String toId) {
        Map<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(topicid)){
            params.put("message_id", topicid);
        }
        if(!TextUtils.isEmpty(toId)){
            params.put("is_receiver", toId);
        }

        return getClient().showMail(RestClient.pathWithSession(), params);
    }

    /**
     * The bitmap goes as a multipart part named file0, with an empty map for the other parts.
     */
    public static Call<ImageBean> uploadImage(Bitmap bitmap) {
        HashMap<String,Object> map=new HashMap<String,Object>();
        MultipartBody.Part filePart = RestClient.createFilePart("file0", bitmap);
        return getClient().uploadImage(RestClient.pathWithSession(), map, filePart);
    }

    /**
     * The first argument is sent under the key from and the second under offset.
     */
    public static Call<ConnectionsBean> getConnections(int type,int from) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", type);
        params.put("offset", from);
        return getClient().getConnections(RestClient.pathWithSession(), params);
    }

    public static Call<String> reminderOfDeleteWink(String profId) {
        Map<String, Object> params = new HashMap<>();
        params.put("prof_id", profId);
        return getClient().reminderOfDeleteWink(RestClient.pathWithSession(), params);
    }

    /**
     * Posts only the timestamp, with no session path segment.
     */
    public static Call<ErrorInfoBean> getErrorInfos(long timestamp) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);
        return getClient().getErrorInfos(params);
    }

    public static Call<BoostBean> getBoostList(FilterBean filterBean) {
        // Defaults: page_num 0, offset 30, hstId 0. Since the first argument is 0, no hst_id is
        // sent.
        return getBoostList(0,30,0,filterBean);
    }

    /**
     * sort is sent as page_num and start as offset, both as decimal strings, because the query map
     * holds Strings.
     */
    public static Call<BoostBean> getBoostList(int sort, int start,int hstId, FilterBean filterBean) {
        Map<String, String> params=new HashMap<>();
        params.put("action", "search");
        params.put("page_num", ""+sort);
        params.put("offset", ""+start);
        // hst_id appears only when sort is above 0. A positive hstId is then sent as its number,
        // and 0 or less as an empty value. For example, sort 2 with hstId 15 gives hst_id=15, and
        // sort 2 with hstId 0 gives hst_id=.
        if(sort>0){
            params.put("hst_id", hstId>0?hstId+"":"");
        }
        // With a null filterBean only action, page_num, offset and possibly hst_id are sent. Each
        // filter field below is added only when set, so an unset field leaves its key out instead
        // of sending an empty value.
        if(filterBean != null){
            // Sent only when the value is exactly "1"; any other value omits the key.
            if("1".equals(filterBean.getCertified_millionaires())){
                params.put("certified_millionaires", filterBean.getCertified_millionaires());
            }
            if(!TextUtils.isEmpty(filterBean.getM_type())){
                params.put("match_m_type", filterBean.getM_type());
            }
            if(!TextUtils.isEmpty(filterBean.getLookingfor())){
                params.put("match_gender", filterBean.getLookingfor());
            }
            if(!TextUtils.isEmpty(filterBean.getMaxage())){
                params.put("match_age_max", filterBean.getMaxage());
            }
            if(!TextUtils.isEmpty(filterBean.getMinage())){
                params.put("match_age_min", filterBean.getMinage());
            }
            if(!TextUtils.isEmpty(filterBean.getKeyword())){
                params.put("keywords", filterBean.getKeyword());
            }
            if(!TextUtils.isEmpty(filterBean.getEthnicity())){
                // Comma-separated option values are parsed and summed into one number, so "1,4,16"
                // gives match_ethnicity=21. Body type, religion, kinks, role and smoking are
                // folded the same way. A non-numeric or empty item, as in "1,,4", makes
                // Integer.parseInt throw NumberFormatException out of getBoostList.
                String[] tmparray = filterBean.getEthnicity().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("match_ethnicity", temp+"");
            }
            if(!TextUtils.isEmpty(filterBean.getLastol())){
                params.put("last_online", filterBean.getLastol());
            }
            if(!TextUtils.isEmpty(filterBean.getIncome())){
                params.put("type", filterBean.getIncome());
            }
            if(!TextUtils.isEmpty(filterBean.getDistance())){
                params.put("distance", filterBean.getDistance());
            }
            if(!TextUtils.isEmpty(filterBean.getGps_lon())){
                params.put("gps_lon", filterBean.getGps_lon());
            }
            if(!TextUtils.isEmpty(filterBean.getGps_lat())){
                params.put("gps_lat", filterBean.getGps_lat());
            }
            // Place filters apply only when getLocationType() is 1; any other type sends no city,
            // country or state.
            if(filterBean.getLocationType() == 1){
                // A specific city with both coordinates is sent as city_lat and city_lon alone. A
                // city equal to the localized All_cities string counts as no city.
                if (!TextUtils.isEmpty(filterBean.getCityItem()) && !filterBean.getCityItem().equals(ViewUtils.getString(R.string.All_cities))
                        && !TextUtils.isEmpty(filterBean.getCity_lat()) && !TextUtils.isEmpty(filterBean.getCity_lon())){
                    params.put("city_lat", filterBean.getCity_lat());
                    params.put("city_lon", filterBean.getCity_lon());
                }else{
                    // Fallback by name, each part independent: country unless it is "-1", city
                    // unless it is All cities, and the state id.
                    if(!TextUtils.isEmpty(filterBean.getCountry()) && !"-1".equals(filterBean.getCountry())){
                        params.put("r_country", filterBean.getCountry());
                    }
                    if(!TextUtils.isEmpty(filterBean.getCityItem()) && !filterBean.getCityItem().equals(ViewUtils.getString(R.string.All_cities))){
                        params.put("r_city", filterBean.getCityItem());
                    }
                    if(!TextUtils.isEmpty(filterBean.getState())){
                        params.put("match_r_state_id", filterBean.getState());
                    }
                }
            }
            if(!TextUtils.isEmpty(filterBean.getBodyType())){
                String[] tmparray = filterBean.getBodyType().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("match_body", temp+"");
            }
            if(!TextUtils.isEmpty(filterBean.getReligion())){
                String[] tmparray = filterBean.getReligion().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("match_religion", temp+"");
            }
            if(!TextUtils.isEmpty(filterBean.getKinks())){
                String[] tmparray = filterBean.getKinks().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("kink_type", temp+"");
            }else if(!TextUtils.isEmpty(filterBean.getHobby())){
                params.put("kink_type", filterBean.getHobby());
            }
            if(!TextUtils.isEmpty(filterBean.getRole())){
                String[] tmparray = filterBean.getRole().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("role_type", temp+"");
            }
            // 0 means unset for the numeric filters: photo-only and the selected and excluded
            // disability values are sent only when non-zero.
            if(filterBean.getPhotoOnly() != 0){
                params.put("search_photo", filterBean.getPhotoOnly()+"");
            }
            if(!TextUtils.isEmpty(filterBean.getSmoking())){
                String[] tmparray = filterBean.getSmoking().split(",");
                int temp=0;
                for(String str:tmparray){
                    temp+=Integer.parseInt(str);
                }
                params.put("match_smoker", temp+"");
            }
            if(filterBean.getLivingWithSelectedValue() != 0){
                params.put("match_disability", filterBean.getLivingWithSelectedValue()+"");
            }
            if(filterBean.getLivingWithExcludedValue() != 0){
                params.put("match_disability_excluded", filterBean.getLivingWithExcludedValue()+"");
            }
            // income_verify is sent only for the value 1.
            if(filterBean.getIscm() == 1){
                params.put("income_verify", filterBean.getIscm()+"");
            }
            if (!TextUtils.isEmpty(filterBean.getMatch_height_min_all())) {
                params.put("match_height_min_all", filterBean.getMatch_height_min_all());
            }
            if (!TextUtils.isEmpty(filterBean.getMatch_height_max_all())) {
                params.put("match_height_max_all", filterBean.getMatch_height_max_all());
            }
            // LAST_LOGIN, DISTANCE and NEWEST send sort_by "0", "1" and "2". -1 and any unlisted
            // value send nothing.
            switch (filterBean.getSort_by()){
                case -1:
                    break;
                case LAST_LOGIN:
                    params.put("sort_by", "0");
                    break;
                case DISTANCE:
                    params.put("sort_by", "1");
                    break;
                case NEWEST:
                    params.put("sort_by", "2");
                    break;
                case NEARBY:
                    // NEARBY takes sort_by from the cached CacheUtils setting instead of a fixed
                    // value. It adds nearby_search=1, plus custom_distance when that is set.
                    params.put("sort_by", CacheUtils.getInstance().getNearBySort()+"");
                    params.put("nearby_search", "1");
                    if (!TextUtils.isEmpty(filterBean.getCustom_distance())) {
                        params.put("custom_distance", filterBean.getCustom_distance());
                    }
                    break;
                default:
                    break;
            }
        }
        return getClient().getBoostList(RestClient.pathWithSession(), params);
    }

}
