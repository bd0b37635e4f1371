/*
 * Loads a country dialing-code list once from the phone_code.json asset and shares it through a
 * lazily created singleton. The constructor reads the asset text through the application context,
 * parses it as a JSON array of PhoneCodeBean, and keeps that context so the device country can be
 * read later. Read and parse failures are printed, not rethrown.
 */
package com.norrovel.dating.basic.profile.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.basic.profile.bean.PhoneCodeBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PhoneCodeUtils {
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance. The
     * second null check stops two threads that both passed the first check from each building one.
     */
    private static volatile PhoneCodeUtils mInstance = null;

    private Context mContext;
    private List<PhoneCodeBean> phoneCodeBeans = null;

    private PhoneCodeUtils() {
        init(App.getInstance(), "phone_code.json");
    }

    private void init(Context context, String fileName) {
        try {
            mContext = context.getApplicationContext();
            String data;
            data = readFileFromAssets(mContext, fileName);
            phoneCodeBeans = JSON.parseArray(data, PhoneCodeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PhoneCodeUtils getInstance() {
        if (mInstance == null) {
            synchronized (PhoneCodeUtils.class) {
                if (mInstance == null) {
                    mInstance = new PhoneCodeUtils();
                }
            }
        }
        return mInstance;
    }

    private String readFileFromAssets(Context mContext, String filename) {
        InputStreamReader inputReader = null;
        BufferedReader reader = null;
        StringBuilder Result = new StringBuilder();
        try {
            String tempLine;
            InputStream is = mContext.getResources().getAssets().open(filename);
            inputReader = new InputStreamReader(is);
            reader = new BufferedReader(inputReader);
            // readLine drops line breaks, so the lines are joined without them, which JSON text
            // does not need. On an open or read failure, the text gathered so far is returned, and
            // it may be empty.
            while ((tempLine = reader.readLine()) != null) {
                Result.append(tempLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.safeClose(reader);
            StreamUtils.safeClose(inputReader);
        }
        return Result.toString();
    }

    public List<PhoneCodeBean> getPhoneCodeBeans() {
        // A non-empty result is the cached list itself, so a caller's changes to it are seen by
        // every later caller. An empty list yields a new list on each call.
        if (!phoneCodeBeans.isEmpty()) {
            return phoneCodeBeans;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first entry whose locale equals the device country code, ignoring case. With no
     * entries or no match it falls back to the United States with code 1.
     */
    public PhoneCodeBean getLocalePhoneCodeBean() {
        String locale;
        PhoneCodeBean bean = new PhoneCodeBean();
        bean.setCode(1);
        bean.setEn("United States");
        bean.setLocale("US");

        if (phoneCodeBeans.isEmpty()) {
            return bean;
        } else {
            // The device country is read from the current configuration on every call, and the
            // comparison ignores case, so a country of gb matches an entry whose locale is GB.
            locale = mContext.getResources().getConfiguration().locale.getCountry();
            for (int i = 0; i < phoneCodeBeans.size(); i++) {
                if (locale.equalsIgnoreCase(phoneCodeBeans.get(i).getLocale())) {
                    return phoneCodeBeans.get(i);
                }
            }
        }

        return bean;
    }
}
