/*
 * Maps ChatMessage objects to and from the chat_single_message table through greenDAO's
 * AbstractDao, and its createTable also creates the group and assistant chat tables. createTable
 * first builds its own table through createChatTable, then calls ChatGroupMessageDao.createTable
 * and ChatRebotMessageDao.createTable with the same ifNotExists flag, while dropTable removes only
 * chat_single_message. The base class calls bindValues to fill insert and update statements,
 * readEntity to rebuild a ChatMessage from a cursor row at a given offset, and
 * updateKeyAfterInsert to store the generated row id. The column layout matches
 * ChatRebotMessageDao's, so a change to the stored columns of ChatMessage must be made in every
 * dao that maps it.
 */
package com.syvero.db.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvero.db.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table chat_single_message: the messages of single chats (52); the columns ChatMsgDBMgr reads and writes.
 */
public class ChatSingleMessageDao extends AbstractDao<ChatMessage, Long> {
    /**
     * Also spelled out literally in createChatTable and dropTable; a rename must touch all three.
     */
    public static final String TABLENAME = "chat_single_message";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinals equal column positions; bind indexes are ordinal plus one and cursor reads use
         * offset plus ordinal.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Reserved = new Property(1, String.class, "reserved", false, "RESERVED");
        public static final Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public static final Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property RelationNoticeId = new Property(5, long.class, "relationNoticeId", false, "RELATION_NOTICE_ID");
        public static final Property RelationSouresId = new Property(6, long.class, "relationSouresId", false, "RELATION_SOURES_ID");
        /**
         * Backed by a UNIQUE column, so two non-null rows cannot share a msgId in this table.
         */
        public static final Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        public static final Property Talker = new Property(8, String.class, "talker", false, "TALKER");
        public static final Property FeedId = new Property(9, String.class, "feedId", false, "FEED_ID");
        public static final Property IsMySend = new Property(10, int.class, "isMySend", false, "IS_MY_SEND");
        public static final Property SysMsgDes = new Property(11, String.class, "sysMsgDes", false, "SYS_MSG_DES");
        public static final Property TopicId = new Property(12, String.class, "topicId", false, "TOPIC_ID");
        public static final Property Status = new Property(13, int.class, "status", false, "STATUS");
        public static final Property IsRead = new Property(14, int.class, "isRead", false, "IS_READ");
        public static final Property SeqId = new Property(15, long.class, "seqId", false, "SEQ_ID");
        public static final Property MyFeedId = new Property(16, String.class, "myFeedId", false, "MY_FEED_ID");
        public static final Property OperateStatus = new Property(17, int.class, "operateStatus", false, "OPERATE_STATUS");
        public static final Property ExtInfo = new Property(18, String.class, "extInfo", false, "EXT_INFO");
        public static final Property FromUserId = new Property(19, String.class, "fromUserId", false, "FROM_USER_ID");
    }

    public ChatSingleMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatSingleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table, and those of group and assistant chats.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Runs in order: this table, then group, then assistant; with ifNotExists false, any table
        // that already exists makes execSQL throw and the tables after it are not created.
        createChatTable(db, ifNotExists);
        // The chat managers reach all three chat tables through this dao's database.
        ChatGroupMessageDao.createTable(db, ifNotExists);
        ChatRebotMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Kept separate so createTable can add the other chat tables after this one.
     */
    private static void createChatTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID is TEXT UNIQUE: a duplicate non-null msgId makes the insert fail, while NULL
        // msgIds may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"chat_single_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"RESERVED\" TEXT, " +
                "\"CREATE_TIME\" INTEGER, " +
                "\"MSG_TYPE\" INTEGER, " +
                "\"CONTENT\" TEXT, " +
                "\"RELATION_NOTICE_ID\" INTEGER, " +
                "\"RELATION_SOURES_ID\" INTEGER, " +
                "\"MSG_ID\" TEXT UNIQUE, " +
                "\"TALKER\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"IS_MY_SEND\" INTEGER, " +
                "\"SYS_MSG_DES\" TEXT, " +
                "\"TOPIC_ID\" TEXT, " +
                "\"STATUS\" INTEGER, " +
                "\"IS_READ\" INTEGER, " +
                "\"SEQ_ID\" INTEGER, " +
                "\"MY_FEED_ID\" TEXT, " +
                "\"OPERATE_STATUS\" INTEGER, " +
                "\"EXT_INFO\" TEXT, " +
                "\"FROM_USER_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Drops only chat_single_message; the group and assistant tables created alongside it stay
        // in place and must be dropped through their own daos.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_single_message\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The reused statement is cleared so every null field below binds as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite pick the next autoincrement value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(2, reserved);
        }
        // Primitive fields (times, types, flags, ids, status values) are always bound, so an unset
        // one is stored as 0.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getMsgType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getRelationNoticeId());
        stmt.bindLong(7, entity.getRelationSouresId());
        // Only a non-null msgId is subject to the UNIQUE check; an unbound one is stored as NULL.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
        String talker = entity.getTalker();
        if (talker != null) {
            stmt.bindString(9, talker);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(10, feedId);
        }
        stmt.bindLong(11, entity.getIsMySend());
        String sysMsgDes = entity.getSysMsgDes();
        if (sysMsgDes != null) {
            stmt.bindString(12, sysMsgDes);
        }
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(13, topicId);
        }
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsRead());
        stmt.bindLong(16, entity.getSeqId());
        String myFeedId = entity.getMyFeedId();
        if (myFeedId != null) {
            stmt.bindString(17, myFeedId);
        }
        stmt.bindLong(18, entity.getOperateStatus());
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(19, extInfo);
        }
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            // Index 20 is fromUserId's ordinal 19 plus one, the last placeholder.
            stmt.bindString(20, fromUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(2, reserved);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getMsgType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getRelationNoticeId());
        stmt.bindLong(7, entity.getRelationSouresId());
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
        String talker = entity.getTalker();
        if (talker != null) {
            stmt.bindString(9, talker);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(10, feedId);
        }
        stmt.bindLong(11, entity.getIsMySend());
        String sysMsgDes = entity.getSysMsgDes();
        if (sysMsgDes != null) {
            stmt.bindString(12, sysMsgDes);
        }
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(13, topicId);
        }
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsRead());
        stmt.bindLong(16, entity.getSeqId());
        String myFeedId = entity.getMyFeedId();
        if (myFeedId != null) {
            stmt.bindString(17, myFeedId);
        }
        stmt.bindLong(18, entity.getOperateStatus());
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(19, extInfo);
        }
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(20, fromUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is read at offset; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates, so both read paths share one mapping.
        ChatMessage entity = new ChatMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Column index is offset plus ordinal: with offset 0 msgId comes from column 7; with
        // offset 10 it would come from column 17.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReserved(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Primitive columns are read with no isNull check; only the id and text columns turn NULL
        // into null.
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelationNoticeId(cursor.getLong(offset + 5));
        entity.setRelationSouresId(cursor.getLong(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTalker(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFeedId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsMySend(cursor.getInt(offset + 10));
        entity.setSysMsgDes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopicId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setIsRead(cursor.getInt(offset + 14));
        entity.setSeqId(cursor.getLong(offset + 15));
        entity.setMyFeedId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOperateStatus(cursor.getInt(offset + 17));
        entity.setExtInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Writes the inserted row's id back into the entity so later updates and deletes address
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // Null is returned both for a null entity and for an entity without an id.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // Dereferences the entity, so a null argument throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
