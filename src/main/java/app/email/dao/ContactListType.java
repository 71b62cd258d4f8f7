/*
 * Gson TypeToken subclass that captures ArrayList<Contact>, so Gson knows the element type when it
 * parses JSON into a typed list of contacts.
 */
package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.Contact;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ContactListType extends TypeToken<ArrayList<Contact>> {

}
