/*
 * Maps rows of the SQLite table user_tab to and from MessageUsers objects through Room. The
 * constructor builds three entity adapters and eight reusable UPDATE/DELETE statements once, and
 * each DAO method then binds its arguments, runs inside a transaction and releases what it
 * acquired. Writes bind a flat 60-parameter layout in which the embedded Location, ReplyInfo and
 * CropInfoEntity take positions 47–60. Every read rebuilds each of those three objects only when
 * at least one of its columns is non-null. Most calls are suspend-style and go through
 * CoroutinesRoom or withTransaction; two block the calling thread, and two return LiveData that
 * re-runs its query when user_tab is invalidated while observed.
 */
package com.ralrofen.message.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrofen.common.data.entity.CropInfoEntity;
import com.ralrofen.message.entity.ReplyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements MessageUsersDao over one RoomDatabase, and all statements target the single table
 * user_tab. Every field below is created once in the constructor and shared by all calls. The
 * shared statements cache one compiled statement per query text, so each acquire in the methods
 * below is paired with a release in a finally block. The instance keeps no other per-call state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageUsersDao_Impl implements MessageUsersDao {
  // The one RoomDatabase that every adapter, shared statement and query in this class is bound to.
  // A transaction opened on it by one method encloses only that method's statement, except when
  // pullToRefresh wraps the calls made inside its default body.
  final RoomDatabase __db;

  // Writes a whole MessageUsers row with INSERT OR REPLACE. Both insert and insertList use it, so
  // the single write and the list write have identical conflict behaviour.
  private final EntityInsertionAdapter<MessageUsers> __insertionAdapterOfMessageUsers;

  // Deletes the row whose userId equals the entity's userId. Only the key column of the passed
  // object is read; all its other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<MessageUsers> __deletionAdapterOfMessageUsers;

  // Rewrites every column of the row selected by the entity's userId. Both update and
  // upDateLastMessage use it, so both overwrite the full row rather than a subset of columns.
  private final EntityDeletionOrUpdateAdapter<MessageUsers> __updateAdapterOfMessageUsers;

  // Cached DELETE with no WHERE clause, used only by deleteAll to empty the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Each shared statement from here down updates one or a few columns and is used by exactly one
  // DAO method. All of them select rows by userId except the reaction statement, which selects by
  // roomId.
  private final SharedSQLiteStatement __preparedStmtOfUpDateLastCanAccessMyPrivate;

  private final SharedSQLiteStatement __preparedStmtOfCleanUpUnReadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTopTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserListMatchStatus;

  // Changes sent_message_status alone for one user. The neighbouring column
  // sent_message_to_user_status is written only by the full-row insert and update adapters.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSentMessageStatus;

  // The only statement in this class that selects rows by roomId rather than userId, so it can
  // touch several rows in one execution.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationReactionByRoomId;

  // Builds the three entity adapters and the eight shared statements against the given database.
  // No SQL is compiled here: each createQuery text is requested only when its statement is first
  // acquired, so a typo in one query surfaces on the first call of the method that uses it, not at
  // construction.
  public MessageUsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: createQuery supplies the column list and bind fills its 60 placeholders from
    // one MessageUsers. The two are coupled by position, so a column added to one has to be added
    // to the other at the same place.
    this.__insertionAdapterOfMessageUsers = new EntityInsertionAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        // REPLACE resolves a key collision by deleting the existing row and writing the new one.
        // Inserting a user already present therefore overwrites all 60 columns instead of failing.
        // Placeholder n receives the value for the nth listed column, so this list fixes the index
        // used by every bind call below.
        return "INSERT OR REPLACE INTO `user_tab` (`userId`,`age`,`body`,`disability`,`avatar`,`blockedMe`,`lastMessageCreated`,`created`,`topTime`,`distance`,`ethnicity`,`gender`,`haveKids`,`headline`,`height`,`intervalTime`,`lastActiveTime`,`lastMessage`,`lastMessageSenderId`,`lastHistoryId`,`liked`,`likedMe`,`hidden`,`hiddenGender`,`marital`,`member`,`messageType`,`status`,`newMessageCnt`,`online`,`hiddenOnline`,`photoCnt`,`roomId`,`username`,`verified`,`verifiedIncome`,`visitedMeCnt`,`canAccessMyPrivate`,`real_chat`,`reaction_type`,`matched_expired`,`matched_expired_time`,`sent_message_status`,`sent_message_to_user_status`,`isStaff`,`draft`,`city`,`cityId`,`country`,`countryId`,`state`,`stateId`,`replyContent`,`history_id`,`to_username`,`replyTypeId`,`imageHeight`,`imageWidth`,`left`,`top`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds strictly by position, from 1 to 60: index n must match the nth column in the INSERT
      // list. Adding a column in the middle means inserting a placeholder there and shifting every
      // later index, including the embedded groups starting at 47.
      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        // Nullable strings are bound as SQL NULL when absent rather than handing null to
        // bindString. The same two-branch pattern repeats for every String getter below, for the
        // embedded objects' fields too.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // Numeric getters go straight to bindLong, which widens int values to long. These columns
        // always receive a number from this adapter, never NULL, which is why the read side
        // fetches them as primitives without an isNull test.
        stmt.bindLong(2, value.getAge());
        stmt.bindLong(3, value.getBody());
        stmt.bindLong(4, value.getDisability());
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        stmt.bindLong(6, value.getBlockedMe());
        stmt.bindLong(7, value.getLastMessageCreated());
        stmt.bindLong(8, value.getCreated());
        stmt.bindLong(9, value.getTopTime());
        // distance is written with bindDouble. Every read path below takes it back with getFloat
        // into a float field of the rebuilt entity.
        stmt.bindDouble(10, value.getDistance());
        stmt.bindLong(11, value.getEthnicity());
        stmt.bindLong(12, value.getGender());
        if (value.getHaveKids() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHaveKids());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHeadline());
        }
        stmt.bindLong(15, value.getHeight());
        if (value.getIntervalTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIntervalTime());
        }
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastActiveTime());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessage());
        }
        if (value.getLastMessageSenderId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastMessageSenderId());
        }
        if (value.getLastHistoryId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastHistoryId());
        }
        stmt.bindLong(21, value.getLiked());
        stmt.bindLong(22, value.getLikedMe());
        stmt.bindLong(23, value.getHidden());
        stmt.bindLong(24, value.getHiddenGender());
        stmt.bindLong(25, value.getMarital());
        stmt.bindLong(26, value.getMember());
        if (value.getMessageType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMessageType());
        }
        stmt.bindLong(28, value.getStatus());
        stmt.bindLong(29, value.getNewMessageCnt());
        stmt.bindLong(30, value.getOnline());
        stmt.bindLong(31, value.getHiddenOnline());
        stmt.bindLong(32, value.getPhotoCnt());
        if (value.getRoomId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRoomId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUsername());
        }
        stmt.bindLong(35, value.getVerified());
        stmt.bindLong(36, value.getVerifiedIncome());
        stmt.bindLong(37, value.getVisitedMeCnt());
        stmt.bindLong(38, value.getCanAccessMyPrivate());
        stmt.bindLong(39, value.getRealChat());
        stmt.bindLong(40, value.getReactionType());
        stmt.bindLong(41, value.getMatchedExpired());
        stmt.bindLong(42, value.getMatchedExpiredTime());
        stmt.bindLong(43, value.getSentMessageStatus());
        stmt.bindLong(44, value.getSentMessageToUserStatus());
        // isStaff is bound as an integer like the other flag columns. The read side rebuilds it
        // with getInt, not as a boolean.
        stmt.bindLong(45, value.isStaff());
        if (value.getDraft() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getDraft());
        }
        // The embedded Location fills placeholders 47–52 in the order city, cityId, country,
        // countryId, state, stateId. It is read into a local once, so the getter is called a
        // single time for the null test and the six field reads.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpLocation.getStateId());
          }
        } else {
          // With no Location, all six of its columns are written as NULL. The read side treats six
          // NULLs as "no Location", so null survives a round trip. A Location whose six fields are
          // all null also reads back as null, not as an empty object.
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
        }
        // ReplyInfo takes placeholders 53–56 under the same rule as Location: present object, each
        // field bound or nulled on its own; absent object, four NULLs.
        final ReplyInfo _tmpReplyInfo = value.getReplyInfo();
        if (_tmpReplyInfo != null) {
          if (_tmpReplyInfo.getReplyContent() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpReplyInfo.getReplyContent());
          }
          if (_tmpReplyInfo.getHistory_id() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpReplyInfo.getHistory_id());
          }
          if (_tmpReplyInfo.getTo_username() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpReplyInfo.getTo_username());
          }
          if (_tmpReplyInfo.getReplyTypeId() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpReplyInfo.getReplyTypeId());
          }
        } else {
          // These four NULLs read back as a null ReplyInfo. A ReplyInfo whose four fields are all
          // null comes back as null as well, because the reader cannot tell the two cases apart.
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
        // CropInfoEntity fills the last four placeholders, 57–60, as imageHeight, imageWidth, left
        // and top. All four values are strings here, even the size and offset ones, so they go
        // through bindString.
        final CropInfoEntity _tmpCropInfo = value.getCropInfo();
        if (_tmpCropInfo != null) {
          if (_tmpCropInfo.getImageHeight() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpCropInfo.getImageHeight());
          }
          if (_tmpCropInfo.getImageWidth() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpCropInfo.getImageWidth());
          }
          if (_tmpCropInfo.getLeft() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpCropInfo.getLeft());
          }
          if (_tmpCropInfo.getTop() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpCropInfo.getTop());
          }
        } else {
          // The absent case binds all four explicitly, so no placeholder of the cached statement
          // keeps a value from an earlier insert.
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
        }
      }
    };
    // Delete adapter: handle binds only the entity's userId, so a MessageUsers with just its id
    // set is enough to remove the stored row. An id that matches nothing deletes nothing and
    // raises no error.
    this.__deletionAdapterOfMessageUsers = new EntityDeletionOrUpdateAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_tab` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        // A null id is bound as NULL. Since `userId = NULL` is never true in SQL, deleting an
        // entity without an id removes nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    // Update adapter: the same object supplies both the 60 new values and the key. A field the
    // caller did not fill in is still written with whatever the object holds.
    this.__updateAdapterOfMessageUsers = new EntityDeletionOrUpdateAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception, which
        // leaves the enclosing method's transaction uncommitted. A userId with no matching row is
        // not a violation; it simply updates zero rows.
        return "UPDATE OR ABORT `user_tab` SET `userId` = ?,`age` = ?,`body` = ?,`disability` = ?,`avatar` = ?,`blockedMe` = ?,`lastMessageCreated` = ?,`created` = ?,`topTime` = ?,`distance` = ?,`ethnicity` = ?,`gender` = ?,`haveKids` = ?,`headline` = ?,`height` = ?,`intervalTime` = ?,`lastActiveTime` = ?,`lastMessage` = ?,`lastMessageSenderId` = ?,`lastHistoryId` = ?,`liked` = ?,`likedMe` = ?,`hidden` = ?,`hiddenGender` = ?,`marital` = ?,`member` = ?,`messageType` = ?,`status` = ?,`newMessageCnt` = ?,`online` = ?,`hiddenOnline` = ?,`photoCnt` = ?,`roomId` = ?,`username` = ?,`verified` = ?,`verifiedIncome` = ?,`visitedMeCnt` = ?,`canAccessMyPrivate` = ?,`real_chat` = ?,`reaction_type` = ?,`matched_expired` = ?,`matched_expired_time` = ?,`sent_message_status` = ?,`sent_message_to_user_status` = ?,`isStaff` = ?,`draft` = ?,`city` = ?,`cityId` = ?,`country` = ?,`countryId` = ?,`state` = ?,`stateId` = ?,`replyContent` = ?,`history_id` = ?,`to_username` = ?,`replyTypeId` = ?,`imageHeight` = ?,`imageWidth` = ?,`left` = ?,`top` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        // Placeholders 1–60 follow the same column order and null handling as the insert binder,
        // and position 61 is added at the end for the WHERE clause.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getAge());
        stmt.bindLong(3, value.getBody());
        stmt.bindLong(4, value.getDisability());
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        stmt.bindLong(6, value.getBlockedMe());
        stmt.bindLong(7, value.getLastMessageCreated());
        stmt.bindLong(8, value.getCreated());
        stmt.bindLong(9, value.getTopTime());
        stmt.bindDouble(10, value.getDistance());
        stmt.bindLong(11, value.getEthnicity());
        stmt.bindLong(12, value.getGender());
        if (value.getHaveKids() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHaveKids());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHeadline());
        }
        stmt.bindLong(15, value.getHeight());
        if (value.getIntervalTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIntervalTime());
        }
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastActiveTime());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessage());
        }
        if (value.getLastMessageSenderId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastMessageSenderId());
        }
        if (value.getLastHistoryId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastHistoryId());
        }
        stmt.bindLong(21, value.getLiked());
        stmt.bindLong(22, value.getLikedMe());
        stmt.bindLong(23, value.getHidden());
        stmt.bindLong(24, value.getHiddenGender());
        stmt.bindLong(25, value.getMarital());
        stmt.bindLong(26, value.getMember());
        if (value.getMessageType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMessageType());
        }
        stmt.bindLong(28, value.getStatus());
        stmt.bindLong(29, value.getNewMessageCnt());
        stmt.bindLong(30, value.getOnline());
        stmt.bindLong(31, value.getHiddenOnline());
        stmt.bindLong(32, value.getPhotoCnt());
        if (value.getRoomId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRoomId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUsername());
        }
        stmt.bindLong(35, value.getVerified());
        stmt.bindLong(36, value.getVerifiedIncome());
        stmt.bindLong(37, value.getVisitedMeCnt());
        stmt.bindLong(38, value.getCanAccessMyPrivate());
        stmt.bindLong(39, value.getRealChat());
        stmt.bindLong(40, value.getReactionType());
        stmt.bindLong(41, value.getMatchedExpired());
        stmt.bindLong(42, value.getMatchedExpiredTime());
        stmt.bindLong(43, value.getSentMessageStatus());
        stmt.bindLong(44, value.getSentMessageToUserStatus());
        stmt.bindLong(45, value.isStaff());
        if (value.getDraft() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getDraft());
        }
        // Embedded objects again occupy 47–60, with all-NULL groups for absent objects, so a row
        // rewritten here reads back exactly as one written by insert.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpLocation.getStateId());
          }
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
        }
        final ReplyInfo _tmpReplyInfo = value.getReplyInfo();
        if (_tmpReplyInfo != null) {
          if (_tmpReplyInfo.getReplyContent() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpReplyInfo.getReplyContent());
          }
          if (_tmpReplyInfo.getHistory_id() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpReplyInfo.getHistory_id());
          }
          if (_tmpReplyInfo.getTo_username() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpReplyInfo.getTo_username());
          }
          if (_tmpReplyInfo.getReplyTypeId() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpReplyInfo.getReplyTypeId());
          }
        } else {
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
        final CropInfoEntity _tmpCropInfo = value.getCropInfo();
        if (_tmpCropInfo != null) {
          if (_tmpCropInfo.getImageHeight() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpCropInfo.getImageHeight());
          }
          if (_tmpCropInfo.getImageWidth() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpCropInfo.getImageWidth());
          }
          if (_tmpCropInfo.getLeft() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpCropInfo.getLeft());
          }
          if (_tmpCropInfo.getTop() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpCropInfo.getTop());
          }
        } else {
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
        }
        // Placeholder 61 is the WHERE key. It is bound from the same getUserId as placeholder 1,
        // so the SET never moves a row to a new id. A null id matches no row and the update is a
        // no-op.
        if (value.getUserId() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getUserId());
        }
      }
    };
    // Removes every row of user_tab with no condition. As with any write to this table, Room's
    // invalidation tracking then re-runs the observed LiveData queries.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_tab";
        return _query;
      }
    };
    // Placeholder 1 is the new canAccessMyPrivate value and placeholder 2 the userId;
    // upDateLastCanAccessMyPrivate binds them in that order.
    this.__preparedStmtOfUpDateLastCanAccessMyPrivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set canAccessMyPrivate = ? WHERE userId = ?";
        return _query;
      }
    };
    // The zero is part of the SQL text, so only the userId is bound. Rows set to 0 here no longer
    // satisfy the newMessageCnt > 0 filter of getAllUnReadUsers.
    this.__preparedStmtOfCleanUpUnReadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set newMessageCnt = 0 WHERE userId = ?";
        return _query;
      }
    };
    // Sets three timestamps at once for one userId. Placeholders run topTime, created,
    // lastMessageCreated, userId. Both topTime and created feed the ORDER BY of the list queries,
    // so this statement can move a row within them.
    this.__preparedStmtOfUpdateTopTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set topTime = ?, created =?, lastMessageCreated =? WHERE userId = ?";
        return _query;
      }
    };
    // The draft is bound as text or NULL. Passing a null draft stores NULL, which every read path
    // maps back to a null draft.
    this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set draft = ? WHERE userId = ?";
        return _query;
      }
    };
    // One statement changes liked, likedMe and matched_expired together for a userId, so an
    // observer never sees one of the three updated without the others.
    this.__preparedStmtOfUpdateUserListMatchStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set liked = ? ,likedMe=? ,matched_expired = ? WHERE userId = ?";
        return _query;
      }
    };
    // Only sent_message_status is written; every other column of the row is left as stored.
    this.__preparedStmtOfUpdateSentMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_tab set sent_message_status = ? WHERE userId = ?";
        return _query;
      }
    };
    // Every row sharing the roomId gets the new reaction_type. A roomId present on no row leaves
    // the table unchanged and raises no error.
    this.__preparedStmtOfUpdateConversationReactionByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_tab SET  reaction_type =? WHERE  roomId = ? ";
        return _query;
      }
    };
  }

  // Seen from Java, a suspend function takes a Continuation and returns Object. This one resumes
  // the continuation with Unit once the row has been committed, or with the exception if the write
  // failed.
  @Override
  public Object insert(final MessageUsers obj, final Continuation<? super Unit> continuation) {
    // inTransaction=true sends the callable to the database's transaction executor instead of its
    // query executor. The coroutine suspends until the callable returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Even a single insert runs in an explicit transaction. Without setTransactionSuccessful
        // before endTransaction, the insert would be rolled back on commit.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMessageUsers.insert(obj);
          // Marks the work as committed. If the insert throws, this line is skipped and
          // endTransaction rolls the change back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs in finally, so the transaction is closed whether the callable
          // returns or throws. The exception still propagates to the suspended caller.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes the whole list in one transaction: either every element is stored or, if any insert
  // throws, none are. An empty list commits an empty transaction and resumes normally.
  @Override
  public Object insertList(final List<? extends MessageUsers> obj,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE in list order. Two elements with
          // the same key therefore leave the later element's values stored.
          __insertionAdapterOfMessageUsers.insert(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row matching obj's userId inside a transaction and resumes with Unit. No other
  // field of obj takes part.
  @Override
  public Object delete(final MessageUsers obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, and this method drops it, so a missing row
          // and a deleted one look the same to the caller.
          __deletionAdapterOfMessageUsers.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Full-row update keyed by obj's userId. Every column, including the embedded groups, is
  // overwritten with obj's current values.
  @Override
  public Object update(final MessageUsers obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // When no row has that userId, nothing is updated and nothing is reported. Only insert
          // creates rows in this class.
          __updateAdapterOfMessageUsers.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Named for the last message, but it runs the same full-row update adapter as update. Every
  // column of obj is written, not only the last-message fields, so obj should carry the row's
  // other current values.
  @Override
  public Object upDateLastMessage(final MessageUsers obj, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same adapter and transaction pattern as update; no column subset is applied here.
          __updateAdapterOfMessageUsers.handle(obj);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the interface's default pullToRefresh body with this DAO and the given list, all inside
  // one database transaction.
  @Override
  public Object pullToRefresh(final List<MessageUsers> obj, final Continuation<? super Unit> continuation) {
    // withTransaction keeps the transaction open across the block's suspension points and commits
    // only if the block finishes without throwing. Any exception rolls back every write made
    // inside it.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      // Passing this instance means that the default body's DAO calls go through these methods.
      // Their own beginTransaction calls then nest inside the outer transaction and commit only
      // with it.
      return MessageUsersDao.DefaultImpls.pullToRefresh(MessageUsersDao_Impl.this, obj, __cont);
    }, continuation);
  }

  // Deletes all rows in one transaction. While getAllUsers or getAllUnReadUsers is observed, it
  // then emits an empty list.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts and released after it
        // ends, in finally, so it is returned to the cache even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, which this method discards.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement is not handed to another caller
          // while this transaction is still open.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets canAccessMyPrivate for one userId as a suspend call. It resumes with Unit after the
  // commit, whether or not a row matched.
  @Override
  public Object upDateLastCanAccessMyPrivate(final String userId, final int canAccessMyPrivate,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpDateLastCanAccessMyPrivate.acquire();
        // Placeholder order is value then key, matching the SQL text. Swapping them would compare
        // userId against the integer and write the id into canAccessMyPrivate.
        _stmt.bindLong(1, canAccessMyPrivate);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        // Same transaction shape as the entity writers: commit on success, roll back and rethrow
        // on an exception, release the statement in finally.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpDateLastCanAccessMyPrivate.release(_stmt);
        }
      }
    }, continuation);
  }

  // Zeroes newMessageCnt for one user. On the next emission of getAllUnReadUsers that user is gone
  // from the list, while getAllUsers still contains it.
  @Override
  public Object cleanUpUnReadCount(final String userId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUpUnReadCount.acquire();
        // A null userId binds NULL, matches no row, and the call still completes normally with
        // Unit.
        if (userId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCleanUpUnReadCount.release(_stmt);
        }
      }
    }, continuation);
  }

  // msgTopTime is written to topTime, while created and lastMessageCreated keep their names. For
  // example, topTime 0 with created 500 unpins the row: it sorts after every pinned row and before
  // unpinned rows whose created is below 500.
  @Override
  public Object updateTopTime(final String userId, final long msgTopTime, final long created,
      final long lastMessageCreated, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopTime.acquire();
        // Binding order 1 to 4 mirrors the SET list and then the WHERE clause of the shared
        // statement; lastMessageCreated takes no part in the list ordering.
        _stmt.bindLong(1, msgTopTime);
        _stmt.bindLong(2, created);
        _stmt.bindLong(3, lastMessageCreated);
        if (userId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTopTime.release(_stmt);
        }
      }
    }, continuation);
  }

  // Stores or clears the draft text of one user. The matching reader is getDraftByUserId, which
  // returns the whole row that carries the draft.
  @Override
  public Object updateDraft(final String userId, final String draftStr,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
        // A null draftStr is stored as NULL and comes back as a null draft from every read path in
        // this class.
        if (draftStr == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, draftStr);
        }
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDraft.release(_stmt);
        }
      }
    }, continuation);
  }

  // Writes liked, likedMe and matchedExpired for one user in a single statement and transaction,
  // resuming with Unit after the commit.
  @Override
  public Object updateUserListMatchStatus(final String userId, final int liked, final int likedMe,
      final int matchedExpired, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserListMatchStatus.acquire();
        // The integers are bound in SQL order: liked to 1, likedMe to 2, matchedExpired to 3, and
        // then userId to 4.
        _stmt.bindLong(1, liked);
        _stmt.bindLong(2, likedMe);
        _stmt.bindLong(3, matchedExpired);
        if (userId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserListMatchStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  // Updates only sent_message_status for one user, as a suspend call that resumes after the
  // commit.
  @Override
  public Object updateSentMessageStatus(final String userId, final int sentMessageStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSentMessageStatus.acquire();
        // Status first and id second, following the placeholder order of the shared statement.
        _stmt.bindLong(1, sentMessageStatus);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSentMessageStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  // Blocking call with no Continuation. It runs on the calling thread and returns once the update
  // has committed, or throws.
  @Override
  public void updateConversationReactionByRoomId(final String roomId, final int reactionType) {
    // Room's guard against a blocking DAO call made from inside a suspending transaction; in that
    // situation it throws instead of running the update.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationReactionByRoomId.acquire();
    // The index variable is set explicitly for each argument, giving reactionType position 1 and
    // roomId position 2, as the SQL text expects.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, reactionType);
    _argIndex = 2;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    __db.beginTransaction();
    try {
      // May change several rows, one for each row carrying this roomId, or none. The count
      // returned is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversationReactionByRoomId.release(_stmt);
    }
  }

  // Observable list of every row, pinned rows first. While the LiveData is active, the query
  // re-runs on Room's executor whenever user_tab changes, and each run builds a new list.
  @Override
  public LiveData<List<MessageUsers>> getAllUsers() {
    // Rows with topTime > 0 sort first, then created decides within each group. Example: A(topTime
    // 0, created 300), B(50, 100), C(20, 200) come out as C, B, A, because topTime itself is not
    // compared, only whether it is positive.
    final String _sql = "SELECT * FROM user_tab ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    // There are zero bind arguments. Every re-run of the callable reuses this query object, so it
    // cannot be released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what invalidates this LiveData. false means each re-run is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_tab"}, false, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        // maybeCopy is false and no cancellation signal is passed, so the cursor is read directly
        // and closed in finally after the rows are mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row. A
          // missing column makes the lookup throw, so a column renamed in the schema has to be
          // renamed here too.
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
          // The list is sized from getCount to avoid regrowth. An empty table yields an empty,
          // non-null list.
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          // moveToNext starts from before the first row, so the loop body sees each row exactly
          // once and never runs for an empty cursor.
          while (_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
            // Nullable text columns are tested with isNull first, so a NULL becomes Java null
            // rather than being read through getString.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            // Numeric columns are read as primitives without a null test. This mirrors the
            // writers, which always bind a number for them.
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
            // distance comes back through getFloat into a float, although both writers store it
            // with bindDouble.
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
            final Location _tmpLocation;
            // A Location is built only if at least one of its six columns is non-null. Example:
            // city set and the other five NULL gives a Location with five null fields, while six
            // NULLs give a null Location.
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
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
              // Constructor arguments follow city, cityId, country, countryId, state, stateId, the
              // same order as placeholders 47–52 of the writers.
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }  else  {
              _tmpLocation = null;
            }
            final ReplyInfo _tmpReplyInfo;
            // ReplyInfo follows the same rule over its four columns: all NULL gives null, anything
            // else builds the object with per-field nulls.
            if (!(_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }  else  {
              _tmpReplyInfo = null;
            }
            final CropInfoEntity _tmpCropInfo;
            // CropInfoEntity likewise becomes null only when imageHeight, imageWidth, left and top
            // are all NULL; its four values are read as strings.
            if (!(_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop))) {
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
            }  else  {
              _tmpCropInfo = null;
            }
            // The arguments are positional and do not follow column order: the three embedded
            // objects come right after hiddenGender and before marital. A new field is therefore
            // placed by the constructor's parameter order, not by the table layout.
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive for later re-runs of this
          // callable.
          _cursor.close();
        }
      }

      // Releases the query object when this callable is garbage-collected, which happens only
      // after the LiveData that holds it is unreachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping and ordering as getAllUsers, restricted to rows with unread messages. After
  // cleanUpUnReadCount the affected user drops out on the next emission.
  @Override
  public LiveData<List<MessageUsers>> getAllUnReadUsers() {
    // The filter applies before ordering. Example: rows with newMessageCnt 3, 0 and 1 leave only
    // the 3 and 1 rows, which are then ordered pinned first and by created descending.
    final String _sql = "SELECT * FROM user_tab WHERE newMessageCnt > 0 ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Invalidated by any write to user_tab, including writes that leave newMessageCnt untouched,
    // so it may re-emit a list with equal contents.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_tab"}, false, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // Each run allocates a new list, so observers receive a new object even when nothing
          // visible changed.
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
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
            _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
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
            final Location _tmpLocation;
            // Embedded objects are rebuilt under the same all-NULL rule as in getAllUsers.
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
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
            }  else  {
              _tmpLocation = null;
            }
            final ReplyInfo _tmpReplyInfo;
            if (!(_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }  else  {
              _tmpReplyInfo = null;
            }
            final CropInfoEntity _tmpCropInfo;
            if (!(_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop))) {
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
            }  else  {
              _tmpCropInfo = null;
            }
            // Same positional constructor call as the other four read paths. A change to the
            // entity's constructor has to be repeated in all five.
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases this query's object on collection, the same way as getAllUsers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend version of getAllUsers: same SQL, ordering and mapping, returned once instead
  // of observed.
  @Override
  public Object getAllChatUsers(final Continuation<? super List<MessageUsers>> continuation) {
    final String _sql = "SELECT * FROM user_tab ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is created here and handed to CoroutinesRoom.execute, which ties it to
    // cancellation of the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction: the query runs on Room's query executor and the coroutine
    // resumes with the mapped list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          // Rows arrive already ordered by the SQL, pinned first and then by created descending;
          // the list keeps that order.
          while (_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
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
            _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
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
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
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
            }  else  {
              _tmpLocation = null;
            }
            final ReplyInfo _tmpReplyInfo;
            if (!(_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }  else  {
              _tmpReplyInfo = null;
            }
            final CropInfoEntity _tmpCropInfo;
            if (!(_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop))) {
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
            }  else  {
              _tmpCropInfo = null;
            }
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Unlike in the LiveData queries, this query object is used once, so it is released
          // right after the cursor closes, in finally.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Blocking lookup of several users at once. The list follows the SQL ordering, not the order of
  // userIds, and ids with no row are simply absent from it.
  @Override
  public List<MessageUsers> getUsersByIds(final String[] userIds) {
    // The SQL is assembled per call because the number of placeholders depends on userIds.length.
    // userIds must not be null, since its length is read directly.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_tab WHERE userId IN (");
    final int _inputSize = userIds.length;
    // Example: three ids give `IN (?,?,?)`, while zero ids append no placeholders at all.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids; the leading 0 counts the query's fixed
    // parameters, of which there are none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each id is bound at its own position, starting at 1. A null entry is bound as NULL and
    // matches no row, because NULL never compares equal inside IN.
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Same guard as updateConversationReactionByRoomId: this blocking read is refused from inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no executor. Room's main-thread check applies, so unless the
    // database allows main-thread queries, calling this from the main thread throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // A duplicated id in the input yields the row once, because IN matches each row at most once
      // regardless of repeats.
      final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageUsers _item_1;
        final String _tmpUserId;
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
        _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        final float _tmpDistance;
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
        final Location _tmpLocation;
        if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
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
        }  else  {
          _tmpLocation = null;
        }
        final ReplyInfo _tmpReplyInfo;
        if (!(_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
          final String _tmpReplyContent;
          if (_cursor.isNull(_cursorIndexOfReplyContent)) {
            _tmpReplyContent = null;
          } else {
            _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
          }
          final String _tmpHistory_id;
          if (_cursor.isNull(_cursorIndexOfHistoryId)) {
            _tmpHistory_id = null;
          } else {
            _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
          }
          final String _tmpTo_username;
          if (_cursor.isNull(_cursorIndexOfToUsername)) {
            _tmpTo_username = null;
          } else {
            _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
          }
          final String _tmpReplyTypeId;
          if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
            _tmpReplyTypeId = null;
          } else {
            _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
          }
          _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
        }  else  {
          _tmpReplyInfo = null;
        }
        final CropInfoEntity _tmpCropInfo;
        if (!(_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop))) {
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
        }  else  {
          _tmpCropInfo = null;
        }
        // Builds one entity per matched row with the same positional argument list as the other
        // readers.
        _item_1 = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the per-call query object are both released here, on the calling thread,
      // after mapping ends or fails.
      _statement.release();
    }
  }

  // Despite the name, it returns the whole row for the userId, or null when none exists; the draft
  // is only one of its fields.
  @Override
  public Object getDraftByUserId(final String userId,
      final Continuation<? super MessageUsers> continuation) {
    // LIMIT 1 caps the cursor at one row, so at most one entity is ever built.
    final String _sql = "SELECT * FROM user_tab WHERE  userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound before the callable is scheduled, so the query object is complete when the
    // executor runs it. A null id binds NULL and finds no row.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // Cancellation is tied to the calling coroutine exactly as in getAllChatUsers.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageUsers>() {
      @Override
      public MessageUsers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // moveToFirst returns false for an empty cursor, and that is how a missing user becomes
          // a null result.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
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
            _tmpLastMessageCreated = _cursor.getLong(_cursorIndexOfLastMessageCreated);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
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
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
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
            }  else  {
              _tmpLocation = null;
            }
            final ReplyInfo _tmpReplyInfo;
            if (!(_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId))) {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }  else  {
              _tmpReplyInfo = null;
            }
            final CropInfoEntity _tmpCropInfo;
            if (!(_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop))) {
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
            }  else  {
              _tmpCropInfo = null;
            }
            // Only the first row is mapped; with LIMIT 1 there is never a second one.
            _result = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpLastMessageCreated,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
          } else {
            // Null is the no-row result the continuation is resumed with, so callers need to
            // handle a user that is not stored.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released once, after the single read, in finally.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports the type converters this DAO depends on. The empty list means every column maps
  // directly to a string or number without conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
