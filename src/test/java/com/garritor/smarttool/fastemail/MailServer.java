package com.garritor.smarttool.fastemail;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Date;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A local mail server for tests: GreenMail on the loopback address with IMAPS (the app's store is
 * always "imaps"), SMTPS (manual sign-in with the SSL switch on: SSL straight on the SMTP port) and
 * plain SMTP (SSL switch off), each on a free port. Before any TLS use it writes a trust store with
 * GreenMail's own certificate (greenmail.p12 in the GreenMail jar) to target/ and points the
 * javax.net.ssl.trustStore properties at it, so the app's unchanged code trusts the server.
 * Use: start(), addUser(email, password), deliver(...), then the app signs in manually with
 * host() / imapsPort() / smtpsPort(); waitForMail() / received() show what arrived; stop() at the end.
 * Under Robolectric, Conscrypt must be off (conscryptMode=OFF in robolectric.properties, or
 * @ConscryptMode(OFF) on the test): with it on, GreenMail's TLS servers fail to start.
 */
public final class MailServer {

    private final GreenMail greenMail;

    private MailServer(GreenMail greenMail) {
        this.greenMail = greenMail;
    }

    /** Trusts GreenMail's certificate, then starts IMAPS, SMTPS and SMTP on free loopback ports. */
    public static MailServer start() throws Exception {
        trustGreenMail(new File("target/greenmail-trust.p12"));
        String host = host();
        GreenMail greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, host, ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(0, host, ServerSetup.PROTOCOL_SMTPS),
                new ServerSetup(0, host, ServerSetup.PROTOCOL_SMTP)});
        greenMail.start();
        return new MailServer(greenMail);
    }

    /** Copies the certificate of greenmail.p12 into a trust-only store and makes it the JVM's. */
    private static void trustGreenMail(File file) throws Exception {
        KeyStore server = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            server.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("greenmail", server.getCertificate(server.aliases().nextElement()));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The loopback address the servers listen on, as the app's host fields take it. */
    public static String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int imapsPort() {
        return greenMail.getImaps().getPort();
    }

    public int smtpsPort() {
        return greenMail.getSmtps().getPort();
    }

    public int smtpPort() {
        return greenMail.getSmtp().getPort();
    }

    /** Creates a mailbox; the login is the e-mail address, as the app signs in. */
    public void addUser(String email, String password) {
        greenMail.setUser(email, email, password);
    }

    /** Puts a text mail into the user's INBOX, with the given flags (e.g. Flags.Flag.SEEN) set. */
    public void deliver(String to, String from, String subject, String body, Flags.Flag... flags) throws Exception {
        deliverTo("INBOX", to, from, subject, body, flags);
    }

    /** Puts a text mail into the named folder of the user (created if missing), flags set. */
    public void deliverTo(String folder, String to, String from, String subject, String body, Flags.Flag... flags)
            throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(MimeMessage.RecipientType.TO, to);
        message.setSubject(subject);
        message.setText(body);
        message.setSentDate(new Date());
        message.saveChanges();
        Flags set = new Flags();
        for (Flags.Flag flag : flags) set.add(flag);
        ImapHostManager imap = greenMail.getManagers().getImapHostManager();
        GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(to);
        MailFolder box = imap.getFolder(user, folder);
        if (box == null) box = imap.createMailbox(user, folder);
        box.appendMessage(message, set, new Date());
    }

    /** Every mail held in any mailbox: the delivered ones and those sent in by SMTP/SMTPS. */
    public MimeMessage[] received() {
        return greenMail.getReceivedMessages();
    }

    /** Waits up to timeoutMillis until all mailboxes together hold count mails (delivered ones too). */
    public boolean waitForMail(long timeoutMillis, int count) {
        return greenMail.waitForIncomingEmail(timeoutMillis, count);
    }

    public void stop() {
        greenMail.stop();
    }
}
