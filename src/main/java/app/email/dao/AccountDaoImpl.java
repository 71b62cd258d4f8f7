/*
 * Maps Account objects to and from the SQLite `Account` table through Room's adapter classes. The
 * constructor builds three reusable statements on the given RoomDatabase: an insert-or-replace for
 * all fifteen columns, a delete keyed by accountEmail, and a delete of every row. getAllAccounts
 * returns LiveData whose query runs again whenever Room's invalidation tracker reports a change to
 * the Account table. Fourteen columns map one-to-one onto Account fields. listAnotherFolder is
 * stored as a JSON string, written by MailUtils.foldersToJson and read back with Gson.
 * AccountManager uses the public fields directly and opens its own transaction around the insert
 * adapter.
 */
package app.email.dao;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.util.MailUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AccountDaoImpl implements AccountDao {
    /**
     * Database that every adapter and query here runs against; AccountManager also uses it to
     * begin and end the transaction around insertAccountAdapter.
     */
    public final RoomDatabase database;

    /**
     * Writes one Account per call; saveAccountToDatabase wraps each use in a transaction and logs
     * the returned row id.
     */
    public final EntityInsertionAdapter<Account> insertAccountAdapter;

    /**
     * Deletes the row whose accountEmail matches the entity's; no other field of the entity is
     * read.
     */
    public final EntityDeletionOrUpdateAdapter<Account> deleteAccountAdapter;

    /**
     * Compiled once and reused on each run; clears the whole Account table.
     */
    public final androidx.room.SharedSQLiteStatement deleteAllAccountsStatement;

    public AccountDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAccountAdapter = new EntityInsertionAdapter<Account>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that conflicts on a unique or primary key replace
                // the existing row instead of failing. The fifteen placeholders are filled by bind
                // below in the column order listed here.
                return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account entity) {
                if (entity.getAccountEmail() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getAccountEmail());
                }
                // accountType and signedInTime are primitives, so they are bound directly with no
                // null check.
                stmt.bindLong(2, entity.getAccountType());
                stmt.bindLong(3, entity.signedInTime);
                if (entity.getFullName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getFullName());
                }
                if (entity.getFirstName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getLastName());
                }
                if (entity.getThumbnailUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getThumbnailUrl());
                }
                if (entity.getPassword() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getPassword());
                }
                if (entity.getSignature() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getSignature());
                }
                if (entity.getFolderNameInbox() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getFolderNameInbox());
                }
                if (entity.getFolderNameSent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getFolderNameSent());
                }
                if (entity.getFolderNameDraft() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getFolderNameDraft());
                }
                if (entity.getFolderNameSpam() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getFolderNameSpam());
                }
                if (entity.getFolderNameTrash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getFolderNameTrash());
                }
                // The string from MailUtils.foldersToJson goes into column 15. A null result stores SQL NULL, which
                // the reader below turns back into an empty list.
                final String _tmp = MailUtils.foldersToJson(entity.listAnotherFolder);
                if (_tmp == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp);
                }
            }
        };
        this.deleteAccountAdapter = new EntityDeletionOrUpdateAdapter<Account>(database) {
            @Override
            public String createQuery() {
                // A null accountEmail binds NULL, and `accountEmail = NULL` is never true in SQL,
                // so such an entity deletes nothing.
                return "DELETE FROM `Account` WHERE `accountEmail` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account entity) {
                if (entity.getAccountEmail() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getAccountEmail());
                }
            }
        };
        this.deleteAllAccountsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Account";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<Account>> getAllAccounts() {
        final String _sql = "SELECT * FROM Account ORDER BY accountEmail DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs the callable when the LiveData becomes active and again after each
        // invalidation of the Account table. The false argument means the query is not wrapped in
        // a transaction. The one acquired statement is reused by every run.
        return database.getInvalidationTracker().createLiveData(new String[] { "Account" }, false, new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                // No cancellation signal is passed, so a query that has started can't be cancelled
                // from here.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name, so their order in the table doesn't matter. A
                    // missing column makes getColumnIndexOrThrow throw, and the whole load fails.
                    final int accountEmailColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
                    final int accountTypeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
                    final int signedInTimeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "signedInTime");
                    final int fullNameColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
                    final int firstNameColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int lastNameColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int thumbnailUrlColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    final int passwordColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    final int signatureColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
                    final int folderNameInboxColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameInbox");
                    final int folderNameSentColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSent");
                    final int folderNameDraftColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameDraft");
                    final int folderNameSpamColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSpam");
                    final int folderNameTrashColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameTrash");
                    final int listAnotherFolderColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "listAnotherFolder");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Account _item;
                        // Each row gets a fresh Account filled through setters, except
                        // signedInTime and listAnotherFolder, which are assigned directly to the
                        // fields.
                        _item = new Account();
                        final String _tmpAccountEmail;
                        _tmpAccountEmail = _cursor.getString(accountEmailColumn);
                        _item.setAccountEmail(_tmpAccountEmail);
                        final int _tmpAccountType;
                        _tmpAccountType = _cursor.getInt(accountTypeColumn);
                        _item.setAccountType(_tmpAccountType);
                        final long _tmpSignedInTime;
                        _tmpSignedInTime = _cursor.getLong(signedInTimeColumn);
                        _item.signedInTime = _tmpSignedInTime;
                        final String _tmpFullName;
                        _tmpFullName = _cursor.getString(fullNameColumn);
                        _item.setFullName(_tmpFullName);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(firstNameColumn);
                        _item.setFirstName(_tmpFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(lastNameColumn);
                        _item.setLastName(_tmpLastName);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(thumbnailUrlColumn);
                        _item.setThumbnailUrl(_tmpThumbnailUrl);
                        final String _tmpPassword;
                        _tmpPassword = _cursor.getString(passwordColumn);
                        _item.setPassword(_tmpPassword);
                        final String _tmpSignature;
                        _tmpSignature = _cursor.getString(signatureColumn);
                        _item.setSignature(_tmpSignature);
                        final String _tmpFolderNameInbox;
                        _tmpFolderNameInbox = _cursor.getString(folderNameInboxColumn);
                        _item.setFolderNameInbox(_tmpFolderNameInbox);
                        final String _tmpFolderNameSent;
                        _tmpFolderNameSent = _cursor.getString(folderNameSentColumn);
                        _item.setFolderNameSent(_tmpFolderNameSent);
                        final String _tmpFolderNameDraft;
                        _tmpFolderNameDraft = _cursor.getString(folderNameDraftColumn);
                        _item.setFolderNameDraft(_tmpFolderNameDraft);
                        final String _tmpFolderNameSpam;
                        _tmpFolderNameSpam = _cursor.getString(folderNameSpamColumn);
                        _item.setFolderNameSpam(_tmpFolderNameSpam);
                        final String _tmpFolderNameTrash;
                        _tmpFolderNameTrash = _cursor.getString(folderNameTrashColumn);
                        _item.setFolderNameTrash(_tmpFolderNameTrash);
                        final String _tmpString;
                        _tmpString = _cursor.getString(listAnotherFolderColumn);
                        final ArrayList _tmpListAnotherFolder;
                        // An empty string is treated like SQL NULL here and also yields a new,
                        // empty list.
                        if (TextUtils.isEmpty(_tmpString)) {
                            _tmpListAnotherFolder = new ArrayList<>();
                        } else {
                            // Folder list is stored as JSON
                            final Type type = new EmailFolderListType().getType();
                            // The conversion is unchecked. The element type comes only from the type
                            // token, and nothing here verifies it.
                            _tmpListAnotherFolder = new Gson().fromJson(_tmpString, type);
                        }
                        _item.listAnotherFolder = _tmpListAnotherFolder;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or the JSON
                    // parse throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the statement to Room's pool only when the callable is garbage
                // collected, because every run of the query reuses it.
                _statement.release();
            }
        });
    }
}
