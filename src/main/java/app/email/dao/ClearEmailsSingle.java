package app.email.dao;

import b.v.a.f.f_2;

import f.a.i_2;
import f.a.p.e.c.a_2;

/**
 * Deletes every account row, then emits true. If execution throws, the exception leaves a() and
 * nothing is emitted.
 */
public class ClearEmailsSingle implements f.a.k_2<Boolean> {
    public final EmailDbHelper holder;
    public ClearEmailsSingle(EmailDbHelper holder) {
        this.holder = holder;
    }

    @Override public void a(i_2<Boolean> emitter) {
        AccountDao        accountDao        = (AccountDao) holder.database.getAccountDao();
        accountDao.database.b();
        f_2 statement = accountDao.deleteAllStatement.a();
        accountDao.database.c();
        // The statement is handed back on both paths: through c(statement) when execution throws,
        // or by clearing the flag below after success.
        try {
            statement.a();
            accountDao.database.i();
        } catch (Throwable e) {
            accountDao.database.e();
            accountDao.deleteAllStatement.c(statement);
            throw e;
        }
        accountDao.database.e();
        b.t.n deleteAllStatement = accountDao.deleteAllStatement;
        // Releases the shared statement so it can be reused.
        if (statement == deleteAllStatement.c) {
            deleteAllStatement.a.set(false);
        }
        Boolean result = Boolean.TRUE;
        ((a_2.a_3) emitter).b(result);
    }
}
