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
 * Runs the prepared statement and maps every result row into a MessageUsers. Being a Callable,
 * nothing is read until call() is invoked, and the work happens on whichever thread invokes it.
 */
class MessageUsersQuery implements Callable<List<MessageUsers>> {
    private final RoomSQLiteQuery statement;

    final MessageUsersDao_Impl dao;

    MessageUsersQuery(final MessageUsersDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<MessageUsers> call() throws Exception {
        // false reads rows straight from the cursor without copying them first, and null means the
        // query takes no cancellation signal.
        Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            // Column indices are looked up once, before the loop. Each lookup throws
            // IllegalArgumentException if the statement doesn't return that column, so the SQL
            // must select every name below exactly as written, including snake_case ones like
            // real_chat. Extra columns are ignored.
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
            int cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(query, "city");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(query, "country");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(query, "state");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(query, "replyContent");
            int cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(query, "history_id");
            int cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(query, "to_username");
            int cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(query, "replyTypeId");
            int cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(query, "imageHeight");
            int cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(query, "imageWidth");
            int cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(query, "left");
            int cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(query, "top");
            // The list is sized from the row count, so an empty result gives an empty list, never
            // null.
            List<MessageUsers> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String userId = query.isNull(cursorIndexOfUserId) ? null : query.getString(cursorIndexOfUserId);
                // Android cursors return 0 from getInt, getLong and getFloat for a NULL column. A
                // NULL in any numeric column therefore becomes 0 here and can't be told apart from
                // a stored 0. Only the String columns keep NULL, through their isNull check.
                int age = query.getInt(cursorIndexOfAge);
                int body = query.getInt(cursorIndexOfBody);
                int disability = query.getInt(cursorIndexOfDisability);
                String avatar = query.isNull(cursorIndexOfAvatar) ? null : query.getString(cursorIndexOfAvatar);
                int blockedMe = query.getInt(cursorIndexOfBlockedMe);
                long lastMessageCreated = query.getLong(cursorIndexOfLastMessageCreated);
                long created = query.getLong(cursorIndexOfCreated);
                long topTime = query.getLong(cursorIndexOfTopTime);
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
                // A row with even one of the six location columns set yields a Location whose
                // other fields are null, so consumers still have to null-check each field.
                if (query.isNull(cursorIndexOfCity) && query.isNull(cursorIndexOfCityId)
                        && query.isNull(cursorIndexOfCountry) && query.isNull(cursorIndexOfCountryId)
                        && query.isNull(cursorIndexOfState) && query.isNull(cursorIndexOfStateId)) {
                    location = null;
                } else {
                    String city = query.isNull(cursorIndexOfCity) ? null : query.getString(cursorIndexOfCity);
                    String cityId = query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId);
                    String country = query.isNull(cursorIndexOfCountry) ? null : query.getString(cursorIndexOfCountry);
                    String countryId = query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId);
                    String state = query.isNull(cursorIndexOfState) ? null : query.getString(cursorIndexOfState);
                    String stateId = query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId);
                    location = new Location(city, cityId, country, countryId, state, stateId);
                }

                ReplyInfo replyInfo;
                // The same rule applies as for the location: one non-null reply column among the
                // four is enough to create a ReplyInfo.
                if (query.isNull(cursorIndexOfReplyContent) && query.isNull(cursorIndexOfHistoryId)
                        && query.isNull(cursorIndexOfToUsername) && query.isNull(cursorIndexOfReplyTypeId)) {
                    replyInfo = null;
                } else {
                    String replyContent = query.isNull(cursorIndexOfReplyContent) ? null : query.getString(cursorIndexOfReplyContent);
                    String historyId = query.isNull(cursorIndexOfHistoryId) ? null : query.getString(cursorIndexOfHistoryId);
                    String toUsername = query.isNull(cursorIndexOfToUsername) ? null : query.getString(cursorIndexOfToUsername);
                    String replyTypeId = query.isNull(cursorIndexOfReplyTypeId) ? null : query.getString(cursorIndexOfReplyTypeId);
                    replyInfo = new ReplyInfo(replyContent, historyId, toUsername, replyTypeId);
                }

                CropInfoEntity cropInfoEntity;
                if (query.isNull(cursorIndexOfImageHeight) && query.isNull(cursorIndexOfImageWidth)
                        && query.isNull(cursorIndexOfLeft) && query.isNull(cursorIndexOfTop)) {
                    cropInfoEntity = null;
                } else {
                    // The crop columns are read as strings to match the CropInfoEntity
                    // constructor. A number stored there comes back in text form, for example 120
                    // as "120".
                    String imageHeight = query.isNull(cursorIndexOfImageHeight) ? null : query.getString(cursorIndexOfImageHeight);
                    String imageWidth = query.isNull(cursorIndexOfImageWidth) ? null : query.getString(cursorIndexOfImageWidth);
                    String left = query.isNull(cursorIndexOfLeft) ? null : query.getString(cursorIndexOfLeft);
                    String top = query.isNull(cursorIndexOfTop) ? null : query.getString(cursorIndexOfTop);
                    cropInfoEntity = new CropInfoEntity(imageHeight, imageWidth, left, top);
                }

                // The arguments are positional and many share the type int, so a reordered list
                // still compiles and silently swaps fields. This order, with the three embedded
                // objects between hiddenGender and marital, has to follow the MessageUsers
                // constructor exactly.
                arrayList.add(new MessageUsers(userId, age, body, disability, avatar, blockedMe, lastMessageCreated,
                        created, topTime, distance, ethnicity, gender, haveKids, headline, height, intervalTime,
                        lastActiveTime, lastMessage, lastMessageSenderId, lastHistoryId, liked, likedMe, hidden,
                        hiddenGender, location, replyInfo, cropInfoEntity, marital, member, messageType, status,
                        newMessageCnt, online, hiddenOnline, photoCnt, roomId, username, verified, verifiedIncome,
                        visitedMeCnt, canAccessMyPrivate, realChat, reactionType, matchedExpired, matchedExpiredTime,
                        sentMessageStatus, sentMessageToUserStatus, isStaff, draft, backgroundUrl, backgroundAttachId));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the statement is released, on both normal return and
            // exception, so no cursor stays open when mapping fails partway.
            query.close();
            // Releasing here returns the statement to Room's shared pool even when mapping throws.
            // An instance must therefore be called only once, since a second call would run a
            // statement that may already be reused elsewhere.
            this.statement.release();
        }
    }
}
