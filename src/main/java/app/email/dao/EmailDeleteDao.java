/*
 * Declares the operations on queued deletes: adding one, removing one or a list, and listing those
 * stored for an account address.
 */
package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.EmailDelete;

import java.util.List;

/**
 * Pending server deletes; EmailDeleteDaoImpl implements it.
 */
public interface EmailDeleteDao {

    int removePendingDelete(EmailDelete emailDelete);

    int removePendingDeletes(List<EmailDelete> emailDeletes);

    List<EmailDelete> getPendingDeletes(String accountEmail);

    long insertPendingDelete(EmailDelete emailDelete);
}
