package app.data.contacts;

import com.garritor.smarttool.fastemail.data.entity.Contact;

import java.util.ArrayList;

/**
 * Fixes ArrayList<Contact> as the superclass type argument, which stays readable at runtime.
 */
public final class ContactListType extends d.g.c.d0.a_2<ArrayList<Contact>> {

  public ContactListType() {
  }

}
