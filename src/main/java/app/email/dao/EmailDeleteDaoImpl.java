/*
 * Stores, removes and lists EmailDelete rows through Room. The constructor creates one insertion
 * adapter and one deletion adapter on the given database, and the three write methods hand
 * entities to them. getPendingDeletes instead runs its own query and builds a new EmailDelete from
 * each cursor row. Every public method asserts it is not on the main thread before touching the
 * database. Rows are identified by emailDeleteID alone, both for replacing on insert and for
 * matching on delete.
 */
package app.email.dao;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.EmailDelete;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes EmailDelete rows. Each write calls beginTransaction() before the adapter and
 * setTransactionSuccessful() after it, and always calls endTransaction() in finally.
 */
public final class EmailDeleteDaoImpl implements EmailDeleteDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<EmailDelete> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<EmailDelete> deletionAdapter;

    public EmailDeleteDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the five columns in the order createQuery lists them. A null string becomes SQL
        // NULL, while the two long fields are always bound as numbers.
        insertionAdapter = new EntityInsertionAdapter<EmailDelete>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, EmailDelete delete) {
                long emailDeleteID = delete.emailDeleteID;
                statement.bindLong(1, emailDeleteID);
                String emailId = delete.emailId;
                if (emailId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, emailId);
                }
                String accountEmail = delete.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, accountEmail);
                }
                String apiFolder = delete.apiFolder;
                if (apiFolder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, apiFolder);
                }
                long deleteTime = delete.deleteTime;
                statement.bindLong(5, deleteTime);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an emailDeleteID of 0 into NULL, so SQLite assigns a fresh
                // id; any other value is used as given, and OR REPLACE overwrites a row with that
                // id. Example: id 0 inserts a new row, while id 7 replaces row 7 if it exists.
                return "INSERT OR REPLACE INTO `EmailDelete` (`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds only emailDeleteID, so a delete matches on the id and ignores every other field.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<EmailDelete>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, EmailDelete delete) {
                long emailDeleteID = delete.emailDeleteID;
                statement.bindLong(1, emailDeleteID);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
            }
        };
    }

    /**
     * Returns the number of rows removed: 1 when a row has this emailDeleteID, 0 when none does.
     */
    public int removePendingDelete(EmailDelete email) {
        database.assertNotMainThread();
        database.beginTransaction();
        int total;
        try {
            // setTransactionSuccessful() is reached only if the adapter call returns; endTransaction()
            // runs in every case.
            total = deletionAdapter.handle(email);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return total;
    }

    /**
     * Returns the sum of rows removed across the list; an empty list removes nothing and returns
     * 0.
     */
    public int removePendingDeletes(List<EmailDelete> emails) {
        database.assertNotMainThread();
        database.beginTransaction();
        int total;
        try {
            // The whole list goes through one adapter call between beginTransaction() and
            // endTransaction().
            total = deletionAdapter.handleMultiple(emails);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return total;
    }

    public List<EmailDelete> getPendingDeletes(String account) {
        // LIKE uses the account as a pattern, so ASCII letters match regardless of case and a % or
        // _ in the value acts as a wildcard. Rows come back with the oldest deleteTime first.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM EmailDelete WHERE accountEmail LIKE ? ORDER BY deleteTime ASC ", 1);
        // A null account binds NULL, and LIKE NULL is never true, so the result is an empty list.
        if (account == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, account);
        }
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<EmailDelete> list;
        try {
            int indexOfEmailDeleteID = CursorUtil.getColumnIndexOrThrow(cursor, "emailDeleteID");
            int indexOfEmailId = CursorUtil.getColumnIndexOrThrow(cursor, "emailId");
            int indexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int indexOfApiFolder = CursorUtil.getColumnIndexOrThrow(cursor, "apiFolder");
            int indexOfDeleteTime = CursorUtil.getColumnIndexOrThrow(cursor, "deleteTime");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EmailDelete delete = new EmailDelete();
                delete.emailDeleteID = cursor.getInt(indexOfEmailDeleteID);
                delete.emailId = cursor.getString(indexOfEmailId);
                delete.accountEmail = cursor.getString(indexOfAccountEmail);
                delete.apiFolder = cursor.getString(indexOfApiFolder);
                delete.deleteTime = cursor.getLong(indexOfDeleteTime);
                list.add(delete);
            }
        } finally {
            // The cursor is closed and the pooled query released even if a column lookup throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    public long insertPendingDelete(EmailDelete delete) {
        database.assertNotMainThread();
        database.beginTransaction();
        long id;
        try {
            // Returns the row id of the inserted or replacing row; for an id of 0 this is the id
            // SQLite just assigned.
            id = insertionAdapter.insertAndReturnId(delete);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }
}
