package app.email.dao;

import a.a.a.a.a_2;

import android.database.Cursor;

import b.t.b_2;
import b.t.c_2;
import b.t.i_2;
import b.t.k_2;
import b.t.n;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.EmailAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes, deletes and reads EmailAction rows. Every write runs between database.c() and
 * database.e(). e() sits in a finally block, so it runs even when the statement throws.
 */
public final class EmailActionDao implements SignatureDao {
    public final i_2 database;
    public final c_2<EmailAction> insertionAdapterOfEmailAction;
    public final b_2<EmailAction> deletionAdapterOfEmailAction;
    public final n deleteByIdStatement;

    public EmailActionDao(i_2 database) {
        this.database = database;
        // Binds the nine placeholders in the column order of the INSERT text below. Reordering
        // either side puts values into the wrong columns.
        insertionAdapterOfEmailAction = new c_2(database) {
            @Override
            public void d(f_2 statement, Object value) {
                EmailAction action = (EmailAction) value;
                long emailActionId = action.emailActionID;
                // An id of 0 is bound as 0 here, and the nullif in the INSERT turns it into NULL.
                statement.b.bindLong(1, emailActionId);
                String emailId = action.emailId;
                if (emailId == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, emailId);
                }
                long actionType = action.action;
                statement.b.bindLong(3, actionType);
                // Booleans are stored as 1 or 0. The readers below treat any nonzero value as
                // true.
                long isRead = (long) (action.isRead ? 1 : 0);
                statement.b.bindLong(4, isRead);
                long isFlagged = (long) (action.isFlagged ? 1 : 0);
                statement.b.bindLong(5, isFlagged);
                String fromFolder = action.fromFolder;
                if (fromFolder == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, fromFolder);
                }
                String toFolder = action.toFolder;
                if (toFolder == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, toFolder);
                }
                long createTime = action.createTime;
                statement.b.bindLong(8, createTime);
                String accountEmail = action.accountEmail;
                if (accountEmail == null) {
                    statement.b.bindNull(9);
                } else {
                    statement.b.bindString(9, accountEmail);
                }
            }

            @Override
            public String b() {
                // INSERT OR REPLACE overwrites a row with a matching key or unique column instead
                // of failing. nullif(?, 0) stores NULL for an id of 0, so an action whose id was
                // never set is not written with the literal key 0.
                return "INSERT OR REPLACE INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        deletionAdapterOfEmailAction = new b_2(database) {
            @Override
            public void d(f_2 statement, Object value) {
                long emailActionId = ((EmailAction) value).emailActionID;
                statement.b.bindLong(1, emailActionId);
            }

            @Override
            public String b() {
                return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
            }
        };
        deleteByIdStatement = new n(database) {
            @Override
            public String b() {
                return "DELETE FROM EmailAction WHERE emailActionID = ? ";
            }
        };
    }

    public long insertAction(EmailAction action) {
        database.b();
        database.c();
        long id;
        try {
            id = insertionAdapterOfEmailAction.e(action);
            // Reached only when the insert returns normally. If it throws, this step is skipped,
            // but e() still runs.
            database.i();
        } finally {
            database.e();
        }
        return id;
    }

    public int deleteAction(EmailAction action) {
        database.b();
        database.c();
        int count;
        try {
            count = deletionAdapterOfEmailAction.e(action) + 0;
            database.i();
        } finally {
            database.e();
        }
        return count;
    }

    /**
     * The int id is widened to long for binding, so only ids within int range can be passed here.
     */
    public int deleteById(int emailActionId) {
        database.b();
        f_2 statement = deleteByIdStatement.a();
        statement.b.bindLong(1, emailActionId);
        database.c();
        int count;
        try {
            count = statement.a();
            database.i();
        } finally {
            database.e();
            // Hands the shared statement back for reuse
            if (statement == deleteByIdStatement.c) {
                deleteByIdStatement.a.set(false);
            }
        }
        return count;
    }

    public int deleteActions(List<EmailAction> actions) {
        database.b();
        database.c();
        int count;
        try {
            count = deletionAdapterOfEmailAction.f(actions) + 0;
            database.i();
        } finally {
            database.e();
        }
        return count;
    }

    public List<EmailAction> getActionsForAccount(String currentAccount) {
        // LIKE ignores ASCII case in SQLite, and any '%' or '_' in the account string acts as a
        // wildcard, so this is not strict equality. Rows come oldest createTime first; rows with
        // equal createTime have no set order.
        k_2 query = k_2.c("SELECT * FROM EmailAction WHERE accountEmail LIKE ? ORDER BY createTime ASC", 1);
        if (currentAccount == null) {
            query.d(1);
        } else {
            query.e(1, currentAccount);
        }
        database.b();
        Cursor cursor = b.t.q.b_2.a(database, query, false, null);
        ArrayList<EmailAction> result;
        try {
            int indexOfEmailActionId = a_2.I(cursor, "emailActionID");
            int indexOfEmailId = a_2.I(cursor, "emailId");
            int indexOfAction = a_2.I(cursor, "action");
            int indexOfIsRead = a_2.I(cursor, "isRead");
            int indexOfIsFlagged = a_2.I(cursor, "isFlagged");
            int indexOfFromFolder = a_2.I(cursor, "fromFolder");
            int indexOfToFolder = a_2.I(cursor, "toFolder");
            int indexOfCreateTime = a_2.I(cursor, "createTime");
            int indexOfAccountEmail = a_2.I(cursor, "accountEmail");
            // The list is sized from the row count. It is empty, not null, when nothing matches.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EmailAction action = new EmailAction();
                action.emailActionID = cursor.getInt(indexOfEmailActionId);
                action.emailId = cursor.getString(indexOfEmailId);
                action.action = cursor.getInt(indexOfAction);
                // Stored as 1/0; any nonzero value reads back as true.
                action.isRead = cursor.getInt(indexOfIsRead) != 0;
                action.isFlagged = cursor.getInt(indexOfIsFlagged) != 0;
                action.fromFolder = cursor.getString(indexOfFromFolder);
                action.toFolder = cursor.getString(indexOfToFolder);
                action.createTime = cursor.getLong(indexOfCreateTime);
                action.accountEmail = cursor.getString(indexOfAccountEmail);
                result.add(action);
            }
        } finally {
            // Closed in finally, so the cursor and query are released even when mapping a row
            // throws.
            cursor.close();
            query.release();
        }
        return result;
    }

    public List<String> getEmailIdsByAccountAndFolder(String currentAccount, String folder) {
        // Both filters use LIKE, so matching ignores ASCII case and '%' or '_' in either argument
        // acts as a wildcard. There is no DISTINCT, so an emailId appears once for each matching
        // action row.
        k_2 query = k_2.c("SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND toFolder LIKE ?", 2);
        if (currentAccount == null) {
            query.d(1);
        } else {
            query.e(1, currentAccount);
        }
        if (folder == null) {
            query.d(2);
        } else {
            query.e(2, folder);
        }
        database.b();
        Cursor cursor = b.t.q.b_2.a(database, query, false, null);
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
