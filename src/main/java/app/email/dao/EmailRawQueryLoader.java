/*
 * Runs a prebuilt SupportSQLiteQuery against the DAO's database and turns the cursor into a list
 * of Email rows. call queries, builds each row with the DAO's static cursor mapper, and closes the
 * cursor in finally, so it closes even when mapping throws.
 */
package app.email.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row through EmailDaoImpl.emailFromCursor. This class has no finalize, so it never
 * releases the statement itself.
 */
public class EmailRawQueryLoader implements Callable {

    public final EmailDaoImpl dao;
    public final SupportSQLiteQuery statement;

    public EmailRawQueryLoader(EmailDaoImpl dao, SupportSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Empty list, not null, when the query returns no rows.
            final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(EmailDaoImpl.emailFromCursor(dao, _cursor));
            }
            // Returned as Object because the class implements the raw Callable type; callers must
            // cast to List<Email>.
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
