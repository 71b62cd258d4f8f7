/*
 * Holds one Room insert adapter for the Signature table. AccountManager.saveSignature creates this
 * class lazily and runs the adapter inside its own transaction.
 */
package app.email.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.data.entity.Signature;

public final class SignatureDaoImpl implements SignatureDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Signature> insertSignatureAdapter;

    public SignatureDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertSignatureAdapter = new EntityInsertionAdapter<Signature>(database) {

            @Override
            public String createQuery() {
                // A conflict on a unique or primary key replaces the old row, so saving again
                // under the same key overwrites the stored signature.
                return "INSERT OR REPLACE INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signature entity) {
                // Null fields become SQL NULL, since bindString rejects null.
                if (entity.accountEmail == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.accountEmail);
                }
                if (entity.signature == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.signature);
                }
            }
        };
    }
}
