package com.garritor.smarttool.fastemail.data.local;

import androidx.room.RoomDatabase;

import app.email.dao.AccountDaoImpl;
import app.email.dao.BlackContactDaoImpl;
import app.email.dao.ContactDaoImpl;
import app.email.dao.EmailActionDao;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDeleteDaoImpl;

/**
 * The app's Room database ("fastemail.db"), built once by EmailDbHelper and kept in instance.
 * EmailDatabase_Impl supplies the schema and the DAOs. Some DAOs are also reachable under a
 * second getter name.
 */
public abstract class EmailDatabase extends RoomDatabase {
    public static EmailDatabase instance;

    public abstract AccountDaoImpl accountDao();

    public abstract EmailDaoImpl emailDao();

    public abstract EmailActionDao emailActionDao();

    public abstract EmailDeleteDaoImpl emailDeleteDao();

    public abstract BlackContactDaoImpl blackContactDao();

    public abstract ContactDaoImpl contactDao();

    public AccountDaoImpl getAccountDao() {
        return accountDao();
    }

    public EmailDaoImpl getEmailDao() {
        return emailDao();
    }

    /** The Email DAO; snoozed mail lives in the Email table too. */
    public EmailDaoImpl getSnoozeDao() {
        return emailDao();
    }

    public EmailActionDao getEmailActionDao() {
        return emailActionDao();
    }

    public EmailDeleteDaoImpl getEmailDeleteDao() {
        return emailDeleteDao();
    }

    public BlackContactDaoImpl getBlackContactDao() {
        return blackContactDao();
    }

    public ContactDaoImpl getContactDao() {
        return contactDao();
    }
}
