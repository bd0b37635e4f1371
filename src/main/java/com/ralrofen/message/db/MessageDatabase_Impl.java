/*
 * Defines the Room-backed SQLite storage for two tables, user_tab and conversation_tab, as the
 * concrete MessageDatabase. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops,
 * opens and validates exactly these two tables, and then hands the callback to whichever helper
 * factory the configuration carries. createInvalidationTracker registers the same two table names
 * so that writes through either DAO can notify observers. clearAllTables empties both tables in
 * one transaction and then compacts the file. The two DAO accessors lazily build one shared
 * instance each, locking on the database object.
 */
package com.ralrofen.message.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. Besides its two cached DAOs it has no state of its own, and the
 * RoomDatabase base class calls each override below during setup and use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDatabase_Impl extends MessageDatabase {
  // Stays null until the first messageUsersDao call. It is volatile so that the unlocked read in
  // the accessor sees an instance fully built by another thread inside the synchronized block.
  private volatile MessageUsersDao _messageUsersDao;

  // Stays null until the first conversationDao call and follows the same volatile, double-checked
  // rule as _messageUsersDao.
  private volatile ConversationDao _conversationDao;

  // Builds, but does not open, the helper that Room later uses to reach the file; the create,
  // migrate and validate work happens only when the helper is opened and invokes the callback
  // built here.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // RoomOpenHelper compares this version with the one stored in the file and, depending on the
    // result, calls the delegate's create, migration and validation hooks defined in this
    // anonymous class.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(471) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // user_tab is keyed by the text userId, so a second row with the same id conflicts. Only
        // real_chat and reaction_type (-1) and draft carry defaults, so every other NOT NULL
        // column must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_tab` (`userId` TEXT NOT NULL, `age` INTEGER NOT NULL, `body` INTEGER NOT NULL, `disability` INTEGER NOT NULL, `avatar` TEXT, `blockedMe` INTEGER NOT NULL, `lastMessageCreated` INTEGER NOT NULL, `created` INTEGER NOT NULL, `topTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `ethnicity` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `haveKids` TEXT, `headline` TEXT, `height` INTEGER NOT NULL, `intervalTime` TEXT, `lastActiveTime` TEXT, `lastMessage` TEXT, `lastMessageSenderId` TEXT, `lastHistoryId` TEXT, `liked` INTEGER NOT NULL, `likedMe` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `hiddenGender` INTEGER NOT NULL, `marital` INTEGER NOT NULL, `member` INTEGER NOT NULL, `messageType` TEXT, `status` INTEGER NOT NULL, `newMessageCnt` INTEGER NOT NULL, `online` INTEGER NOT NULL, `hiddenOnline` INTEGER NOT NULL, `photoCnt` INTEGER NOT NULL, `roomId` TEXT, `username` TEXT, `verified` INTEGER NOT NULL, `verifiedIncome` INTEGER NOT NULL, `visitedMeCnt` INTEGER NOT NULL, `canAccessMyPrivate` INTEGER NOT NULL, `real_chat` INTEGER NOT NULL DEFAULT -1, `reaction_type` INTEGER NOT NULL DEFAULT -1, `matched_expired` INTEGER NOT NULL, `matched_expired_time` INTEGER NOT NULL, `sent_message_status` INTEGER NOT NULL, `sent_message_to_user_status` INTEGER NOT NULL, `isStaff` INTEGER NOT NULL, `draft` TEXT NOT NULL DEFAULT '', `city` TEXT NOT NULL, `cityId` TEXT NOT NULL, `country` TEXT NOT NULL, `countryId` TEXT NOT NULL, `state` TEXT NOT NULL, `stateId` TEXT NOT NULL, `replyContent` TEXT NOT NULL, `history_id` TEXT NOT NULL, `to_username` TEXT NOT NULL, `replyTypeId` TEXT NOT NULL, `imageHeight` TEXT NOT NULL, `imageWidth` TEXT NOT NULL, `left` TEXT NOT NULL, `top` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // conversation_tab gets its key from AUTOINCREMENT. Most columns default to -1 for
        // integers or '-1' for text, progress defaults to 0, and the NOT NULL columns from
        // reactionInfo onward have no default and must always be given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_tab` (`conversation_primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT DEFAULT '-1', `username` TEXT DEFAULT '-1', `member` INTEGER NOT NULL DEFAULT -1, `gender` INTEGER NOT NULL DEFAULT -1, `avatarUrl` TEXT DEFAULT '-1', `thumbUrl` TEXT DEFAULT '-1', `online` INTEGER NOT NULL DEFAULT -1, `created` INTEGER NOT NULL DEFAULT -1, `duration` TEXT DEFAULT '-1', `historyId` TEXT DEFAULT '-1', `message_id` TEXT NOT NULL DEFAULT '-1', `message` TEXT DEFAULT '-1', `content` TEXT DEFAULT '-1', `type` TEXT DEFAULT '-1', `type_id` INTEGER NOT NULL DEFAULT -1, `messageType` INTEGER NOT NULL DEFAULT -1, `roomId` TEXT NOT NULL DEFAULT '-1', `url` TEXT DEFAULT '-1', `enableAccessRequest` INTEGER NOT NULL, `localPhotoPath` TEXT DEFAULT '-1', `private_photo_count` INTEGER NOT NULL DEFAULT -1, `can_access_my_Private` INTEGER NOT NULL DEFAULT -1, `private_album_status` INTEGER NOT NULL DEFAULT -1, `real_chat` INTEGER NOT NULL DEFAULT -1, `local_id` TEXT NOT NULL DEFAULT '-1', `fromUid` TEXT DEFAULT '-1', `from_name` TEXT DEFAULT '-1', `to_uid` TEXT DEFAULT '-1', `time` INTEGER NOT NULL DEFAULT -1, `show_recall` INTEGER NOT NULL DEFAULT -1, `imClientId` TEXT DEFAULT '-1', `messageStatus` INTEGER NOT NULL DEFAULT -1, `progress` INTEGER NOT NULL DEFAULT 0, `width` INTEGER NOT NULL DEFAULT -1, `height` INTEGER NOT NULL DEFAULT -1, `photo_type` INTEGER NOT NULL DEFAULT -1, `showTime` INTEGER NOT NULL DEFAULT -1, `reaction_type` INTEGER NOT NULL DEFAULT -1, `reaction_status` INTEGER NOT NULL DEFAULT -1, `attachId` TEXT NOT NULL DEFAULT '-1', `detectedStatus` INTEGER NOT NULL DEFAULT -1, `reactionInfo` TEXT NOT NULL, `replyContent` TEXT NOT NULL, `history_id` TEXT NOT NULL, `to_username` TEXT NOT NULL, `replyTypeId` TEXT NOT NULL, `city` TEXT NOT NULL, `cityId` TEXT NOT NULL, `country` TEXT NOT NULL, `countryId` TEXT NOT NULL, `state` TEXT NOT NULL, `stateId` TEXT NOT NULL, `status` INTEGER NOT NULL, `cover` TEXT NOT NULL, `blot_self_read_time` INTEGER NOT NULL, `blot_opposite_read_time` INTEGER NOT NULL)");
        // This index must match, by name, column and order, the Index expected at 216; if only one
        // side changes, onValidateSchema reports a mismatch for conversation_tab.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_tab_created` ON `conversation_tab` (`created`)");
        // Room's bookkeeping table; it is never dropped by dropAllTables, so it survives
        // destructive rebuilds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, and the hash written here is
        // the same string passed as the identity hash at 226, which RoomOpenHelper compares on
        // later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64f946cdf0c52135f2a53ec175eedaab')");
      }

      // Drops only the two entity tables; RoomOpenHelper recreates them afterwards through
      // createAllTables.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_tab`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_tab`");
        // mCallbacks is inherited and is null when no callbacks were registered, so each loop here
        // and below guards before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback learns that the old data has been discarded, after both
            // drops have run.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards the newly created database to each registered callback in registration order.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Stores the open database in the base class before anything else, so that base-class
        // methods used by the tracker or the callbacks find it set.
        mDatabase = _db;
        // Sets up change tracking on this connection before the user callbacks run, so the tracker
        // is ready when they first touch the tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step; it removes Room's FTS sync triggers, and createAllTables
      // defines none, so only triggers already present in the file would be affected.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables or views in this schema, nothing needs to be rebuilt after
      // a migration.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with the live file. The first
      // table that differs yields a failed result whose message holds both descriptions; when both
      // match, the result is successful.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The capacity of 60 equals the number of user_tab columns put below. The Column arguments
        // are name, SQL type, not-null flag, primary-key position (1 for the first key column, 0
        // for none) and default value.
        final HashMap<String, TableInfo.Column> _columnsUserTab = new HashMap<String, TableInfo.Column>(60);
        // userId is the only primary-key column, at position 1, matching PRIMARY KEY(`userId`) in
        // the DDL.
        _columnsUserTab.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("body", new TableInfo.Column("body", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("disability", new TableInfo.Column("disability", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // avatar, like the other nullable text columns here, is expected with notNull false
        // because its DDL lacks NOT NULL; adding the constraint in one place only breaks
        // validation.
        _columnsUserTab.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("blockedMe", new TableInfo.Column("blockedMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("lastMessageCreated", new TableInfo.Column("lastMessageCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("topTime", new TableInfo.Column("topTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("ethnicity", new TableInfo.Column("ethnicity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("haveKids", new TableInfo.Column("haveKids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("headline", new TableInfo.Column("headline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("intervalTime", new TableInfo.Column("intervalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("lastActiveTime", new TableInfo.Column("lastActiveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("lastMessageSenderId", new TableInfo.Column("lastMessageSenderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("lastHistoryId", new TableInfo.Column("lastHistoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("likedMe", new TableInfo.Column("likedMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("hiddenGender", new TableInfo.Column("hiddenGender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("marital", new TableInfo.Column("marital", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("member", new TableInfo.Column("member", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("newMessageCnt", new TableInfo.Column("newMessageCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("hiddenOnline", new TableInfo.Column("hiddenOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("photoCnt", new TableInfo.Column("photoCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("verifiedIncome", new TableInfo.Column("verifiedIncome", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("visitedMeCnt", new TableInfo.Column("visitedMeCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("canAccessMyPrivate", new TableInfo.Column("canAccessMyPrivate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text "-1" must agree with DEFAULT -1 in createAllTables; a column created
        // with a different default would make the two TableInfo values differ.
        _columnsUserTab.put("real_chat", new TableInfo.Column("real_chat", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("reaction_type", new TableInfo.Column("reaction_type", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("matched_expired", new TableInfo.Column("matched_expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("matched_expired_time", new TableInfo.Column("matched_expired_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("sent_message_status", new TableInfo.Column("sent_message_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("sent_message_to_user_status", new TableInfo.Column("sent_message_to_user_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("isStaff", new TableInfo.Column("isStaff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // draft is the only text column in user_tab with a default, the quoted literal matching
        // DEFAULT '' in the DDL.
        _columnsUserTab.put("draft", new TableInfo.Column("draft", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("cityId", new TableInfo.Column("cityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("stateId", new TableInfo.Column("stateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("replyContent", new TableInfo.Column("replyContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("history_id", new TableInfo.Column("history_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("to_username", new TableInfo.Column("to_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("replyTypeId", new TableInfo.Column("replyTypeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("imageHeight", new TableInfo.Column("imageHeight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("imageWidth", new TableInfo.Column("imageWidth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("left", new TableInfo.Column("left", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTab.put("top", new TableInfo.Column("top", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_tab expects no foreign keys and no indices, unlike conversation_tab below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTab = new TableInfo("user_tab", _columnsUserTab, _foreignKeysUserTab, _indicesUserTab);
        // Reads the live description of user_tab from the opened database, so the comparison
        // reflects whatever a migration actually produced.
        final TableInfo _existingUserTab = TableInfo.read(_db, "user_tab");
        // A mismatch returns at once, so conversation_tab is not checked in that case; the message
        // names the entity class and prints both expected and found shapes.
        if (!_infoUserTab.equals(_existingUserTab)) {
          return new RoomOpenHelper.ValidationResult(false, "user_tab(com.ralrofen.message.db.MessageUsers).\n"
                  + " Expected:\n" + _infoUserTab + "\n"
                  + " Found:\n" + _existingUserTab);
        }
        // The capacity of 57 equals the number of conversation_tab columns put below.
        final HashMap<String, TableInfo.Column> _columnsConversationTab = new HashMap<String, TableInfo.Column>(57);
        // The autoincrement key is the only primary-key column, at position 1, and is NOT NULL in
        // the DDL.
        _columnsConversationTab.put("conversation_primary_key", new TableInfo.Column("conversation_primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Text columns carry the quoted default "'-1'", while integer columns such as member carry
        // the unquoted "-1"; each must match its own form in the DDL.
        _columnsConversationTab.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("username", new TableInfo.Column("username", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("member", new TableInfo.Column("member", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("online", new TableInfo.Column("online", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("created", new TableInfo.Column("created", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("historyId", new TableInfo.Column("historyId", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("message", new TableInfo.Column("message", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("content", new TableInfo.Column("content", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("type", new TableInfo.Column("type", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("url", new TableInfo.Column("url", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        // enableAccessRequest is NOT NULL with no default, unlike its neighbours, so inserts must
        // always set it.
        _columnsConversationTab.put("enableAccessRequest", new TableInfo.Column("enableAccessRequest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("localPhotoPath", new TableInfo.Column("localPhotoPath", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("private_photo_count", new TableInfo.Column("private_photo_count", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("can_access_my_Private", new TableInfo.Column("can_access_my_Private", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("private_album_status", new TableInfo.Column("private_album_status", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("real_chat", new TableInfo.Column("real_chat", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("local_id", new TableInfo.Column("local_id", "TEXT", true, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("fromUid", new TableInfo.Column("fromUid", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("to_uid", new TableInfo.Column("to_uid", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("show_recall", new TableInfo.Column("show_recall", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("imClientId", new TableInfo.Column("imClientId", "TEXT", false, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("messageStatus", new TableInfo.Column("messageStatus", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        // progress is the one integer column whose default is 0 rather than -1.
        _columnsConversationTab.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("width", new TableInfo.Column("width", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("height", new TableInfo.Column("height", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("photo_type", new TableInfo.Column("photo_type", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("reaction_type", new TableInfo.Column("reaction_type", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("reaction_status", new TableInfo.Column("reaction_status", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("attachId", new TableInfo.Column("attachId", "TEXT", true, 0, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("detectedStatus", new TableInfo.Column("detectedStatus", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        // From reactionInfo to the end, every column is NOT NULL without a default, as in the DDL.
        _columnsConversationTab.put("reactionInfo", new TableInfo.Column("reactionInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("replyContent", new TableInfo.Column("replyContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("history_id", new TableInfo.Column("history_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("to_username", new TableInfo.Column("to_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("replyTypeId", new TableInfo.Column("replyTypeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("cityId", new TableInfo.Column("cityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("stateId", new TableInfo.Column("stateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("blot_self_read_time", new TableInfo.Column("blot_self_read_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTab.put("blot_opposite_read_time", new TableInfo.Column("blot_opposite_read_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationTab = new HashSet<TableInfo.ForeignKey>(0);
        // Exactly one index is expected on this table.
        final HashSet<TableInfo.Index> _indicesConversationTab = new HashSet<TableInfo.Index>(1);
        // Non-unique, over created ascending, under the same name used at 37.
        _indicesConversationTab.add(new TableInfo.Index("index_conversation_tab_created", false, Arrays.asList("created"), Arrays.asList("ASC")));
        final TableInfo _infoConversationTab = new TableInfo("conversation_tab", _columnsConversationTab, _foreignKeysConversationTab, _indicesConversationTab);
        // Reads the live conversation_tab, including its indices, for comparison.
        final TableInfo _existingConversationTab = TableInfo.read(_db, "conversation_tab");
        if (!_infoConversationTab.equals(_existingConversationTab)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_tab(com.ralrofen.message.db.Conversation).\n"
                  + " Expected:\n" + _infoConversationTab + "\n"
                  + " Found:\n" + _existingConversationTab);
        }
        // Reached only when both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "64f946cdf0c52135f2a53ec175eedaab", "2e5e4ea7888162db37541e5f209daf5a");
    // Carries over the context and database name from the Room configuration; the callback ties
    // file creation and opening to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides the concrete helper, and the helper is returned
    // without opening the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are registered, so the tracker watches only the two tables
    // named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names must match the CREATE statements, or changes to a misspelled table would
    // never reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_tab","conversation_tab");
  }

  // Deletes every row from both tables, then shrinks the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // throws, neither change is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_tab`");
      _db.execSQL("DELETE FROM `conversation_tab`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction: it commits if setTransactionSuccessful was reached, and
      // otherwise rolls back.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM, and
      // the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller still holds an
      // enclosing transaction after this method's own has ended.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, letting the
    // base class check that the matching converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageUsersDao.class, MessageUsersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set, so no auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so Room receives no automatic migrations from this class.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public MessageUsersDao messageUsersDao() {
    // Fast path without locking once the DAO exists.
    if (_messageUsersDao != null) {
      return _messageUsersDao;
    } else {
      // Locks on the database object; this is the same monitor conversationDao uses, so the two
      // accessors never build in parallel.
      synchronized(this) {
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        if(_messageUsersDao == null) {
          // The DAO receives this database and is cached for all later calls.
          _messageUsersDao = new MessageUsersDao_Impl(this);
        }
        return _messageUsersDao;
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    // Same double-checked pattern as messageUsersDao: an unlocked read first, then a locked check
    // and a single construction.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          // Built once with this database and shared by every later caller.
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }
}
