/*
 * Stores and reads group chat descriptions, group members and the relation rows that link a
 * member's feed id to a group id, all in a SQLCipher database reached through BaseDao. Most reads
 * build raw SQL with DBUtils and map cursor columns by position into TNPFeedGroupChat,
 * TNPFeedGroupChatMember or search beans. Writes mix greenDAO accessors, created in initAccess,
 * with raw statements. The tables join on shared ids: group_chatdes with
 * group_chat_member_relation by group chat id, and group_chat_member with the relation table by
 * feed id. Most methods log exceptions and return null, false or 0, but addGroupChatMember,
 * addGroupChatMembers, updateGroupChatMember, removeGroupChatMember and deleteGroupMemberById
 * catch nothing.
 */
package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.GreenDaoAccess;
import com.syvero.db.dao.entity.GroupChatDes;
import com.syvero.db.dao.entity.GroupChatDesDao;
import com.syvero.db.dao.entity.GroupChatMember;
import com.syvero.db.dao.entity.GroupChatMemberDao;
import com.syvero.db.dao.entity.GroupChatMemberRelation;
import com.syvero.db.dao.entity.GroupChatMemberRelationDao;
import com.syvero.db.interfaces.IDBAccess;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.utils.NoticeCommonUtil;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton DAO. The three access fields serve entity-level writes and the unique lookup, and
 * every other query goes straight to the SQLiteDatabase that getDatabase returns for a DAO class.
 */
public class GroupChatMemberRelationDBMgr extends BaseDao {
    private static final String TAG = GroupChatMemberRelationDBMgr.class.getSimpleName();
    /**
     * Shared instance, created lazily by getmInstance. This class never resets it, so the same
     * object and its access fields serve the whole process.
     */
    private static GroupChatMemberRelationDBMgr mInstance;
    /**
     * Set in initAccess. addGroupChatMember, addGroupChatMembers, updateGroupChatMember and
     * getGroupChatDesById go through these accessors, so initAccess must have run before those
     * methods are called.
     */
    private IDBAccess<GroupChatMemberRelation, Long> groupChatMemberRelationAccess;
    private IDBAccess<GroupChatMember, String> groupChatMemberAccess;
    private IDBAccess<GroupChatDes, String> groupChatDesAccess;

    @Override
    public void initAccess() {
        // Each accessor wraps the DAO taken from the session that getSession returns for that DAO
        // class.
        groupChatMemberRelationAccess = new GreenDaoAccess<>(getSession(GroupChatMemberRelationDao.class).getGroupChatMemberRelationDao());
        groupChatMemberAccess = new GreenDaoAccess<>(getSession(GroupChatMemberDao.class).getGroupChatMemberDao());
        groupChatDesAccess = new GreenDaoAccess<>(getSession(GroupChatDesDao.class).getGroupChatDesDao());
    }

    /**
     * 获取mInstance
     */
    public static GroupChatMemberRelationDBMgr getmInstance() {
        // Double-checked creation. The unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // an instance.
        if (mInstance == null) {
            synchronized (GroupChatMemberRelationDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new GroupChatMemberRelationDBMgr();
                }
            }
        }
        // This runs on every call, not only on creation, so connectionToonDB is invoked again each
        // time a caller fetches the instance.
        mInstance.connectionToonDB();
        return mInstance;
    }

    /**
     * Lists groups whose type is in chatTypes and that have a relation row for the given feed id,
     * or for any id in the list, newest create time first. One bean is built per joined row. With
     * a feed id list, a group that several of the ids belong to therefore comes back once per
     * matching relation row.
     */
    public List<TNPFeedGroupChat> getGroupDesByFeedId(String myFeedId, List<String> myFeedIds, String chatTypes) {
        String group_chatdes = "group_chatdes";
        String group_chat_member_relation = "group_chat_member_relation";
        List<TNPFeedGroupChat> list;

        // The WHERE text grows in a fixed order: an optional feed filter ending in AND, then the
        // join condition, then the type filter, then ORDER BY.
        StringBuilder sbBefore = new StringBuilder().append(" where ");
        String[] selectionArgs = null;

        // A single id wins over the list. An empty id or "-1" falls through to the list, and with
        // neither the query joins every relation row regardless of feed.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sbBefore.append(group_chat_member_relation).append(".").append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                    .append("=")
                    .append("?").append(" AND ");
            selectionArgs = new String[]{myFeedId};
        } else if (myFeedIds != null && myFeedIds.size() > 0) {
            // List ids are inlined through DBUtils.buildStringWithList, not bound, so
            // selectionArgs stays null in this branch.
            sbBefore.append(group_chat_member_relation).append(".").append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                    .append(" IN ").append("(")
                    .append(DBUtils.buildStringWithList(myFeedIds))
                    .append(")").append(" AND ");
        }

        // This condition pairs each group_chatdes row with the relation rows that carry the same
        // group chat id.
        DBUtils.buildColumn(sbBefore, group_chatdes, GroupChatDesDao.Properties.GroupChatId.columnName);
        sbBefore.append("=");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        // chatTypes goes into the SQL exactly as passed, so it must already be a comma-separated
        // list of numbers such as "1,2". The types are read back with getInt.
        sbBefore.append(" AND ").append(group_chatdes).append(".").append(GroupChatDesDao.Properties.GroupType.columnName)
                .append(" IN ")
                .append("(").append(chatTypes).append(")");
        sbBefore.append(" ORDER BY ").append(group_chatdes).append(".").append(GroupChatDesDao.Properties.CreateTime.columnName).append(" DESC");

        // The seven selected columns fix the cursor indices read below: 0 id, 1 name, 2 head url,
        // 3 type, 4 current number, 5 my feed id, 6 create time.
        StringBuilder sbRet = DBUtils.buildSelectSqlWithTwoTable(group_chatdes, group_chat_member_relation, sbBefore.toString(),
                group_chatdes + "." + GroupChatDesDao.Properties.GroupChatId.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.GroupChatName.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.GroupType.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.CurrentNum.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.MyFeedId.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.CreateTime.columnName);

        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), selectionArgs);
            // A null cursor yields null, while a query that matches nothing yields an empty list.
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TNPFeedGroupChat groupChat = new TNPFeedGroupChat();
                groupChat.setGroupId(cursor.getString(0));
                groupChat.setGroupName(cursor.getString(1));
                groupChat.setGroupHeadImage(cursor.getString(2));
                groupChat.setGroupType(cursor.getInt(3));
                groupChat.setCurrNum(cursor.getLong(4));
                groupChat.setMyFeedId(cursor.getString(5));
                // The create time column fills the bean's version field. updateGroupChatDes and
                // bindValues write version back into that same column.
                groupChat.setVersion(cursor.getLong(6));
                list.add(groupChat);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupDesByFeedId is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns every group chat id in group_chatdes. When chatTypes is not empty, the result is
     * limited to those types, which are pasted in unbound as in getGroupDesByFeedId. Null means
     * there was no cursor or the query failed.
     */
    public List<String> getTotalGroupIds(String chatTypes) {

        StringBuilder sbBefore = new StringBuilder();

        if (!TextUtils.isEmpty(chatTypes)) {
            sbBefore.append(" where ").append(GroupChatDesDao.Properties.GroupType.columnName)
                    .append(" IN ")
                    .append("(").append(chatTypes).append(")");
        }

        StringBuilder sbRet = DBUtils.buildSelectSql("group_chatdes", sbBefore.toString(),
                GroupChatDesDao.Properties.GroupChatId.columnName);
        Cursor cursor = null;
        try {

            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), null);
            if (cursor == null)
                return null;
            List<String> list = new ArrayList<>();
            String groupChatId;
            while (cursor.moveToNext()) {
                groupChatId = cursor.getString(0);
                list.add(groupChatId);
            }
            return list;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupDesByFeedId is failed");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Counts the rows of the same join and filters that getGroupDesByFeedId uses, without ORDER
     * BY, so on success it equals that method's list size. A null cursor, a missing row or any
     * exception all return 0, so a failure cannot be told apart from an empty result.
     */
    public long getGroupDesCountByFeedId(String myFeedId, List<String> myFeedIds, String chatTypes) {
        String group_chatdes = "group_chatdes";
        String group_chat_member_relation = "group_chat_member_relation";

        StringBuilder sbRet = new StringBuilder();
        // The select and FROM parts are written out here, and the WHERE parts that follow mirror
        // getGroupDesByFeedId step by step. A change to one filter therefore has to be made in
        // both methods.
        sbRet.append(" select count(").append(group_chatdes).append(".").append(GroupChatDesDao.Properties.GroupChatId.columnName).append(")")
                .append(" from ").append(group_chatdes)
                .append(",").append(group_chat_member_relation)
                .append(" where ");

        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sbRet.append(group_chat_member_relation).append(".").append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                    .append("=")
                    .append("?").append(" AND ");
            selectionArgs = new String[]{myFeedId};
        } else if (myFeedIds != null && myFeedIds.size() > 0) {
            sbRet.append(group_chat_member_relation).append(".").append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                    .append(" IN ").append("(")
                    .append(DBUtils.buildStringWithList(myFeedIds))
                    .append(")").append(" AND ");
        }

        DBUtils.buildColumn(sbRet, group_chatdes, GroupChatDesDao.Properties.GroupChatId.columnName);
        sbRet.append("=");

        DBUtils.buildColumn(sbRet, group_chat_member_relation, GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        sbRet.append(" AND ").append(group_chatdes).append(".").append(GroupChatDesDao.Properties.GroupType.columnName)
                .append(" IN ")
                .append("(").append(chatTypes).append(")");

        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatMemberRelationDao.class).rawQuery(sbRet.toString(), selectionArgs);
            // An aggregate count without GROUP BY always yields one row, so moveToFirst fails only
            // when the cursor is null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupDesByFeedId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the group ids of the relation rows for feedId. An empty id or "-1" drops the WHERE
     * clause and returns the group id of every relation row, one per member, so the same group id
     * repeats.
     */
    public List<String> getChatGroupIdsByFeedId(String feedId) {

        StringBuilder sbBefore = new StringBuilder();
        String[] selectionArgs = null;

        if (!TextUtils.isEmpty(feedId) && !TextUtils.equals("-1", feedId)) {
            sbBefore.append(" where ").append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                    .append("=?");
            selectionArgs = new String[]{feedId};
        }

        StringBuilder sbRet = DBUtils.buildSelectSql("group_chat_member_relation", sbBefore.toString(),
                GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        Cursor cursor = null;
        List<String> list;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), selectionArgs);
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            String groupChatId;
            while (cursor.moveToNext()) {
                groupChatId = cursor.getString(0);
                list.add(groupChatId);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatGroupIdsByFeedId is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * Lists the members of one group by joining member rows to relation rows on feed id and
     * filtering the relation rows by the bound group id. Relation rows without a matching member
     * row are left out.
     */
    public List<TNPFeedGroupChatMember> getGroupChatMemberList(String groupChatId) {
        String group_chat_member = "group_chat_member";
        String group_chat_member_relation = "group_chat_member_relation";
        List<TNPFeedGroupChatMember> list;

        StringBuilder sbBefore = new StringBuilder().append(" where ");

        DBUtils.buildColumn(sbBefore, group_chat_member, GroupChatMemberDao.Properties.FeedId.columnName);
        sbBefore.append("=");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.FeedId.columnName);
        sbBefore.append(" AND ");
        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        sbBefore.append("=");

        // The single placeholder takes groupChatId, the only bound argument.
        sbBefore.append("?");
        // Sorts by relation timestamp, then by feed id. The trailing asc applies only to the feed
        // id, and the timestamp uses SQLite's default ascending order, so the smallest timestamp
        // comes first and feed id breaks ties.
        sbBefore.append(" order by ");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.Timestamp.columnName);
        sbBefore.append(",");
        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.FeedId.columnName);
        sbBefore.append(" asc ");
        // Cursor indices read below: 0 feed id, 1 avatar id (stored as head image), 2 remark
        // (stored as nickname), 3 group id, 4 timestamp.
        StringBuilder sbRet = DBUtils.buildSelectSqlWithTwoTable(group_chat_member, group_chat_member_relation, sbBefore.toString(),
                group_chat_member + "." + GroupChatMemberDao.Properties.FeedId.columnName,
                group_chat_member + "." + GroupChatMemberDao.Properties.AvatarId.columnName,
                group_chat_member + "." + GroupChatMemberDao.Properties.Remark.columnName,
                group_chat_member_relation + "." + GroupChatMemberRelationDao.Properties.GroupChatId.columnName,
                group_chat_member_relation + "." + GroupChatMemberRelationDao.Properties.Timestamp.columnName);
        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{groupChatId});
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TNPFeedGroupChatMember groupChat = new TNPFeedGroupChatMember();
                groupChat.setFeedId(cursor.getString(0));
                groupChat.setHeadImage(cursor.getString(1));
                groupChat.setNickname(cursor.getString(2));
                groupChat.setGroupId(cursor.getString(3));
                groupChat.setTimestamp(cursor.getLong(4));
                list.add(groupChat);
            }
            return list;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatMemberList is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Counts the rows of the same join as getGroupChatMemberList for one group, so it matches that
     * list's size. It returns 0 for a null cursor or an error as well as for an empty group.
     */
    public long getGroupChatMemberCount(String groupChatId) {
        String group_chat_member = "group_chat_member";
        String group_chat_member_relation = "group_chat_member_relation";

        StringBuilder sbBefore = new StringBuilder().append(" where ");

        DBUtils.buildColumn(sbBefore, group_chat_member, GroupChatMemberDao.Properties.FeedId.columnName);
        sbBefore.append("=");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.FeedId.columnName);
        sbBefore.append(" AND ");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        sbBefore.append("=");

        sbBefore.append("?");
        // count(*) is the only select column, so the single result row holds the count at index 0.
        StringBuilder sbRet = DBUtils.buildSelectSqlWithTwoTable(group_chat_member, group_chat_member_relation, sbBefore.toString(),
                "count(*)");
        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{groupChatId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatMemberCount is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Looks up a member by feed id through that member's relation rows and keeps only the first
     * joined row. There is no ORDER BY and one member can belong to several groups, so the query
     * does not fix which group id the bean carries.
     */
    public TNPFeedGroupChatMember getGroupChatMemberById(String feedId) {
        String group_chat_member = "group_chat_member";
        String group_chat_member_relation = "group_chat_member_relation";
        TNPFeedGroupChatMember group_chat_member_bean;

        StringBuilder sbBefore = new StringBuilder().append(" where ");

        // The bound feed id filters the relation rows, and the second condition joins the member
        // row with the same feed id.
        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.FeedId.columnName);
        sbBefore.append("=");
        sbBefore.append("?");

        sbBefore.append(" AND ");
        DBUtils.buildColumn(sbBefore, group_chat_member, GroupChatMemberRelationDao.Properties.FeedId.columnName);
        sbBefore.append("=");

        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberDao.Properties.FeedId.columnName);
        // Cursor indices: 0 feed id, 1 avatar id, 2 remark, 3 group id. No timestamp is selected,
        // so this method does not set one on the bean.
        StringBuilder sbRet = DBUtils.buildSelectSqlWithTwoTable(group_chat_member, group_chat_member_relation, sbBefore.toString(),
                group_chat_member + "." + GroupChatMemberDao.Properties.FeedId.columnName,
                group_chat_member + "." + GroupChatMemberDao.Properties.AvatarId.columnName,
                group_chat_member + "." + GroupChatMemberDao.Properties.Remark.columnName,
                group_chat_member_relation + "." + GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{feedId});

            // No row, a null cursor or an exception each give null.
            if (cursor != null && cursor.moveToFirst()) {
                group_chat_member_bean = new TNPFeedGroupChatMember();
                group_chat_member_bean.setFeedId(cursor.getString(0));
                group_chat_member_bean.setHeadImage(cursor.getString(1));
                group_chat_member_bean.setNickname(cursor.getString(2));
                group_chat_member_bean.setGroupId(cursor.getString(3));
            } else {
                return null;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatMemberByIdFromDB is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group_chat_member_bean;
    }


    /**
     * @param groupChatMember 群成员
     * @param chatId          群ID，用于操作数据
     */
    synchronized public void addGroupChatMember(GroupChatMember groupChatMember, String chatId) {
        // Synchronized with addGroupChatMembers on this instance, so their read-then-replace steps
        // do not interleave. Reading the stored relation first keeps its relation id on the
        // entity, so insertOrReplace writes over that row. A new entity has no id and is inserted.
        String feedId = groupChatMember.getFeedId();
        GroupChatMemberRelation groupChatMemberRelation = getGroupChatMemberRelationById(chatId, feedId);
        if (groupChatMemberRelation == null) {
            groupChatMemberRelation = new GroupChatMemberRelation();
        }
        // Only feed id and group id are set here. The entity that was read back carries relation
        // id, group id, feed id, reserved and status, and timestamp is not among the columns read.
        groupChatMemberRelation.setFeedId(feedId);
        groupChatMemberRelation.setGroupChatId(chatId);
        groupChatMemberRelationAccess.insertOrReplace(groupChatMemberRelation);
        // The member row is written whole from the argument and replaces any stored row it
        // conflicts with.
        groupChatMemberAccess.insertOrReplace(groupChatMember);
    }

    /**
     * @param groupChatMember 更新群成员
     */
    public void updateGroupChatMember(TNPFeedGroupChatMember groupChatMember) {
        // A fresh entity is filled with only feed id, avatar id (from head image) and remark (from
        // nickname). No stored row is read first, so these three values come from the argument
        // alone and exceptions reach the caller.
        GroupChatMember groupChatMemberNew = new GroupChatMember();
        groupChatMemberNew.setFeedId(groupChatMember.getFeedId());
        groupChatMemberNew.setAvatarId(groupChatMember.getHeadImage());
        groupChatMemberNew.setRemark(groupChatMember.getNickname());
        groupChatMemberAccess.update(groupChatMemberNew);
    }

    /**
     * Sets the my feed id of one group. myFeedId and chatId are bound in that order to the two
     * placeholders, and errors are logged, not thrown.
     */
    public void updateGroupMyFeedId(String myFeedId, String chatId) {
        StringBuilder sbRet = new StringBuilder("update ");
        sbRet.append("group_chatdes")
                .append(" set ")
                .append(GroupChatDesDao.Properties.MyFeedId.columnName).append("=")
                .append("?")
                .append(" where ")
                .append(GroupChatDesDao.Properties.GroupChatId.columnName).append("=")
                .append("?");
        try {
            getDatabase(GroupChatDesDao.class).execSQL(sbRet.toString(), new Object[]{myFeedId, chatId});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateGroupMyFeedId is failed");
        }
    }

    /**
     * @param groupChatMembers 群成员列表
     * @param groupChatId      群ID，用于操作数据
     */
    synchronized public void addGroupChatMembers(List<TNPFeedGroupChatMember> groupChatMembers, String groupChatId) {
        // Both lists are filled side by side in one pass and written after the loop, members first
        // and then relations, as two separate batch calls.
        List<GroupChatMemberRelation> groupChatMemberRelations = new ArrayList<>();
        List<GroupChatMember> groupChatMembersImp = new ArrayList<>();
        GroupChatMember groupChatMember;
        GroupChatMemberRelation groupChatMemberRelation;
        TNPFeedGroupChatMember tnpFeedGroupChatMember;
        String feedId;

        // A null groupChatMembers list throws at size() before anything is written, and this
        // method catches nothing.
        for (int i = 0, size = groupChatMembers.size(); i < size; i++) {
            tnpFeedGroupChatMember = groupChatMembers.get(i);
            groupChatMember = new GroupChatMember();

            feedId = tnpFeedGroupChatMember.getFeedId();
            // One relation lookup per member keeps existing relation ids, as in
            // addGroupChatMember. For n members that is n queries before any write.
            groupChatMemberRelation = getGroupChatMemberRelationById(groupChatId, feedId);

            if (groupChatMemberRelation == null) {
                groupChatMemberRelation = new GroupChatMemberRelation();
            }
            groupChatMemberRelation.setFeedId(feedId);

            // Unlike addGroupChatMember, this stores the bean's timestamp on the relation, and
            // getGroupChatMemberList sorts by it.
            groupChatMemberRelation.setTimestamp(tnpFeedGroupChatMember.getTimestamp());

            groupChatMember.setFeedId(feedId);
            groupChatMemberRelation.setGroupChatId(groupChatId);
            // Head image and nickname map to the avatar id and remark columns, the same mapping
            // getGroupChatMemberList reads back.
            groupChatMember.setAvatarId(tnpFeedGroupChatMember.getHeadImage());
            groupChatMember.setRemark(tnpFeedGroupChatMember.getNickname());

            groupChatMembersImp.add(groupChatMember);
            groupChatMemberRelations.add(groupChatMemberRelation);
        }
        groupChatMemberAccess.insertOrReplaceInTx(groupChatMembersImp);
        groupChatMemberRelationAccess.insertOrReplaceInTx(groupChatMemberRelations);
    }

    /**
     * 删除群成员关系
     *
     * @param feedId
     * @param groupChatId
     */
    public void removeGroupChatMember(String feedId, String groupChatId) {
        // Deletes relation rows of one group. With a real feedId only that member's row goes; with
        // an empty feedId or "-1" every relation row of the group goes. Rows in group_chat_member
        // stay, and exceptions reach the caller.
        String sql = "delete from group_chat_member_relation where ";
        sql += GroupChatMemberRelationDao.Properties.GroupChatId.columnName + "=?";
        // bindArgs is replaced together with the SQL, so the argument count always matches the
        // placeholders: one for the group-only form and two when feedId is added.
        Object[] bindArgs = new Object[]{groupChatId};
        if (!TextUtils.isEmpty(feedId) && !TextUtils.equals("-1", feedId)) {
            sql += " AND " + GroupChatMemberRelationDao.Properties.FeedId.columnName + "=?";
            bindArgs = new Object[]{groupChatId, feedId};
        }
        getDatabase(GroupChatDesDao.class).execSQL(sql, bindArgs);
    }


    /**
     * 删除群中不存在的成员
     *
     * @param feedId
     */
    public void deleteGroupMemberById(String feedId) {
        // Deletes the member row for feedId only when that feed id appears in exactly one relation
        // row. Example: with relations (A,F) and (B,F) the count is 2 and F stays; once (B,F) is
        // gone the count is 1 and F is deleted. A feed id with no relation rows is not in the
        // subquery, so its row stays. To drop a member leaving their last group, call this before
        // that relation row is removed.
        String sql = "delete from group_chat_member where "
                + GroupChatMemberDao.Properties.FeedId.columnName + "=?"
                + " AND " + GroupChatMemberDao.Properties.FeedId.columnName + " IN ( select " + GroupChatMemberRelationDao.Properties.FeedId.columnName + " from group_chat_member_relation"
                + " GROUP BY " + GroupChatMemberRelationDao.Properties.FeedId.columnName + " HAVING COUNT (" + GroupChatMemberRelationDao.Properties.FeedId.columnName + " ) =1)";
        // Nothing is caught here, so SQL errors reach the caller.
        getDatabase(GroupChatDesDao.class).execSQL(sql, new Object[]{feedId});
    }

    /**
     * 删除某个群中不存在的成员
     *
     * @param chatId
     */
    public void deleteMembersByChatId(String chatId) {
        // Deletes the member rows of chatId's members who belong to no other group and leaves the
        // relation rows untouched. Example: members F and G are in chat C, and G is also in chat
        // D. G has two relation rows and stays, while F has one and is deleted.
        String group_chat_member = "group_chat_member";
        String group_chat_member_relation = "group_chat_member_relation";

        try {
            // The outer subquery picks this chat's feed ids, and the inner one keeps only feed ids
            // with a single relation row overall. The relation rows are needed to find the
            // members, so this must run before removeGroupChatMember clears the group's relations.
            String sql = "delete from " + group_chat_member + " where "
                    + GroupChatMemberDao.Properties.FeedId.columnName + " IN"
                    + " ( " + "select " + GroupChatMemberRelationDao.Properties.FeedId.columnName
                    + " from " + group_chat_member_relation + " where " + GroupChatMemberRelationDao.Properties.GroupChatId.columnName + "=?"
                    + " AND " + GroupChatMemberRelationDao.Properties.FeedId.columnName + " IN ( select " + GroupChatMemberRelationDao.Properties.FeedId.columnName + " from " + group_chat_member_relation
                    + " GROUP BY " + GroupChatMemberRelationDao.Properties.FeedId.columnName + " HAVING COUNT (" + GroupChatMemberRelationDao.Properties.FeedId.columnName + ")=1))";
            getDatabase(GroupChatDesDao.class).execSQL(sql, new Object[]{chatId});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteMembersByChatId is failed");
        }
    }

    /**
     * @param chatId 群ID
     * @param feedId 成员feedId
     * @return 判断成员是否在群中
     */
    public boolean isExistInGroup(String chatId, String feedId) {

        boolean bIsExist = false;

        // Empty ids return false without running a query.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(feedId)) {
            return false;
        }

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(GroupChatMemberRelationDao.Properties.GroupChatId.columnName)
                .append("=").append("?")
                .append(" AND ")
                .append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                .append("=").append("?");

        Cursor cs = null;
        try {
            // Only the relation id is selected because the answer depends on the row count alone.
            // Any exception also yields false.
            StringBuilder sbRes = DBUtils.buildSelectSql("group_chat_member_relation",
                    sbBefore.toString(), GroupChatMemberRelationDao.Properties.RelationId.columnName);
            cs = getDatabase(GroupChatDesDao.class).rawQuery(sbRes.toString(), new String[]{chatId, feedId});
            if (cs != null) {
                int iCount = cs.getCount();
                if (iCount > 0) {
                    bIsExist = true;
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isExistInGroup is failed");
        } finally {
            if (cs != null) {
                cs.close();
                cs = null;
            }
        }
        return bIsExist;
    }


    /**
     * Finds the relation row for one member of one group, which the add methods use to keep an
     * existing relation id. The WHERE clause lists feed id before group id, so the arguments are
     * bound as feedId, then chatId.
     */
    private GroupChatMemberRelation getGroupChatMemberRelationById(String chatId, String feedId) {
        GroupChatMemberRelation group_chat_member_bean;

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(GroupChatMemberRelationDao.Properties.FeedId.columnName)
                .append("=").append("?")
                .append(" AND ")
                .append(GroupChatMemberRelationDao.Properties.GroupChatId.columnName)
                .append("=").append("?");

        Cursor cursor = null;
        try {
            // Cursor indices: 0 relation id, 1 group id, 2 feed id, 3 reserved, 4 status. If
            // several rows match, only the first is used.
            StringBuilder sbRes = DBUtils.buildSelectSql("group_chat_member_relation",
                    sbBefore.toString(), GroupChatMemberRelationDao.Properties.RelationId.columnName,
                    GroupChatMemberRelationDao.Properties.GroupChatId.columnName,
                    GroupChatMemberRelationDao.Properties.FeedId.columnName,
                    GroupChatMemberRelationDao.Properties.Reserved.columnName,
                    GroupChatMemberRelationDao.Properties.Status.columnName);
            cursor = getDatabase(GroupChatMemberRelationDao.class).rawQuery(sbRes.toString(), new String[]{feedId, chatId});
            if (cursor != null && cursor.moveToFirst()) {
                group_chat_member_bean = new GroupChatMemberRelation();
                group_chat_member_bean.setRelationId(cursor.getLong(0));
                group_chat_member_bean.setGroupChatId(cursor.getString(1));
                group_chat_member_bean.setFeedId(cursor.getString(2));
                group_chat_member_bean.setReserved(cursor.getString(3));
                group_chat_member_bean.setStatus(cursor.getInt(4));
            } else {
                // No row leads to null, and the calling add methods then create a new relation.
                return null;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatMemberRelationById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group_chat_member_bean;
    }

    public GroupChatDes getGroupChatDesById(String chatId) {
        GroupChatDes group_chat_des_bean = null;
        try {
            // greenDAO's unique() returns null when nothing matches and throws when more than one
            // row matches. That exception is caught below and turned into null.
            group_chat_des_bean = groupChatDesAccess.queryBuilder()
                    .where(GroupChatDesDao.Properties.GroupChatId.eq(chatId)).unique();
            return group_chat_des_bean;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatDesById is failed");
            return null;
        }
    }

    /**
     * Returns the groups owned by OwnerFeedId that have the given type. The int type is appended
     * into the SQL, while the owner id is bound.
     */
    public List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String OwnerFeedId, int type) {

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(GroupChatDesDao.Properties.GroupChatOwner.columnName)
                .append("=").append("?")
                .append(" AND ")
                .append(GroupChatDesDao.Properties.GroupType.columnName)
                .append("=").append(type);

        // Ten columns are selected in the same order as in getGroupChatById and
        // getGroupChatByChatIds, so all three methods read the same indices.
        StringBuilder sbRes = DBUtils.buildSelectSql("group_chatdes",
                sbBefore.toString(), GroupChatDesDao.Properties.GroupChatId.columnName,
                GroupChatDesDao.Properties.GroupChatName.columnName,
                GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                GroupChatDesDao.Properties.GroupChatOwner.columnName,
                GroupChatDesDao.Properties.MyFeedId.columnName,
                GroupChatDesDao.Properties.IsShowMyName.columnName,
                GroupChatDesDao.Properties.IsVip.columnName,
                GroupChatDesDao.Properties.GroupType.columnName,
                GroupChatDesDao.Properties.GroupId.columnName,
                GroupChatDesDao.Properties.CurrentNum.columnName);
        Cursor cursor = null;
        TNPFeedGroupChat group;
        List<TNPFeedGroupChat> list;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRes.toString(), new String[]{OwnerFeedId});

            if (cursor == null)
                return null;
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                group = new TNPFeedGroupChat();
                group.setGroupId(cursor.getString(0));
                group.setGroupName(cursor.getString(1));
                group.setGroupHeadImage(cursor.getString(2));
                group.setCreatorFeedId(cursor.getString(3));
                group.setMyFeedId(cursor.getString(4));
                // Index 5 (IsShowMyName) is selected but not read, and the IsVip column at index 6
                // fills the disturb status. updateGroupChatDes and bindValues write disturb status
                // into that same column.
                group.setDisturbStatus(cursor.getInt(6));
                group.setGroupType(cursor.getInt(7));
                // The GroupId column is stored as the bean's chat room id.
                group.setChatRoomId(cursor.getString(8));
                group.setCurrNum(cursor.getLong(9));
                list.add(group);
            }
            return list;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatsByOwnerAndType is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the feed id of every relation row for chatId. Members with no row in
     * group_chat_member are included.
     */
    public List<String> getFeedIdsById(String chatId) {

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(GroupChatMemberRelationDao.Properties.GroupChatId.columnName)
                .append("=").append("?");

        StringBuilder sbRet = DBUtils.buildSelectSql("group_chat_member_relation",
                sbBefore.toString(), GroupChatMemberRelationDao.Properties.FeedId.columnName);
        Cursor cursor = null;
        List<String> list;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{chatId});
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            String myFeedId;
            while (cursor.moveToNext()) {
                myFeedId = cursor.getString(0);
                list.add(myFeedId);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMyFeedIdsById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads one group by id with the same column layout and bean mapping as
     * getGroupChatsByOwnerAndType. No row, a null cursor or an error give null.
     */
    public TNPFeedGroupChat getGroupChatById(String chatId) {
        TNPFeedGroupChat group_chat_bean;
        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(GroupChatDesDao.Properties.GroupChatId.columnName)
                .append("=").append("?");

        StringBuilder sbRet = DBUtils.buildSelectSql("group_chatdes",
                sbBefore.toString(), GroupChatDesDao.Properties.GroupChatId.columnName,
                GroupChatDesDao.Properties.GroupChatName.columnName,
                GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                GroupChatDesDao.Properties.GroupChatOwner.columnName,
                GroupChatDesDao.Properties.MyFeedId.columnName,
                GroupChatDesDao.Properties.IsShowMyName.columnName,
                GroupChatDesDao.Properties.IsVip.columnName,
                GroupChatDesDao.Properties.GroupType.columnName,
                GroupChatDesDao.Properties.GroupId.columnName,
                GroupChatDesDao.Properties.CurrentNum.columnName);

        Cursor cursor = null;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{chatId});
            if (cursor != null && cursor.moveToFirst()) {
                group_chat_bean = new TNPFeedGroupChat();
                group_chat_bean.setGroupId(cursor.getString(0));
                group_chat_bean.setGroupName(cursor.getString(1));
                group_chat_bean.setGroupHeadImage(cursor.getString(2));
                group_chat_bean.setCreatorFeedId(cursor.getString(3));
                group_chat_bean.setMyFeedId(cursor.getString(4));
                group_chat_bean.setDisturbStatus(cursor.getInt(6));
                group_chat_bean.setGroupType(cursor.getInt(7));
                group_chat_bean.setChatRoomId(cursor.getString(8));
                group_chat_bean.setCurrNum(cursor.getLong(9));
            } else {
                return null;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group_chat_bean;
    }

    /**
     * Uses the same columns and mapping for several groups. chatIds goes to
     * DBUtils.buildWhereInValue to form the IN filter and no arguments are bound, so its format is
     * whatever that helper builds from.
     */
    public List<TNPFeedGroupChat> getGroupChatByChatIds(String chatIds) {

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        DBUtils.buildWhereInValue(sbBefore, GroupChatDesDao.Properties.GroupChatId.columnName, chatIds);

        StringBuilder sbRet = DBUtils.buildSelectSql("group_chatdes",
                sbBefore.toString(), GroupChatDesDao.Properties.GroupChatId.columnName,
                GroupChatDesDao.Properties.GroupChatName.columnName,
                GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                GroupChatDesDao.Properties.GroupChatOwner.columnName,
                GroupChatDesDao.Properties.MyFeedId.columnName,
                GroupChatDesDao.Properties.IsShowMyName.columnName,
                GroupChatDesDao.Properties.IsVip.columnName,
                GroupChatDesDao.Properties.GroupType.columnName,
                GroupChatDesDao.Properties.GroupId.columnName,
                GroupChatDesDao.Properties.CurrentNum.columnName);

        Cursor cursor = null;
        TNPFeedGroupChat group_chat_bean;
        List<TNPFeedGroupChat> list;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), null);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                group_chat_bean = new TNPFeedGroupChat();
                group_chat_bean.setGroupId(cursor.getString(0));
                group_chat_bean.setGroupName(cursor.getString(1));
                group_chat_bean.setGroupHeadImage(cursor.getString(2));
                group_chat_bean.setCreatorFeedId(cursor.getString(3));
                group_chat_bean.setMyFeedId(cursor.getString(4));
                group_chat_bean.setDisturbStatus(cursor.getInt(6));
                group_chat_bean.setGroupType(cursor.getInt(7));
                group_chat_bean.setChatRoomId(cursor.getString(8));
                group_chat_bean.setCurrNum(cursor.getLong(9));
                list.add(group_chat_bean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 增加或更新群聊会话
     */
    public void addOrUpdateChatDes(List<TNPFeedGroupChat> groupChats) {
        // Locks on AbstractDao.class, so the whole batch is serialised with any other code in the
        // process that synchronizes on that class object.
        synchronized (AbstractDao.class) {
            SQLiteDatabase db = getDatabase(GroupChatDesDao.class);
            // The insert SQL is built once for the batch. Its column order fixes the parameter
            // numbers bindValues uses: 1 owner, 2 name, 3 head url, 4 my feed id, 5 last modify
            // time, 6 create time, 7 show my name, 8 status, 9 type, 10 notice, 11 IsVip, 12 group
            // chat id, 13 group id, 14 current number, 15 title pinyin.
            String sql = DBUtils.buildInsertSql("group_chatdes", GroupChatDesDao.Properties.GroupChatOwner.columnName,
                    GroupChatDesDao.Properties.GroupChatName.columnName, GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                    GroupChatDesDao.Properties.MyFeedId.columnName, GroupChatDesDao.Properties.LastModifyTime.columnName,
                    GroupChatDesDao.Properties.CreateTime.columnName, GroupChatDesDao.Properties.IsShowMyName.columnName,
                    GroupChatDesDao.Properties.Status.columnName, GroupChatDesDao.Properties.GroupType.columnName,
                    GroupChatDesDao.Properties.GroupChatNoticePublictie.columnName, GroupChatDesDao.Properties.IsVip.columnName,
                    GroupChatDesDao.Properties.GroupChatId.columnName, GroupChatDesDao.Properties.GroupId.columnName,
                    GroupChatDesDao.Properties.CurrentNum.columnName, GroupChatDesDao.Properties.TitlePinYin.columnName).toString();
            try {
                // All inserts and updates share one transaction. It commits only if the loop ends
                // without an exception reaching the catch below; otherwise endTransaction rolls
                // the batch back. A null list throws inside the loop and is rolled back the same
                // way.
                db.beginTransaction();
                for (TNPFeedGroupChat groupChat : groupChats) {
                    // Each group is checked by id: an existing row gets a partial update and a new
                    // one a full insert. addGroupChatDes and updateGroupChatDes catch and log
                    // their own errors, so a failure inside one of them neither stops the loop nor
                    // rolls back the batch.
                    if (isGroupExist(groupChat.getGroupId())) {
                        updateGroupChatDes(db, groupChat);
                    } else {
                        addGroupChatDes(db, sql, groupChat);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "addOrUpdateChatDes is failed");
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Inserts one group row. A null db or empty sql is replaced by the database and the same
     * insert SQL that addOrUpdateChatDes builds, so callers outside a batch may pass null for
     * both.
     */
    public void addGroupChatDes(SQLiteDatabase db, String sql, TNPFeedGroupChat groupChat) {
        SQLiteStatement sqLiteStatement = null;
        try {
            if (db == null) {
                db = getDatabase(GroupChatDesDao.class);
            }
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildInsertSql("group_chatdes", GroupChatDesDao.Properties.GroupChatOwner.columnName,
                        GroupChatDesDao.Properties.GroupChatName.columnName, GroupChatDesDao.Properties.GroupChatHeadUrl.columnName,
                        GroupChatDesDao.Properties.MyFeedId.columnName, GroupChatDesDao.Properties.LastModifyTime.columnName,
                        GroupChatDesDao.Properties.CreateTime.columnName, GroupChatDesDao.Properties.IsShowMyName.columnName,
                        GroupChatDesDao.Properties.Status.columnName, GroupChatDesDao.Properties.GroupType.columnName,
                        GroupChatDesDao.Properties.GroupChatNoticePublictie.columnName, GroupChatDesDao.Properties.IsVip.columnName,
                        GroupChatDesDao.Properties.GroupChatId.columnName, GroupChatDesDao.Properties.GroupId.columnName,
                        GroupChatDesDao.Properties.CurrentNum.columnName, GroupChatDesDao.Properties.TitlePinYin.columnName).toString();
            }
            // A new statement is compiled per call and closed in finally, so within a batch only
            // the SQL string is shared, not the statement.
            sqLiteStatement = db.compileStatement(sql);
            // If groupChat is null, bindValues returns null and the call here throws, which the
            // catch logs.
            bindValues(sqLiteStatement, groupChat).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addGroupChatDes is failed");
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /**
     * Writes interrupt into the IsVip column for one group, optionally only where my feed id
     * matches. The int is appended to the SQL and the ids are bound. Example: myFeedId "-1" gives
     * one bound argument, while a real myFeedId adds an AND clause and a second argument.
     */
    public void updateGroupVip(String chatId, String myFeedId, int interrupt) {
        String sql = "update group_chatdes set " + GroupChatDesDao.Properties.IsVip.columnName + "=" + interrupt + " where ";
        sql += GroupChatDesDao.Properties.GroupChatId.columnName + "=?";
        Object[] bindArgs = new Object[]{chatId};
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql += " AND " + GroupChatDesDao.Properties.MyFeedId.columnName + "=?";
            bindArgs = new Object[]{chatId, myFeedId};
        }
        try {
            getDatabase(GroupChatDesDao.class).execSQL(sql, bindArgs);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateGroupVip is failed");
        }
    }

    /**
     * Sets the current member count of one group. The int is appended, the id is bound, and errors
     * are only logged.
     */
    public void updateGroupCurrNum(String chatId, int currNum) {
        String sql = "update group_chatdes set " + GroupChatDesDao.Properties.CurrentNum.columnName + "=" + currNum + " where ";
        sql += GroupChatDesDao.Properties.GroupChatId.columnName + "=?";
        try {
            getDatabase(GroupChatDesDao.class).execSQL(sql, new Object[]{chatId});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateGroupCurrNum is failed");
        }
    }

    /**
     * 更新群聊信息（标题、头像、人数等）
     */
    public void updateGroupChatDes(SQLiteDatabase db, TNPFeedGroupChat chat) {
        // Updates only columns that carry information. Null strings leave their column as stored,
        // and current number and version are written only when positive, so 0 can never be stored
        // this way. Disturb status is always written to IsVip, so the stored value is replaced by
        // whatever the bean holds.
        try {
            if (db == null) {
                db = getDatabase(GroupChatDesDao.class);
            }
            String where = GroupChatDesDao.Properties.GroupChatId.columnName + "=?";
            ContentValues contentValues = new ContentValues();
            if (chat.getMyFeedId() != null) {
                contentValues.put(GroupChatDesDao.Properties.MyFeedId.columnName, chat.getMyFeedId());
            }
            if (chat.getCreatorFeedId() != null) {
                contentValues.put(GroupChatDesDao.Properties.GroupChatOwner.columnName, chat.getCreatorFeedId());
            }
            if (chat.getGroupName() != null) {
                contentValues.put(GroupChatDesDao.Properties.GroupChatName.columnName, chat.getGroupName());
            }
            if (chat.getGroupHeadImage() != null) {
                contentValues.put(GroupChatDesDao.Properties.GroupChatHeadUrl.columnName, chat.getGroupHeadImage());
            }
            if (chat.getCurrNum() > 0) {
                contentValues.put(GroupChatDesDao.Properties.CurrentNum.columnName, chat.getCurrNum());
            }
            if (chat.getVersion() > 0) {
                // Version fills the create time column, the same pairing that getGroupDesByFeedId
                // reads back.
                contentValues.put(GroupChatDesDao.Properties.CreateTime.columnName, chat.getVersion());
            }
            //更新免打扰标识
            contentValues.put(GroupChatDesDao.Properties.IsVip.columnName, chat.getDisturbStatus());
            // Matches by group chat id only. If no row has that id, nothing is changed or
            // inserted, which is why addOrUpdateChatDes checks isGroupExist first.
            db.update("group_chatdes", contentValues, where, new String[]{chat.getGroupId()});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateGroupChatDes is failed");
        }
    }

    /**
     * 离开和解散群聊会话
     */
    public void deleteGroupChatDes(SQLiteDatabase db, String sql, String groupChatId) {
        // Deletes one group row by id and leaves its relation and member rows alone. Only
        // parameter 1 is bound, so a caller's own sql must take the group id as its first
        // placeholder. A null db or empty sql falls back to the database and
        // DBUtils.buildDeleteSql for group_chatdes.
        SQLiteStatement sqLiteStatement = null;
        try {
            if (db == null) {
                db = getDatabase(GroupChatDesDao.class);
            }
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildDeleteSql("group_chatdes", GroupChatDesDao.Properties.GroupChatId.columnName).toString();
            }
            sqLiteStatement = db.compileStatement(sql);
            sqLiteStatement.bindString(1, groupChatId);
            sqLiteStatement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteGroupChatDes is failed");
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /**
     * True only when a row with that group id exists. A null cursor or any exception counts as not
     * existing, which makes addOrUpdateChatDes choose an insert.
     */
    public boolean isGroupExist(String groupChatId) {
        String where = " where " + GroupChatDesDao.Properties.GroupChatId.columnName + "=?";
        Cursor cursor = null;
        try {
            StringBuilder sbRet = DBUtils.buildSelectSql("group_chatdes", where, GroupChatDesDao.Properties.GroupChatId.columnName);
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), new String[]{groupChatId});
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isGroupExist is failed");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新群聊创建者feedId
     */
    public void updateChatGroupCreateFeedId(String groupId, String feedId) {
        // Sets the owner of one group. feedId is bound to the SET placeholder and groupId to the
        // WHERE placeholder, in that order.
        StringBuilder sbRet = new StringBuilder("update ");
        sbRet.append("group_chatdes")
                .append(" set ")
                .append(GroupChatDesDao.Properties.GroupChatOwner.columnName).append("=")
                .append("?")
                .append(" where ")
                .append(GroupChatDesDao.Properties.GroupChatId.columnName).append("=")
                .append("?");
        try {
            getDatabase(GroupChatDesDao.class).execSQL(sbRet.toString(), new Object[]{feedId, groupId});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateChatGroupCreateFeedId is failed");
        }
    }

    /**
     * Binds a group bean onto the insert statement using the column numbers fixed in
     * addOrUpdateChatDes. Skipped parameters stay NULL, as SQLite treats any unbound parameter. A
     * parameter is skipped when its value is null or not positive, or when it is never bound (5,
     * 7, 10 and 13). Example: version 0 leaves create time NULL.
     */
    private SQLiteStatement bindValues(SQLiteStatement stmt, TNPFeedGroupChat bean) {
        if (stmt == null || bean == null) {
            return null;
        }
        if (bean.getCreatorFeedId() != null) {
            stmt.bindString(1, bean.getCreatorFeedId());
        }
        if (bean.getGroupName() != null) {
            stmt.bindString(2, bean.getGroupName());
        }
        if (bean.getGroupHeadImage() != null) {
            stmt.bindString(3, bean.getGroupHeadImage());
        }
        if (bean.getMyFeedId() != null) {
            stmt.bindString(4, bean.getMyFeedId());
        }
        if (bean.getVersion() > 0) {
            stmt.bindLong(6, bean.getVersion());
        }
        stmt.bindLong(8, bean.getStatus());
        stmt.bindLong(9, bean.getGroupType());
        stmt.bindLong(11, bean.getDisturbStatus());
        stmt.bindString(12, bean.getGroupId());
        stmt.bindLong(14, bean.getCurrNum());
        // When no pinyin title is set and the name is not empty, one is derived from the name and
        // stored back on the bean, so this call changes the caller's object.
        if (bean.getTitlePinyin() == null && !TextUtils.isEmpty(bean.getGroupName()))
            bean.setTitlePinyin(NoticeCommonUtil.rebuildStringToPinyin(bean.getGroupName()));
        if (bean.getTitlePinyin() != null) {
            stmt.bindString(15, bean.getTitlePinyin());
        }
        return stmt;
    }

    /**
     * Searches groups by name or pinyin title, optionally limited to one my feed id and excluding
     * listed chats, sorted by pinyin and capped by itemCount. An empty keyword or a failed query
     * returns null, and no match returns an empty list.
     */
    public List<NoticeCommonSearchBean> getChatGroupSearchResults(String feedId, String keyword, int itemCount, String chatId) {
        StringBuilder sb;
        List<NoticeCommonSearchBean> list;

        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        sb = new StringBuilder();
        sb.append(" where ");
        sb.append("(");
        // Three patterns are matched: the keyword anywhere in the name, a pinyin title starting
        // with it, and a pinyin word after a space starting with it. Example: keyword "li" binds
        // "%li%", "li%" and "% li%".
        sb.append(GroupChatDesDao.Properties.GroupChatName.columnName).append(" like ?");

        sb.append(" or ").append(GroupChatDesDao.Properties.TitlePinYin.columnName).append(" like ?");

        sb.append(" or ").append(GroupChatDesDao.Properties.TitlePinYin.columnName).append(" like ?)");

        //加上先决条件 FeedId = ?
        boolean filterByFeedId = !TextUtils.isEmpty(feedId) && !TextUtils.equals(feedId, "-1");
        // The feed id placeholder comes after the three keyword placeholders, which is why feedId
        // is the fourth entry in args.
        if (filterByFeedId) {
            sb.append(" and ").append(GroupChatDesDao.Properties.MyFeedId.columnName).append("=")
                    .append("?");
        }

        if (!TextUtils.isEmpty(chatId)) {
            // The stored id gets the 'gc_' prefix before the NOT IN test, and chatId is inserted
            // as written. It must therefore already be a list of quoted, prefixed ids such as
            // 'gc_12','gc_34'.
            sb.append(" and ").append("'gc_'").append(" || ")
                    .append(GroupChatDesDao.Properties.GroupChatId.columnName)
                    .append(" not in (").append(chatId).append(" ) ");
        }

        sb.append(" order by ").append(GroupChatDesDao.Properties.TitlePinYin.columnName);

        // Any itemCount above -2 adds a LIMIT. 5 returns at most 5 rows, and -1 gives LIMIT (-1),
        // which SQLite treats as no limit. -2 or lower adds no clause.
        if (itemCount > -2) {
            sb.append(" limit (").append(itemCount).append(")");
        }

        // Cursor indices read by cursor2NoticeSearch: 0 head url, 1 name, 2 current number, 3
        // group chat id, 4 my feed id, 5 type.
        StringBuilder builder = DBUtils.buildSelectSql("group_chatdes", sb.toString(),
                GroupChatDesDao.Properties.GroupChatHeadUrl.columnName, GroupChatDesDao.Properties.GroupChatName.columnName,
                GroupChatDesDao.Properties.CurrentNum.columnName, GroupChatDesDao.Properties.GroupChatId.columnName,
                GroupChatDesDao.Properties.MyFeedId.columnName, GroupChatDesDao.Properties.GroupType.columnName);
        // 关键字作为参数绑定，避免拼接进SQL
        String[] args = filterByFeedId
                ? new String[]{"%" + keyword + "%", keyword + "%", "% " + keyword + "%", feedId}
                : new String[]{"%" + keyword + "%", keyword + "%", "% " + keyword + "%"};

        Cursor cs = null;
        try {
            cs = getDatabase(GroupChatDesDao.class).rawQuery(builder.toString(), args);
            if (cs == null)
                return null;

            list = new ArrayList<>();

            while (cs.moveToNext()) {
                // Each row becomes a search bean, and the keyword is passed along so the matched
                // part is worked out for each title.
                list.add(cursor2NoticeSearch(cs, keyword));
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatGroupSearchResults is filed");
            list = null;
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return list;
    }

    /**
     * Maps one row of getChatGroupSearchResults' cursor into a search bean. The pinyin title is
     * computed again from the name rather than read from the row, and time and session id get
     * fixed values.
     */
    private NoticeCommonSearchBean cursor2NoticeSearch(Cursor cs, String keyword) {
        if (cs == null) {
            return null;
        }

        NoticeCommonSearchBean rc = new NoticeCommonSearchBean();
        rc.setAvatarId(cs.getString(0));
        rc.setTitle(cs.getString(1));
        rc.setTitlePinYin(NoticeCommonUtil.ToPinYinString(rc.getTitle()));
        rc.setCurNum(cs.getInt(2));
        // The group id goes through MsgUtils.rebuildId with 53 before being stored as the chat id.
        rc.setChatId(MsgUtils.rebuildId(53, cs.getString(3)));
        rc.setSessionId("");
        rc.setMyFeedId(cs.getString(4));
        int chatType = cs.getInt(5);
        // Type 1 sets chat type 53 and type 2 sets 50. Any other type leaves the chat type as this
        // method found it.
        if (chatType == 1) {
            rc.setChatType(53);
        }
        if (chatType == 2) {
            rc.setChatType(50);
        }
        rc.setTime(0);

        // The keyword stored on the bean comes from NoticeCommonUtil.getKeywordByPinyin, given the
        // title and the raw search keyword.
        rc.setKeyword(NoticeCommonUtil.getKeywordByPinyin(rc.getTitle(), keyword));

        return rc;
    }

    /**
     * 获取所有群信息，用于全文搜索
     */
    public List<FullTextSearchGroupInfoBean> getGroupDesForFullSearch() {
        // Collects every group of type 1 for the full-text index, with no feed filter. The type is
        // written into the SQL as the literal 1.
        String group_chatdes = "group_chatdes";

        List<FullTextSearchGroupInfoBean> list;

        StringBuilder sbBefore = new StringBuilder().append(" where ");
        sbBefore.append(group_chatdes).append(".").append(GroupChatDesDao.Properties.GroupType.columnName)
                .append("=")
                .append("1");
        StringBuilder sbRet = DBUtils.buildSelectSql(group_chatdes, sbBefore.toString(),
                group_chatdes + "." + GroupChatDesDao.Properties.GroupChatId.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.GroupChatName.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.TitlePinYin.columnName,
                group_chatdes + "." + GroupChatDesDao.Properties.MyFeedId.columnName);
        Cursor cursor = null;
        try {
            // No arguments are bound because the only filter is a literal.
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), null);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // body1 holds the name, body2 the pinyin title and argId the group id, and each
                // entry is tagged with type "1".
                FullTextSearchGroupInfoBean groupChat = new FullTextSearchGroupInfoBean();
                groupChat.setArgId(cursor.getString(0));
                groupChat.setBody1(cursor.getString(1));
                groupChat.setBody2(cursor.getString(2));
                groupChat.setFeedId(cursor.getString(3));
                groupChat.setType("1");
                list.add(groupChat);
            }
            return list;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupDesForFullSearch is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 获取所有群成员的群昵称，用于全文搜索
     */
    public List<FullTextSearchGroupInfoBean> getGroupChatMembersForFullSearch() {
        // Collects one entry per member per group by joining member and relation rows on feed id
        // with no other filter. A member in three groups therefore gives three entries.
        String group_chat_member = "group_chat_member";
        String group_chat_member_relation = "group_chat_member_relation";

        StringBuilder sbBefore = new StringBuilder().append(" where ");

        DBUtils.buildColumn(sbBefore, group_chat_member, GroupChatMemberDao.Properties.FeedId.columnName);
        sbBefore.append("=");
        DBUtils.buildColumn(sbBefore, group_chat_member_relation, GroupChatMemberRelationDao.Properties.FeedId.columnName);

        StringBuilder sbRet = DBUtils.buildSelectSqlWithTwoTable(group_chat_member, group_chat_member_relation, sbBefore.toString(),
                group_chat_member + "." + GroupChatMemberDao.Properties.FeedId.columnName,
                group_chat_member + "." + GroupChatMemberDao.Properties.Remark.columnName,
                group_chat_member_relation + "." + GroupChatMemberRelationDao.Properties.GroupChatId.columnName);
        Cursor cursor = null;
        List<FullTextSearchGroupInfoBean> list;
        try {
            cursor = getDatabase(GroupChatDesDao.class).rawQuery(sbRet.toString(), null);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // argId holds the group id and body1 the member's remark, and each entry is tagged
                // with type "3".
                FullTextSearchGroupInfoBean memberInfo = new FullTextSearchGroupInfoBean();
                memberInfo.setFeedId(cursor.getString(0));
                memberInfo.setBody1(cursor.getString(1));
                memberInfo.setArgId(cursor.getString(2));
                memberInfo.setType("3");
                list.add(memberInfo);

            }
            return list;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupChatMembersForFullSearch is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
