package app.email.dao;

/**
 * Has no members; implementing it only marks the type.
 */
public interface AccountDataMarker {
}
