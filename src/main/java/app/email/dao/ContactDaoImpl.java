package app.email.dao;

import b.t.c_2;
import b.t.i_2;
import b.v.a.f.f_2;

import com.garritor.smarttool.fastemail.data.entity.Contact;

/**
 * Only a Contact upsert. A save clashing on a unique key overwrites that row, and a null email or
 * name is stored as SQL NULL.
 */
public final class ContactDaoImpl implements ContactDao {
    public final i_2 database;

    public final c_2<Contact> insertContactAdapter;

    public ContactDaoImpl(final i_2 database) {
        this.database = database;
        this.insertContactAdapter = new c_2<Contact>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `Contact` (`email`,`name`) VALUES (?,?)";
            }

            @Override
            public void d(f_2 stmt, Contact entity) {
                if (entity.email == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, entity.email);
                }
                if (entity.name == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, entity.name);
                }
            }
        };
    }
}
