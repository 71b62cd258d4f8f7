/*
 * Writes and deletes BlackContact rows through two Room adapters that the constructor builds once
 * on the given database. Inserts replace a conflicting row, and deletes match on primaryKey only.
 */
package app.email.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.BlackContact;

public final class BlackContactDaoImpl implements BlackContactDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<BlackContact> insertBlackContactAdapter;

    public final EntityDeletionOrUpdateAdapter<BlackContact> deleteBlackContactAdapter;

    public BlackContactDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertBlackContactAdapter = new EntityInsertionAdapter<BlackContact>(database) {

            @Override
            public String createQuery() {
                // Four placeholders are filled by bind in the column order listed. A row that
                // conflicts on a unique or primary key replaces the existing one.
                return "INSERT OR REPLACE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BlackContact entity) {
                // Nullable strings are bound as SQL NULL because bindString rejects null; dateLong
                // is a primitive and is bound directly.
                if (entity.primaryKey == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.primaryKey);
                }
                if (entity.blackEmail == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.blackEmail);
                }
                if (entity.accountEmail == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.accountEmail);
                }
                stmt.bindLong(4, entity.dateLong);
            }
        };
        this.deleteBlackContactAdapter = new EntityDeletionOrUpdateAdapter<BlackContact>(database) {
            @Override
            public String createQuery() {
                // Only primaryKey is bound. A null key binds NULL, which `= ?` never matches, so
                // nothing is deleted.
                return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BlackContact entity) {
                if (entity.primaryKey == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.primaryKey);
                }
            }
        };
    }
}
