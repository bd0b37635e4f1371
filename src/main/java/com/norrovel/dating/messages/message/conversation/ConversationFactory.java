/*
 * Hands out conversation objects per user id from a static cache and keeps their profiles fresh
 * from the server. The getOPEUser overloads all lead to the four-argument version. That version
 * returns the cached conversation, or builds one from the locally stored user (or a bare user
 * carrying only the id), caches it, and then calls updateData. updateData starts an asynchronous
 * RestClient request when a refresh is forced or the profile is stale. It copies the response onto
 * the same MSUser the conversation holds, optionally saves it, and posts a RefreshUIEvent so views
 * can redraw. Public entry points lock on the class, but response callbacks run later, outside
 * that lock.
 */
package com.norrovel.dating.messages.message.conversation;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.message.UserInfoXMPPBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.event.RefreshUIEvent;
import com.norrovel.dating.messages.exception.OpenMultiConversationException;
import com.norrovel.dating.messages.message.operate.BaseOPEConversation;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMultiConversation;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ConversationFactory {
    private static final String TAG = "ConversationFactory";

    /**
     * Keyed by user id. Only OPEConversation instances are put here by this class, which the cast
     * in getOPEUser relies on.
     */
    private static HashMap<String, BaseOPEConversation> userHashMap = new HashMap<>();


    public synchronized static OPEConversation getOPEUser(String userId, boolean isUpdate,boolean isSave) {
        // Three-argument form: treats the conversation as a non-chat-room one, so isSave decides
        // whether refreshed data is stored.
        return getOPEUser(userId, isUpdate,false,isSave);
    }


    /**
     * 清除缓存的会话
     */
    public synchronized static void clearConversationFactory() {
        // Drops every cached conversation. The next getOPEUser for an id rebuilds it from the
        // database and refreshes it when stale.
        userHashMap.clear();
        userHashMap = new HashMap<String, BaseOPEConversation>();
    }


    public synchronized static OPEConversation getOPEUser(String userId, boolean isUpdate,boolean isChatRoom,boolean isSave) {
        OPEConversation opeUser = (OPEConversation) userHashMap.get(userId);

        if (opeUser == null) {
            DbDao dbDao = new DbDao();
            MSUser mmuser = dbDao.getCheckMUser(userId);
            // No local record: a bare user with only the id is used. Its empty username makes
            // updateData fetch the profile.
            if (mmuser == null) {
                mmuser = new MSUser();
                mmuser.setUserid(userId);
            }
            opeUser = new OPEConversation(mmuser);

            userHashMap.put(mmuser.getUserid(), opeUser);

        }
        // An empty user id is cached but never refreshed. For example, getOPEUser("") returns a
        // conversation with no server request.
        if (!TextUtils.isEmpty(opeUser.getUser().getUserid())) {
            updateData(opeUser.getUser(), isUpdate,isChatRoom,isSave);
        }
        return opeUser;
    }

    public synchronized static OPEConversation getOPEUser(String userId, boolean isSave) {
        // Defaults to no forced refresh and not a chat room.
        return getOPEUser(userId, false, isSave);
    }

    public synchronized static OPEConversation getOPEUser(String userId) {
        // Defaults to no forced refresh, not a chat room, and saving refreshed data.
        return getOPEUser(userId, false, false, true);
    }

    /**
     * Builds a new chat-room conversation named after the current user's chat room on each call,
     * without caching it. Returns null if the constructor throws OpenMultiConversationException.
     */
    public synchronized static OPEMultiConversation getOPEChatroom() {

        OPEMultiConversation opeMultiConversation = null;
        MSUser mmuser = new MSUser();
        mmuser.setUserid(App.getUser_2().getChatroom_name());
        mmuser.setRealusername(App.getUser_2().getChatroom_name());

        try {
            opeMultiConversation = new OPEMultiConversation(mmuser);
        } catch (OpenMultiConversationException e) {
            if (e.getMessage() != null) {
                Logger.t("ConversationFactory").e(e.getMessage());
            }
        }

        return opeMultiConversation;
    }

    private static void updateData(final MSUser finalMUser,
                                   boolean isUpdate,boolean isChatRoom,boolean isSave) {
        // && binds tighter than ||, so the test reads: forced, or (user present and (no username
        // or last update more than 1,800,000 ms = 30 minutes away)). Math.abs also treats a
        // last-update time far in the future as stale. A forced call needs a non-null user.
        if (isUpdate || finalMUser != null
                && (TextUtils.isEmpty(finalMUser.getUsername())
                || Math.abs(System.currentTimeMillis()
                - finalMUser.getLastUpdateTime()) > 30 * 60 * 1000)) {
            // Stamping before the request stops further calls within 30 minutes from refetching a
            // user that has a username, even while this request is in flight.
            finalMUser.setLastUpdateTime(System.currentTimeMillis());
            RestClient.getIMUserInfo(finalMUser.getUserid())
                    .enqueue(new CustomCallBack<UserInfoXMPPBean>() {
                        @Override
                        public void onSuccess(Call<UserInfoXMPPBean> call, UserInfoXMPPBean response) {
                            if (response != null) {
                                if (response.getPicture() != null) {

                                    finalMUser.setPhoto(response.getPicture().getPicture());
                                }
                                finalMUser.setUsername(response.getUsername());
                                finalMUser.setRealusername(response.getReal_username());
                                finalMUser.setGender(response.getGender());
                                finalMUser.setAge(response.getAge());

                                finalMUser.setHide_by_me(response.getHide_by_me());
                                finalMUser.setOpenProfile("1".equals(response.getIsOpenProfile()));
                                finalMUser.setBlock_by_me(response.getBlock_by_me());

                                // An isGuest of "0" gives 1. Any other value, including null,
                                // gives 0.
                                finalMUser.setIsGold("0".equals(response.getIsGuest()) ? 1 : 0);

                                finalMUser.setOnline(response.getOnline());
                                finalMUser.setHide_from_me(response.getHide_from_me());
                                finalMUser.setCountry(response.getCountry());
                                finalMUser.setCity(response.getCity());
                                finalMUser.setPictures(response.getPictures());
                                // Fills in the server value only while the local value is 0, so a
                                // nonzero local value is never overwritten here.
                                if (finalMUser.getMessaged_from_me() == 0) {
                                    finalMUser.setMessaged_from_me(response.getMessaged_from_me());
                                }
                                finalMUser.setIs_chatted(response.getIs_chatted());

                                finalMUser.setRelationship_status(response.getRelationship_status());
                                //照片总数量
                                if (response.getPictures() != null && response.getPictures().size() > 0) {
                                    finalMUser.setPhotocount(response.getPictures().size() + "");

                                    int photosumcount = response.getPictures().size() + response.getPrivate_pic_num();

                                    finalMUser.setPhotosumcount(photosumcount);

                                }

                                finalMUser.setCan_reply(response.getCan_reply());
                                finalMUser.setIsSharePrivatePhotos(response.getUser_can_access_my_private_ablum());
                                // Mutual like is 1 only when both directions are exactly 1.
                                if (response.getLike() == 1 && response.getLikeme() == 1) {
                                    finalMUser.setMutually_like(1);
                                } else {
                                    finalMUser.setMutually_like(0);
                                }
                                finalMUser.setMessaged_me(response.getMessaged_me());
                                finalMUser.setUser_winked_me(response.getUser_winked_me());
                                finalMUser.setLike_me(response.getLikeme());
                                finalMUser.setI_like(response.getLike());

                                finalMUser.setMy_faved(response.getIsFavorited());

                                if (response.getPrivate_pictures() != null && !response.getPrivate_pictures().isEmpty()) {
                                    finalMUser.setPrivatealbumUrl(response.getPrivate_pictures().get(0).getPicture());
                                }

                                // Success restarts the 30-minute freshness window.
                                finalMUser.setLastUpdateTime(System.currentTimeMillis());
                                // Chat rooms, or calls with isSave false, keep the refreshed data
                                // only in the cached in-memory user.
                                if (!isChatRoom && isSave) {
                                    DbDao dbDao = new DbDao();
                                    dbDao.saveOrUpdateMSUserProfileInfo(finalMUser);
                                }
                                // Clears any error code that an earlier onError stored on this
                                // user.
                                finalMUser.setUserstatus("");
                                RefreshUIEvent refreshUIEvent = new RefreshUIEvent(finalMUser.getUserid());
                                EventBus.getDefault().post(refreshUIEvent);

                            } else {
                                // An empty response still posts the refresh event, with no fields
                                // changed.
                                RefreshUIEvent refreshUIEvent = new RefreshUIEvent(finalMUser.getUserid());
                                EventBus.getDefault().post(refreshUIEvent);
                            }

                        }

                        @Override
                        public void onFailure(Call<UserInfoXMPPBean> call, Throwable t) {
                            // On failure, lastUpdateTime keeps the stamp set before the request,
                            // so no new fetch happens for 30 minutes unless forced or the username
                            // is empty.
                            RefreshUIEvent refreshUIEvent = new RefreshUIEvent(finalMUser.getUserid());
                            EventBus.getDefault().post(refreshUIEvent);
                        }

                        @Override
                        public void onError(BaseBean bean) {
                            if (bean != null) {
                                if (bean instanceof UserInfoXMPPBean) {
                                    UserInfoXMPPBean userInfoBean = (UserInfoXMPPBean) bean;
                                    finalMUser.setUsername(userInfoBean.getUsername());
                                }
                                // The server error code is kept as the user status, where success
                                // later clears it.
                                finalMUser.setUserstatus(bean.getErrcode());
                                // Error code "125" marks the user as already messaged by the
                                // current user.
                                if (!TextUtils.isEmpty(bean.getErrcode()) && "125".equals(bean.getErrcode())) {
                                    finalMUser.setMessaged_from_me(1);
                                }
                                if (!isChatRoom && isSave) {
                                    DbDao dbDao = new DbDao();
                                    dbDao.saveOrUpdateMSUserProfileInfo(finalMUser);
                                }
                            }
                            // Posted in every error case, including a null bean, so views are
                            // always told to redraw.
                            RefreshUIEvent refreshUIEvent = new RefreshUIEvent(finalMUser.getUserid());
                            EventBus.getDefault().post(refreshUIEvent);
                        }
                    });
        }
    }

}
