/*
 * Turns a location request into a LocationBean callback. updateLocation and getGPS store the
 * callback and the mode in shared fields, start a five-second timeout and ask the yay manager for
 * a fix; the listener built in init reads those fields when the fix or failure arrives. In full
 * mode the fix is reverse-geocoded by Geocoder on a worker thread. When that gives no country ID,
 * it falls back to an HTTP geocoding call whose JSON is parsed on the OkHttp thread. Answers from
 * both geocoding paths are posted through App.getHandler(), and only the Geocoder success path
 * also queues UpdateCurrentLocationService with the address and coordinates.
 */
package com.norrovel.dating.lib.manager;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.am.utility.utils.Loger;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.MustacheData;
import com.norrovel.dating.lib.service.UpdateCurrentLocationService;
import com.norrovel.dating.lib.utils.StringUtils;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the device location once per request through the yayandroid LocationManager. getGPS
 * returns only coordinates, while updateLocation also reverse-geocodes them into a LocationBean.
 * Each request gets exactly one callback: on the first result or failure, the yay manager is
 * cancelled and set to null, and the next request on the same instance builds a new one.
 */
public class LocationCustomManager {


    /**
     * Null between a finished request and the next one; updateLocation and getGPS rebuild it
     * through init when it is null, and the listener drops any result that arrives while it is
     * null.
     */
    private com.yayandroid.locationmanager.LocationManager yayLocationManager;
    /**
     * Created in init and cleared together with the manager; the timeout task calls it only while
     * it is non-null, so a timeout after an answer does nothing.
     */
    private com.yayandroid.locationmanager.listener.LocationListener yayLocationListener;
    /**
     * Set by each request before asking for a fix: true answers with coordinates only, false goes
     * on to reverse geocoding.
     */
    private boolean justNeedGPS = false;
    /**
     * Platform location service, used only by the provider helpers below and never by the yay
     * request path.
     */
    LocationManager locationManager;
    /**
     * Last HTTP geocoding call, kept so that clearUpdates can cancel it; each fallback replaces
     * it.
     */
    private Call call;


    /**
     * Replaced on each startTimer, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Never scheduled itself: each startTimer wraps it in a fresh TimerTask, since one TimerTask
     * instance may be scheduled only once, and the wrapper calls its run directly.
     */
    private TimerTask timerTask;
    /**
     * Timeout in milliseconds: 1 * 5000 = 5000, so five seconds after startTimer.
     */
    private static final int OVERTIME = 1 * 5000;
    private static final int MSG_LOCATION_CALL = 1;

    /**
     * Callback of the latest request; a second request made before the first one answers
     * overwrites it, so the listener answers the newer caller.
     */
    private onLocationCustomManagerInterface tempCallback;

    /**
     * In the shown paths, code 0 with a null bean means no usable location or address, and a
     * failure from the library or the timeout (code 1) passes its code with a null bean.
     */
    public interface onLocationCustomManagerInterface {
        void onLocationCustomManagerCallBack(int errorType, LocationBean locationBean);
    }

    /** The same result, by the name the browse list gives it. */
    public interface OnLocationResultListener extends onLocationCustomManagerInterface {
        /**
         * Implementers supply only this method; the default bridge below forwards every callback
         * here with the same code and bean.
         */
        void onLocationFinished(int code, LocationBean bean);

        @Override
        default void onLocationCustomManagerCallBack(int errorType, LocationBean locationBean) {
            onLocationFinished(errorType, locationBean);
        }
    }

    /**
     * Builds the timer, the listener and the yay manager at once, so the first request reuses this
     * manager instead of rebuilding it.
     */
    public LocationCustomManager() {
        init();
    }


    /**
     * Does nothing until init has set both fields. Cancelling the old Timer drops any pending
     * timeout from an earlier request before the new five-second one starts.
     */
    private void startTimer() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, OVERTIME);
        }
    }

    /**
     * Runs on every result or failure. The wrapper calls timerTask.run() directly, so the Timer
     * cancel is what stops a pending timeout.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }


    /**
     * Cancels the library request and drops both references, so a pending timeout finds no
     * listener; the next request calls init again.
     */
    private void clearYayLocationManager() {
        if (yayLocationManager != null) {
            yayLocationManager.cancel();
            yayLocationManager = null;
        }
        yayLocationListener = null;
    }

    /**
     * Rebuilds every per-request object. The listener and the timeout read the instance fields
     * when they run, so they see tempCallback and justNeedGPS as the latest request set them.
     */
    private void init() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own background thread, so the failure is posted to the app
                // handler and reported there as code 1 through the normal failure path.
                App.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (yayLocationListener != null) {
                            yayLocationListener.onLocationFailed(1);
                        }
                    }
                });
            }
        };

        locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);

        yayLocationListener = new com.yayandroid.locationmanager.listener.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stops the timeout first, so it cannot report a failure for a request that
                // already has a fix.
                cancelTimer();
                // Needs both a callback and a live manager. With the callback cleared, or the
                // manager already cleared, the fix is ignored and the manager is left as it is.
                if (tempCallback != null && yayLocationManager != null) {
                    if (location == null) {
                        tempCallback.onLocationCustomManagerCallBack(0, null);
                    } else {
                        // Coordinates are kept as decimal strings by double concatenation, e.g.
                        // 31.23 becomes "31.23".
                        LocationBean locationBean = new LocationBean();
                        locationBean.setGps_longitude(location.getLongitude() + "");
                        locationBean.setGps_latitude(location.getLatitude() + "");

                        if (justNeedGPS) {
                            tempCallback.onLocationCustomManagerCallBack(0, locationBean);
                        } else {
                            // Hands off to a worker thread and returns at once, so
                            // clearYayLocationManager below runs before the address arrives; the
                            // callback is passed in now rather than read later.
                            updateToLocationFromGeo(location, tempCallback);
                        }
                    }
                    // The instance holds no yay manager after this, until the next request
                    // builds a new one.
                    clearYayLocationManager();
                }
            }

            @Override
            public void onLocationFailed(int errorType) {
                Loger.e("定位失败" + errorType);
                cancelTimer();
                // Same guard as for a fix: after an answer, or with no callback, the failure is
                // dropped; otherwise the error code goes out with a null bean.
                if (tempCallback != null && yayLocationManager != null) {
                    tempCallback.onLocationCustomManagerCallBack(errorType, null);
                    clearYayLocationManager();
                }
            }

            @Override
            public void onProcessTypeChanged(int processType) {
            }

            @Override
            public void onPermissionGranted(boolean alreadyHadPermission) {
                Loger.e("onPermissionGranted");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Loger.e("onStatusChanged=" + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Loger.e("onProviderEnabled=" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Loger.e("onProviderDisabled=" + provider);
            }
        };

        // keepTracking(false) makes each get() a one-shot request, which matches the listener
        // answering once and then clearing the manager.
        LocationConfiguration awesomeConfiguration = new LocationConfiguration.Builder()
                .keepTracking(false)
                .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
                        .fallbackToDefault(true)
                        .askForGooglePlayServices(true)
                        .askForSettingsApi(true)
                        .failOnConnectionSuspended(true)
                        .failOnSettingsApiSuspended(true)
                        .ignoreLastKnowLocation(false)
                        .setWaitPeriod(2000)
                        .build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .requiredTimeInterval(2 * 1000)
                        .requiredDistanceInterval(0)
                        .acceptableAccuracy(5.0f)
                        .acceptableTimePeriod(2 * 1000)
                        .setWaitPeriod(2, 3 * 1000)
                        .setWaitPeriod(3, 3 * 1000)

                        .build())
                .build();
        // The listener is attached when the manager is built, so a manager and its listener come
        // from the same init call.
        yayLocationManager = new com.yayandroid.locationmanager.LocationManager.Builder(App.getInstance().getApplicationContext())
                .configuration(awesomeConfiguration)
                .notify(yayLocationListener)
                .build();
    }


    /**
     * Callback and mode are set before the timer and get(), so any answer, the timeout included,
     * reads this request's values. After a finished request the manager is null, so init rebuilds
     * the timer, listener and manager before get().
     */
    public void updateLocation(onLocationCustomManagerInterface callBack) {
        this.tempCallback = callBack;
        justNeedGPS = false;
        if (yayLocationManager == null) {
            init();
        }
        startTimer();
        yayLocationManager.get();
    }

    /**
     * Detaches the caller without cancelling anything. Later fixes and failures are ignored, the
     * pending timeout still fires and is dropped in the listener, and the yay manager stays for
     * reuse. A reverse geocode already running holds its own callback reference and still answers.
     */
    public void clearCallback() {
        tempCallback = null;
    }

    /**
     * Coordinates-only mode: the answer carries just gps_latitude and gps_longitude and never
     * reaches Geocoder, HTTP or the update service.
     */
    public void getGPS(onLocationCustomManagerInterface callBack) {
        this.tempCallback = callBack;
        justNeedGPS = true;
        if (yayLocationManager == null) {
            init();
        }
        startTimer();
        yayLocationManager.get();
    }

    /**
     * Picks the best enabled provider for a medium-accuracy, high-power, cost-allowed criteria and
     * returns that provider's last known fix, which may be null. It also subscribes
     * locationListener to GPS and network updates on the main looper, with 0 ms and 1 m as minimum
     * time and distance.
     */
    private Location obtainLocation() {
        Criteria criteria = new Criteria();
        // 设置定位精确度  Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否需要获取海拔方向
        criteria.setAltitudeRequired(false);
        // 设置是否需要获取方位方向
        criteria.setBearingRequired(false);
        // 设置是否允许产生资费（例如联网的时候可能就产生了流量的资费，或者走的是GPS是没有资费的）
        criteria.setCostAllowed(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        String provider = locationManager.getBestProvider(criteria, true);
        // No enabled provider matches the criteria: return null without subscribing.
        if (TextUtils.isEmpty(provider)) {
            return null;
        }

        Location location = locationManager.getLastKnownLocation(provider);
        if (checkLocation(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1, locationListener, Looper.getMainLooper());
        }
        if (checkLocation(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1, locationListener, Looper.getMainLooper());
        }

        return location;
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    /**
     * Tests presence among all providers, enabled or not, logging each name it walks past; the
     * loop stops at the first match.
     */
    private boolean checkLocation(String locationProvider) {
        boolean showGPS = false;
        List<String> lp = locationManager.getAllProviders();
        for (String s : lp) {
            System.out.println("LocationManager provider:" + s); //network,gps,passive
            if (s.equals(locationProvider)) {
                showGPS = true;
                break;
            }
        }
        return showGPS;
    }

    //替换位置
    private Location getLastKnownLocation() {
        // Keeps the enabled-provider fix with the smallest accuracy radius, e.g. gps at 12 m and
        // network at 40 m returns gps. Returns null when no enabled provider has a fix.
        Location location = null;
        List<String> list = locationManager.getProviders(true);
        for (String provider : list) {
            //GPS Wifi基站
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {//此次位置是无效的则跳过，有效则继续比较精确度
                continue;
            }//使用第一次位置精确度为空时或者最后一次位置比之前获取到的位置精确度更高时
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }
        return location;
    }

    /**
     * Geocoder runs off the main thread because getFromLocation blocks. Each outcome ends either
     * in the callback with a bean or in the HTTP fallback.
     */
    private void updateToLocationFromGeo(Location location, final onLocationCustomManagerInterface callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locale.US fixes the language of returned names, so country lookups get the same
                // spelling whatever the device locale.
                Geocoder geocoder = new Geocoder(App.getInstance(), Locale.US);
                List<Address> addresses;
                final LocationBean locationBean;
                try {
                    // Asks for up to 10 candidate addresses; an IOException here, e.g. with no
                    // network, goes to the catch and then the HTTP fallback.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                    locationBean = new LocationBean();
                    locationBean.setGps_latitude(location.getLatitude() + "");
                    locationBean.setGps_longitude(location.getLongitude() + "");
                    if (addresses != null && addresses.size() > 0) {
                        //循环获取的位置可能多个
                        for (Address address : addresses) {
                            Loger.e("api定位-" + addresses.toString());

                            // First-wins: the first address with a country code sets it and later
                            // ones cannot overwrite it. The country name below follows the same
                            // rule.
                            if (TextUtils.isEmpty(locationBean.getCountry_short_name()) && !TextUtils.isEmpty(address.getCountryCode())) {
                                locationBean.setCountry_short_name(address.getCountryCode());
                            }

                            if (TextUtils.isEmpty(locationBean.getCountry_name()) && !TextUtils.isEmpty(address.getCountryName())) {
                                locationBean.setCountry_name(address.getCountryName());
                            }

                            // Retried on each pass until a country ID resolves, using whatever
                            // country name is stored so far.
                            if (TextUtils.isEmpty(locationBean.getCountry())) {
                                locationBean.setCountry(MustacheData.getCountryIDByName(App.getInstance(), locationBean.getCountry_name()));
                            }

                            // State and city are last-wins: a later address with an admin area or
                            // locality replaces the earlier value.
                            if (!TextUtils.isEmpty(address.getAdminArea())) {
                                locationBean.setState(address.getAdminArea());
                                locationBean.setState_short_name(address.getAdminArea());
                                locationBean.setState_name(address.getAdminArea());
                            }

                            if (!TextUtils.isEmpty(address.getLocality())) {
                                locationBean.setCity_name(address.getLocality());
                            }

                            //返回的邮政编码
                            if (!TextUtils.isEmpty(address.getPostalCode())) {
                                if (TextUtils.isEmpty(locationBean.getZip_code())) {
                                    locationBean.setZip_code(address.getPostalCode());
                                } else {
                                    // The zip keeps the longest code seen, and on a tie the first
                                    // stays; "12345" followed by "12345-6789" keeps the latter.
                                    if (locationBean.getZip_code().length() < address.getPostalCode().length()) {
                                        locationBean.setZip_code(address.getPostalCode());
                                    }
                                }
                            }
                        }

                        // With a country ID, the state name is turned into a state ID for that
                        // country; without one, the zip is blanked.
                        if (!TextUtils.isEmpty(locationBean.getCountry())) {
                            locationBean.setState(MustacheData.getStateID(App.getInstance(), locationBean.getCountry(), locationBean.getState()));
                        } else {
                            locationBean.setZip_code("");
                        }
                        // The zip was just cleared when the country is empty, so this test is true
                        // exactly when no country ID resolved. The fallback only enqueues an async
                        // call, so it is started from this worker thread.
                        if (TextUtils.isEmpty(locationBean.getCountry()) && TextUtils.isEmpty(locationBean.getZip_code())) {
                            updateToNewLocation(location, callBack);
                            return;
                        }

                        App.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //子线程的数据通过Handler回调到主线程中
                                callBack.onLocationCustomManagerCallBack(0, locationBean);

                                // After the callback, the address string and coordinates are
                                // queued to UpdateCurrentLocationService under job id 1000.
                                Intent intent = new Intent();
                                intent.putExtra("address", StringUtils.getAddressString(locationBean.getCountry_name(), locationBean.getState_name(), locationBean.getCity_name()));
                                intent.putExtra("gps_latitude", locationBean.getGps_latitude());
                                intent.putExtra("gps_longitude", locationBean.getGps_longitude());
                                JobIntentService.enqueueWork(App.getInstance(), UpdateCurrentLocationService.class, 1000, intent);
                            }
                        });

                    } else {
                        // No addresses at all: go straight to the HTTP fallback.
                        App.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                updateToNewLocation(location, callBack);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //子线程的数据通过Handler回调到主线程中
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateToNewLocation(location, callBack);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * HTTP fallback: reverse-geocodes the coordinates through RestClient, parses the JSON on the
     * OkHttp thread and posts the answer to the app handler.
     */
    private void updateToNewLocation(final Location location, final onLocationCustomManagerInterface callBack) {
        if (location != null) {
            call = RestClient.updateNewLocation(location.getLatitude(), location.getLongitude());
            call.enqueue(new Callback() {

                // Reached on a network failure or a cancel from clearUpdates, since OkHttp reports
                // a cancelled call here; either way it is answered as code 0 with a null bean.
                @Override
                public void onFailure(Call call, IOException e) {
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLocationCustomManagerCallBack(0, null);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        Loger.d("定位请求-" + response.body());
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Only an "OK" status is parsed; anything else logs error_message and
                        // falls through to the null answer below. A missing error_message throws
                        // JSONException, which ends there too.
                        if ("OK".equals(jsonObject.getString("status"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("results");
                            JSONArray addressArray = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray != null) {
                                    JSONObject result = jsonArray.getJSONObject(i);
                                    // types is read as the array's JSON text, so contains is a
                                    // substring test: "sublocality" also matches "locality". The
                                    // first matching result wins.
                                    if (result.getString("types").contains("locality")) {
                                        addressArray = result.getJSONArray("address_components");
                                        break;
                                    }
                                }
                            }
                            // No locality result leaves an empty component list, so the bean gets
                            // only coordinates and ends as a null answer.
                            if (addressArray == null) {
                                addressArray = new JSONArray();
                            }
                            final LocationBean locationBean = new LocationBean();

                            for (int i = 0; i < addressArray.length(); i++) {
                                JSONObject jsonObject2 = addressArray.getJSONObject(i);
                                // Each component is classed by the first test it passes, in the
                                // order country, first-level admin area, locality, postal code.
                                if (jsonObject2.getString("types").contains("country")) {
                                    locationBean.setCountry_name(jsonObject2.getString("long_name"));
                                    locationBean.setCountry_short_name(jsonObject2.getString("short_name"));
                                    locationBean.setCountry(MustacheData.getCountryIDByName(App.getInstance(), locationBean.getCountry_name()));
                                } else if (jsonObject2.getString("types").contains("administrative_area_level_1")) {
                                    locationBean.setState(jsonObject2.getString("long_name"));
                                    locationBean.setState_short_name(jsonObject2.getString("short_name"));
                                    locationBean.setState_name(jsonObject2.getString("long_name"));
                                } else if (jsonObject2.getString("types").contains("locality")) {
                                    locationBean.setCity_name(jsonObject2.getString("long_name"));
                                } else if (jsonObject2.getString("types").contains("postal_code")) {
                                    locationBean.setZip_code(jsonObject2.getString("long_name"));
                                }
                            }

                            // Same rule as the Geocoder path: a state ID needs a country ID, and
                            // no country ID clears the zip.
                            if (!TextUtils.isEmpty(locationBean.getCountry())) {
                                locationBean.setState(MustacheData.getStateID(App.getInstance(), locationBean.getCountry(), locationBean.getState()));
                            } else {
                                locationBean.setZip_code("");
                            }

                            // Coordinates come from the first result, not from the locality
                            // result. With an empty results array, getJSONObject(0) throws and the
                            // caller gets null.
                            JSONObject jsonObject2 = jsonObject.getJSONArray("results").getJSONObject(0);
                            JSONObject locationJson = jsonObject2.getJSONObject("geometry").getJSONObject("location");
                            locationBean.setGps_latitude(locationJson.getString("lat"));
                            locationBean.setGps_longitude(locationJson.getString("lng"));

                            final LocationBean finalLocationBean;
                            // The zip was cleared when the country is empty, so a bean without a
                            // country ID is answered as null.
                            if (TextUtils.isEmpty(locationBean.getCountry()) && TextUtils.isEmpty(locationBean.getZip_code())) {
                                finalLocationBean = null;
                            } else {
                                finalLocationBean = locationBean;
                            }

                            App.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLocationCustomManagerCallBack(0, finalLocationBean);
                                }
                            });
                            // Returns so that the null answer after the try is not posted as well.
                            return;
                        } else {
                            String errorMessage = jsonObject.getString("error_message");
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Loger.e("Google获取失败-" + errorMessage);
                            }

                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // Reached on a non-OK status, any JSON error or a failed read, so the caller
                    // is always answered once per response.
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLocationCustomManagerCallBack(0, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels only the last fallback call; if it was still in flight, the caller then gets a null
     * answer through onFailure. The yay request and any running Geocoder thread are not affected.
     */
    public void clearUpdates() {
        if (call != null) {
            call.cancel();
        }
    }

}
