package app.email.dao;

import a.a.a.a.a_2;

import android.database.Cursor;

import b.t.b_2;
import b.t.c_2;
import b.t.i_2;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.EmailDelete;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes EmailDelete rows. Each write calls c() before the adapter and i() after it, and
 * always calls e() in finally.
 */
public final class EmailDeleteDaoImpl implements EmailDeleteDao {
    public final i_2 database;
    public final c_2<EmailDelete> insertionAdapter;
    public final b_2<EmailDelete> deletionAdapter;

    public EmailDeleteDaoImpl(i_2 database) {
        this.database = database;
        insertionAdapter = new c_2(database) {
            @Override
            public void d(f_2 statement, Object o) {
                EmailDelete delete = (EmailDelete) o;
                long emailDeleteID = delete.emailDeleteID;
                statement.b.bindLong(1, emailDeleteID);
                String emailId = delete.emailId;
                if (emailId == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, emailId);
                }
                String accountEmail = delete.accountEmail;
                if (accountEmail == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, accountEmail);
                }
                String apiFolder = delete.apiFolder;
                if (apiFolder == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, apiFolder);
                }
                long deleteTime = delete.deleteTime;
                statement.b.bindLong(5, deleteTime);
            }

            @Override
            public String b() {
                // nullif(?, 0) turns an id of 0 into NULL, so an unsaved EmailDelete with id 0
                // gets a fresh AUTOINCREMENT id. A nonzero id replaces the row that has it.
                return "INSERT OR REPLACE INTO `EmailDelete` (`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        deletionAdapter = new b_2(database) {
            @Override
            public void d(f_2 statement, Object o) {
                // Rows are matched by id alone; no other field of the passed object is read.
                long emailDeleteID = ((EmailDelete) o).emailDeleteID;
                statement.b.bindLong(1, emailDeleteID);
            }

            @Override
            public String b() {
                return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    public int delete(EmailDelete email) {
        database.b();
        database.c();
        int total;
        try {
            // i() is reached only if the adapter call returns; e() runs in every case.
            total = deletionAdapter.e(email) + 0;
            database.i();
        } finally {
            database.e();
        }
        return total;
    }

    public int deleteList(List<EmailDelete> emails) {
        database.b();
        database.c();
        int total;
        try {
            // The whole list goes through one adapter call between c() and e().
            total = deletionAdapter.f(emails) + 0;
            database.i();
        } finally {
            database.e();
        }
        return total;
    }

    public List<EmailDelete> findByAccount(String account) {
        // LIKE treats % and _ in account as wildcards, and SQLite matches ASCII letters
        // case-insensitively. Oldest deleteTime comes first.
        b.t.k_2 query = b.t.k_2.c("SELECT * FROM EmailDelete WHERE accountEmail LIKE ? ORDER BY deleteTime ASC ", 1);
        if (account == null) {
            // A null account binds NULL, and LIKE NULL matches no row, so the list comes back
            // empty.
            query.d(1);
        } else {
            query.e(1, account);
        }
        database.b();
        Cursor cursor = b.t.q.b_2.a(database, query, false, null);
        ArrayList<EmailDelete> list;
        try {
            int indexOfEmailDeleteID = a_2.I(cursor, "emailDeleteID");
            int indexOfEmailId = a_2.I(cursor, "emailId");
            int indexOfAccountEmail = a_2.I(cursor, "accountEmail");
            int indexOfApiFolder = a_2.I(cursor, "apiFolder");
            int indexOfDeleteTime = a_2.I(cursor, "deleteTime");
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
            // Cursor and query are released even if reading a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    public long insert(EmailDelete delete) {
        database.b();
        database.c();
        long id;
        try {
            id = insertionAdapter.e(delete);
            database.i();
        } finally {
            database.e();
        }
        return id;
    }
}
