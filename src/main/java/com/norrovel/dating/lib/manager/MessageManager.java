/*
 * Declares, without implementing, the messaging operations the app calls: connecting by jid,
 * opening chats, sending text, wink, share and profile messages, approving private-album requests,
 * unread counts, block and match state, and a local user store with expired-match lookups keyed by
 * user id.
 */
package com.norrovel.dating.lib.manager;

import android.content.Context;

import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;

public interface MessageManager {
    void getUnreadMessage();

    //打开
    void openChat(final Context context, final String fromId, final String fromName);

    boolean isConnectedServer();

    void connectServer(String jid);

    void disconnectServer();

    void initDB();

    void sendWinkMessage(final String userId, final String msg, WinkBean winkBean);

    void sendShareMessage(UserProfileItemBean userProfileItemBean, String fromId);

    boolean setTextMessage(String toId, String msg);

    void sendMessage(UserProfileBean userProfileBean, UserProfileItemBean userProfileItemBean, String msg);

    /**
     * Three overloads take the target as an int, as a String, or as a message body with a request
     * id.
     */
    void approvePrivateAlbumRequest(int targetId);

    void approvePrivateAlbumRequest(String targetId);

    void approvePrivateAlbumRequest(String body, String requestId);

    boolean checkIMStatus(Context context);

    boolean ReMatchUser(String id);

    void UnMatchUser(String targetId);

    void clearCacheGroupChat();

    void deleteAllUser();

    //返回总未读数
    int getUnreadNumer();

    void updateBlockStatus(int targetId, int status);

    void updateUser(UserProfileItemBean userProfileItemBean);

    /**
     * 获取消息为空的过期的用户列表
     */
    String[] getExpiredMatchUserList();

    /**
     * 保存过期用户DB
     */
    boolean saveMatchUser(String usrId);

    /**
     * 获取过期用户DB
     */
    boolean getMatchUserExpired(String usrId);
}
