package app.email.dao;

import a.a.a.a.a_2;

import android.database.Cursor;

import b.t.k_2;
import b.t.q.b_2;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.util.MailUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each row of the held search query to an Email. Body, cc, bcc and attachment columns are not
 * read, so those fields stay unset.
 */
public class EmailSearchListLoader implements Callable {
    public final EmailDaoImpl dao;
    public final k_2 statement;

    public EmailSearchListLoader(EmailDaoImpl dao, k_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * The query is released only when this loader is garbage collected, not after call(). So
     * call() can run again on the same statement.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        // Opens a new cursor on every call. The finally block below closes it even if a row fails
        // to map.
        Cursor _cursor = b_2.a(dao.database, statement, false, null);
        try {
            // Column positions are resolved once, before the row loop.
            int _cursorIndexOfEmailId = a_2.I(_cursor, "emailId");
            int _cursorIndexOfIsUnRead = a_2.I(_cursor, "isUnRead");
            int _cursorIndexOfIsFlagged = a_2.I(_cursor, "isFlagged");
            int _cursorIndexOfIsContainAttachment = a_2.I(_cursor, "isContainAttachment");
            int _cursorIndexOfFolderName = a_2.I(_cursor, "folderName");
            int _cursorIndexOfDateLong = a_2.I(_cursor, "dateLong");
            int _cursorIndexOfDate = a_2.I(_cursor, "date");
            int _cursorIndexOfSnippet = a_2.I(_cursor, "snippet");
            int _cursorIndexOfSubject = a_2.I(_cursor, "subject");
            int _cursorIndexOfAccountEmail = a_2.I(_cursor, "accountEmail");
            int _cursorIndexOfFromAddress = a_2.I(_cursor, "fromAddress");
            int _cursorIndexOfFromName = a_2.I(_cursor, "fromName");
            int _cursorIndexOfToAddress = a_2.I(_cursor, "toAddress");
            int _cursorIndexOfType = a_2.I(_cursor, "type");
            int _cursorIndexOfSyncWithServerState = a_2.I(_cursor, "syncWithServerState");
            int _cursorIndexOfSnoozedTime = a_2.I(_cursor, "snoozedTime");
            // Sized from the row count. With no matches, the result is an empty list, never null.
            final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                // emailId goes through the constructor; the other fields are set afterwards.
                final Email _item = new Email(_tmpEmailId);
                final boolean _tmpIsUnRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
                // Stored as integers; any nonzero value reads as true.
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
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                _item.folderName = _tmpFolderName;
                final long _tmpDateLong;
                _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
                _item.dateLong = _tmpDateLong;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.date = _tmpDate;
                final String _tmpSnippet;
                _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
                _item.snippet = _tmpSnippet;
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _item.subject = _tmpSubject;
                final String _tmpAccountEmail;
                _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _item.accountEmail = _tmpAccountEmail;
                final String _tmpFromAddress;
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
                _item.fromAddress = _tmpFromAddress;
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                _item.fromName = _tmpFromName;
                final List<Contact> _tmpToAddress;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
                // The stored toAddress text goes through MailUtils.jsonToContacts to become a
                // contact list.
                _tmpToAddress = MailUtils.jsonToContacts(_tmp_3);
                _item.toAddress = _tmpToAddress;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final int _tmpSyncWithServerState;
                _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
                _item.syncWithServerState = _tmpSyncWithServerState;
                final long _tmpSnoozedTime;
                _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
                _item.snoozedTime = _tmpSnoozedTime;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
