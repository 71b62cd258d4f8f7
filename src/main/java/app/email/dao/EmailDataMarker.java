package app.email.dao;

/**
 * Has no members; the type itself is all it provides.
 */
public interface EmailDataMarker {
}
