/*
 * Marker interface with no members, implemented by ContactDaoImpl.
 */
package app.email.dao;

public interface ContactDao {}
