package app.email.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.util.MailUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each row of the held query to an Email for a summary list. Body, cc, bcc and attachment
 * columns are not read, so those fields stay unset.
 */
public class EmailSummaryListLoader implements Callable {

    public final EmailDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public EmailSummaryListLoader(EmailDaoImpl dao, RoomSQLiteQuery statement) {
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
        Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Column positions are resolved once, before the row loop.
            int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
            int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
            int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
            int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
            int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
            int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
            int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
            int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
            int _cursorIndexOfSnoozedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
            // Sized from the row count. With no rows, the result is an empty list, never null.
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
                final ArrayList<Contact> _tmpToAddress;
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
