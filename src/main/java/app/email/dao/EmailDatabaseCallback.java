package app.email.dao;

import b.t.j_2;
import b.t.q.c_2;
import b.v.a.b_2;
import b.v.a.f.a_2;

import com.garritor.smarttool.fastemail.data.local.EmailDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates the schema on a fresh database and checks an existing one against the expected layout.
 * a() and b() must describe the same tables, columns, nullability and keys, or a database that a()
 * just built fails b().
 */
public class EmailDatabaseCallback extends j_2.a_2 {

    public final EmailDatabase_Impl database;

    /**
     * version goes to the superclass unchanged. The database reference is stored, but neither
     * method shown here reads it.
     */
    public EmailDatabaseCallback(EmailDatabase_Impl emailDatabase, int version) {
        super(version);
        database = emailDatabase;
    }

    @Override
    public void a(b_2 mDatabase) {
        // Every statement goes through the same wrapped handle, so all tables are created on one
        // connection.
        a_2 _db = (a_2) mDatabase;

        // Account is keyed by accountEmail alone, so there is one row per address. Inserting the
        // same address again clashes on the key.
        _db.b.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, "
                + "`signedInTime` INTEGER NOT NULL, `fullName` TEXT, "
                + "`firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, "
                + "`password` TEXT, `signature` TEXT, `folderNameInbox` TEXT"
                + ", `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, "
                + "`folderNameTrash` TEXT, "
                + "`listAnotherFolder` TEXT,"
                + " PRIMARY KEY(`accountEmail`))");

        // The key is the pair (emailId, folderName), so one message id may occur once per folder.
        // folderName is NOT NULL because it is part of that key.
        _db.b.execSQL(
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
        // Contact is keyed by email only, so a second name for the same address cannot be stored
        // as a separate row.
        _db.b.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");

        _db.b.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT"
                + ", `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");

        // AUTOINCREMENT means SQLite never hands out the id of an earlier deleted row again, even
        // after the table is emptied.
        _db.b.execSQL(
                "CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, "
                        + "`apiFolder` TEXT, "
                        + "`deleteTime` INTEGER NOT "
                        + "NULL)");

        _db.b.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` "
                + "INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` "
                + "INTEGER NOT NULL, `accountEmail` TEXT)");

        // Signature holds at most one row per accountEmail.
        _db.b.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT"
                + ", PRIMARY KEY(`accountEmail`))");


        // CREATE TABLE IF NOT EXISTS here, like above, is a no-op when the table already exists.
        // Rerunning a() therefore keeps existing rows and does not change existing columns.
        _db.b.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so a rerun overwrites the stored hash
        // instead of failing on the primary key. The hash is written last, after every table
        // exists.
        _db.b.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16aadcec58c2b07362bf560fcc99b82d')");
    }

    /**
     * Checks the tables one at a time in the same order as a(). It returns a failed result at the
     * first mismatch, so later tables are not examined, and returns success only when all seven
     * match.
     */
    @Override
    public j_2.b_2 b(b_2 db) {
        // The capacity equals the column count (15) and only sizes the map. Per column: name,
        // type, NOT NULL flag, key position, default (none here), then 1. The key position is 0
        // for non-key columns, otherwise the column's 1-based place in PRIMARY KEY.
        final HashMap<String, c_2.a_2> _columnsAccount = new HashMap<>(15);
        _columnsAccount.put("accountEmail", new c_2.a_2("accountEmail", "TEXT", true, 1, null,
                1));
        _columnsAccount.put("accountType", new c_2.a_2("accountType", "INTEGER", true, 0, null,
                1));
        _columnsAccount.put("signedInTime", new c_2.a_2("signedInTime", "INTEGER", true, 0, null,
                1));
        _columnsAccount.put("fullName", new c_2.a_2("fullName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("firstName", new c_2.a_2("firstName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("lastName", new c_2.a_2("lastName", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("thumbnailUrl", new c_2.a_2("thumbnailUrl", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("password", new c_2.a_2("password", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("signature", new c_2.a_2("signature", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameInbox", new c_2.a_2("folderNameInbox", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameSent", new c_2.a_2("folderNameSent", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameDraft", new c_2.a_2("folderNameDraft", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameSpam", new c_2.a_2("folderNameSpam", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("folderNameTrash", new c_2.a_2("folderNameTrash", "TEXT", false, 0, null,
                1));
        _columnsAccount.put("listAnotherFolder", new c_2.a_2("listAnotherFolder", "TEXT", false, 0,
                null, 1));

        // No foreign keys or indices are declared. Adding one to the CREATE statements without
        // adding it here makes the comparison fail.
        final HashSet<c_2.b_2> _foreignKeysAccount = new HashSet<>(0);
        final HashSet<c_2.d_2> _indicesAccount = new HashSet<>(0);
        final c_2 _infoAccount = new c_2("Account", _columnsAccount,
                _foreignKeysAccount,
                _indicesAccount);

        final c_2 _existingAccount = c_2.a(db, "Account");
        // The whole description is compared, so an extra, missing, retyped or differently nullable
        // column counts as a mismatch.
        if (!_infoAccount.equals(_existingAccount)) {
            // The message names the table and prints both layouts, so the differing column can be
            // read straight from it.
            return new j_2.b_2(false, "Account(com.garritor.smarttool.fastemail.data.entity.Account).\n"
                    + " Expected:\n" + _infoAccount + "\n"
                    + " Found:\n" + _existingAccount);
        }

        // 22 entries, matching the 22 columns in the CREATE statement above.
        final HashMap<String, c_2.a_2> _columnsEmail = new HashMap<>(22);
        _columnsEmail.put("emailId", new c_2.a_2("emailId", "TEXT",true, 1, null, 1));
        _columnsEmail.put("isUnRead", new c_2.a_2("isUnRead", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("isFlagged", new c_2.a_2("isFlagged", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("isContainAttachment", new c_2.a_2("isContainAttachment", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("dateLong", new c_2.a_2("dateLong", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("snippet", new c_2.a_2("snippet", "TEXT",false, 0, null, 1));
        _columnsEmail.put("subject", new c_2.a_2("subject", "TEXT",false, 0, null, 1));
        _columnsEmail.put("accountEmail", new c_2.a_2("accountEmail", "TEXT",false, 0, null, 1));
        _columnsEmail.put("body", new c_2.a_2("body", "TEXT",false, 0, null, 1));
        _columnsEmail.put("date", new c_2.a_2("date", "TEXT",false, 0, null, 1));
        _columnsEmail.put("fromAddress", new c_2.a_2("fromAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("fromName", new c_2.a_2("fromName", "TEXT",false, 0, null, 1));
        _columnsEmail.put("snoozedTime", new c_2.a_2("snoozedTime", "INTEGER",true, 0, null, 1));
        // Key position 2 matches PRIMARY KEY(`emailId`, `folderName`). Swapping the order in
        // either place breaks validation.
        _columnsEmail.put("folderName", new c_2.a_2("folderName", "TEXT",true, 2, null, 1));
        _columnsEmail.put("type", new c_2.a_2("type", "INTEGER",true, 0, null, 1));
        _columnsEmail.put("toAddress", new c_2.a_2("toAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("ccAddress", new c_2.a_2("ccAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("bccAddress", new c_2.a_2("bccAddress", "TEXT",false, 0, null, 1));
        _columnsEmail.put("attachFiles", new c_2.a_2("attachFiles", "TEXT",false, 0, null, 1));
        _columnsEmail.put("inlineFiles", new c_2.a_2("inlineFiles", "TEXT",false, 0, null, 1));
        _columnsEmail.put("emailServerId", new c_2.a_2("emailServerId", "TEXT",false, 0, null, 1));
        _columnsEmail.put("syncWithServerState", new c_2.a_2("syncWithServerState", "INTEGER",true, 0, null, 1));


        final HashSet<c_2.b_2> _foreignKeysEmail = new HashSet<>(0);
        final HashSet<c_2.d_2> _indicesEmail = new HashSet<>(0);
        final c_2 _infoEmail = new c_2("Email", _columnsEmail,
                _foreignKeysEmail, _indicesEmail);
        final c_2 _existingEmail = c_2.a(db, "Email");
        if (!_infoEmail.equals(_existingEmail)) {
            return new j_2.b_2(false, "Email(com.garritor.smarttool.fastemail.data.entity.Email).\n"
                    + " Expected:\n" + _infoEmail + "\n"
                    + " Found:\n" + _existingEmail);
        }
        final HashMap<String, c_2.a_2> _columnsContact = new HashMap<>(2);
        _columnsContact.put("email", new c_2.a_2("email", "TEXT",true, 1, null, 1));
        _columnsContact.put("name", new c_2.a_2("name", "TEXT",false, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysContact = new HashSet<>(0);
        final HashSet<c_2.d_2> _indicesContact = new HashSet<>(0);
        final c_2 _infoContact = new c_2("Contact", _columnsContact,
                _foreignKeysContact, _indicesContact);
        final c_2 _existingContact = c_2.a(db, "Contact");
        if (!_infoContact.equals(_existingContact)) {
            return new j_2.b_2(false, "Contact(com.garritor.smarttool.fastemail.data.entity.Contact).\n"
                    + " Expected:\n" + _infoContact + "\n"
                    + " Found:\n" + _existingContact);
        }
        final HashMap<String, c_2.a_2> _columnsBlackContact = new HashMap<>(4);
        _columnsBlackContact.put("primaryKey", new c_2.a_2("primaryKey", "TEXT",true, 1, null, 1));
        _columnsBlackContact.put("blackEmail", new c_2.a_2("blackEmail", "TEXT",false, 0, null, 1));
        _columnsBlackContact.put("accountEmail", new c_2.a_2("accountEmail", "TEXT",false, 0, null, 1));
        _columnsBlackContact.put("dateLong", new c_2.a_2("dateLong", "INTEGER",true, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysBlackContact = new HashSet<>(0);
        final HashSet<c_2.d_2> _indicesBlackContact = new HashSet<>(0);
        final c_2 _infoBlackContact = new c_2("BlackContact", _columnsBlackContact,
                _foreignKeysBlackContact, _indicesBlackContact);
        final c_2 _existingBlackContact = c_2.a(db, "BlackContact");
        if (!_infoBlackContact.equals(_existingBlackContact)) {
            return new j_2.b_2(false, "BlackContact(com.garritor.smarttool.fastemail.data.entity"
                    + ".BlackContact).\n"
                    + " Expected:\n" + _infoBlackContact + "\n"
                    + " Found:\n" + _existingBlackContact);
        }

        final HashMap<String, c_2.a_2> _columnsEmailDelete = new HashMap<>(5);
        // The AUTOINCREMENT id is described as a plain NOT NULL INTEGER key column at position 1.
        _columnsEmailDelete
                .put("emailDeleteID",
                        new c_2.a_2("emailDeleteID", "INTEGER", true, 1, null,
                                1));
        _columnsEmailDelete.put("emailId", new c_2.a_2("emailId", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete.put("accountEmail", new c_2.a_2("accountEmail", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete.put("apiFolder", new c_2.a_2("apiFolder", "TEXT", false, 0, null,
                1));
        _columnsEmailDelete
                .put("deleteTime", new c_2.a_2("deleteTime", "INTEGER", true, 0, null, 1));

        final HashSet<c_2.b_2> _foreignKeysEmailDelete = new HashSet<>(0);

        final HashSet<c_2.d_2> _indicesEmailDelete = new HashSet<>(0);

        final c_2 _infoEmailDelete = new c_2("EmailDelete", _columnsEmailDelete,
                _foreignKeysEmailDelete, _indicesEmailDelete);
        final c_2 _existingEmailDelete = c_2.a(db, "EmailDelete");
        if (!_infoEmailDelete.equals(_existingEmailDelete)) {
            return new j_2.b_2(false, "EmailDelete(com.garritor.smarttool.fastemail.data.entity"
                    + ".EmailDelete).\n"
                    + " Expected:\n" + _infoEmailDelete + "\n"
                    + " Found:\n" + _existingEmailDelete);
        }

        final HashMap<String, c_2.a_2> _columnsEmailAction = new HashMap<>(9);
        _columnsEmailAction
                .put("emailActionID",
                        new c_2.a_2("emailActionID", "INTEGER", true, 1, null,
                                1));
        // Unlike in EmailDelete, emailId is NOT NULL here, so the flag is set per table and not
        // shared.
        _columnsEmailAction.put("emailId", new c_2.a_2("emailId", "TEXT", true, 0, null, 1));
        _columnsEmailAction.put("action", new c_2.a_2("action", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("isRead", new c_2.a_2("isRead", "INTEGER", true, 0, null, 1));
        _columnsEmailAction
                .put("isFlagged", new c_2.a_2("isFlagged", "INTEGER", true, 0, null, 1));
        _columnsEmailAction
                .put("fromFolder", new c_2.a_2("fromFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("toFolder", new c_2.a_2("toFolder", "TEXT", false, 0, null, 1));
        _columnsEmailAction.put("createTime", new c_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsEmailAction.put("accountEmail", new c_2.a_2("accountEmail", "TEXT", false, 0, null, 1));

        final HashSet<c_2.b_2> _foreignKeysEmailAction = new HashSet<>(0);

        final HashSet<c_2.d_2> _indicesEmailAction = new HashSet<>(0);

        final c_2 _infoEmailAction = new c_2("EmailAction", _columnsEmailAction,
                _foreignKeysEmailAction, _indicesEmailAction);
        final c_2 _existingEmailAction = c_2.a(db, "EmailAction");
        if (!_infoEmailAction.equals(_existingEmailAction)) {
            return new j_2.b_2(false, "EmailAction(com.garritor.smarttool.fastemail.data.entity"
                    + ".EmailAction).\n"
                    + " Expected:\n" + _infoEmailAction + "\n"
                    + " Found:\n" + _existingEmailAction);
        }


        final HashMap<String, c_2.a_2> _columnsSignature = new HashMap<>(2);
        _columnsSignature.put("accountEmail", new c_2.a_2("accountEmail", "TEXT",true, 1, null, 1));
        _columnsSignature.put("signature", new c_2.a_2("signature", "TEXT",false, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysSignature = new HashSet<>(0);
        final HashSet<c_2.d_2> _indicesSignature = new HashSet<>(0);
        final c_2 _infoSignature = new c_2("Signature", _columnsSignature,
                _foreignKeysSignature, _indicesSignature);
        final c_2 _existingSignature = c_2.a(db, "Signature");
        if (!_infoSignature.equals(_existingSignature)) {
            return new j_2.b_2(false, "Signature(com.garritor.smarttool.fastemail.data.entity.Signature).\n"
                    + " Expected:\n" + _infoSignature + "\n"
                    + " Found:\n" + _existingSignature);
        }

        // Reached only when every table matched. A null message accompanies success.
        return new j_2.b_2(true, null);
    }
}
