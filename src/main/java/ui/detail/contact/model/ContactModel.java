/*
 * Empty model with no state or behavior, passed to ContactPresenter.
 */
package ui.detail.contact.model;

public class ContactModel {
}
