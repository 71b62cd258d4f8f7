/*
 * Gives read access to all stored accounts wrapped in LiveData, so callers observe the list
 * instead of querying once.
 */
package app.email.dao;

import androidx.lifecycle.LiveData;

import com.garritor.smarttool.fastemail.data.entity.Account;

import java.util.List;

/**
 * The Account table's DAO, as AccountDaoImpl implements it.
 */
public interface AccountDao {
    LiveData<List<Account>> getAllAccounts();
}
