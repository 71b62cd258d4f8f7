package app.email.dao;

/**
 * Has no members; implementing it only marks the type. SignatureDaoImpl implements it.
 */
public interface SignatureDao {}
