/*
 * Marker interface with no members, implemented by BlackContactDaoImpl.
 */
package app.email.dao;

public interface BlackContactDao {}
