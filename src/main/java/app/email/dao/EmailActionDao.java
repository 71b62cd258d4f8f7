/*
 * Saves, deletes and reads EmailAction rows in a Room-managed SQLite table, binding entity fields
 * to statement positions by hand. The constructor builds three reusable pieces: an insertion
 * adapter, a deletion adapter keyed by emailActionID, and a shared delete-by-id statement. Every
 * write method reuses them. The two readers acquire a pooled RoomSQLiteQuery, bind their LIKE
 * patterns, walk a Cursor and release both in finally. Each method asserts it is off the main
 * thread before it touches the database, so callers must run it on a background thread.
 */
package app.email.dao;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.EmailAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes, deletes and reads EmailAction rows. Every write runs between database.beginTransaction() and
 * database.endTransaction(). endTransaction() sits in a finally block, so it runs even when the statement throws.
 */
public final class EmailActionDao {
    /**
     * Room database that supplies the transactions, statement compilation and cursors for every
     * method.
     */
    public final RoomDatabase database;
    /**
     * Upserts an EmailAction; its bind() fills positions 1 to 9 in the same order as the column
     * list in createQuery().
     */
    public final EntityInsertionAdapter<EmailAction> insertionAdapterOfEmailAction;
    /**
     * Deletes by primary key only; no other field of the entity decides which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<EmailAction> deletionAdapterOfEmailAction;
    /**
     * Compiled once and reused; deleteActionById acquires it for each call and must release it
     * afterwards.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    public EmailActionDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfEmailAction = new EntityInsertionAdapter<EmailAction>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, EmailAction action) {
                // A new action carries id 0; nullif(?, 0) in the query turns that into NULL so 0
                // is never written as the key, while a nonzero id targets the row with that id.
                long emailActionId = action.emailActionID;
                statement.bindLong(1, emailActionId);
                String emailId = action.emailId;
                // Null strings must go through bindNull, so each nullable text column is branched.
                if (emailId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, emailId);
                }
                long actionType = action.action;
                statement.bindLong(3, actionType);
                // Booleans are stored as 1 or 0; getActions turns them back with != 0.
                long isRead = action.isRead ? 1 : 0;
                statement.bindLong(4, isRead);
                long isFlagged = action.isFlagged ? 1 : 0;
                statement.bindLong(5, isFlagged);
                String fromFolder = action.fromFolder;
                if (fromFolder == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, fromFolder);
                }
                String toFolder = action.toFolder;
                if (toFolder == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, toFolder);
                }
                long createTime = action.createTime;
                statement.bindLong(8, createTime);
                String accountEmail = action.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, accountEmail);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row with the same key instead of failing: saving an
                // action with emailActionID 5 when row 5 exists replaces all of its columns.
                return "INSERT OR REPLACE INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        deletionAdapterOfEmailAction = new EntityDeletionOrUpdateAdapter<EmailAction>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, EmailAction value) {
                long emailActionId = value.emailActionID;
                statement.bindLong(1, emailActionId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
            }
        };
        // Plain SQL delete by id, so a caller that holds only the id need not build an entity.
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM EmailAction WHERE emailActionID = ? ";
            }
        };
    }

    /**
     * Returns the row id SQLite reports for the inserted row.
     */
    public long insertAction(EmailAction action) {
        database.assertNotMainThread();
        database.beginTransaction();
        long id;
        try {
            id = insertionAdapterOfEmailAction.insertAndReturnId(action);
            // Reached only when the insert returns normally. If it throws, this step is skipped,
            // but endTransaction() still runs.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * All inserts share one transaction, so if any insert throws, none of the list is committed;
     * the returned ids follow the order of the list.
     */
    public List<Long> saveEmailActions(List<EmailAction> actions) {
        database.assertNotMainThread();
        database.beginTransaction();
        List<Long> ids;
        try {
            ids = insertionAdapterOfEmailAction.insertAndReturnIdsList(actions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Returns how many rows were deleted, 0 when no row has the action's id.
     */
    public int deleteAction(EmailAction action) {
        database.assertNotMainThread();
        database.beginTransaction();
        int count;
        try {
            count = deletionAdapterOfEmailAction.handle(action);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Binding happens before the transaction starts; release comes after endTransaction, so the
     * shared statement is not handed back while it is still executing.
     */
    public int deleteActionById(int emailActionId) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, emailActionId);
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Hands the shared statement back for reuse
            deleteByIdStatement.release(statement);
        }
        return count;
    }

    /**
     * Deletes every listed action in one transaction and returns the summed count of removed rows;
     * an action with no matching row adds 0.
     */
    public int deleteActions(List<EmailAction> actions) {
        database.assertNotMainThread();
        database.beginTransaction();
        int count;
        try {
            count = deletionAdapterOfEmailAction.handleMultiple(actions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    public List<EmailAction> getActions(String currentAccount) {
        // accountEmail is compared with LIKE, so % and _ in the argument act as wildcards: an
        // account written as "a_b" also matches "acb". Rows come back with the oldest createTime
        // first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM EmailAction WHERE accountEmail LIKE ? ORDER BY createTime ASC", 1);
        // A null account binds NULL, and LIKE NULL matches no row, so the result is an empty list.
        if (currentAccount == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, currentAccount);
        }
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<EmailAction> result;
        try {
            // Each lookup throws if its column is missing, so a schema change fails here instead
            // of reading the wrong column.
            int indexOfEmailActionId = CursorUtil.getColumnIndexOrThrow(cursor, "emailActionID");
            int indexOfEmailId = CursorUtil.getColumnIndexOrThrow(cursor, "emailId");
            int indexOfAction = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int indexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
            int indexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(cursor, "isFlagged");
            int indexOfFromFolder = CursorUtil.getColumnIndexOrThrow(cursor, "fromFolder");
            int indexOfToFolder = CursorUtil.getColumnIndexOrThrow(cursor, "toFolder");
            int indexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int indexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            // Sized to the row count so the list does not grow during the loop.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EmailAction action = new EmailAction();
                action.emailActionID = cursor.getInt(indexOfEmailActionId);
                action.emailId = cursor.getString(indexOfEmailId);
                action.action = cursor.getInt(indexOfAction);
                action.isRead = cursor.getInt(indexOfIsRead) != 0;
                action.isFlagged = cursor.getInt(indexOfIsFlagged) != 0;
                action.fromFolder = cursor.getString(indexOfFromFolder);
                action.toFolder = cursor.getString(indexOfToFolder);
                action.createTime = cursor.getLong(indexOfCreateTime);
                action.accountEmail = cursor.getString(indexOfAccountEmail);
                result.add(action);
            }
        } finally {
            // The cursor is closed and the pooled query is returned for reuse even when mapping
            // throws.
            cursor.close();
            query.release();
        }
        return result;
    }

    public List<String> getEmailIdsByAccountAndFolder(String currentAccount, String folder) {
        // Both filters use LIKE, with the same wildcard and null rules as getActions. There is one
        // entry per matching action, so an email with two actions in the folder appears twice.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND toFolder LIKE ?", 2);
        if (currentAccount == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, currentAccount);
        }
        if (folder == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, folder);
        }
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<String> result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is emailId, the only column selected.
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

}
