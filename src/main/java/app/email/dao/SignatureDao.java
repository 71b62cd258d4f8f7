package app.email.dao;

/**
 * Declares no methods. SignatureDaoImpl implements AccountDataMarker, not this interface.
 */
public interface SignatureDao {}
