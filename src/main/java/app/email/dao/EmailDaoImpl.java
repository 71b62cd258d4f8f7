/*
 * Maps Email objects to and from rows of the Email table in a Room database. The constructor
 * builds one set of insert, delete, update and fixed-SQL statement objects, and every later call
 * reuses them through the shared RoomDatabase. Writes run inside a database transaction, so a
 * batch either lands whole or is rolled back. Reads build a RoomSQLiteQuery, bind the caller's
 * strings, run it through DBUtil.query and copy each cursor row into a new Email, converting
 * address and attachment columns through MailUtils. Every interface method checks the calling
 * thread before it touches the database, and each cursor and query object is closed or released
 * before the method returns.
 */
package app.email.dao;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.mail.util.MailUtils;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state of its own: all fields are final and set once in the constructor, so one
 * instance can serve every caller of the same database, with Room's statement objects handling
 * reuse between calls.
 */
public final class EmailDaoImpl implements EmailDao {

    /**
     * The database every adapter and statement below was built against; each method also uses it
     * for the thread check and to begin and end its transaction.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole Email with INSERT OR REPLACE, so a row that would break a uniqueness rule on
     * the table is removed and replaced by the new one rather than making the insert fail.
     */
    public final EntityInsertionAdapter<Email> __insertAdapterOfEmail;

    /**
     * Deletes by the pair of emailId and folderName, so a row with the same emailId in another
     * folder survives.
     */
    public final EntityDeletionOrUpdateAdapter<Email> __deleteAdapterOfEmail;

    /**
     * Rewrites every column of the row matching the entity's emailId and folderName; it binds 24
     * values, the 22 columns followed by the two key values for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<Email> __updateAdapterOfEmail;

    /**
     * Reusable statement whose four placeholders take, in order, body, snippet, emailId and
     * folderName.
     */
    public final androidx.room.SharedSQLiteStatement updateFieldsStatement;

    /**
     * Reusable statement whose two placeholders take accountEmail then folderName, matched by
     * plain equality, not LIKE.
     */
    public final androidx.room.SharedSQLiteStatement deleteByAccountAndFolderStatement;

    /**
     * Reusable statement that removes every row of one accountEmail, across all folders and types.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

    /**
     * Reusable statement with no placeholders; it removes rows by a type value written into its
     * SQL text.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByType;

    /**
     * Reusable statement that removes rows by emailId alone, whatever their folder.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Reusable statement whose placeholders take isFlagged, then isUnRead, then emailId and
     * folderName; the two flags are in the opposite order to the table's column list, so swapping
     * the arguments would swap the flags.
     */
    public final androidx.room.SharedSQLiteStatement updateFlagsStatement;

    /**
     * Reusable statement whose placeholders take isContainAttachment, attachFiles, inlineFiles,
     * then emailId and folderName.
     */
    public final androidx.room.SharedSQLiteStatement updateAttachmentsStatement;

    /**
     * Only the SQL text and binding code are supplied here; Room compiles each statement when it
     * is first acquired, so building the DAO does not touch the database file.
     */
    public EmailDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertAdapterOfEmail = new EntityInsertionAdapter<Email>(database) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder positions used by bind below: emailId is
                // 1, folderName is 14, syncWithServerState is 22. Adding or reordering a column
                // means renumbering every bind call to match.
                return "INSERT OR REPLACE INTO `Email` (`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`snoozedTime`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`inlineFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Email value) {
                // Android's statement binding does not take a null string, so each nullable text
                // field is split into bindNull and bindString; a null field is stored as SQL NULL.
                if (value.emailId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.emailId);
                }

                int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0; the readers below
                // turn any non-zero value back into true.
                _tmp = value.isUnRead ? 1 : 0;
                stmt.bindLong(2, _tmp);
                _tmp = value.isFlagged ? 1 : 0;
                stmt.bindLong(3, _tmp);
                _tmp = value.isContainAttachment ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // dateLong is a primitive and cannot be null, so it is bound directly; the readers
                // sort by this column, largest first.
                stmt.bindLong(5, value.dateLong);
                if (value.snippet == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.snippet);
                }

                if (value.subject == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.subject);
                }

                if (value.accountEmail == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.accountEmail);
                }

                if (value.body == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.body);
                }

                if (value.date == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.date);
                }

                if (value.fromAddress == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.fromAddress);
                }

                if (value.fromName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.fromName);
                }

                // Primitive like dateLong, so it is bound directly with no null branch.
                stmt.bindLong(13, value.snoozedTime);
                if (value.folderName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.folderName);
                }

                // The int type is widened to long for binding; the read queries select on it, for
                // example type = 1 in getOutboxEmails.
                stmt.bindLong(15, value.type);
                final String _tmp_1;
                // The address list is turned into a single string by MailUtils.contactsToJson
                // before binding; when that call returns null the column is set to NULL instead.
                _tmp_1 = MailUtils.contactsToJson(value.toAddress);
                if (_tmp_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = MailUtils.contactsToJson(value.ccAddress);
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }

                final String _tmp_3;
                _tmp_3 = MailUtils.contactsToJson(value.bccAddress);
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }

                final String _tmp_4;
                // Attachment lists take the same path as addresses, through
                // MailUtils.attachmentsToJson, with a null result stored as NULL.
                _tmp_4 = MailUtils.attachmentsToJson(value.attachFiles);
                if (_tmp_4 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_4);
                }

                final String _tmp_5;
                _tmp_5 = MailUtils.attachmentsToJson(value.inlineFiles);
                if (_tmp_5 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_5);
                }

                // A null emailServerId is stored as NULL and an empty one as an empty string; the
                // draft queries treat both alike when splitting rows.
                if (value.emailServerId == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.emailServerId);
                }

                // syncWithServerState is bound as a plain number; both draft queries select only
                // rows where it is 1.
                stmt.bindLong(22, value.syncWithServerState);
            }
        };
        this.__deleteAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(database) {
            @Override
            public String createQuery() {
                // Matching uses = on both columns, so an entity whose emailId or folderName is
                // null matches nothing: comparing with NULL is never true in SQL.
                return "DELETE FROM `Email` WHERE `emailId` = ? AND `folderName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Email value) {
                // Positions here are 1 and 2 because this statement has only the two WHERE
                // placeholders, unlike the insert's 22.
                if (value.emailId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.emailId);
                }

                if (value.folderName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.folderName);
                }
            }
        };
        this.__updateAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation throw and undo this one statement;
                // the key columns are also in the SET list, so they are written back with the
                // values bound for the WHERE clause.
                return "UPDATE OR ABORT `Email` SET `emailId` = ?,`isUnRead` = ?,`isFlagged` = ?,`isContainAttachment` = ?,`dateLong` = ?,`snippet` = ?,`subject` = ?,`accountEmail` = ?,`body` = ?,`date` = ?,`fromAddress` = ?,`fromName` = ?,`snoozedTime` = ?,`folderName` = ?,`type` = ?,`toAddress` = ?,`ccAddress` = ?,`bccAddress` = ?,`attachFiles` = ?,`inlineFiles` = ?,`emailServerId` = ?,`syncWithServerState` = ? WHERE `emailId` = ? AND `folderName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Email value) {
                // Positions 1 to 22 follow the same column order as the insert adapter, so both
                // bind methods must change together.
                if (value.emailId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.emailId);
                }

                int _tmp;
                _tmp = value.isUnRead ? 1 : 0;
                stmt.bindLong(2, _tmp);
                _tmp = value.isFlagged ? 1 : 0;
                stmt.bindLong(3, _tmp);
                _tmp = value.isContainAttachment ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindLong(5, value.dateLong);
                if (value.snippet == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.snippet);
                }

                if (value.subject == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.subject);
                }

                if (value.accountEmail == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.accountEmail);
                }

                if (value.body == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.body);
                }

                if (value.date == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.date);
                }

                if (value.fromAddress == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.fromAddress);
                }

                if (value.fromName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.fromName);
                }

                stmt.bindLong(13, value.snoozedTime);
                if (value.folderName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.folderName);
                }

                stmt.bindLong(15, value.type);
                final String _tmp_1;
                _tmp_1 = MailUtils.contactsToJson(value.toAddress);
                if (_tmp_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = MailUtils.contactsToJson(value.ccAddress);
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }

                final String _tmp_3;
                _tmp_3 = MailUtils.contactsToJson(value.bccAddress);
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }

                final String _tmp_4;
                _tmp_4 = MailUtils.attachmentsToJson(value.attachFiles);
                if (_tmp_4 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_4);
                }

                final String _tmp_5;
                _tmp_5 = MailUtils.attachmentsToJson(value.inlineFiles);
                if (_tmp_5 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_5);
                }

                if (value.emailServerId == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.emailServerId);
                }

                stmt.bindLong(22, value.syncWithServerState);
                // Positions 23 and 24 reuse the entity's current emailId and folderName as the
                // match key. If code changes folderName on an object and then updates it, the
                // WHERE looks in the new folder, the old row is not found and 0 rows change.
                if (value.emailId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.emailId);
                }

                // A null folderName here makes the WHERE clause false for every row, so the update
                // changes nothing.
                if (value.folderName == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.folderName);
                }
            }
        };
        this.updateFieldsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only body and snippet change; the other columns keep their stored values.
                final String _query = "UPDATE Email SET body = ? , snippet = ? WHERE emailId = ? AND folderName = ?";
                return _query;
            }
        };
        this.deleteByAccountAndFolderStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Plain equality, so pattern characters in the arguments are compared literally,
                // unlike the LIKE used by the read queries.
                final String _query = "DELETE FROM Email WHERE accountEmail = ? AND folderName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByAccount = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes the account's rows in every folder at once; a null argument bound here
                // would match no row.
                final String _query = "DELETE FROM Email WHERE accountEmail = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByType = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The type value is fixed in the SQL, so this statement takes no arguments. It
                // removes type = 2 rows, which is not the set getOutboxEmails reads.
                final String _query = "DELETE FROM Email WHERE type = 2";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Because folderName is not in the WHERE clause, one emailId stored in two folders
                // loses both rows.
                final String _query = "DELETE FROM Email WHERE emailId = ?";
                return _query;
            }
        };
        this.updateFlagsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Argument order is isFlagged first, then isUnRead, then the two key values.
                final String _query = "UPDATE Email SET isFlagged = ? , isUnRead = ? WHERE emailId = ? AND folderName = ?";
                return _query;
            }
        };
        this.updateAttachmentsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The attachment flag and both attachment strings are set together; the strings
                // are expected in the form the readers pass to MailUtils.jsonToAttachments.
                final String _query = "UPDATE Email SET isContainAttachment = ? , attachFiles = ?, inlineFiles = ? WHERE emailId = ? AND folderName = ?";
                return _query;
            }
        };
    }

    // Builds an Email from the current cursor row; columns missing from the cursor are left unset.
    public static Email emailFromCursor(EmailDaoImpl dao, Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, which is what lets this method
        // read a cursor holding only some of the table's columns without throwing.
        final int _cursorIndexOfEmailId = cursor.getColumnIndex("emailId");
        final int _cursorIndexOfIsUnRead = cursor.getColumnIndex("isUnRead");
        final int _cursorIndexOfIsFlagged = cursor.getColumnIndex("isFlagged");
        final int _cursorIndexOfIsContainAttachment = cursor.getColumnIndex("isContainAttachment");
        final int _cursorIndexOfDateLong = cursor.getColumnIndex("dateLong");
        final int _cursorIndexOfSnippet = cursor.getColumnIndex("snippet");
        final int _cursorIndexOfSubject = cursor.getColumnIndex("subject");
        final int _cursorIndexOfAccountEmail = cursor.getColumnIndex("accountEmail");
        final int _cursorIndexOfBody = cursor.getColumnIndex("body");
        final int _cursorIndexOfDate = cursor.getColumnIndex("date");
        final int _cursorIndexOfFromAddress = cursor.getColumnIndex("fromAddress");
        final int _cursorIndexOfFromName = cursor.getColumnIndex("fromName");
        final int _cursorIndexOfSnoozedTime = cursor.getColumnIndex("snoozedTime");
        final int _cursorIndexOfFolderName = cursor.getColumnIndex("folderName");
        final int _cursorIndexOfType = cursor.getColumnIndex("type");
        final int _cursorIndexOfToAddress = cursor.getColumnIndex("toAddress");
        final int _cursorIndexOfCcAddress = cursor.getColumnIndex("ccAddress");
        final int _cursorIndexOfBccAddress = cursor.getColumnIndex("bccAddress");
        final int _cursorIndexOfAttachFiles = cursor.getColumnIndex("attachFiles");
        final int _cursorIndexOfInlineFiles = cursor.getColumnIndex("inlineFiles");
        final int _cursorIndexOfEmailServerId = cursor.getColumnIndex("emailServerId");
        final int _cursorIndexOfSyncWithServerState = cursor.getColumnIndex("syncWithServerState");
        final String _tmpEmailId;
        // With no emailId column the Email is still created, with a null id.
        if (_cursorIndexOfEmailId == -1) {
            _tmpEmailId = null;
        } else {
            _tmpEmailId = cursor.getString(_cursorIndexOfEmailId);
        }
        // emailId goes through the constructor; every other field is assigned afterwards, so a
        // missing column leaves that field at whatever the constructor set.
        final Email _entity = new Email(_tmpEmailId);
        if (_cursorIndexOfIsUnRead != -1) {
            // Any non-zero stored value reads as true: 1 gives true, 0 gives false.
            _entity.isUnRead = cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        }
        if (_cursorIndexOfIsFlagged != -1) {
            _entity.isFlagged = cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        }
        if (_cursorIndexOfIsContainAttachment != -1) {
            _entity.isContainAttachment = cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        }
        if (_cursorIndexOfDateLong != -1) {
            // Stored integers come back through getLong, the same width they were bound with.
            _entity.dateLong = cursor.getLong(_cursorIndexOfDateLong);
        }
        if (_cursorIndexOfSnippet != -1) {
            _entity.snippet = cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursorIndexOfSubject != -1) {
            _entity.subject = cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursorIndexOfAccountEmail != -1) {
            _entity.accountEmail = cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursorIndexOfBody != -1) {
            _entity.body = cursor.getString(_cursorIndexOfBody);
        }
        if (_cursorIndexOfDate != -1) {
            _entity.date = cursor.getString(_cursorIndexOfDate);
        }
        if (_cursorIndexOfFromAddress != -1) {
            _entity.fromAddress = cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursorIndexOfFromName != -1) {
            _entity.fromName = cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursorIndexOfSnoozedTime != -1) {
            _entity.snoozedTime = cursor.getLong(_cursorIndexOfSnoozedTime);
        }
        if (_cursorIndexOfFolderName != -1) {
            _entity.folderName = cursor.getString(_cursorIndexOfFolderName);
        }
        if (_cursorIndexOfType != -1) {
            _entity.type = cursor.getInt(_cursorIndexOfType);
        }
        if (_cursorIndexOfToAddress != -1) {
            // The stored address string is handed to MailUtils.jsonToContacts, which must read the
            // form that contactsToJson wrote.
            _entity.toAddress = MailUtils.jsonToContacts(cursor.getString(_cursorIndexOfToAddress));
        }
        if (_cursorIndexOfCcAddress != -1) {
            _entity.ccAddress = MailUtils.jsonToContacts(cursor.getString(_cursorIndexOfCcAddress));
        }
        if (_cursorIndexOfBccAddress != -1) {
            _entity.bccAddress = MailUtils.jsonToContacts(cursor.getString(_cursorIndexOfBccAddress));
        }
        if (_cursorIndexOfAttachFiles != -1) {
            // Attachment strings are parsed back through MailUtils.jsonToAttachments, mirroring
            // attachmentsToJson on the write side.
            _entity.attachFiles = MailUtils.jsonToAttachments(cursor.getString(_cursorIndexOfAttachFiles));
        }
        if (_cursorIndexOfInlineFiles != -1) {
            _entity.inlineFiles = MailUtils.jsonToAttachments(cursor.getString(_cursorIndexOfInlineFiles));
        }
        if (_cursorIndexOfEmailServerId != -1) {
            _entity.emailServerId = cursor.getString(_cursorIndexOfEmailServerId);
        }
        if (_cursorIndexOfSyncWithServerState != -1) {
            _entity.syncWithServerState = cursor.getInt(_cursorIndexOfSyncWithServerState);
        }
        // The returned Email is new on each call; the cursor position is left where the caller put
        // it.
        return _entity;
    }

    @Override
    public long insertEmail(final Email email) {
        // The database calls around each write keep a fixed order. endTransaction() sits in finally, so it runs
        // whether the write returns or throws, and setTransactionSuccessful() is reached only when
        // the write returned.
        database.assertNotMainThread();
        // The single insert still runs inside its own transaction, so its result is committed only
        // after setTransactionSuccessful.
        database.beginTransaction();
        try {
            // insertAndReturnId returns the row id SQLite assigned to the written row; with
            // REPLACE a conflicting row is removed first, so the id may differ from the one the
            // old row had.
            long _result = __insertAdapterOfEmail.insertAndReturnId(email);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insertEmails(final List<Email> emails) {
        // Runs the same thread check as every other interface method before any database work.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // One id per input email, in list order; all inserts share this one transaction, so an
            // exception on the third of five emails rolls back the first two as well. An empty
            // list gives an empty id list.
            List<Long> _result = __insertAdapterOfEmail.insertAndReturnIdsList(emails);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteEmails(final List<Email> emails) {
        // Like insertEmails, the whole batch shares one transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple runs the delete once per email and adds up the rows removed; for
            // three emails where one has no matching row the total is 2.
            _total += __deleteAdapterOfEmail.handleMultiple(emails);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateEmail(final Email email) {
        // Same transaction pattern as insertEmail.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows changed, 0 when no row has this email's emailId
            // and folderName.
            _total += __updateAdapterOfEmail.handle(email);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateEmails(final List<Email> emails) {
        // The whole list is updated in one transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            int _total = 0;
            // An exception from UPDATE OR ABORT on any one email leaves the transaction unmarked,
            // so the updates already made for earlier emails in the list are rolled back too.
            _total += __updateAdapterOfEmail.handleMultiple(emails);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteEmail(final String emailId) {
        // The thread check comes before the shared statement is acquired, so a call on the wrong
        // thread never takes the statement.
        database.assertNotMainThread();
        // The statement is bound before the database call that follows it. In finally it is passed to
        // release() after endTransaction(), on every path.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // A null emailId binds NULL, and emailId = NULL matches no row, so the call returns 0.
        if (emailId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, emailId);
        }
        database.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows were removed; this can be more than 1 when
            // the same emailId is stored in several folders.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // release hands the statement back for reuse by the next caller, so _stmt must not be
            // touched after this line.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<Email> getOutboxEmails(final String accountEmail, final String folder) {
        // LIKE makes % and _ in the arguments act as wildcards, and SQLite's LIKE ignores ASCII
        // case, so an account of "User@x" also matches "user@x". Only rows with type 1 are
        // returned, the largest dateLong first.
        final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
        // The 2 is the number of placeholders; acquire may hand back a pooled query object, which
        // release returns at the end.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null argument binds NULL, and a LIKE against NULL is never true, so a null account or
        // folder gives an empty list.
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        if (folder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, folder);
        }
        // Binding touches only the query object, so it can happen before the thread check; the
        // check still comes before the database is queried.
        database.assertNotMainThread();
        // The false argument asks DBUtil.query for the live cursor rather than a copy, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws when a column is absent; with SELECT * every column
            // listed here is present as long as the table keeps it.
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
            final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
            final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
            final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
            final int _cursorIndexOfSnoozedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
            final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
            final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
            final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
            final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
            final int _cursorIndexOfInlineFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
            final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
            final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
            // The list is sized from the row count up front; an empty result gives an empty list,
            // never null.
            final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext both advances and stops the
            // loop after the last row.
            while (_cursor.moveToNext()) {
                final Email _item;
                final String _tmpEmailId;
                // emailId is read first because the Email constructor takes it.
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                _item = new Email(_tmpEmailId);
                final boolean _tmpIsUnRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
                // Any non-zero stored value becomes true, matching the 1/0 used when writing.
                _tmpIsUnRead = _tmp != 0;
                _item.isUnRead = _tmpIsUnRead;
                final boolean _tmpIsFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp_1 != 0;
                _item.isFlagged = _tmpIsFlagged;
                final boolean _tmpIsContainAttachment;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
                _tmpIsContainAttachment = _tmp_2 != 0;
                _item.isContainAttachment = _tmpIsContainAttachment;
                final long _tmpDateLong;
                // A NULL in this primitive column cannot become null here; the field just takes
                // the number the cursor returns.
                _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
                _item.dateLong = _tmpDateLong;
                final String _tmpSnippet;
                _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
                _item.snippet = _tmpSnippet;
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _item.subject = _tmpSubject;
                final String _tmpAccountEmail;
                _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _item.accountEmail = _tmpAccountEmail;
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.body = _tmpBody;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.date = _tmpDate;
                final String _tmpFromAddress;
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
                _item.fromAddress = _tmpFromAddress;
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                _item.fromName = _tmpFromName;
                final long _tmpSnoozedTime;
                _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
                _item.snoozedTime = _tmpSnoozedTime;
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                _item.folderName = _tmpFolderName;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
                // Each address column passes through MailUtils.jsonToContacts, the reverse of the
                // conversion done on insert and update.
                _item.toAddress = MailUtils.jsonToContacts(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
                _item.ccAddress = MailUtils.jsonToContacts(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
                _item.bccAddress = MailUtils.jsonToContacts(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
                // Attachment columns come back through MailUtils.jsonToAttachments.
                _item.attachFiles = MailUtils.jsonToAttachments(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfInlineFiles);
                _item.inlineFiles = MailUtils.jsonToAttachments(_tmp_7);
                final String _tmpEmailServerId;
                _tmpEmailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
                _item.emailServerId = _tmpEmailServerId;
                final int _tmpSyncWithServerState;
                _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
                _item.syncWithServerState = _tmpSyncWithServerState;
                _result.add(_item);
            }
            // Rows stay in the query's dateLong order.
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Email> getUnsyncedDrafts(final String accountEmail, final String folder) {
        // Picks rows with syncWithServerState 1 whose emailServerId is NULL or empty; the
        // parentheses keep the OR from swallowing the other conditions. Result order is the
        // largest dateLong first.
        final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND ( emailServerId IS NULL OR emailServerId = '' ) AND syncWithServerState = 1 ORDER BY dateLong DESC" ;
        // Two placeholders, bound to account then folder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // As in getOutboxEmails, a null account or folder binds NULL and yields an empty list.
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        if (folder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, folder);
        }
        // Same thread check as the other queries, made before the database is read.
        database.assertNotMainThread();
        // Live, uncopied cursor with no cancellation signal, as in getOutboxEmails.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column lookups throw when a column is missing, so a change to the table's columns
            // fails here rather than silently leaving fields unset.
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
            final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
            final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
            final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
            final int _cursorIndexOfSnoozedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
            final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
            final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
            final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
            final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
            final int _cursorIndexOfInlineFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
            final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
            final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
            // An empty match yields an empty list.
            final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Email _item;
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                // The constructor takes emailId; the rest of the fields are set one by one below.
                _item = new Email(_tmpEmailId);
                final boolean _tmpIsUnRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
                // Non-zero reads as true.
                _tmpIsUnRead = _tmp != 0;
                _item.isUnRead = _tmpIsUnRead;
                final boolean _tmpIsFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp_1 != 0;
                _item.isFlagged = _tmpIsFlagged;
                final boolean _tmpIsContainAttachment;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
                _tmpIsContainAttachment = _tmp_2 != 0;
                _item.isContainAttachment = _tmpIsContainAttachment;
                final long _tmpDateLong;
                _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
                _item.dateLong = _tmpDateLong;
                final String _tmpSnippet;
                _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
                _item.snippet = _tmpSnippet;
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _item.subject = _tmpSubject;
                final String _tmpAccountEmail;
                _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _item.accountEmail = _tmpAccountEmail;
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.body = _tmpBody;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.date = _tmpDate;
                final String _tmpFromAddress;
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
                _item.fromAddress = _tmpFromAddress;
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                _item.fromName = _tmpFromName;
                final long _tmpSnoozedTime;
                _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
                _item.snoozedTime = _tmpSnoozedTime;
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                _item.folderName = _tmpFolderName;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
                // Address strings are parsed back with MailUtils.jsonToContacts.
                _item.toAddress = MailUtils.jsonToContacts(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
                _item.ccAddress = MailUtils.jsonToContacts(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
                _item.bccAddress = MailUtils.jsonToContacts(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
                // Attachment strings are parsed back with MailUtils.jsonToAttachments.
                _item.attachFiles = MailUtils.jsonToAttachments(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfInlineFiles);
                _item.inlineFiles = MailUtils.jsonToAttachments(_tmp_7);
                final String _tmpEmailServerId;
                _tmpEmailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
                // Here emailServerId is always null or empty, because of the WHERE clause.
                _item.emailServerId = _tmpEmailServerId;
                final int _tmpSyncWithServerState;
                _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
                _item.syncWithServerState = _tmpSyncWithServerState;
                _result.add(_item);
            }
            // Returned in descending dateLong order.
            return _result;
        } finally {
            // Closed then released, as in the other queries.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getBody(final String accountEmail, final String folder, final String emailId) {
        // emailId is matched with LIKE too, so a % or _ in the given id acts as a wildcard and can
        // match other ids; only the body column is selected.
        final String _sql = "SELECT body FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND emailId LIKE ?";
        // Three placeholders: account, folder, then emailId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        if (folder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, folder);
        }
        // A null emailId, account or folder binds NULL and makes the query return no row, so the
        // method returns null.
        if (emailId == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, emailId);
        }
        // Thread check before the database is read.
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final String _result;
            // With no ORDER BY, when the LIKE patterns match several rows the one returned first
            // is not fixed by this query.
            if (_cursor.moveToFirst()) {
                // Column 0 is body, the only selected column; a stored NULL body also returns
                // null, which looks the same as no matching row.
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed, then the query object released, on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Email> getDraftsToSync(final String accountEmail, final String folder) {
        // This is the complement of getUnsyncedDrafts on emailServerId. For the same account,
        // folder and syncWithServerState = 1, every row falls into exactly one of the two queries.
        final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND emailServerId IS NOT NULL AND emailServerId != '' AND syncWithServerState = 1 ORDER BY dateLong DESC";
        // Two placeholders: account, then folder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null account or folder gives an empty list, as in the other draft query.
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        if (folder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, folder);
        }
        // Thread check before reading.
        database.assertNotMainThread();
        // Live cursor, no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Missing columns throw here, as in the other list queries.
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
            final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
            final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
            final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
            final int _cursorIndexOfSnoozedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
            final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
            final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
            final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
            final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
            final int _cursorIndexOfInlineFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
            final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
            final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
            // An empty result gives an empty list.
            final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Email _item;
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                // emailId goes through the constructor before the other fields are filled in.
                _item = new Email(_tmpEmailId);
                final boolean _tmpIsUnRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
                _tmpIsUnRead = _tmp != 0;
                _item.isUnRead = _tmpIsUnRead;
                final boolean _tmpIsFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp_1 != 0;
                _item.isFlagged = _tmpIsFlagged;
                final boolean _tmpIsContainAttachment;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
                _tmpIsContainAttachment = _tmp_2 != 0;
                _item.isContainAttachment = _tmpIsContainAttachment;
                final long _tmpDateLong;
                _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
                _item.dateLong = _tmpDateLong;
                final String _tmpSnippet;
                _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
                _item.snippet = _tmpSnippet;
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _item.subject = _tmpSubject;
                final String _tmpAccountEmail;
                _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _item.accountEmail = _tmpAccountEmail;
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.body = _tmpBody;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.date = _tmpDate;
                final String _tmpFromAddress;
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
                _item.fromAddress = _tmpFromAddress;
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                _item.fromName = _tmpFromName;
                final long _tmpSnoozedTime;
                _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
                _item.snoozedTime = _tmpSnoozedTime;
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                _item.folderName = _tmpFolderName;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
                _item.toAddress = MailUtils.jsonToContacts(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
                _item.ccAddress = MailUtils.jsonToContacts(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
                _item.bccAddress = MailUtils.jsonToContacts(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
                _item.attachFiles = MailUtils.jsonToAttachments(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfInlineFiles);
                _item.inlineFiles = MailUtils.jsonToAttachments(_tmp_7);
                final String _tmpEmailServerId;
                _tmpEmailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
                // By the WHERE clause this value is always a non-empty string here.
                _item.emailServerId = _tmpEmailServerId;
                final int _tmpSyncWithServerState;
                _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
                _item.syncWithServerState = _tmpSyncWithServerState;
                _result.add(_item);
            }
            // Ordered by dateLong, largest first.
            return _result;
        } finally {
            // Closed then released, on both the normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
