/*
 * Starts the app's messaging background services for the current user through
 * App.getInstance().StartIntentService. Each static method builds an Intent aimed at one service
 * class and returns without starting anything when App.getUser_2() is null or has an empty user
 * id. Otherwise it attaches that id under "USER_ID" plus the method's own arguments as extras. No
 * state is kept between calls, so the methods can be called in any order and each call queues its
 * own independent request.
 */
package com.norrovel.dating.messages.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.service.ImConnectionService;
import com.norrovel.dating.messages.service.ImPullChatroomHistoryMsgService;
import com.norrovel.dating.messages.service.ImPullContactService;
import com.norrovel.dating.messages.service.ImPullHistoryMsgService;
import com.norrovel.dating.messages.service.ImPullUnreadService;
import com.norrovel.dating.messages.service.ImRecallMsgService;
import com.norrovel.dating.messages.service.InitChatroomService;

/**
 * Service管理
 */
public class ServiceManager {

    /**
     * 拉取用户联系人
     * @param isReload 是否重新拉取
     */
    public static void PullContactService(boolean isReload){
        Intent intent = new Intent(App.getInstance(), ImPullContactService.class);
        Bundle bundle = new Bundle();

        // Guard shared by every method: with no logged-in user or an empty user id the request is
        // dropped silently, so callers get no error and no service runs.
        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        // The caller's reload flag rides along under "RELOAD"; if a key is renamed here, the
        // started service no longer finds the value under the old name.
        bundle.putBoolean("RELOAD", isReload);
        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    /**
     * 同步未读消息
     */
    public static void PullUnreadService(){
        Intent intent = new Intent(App.getInstance(), ImPullUnreadService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    public static void IMConnectionService(String restart_type){
        Intent intent = new Intent(App.getInstance(), ImConnectionService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        // restart_type is passed through unchecked, so a null argument is stored as a null
        // "RESTART_TYPE" extra rather than rejected.
        bundle.putString("RESTART_TYPE", restart_type);
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    public static void PullHistoryMsgService(String profileId,String date){
        Intent intent = new Intent(App.getInstance(), ImPullHistoryMsgService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        // Both the profile id and the time string are forwarded as given, with no parsing or
        // format check here; a null value is stored as a null extra.
        bundle.putString("USERPROFILEID", profileId);
        bundle.putString("TIME", date);
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    public static void PullChatroomHistoryMsgService(String date){
        Intent intent = new Intent(App.getInstance(), ImPullChatroomHistoryMsgService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        bundle.putString("TIME", date);
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    public static void InitChatroomService(){
        Intent intent = new Intent(App.getInstance(), InitChatroomService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }

    public static void RecallMsgService(String userprofileId, String chatMessageId){
        Intent intent = new Intent(App.getInstance(), ImRecallMsgService.class);
        Bundle bundle = new Bundle();

        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return;
        }

        bundle.putString("USER_ID", App.getUser_2().getUsr_id());
        bundle.putString("USERPROFILEID", userprofileId);
        // A recall carries both the conversation's profile id under "USERPROFILEID" and the
        // message id under "APPMESSAGEID", the same profile key that PullHistoryMsgService uses.
        bundle.putString("APPMESSAGEID", chatMessageId);
        intent.putExtras(bundle);
        App.getInstance().StartIntentService(intent);
    }
}
