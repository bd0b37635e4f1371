/*
 * Builds query-parameter maps for the member browse, search and list endpoints and passes them to
 * one shared Retrofit service, returning each Call unexecuted for the caller to run. Each public
 * method turns its arguments into the string keys the server expects. getBrowserList also reads a
 * FilterBean, adding a key only for each filter that is set. Every request goes through getClient,
 * which creates the service once and then reuses it, and each request uses the session path from
 * RestClient. Multi-select filters arrive as comma-separated numbers and are summed into one value
 * before sending.
 */
package com.norrovel.dating.browse.http;

import android.text.TextUtils;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.bean.BoostBean;
import com.norrovel.dating.browse.bean.OnlineListBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.ChatFreeStatusBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.MonthlyStartListBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HttpApiClient {
    /**
     * Marked volatile so that, under double-checked locking, another thread that sees a non-null
     * reference also sees a fully built service.
     */
    private static volatile HttpApiService httpApiService;

    /**
     * The first check skips locking once the service exists. The second check, made inside the
     * lock, stops two threads that both saw null from each creating a service. The lock is the
     * RestClient class object, so any other code locking it is serialized with this.
     */
    public static HttpApiService getClient() {
        if (httpApiService == null) {
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    /**
     * Sort-mode codes read from FilterBean.getSort_by in getBrowserList. NORMAL sends no sort_by.
     * SMART has no case of its own, so it reaches default and is sent as its own number, 6.
     */
    public static final int NORMAL = -1;
    public static final int LAST_LOGIN = 0;
    public static final int DISTANCE = 1;
    public static final int NEWEST = 2;
    public static final int CUSTOM = 3;
    public static final int NEARBY = 4;
    public static final int CERTIFIED_MILLIONAIRES = 5;
    public static final int SMART = 6;

    public static Call<BoostBean> getBoostList(Integer hstId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "list_by_match_filter");
        // A non-positive hstId still sends the key, with an empty value. hstId is unboxed here, so
        // a null argument throws NullPointerException.
        map.put("hst_id", hstId > 0 ? "" + hstId : "");
        return getClient().getBoostList(RestClient.pathWithSession(), map);
    }

    /**
     * page_num and offset are always sent, and a null filterBean sends nothing more. Each filter
     * key is added only when its field is set, so the server applies its own default for anything
     * left out.
     */
    public static Call<BrowseBean> getBrowserList(Integer pageNum, Integer offset, Integer hstId
            , FilterBean filterBean) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        // hst_id is sent only for pages after the first, so page 0 never carries it.
        if (pageNum > 0) {
            map.put("hst_id", hstId > 0 ? "" + hstId : "");
        }
        if (filterBean != null) {
            // Sent only when the value is exactly "1". Any other value, "0" included, leaves the
            // key out.
            if ("1".equals(filterBean.getCertified_millionaires())) {
                map.put("certified_millionaires", filterBean.getCertified_millionaires());
            }
            if (!TextUtils.isEmpty(filterBean.getM_type())) {
                map.put("match_m_type", filterBean.getM_type());
            }
            if (!TextUtils.isEmpty(filterBean.getLookingfor())) {
                map.put("match_gender", filterBean.getLookingfor());
            }
            if (!TextUtils.isEmpty(filterBean.getMaxage())) {
                map.put("match_age_max", filterBean.getMaxage());
            }
            if (!TextUtils.isEmpty(filterBean.getMinage())) {
                map.put("match_age_min", filterBean.getMinage());
            }
            if (!TextUtils.isEmpty(filterBean.getKeyword())) {
                map.put("keywords", filterBean.getKeyword());
            }
            // Selected ids are summed into one number. For example, "2,8" sends
            // match_ethnicity=10. A piece that is not a plain integer, such as " 8" or an empty
            // piece from "2,,8", makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(filterBean.getEthnicity())) {
                String[] arr = filterBean.getEthnicity().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("match_ethnicity", "" + eths);
            }

            if (!TextUtils.isEmpty(filterBean.getLastol())) {
                map.put("last_online", filterBean.getLastol());
            }
            if (!TextUtils.isEmpty(filterBean.getIncome())) {
                map.put("type", filterBean.getIncome());
            }

            // 1: search by city/country, 2: search by distance around GPS position
            switch (filterBean.getLocationType()) {
                case 1:
                    // When a named city with both coordinates is chosen, only city_lat and
                    // city_lon are sent, and the break leaves the switch before country, city name
                    // and state are added. The "all cities" check compares against the localized
                    // resource text, so cityItem must hold exactly that string.
                    if (!TextUtils.isEmpty(filterBean.getCityItem())
                            && !filterBean.getCityItem().equals(ViewUtils.getString(R.string.All_cities))) {
                        if (!TextUtils.isEmpty(filterBean.getCity_lat())
                                && !TextUtils.isEmpty(filterBean.getCity_lon())) {
                            map.put("city_lat", filterBean.getCity_lat());
                            map.put("city_lon", filterBean.getCity_lon());
                            break;
                        }
                    }
                    // A country of "-1" is treated as no country.
                    if (!TextUtils.isEmpty(filterBean.getCountry()) && !"-1".equals(filterBean.getCountry())) {
                        map.put("r_country", filterBean.getCountry());
                    }
                    if (!TextUtils.isEmpty(filterBean.getCityItem())
                            && !filterBean.getCityItem().equals(ViewUtils.getString(R.string.All_cities))) {
                        map.put("r_city", filterBean.getCityItem());
                    }
                    if (!TextUtils.isEmpty(filterBean.getState())) {
                        map.put("match_r_state_id", filterBean.getState());
                    }
                    break;
                // Distance search around a GPS point. The less_hundred_mile flag depends only on
                // gps_lat being present, not on gps_lon. A locationType other than 1 or 2 adds no
                // location keys.
                case 2:
                    if (!TextUtils.isEmpty(filterBean.getDistance())) {
                        map.put("distance", filterBean.getDistance());
                    }
                    if (!TextUtils.isEmpty(filterBean.getGps_lon())) {
                        map.put("gps_lon", filterBean.getGps_lon());
                    }
                    if (!TextUtils.isEmpty(filterBean.getGps_lat())) {
                        map.put("gps_lat", filterBean.getGps_lat());
                        map.put("less_hundred_mile", "1");
                    }
                    break;
            }


            // Summed the same way as ethnicity. Body type, religion, role and smoking below follow
            // this pattern: "1,4" is sent as 5.
            if (!TextUtils.isEmpty(filterBean.getBodyType())) {
                String[] arr = filterBean.getBodyType().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("match_body", "" + eths);
            }

            if (!TextUtils.isEmpty(filterBean.getReligion())) {
                String[] arr = filterBean.getReligion().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("match_religion", "" + eths);
            }

            // Summed kinks take precedence. Hobby is sent raw under the same kink_type key only
            // when kinks is empty.
            if (!TextUtils.isEmpty(filterBean.getKinks())) {
                String[] arr = filterBean.getKinks().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("kink_type", "" + eths);
            } else if (!TextUtils.isEmpty(filterBean.getHobby())) {
                map.put("kink_type", filterBean.getHobby());
            }
            if (!TextUtils.isEmpty(filterBean.getRole())) {
                String[] arr = filterBean.getRole().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("role_type", "" + eths);
            }
            // Zero means not set for photoOnly and both living-with values. Non-zero values are
            // sent as they are.
            if (filterBean.getPhotoOnly() != 0) {
                map.put("search_photo", "" + filterBean.getPhotoOnly());
            }

            if (!TextUtils.isEmpty(filterBean.getSmoking())) {
                String[] arr = filterBean.getSmoking().split(",");
                int eths = 0;
                for (String str : arr) {
                    eths += Integer.parseInt(str);
                }
                map.put("match_smoker", "" + eths);
            }

            if (filterBean.getLivingWithSelectedValue() != 0) {
                map.put("match_disability", "" + filterBean.getLivingWithSelectedValue());
            }
            if(filterBean.getLivingWithExcludedValue()!=0){
                map.put("match_disability_excluded", "" + filterBean.getLivingWithExcludedValue());
            }

            // income_verify is sent only when iscm is exactly 1.
            if (filterBean.getIscm() == 1) {
                map.put("income_verify", "" + filterBean.getIscm());
            }
            if (!TextUtils.isEmpty(filterBean.getMatch_height_min_all())) {
                map.put("match_height_min_all", filterBean.getMatch_height_min_all());
            }
            if (!TextUtils.isEmpty(filterBean.getMatch_height_max_all())) {
                map.put("match_height_max_all", filterBean.getMatch_height_max_all());
            }

            // LAST_LOGIN, DISTANCE and NEWEST send their own constant value as text. CUSTOM and
            // default send the filter's number. NORMAL sends nothing.
            switch (filterBean.getSort_by()) {
                case NORMAL:
                    break;
                case LAST_LOGIN:
                    map.put("sort_by", "0");
                    break;
                case DISTANCE:
                    map.put("sort_by", "1");
                    break;
                case NEWEST:
                    map.put("sort_by", "2");
                    break;
                case CUSTOM:
                    map.put("sort_by", "" + filterBean.getSort_by());
                    break;
                case NEARBY:
                    // NEARBY ignores the filter's own sort code and sends the cached nearby sort
                    // from CacheUtils, plus the nearby_search flag. For example, a filter with
                    // sort_by 4 sends whatever sort value is cached.
                    map.put("sort_by", "" + CacheUtils.getInstance().getNearBySort());
                    map.put("nearby_search", "1");
                    if(!TextUtils.isEmpty(filterBean.getCustom_distance())){
                        map.put("custom_distance",filterBean.getCustom_distance());
                    }
                    break;

                default:
                    map.put("sort_by", "" + filterBean.getSort_by());
                    break;
            }
        }

        return getClient().getBrowserList(RestClient.pathWithSession(), map);
    }

    /**
     * Gender and the age bounds are always put, even when empty. Retrofit rejects null query-map
     * values, so these must not be null. Country and state are sent only when type is 1 and the
     * value is non-empty.
     */
    public static Call<BrowseBean> getGoldMembersList(String gender, String minage, String maxage
            , String country, String state, int type) {
        Map<String, Object> map = new HashMap<>();

        map.put("match_gender", gender);
        map.put("match_age_min", minage);
        map.put("match_age_max", maxage);
        if (type == 1) {
            if (!TextUtils.isEmpty(country)) {
                map.put("r_country", country);
            }
            if (!TextUtils.isEmpty(state)) {
                map.put("match_r_state_id", state);
            }
        }

        return getClient().getGoldMembersList(RestClient.pathWithSession(), map);
    }

    /**
     * pageStart and pageEnd are sent as page_num and offset. They are stored as Integer values,
     * which Retrofit turns into text when it builds the query.
     */
    public static Call<BrowseBean> getUserNameSearchList(Integer hstId, String name, int pageStart, int pageEnd) {
        Map<String, Object> map = new HashMap<>();
        map.put("hst_id", hstId > 0 ? "" + hstId : "");
        map.put("username", name);
        map.put("page_num", pageStart);
        map.put("offset", pageEnd);

        return getClient().getUserNameSearchList(RestClient.pathWithSession(), map);
    }


    /**
     * A fixed first request: page 0 with offset 50.
     */
    public static Call<BrowseBean> getBrowserListByUsername(Integer hstId, String name) {
        return getUserNameSearchList(hstId, name, 0, 50);
    }


    /**
     * Uses the same paging and hst_id rule as getBrowserList, without any filters.
     */
    public static Call<BrowseBean> getVerifyMillionaireList(Integer pageNum, Integer offset, Integer hstId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        if (pageNum > 0) {
            map.put("hst_id", hstId > 0 ? "" + hstId : "");
        }
        return getClient().getVerifyMillionaireList(RestClient.pathWithSession(), map);
    }

    public static Call<OnlineListBean> getOnlineList(Integer pageNum, Integer offset) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        return getClient().getOnlineList(RestClient.pathWithSession(), map);
    }

    /**
     * Gender is added only when non-empty, so an empty value asks for all genders the server
     * returns.
     */
    public static Call<BrowseBean> getVerifiedPhotoMembersList(Integer pageNum, Integer offset, String gender) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        if (!TextUtils.isEmpty(gender)) {
            map.put("gender", gender);
        }
        return getClient().getVerifiedPhotoMembersList(RestClient.pathWithSession(), map);
    }


    public static Call<MonthlyStartListBean> getStarList(Integer pageNum, Integer offset) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        return getClient().getStarUserList(RestClient.pathWithSession(), map);
    }

    /**
     * Takes no query parameters, only the session path.
     */
    public static Call<ChatFreeStatusBean> getFreeChatStatus() {
        return getClient().getFreeChatStatus(RestClient.pathWithSession());
    }

}
