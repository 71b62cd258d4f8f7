/*
 * Presenter that holds a MailItemMarker view; its constructor ignores the given model.
 */
package ui.detail.contact.presenter;

import app.mail.adapter.MailItemMarker;

import ui.detail.contact.model.ContactModel;

public class ContactPresenter {

    public MailItemMarker view;

    public ContactPresenter(ContactModel model) {
    }
}
