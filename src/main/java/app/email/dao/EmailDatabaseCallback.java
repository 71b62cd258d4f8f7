/*
 * Supplies Room's open helper with the schema of seven tables: SQL that builds them, a
 * column-by-column description to compare an existing database against, and SQL that drops them.
 * The open helper calls these hooks. createAllTables also writes one row into room_master_table,
 * and dropAllTables leaves that table in place. onCreate and onOpen do no schema work and only
 * forward the event to the EmailDatabase_Impl given to the constructor. Adding or altering a
 * column means editing the matching CREATE statement and the matching column map in
 * onValidateSchema, and for a new table also dropAllTables.
 */
package app.email.dao;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garritor.smarttool.fastemail.data.local.EmailDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates the schema on a fresh database and checks an existing one against the expected layout.
 * createAllTables and onValidateSchema must describe the same tables, columns, nullability and keys, or a database that
 * createAllTables just built fails onValidateSchema.
 */
public class EmailDatabaseCallback extends RoomOpenHelper.Delegate {

    /**
     * Held only to forward the create and open events; none of the schema methods read it.
     */
    public final EmailDatabase_Impl database;

    /**
     * version goes to the superclass unchanged. The database reference is read only by onCreate
     * and onOpen.
     */
    public EmailDatabaseCallback(EmailDatabase_Impl emailDatabase, int version) {
        super(version);
        database = emailDatabase;
    }

    /**
     * Runs seven CREATE statements, one per entity table, then records the schema hash. Every
     * type, NOT NULL and PRIMARY KEY written here has a twin in onValidateSchema. Running it
     * against a database that already has these tables changes only the hash row.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase mDatabase) {
        SupportSQLiteDatabase _db = mDatabase;

        // Account holds one row per accountEmail, its only NOT NULL text column; the name,
        // folder-name, password and signature columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, "
                + "`signedInTime` INTEGER NOT NULL, `fullName` TEXT, "
                + "`firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, "
                + "`password` TEXT, `signature` TEXT, `folderNameInbox` TEXT"
                + ", `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, "
                + "`folderNameTrash` TEXT, "
                + "`listAnotherFolder` TEXT,"
                + " PRIMARY KEY(`accountEmail`))");

        // The key spans emailId and folderName, so one message id can sit in several folders.
        // Example: ('a1','Inbox') and ('a1','Trash') are two rows, while a second ('a1','Inbox')
        // collides with the first. Besides emailId, folderName is the only NOT NULL text column.
        _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL"
                        + ", `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL"
                        + ", `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, "
                        + "`accountEmail` TEXT"
                        + ", `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT"
                        + ", `snoozedTime` INTEGER NOT NULL, "
                        + "`folderName` TEXT NOT NULL"
                        + ", `type` INTEGER NOT NULL, "
                        + "`toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT"
                        + ", `inlineFiles` TEXT, `emailServerId` TEXT, "
                        + "`syncWithServerState` INTEGER NOT NULL, PRIMARY "
                        + "KEY(`emailId`, `folderName`))");
        // Contact is keyed by email alone, so there is at most one name per address.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");

        // BlackContact uses its own primaryKey column, so nothing stops the same blackEmail from
        // appearing in several rows, and blackEmail and accountEmail may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT"
                + ", `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");

        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used in this table, so an
        // id freed by removing a pending delete is not given to a later row.
        _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, "
                        + "`apiFolder` TEXT, "
                        + "`deleteTime` INTEGER NOT "
                        + "NULL)");

        // EmailAction has no key but its generated id, so any number of action rows may share one
        // emailId; here emailId is NOT NULL, unlike in EmailDelete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` "
                + "INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` "
                + "INTEGER NOT NULL, `accountEmail` TEXT)");

        // Signature holds at most one row per accountEmail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT"
                + ", PRIMARY KEY(`accountEmail`))");


        // CREATE TABLE IF NOT EXISTS here, like above, is a no-op when the table already exists.
        // Rerunning createAllTables therefore keeps existing rows and does not change existing columns.
        _db.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row in room_master_table,
        // overwriting the stored hash on each run instead of adding rows.
        _db.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16aadcec58c2b07362bf560fcc99b82d')");
    }

    /**
     * Checks the tables one at a time in the same order as createAllTables. It returns a failed result at the
     * first mismatch, so later tables are not examined, and returns success only when all seven
     * match.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives the name, declared type, whether it is NOT NULL, and its position in
        // the primary key, with 0 meaning not part of it. Example: accountEmail is (TEXT, true,
        // 1), mirroring `accountEmail` TEXT NOT NULL plus PRIMARY KEY(`accountEmail`), while
        // fullName is (TEXT, false, 0).
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<>(15);
        _columnsAccount.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1, null,
                1));
        _columnsAccount.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null,
                1));
        _columnsAccount.put("signedInTime", new TableInfo.Column("signedInTime", "INTEGER", true, 0, null,
                1));
        _columnsAccount.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameInbox", new TableInfo.Column("folderNameInbox", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameSent", new TableInfo.Column("folderNameSent", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameDraft", new TableInfo.Column("folderNameDraft", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameSpam", new TableInfo.Column("folderNameSpam", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameTrash", new TableInfo.Column("folderNameTrash", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("listAnotherFolder", new TableInfo.Column("listAnotherFolder", "TEXT", false, 0,
                null, 1));

        // The empty sets state that Account has no foreign keys and no indices, since its CREATE
        // statement declares none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount,
                _foreignKeysAccount,
                _indicesAccount);

        // TableInfo.read describes the Account table as it actually is in this database, so equals
        // compares the declared layout with the stored one.
        final TableInfo _existingAccount = TableInfo.read(db, "Account");
        if (!_infoAccount.equals(_existingAccount)) {
            // The message carries both descriptions, expected first and found second, so the
            // mismatching column can be read off directly.
            return new RoomOpenHelper.ValidationResult(false, "Account(com.garritor.smarttool.fastemail.data.entity.Account).\n"
                    + " Expected:\n" + _infoAccount + "\n"
                    + " Found:\n" + _existingAccount);
        }

        // Key positions follow the order inside PRIMARY KEY(`emailId`, `folderName`): emailId is 1
        // and folderName is 2. Listing the key columns the other way round in createAllTables
        // would swap these positions and fail validation.
        final HashMap<String, TableInfo.Column> _columnsEmail = new HashMap<>(22);
        _columnsEmail.put("emailId", new TableInfo.Column("emailId", "TEXT",true, 1, null, 1));
        _columnsEmail.put("isUnRead", new TableInfo.Column("isUnRead", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("isContainAttachment", new TableInfo.Column("isContainAttachment", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("dateLong", new TableInfo.Column("dateLong", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("snippet", new TableInfo.Column("snippet", "TEXT",false, 0, null, 1));
        _columnsEmail.put("subject", new TableInfo.Column("subject", "TEXT",false, 0, null, 1));
        _columnsEmail.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT",false, 0, null, 1));
        _columnsEmail.put("body", new TableInfo.Column("body", "TEXT",false, 0, null, 1));
        _columnsEmail.put("date", new TableInfo.Column("date", "TEXT",false, 0, null, 1));
        _columnsEmail.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("fromName", new TableInfo.Column("fromName", "TEXT",false, 0, null, 1));
        _columnsEmail.put("snoozedTime", new TableInfo.Column("snoozedTime", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("folderName", new TableInfo.Column("folderName", "TEXT",true, 2, null, 1));
        _columnsEmail.put("type", new TableInfo.Column("type", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("toAddress", new TableInfo.Column("toAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("ccAddress", new TableInfo.Column("ccAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("bccAddress", new TableInfo.Column("bccAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("attachFiles", new TableInfo.Column("attachFiles", "TEXT",false, 0, null, 1));
        _columnsEmail.put("inlineFiles", new TableInfo.Column("inlineFiles", "TEXT",false, 0, null, 1));
        _columnsEmail.put("emailServerId", new TableInfo.Column("emailServerId", "TEXT",false, 0, null, 1));
        _columnsEmail.put("syncWithServerState", new TableInfo.Column("syncWithServerState", "INTEGER",true, 0, null, 1));


        final HashSet<TableInfo.ForeignKey> _foreignKeysEmail = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesEmail = new HashSet<>(0);
        final TableInfo _infoEmail = new TableInfo("Email", _columnsEmail,
                _foreignKeysEmail, _indicesEmail);
        final TableInfo _existingEmail = TableInfo.read(db, "Email");
        if (!_infoEmail.equals(_existingEmail)) {
            return new RoomOpenHelper.ValidationResult(false, "Email(com.garritor.smarttool.fastemail.data.entity.Email).\n"
                    + " Expected:\n" + _infoEmail + "\n"
                    + " Found:\n" + _existingEmail);
        }
        // Contact: email is the sole key column (position 1) and is NOT NULL; name is nullable.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<>(2);
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT",true, 1, null, 1));
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT",false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact,
                _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(db, "Contact");
        if (!_infoContact.equals(_existingContact)) {
            return new RoomOpenHelper.ValidationResult(false, "Contact(com.garritor.smarttool.fastemail.data.entity.Contact).\n"
                    + " Expected:\n" + _infoContact + "\n"
                    + " Found:\n" + _existingContact);
        }
        // BlackContact: besides the key, dateLong is the only NOT NULL column, matching INTEGER
        // NOT NULL in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsBlackContact = new HashMap<>(4);
        _columnsBlackContact.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT",true, 1, null, 1));
        _columnsBlackContact.put("blackEmail", new TableInfo.Column("blackEmail", "TEXT",false, 0, null, 1));
        _columnsBlackContact.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT",false, 0, null, 1));
        _columnsBlackContact.put("dateLong", new TableInfo.Column("dateLong", "INTEGER",true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackContact = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesBlackContact = new HashSet<>(0);
        final TableInfo _infoBlackContact = new TableInfo("BlackContact", _columnsBlackContact,
                _foreignKeysBlackContact, _indicesBlackContact);
        final TableInfo _existingBlackContact = TableInfo.read(db, "BlackContact");
        if (!_infoBlackContact.equals(_existingBlackContact)) {
            return new RoomOpenHelper.ValidationResult(false, "BlackContact(com.garritor.smarttool.fastemail.data.entity"
                    + ".BlackContact).\n"
                    + " Expected:\n" + _infoBlackContact + "\n"
                    + " Found:\n" + _existingBlackContact);
        }

        // EmailDelete: only the generated id and deleteTime are NOT NULL. emailId, accountEmail
        // and apiFolder accept NULL, which lets EmailDeleteDaoImpl bind NULL for missing strings.
        final HashMap<String, TableInfo.Column> _columnsEmailDelete = new HashMap<>(5);
        _columnsEmailDelete
                .put("emailDeleteID",
                        new TableInfo.Column("emailDeleteID", "INTEGER", true, 1, null,
                                1));
        _columnsEmailDelete.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete.put("apiFolder", new TableInfo.Column("apiFolder", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete
                .put("deleteTime", new TableInfo.Column("deleteTime", "INTEGER", true, 0, null, 1));

        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailDelete = new HashSet<>(0);

        final HashSet<TableInfo.Index> _indicesEmailDelete = new HashSet<>(0);

        final TableInfo _infoEmailDelete = new TableInfo("EmailDelete", _columnsEmailDelete,
                _foreignKeysEmailDelete, _indicesEmailDelete);
        final TableInfo _existingEmailDelete = TableInfo.read(db, "EmailDelete");
        if (!_infoEmailDelete.equals(_existingEmailDelete)) {
            return new RoomOpenHelper.ValidationResult(false, "EmailDelete(com.garritor.smarttool.fastemail.data.entity"
                    + ".EmailDelete).\n"
                    + " Expected:\n" + _infoEmailDelete + "\n"
                    + " Found:\n" + _existingEmailDelete);
        }

        // EmailAction marks emailId, action, isRead, isFlagged and createTime NOT NULL, the same
        // five NOT NULL columns its CREATE statement lists after the id.
        final HashMap<String, TableInfo.Column> _columnsEmailAction = new HashMap<>(9);
        _columnsEmailAction
                .put("emailActionID",
                        new TableInfo.Column("emailActionID", "INTEGER", true, 1, null,
                                1));
        _columnsEmailAction.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 0, null, 1));
        _columnsEmailAction.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsEmailAction
                .put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmailAction
                .put("fromFolder", new TableInfo.Column("fromFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("toFolder", new TableInfo.Column("toFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));

        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailAction = new HashSet<>(0);

        final HashSet<TableInfo.Index> _indicesEmailAction = new HashSet<>(0);

        final TableInfo _infoEmailAction = new TableInfo("EmailAction", _columnsEmailAction,
                _foreignKeysEmailAction, _indicesEmailAction);
        final TableInfo _existingEmailAction = TableInfo.read(db, "EmailAction");
        if (!_infoEmailAction.equals(_existingEmailAction)) {
            return new RoomOpenHelper.ValidationResult(false, "EmailAction(com.garritor.smarttool.fastemail.data.entity"
                    + ".EmailAction).\n"
                    + " Expected:\n" + _infoEmailAction + "\n"
                    + " Found:\n" + _existingEmailAction);
        }


        // Signature: accountEmail is key position 1 and NOT NULL; signature is nullable.
        final HashMap<String, TableInfo.Column> _columnsSignature = new HashMap<>(2);
        _columnsSignature.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT",true, 1, null, 1));
        _columnsSignature.put("signature", new TableInfo.Column("signature", "TEXT",false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignature = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesSignature = new HashSet<>(0);
        final TableInfo _infoSignature = new TableInfo("Signature", _columnsSignature,
                _foreignKeysSignature, _indicesSignature);
        final TableInfo _existingSignature = TableInfo.read(db, "Signature");
        if (!_infoSignature.equals(_existingSignature)) {
            return new RoomOpenHelper.ValidationResult(false, "Signature(com.garritor.smarttool.fastemail.data.entity.Signature).\n"
                    + " Expected:\n" + _infoSignature + "\n"
                    + " Found:\n" + _existingSignature);
        }

        // The success result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Drops every table, for a destructive migration.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the seven entity tables and does not touch room_master_table. IF EXISTS keeps
        // the method from failing when a table is already absent, and because no foreign keys are
        // declared the drop order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `Email`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackContact`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailDelete`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailAction`");
        _db.execSQL("DROP TABLE IF EXISTS `Signature`");
    }

    /**
     * No schema work here: the event is passed on unchanged to the database object from the
     * constructor.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        database.onDatabaseCreated(_db);
    }

    /**
     * Passes the open event on to the same database object.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        database.onDatabaseOpened(_db);
    }
}
