/*
 * Carries out every ConversationDao call as SQL on conversation_tab through the RoomDatabase
 * passed in. values() flattens a Conversation, with its reply, location, video and bolt parts,
 * into the 56 columns of COLUMNS in order, and read() builds one back from a cursor row. query and
 * first run SELECTs through read, while exec and insertRows run writes. The suspend writes go
 * through run onto Room's coroutine executor; the other methods block the calling thread, and the
 * list updates loop over the single-row ones.
 */
package com.ralrofen.message.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.ralrofen.common.data.entity.BoltInfoEntity;
import com.ralrofen.common.data.entity.VideoStatus;
import com.ralrofen.message.entity.ChatReactionInfoConverter;
import com.ralrofen.message.entity.ReactionInfo;
import com.ralrofen.message.entity.ReplyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * conversation_tab as MessageDatabase_Impl creates it. Writes run in a database transaction so
 * that Room's invalidation tracker refreshes the LiveData readers afterwards.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // This order ties together values(), the 56 placeholders in insertRows and the SET clause built
  // in update, so adding, removing or moving a column means changing all three. The primary key is
  // left out and bound separately.
  private static final String COLUMNS = "`userId`,`username`,`member`,`gender`,`avatarUrl`,`thumbUrl`,`online`,`created`,`duration`,"
      + "`historyId`,`message_id`,`message`,`content`,`type`,`type_id`,`messageType`,`roomId`,`url`,`enableAccessRequest`,`localPhotoPath`,"
      + "`private_photo_count`,`can_access_my_Private`,`private_album_status`,`real_chat`,`local_id`,`fromUid`,`from_name`,`to_uid`,`time`,"
      + "`show_recall`,`imClientId`,`messageStatus`,`progress`,`width`,`height`,`photo_type`,`showTime`,`reaction_type`,`reaction_status`,"
      + "`attachId`,`detectedStatus`,`reactionInfo`,`replyContent`,`history_id`,`to_username`,`replyTypeId`,`city`,`cityId`,`country`,"
      + "`countryId`,`state`,`stateId`,`status`,`cover`,`blot_self_read_time`,`blot_opposite_read_time`";

  // Both placeholders take the same id, so a row matches by its message id or by its history id.
  private static final String BY_ID = " WHERE message_id = ? OR historyId = ?";

  private final RoomDatabase __db;

  // Turns the reaction list to and from the text in the reactionInfo column, for writes and for
  // read().
  private final ChatReactionInfoConverter __chatReactionInfoConverter = new ChatReactionInfoConverter();

  public ConversationDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
  }

  // reply info, location, video status and bolt info are dereferenced directly, so none of them
  // may be null; enableAccessRequest becomes 1 or 0, which read() turns back with != 0.
  private Object[] values(Conversation c) {
    ReplyInfo r = c.getReplyInfo();
    Location l = c.getLocation();
    VideoStatus v = c.getVideoStatus();
    BoltInfoEntity b = c.getBoltInfo();
    return new Object[] {c.getSenderUserId(), c.getSenderUsername(), c.getMember(), c.getGender(), c.getAvatarUrl(), c.getThumbUrl(),
        c.getOnline(), c.getCreated(), c.getDuration(), c.getHistoryId(), c.getMessageId(), c.getMessage(), c.getContent(), c.getType(),
        c.getTypeId(), c.getMessageType(), c.getRoomId(), c.getUrl(), c.getEnableAccessRequest() ? 1 : 0, c.getLocalPhotoPath(),
        c.getPrivatePhotoCount(), c.getCanAccessMyPrivate(), c.getPrivateAlbumStatus(), c.getRealChat(), c.getLocalId(), c.getFromUid(),
        c.getFromName(), c.getToUid(), c.getTime(), c.getShowRecall(), c.getImClientId(), c.getMessageStatus(), c.getProgress(),
        c.getWidth(), c.getHeight(), c.getPhotoType(), c.getShowTime(), c.getReactionType(), c.getStatus(), c.getAttachId(),
        c.getDetectedStatus(), __chatReactionInfoConverter.objectToString(c.getReactionInfo()), r.getReplyContent(), r.getHistory_id(),
        r.getTo_username(), r.getReplyTypeId(), l.getCity(), l.getCityId(), l.getCountry(), l.getCountryId(), l.getState(),
        l.getStateId(), v.getStatus(), v.getCover(), b.getIReadTime(), b.getOppositeReadTime()};
  }

  // A missing column throws IllegalArgumentException from getColumnIndexOrThrow, and SQL NULL
  // comes back as Java null; num() and time() look columns up the same way.
  private static String str(Cursor c, String column) {
    int i = c.getColumnIndexOrThrow(column);
    return c.isNull(i) ? null : c.getString(i);
  }

  private static int num(Cursor c, String column) {
    return c.getInt(c.getColumnIndexOrThrow(column));
  }

  private static long time(Cursor c, String column) {
    return c.getLong(c.getColumnIndexOrThrow(column));
  }

  // Reads by column name, so SELECT * works whatever the column order, but every named column must
  // exist, conversation_primary_key included. The two bolt read times go into a BoltInfoEntity
  // built first, and the reaction list is copied into a new ArrayList.
  private Conversation read(Cursor c) {
    BoltInfoEntity bolt = new BoltInfoEntity();
    bolt.setIReadTime(time(c, "blot_self_read_time"));
    bolt.setOppositeReadTime(time(c, "blot_opposite_read_time"));
    return new Conversation(num(c, "conversation_primary_key"), str(c, "userId"), str(c, "username"), num(c, "member"),
        num(c, "gender"), str(c, "avatarUrl"), str(c, "thumbUrl"), num(c, "online"), time(c, "created"), str(c, "duration"),
        str(c, "historyId"), str(c, "message_id"), str(c, "message"), str(c, "content"), str(c, "type"), num(c, "type_id"),
        num(c, "messageType"), str(c, "roomId"), str(c, "url"), num(c, "enableAccessRequest") != 0, str(c, "localPhotoPath"),
        num(c, "private_photo_count"), num(c, "can_access_my_Private"), num(c, "private_album_status"), num(c, "real_chat"),
        str(c, "local_id"), str(c, "fromUid"), str(c, "from_name"), str(c, "to_uid"), time(c, "time"), num(c, "show_recall"),
        str(c, "imClientId"), num(c, "messageStatus"), num(c, "progress"), num(c, "width"), num(c, "height"), num(c, "photo_type"),
        num(c, "showTime"), num(c, "reaction_type"), num(c, "reaction_status"), str(c, "attachId"), num(c, "detectedStatus"),
        new ArrayList<>(__chatReactionInfoConverter.stringToObject(str(c, "reactionInfo"))),
        new ReplyInfo(str(c, "replyContent"), str(c, "history_id"), str(c, "to_username"), str(c, "replyTypeId")),
        new Location(str(c, "city"), str(c, "cityId"), str(c, "country"), str(c, "countryId"), str(c, "state"), str(c, "stateId")),
        new VideoStatus(num(c, "status"), str(c, "cover")), bolt);
  }

  // where is appended straight after the table name, so it must start with a space, and args bind
  // to its placeholders in order. The cursor closes even on an exception, and no match gives an
  // empty list.
  private List<Conversation> query(String where, Object... args) {
    try (Cursor c = __db.query(new SimpleSQLiteQuery("SELECT * FROM conversation_tab" + where, args))) {
      List<Conversation> result = new ArrayList<>();
      while (c.moveToNext()) {
        result.add(read(c));
      }
      return result;
    }
  }

  // LIMIT 1 follows where, and no row gives null.
  private Conversation first(String where, Object... args) {
    List<Conversation> list = query(where + " LIMIT 1", args);
    return list.isEmpty() ? null : list.get(0);
  }

  // Every single-statement write passes through here, so each runs in its own transaction on the
  // writable database, and an exception ends it without committing.
  private void exec(String sql, Object... args) {
    __db.runInTransaction(() -> __db.getOpenHelper().getWritableDatabase().execSQL(sql, args));
  }

  private void insertRows(List<? extends Conversation> rows) {
    // All rows share one transaction, so a failure on any row leaves none of the list written.
    __db.runInTransaction(() -> {
      // Each row binds 57 arguments, the key for nullif and then the 56 values in COLUMNS order;
      // INSERT OR REPLACE deletes any row that clashes on a key before inserting.
      for (Conversation c : rows) {
        // A key of 0 lets SQLite pick the next one.
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO `conversation_tab` (`conversation_primary_key`,"
            + COLUMNS + ") VALUES (nullif(?, 0)" + ",?".repeat(56) + ")", concat(c.getConversation_primary_key(), values(c)));
      }
    });
  }

  // Puts the key ahead of the column values, so the 56 values of a row become 57 arguments.
  private static Object[] concat(Object first, Object[] rest) {
    Object[] all = new Object[rest.length + 1];
    all[0] = first;
    System.arraycopy(rest, 0, all, 1, rest.length);
    return all;
  }

  // CoroutinesRoom.execute with inTransaction true suspends the caller and runs the write in a
  // transaction on Room's executor, and the runInTransaction calls inside nest within it. Unit is
  // the result the suspend signatures expect.
  private Object run(Continuation<? super Unit> continuation, Runnable write) {
    return CoroutinesRoom.execute(__db, true, () -> {
      write.run();
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object insert(final Conversation obj, final Continuation<? super Unit> continuation) {
    // Wraps the row in a one-element list so that single and batch inserts share insertRows.
    return run(continuation, () -> insertRows(Collections.singletonList(obj)));
  }

  @Override
  public Object insertList(final List<? extends Conversation> obj, final Continuation<? super Unit> continuation) {
    return run(continuation, () -> insertRows(obj));
  }

  @Override
  public Object delete(final Conversation obj, final Continuation<? super Unit> continuation) {
    // Matches by primary key alone; the other fields of obj play no part.
    return run(continuation, () -> exec("DELETE FROM conversation_tab WHERE conversation_primary_key = ?", obj.getConversation_primary_key()));
  }

  @Override
  public Object update(final Conversation obj, final Continuation<? super Unit> continuation) {
    // The 56 values come first and the primary key last, for the WHERE placeholder.
    Object[] values = values(obj);
    Object[] args = java.util.Arrays.copyOf(values, values.length + 1);
    args[values.length] = obj.getConversation_primary_key();
    // replace turns the list into assignments: `a`,`b` becomes `a` = ?,`b`, and the appended " =
    // ?" closes the last one, giving `a` = ?,`b` = ?. Every column is rewritten, so each stored
    // field takes obj's value.
    return run(continuation, () -> exec("UPDATE conversation_tab SET " + COLUMNS.replace("`,", "` = ?,") + " = ?"
        + " WHERE conversation_primary_key = ?", args));
  }

  @Override
  public LiveData<List<Conversation>> getConversationByRoomId(final String roomId) {
    // The LiveData watches conversation_tab and runs the query again off the main thread after
    // each write to it; false means the query is not wrapped in a transaction. Rows come in
    // ascending created order.
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_tab"}, false,
        () -> query(" WHERE roomId = ? ORDER BY created", roomId));
  }

  @Override
  public List<Conversation> getConversationListByRoomId(final String roomId) {
    // The same query, run once on the calling thread; Room refuses it on the main thread unless
    // main-thread queries are allowed.
    return query(" WHERE roomId = ? ORDER BY created", roomId);
  }

  @Override
  public Conversation getConversationByMessageId(final String messageId) {
    return first(BY_ID, messageId, messageId);
  }

  @Override
  public Conversation getConversationByLocalId(final String localId) {
    return first(" WHERE local_id = ?", localId);
  }

  @Override
  public void updateMessageReadStatus(final int messageStatus, final String messageId) {
    // Every row that matches by message id or history id gets the status.
    exec("UPDATE conversation_tab SET messageStatus = ?" + BY_ID, messageStatus, messageId, messageId);
  }

  private static String id(Conversation c) {
    // Prefers the history id and falls back to the message id when that is null or empty, e.g.
    // historyId null and messageId m1 gives m1.
    return c.getHistoryId() == null || c.getHistoryId().isEmpty() ? c.getMessageId() : c.getHistoryId();
  }

  @Override
  public void updateConversationReadStatus(final List<Conversation> conversationItem) {
    // One exec, and so one transaction, per item; an exception stops the loop and leaves earlier
    // items written.
    for (Conversation c : conversationItem) {
      updateMessageReadStatus(c.getMessageStatus(), id(c));
    }
  }

  @Override
  public void updateMessageAccessPrivatePhotoStatus(final int messageStatus, final String messageId, final String url,
      final int privatePhotoCount, final int privateAlbumStatus) {
    exec("UPDATE conversation_tab SET messageStatus = ?, url = ?, private_photo_count = ?, private_album_status = ?" + BY_ID,
        messageStatus, url, privatePhotoCount, privateAlbumStatus, messageId, messageId);
  }

  @Override
  public void updateMessageAccessPrivatePhotoStatus(final List<Conversation> conversationItem) {
    for (Conversation c : conversationItem) {
      // String.valueOf turns a null url into the text null before it is stored.
      updateMessageAccessPrivatePhotoStatus(c.getMessageStatus(), id(c), String.valueOf(c.getUrl()), c.getPrivatePhotoCount(),
          c.getPrivateAlbumStatus());
    }
  }

  @Override
  public void updateInviteUploadPhotoPhoto(final String messageId, final String url, final int photoType, final int width,
      final int height, final int privateAlbumStatus) {
    exec("UPDATE conversation_tab SET url = ?, photo_type = ?, width = ?, height = ?, private_album_status = ?" + BY_ID,
        url, photoType, width, height, privateAlbumStatus, messageId, messageId);
  }

  @Override
  public void updateInviteUploadPhotoPhoto(final List<Conversation> conversationItem) {
    for (Conversation c : conversationItem) {
      // Same id choice and url conversion as the private photo list update.
      updateInviteUploadPhotoPhoto(id(c), String.valueOf(c.getUrl()), c.getPhotoType(), c.getWidth(), c.getHeight(),
          c.getPrivateAlbumStatus());
    }
  }

  @Override
  public void updateRequestAccessPrivatePhotoStatus(final String roomId, final int canAccessMyPrivate) {
    // Matches by room alone, so every message in the room gets the value.
    exec("UPDATE conversation_tab SET can_access_my_Private = ? WHERE roomId = ?", canAccessMyPrivate, roomId);
  }

  @Override
  public void updateMatchStatus(final String messageId, final int realChat) {
    exec("UPDATE conversation_tab SET real_chat = ?" + BY_ID, realChat, messageId, messageId);
  }

  @Override
  public void updateConversationAudioUrl(final String url, final String localPhotoPath, final String localId, final int duration,
      final long createTime, final String attachId) {
    // duration is stored as text because read() takes that column as a string; created becomes
    // createTime, which moves the row in the created-ordered room reads.
    exec("UPDATE conversation_tab SET url = ?, localPhotoPath = ?, duration = ?, created = ?, attachId = ? WHERE local_id = ?",
        url, localPhotoPath, String.valueOf(duration), createTime, attachId, localId);
  }

  @Override
  public void updateConversationImageUrl(final String url, final String localPhotoPath, final String localId, final int width,
      final int height, final long createTime, final int progress, final String attachId) {
    // Found by local_id alone, in whatever room; the new created value also moves the row in the
    // room reads.
    exec("UPDATE conversation_tab SET url = ?, localPhotoPath = ?, width = ?, height = ?, created = ?, progress = ?, attachId = ?"
        + " WHERE local_id = ?", url, localPhotoPath, width, height, createTime, progress, attachId, localId);
  }

  @Override
  public void updateConversationMessageStatus(final String messageId, final String localId, final int messageStatus,
      final String roomId, final int width, final int height) {
    // Both sizes must be non-zero for the image writes; e.g. width 300 and height 0 goes to the
    // write without sizes, which leaves the stored sizes as they are.
    if (width != 0 && height != 0) {
      // An empty roomId matches by local id alone; otherwise the room must match too. roomId must
      // not be null, since isEmpty is called on it.
      if (roomId.isEmpty()) {
        updateConversationImageByLocalId(messageId, localId, messageStatus, width, height);
      } else {
        updateConversationImageByRoomId(messageId, localId, messageStatus, roomId, width, height);
      }
    } else if (roomId.isEmpty()) {
      updateConversationByLocalId(messageId, localId, messageStatus);
    } else {
      updateConversationByRoomId(messageId, localId, messageStatus, roomId);
    }
  }

  @Override
  public void updateConversationImageByLocalId(final String messageId, final String localId, final int messageStatus,
      final int width, final int height) {
    // Writes the given message id onto the row known by local_id, together with the status and
    // sizes.
    exec("UPDATE conversation_tab SET message_id = ?, messageStatus = ?, width = ?, height = ? WHERE local_id = ?",
        messageId, messageStatus, width, height, localId);
  }

  @Override
  public void updateConversationImageByRoomId(final String messageId, final String localId, final int messageStatus,
      final String roomId, final int width, final int height) {
    exec("UPDATE conversation_tab SET message_id = ?, messageStatus = ?, width = ?, height = ? WHERE local_id = ? AND roomId = ?",
        messageId, messageStatus, width, height, localId, roomId);
  }

  @Override
  public void updateConversationByLocalId(final String messageId, final String localId, final int messageStatus) {
    exec("UPDATE conversation_tab SET message_id = ?, messageStatus = ? WHERE local_id = ?", messageId, messageStatus, localId);
  }

  @Override
  public void updateConversationByRoomId(final String messageId, final String localId, final int messageStatus,
      final String roomId) {
    exec("UPDATE conversation_tab SET message_id = ?, messageStatus = ? WHERE local_id = ? AND roomId = ?",
        messageId, messageStatus, localId, roomId);
  }

  @Override
  public void updateMessageContent(final String messageId, final String content, final String roomId, final String type,
      final int typeId) {
    // content goes to both content and message, and typeId to both type_id and messageType. roomId
    // is bound twice: when it is empty the first test is true and any room matches.
    exec("UPDATE conversation_tab SET content = ?, message = ?, type = ?, type_id = ?, messageType = ?"
        + " WHERE (message_id = ? OR historyId = ?) AND (? = '' OR roomId = ?)", content, content, type, typeId, typeId,
        messageId, messageId, roomId, roomId);
  }

  @Override
  public void updateReactionStatusMessage(final String messageId, final String roomId, final List<ReactionInfo> reactionInfo) {
    // Unlike the other id-based writes, the room must match too; the list is serialised by the
    // converter that read() uses.
    exec("UPDATE conversation_tab SET reactionInfo = ? WHERE (message_id = ? OR historyId = ?) AND roomId = ?",
        __chatReactionInfoConverter.objectToString(reactionInfo), messageId, messageId, roomId);
  }

  @Override
  public void updateVideoChatMessageContent(final String messageId, final String content, final int videoStatus,
      final String duration) {
    // Both text columns get the content; status is the column that read() puts into VideoStatus.
    exec("UPDATE conversation_tab SET content = ?, message = ?, status = ?, duration = ?" + BY_ID,
        content, content, videoStatus, duration, messageId, messageId);
  }

  @Override
  public void updateVideoChatMessageContentByLocalId(final String messageId, final String content, final String localId) {
    exec("UPDATE conversation_tab SET message_id = ?, content = ?, message = ? WHERE local_id = ?", messageId, content, content,
        localId);
  }

  @Override
  public void updateBoltMessageOp(final String messageId, final long oppositeReadTime) {
    // The column names spell blot; read() puts this value into the bolt info's opposite read time.
    exec("UPDATE conversation_tab SET blot_opposite_read_time = ?" + BY_ID, oppositeReadTime, messageId, messageId);
  }

  @Override
  public void updateBoltMessageSelf(final String messageId, final long selfReadTime) {
    // Lands in blot_self_read_time, which read() places in BoltInfoEntity's IReadTime.
    exec("UPDATE conversation_tab SET blot_self_read_time = ?" + BY_ID, selfReadTime, messageId, messageId);
  }

  @Override
  public void deleteTipsMessage(final String roomId, final int typeId) {
    // Deletes every row of that type in the room, not only one.
    exec("DELETE FROM conversation_tab WHERE roomId = ? AND type_id = ?", roomId, typeId);
  }

  @Override
  public void updateReportedImage(final String messageId) {
    exec("UPDATE conversation_tab SET detectedStatus = 1" + BY_ID, messageId, messageId);
  }

  @Override
  public void updateReportedImage(final String messageId, final String url) {
    // Changes only url; detectedStatus stays as it was.
    exec("UPDATE conversation_tab SET url = ?" + BY_ID, url, messageId, messageId);
  }

  @Override
  public void updateReplyTypeId(final String messageId, final int replyTypeId) {
    // Stored as text because read() takes replyTypeId as a string and the reply providers compare
    // it with the recall id in string form.
    exec("UPDATE conversation_tab SET replyTypeId = ?" + BY_ID, String.valueOf(replyTypeId), messageId, messageId);
  }

  @Override
  public void updateEnableAccessRequest(final String messageId, final boolean enableAccessRequest) {
    // Stored as 1 or 0, matching values() and read().
    exec("UPDATE conversation_tab SET enableAccessRequest = ?" + BY_ID, enableAccessRequest ? 1 : 0, messageId, messageId);
  }

  @Override
  public void updateDetectedStatus(final String messageId, final int status) {
    // Sets any status, while the one-argument updateReportedImage always writes 1.
    exec("UPDATE conversation_tab SET detectedStatus = ?" + BY_ID, status, messageId, messageId);
  }

  @Override
  public void deleteMessageByLocalId(final String localId, final String roomId) {
    // Both must match; unlike updateMessageContent, an empty roomId is no wildcard here.
    exec("DELETE FROM conversation_tab WHERE local_id = ? AND roomId = ?", localId, roomId);
  }

  // The reaction list converter is created here, not provided by the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
