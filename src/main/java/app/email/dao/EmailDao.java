/*
 * Declares the email table operations: single and batch insert, update and delete, plus lookups
 * scoped by account email and folder for outbox mails, drafts and one mail's body.
 */
package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.List;

/**
 * The Email table's DAO, as EmailDaoImpl implements it.
 */
public interface EmailDao {

    long insertEmail(Email email);

    List<Long> insertEmails(List<Email> emails);

    int deleteEmails(List<Email> emails);

    int updateEmail(Email email);

    int updateEmails(List<Email> emails);

    /**
     * Unlike deleteEmails, which takes entities, this deletes by the email id string.
     */
    int deleteEmail(String emailId);

    List<Email> getOutboxEmails(String accountEmail, String folder);

    List<Email> getUnsyncedDrafts(String accountEmail, String folder);

    String getBody(String accountEmail, String folder, String emailId);

    List<Email> getDraftsToSync(String accountEmail, String folder);
}
