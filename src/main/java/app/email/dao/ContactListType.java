package app.email.dao;

import com.garritor.smarttool.fastemail.data.entity.Contact;

import d.g.c.d0.a_2;

import java.util.ArrayList;

/**
 * As a concrete subclass, it keeps ArrayList<Contact> in its generic superclass signature at
 * runtime.
 */
public final class ContactListType extends a_2<ArrayList<Contact>> {

}
