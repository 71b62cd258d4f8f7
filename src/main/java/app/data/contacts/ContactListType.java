package app.data.contacts;

import com.garritor.smarttool.fastemail.data.entity.Contact;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Fixes ArrayList<Contact> as the superclass type argument, which stays readable at runtime.
 */
public final class ContactListType extends TypeToken<ArrayList<Contact>> {

  public ContactListType() {
  }

}
