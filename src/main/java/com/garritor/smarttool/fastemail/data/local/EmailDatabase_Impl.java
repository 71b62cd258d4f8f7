/*
 * Concrete Room database. createOpenHelper wires Room's open helper to EmailDatabaseCallback,
 * which reports back through onDatabaseCreated and onDatabaseOpened. The invalidation tracker
 * watches the seven tables so observing queries hear about writes. Each DAO accessor builds its
 * DAO lazily, once per database instance, and clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.garritor.smarttool.fastemail.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.email.dao.AccountDaoImpl;
import app.email.dao.SignatureDao;
import app.email.dao.BlackContactDaoImpl;
import app.email.dao.ContactDaoImpl;
import app.email.dao.EmailActionDao;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDatabaseCallback;
import app.email.dao.EmailDeleteDaoImpl;

import java.util.HashMap;

/**
 * The implementation Room.databaseBuilder looks up by name: opens the database through
 * EmailDatabaseCallback (schema and its check) and creates each DAO once, on first use.
 */
public final class EmailDatabase_Impl extends EmailDatabase {
    /**
     * Volatile so that a DAO published inside the synchronized block is seen fully built by
     * threads that pass the unlocked null check.
     */
    public volatile AccountDaoImpl accountDao;
    public volatile EmailDaoImpl emailDao;
    public volatile EmailActionDao emailActionDao;
    public volatile EmailDeleteDaoImpl emailDeleteDao;
    public volatile BlackContactDaoImpl blackContactDao;
    public volatile ContactDaoImpl contactDao;
    /** Created by AccountManager.saveSignature on first use. */
    public volatile SignatureDao signatureDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper checks this identity string against the one recorded in the database file
        // when the file opens.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration,
                new EmailDatabaseCallback(this, 1), "16aadcec58c2b07362bf560fcc99b82d");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Only the listed tables are
        // tracked, so a table left out here would not notify its observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                "Account", "Email", "Contact", "BlackContact", "EmailDelete", "EmailAction", "Signature");
    }

    /**
     * Called by EmailDatabaseCallback when the database is open: hands it to Room and starts
     * change tracking, which the LiveData queries rely on.
     */
    public void onDatabaseOpened(SupportSQLiteDatabase db) {
        // mDatabase is set first so Room's own methods use this connection. The tracker is then
        // set up on the same database, and only after that are the registered callbacks told it is
        // open.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Called by EmailDatabaseCallback after the tables were first created.
     */
    public void onDatabaseCreated(SupportSQLiteDatabase db) {
        // Forwards to the callbacks registered on the builder; mCallbacks is null when none were
        // added.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is never reached and endTransaction
            // rolls back every table.
            super.beginTransaction();
            db.execSQL("DELETE FROM `Account`");
            db.execSQL("DELETE FROM `Email`");
            db.execSQL("DELETE FROM `Contact`");
            db.execSQL("DELETE FROM `BlackContact`");
            db.execSQL("DELETE FROM `EmailDelete`");
            db.execSQL("DELETE FROM `EmailAction`");
            db.execSQL("DELETE FROM `Signature`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, after the transaction ends. The checkpoint moves the
            // write-ahead log into the main file, and then VACUUM shrinks the file. SQLite refuses
            // VACUUM inside a transaction, so the inTransaction check skips it while an outer
            // transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountDaoImpl accountDao() {
        // Double-checked locking: the unlocked check avoids the lock once the DAO exists, and the
        // locked check stops two threads from both creating it. The other accessors follow the
        // same pattern.
        if (accountDao == null) {
            synchronized (this) {
                if (accountDao == null) {
                    accountDao = new AccountDaoImpl(this);
                }
            }
        }
        return accountDao;
    }

    @Override
    public EmailDaoImpl emailDao() {
        if (emailDao == null) {
            synchronized (this) {
                if (emailDao == null) {
                    emailDao = new EmailDaoImpl(this);
                }
            }
        }
        return emailDao;
    }

    @Override
    public EmailActionDao emailActionDao() {
        if (emailActionDao == null) {
            synchronized (this) {
                if (emailActionDao == null) {
                    emailActionDao = new EmailActionDao(this);
                }
            }
        }
        return emailActionDao;
    }

    @Override
    public EmailDeleteDaoImpl emailDeleteDao() {
        if (emailDeleteDao == null) {
            synchronized (this) {
                if (emailDeleteDao == null) {
                    emailDeleteDao = new EmailDeleteDaoImpl(this);
                }
            }
        }
        return emailDeleteDao;
    }

    @Override
    public BlackContactDaoImpl blackContactDao() {
        if (blackContactDao == null) {
            synchronized (this) {
                if (blackContactDao == null) {
                    blackContactDao = new BlackContactDaoImpl(this);
                }
            }
        }
        return blackContactDao;
    }

    @Override
    public ContactDaoImpl contactDao() {
        if (contactDao == null) {
            synchronized (this) {
                if (contactDao == null) {
                    contactDao = new ContactDaoImpl(this);
                }
            }
        }
        return contactDao;
    }
}
