/*
 * Empty interface with no methods, so implementing it only tags a type.
 */
package app.mail.adapter;

public interface MailItemMarker {
}
