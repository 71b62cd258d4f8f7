/*
 * Abstract Room database that declares one accessor per DAO, which EmailDatabase_Impl implements.
 * It also holds a static field with the single instance the rest of the app reads.
 */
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
 * EmailDatabase_Impl supplies the schema and the DAOs.
 */
public abstract class EmailDatabase extends RoomDatabase {
    /**
     * Stays null until it is assigned after the build, so any code that reads it earlier gets
     * null.
     */
    public static EmailDatabase instance;

    public abstract AccountDaoImpl accountDao();

    public abstract EmailDaoImpl emailDao();

    public abstract EmailActionDao emailActionDao();

    public abstract EmailDeleteDaoImpl emailDeleteDao();

    public abstract BlackContactDaoImpl blackContactDao();

    public abstract ContactDaoImpl contactDao();
}
