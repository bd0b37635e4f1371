package com.ralrofen.message.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralrofen.common.data.entity.CropInfoEntity;
import com.ralrofen.message.entity.ReplyInfo;

import java.util.concurrent.Callable;

/**
 * Reads at most one row of the query result into a MessageUsers and returns null when the query
 * yields no rows. Each instance can run only once, because call() releases the statement it was
 * given.
 */
class MessageUsersQuery implements Callable<MessageUsers> {
  /**
   * Owned by this object from construction on, and released in the finally block of call(). After
   * that it must not be bound or run again.
   */
  final /* synthetic */ RoomSQLiteQuery $statement;

  final /* synthetic */ MessageUsersDao_Impl dao;

  /**
   * Both arguments are stored as they are. The query runs only when call() is invoked, on whatever
   * thread invokes it.
   */
  MessageUsersQuery(final MessageUsersDao_Impl dao, final RoomSQLiteQuery $statement) {
    this.dao = dao;
    this.$statement = $statement;
  }

  @Override
  public MessageUsers call() throws Exception {
    // false means the cursor is used as returned rather than copied first, and null means there is
    // no cancellation signal, so the read cannot be cancelled partway.
    final Cursor _cursor = DBUtil.query(dao.__db, $statement, false, null);
    try {
      // Every column index is looked up before any row is read, and a missing column throws
      // IllegalArgumentException. The SQL must therefore project every name below exactly as
      // spelled, including the snake_case ones. The finally block still closes the cursor and
      // releases the statement if a lookup throws.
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
      // lastHistoryId and the history_id column used for the reply are separate columns. Neither
      // is read in place of the other.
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
      // These snake_case names come from the column names as stored, not the field names. Renaming
      // a field without its column breaks the lookup here.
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
      final MessageUsers _result;
      // Only the first row is mapped and any later rows are ignored. An empty result gives null,
      // not an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        // String columns are null-checked so that SQL NULL stays null. The primitive columns below
        // are not checked, so a NULL there gives whatever the cursor returns for that type instead
        // of a null value.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpAge;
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
        // Long columns are read with getLong, so values wider than int keep their full range.
        _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        final float _tmpDistance;
        // REAL values are narrowed to float precision here.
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
        // Location is null only when all six location columns are NULL. If any one has a value, a
        // Location is built and the others stay null. For example, a row with only countryId set
        // gives a Location whose other five fields are null.
        final Location _tmpLocation;
        if ((((((_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId)) && _cursor.isNull(_cursorIndexOfCountry)) && _cursor.isNull(_cursorIndexOfCountryId)) && _cursor.isNull(_cursorIndexOfState)) && _cursor.isNull(_cursorIndexOfStateId))) {
          _tmpLocation = null;
        } else {
          // The null checks run again inside the branch because reaching it only proves that at
          // least one column is non-null, not all of them.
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
          _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
        }
        final ReplyInfo _tmpReplyInfo;
        // Follows the same all-or-nothing rule as the location. ReplyInfo is null only when
        // replyContent, history_id, to_username and replyTypeId are all NULL.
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
          _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistoryId,_tmpToUsername,_tmpReplyTypeId);
        }
        final CropInfoEntity _tmpCropInfo;
        // CropInfoEntity is null only when all four crop columns are NULL. A partial crop still
        // produces an object with the missing parts left null.
        if ((((_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth)) && _cursor.isNull(_cursorIndexOfLeft)) && _cursor.isNull(_cursorIndexOfTop))) {
          _tmpCropInfo = null;
        } else {
          // The crop values are read as strings even though they describe sizes and offsets.
          // SQLite converts a stored number to its text form here, so a stored 1080 arrives as
          // "1080".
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
        // Argument order must match the MessageUsers constructor exactly, and it does not follow
        // the cursor order: location, reply and crop come right after hiddenGender. Many
        // neighbouring parameters share a type, so a reordered constructor would still compile but
        // put values in the wrong fields.
        _result = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft,_tmpBackgroundUrl,_tmpBackgroundAttachId);
      } else {
        // The same null is returned for an empty result, so callers cannot tell "no row" apart
        // from any other outcome.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so nothing is still reading the
      // cursor when the statement is handed back.
      _cursor.close();
      // release() hands the statement back to Room's shared pool, where another query may reuse
      // it. Calling call() again on this instance would run a statement that no longer belongs to
      // it.
      $statement.release();
    }
  }
}
