/*
 * Keeps per-account settings in Android SharedPreferences: a lock timestamp and password, a set of
 * privacy booleans, a gender-privacy int and guide-page flags, plus a few entries in a file shared
 * by all accounts. Most methods open the file named by the current user's id followed by fileName
 * and also build each key from a fixed prefix plus that same id, so the id appears in both the
 * file name and the key. Writes go through apply(), which returns at once, except the photo JSON
 * and field-removal methods, which use commit() and report whether the write succeeded. isNeedShow
 * reads the values written by saveTime and savePas, so those two setters decide its answer.
 */
package com.norrovel.dating.lib.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;

import java.util.Date;

/**
 * Only static members; all methods but getPremiumAndFavorite ignore their Context argument and
 * open files through App.getInstance() instead.
 */
public class LockSharedpreferences {
    //保存数据的文件名
    public static  String fileName = "_lock";

    /**
     * 时间值
     */
    public static void saveTime(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putLong的方法保存数据
        Date date = new Date();
        // The key is "time" plus the user id, and the stored value is epoch milliseconds that
        // isNeedShow measures its 24-hour gap from. The key expression calls getUsr_id() without a
        // null check, so a signed-in user must exist when this runs.
        editor.putLong("time"+App.getUser_2().getUsr_id(),date.getTime());
        //提交当前数据
        editor.apply();
    }

    /**
     * 获取时间戳
     */
    public static long getTime(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, so isNeedShow then sees an elapsed time equal to the
        // whole current epoch time.
        return mySharePreferences.getLong("time"+App.getUser_2().getUsr_id(),0);
    }
    /**
     * 保存密码
     */
    public static void savePas(Context context,String password){
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        editor.putString("password_"+App.getUser_2().getUsr_id(), password);
        //提交当前数据
        editor.apply();
    }

    /**
     * 获取密码
     */
    public static String getPas(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        // An empty string means no password is stored, and isNeedShow tests for exactly that
        // value.
        return mySharePreferences.getString("password_"+App.getUser_2().getUsr_id(),"");
    }

    /**
     * 清除数据
     */
    public static void clearData(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // Removes every entry in the current user's file, not only the lock time and password: the
        // privacy flags, gender privacy and guide flags stored there are wiped too.
        editor.clear();
        editor.apply();
    }
    /**
     * Returns true only when at least 24 hours have passed since saveTime and no password is
     * stored. For example, a time saved 25 hours ago gives diff 90,000,000 ms, which is at least
     * 86,400,000, so an empty password yields true. Any stored password yields false whatever the
     * time. When no time was saved, getTime returns 0, so the password alone decides the result.
     */
    public static boolean  isNeedShow(Context context){
        String pas = getPas(context);
        long time = getTime(context);
        Date date = new Date();
        long diff = date.getTime() - time;
        // The int product 1000*60*60*24 is 86,400,000, well inside int range, before it is widened
        // for comparison with the long diff.
        if (diff >= (1000 * 60 * 60 * 24) && "".equals(pas) ){
            return true;
        }else {
            return false;
        }
    }
    /**
     * The boolean settings from here on follow one pattern: a save method writes the flag under a
     * prefix plus the user id with apply(), and its getter reads the flag back with false as the
     * default when it is unset.
     */
    public static void saveHideLiving(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("HideLiving_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }
    /**
     * The key "hide_my_current_location" has no underscore before the user id, unlike most keys
     * here; getHideCurrentLocation must use the same concatenation to read it back.
     */
    public static void saveHideCurrentLocation(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("hide_my_current_location"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }

    public static boolean getHideLiving(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("HideLiving_"+App.getUser_2().getUsr_id(),false);
    }
    public static boolean getHideCurrentLocation(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("hide_my_current_location"+App.getUser_2().getUsr_id(),false);
    }

    /**
     * Unlike the other savers, this one checks for a user, but only after it has opened the file
     * and editor; with no user it returns without writing anything.
     */
    public static void saveHideToAll(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        if (App.getUser_2()==null){
            return;
        }
        editor.putBoolean("HideToAll_"+App.getUser_2().getUsr_id(),is);
        editor.apply();

    }
    public static boolean getHideToAll(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("HideToAll_"+App.getUser_2().getUsr_id(),false);
    }
    public static void saveShowtofavoriteonly(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("Showtofavoriteonly_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }
    public static void saveLocation(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("Location_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }
    public static boolean getLocation(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("Location_"+App.getUser_2().getUsr_id(),false);
    }

    public static boolean getShowtofavoriteonly(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("Showtofavoriteonly_"+App.getUser_2().getUsr_id(),false);
    }
    public static void saveMyCountryOnly(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("ShowToMyCountryOnly_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }

    public static boolean getMyCountryOnly(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("ShowToMyCountryOnly_"+App.getUser_2().getUsr_id(),false);
    }
    public static void saveMyStateOnly(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("ShowMyStateOnly_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }

    public static boolean getMyStateOnly(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("ShowMyStateOnly_"+App.getUser_2().getUsr_id(),false);
    }
    /**
     * The key prefix "ShowtoPremiumAndFavorites_" differs from the method name, and
     * getPremiumAndFavorite reads back through the same string.
     */
    public static void savePremiumAndFavorites(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("ShowtoPremiumAndFavorites_"+App.getUser_2().getUsr_id(),is);
        editor.apply();

    }
    public static boolean getPremiumAndFavorite(Context context){
        // Opens the file through the given context instead of App.getInstance(). The name is the
        // same and both contexts belong to one app, so it reaches the same per-user file.
        SharedPreferences mySharePreferences = context.getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        boolean pas = mySharePreferences.getBoolean("ShowtoPremiumAndFavorites_"+App.getUser_2().getUsr_id(),false);
        return pas;
    }
    public static void saveHideMyCity(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("HideFromMyCity_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }
    public static boolean getHideMyCity(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("HideFromMyCity_"+App.getUser_2().getUsr_id(),false);
    }
    public static void saveHideonlinestatus(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("Hideonlinestatus_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }
    public static boolean getHideonlinestatus(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("Hideonlinestatus_"+App.getUser_2().getUsr_id(),false);
    }
    public static void saveBrowsinganonymously(Context context,boolean is){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putBoolean("Browsinganonymously_"+App.getUser_2().getUsr_id(),is);
        editor.apply();
    }

    /**
     * Stores an int under "Gender_Privacy_" plus the user id; callers give each value its meaning.
     * getGenderPrivacy returns 0 when nothing has been saved.
     */
    public static void saveGenderPrivacy(int type){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putInt("Gender_Privacy_" + App.getUser_2().getUsr_id(), type);
        editor.apply();
    }
    public static int getGenderPrivacy(){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getInt("Gender_Privacy_"+App.getUser_2().getUsr_id(), 0);
    }
    public static boolean getBrowsinganonymously(Context context){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences((App.getUser_2()!=null?App.getUser_2().getUsr_id():"")+ fileName, Context.MODE_PRIVATE);
        return mySharePreferences.getBoolean("Browsinganonymously_"+App.getUser_2().getUsr_id(),false);
    }

    //引导页面状态的储存
    public static void saveGuideValue(String fielName,boolean value){
        // Writes only when a user with a non-empty id exists; otherwise the call is dropped
        // without notice. The key is the user id followed by the caller's field name, so the same
        // field name gives a separate flag for each account.
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            String myFileName = App.getUser_2().getUsr_id() + fileName;
            SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences(myFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharePreferences.edit();
            editor.putBoolean(App.getUser_2().getUsr_id() + fielName, value);
            editor.apply();
        }

    }
    //引导页面找数据
    public static boolean getGuideValue(String fieldName){
        String myFileName = "";
        // Returns false when there is no user or the id is empty, which is the same value as an
        // unset flag, so callers cannot tell the two cases apart.
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            myFileName = App.getUser_2().getUsr_id() + fileName;
        }else {
            return false;
        }
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences(myFileName, Context.MODE_PRIVATE);
         return mySharePreferences.getBoolean(App.getUser_2().getUsr_id() + fieldName, false);
    }
    /**
     * Not per-user: writes to the file named by fileName alone and uses the caller's field name as
     * the key unchanged. commit() writes synchronously and returns true only if the change reached
     * storage.
     */
    public static boolean savePhotoJson(String fieldName,String json){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString(fieldName, json);
       return editor.commit();
    }
    public static String getPhotoJson(String fieldName){
        SharedPreferences mySharePreferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns an empty string when the field is absent.
        return mySharePreferences.getString(fieldName,"");
    }

    /**
     * Removes a key from the shared file that savePhotoJson writes, so it pairs with that method
     * rather than with the per-user settings.
     */
    public static boolean removeFiled(String fieldName){
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(fieldName);
       return editor.commit();
    }


    /**
     * Per-user counterpart of removeFiled: removes the field from the current user's file, and
     * returns false without touching storage when no user id is available. The field name is used
     * as given, so removing a guide flag needs the id-prefixed key that saveGuideValue built.
     */
    public static boolean removeAccountFiled(String fieldName){
        String myFileName = "";
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            myFileName = App.getUser_2().getUsr_id() + fileName;
        }else {
            return false;
        }
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(myFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(fieldName);
        return editor.commit();
    }

}
