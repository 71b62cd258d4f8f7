/*
 * Wraps one GreenMail instance for the tests. start() first installs a trust store for GreenMail's
 * certificate, then builds GreenMail with createServices overridden so that the IMAPS entry is an
 * Imaps server whose handlers write through specialUse(). The fields imaps, CLIENTS and
 * SPECIAL_USE are static and so shared by every instance, which means one running server at a
 * time. The deliver methods skip SMTP and append straight into folders through ImapHostManager,
 * spacing sent dates with nextSentDate().
 */
package com.garritor.smarttool.fastemail;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.ImapHandler;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.server.ProtocolHandler;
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

    /**
     * Owns all three services; every mailbox operation goes through its managers.
     */
    private final GreenMail greenMail;
    /**
     * Milliseconds of the last sent date handed out; it starts at 0, so the first mail simply gets
     * the current time.
     */
    private long lastSent;

    private MailServer(GreenMail greenMail) {
        this.greenMail = greenMail;
    }

    /** Trusts GreenMail's certificate, then starts IMAPS, SMTPS and SMTP on free loopback ports. */
    public static MailServer start() throws Exception {
        // Runs before the servers start and before the app opens any TLS connection, so the trust
        // properties are in place when they are first read.
        trustGreenMail(new File("target/greenmail-trust.p12"));
        String host = host();
        // SPECIAL_USE is static and would otherwise keep a previous test's folder marks.
        SPECIAL_USE.clear();
        // Port 0 lets the system pick a free port for each service; the real ports are read back
        // through the port getters.
        GreenMail greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, host, ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(0, host, ServerSetup.PROTOCOL_SMTPS),
                new ServerSetup(0, host, ServerSetup.PROTOCOL_SMTP)}) {
            @Override
            protected java.util.Map<String, AbstractServer> createServices(ServerSetup[] setups, Managers managers) {
                java.util.Map<String, AbstractServer> services = super.createServices(setups, managers);
                // Replaces the map entry super created under the IMAPS protocol key with an Imaps
                // server; the SMTPS and SMTP entries stay as GreenMail made them.
                services.put(setups[0].getProtocol(), new Imaps(setups[0], managers));
                return services;
            }
        };
        greenMail.start();
        return new MailServer(greenMail);
    }

    /** Copies the certificate of greenmail.p12 into a trust-only store and makes it the JVM's. */
    private static void trustGreenMail(File file) throws Exception {
        KeyStore server = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            // load throws if the resource is missing or the password does not open it.
            server.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store, which must happen before any entry can be set.
        trust.load(null, null);
        // Only the certificate of the first alias is copied, without its private key, so the store
        // can verify the server but holds nothing it could serve with.
        trust.setCertificateEntry("greenmail", server.getCertificate(server.aliases().nextElement()));
        // The relative path resolves against the working directory, and target/ is created if it
        // is missing.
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
        // Reads the static imaps set in the Imaps constructor; before start() it is null and this
        // throws NullPointerException.
        return imaps.getPort();
    }

    /**
     * Special-use attributes (folder name -> "\\Trash", "\\Junk", ...) the IMAPS server adds to its
     * LIST replies, as real servers mark their folders (GreenMail marks none). Set before sign-in.
     */
    public static final java.util.Map<String, String> SPECIAL_USE = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Holds the last Imaps constructed, so a second running server would take over this field.
     */
    private static Imaps imaps;
    /**
     * The acceptor thread adds sockets while a test thread may iterate them in dropConnections,
     * hence a copy-on-write list. Sockets are removed only by dropConnections, not when a client
     * leaves.
     */
    private static final java.util.List<java.net.Socket> CLIENTS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Drops every open IMAPS connection, as a server closing its clients does; new ones are still accepted. */
    public void dropConnections() throws java.io.IOException {
        // Closing the raw socket ends the handler's reads, while the server's accept loop keeps
        // taking new clients.
        for (java.net.Socket client : CLIENTS) client.close();
        CLIENTS.clear();
    }

    /** GreenMail's IMAPS service, each reply line passed through specialUse(). */
    private static final class Imaps extends AbstractServer {
        Imaps(ServerSetup setup, Managers managers) {
            super(setup, managers);
            // Records itself so that imapsPort() and createProtocolHandler's callers can reach it.
            imaps = this;
        }

        @Override
        protected ProtocolHandler createProtocolHandler(java.net.Socket socket) {
            // The raw socket is recorded so dropConnections() can close it later.
            CLIENTS.add(socket);
            // An unconnected Socket subclass hands ImapHandler the real socket's streams and
            // details; only the output stream differs, passed through specialUse(). Socket methods
            // not overridden here act on the unconnected base socket.
            return new ImapHandler(managers.getUserManager(), managers.getImapHostManager(), new java.net.Socket() {
                public InputStream getInputStream() throws java.io.IOException { return socket.getInputStream(); }
                public java.io.OutputStream getOutputStream() throws java.io.IOException { return specialUse(socket.getOutputStream()); }
                public InetAddress getInetAddress() { return socket.getInetAddress(); }
                public int getPort() { return socket.getPort(); }
                public int getSoTimeout() throws java.net.SocketException { return socket.getSoTimeout(); }
                public boolean isClosed() { return socket.isClosed(); }
                public void close() throws java.io.IOException { socket.close(); }
            });
        }
    }

    /** Adds its SPECIAL_USE attribute to each LIST reply line of a folder, e.g. * LIST (\\Trash) "." "Trash". */
    private static java.io.OutputStream specialUse(java.io.OutputStream out) {
        return new java.io.FilterOutputStream(out) {
            // Bytes collect here until a newline, so a LIST line is always matched whole.
            private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

            @Override
            public void write(int b) throws java.io.IOException {
                line.write(b);
                if (b == '\n') flushLine();
            }

            @Override
            public void write(byte[] b, int off, int len) throws java.io.IOException {
                // Every byte goes through write(int), so a line split across several write calls
                // is joined before it is matched.
                for (int i = off; i < off + len; i++) write(b[i]);
            }

            @Override
            public void flush() throws java.io.IOException {
                // A partial line with no newline yet, such as a continuation prompt, is pushed out
                // on flush rather than held back.
                flushLine();
                out.flush();
            }

            private void flushLine() throws java.io.IOException {
                // ISO-8859-1 maps each byte to one char and back, so non-ASCII bytes pass through
                // unchanged.
                String text = line.toString("ISO-8859-1");
                for (java.util.Map.Entry<String, String> use : SPECIAL_USE.entrySet()) {
                    // Only lines with an empty attribute list and "." as delimiter match: with
                    // Spam mapped to \Junk, * LIST () "." "Spam" becomes * LIST (\Junk) "."
                    // "Spam". Lines that already carry attributes are left as they are.
                    text = text.replace("* LIST () \".\" \"" + use.getKey() + "\"", "* LIST (" + use.getValue() + ") \".\" \"" + use.getKey() + "\"");
                }
                out.write(text.getBytes("ISO-8859-1"));
                line.reset();
            }
        };
    }

    public int smtpsPort() {
        return greenMail.getSmtps().getPort();
    }

    public int smtpPort() {
        return greenMail.getSmtp().getPort();
    }

    /** Creates a mailbox; the login is the e-mail address, as the app signs in. */
    public void addUser(String email, String password) {
        // setUser takes the address, the login and the password, so the login here is the address
        // itself.
        greenMail.setUser(email, email, password);
    }

    /**
     * Each mail is sent at least a second after the one before (the Date header counts whole
     * seconds), so that a newest-first list shows them in delivery order, not in an order of ties.
     */
    private Date nextSentDate() {
        // Two deliveries in the same millisecond t get t and then t + 1000; once the clock has
        // moved past lastSent + 1000, the current time is used again.
        lastSent = Math.max(System.currentTimeMillis(), lastSent + 1000);
        return new Date(lastSent);
    }

    /** Puts a text mail into the user's INBOX, with the given flags (e.g. Flags.Flag.SEEN) set. */
    public void deliver(String to, String from, String subject, String body, Flags.Flag... flags) throws Exception {
        deliverTo("INBOX", to, from, subject, body, flags);
    }

    /** Puts a text mail into the named folder of the user (created if missing), flags set. */
    public void deliverTo(String folder, String to, String from, String subject, String body, Flags.Flag... flags)
            throws Exception {
        // The session only builds the message locally; nothing is sent over the network.
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(MimeMessage.RecipientType.TO, to);
        message.setSubject(subject);
        message.setText(body);
        message.setSentDate(nextSentDate());
        // Fills in the MIME headers before the message is stored, as sending would.
        message.saveChanges();
        Flags set = new Flags();
        // With no flags given, the set stays empty and the mail arrives unread.
        for (Flags.Flag flag : flags) set.add(flag);
        ImapHostManager imap = greenMail.getManagers().getImapHostManager();
        GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(to);
        MailFolder box = imap.getFolder(user, folder);
        // getFolder gives null for a folder that does not exist yet, so it is created first.
        if (box == null) box = imap.createMailbox(user, folder);
        // The received date is always now, separate from the spaced sent date.
        box.appendMessage(message, set, new Date());
    }

    /** The mails (with their flags) held in the user's named folder; empty when it does not exist. */
    public java.util.List<com.icegreen.greenmail.store.StoredMessage> messages(String email, String folder) {
        ImapHostManager imap = greenMail.getManagers().getImapHostManager();
        MailFolder box = imap.getFolder(greenMail.getManagers().getUserManager().getUserByEmail(email), folder);
        // A missing folder yields a new empty list, so callers can test size() without a null
        // check.
        return box == null ? new java.util.ArrayList<>() : box.getMessages();
    }

    /** Creates an empty folder in the user's mailbox. */
    public void createFolder(String email, String folder) throws Exception {
        GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(email);
        greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
    }

    /** Puts a mail with the given MIME content (e.g. multipart/related with a cid: image) and Cc into the INBOX. */
    public void deliver(String to, String from, String subject, javax.mail.Multipart content, String... cc) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(MimeMessage.RecipientType.TO, to);
        message.setRecipients(MimeMessage.RecipientType.CC, String.join(",", cc));
        message.setSubject(subject);
        message.setContent(content);
        message.setSentDate(nextSentDate());
        message.saveChanges();
        GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(to);
        // This overload always goes to INBOX with an empty flag set, so the mail is unread.
        greenMail.getManagers().getImapHostManager().getInbox(user).appendMessage(message, new Flags(), new Date());
    }

    /** The server's flags of the user's INBOX mail with this subject, or null when there is none. */
    public Flags inboxFlags(String to, String subject) {
        for (com.icegreen.greenmail.store.StoredMessage m : messages(to, "INBOX")) {
            try {
                // The first mail with an equal subject wins; a subject read failure becomes an
                // unchecked exception so callers need no throws clause.
                if (subject.equals(m.getMimeMessage().getSubject())) return m.getFlags();
            } catch (javax.mail.MessagingException e) {
                throw new IllegalStateException(e);
            }
        }
        // Null also proves a mail has left the INBOX, as after a move.
        return null;
    }

    /** Every mail held in any mailbox: the delivered ones and those sent in by SMTP/SMTPS. */
    public MimeMessage[] received() {
        // Delivered mails count too, since GreenMail reports every stored message.
        return greenMail.getReceivedMessages();
    }

    /** Waits up to timeoutMillis until all mailboxes together hold count mails (delivered ones too). */
    public boolean waitForMail(long timeoutMillis, int count) {
        // Mails moved to another folder still count, so count is the total across all mailboxes.
        return greenMail.waitForIncomingEmail(timeoutMillis, count);
    }

    public void stop() {
        greenMail.stop();
    }
}
