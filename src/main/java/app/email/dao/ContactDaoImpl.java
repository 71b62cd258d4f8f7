/*
 * Holds one Room insert adapter that writes a Contact's email and name into the Contact table,
 * replacing any conflicting row.
 */
package app.email.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.Contact;

public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Contact> insertContactAdapter;

    public ContactDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertContactAdapter = new EntityInsertionAdapter<Contact>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Contact` (`email`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact entity) {
                // A null email or name becomes SQL NULL, since bindString rejects null.
                if (entity.email == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.email);
                }
                if (entity.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.name);
                }
            }
        };
    }
}
