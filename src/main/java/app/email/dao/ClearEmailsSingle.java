package app.email.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Deletes every account row, then emits true. If execution throws, the exception leaves subscribe() and
 * nothing is emitted.
 */
public class ClearEmailsSingle implements SingleOnSubscribe<Boolean> {
    public final EmailDbHelper holder;
    public ClearEmailsSingle(EmailDbHelper holder) {
        this.holder = holder;
    }

    @Override public void subscribe(SingleEmitter<Boolean> emitter) {
        AccountDaoImpl    accountDao        = (AccountDaoImpl) holder.database.accountDao();
        accountDao.database.assertNotMainThread();
        SupportSQLiteStatement statement = accountDao.deleteAllAccountsStatement.acquire();
        accountDao.database.beginTransaction();
        // The statement is handed back on both paths: through c(statement) when execution throws,
        // or by clearing the flag below after success.
        try {
            statement.executeUpdateDelete();
            accountDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            accountDao.database.endTransaction();
            accountDao.deleteAllAccountsStatement.release(statement);
            throw e;
        }
        accountDao.database.endTransaction();
        androidx.room.SharedSQLiteStatement deleteAllAccountsStatement = accountDao.deleteAllAccountsStatement;
        // Releases the shared statement so it can be reused.
        deleteAllAccountsStatement.release(statement);
        Boolean result = Boolean.TRUE;
        emitter.onSuccess(result);
    }
}
