package app.email.dao;

import b.t.b_2;
import b.t.c_2;
import b.t.i_2;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.BlackContact;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Upsert and delete-by-primaryKey for BlackContact rows.
 */
public final class BlackContactDaoImpl implements BlackContactDao {
    public final i_2 database;

    public final c_2<BlackContact> insertBlackContactAdapter;

    public final b_2<BlackContact> deleteBlackContactAdapter;

    public BlackContactDaoImpl(final i_2 database) {
        this.database = database;
        new AtomicBoolean(false);
        this.insertBlackContactAdapter = new c_2<BlackContact>(database) {

            @Override
            public String b() {
                // INSERT OR REPLACE overwrites a row clashing on a unique key rather than failing.
                // dateLong is primitive, so it is always bound.
                return "INSERT OR REPLACE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, BlackContact entity) {
                if (entity.primaryKey == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.primaryKey);
                }
                if (entity.blackEmail == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, entity.blackEmail);
                }
                if (entity.accountEmail == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, entity.accountEmail);
                }
                stmt.b.bindLong(4, entity.dateLong);
            }
        };
        this.deleteBlackContactAdapter = new b_2<BlackContact>(database) {
            @Override
            public String b() {
                return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
            }

            @Override
            public void d(f_2 stmt, BlackContact entity) {
                // A null primaryKey binds NULL. Since `= NULL` matches nothing in SQL, the delete
                // then removes no row.
                if (entity.primaryKey == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.primaryKey);
                }
            }
        };
    }
}
