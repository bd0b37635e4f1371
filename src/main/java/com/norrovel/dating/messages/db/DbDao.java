package com.norrovel.dating.messages.db;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.messages.bean.db.ImageMessageBean;
import com.norrovel.dating.messages.bean.db.MSMatch;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.message.type.MSMessageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * The signed-in user's chat database (DBHelper): chat partners, messages filed under the partner
 * (contactId), unread flags and matches. With no database (no user) reads give nothing and writes
 * do nothing. The app reads and writes from several threads (the chat connection's and the main
 * one), so one at a time.
 */
public class DbDao {
    /** A match not followed by a chat expires after 72 hours. */
    private static final long MATCH_LIFETIME = 72L * 60 * 60 * 1000;

    private static String myId() {
        return App.getUser_2() == null ? "" : App.getUser_2().getUsr_id();
    }

    /** (A table is made on its first save: until then queries give null.) */
    private static int size(List<MSMsg> msgs) {
        return msgs == null ? 0 : msgs.size();
    }

    /** Messages whose app message id or server message id is id. */
    private static WhereBuilder byMsgId(String id) {
        return WhereBuilder.b("appmessageId", "=", id).or("messageId", "=", id);
    }

    /**
     * Stores a message under its partner (adding the partner when new), or updates the stored copy
     * (same app message id, else same server id): isUpdate marks an acknowledgement of a message
     * that may be stored already, handled alike. isRead stores a new received message as read.
     *
     * @return true when a new unread received message was stored
     */
    public static synchronized boolean saveOrUpdateUserAndMsg(MSMsg msg, boolean isUpdate, boolean isRead) {
        DbManager db = DBHelper.getInstance();
        if (msg == null || db == null) {
            return false;
        }
        boolean mine = myId().equals(msg.getSenderId());
        msg.setContactId(mine ? msg.getReceiverId() : msg.getSenderId());
        try {
            MSMsg old = getIMMsgById(TextUtils.isEmpty(msg.getAppmessageId()) ? msg.getMessageId() : msg.getAppmessageId());
            if (old != null) {
                msg.setId(old.getId());
                msg.setRead(old.isRead());
                db.update(msg);
                return false;
            }
            if (TextUtils.isEmpty(msg.getContactId())) {
                return false;
            }
            if (db.selector(MSUser.class).where("userid", "=", msg.getContactId()).findFirst() == null) {
                MSUser user = new MSUser();
                user.setUserid(msg.getContactId());
                db.save(user);
            }
            msg.setRead(mine || isRead);
            db.saveBindingId(msg);
            return !msg.isRead();
        } catch (DbException e) {
            return false;
        }
    }

    /** Keeps a message's new state (status, or the uploaded picture of an image message). */
    public static synchronized void saveOrUpdateSendMsg(MSMsg msg) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.saveOrUpdate(msg);
            }
        } catch (DbException ignored) {
        }
    }

    public static synchronized void updateSendMsgImage(MSMsg msg) {
        saveOrUpdateSendMsg(msg);
    }

    public static synchronized MSMsg getIMMsgById(String id) {
        DbManager db = DBHelper.getInstance();
        try {
            return db == null || TextUtils.isEmpty(id) ? null : db.selector(MSMsg.class).where(byMsgId(id)).findFirst();
        } catch (DbException e) {
            return null;
        }
    }

    public static synchronized void deleteMsg(String id) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.delete(MSMsg.class, byMsgId(id));
            }
        } catch (DbException ignored) {
        }
    }

    /** The conversation with a member, oldest first. */
    public static synchronized List<MSMsg> getIMMsgByUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            return db == null ? null : db.selector(MSMsg.class).where("contactId", "=", userId).orderBy("time").orderBy("id").findAll();
        } catch (DbException e) {
            return null;
        }
    }

    /** The latest message with a member, or null. */
    public static synchronized MSMsg getLastMsg(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            return db == null ? null : db.selector(MSMsg.class).where("contactId", "=", userId).orderBy("time", true).orderBy("id", true).findFirst();
        } catch (DbException e) {
            return null;
        }
    }

    /** The pictures of a conversation's image messages, and where the message msgId is among them. */
    public static synchronized ImageMessageBean getImageByUser(String userId, String msgId) {
        ImageMessageBean bean = new ImageMessageBean();
        List<PictureBean> pictures = new ArrayList<>();
        List<MSMsg> msgs = getIMMsgByUser(userId);
        if (msgs != null) {
            for (MSMsg msg : msgs) {
                if (MSMessageType.IMAGE.value().equalsIgnoreCase(msg.getType())) {
                    if (msgId != null && (msgId.equals(msg.getMessageId()) || msgId.equals(msg.getAppmessageId()))) {
                        bean.setPosition(pictures.size());
                    }
                    PictureBean picture = new PictureBean();
                    picture.setPicture(msg.getUrl());
                    pictures.add(picture);
                }
            }
        }
        bean.setPictureBeans(pictures);
        return bean;
    }

    /** The stored member, with the number of their messages I have not read; null when unknown. */
    public static synchronized MSUser getCheckMUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            MSUser user = db == null ? null : db.selector(MSUser.class).where("userid", "=", userId).findFirst();
            if (user != null) {
                user.setNewMsgCount(size(db.selector(MSMsg.class).where("contactId", "=", userId).and("read", "=", false).findAll()));
            }
            return user;
        } catch (DbException e) {
            return null;
        }
    }

    public static synchronized void saveOrUpdateMSUserProfileInfo(MSUser user) {
        saveOrUpdateMSUserProfileInfo(user, true);
    }

    /** Keeps the member's profile (isMoreInfo: the caller changed more than the block or share flags; all is kept either way). */
    public static synchronized void saveOrUpdateMSUserProfileInfo(MSUser user, boolean isMoreInfo) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db == null) {
                return;
            }
            MSUser old = db.selector(MSUser.class).where("userid", "=", user.getUserid()).findFirst();
            if (old != null) {
                user.setId(old.getId());
            }
            db.saveOrUpdate(user);
        } catch (DbException ignored) {
        }
    }

    /** How many received messages are unread, over all conversations. */
    public static synchronized int getReadNum() {
        DbManager db = DBHelper.getInstance();
        try {
            return db == null ? 0 : size(db.selector(MSMsg.class).where("read", "=", false).findAll());
        } catch (DbException e) {
            return 0;
        }
    }

    /** Marks every message from a member read. */
    public static synchronized void AllReadIMUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.update(MSMsg.class, WhereBuilder.b("contactId", "=", userId), new KeyValue("read", true));
            }
        } catch (DbException ignored) {
        }
    }

    /** Forgets a member and the conversation with them. */
    public static synchronized void removeUserAndMsg(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.delete(MSMsg.class, WhereBuilder.b("contactId", "=", userId));
                db.delete(MSUser.class, WhereBuilder.b("userid", "=", userId));
            }
        } catch (DbException ignored) {
        }
    }

    public static synchronized void deleteAll() {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.delete(MSMsg.class);
                db.delete(MSUser.class);
                db.delete(MSMatch.class);
            }
        } catch (DbException ignored) {
        }
    }

    public static synchronized MSMatch getMatchUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            return db == null ? null : db.selector(MSMatch.class).where("userId", "=", userId).findFirst();
        } catch (DbException e) {
            return null;
        }
    }

    /** Starts the 72 hours of a new match (an existing one keeps its time). */
    public static synchronized void saveMatchUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null && getMatchUser(userId) == null) {
                MSMatch match = new MSMatch();
                match.setUserId(userId);
                match.setMatchTime(new Date());
                db.save(match);
            }
        } catch (DbException ignored) {
        }
    }

    public static synchronized void deleteMatchUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            if (db != null) {
                db.delete(MSMatch.class, WhereBuilder.b("userId", "=", userId));
            }
        } catch (DbException ignored) {
        }
    }

    public static synchronized boolean getMatchUserExpired(String userId) {
        MSMatch match = getMatchUser(userId);
        return match != null && System.currentTimeMillis() - match.getMatchTime().getTime() > MATCH_LIFETIME;
    }

    /** The members whose match expired. */
    public static synchronized String[] getExpiredMatchUser() {
        DbManager db = DBHelper.getInstance();
        List<String> ids = new ArrayList<>();
        try {
            List<MSMatch> matches = db == null ? null : db.selector(MSMatch.class)
                    .where("matchTime", "<", new Date(System.currentTimeMillis() - MATCH_LIFETIME)).findAll();
            if (matches != null) {
                for (MSMatch match : matches) {
                    ids.add(match.getUserId());
                }
            }
        } catch (DbException ignored) {
        }
        return ids.toArray(new String[0]);
    }

    /** Restarts a stored match's 72 hours; false when there is none. */
    public static synchronized boolean ReMatchUser(String userId) {
        DbManager db = DBHelper.getInstance();
        try {
            return db != null && db.update(MSMatch.class, WhereBuilder.b("userId", "=", userId), new KeyValue("matchTime", new Date())) > 0;
        } catch (DbException e) {
            return false;
        }
    }
}
