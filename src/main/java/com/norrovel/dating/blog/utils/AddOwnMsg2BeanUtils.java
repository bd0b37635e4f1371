/*
 * Builds a BlogUserItemBean from a UserBean by copying the username, id and gender, taking the
 * first picture if there is one, and filling in the age. The age is the stored age string when it
 * is non-empty; otherwise it is computed from the year, month and day strings with
 * Utils.calculateAge. addMyMsg builds this bean from App.getUser_2() and attaches it to a comment,
 * while getMyBlogUserMsg builds it from a given user and returns it.
 */
package com.norrovel.dating.blog.utils;

import android.text.TextUtils;

import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.utils.Utils;

import java.util.LinkedList;

public class AddOwnMsg2BeanUtils {

    /**
     * 在动态评论对象中添加自己的信息
     */
    public static BlogCommentBean addMyMsg(BlogCommentBean bean){
        UserBean userBean = App.getUser_2();
        BlogUserItemBean bubean = new BlogUserItemBean();
        bubean.setUsername(userBean.getUsername());
        bubean.setUsr_id(userBean.getUsr_id());
        bubean.setGender(userBean.getGender());
        LinkedList<PictureBean> temps = userBean.getComplete_profile_info().getPictures();
        // Only the first picture is used, and none is set when the list is null or empty.
        if(temps!=null&&temps.size()>0){
            bubean.setPicture(temps.get(0));
        }
        if(!TextUtils.isEmpty(userBean.getAge())){
            bubean.setAge(userBean.getAge());
        }else{
            // This branch runs only when the age string is empty; Integer.parseInt throws
            // NumberFormatException if any date part is empty or not numeric.
            Integer Year = Integer.parseInt(userBean.getAge_year());
            Integer Mouth = Integer.parseInt(userBean.getAge_month());
            Integer day = Integer.parseInt(userBean.getAge_day());
            Integer age = Utils.calculateAge(Year, Mouth, day);
            bubean.setAge(String.valueOf(age));
        }
        bean.setUser_item(bubean);
        return bean;
    }


    /**
     * 获取我的user_item 对象
     */
    public static BlogUserItemBean getMyBlogUserMsg(UserBean user){
        BlogUserItemBean bean = new BlogUserItemBean();
        // Unlike addMyMsg, this sets the public fields directly and stores the gender through
        // String.valueOf.
        bean.gender = String.valueOf(user.getGender());

        bean.username = user.getUsername();
        bean.usr_id = user.getUsr_id();

        LinkedList<PictureBean> temps = user.getComplete_profile_info().getPictures();
        if(temps!=null&&temps.size()>0){
            bean.setPicture(temps.get(0));
        }
        if(!TextUtils.isEmpty(user.getAge())){
            bean.age = user.getAge();
        }else{
            Integer Year = Integer.parseInt(user.getAge_year());
            Integer Mouth = Integer.parseInt(user.getAge_month());
            Integer day = Integer.parseInt(user.getAge_day());
            Integer age = Utils.calculateAge(Year, Mouth, day);
            bean.age = String.valueOf(age);
        }
        return bean;
    }

}
