package app.email.dao;

/**
 * Declares no members; implementing it only adds this type to a class.
 */
public interface EmailMarker {

}
