package app.email.dao;

/**
 * Declares no methods; all operations are defined on EmailDeleteDaoImpl.
 */
public interface EmailDeleteDao {

}
