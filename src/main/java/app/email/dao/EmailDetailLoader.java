/*
 * Loads one Email in full from an already bound Room query. call() runs the query on the dao's
 * database and copies all 22 columns of the first row into a new Email. It decodes the JSON
 * address and attachment columns through MailUtils. It returns null when the query yields no row.
 * The loader keeps the query for its whole life and hands it back to Room's pool only in
 * finalize(), so call() may run any number of times before then.
 */
package app.email.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;

import app.mail.util.MailUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EmailDetailLoader implements Callable {

    /**
     * Only its database field is used, to run the query.
     */
    public final EmailDaoImpl dao;
    /**
     * Must be bound before construction, because call() only executes it; the loader keeps it
     * until finalize().
     */
    public final RoomSQLiteQuery statement;

    public EmailDetailLoader(EmailDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs only when the garbage collector reclaims the loader, so the query stays out of Room's
     * pool until then, however many times call() ran.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    /**
     * Declared on a raw Callable, so the result is an Object that the caller must cast to Email,
     * or null.
     */
    @Override
    public Object call() {
        // The false argument skips DBUtil's optional cursor copy; the cursor is read directly and
        // closed in finally.
        Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // All 22 lookups throw when a column is absent, so the query must select every one of
            // them, for example with SELECT *.
            int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
            int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
            int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
            int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
            int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
            int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
            int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
            int _cursorIndexOfSnoozedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
            int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
            int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
            int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
            int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
            int _cursorIndexOfInlineFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
            int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
            int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
            final Email _result;
            // Only the first row is read; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                // emailId goes to the constructor; the other fields are assigned afterwards.
                _result = new Email(_tmpEmailId);
                final boolean _tmpIsUnRead;
                final int _tmp;
                // Flags are stored as integers; any nonzero value, such as 2, counts as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
                _tmpIsUnRead = _tmp != 0;
                _result.isUnRead = _tmpIsUnRead;
                final boolean _tmpIsFlagged;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp_1 != 0;
                _result.isFlagged = _tmpIsFlagged;
                final boolean _tmpIsContainAttachment;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
                _tmpIsContainAttachment = _tmp_2 != 0;
                _result.isContainAttachment = _tmpIsContainAttachment;
                final long _tmpDateLong;
                _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
                _result.dateLong = _tmpDateLong;
                final String _tmpSnippet;
                _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
                _result.snippet = _tmpSnippet;
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _result.subject = _tmpSubject;
                final String _tmpAccountEmail;
                _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _result.accountEmail = _tmpAccountEmail;
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result.body = _tmpBody;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.date = _tmpDate;
                final String _tmpFromAddress;
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
                _result.fromAddress = _tmpFromAddress;
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                _result.fromName = _tmpFromName;
                final long _tmpSnoozedTime;
                _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
                _result.snoozedTime = _tmpSnoozedTime;
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                _result.folderName = _tmpFolderName;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final ArrayList<Contact> _tmpToAddress;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
                // Address columns hold JSON text that MailUtils.jsonToContacts turns back into
                // Contact lists for to, cc and bcc.
                _tmpToAddress = MailUtils.jsonToContacts(_tmp_3);
                _result.toAddress = _tmpToAddress;
                final ArrayList<Contact> _tmpCcAddress;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
                _tmpCcAddress = MailUtils.jsonToContacts(_tmp_4);
                _result.ccAddress = _tmpCcAddress;
                final ArrayList<Contact> _tmpBccAddress;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
                _tmpBccAddress = MailUtils.jsonToContacts(_tmp_5);
                _result.bccAddress = _tmpBccAddress;
                final ArrayList<EmailAttachmentFile> _tmpAttachFiles;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
                // Attached and inline files are decoded the same way with
                // MailUtils.jsonToAttachments.
                _tmpAttachFiles = MailUtils.jsonToAttachments(_tmp_6);
                _result.attachFiles = _tmpAttachFiles;
                final ArrayList<EmailAttachmentFile> _tmpInlineFiles;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfInlineFiles);
                _tmpInlineFiles = MailUtils.jsonToAttachments(_tmp_7);
                _result.inlineFiles = _tmpInlineFiles;
                final String _tmpEmailServerId;
                _tmpEmailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
                _result.emailServerId = _tmpEmailServerId;
                final int _tmpSyncWithServerState;
                _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
                _result.syncWithServerState = _tmpSyncWithServerState;
            } else {
                // No matching row yields null rather than an exception, so callers must check for
                // it.
                _result = null;
            }
            return _result;
        } finally {
            // Only the cursor is closed here; the query is kept for later calls.
            _cursor.close();
        }
    }


}
