/*
 * Runs a bulk account delete as an RxJava Single source, using the DAO's shared prepared statement
 * inside a database transaction. The DAO is reached through the helper's database, and the work is
 * checked to be off the main thread before anything is borrowed.
 */
package app.email.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Deletes every account row, then emits true. If execution throws, the exception leaves subscribe() and
 * nothing is emitted.
 */
public class ClearAccountsSingle implements SingleOnSubscribe<Boolean> {
    public final EmailDbHelper holder;
    public ClearAccountsSingle(EmailDbHelper holder) {
        this.holder = holder;
    }

    @Override public void subscribe(SingleEmitter<Boolean> emitter) {
        AccountDaoImpl    accountDao        = holder.database.accountDao();
        // This check runs before the statement is acquired, so a main-thread subscribe fails
        // without holding the statement or opening a transaction.
        accountDao.database.assertNotMainThread();
        SupportSQLiteStatement statement = accountDao.deleteAllAccountsStatement.acquire();
        accountDao.database.beginTransaction();
        // The statement is handed back on both paths: in the catch block when execution throws,
        // or below after success.
        try {
            statement.executeUpdateDelete();
            // Marks the transaction successful so the endTransaction below commits the delete.
            accountDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            // Success was never marked when execution threw, so ending here rolls the delete back
            // before the exception is rethrown.
            accountDao.database.endTransaction();
            accountDao.deleteAllAccountsStatement.release(statement);
            throw e;
        }
        accountDao.database.endTransaction();
        // Releases the shared statement so it can be reused.
        accountDao.deleteAllAccountsStatement.release(statement);
        emitter.onSuccess(Boolean.TRUE);
    }
}
