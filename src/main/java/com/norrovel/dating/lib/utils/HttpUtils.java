/*
 * Builds the headers that go with backend calls. An OkHttp interceptor passes its chain to
 * makeHead, which collects the query and form parameters. headers() then signs the host, the path
 * and, when a resource flag allows, the sorted parameters through CheckCode. It adds platform,
 * build, release, user agent, language and device id. Web views use the url overload, which signs
 * with no parameters.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.jni.CheckCode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/** The headers every request to the backend carries (signature, platform, versions, device) and their inputs. */
public class HttpUtils {

    /** The request of chain with the backend headers set. */
    public static Request.Builder makeHead(Interceptor.Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Uses decoded names and values; header() replaces any header of the same name already on
        // the request.
        for (Map.Entry<String, String> header : headers(request.url(), makeParamsStr(request, false)).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** The backend headers for a page loaded in a web view. */
    public static Map<String, String> makeHead(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A url that cannot be parsed gets no headers at all.
        return httpUrl == null ? new HashMap<>() : headers(httpUrl, new ArrayList<>());
    }

    private static Map<String, String> headers(HttpUrl url, List<String> params) {
        StringBuilder path = new StringBuilder();
        // Rebuilds the path from the decoded segments: /api/v1/user stays /api/v1/user, and a bare
        // host gives "/".
        for (String segment : url.pathSegments()) path.append("/").append(segment);
        boolean encode = ViewUtils.getBoolean(R.bool.app_need_encode_query_param);
        // With the flag off, no parameters go into the signature.
        String key = new CheckCode(App.getInstance()).getCheckCodeNoURL(url.host(), path.toString(), encode ? makeParamsRandom(params) : "");
        Map<String, String> h = new HashMap<>();
        // OkHttp rejects null header values, hence the fallback.
        h.put("randomstr", key == null ? "" : key);
        h.put("platform", "2");
        h.put("app-build", "" + PackageUtils.getVersionCode(App.getInstance()));
        h.put("r-version", HttpConstant.RELEASE_VERSION);
        h.put("User-Agent", getUserAgent());
        h.put("lang", App.getContext().getResources().getConfiguration().locale.getLanguage());
        h.put("device_uuid", getDeviceUUID());
        return h;
    }

    /** The request's parameters as "name=value", from the query and a form body. */
    public static List<String> makeParamsStr(Request request, boolean encoded) {
        List<String> params = new ArrayList<>();
        HttpUrl url = request.url();
        // Query values come decoded whatever encoded says. The flag only affects form fields, and
        // bodies other than FormBody add nothing.
        for (String name : url.queryParameterNames()) {
            for (String value : url.queryParameterValues(name)) params.add(name + "=" + value);
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                params.add((encoded ? body.encodedName(i) : body.name(i)) + "=" + (encoded ? body.encodedValue(i) : body.value(i)));
            }
        }
        return params;
    }

    /** The parameters in name order joined with "&", the text the signature covers. */
    public static String makeParamsRandom(List<String> params) {
        // Sorts a copy so the caller's list keeps its order. Whole "name=value" strings are
        // compared, so ["b=2","a=1"] joins to "a=1&b=2".
        List<String> sorted = new ArrayList<>(params);
        Collections.sort(sorted);
        return TextUtils.join("&", sorted);
    }

    /** An id made once per installation. */
    public static String getDeviceUUID() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // The first call makes a random UUID and stores it. apply writes asynchronously, and later
        // calls read the same value until the app data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getUserAgent() {
        return App.getInstance().getPackageName() + "/" + PackageUtils.getVersionCode(App.getInstance()) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Downloads an image; null on failure (call off the main thread). */
    public static Bitmap getBitmap(String url) {
        // Blocks on the network; any failure, or a response that is not an image, yields null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
