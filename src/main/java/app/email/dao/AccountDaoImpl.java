package app.email.dao;

import a.a.a.a.a_2;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import b.t.b_2;
import b.t.c_2;
import b.t.i_2;
import b.t.k_2;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.util.q;
import d.g.c.e_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the Account table: upsert, delete by accountEmail, delete all rows, and a
 * LiveData query of every account.
 */
public final class AccountDaoImpl implements EmailDataMarker {
    public final i_2 database;

    public final c_2<Account> insertAccountAdapter;

    public final b_2<Account> deleteAccountAdapter;

    public final b.t.n deleteAllAccountsStatement;

    public AccountDaoImpl(final i_2 database) {
        this.database = database;
        // INSERT OR REPLACE overwrites a row that clashes on a unique key instead of failing, so
        // saving an existing account updates it.
        this.insertAccountAdapter = new c_2<Account>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, Account entity) {
                if (entity.getAccountEmail() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.getAccountEmail());
                }
                // accountType and signedInTime are primitives, so they are always bound and are
                // never NULL.
                stmt.b.bindLong(2, entity.getAccountType());
                stmt.b.bindLong(3, entity.signedInTime);
                if (entity.getFullName() == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, entity.getFullName());
                }
                if (entity.getFirstName() == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, entity.getLastName());
                }
                if (entity.getThumbnailUrl() == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, entity.getThumbnailUrl());
                }
                if (entity.getPassword() == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, entity.getPassword());
                }
                if (entity.getSignature() == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, entity.getSignature());
                }
                if (entity.getFolderNameInbox() == null) {
                    stmt.b.bindNull(10);
                } else {
                    stmt.b.bindString(10, entity.getFolderNameInbox());
                }
                if (entity.getFolderNameSent() == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindString(11, entity.getFolderNameSent());
                }
                if (entity.getFolderNameDraft() == null) {
                    stmt.b.bindNull(12);
                } else {
                    stmt.b.bindString(12, entity.getFolderNameDraft());
                }
                if (entity.getFolderNameSpam() == null) {
                    stmt.b.bindNull(13);
                } else {
                    stmt.b.bindString(13, entity.getFolderNameSpam());
                }
                if (entity.getFolderNameTrash() == null) {
                    stmt.b.bindNull(14);
                } else {
                    stmt.b.bindString(14, entity.getFolderNameTrash());
                }
                // The string from q.p goes into column 15. A null result stores SQL NULL, which
                // the reader below turns back into an empty list.
                final String _tmp = q.p(entity.listAnotherFolder);
                if (_tmp == null) {
                    stmt.b.bindNull(15);
                } else {
                    stmt.b.bindString(15, _tmp);
                }
            }
        };
        new AtomicBoolean(false);
        // A null accountEmail binds NULL. Because `= NULL` matches no row in SQL, the delete then
        // removes nothing.
        this.deleteAccountAdapter = new b_2<Account>(database) {
            @Override
            public String b() {
                return "DELETE FROM `Account` WHERE `accountEmail` = ?";
            }

            @Override
            public void d(f_2 stmt, Account entity) {
                if (entity.getAccountEmail() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.getAccountEmail());
                }
            }
        };
        new AtomicBoolean(false);
        // Has no WHERE clause, so it empties the whole Account table.
        this.deleteAllAccountsStatement = new b.t.n(database) {
            @Override
            public String b() {
                final String _query = "DELETE FROM Account";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<Account>> getAllAccounts() {
        // Emails sort descending, so "b@x" comes before "a@x".
        final String _sql = "SELECT * FROM Account ORDER BY accountEmail DESC";
        // The second argument is zero because the query has no placeholders.
        final k_2 _statement = k_2.c(_sql, 0);
        return database.e.b(new String[] { "Account" }, false, new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                final Cursor _cursor = b.t.q.b_2.a(database, _statement, false, null);
                try {
                    final int accountEmailColumn = a_2.I(_cursor, "accountEmail");
                    final int accountTypeColumn = a_2.I(_cursor, "accountType");
                    final int signedInTimeColumn = a_2.I(_cursor, "signedInTime");
                    final int fullNameColumn = a_2.I(_cursor, "fullName");
                    final int firstNameColumn = a_2.I(_cursor, "firstName");
                    final int lastNameColumn = a_2.I(_cursor, "lastName");
                    final int thumbnailUrlColumn = a_2.I(_cursor, "thumbnailUrl");
                    final int passwordColumn = a_2.I(_cursor, "password");
                    final int signatureColumn = a_2.I(_cursor, "signature");
                    final int folderNameInboxColumn = a_2.I(_cursor, "folderNameInbox");
                    final int folderNameSentColumn = a_2.I(_cursor, "folderNameSent");
                    final int folderNameDraftColumn = a_2.I(_cursor, "folderNameDraft");
                    final int folderNameSpamColumn = a_2.I(_cursor, "folderNameSpam");
                    final int folderNameTrashColumn = a_2.I(_cursor, "folderNameTrash");
                    final int listAnotherFolderColumn = a_2.I(_cursor, "listAnotherFolder");
                    // The list is pre-sized to the row count, so filling it does not regrow the
                    // backing array.
                    final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Account _item;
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
                        // A null or empty column skips parsing and yields an empty list.
                        if (TextUtils.isEmpty(_tmpString)) {
                            _tmpListAnotherFolder = new ArrayList<>();
                        } else {
                            final String folderJsonTemp = _tmpString;
                            // Folder list is stored as JSON
                            final Type type = new EmailFolderListType().b;
                            // The cast is unchecked. The element type comes only from the type
                            // token, and nothing here verifies it.
                            _tmpListAnotherFolder = (ArrayList) new e_2().c(folderJsonTemp, type);
                        }
                        _item.listAnotherFolder = _tmpListAnotherFolder;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
