/*
 * Loads a JSON asset of two-element string arrays and turns it into lookups. getData and
 * getDataList read the named asset through readFileFromAssets. They then hand the text to
 * loadData, which builds a map keyed by element 1 with element 0 as the value, or to loadDataList,
 * which builds an ordered list of the same pairs. Both readers catch failures and return an empty
 * collection. Each read also stores the application context in mContext on the one shared instance
 * from getInstance.
 */
package com.norrovel.dating.lib.mustache.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MustacheUtils {
    private static volatile MustacheUtils mInstance;
    private Context mContext;

    /**
     * Double-checked lazy creation; the volatile field lets threads that skip the lock see a fully
     * built instance.
     */
    public static MustacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (MustacheManager.class) {
                if (mInstance == null) {
                    mInstance = new MustacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Any exception from reading or parsing, such as a record that is not an array, yields an
     * empty map instead of propagating to the caller.
     */
    public LinkedHashMap<String, String> getData(Context context, String json) {
        try {
            Context appContext = context.getApplicationContext();
            this.mContext = appContext;
            return loadData(readFileFromAssets(appContext, json));
        } catch (Exception e)
        {
            e.printStackTrace();
            return new LinkedHashMap<>();
        }
    }

    /**
     * Duplicate keys keep their first position but take the last value: [["a","k"],["b","k"]]
     * gives {k=b}.
     */
    public LinkedHashMap<String, String> loadData(String response) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Iterator it = JSON.parseArray(response).iterator();
        while (it.hasNext()) {
            JSONArray record = (JSONArray) it.next();
            map.put(record.getString(1), record.getString(0));
        }
        return map;
    }

    public List<Map.Entry<String, String>> getDataList(Context context, String json) {
        try {
            Context appContext = context.getApplicationContext();
            this.mContext = appContext;
            return loadDataList(readFileFromAssets(appContext, json));
        } catch (Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Unlike loadData, keeps every record in file order, duplicates included.
     */
    public List<Map.Entry<String, String>> loadDataList(String response) {
        JSONArray records = JSON.parseArray(response);
        List<Map.Entry<String, String>> list = new ArrayList<>(records.size());
        // Holds one record at a time; clearing it each pass makes the next iterator().next()
        // return the entry just put.
        Map<String, String> tempMap = new HashMap<String, String>();
        Iterator it = records.iterator();
         while (it.hasNext()) {
            JSONArray record = (JSONArray) it.next();
            tempMap.put(record.getString(1),record.getString(0));
            list.add(tempMap.entrySet().iterator().next());
            tempMap.clear();
        }

        return list;
    }

    /**
     * Lines are joined with no separator, so the content must not depend on its line breaks; a
     * read error is logged and whatever text was read so far is returned.
     */
    private String readFileFromAssets(Context context, String json) {
        String result = "";
        BufferedReader bufferedReader = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(json));
            bufferedReader = new BufferedReader(inputReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
