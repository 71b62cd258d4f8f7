package app.email.dao;

import b.t.c_2;
import b.t.i_2;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.Signature;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds only a Signature upsert. INSERT OR REPLACE overwrites a row clashing on a unique key.
 * Either column binds NULL when its field is null.
 */
public final class SignatureDaoImpl implements AccountDataMarker {
    public final i_2 database;

    public final c_2<Signature> insertSignatureAdapter;

    public SignatureDaoImpl(final i_2 database) {
        this.database = database;
        this.insertSignatureAdapter = new c_2<Signature>(database) {

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
            }

            @Override
            public void d(f_2 stmt, Signature entity) {
                if (entity.accountEmail == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.accountEmail);
                }
                if (entity.signature == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, entity.signature);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
