/*
 * Reads the rows of a Room query into MessageUsers objects, either as a whole list or as one
 * nullable value. Each callable holds a bound RoomSQLiteQuery and the DAO whose __db it runs on.
 * When called, it opens a cursor, looks up every column index by name once, then copies a row
 * field by field, grouping three sets of columns into nested Location, ReplyInfo and
 * CropInfoEntity objects. The cursor is closed and the statement released in a finally block, so
 * each instance serves one call. Both mappings read the same columns and pass them to the same
 * constructor in the same order, so a schema change must be made in both.
 */
package com.ralrofen.message.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralrofen.common.data.entity.CropInfoEntity;
import com.ralrofen.message.entity.ReplyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable for a query that may return any number of rows. call() builds one MessageUsers per
 * cursor row, in the order the cursor yields them.
 */
class MessageUsersQuery implements Callable<List<MessageUsers>> {
    /**
     * Bound query to run. call() releases it in its finally block, so this instance can run the
     * query only once.
     */
    private final RoomSQLiteQuery statement;

    /**
     * Supplies the database (__db) the statement runs against. Only call() reads it.
     */
    final MessageUsersDao_Impl dao;

    /**
     * Keeps the statement reference as given without copying it, and call() later releases it, so
     * the caller should not release or reuse the same statement itself.
     */
    MessageUsersQuery(final MessageUsersDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the statement and maps every row. An empty result gives an empty list, never null. Any
     * exception from the query or from mapping is thrown to the caller, after the finally block
     * has closed the cursor and released the statement.
     */
    @Override
    public List<MessageUsers> call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, and the null argument
        // means no cancellation signal, so this read cannot be cancelled through this call.
        Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            // Indices are resolved by name once, before the loop, and reused for every row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
            // result set, so a query that leaves out any of these columns fails here, before any
            // row is read.
            int cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(query, "userId");
            int cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(query, "age");
            int cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(query, "body");
            int cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(query, "disability");
            int cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(query, "avatar");
            int cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(query, "blockedMe");
            int cursorIndexOfLastMessageCreated = CursorUtil.getColumnIndexOrThrow(query, "lastMessageCreated");
            int cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(query, "created");
            int cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(query, "topTime");
            int cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(query, "distance");
            int cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(query, "ethnicity");
            int cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(query, "gender");
            int cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(query, "haveKids");
            int cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(query, "headline");
            int cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(query, "height");
            int cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(query, "intervalTime");
            int cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(query, "lastActiveTime");
            int cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(query, "lastMessage");
            int cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(query, "lastMessageSenderId");
            int cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(query, "lastHistoryId");
            int cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(query, "liked");
            int cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(query, "likedMe");
            int cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(query, "hidden");
            int cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(query, "hiddenGender");
            int cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(query, "marital");
            int cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(query, "member");
            int cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(query, "messageType");
            int cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(query, "status");
            int cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(query, "newMessageCnt");
            int cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(query, "online");
            int cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(query, "hiddenOnline");
            int cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(query, "photoCnt");
            int cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(query, "roomId");
            int cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(query, "username");
            int cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(query, "verified");
            int cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(query, "verifiedIncome");
            int cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(query, "visitedMeCnt");
            int cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(query, "canAccessMyPrivate");
            // Several names from here on are snake_case. Each string must match the result column
            // name exactly, not the Java variable that receives it.
            int cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(query, "real_chat");
            int cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(query, "reaction_type");
            int cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(query, "matched_expired");
            int cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(query, "matched_expired_time");
            int cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(query, "sent_message_status");
            int cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(query, "sent_message_to_user_status");
            int cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(query, "isStaff");
            int cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(query, "draft");
            int cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(query, "backgroundUrl");
            int cursorIndexOfBackgroundAttachId = CursorUtil.getColumnIndexOrThrow(query, "backgroundAttachId");
            // The next six names feed the nested Location, the four after them feed ReplyInfo, and
            // the last four feed CropInfoEntity. These are read after the flat fields.
            int cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(query, "city");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(query, "country");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(query, "state");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(query, "replyContent");
            // history_id is a separate column from lastHistoryId above. It belongs only to the
            // reply group.
            int cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(query, "history_id");
            int cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(query, "to_username");
            int cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(query, "replyTypeId");
            int cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(query, "imageHeight");
            int cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(query, "imageWidth");
            int cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(query, "left");
            int cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(query, "top");
            // getCount sets the initial capacity to the number of rows, so the list never has to
            // grow while it is filled.
            List<MessageUsers> arrayList = new ArrayList<>(query.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits each row once and
            // returns false after the last one. With no rows, the body never runs.
            while (query.moveToNext()) {
                // Text columns test isNull first, so an SQL NULL reliably becomes a Java null in
                // the built object.
                String userId = query.isNull(cursorIndexOfUserId) ? null : query.getString(cursorIndexOfUserId);
                // Primitive columns are read with no null check, because an int cannot hold null.
                // A NULL in such a column arrives as whatever getInt returns for NULL on this
                // cursor, not as a missing value.
                int age = query.getInt(cursorIndexOfAge);
                int body = query.getInt(cursorIndexOfBody);
                int disability = query.getInt(cursorIndexOfDisability);
                String avatar = query.isNull(cursorIndexOfAvatar) ? null : query.getString(cursorIndexOfAvatar);
                int blockedMe = query.getInt(cursorIndexOfBlockedMe);
                // These columns are read as long, not int, so values outside the int range keep
                // all their bits.
                long lastMessageCreated = query.getLong(cursorIndexOfLastMessageCreated);
                long created = query.getLong(cursorIndexOfCreated);
                long topTime = query.getLong(cursorIndexOfTopTime);
                // The value is read at float precision, so a stored REAL with more precision than
                // a float is narrowed.
                float distance = query.getFloat(cursorIndexOfDistance);
                int ethnicity = query.getInt(cursorIndexOfEthnicity);
                int gender = query.getInt(cursorIndexOfGender);
                String haveKids = query.isNull(cursorIndexOfHaveKids) ? null : query.getString(cursorIndexOfHaveKids);
                String headline = query.isNull(cursorIndexOfHeadline) ? null : query.getString(cursorIndexOfHeadline);
                int height = query.getInt(cursorIndexOfHeight);
                String intervalTime = query.isNull(cursorIndexOfIntervalTime) ? null : query.getString(cursorIndexOfIntervalTime);
                String lastActiveTime = query.isNull(cursorIndexOfLastActiveTime) ? null : query.getString(cursorIndexOfLastActiveTime);
                String lastMessage = query.isNull(cursorIndexOfLastMessage) ? null : query.getString(cursorIndexOfLastMessage);
                String lastMessageSenderId = query.isNull(cursorIndexOfLastMessageSenderId) ? null : query.getString(cursorIndexOfLastMessageSenderId);
                String lastHistoryId = query.isNull(cursorIndexOfLastHistoryId) ? null : query.getString(cursorIndexOfLastHistoryId);
                int liked = query.getInt(cursorIndexOfLiked);
                int likedMe = query.getInt(cursorIndexOfLikedMe);
                int hidden = query.getInt(cursorIndexOfHidden);
                int hiddenGender = query.getInt(cursorIndexOfHiddenGender);
                int marital = query.getInt(cursorIndexOfMarital);
                int member = query.getInt(cursorIndexOfMember);
                String messageType = query.isNull(cursorIndexOfMessageType) ? null : query.getString(cursorIndexOfMessageType);
                int status = query.getInt(cursorIndexOfStatus);
                int newMessageCnt = query.getInt(cursorIndexOfNewMessageCnt);
                int online = query.getInt(cursorIndexOfOnline);
                int hiddenOnline = query.getInt(cursorIndexOfHiddenOnline);
                int photoCnt = query.getInt(cursorIndexOfPhotoCnt);
                String roomId = query.isNull(cursorIndexOfRoomId) ? null : query.getString(cursorIndexOfRoomId);
                String username = query.isNull(cursorIndexOfUsername) ? null : query.getString(cursorIndexOfUsername);
                int verified = query.getInt(cursorIndexOfVerified);
                int verifiedIncome = query.getInt(cursorIndexOfVerifiedIncome);
                int visitedMeCnt = query.getInt(cursorIndexOfVisitedMeCnt);
                int canAccessMyPrivate = query.getInt(cursorIndexOfCanAccessMyPrivate);
                int realChat = query.getInt(cursorIndexOfRealChat);
                int reactionType = query.getInt(cursorIndexOfReactionType);
                int matchedExpired = query.getInt(cursorIndexOfMatchedExpired);
                long matchedExpiredTime = query.getLong(cursorIndexOfMatchedExpiredTime);
                int sentMessageStatus = query.getInt(cursorIndexOfSentMessageStatus);
                int sentMessageToUserStatus = query.getInt(cursorIndexOfSentMessageToUserStatus);
                int isStaff = query.getInt(cursorIndexOfIsStaff);
                String draft = query.isNull(cursorIndexOfDraft) ? null : query.getString(cursorIndexOfDraft);
                String backgroundUrl = query.isNull(cursorIndexOfBackgroundUrl) ? null : query.getString(cursorIndexOfBackgroundUrl);
                String backgroundAttachId = query.isNull(cursorIndexOfBackgroundAttachId) ? null : query.getString(cursorIndexOfBackgroundAttachId);

                // Embedded objects stay null only when all of their columns are null.
                Location location;
                // Example: in a row where only country is non-NULL and the other five are NULL, a
                // Location is still built, with city, cityId, countryId, state and stateId set to
                // null. Only a row with all six NULL leaves location null.
                if (query.isNull(cursorIndexOfCity) && query.isNull(cursorIndexOfCityId)
                        && query.isNull(cursorIndexOfCountry) && query.isNull(cursorIndexOfCountryId)
                        && query.isNull(cursorIndexOfState) && query.isNull(cursorIndexOfStateId)) {
                    location = null;
                } else {
                    // Each field is checked again on its own, because the group test only proves
                    // that at least one of the six columns is non-NULL.
                    String city = query.isNull(cursorIndexOfCity) ? null : query.getString(cursorIndexOfCity);
                    String cityId = query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId);
                    String country = query.isNull(cursorIndexOfCountry) ? null : query.getString(cursorIndexOfCountry);
                    String countryId = query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId);
                    String state = query.isNull(cursorIndexOfState) ? null : query.getString(cursorIndexOfState);
                    String stateId = query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId);
                    // Arguments are positional. The order city, cityId, country, countryId, state,
                    // stateId must match the Location constructor's parameter order.
                    location = new Location(city, cityId, country, countryId, state, stateId);
                }

                ReplyInfo replyInfo;
                // The same all-NULL rule covers the four reply columns. For example, a row with
                // only history_id set yields a ReplyInfo whose other three fields are null.
                if (query.isNull(cursorIndexOfReplyContent) && query.isNull(cursorIndexOfHistoryId)
                        && query.isNull(cursorIndexOfToUsername) && query.isNull(cursorIndexOfReplyTypeId)) {
                    replyInfo = null;
                } else {
                    String replyContent = query.isNull(cursorIndexOfReplyContent) ? null : query.getString(cursorIndexOfReplyContent);
                    String historyId = query.isNull(cursorIndexOfHistoryId) ? null : query.getString(cursorIndexOfHistoryId);
                    String toUsername = query.isNull(cursorIndexOfToUsername) ? null : query.getString(cursorIndexOfToUsername);
                    String replyTypeId = query.isNull(cursorIndexOfReplyTypeId) ? null : query.getString(cursorIndexOfReplyTypeId);
                    // Positional order: content, history id, to_username, type id.
                    replyInfo = new ReplyInfo(replyContent, historyId, toUsername, replyTypeId);
                }

                CropInfoEntity cropInfoEntity;
                // The crop group follows the same rule. All four of its values are read with
                // getString, so a number stored in one of these columns arrives in text form.
                if (query.isNull(cursorIndexOfImageHeight) && query.isNull(cursorIndexOfImageWidth)
                        && query.isNull(cursorIndexOfLeft) && query.isNull(cursorIndexOfTop)) {
                    cropInfoEntity = null;
                } else {
                    String imageHeight = query.isNull(cursorIndexOfImageHeight) ? null : query.getString(cursorIndexOfImageHeight);
                    String imageWidth = query.isNull(cursorIndexOfImageWidth) ? null : query.getString(cursorIndexOfImageWidth);
                    String left = query.isNull(cursorIndexOfLeft) ? null : query.getString(cursorIndexOfLeft);
                    String top = query.isNull(cursorIndexOfTop) ? null : query.getString(cursorIndexOfTop);
                    // Positional order: height, width, left, top.
                    cropInfoEntity = new CropInfoEntity(imageHeight, imageWidth, left, top);
                }

                // All arguments are positional. The three nested objects sit between hiddenGender
                // and marital. Adding, removing or reordering a MessageUsers constructor parameter
                // therefore means editing both this call and the one in Single.
                arrayList.add(new MessageUsers(userId, age, body, disability, avatar, blockedMe, lastMessageCreated,
                        created, topTime, distance, ethnicity, gender, haveKids, headline, height, intervalTime,
                        lastActiveTime, lastMessage, lastMessageSenderId, lastHistoryId, liked, likedMe, hidden,
                        hiddenGender, location, replyInfo, cropInfoEntity, marital, member, messageType, status,
                        newMessageCnt, online, hiddenOnline, photoCnt, roomId, username, verified, verifiedIncome,
                        visitedMeCnt, canAccessMyPrivate, realChat, reactionType, matchedExpired, matchedExpiredTime,
                        sentMessageStatus, sentMessageToUserStatus, isStaff, draft, backgroundUrl, backgroundAttachId));
            }
            // The list is returned before the finally block closes the cursor. The list holds only
            // values copied out of the cursor, so it stays usable after the close.
            return arrayList;
        } finally {
            // This block runs on success and on failure, including a missing-column exception, so
            // the cursor is never left open by this method.
            query.close();
            // release returns the statement to Room's shared pool, where it may be bound for
            // another query. Calling call() again on this instance would therefore run a statement
            // it no longer owns.
            this.statement.release();
        }
    }

    // The single-row form of this query (was a second class of the same name).
    static class Single implements Callable<MessageUsers> {
      /**
       * Bound query for the single-row read. call() releases it at the end, the same as in the
       * list form.
       */
      final /* synthetic */ RoomSQLiteQuery $statement;

      /**
       * Provides the __db that the statement runs against.
       */
      final /* synthetic */ MessageUsersDao_Impl dao;

      /**
       * The same ownership rule applies as in the outer constructor: call() releases the statement
       * it is given here.
       */
      Single(final MessageUsersDao_Impl dao, final RoomSQLiteQuery $statement) {
        this.dao = dao;
        this.$statement = $statement;
      }

      /**
       * Maps at most one row: the first row of the result, or null when there are none. Rows after
       * the first are never read, so a query that matches several rows still succeeds and returns
       * only the first.
       */
      @Override
      public MessageUsers call() throws Exception {
        // This is the same query call as the list form: no in-memory copy and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(dao.__db, $statement, false, null);
        try {
          // The column names and lookups match the outer call() exactly. A missing column throws
          // here, before moveToFirst.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfLastMessageCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageCreated");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
          final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
          final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
          final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
          final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
          final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
          final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
          final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
          final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
          final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
          final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfBackgroundAttachId = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundAttachId");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
          final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          // Assigned on both branches below, so the method returns either a fully built object or
          // null.
          final MessageUsers _result;
          // moveToFirst returns false on an empty cursor, which sends control to the branch that
          // yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpUserId;
            // Each text column gets its own null check, written as if/else instead of the
            // ternaries in the list form. The result is the same.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            // The int, long and float columns are read with no null check here as well, so NULL in
            // any of them is not reported as a missing value.
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpBody;
            _tmpBody = _cursor.getInt(_cursorIndexOfBody);
            final int _tmpDisability;
            _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final int _tmpBlockedMe;
            _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
            final long _tmpLastMessageCreated;
            _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
            // The value is narrowed to float, the same as in the list form.
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final int _tmpEthnicity;
            _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHaveKids;
            if (_cursor.isNull(_cursorIndexOfHaveKids)) {
              _tmpHaveKids = null;
            } else {
              _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
            }
            final String _tmpHeadline;
            if (_cursor.isNull(_cursorIndexOfHeadline)) {
              _tmpHeadline = null;
            } else {
              _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
            }
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpIntervalTime;
            if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
              _tmpIntervalTime = null;
            } else {
              _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
            }
            final String _tmpLastActiveTime;
            if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
              _tmpLastActiveTime = null;
            } else {
              _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final String _tmpLastMessageSenderId;
            if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
              _tmpLastMessageSenderId = null;
            } else {
              _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
            }
            final String _tmpLastHistoryId;
            if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
              _tmpLastHistoryId = null;
            } else {
              _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
            }
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            final int _tmpLikedMe;
            _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
            final int _tmpHidden;
            _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            final int _tmpHiddenGender;
            _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
            final int _tmpMarital;
            _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpNewMessageCnt;
            _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpHiddenOnline;
            _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
            final int _tmpPhotoCnt;
            _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpVerified;
            _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
            final int _tmpVerifiedIncome;
            _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
            final int _tmpVisitedMeCnt;
            _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final int _tmpReactionType;
            _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
            final int _tmpMatchedExpired;
            _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
            final long _tmpMatchedExpiredTime;
            _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
            final int _tmpSentMessageStatus;
            _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
            final int _tmpSentMessageToUserStatus;
            _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
            final int _tmpIsStaff;
            _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
            final String _tmpDraft;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmpDraft = null;
            } else {
              _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmpBackgroundUrl;
            if (_cursor.isNull(_cursorIndexOfBackgroundUrl)) {
              _tmpBackgroundUrl = null;
            } else {
              _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            }
            final String _tmpBackgroundAttachId;
            if (_cursor.isNull(_cursorIndexOfBackgroundAttachId)) {
              _tmpBackgroundAttachId = null;
            } else {
              _tmpBackgroundAttachId = _cursor.getString(_cursorIndexOfBackgroundAttachId);
            }
            final Location _tmpLocation;
            // Location stays null only when all six location columns are NULL. Any one non-NULL
            // column builds a Location with the remaining fields set to null.
            if ((((((_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId)) && _cursor.isNull(_cursorIndexOfCountry)) && _cursor.isNull(_cursorIndexOfCountryId)) && _cursor.isNull(_cursorIndexOfState)) && _cursor.isNull(_cursorIndexOfStateId))) {
              _tmpLocation = null;
            } else {
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCityId;
              if (_cursor.isNull(_cursorIndexOfCityId)) {
                _tmpCityId = null;
              } else {
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              final String _tmpStateId;
              if (_cursor.isNull(_cursorIndexOfStateId)) {
                _tmpStateId = null;
              } else {
                _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              }
              // Argument order must match the Location constructor and the list form's call.
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }
            final ReplyInfo _tmpReplyInfo;
            // ReplyInfo uses the same all-NULL rule over its four columns. For example, a row with
            // only to_username set builds a ReplyInfo whose content, history id and type id are
            // null.
            if ((((_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId)) && _cursor.isNull(_cursorIndexOfToUsername)) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
              _tmpReplyInfo = null;
            } else {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistoryId;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistoryId = null;
              } else {
                _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpToUsername;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpToUsername = null;
              } else {
                _tmpToUsername = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              // Same positional order as the list form: content, history id, to_username, type id.
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistoryId,_tmpToUsername,_tmpReplyTypeId);
            }
            final CropInfoEntity _tmpCropInfo;
            // Crop data is built unless all four columns are NULL. Each value is read with
            // getString, so numbers arrive as text.
            if ((((_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth)) && _cursor.isNull(_cursorIndexOfLeft)) && _cursor.isNull(_cursorIndexOfTop))) {
              _tmpCropInfo = null;
            } else {
              final String _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
              }
              final String _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
              }
              final String _tmpLeft;
              if (_cursor.isNull(_cursorIndexOfLeft)) {
                _tmpLeft = null;
              } else {
                _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
              }
              final String _tmpTop;
              if (_cursor.isNull(_cursorIndexOfTop)) {
                _tmpTop = null;
              } else {
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
              }
              _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
            }
            // Argument order mirrors the list form's constructor call exactly. If the two calls
            // diverged, the same row would map to different objects depending on which query form
            // was used.
            _result = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft,_tmpBackgroundUrl,_tmpBackgroundAttachId);
          } else {
            // With an empty result, callers get null rather than an exception, so they must handle
            // null themselves.
            _result = null;
          }
          // Returned before the finally block runs. The object holds copied values only, so it
          // stays valid after the cursor closes.
          return _result;
        } finally {
          // Runs whether the mapping succeeded or threw.
          _cursor.close();
          // Returns the statement to Room's pool, after which this Single instance cannot run its
          // query again.
          $statement.release();
        }
      }
    }
}
