/*
 * Connects through JavaMail with an empty Properties session, opens INBOX read-only and prints the
 * results of probeUIDL and probeTOP along with the warnings the prober gathered; openInbox is also
 * used by POP3ProberTest.
 */
package com.sun.mail.pop3;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * Example: probes a POP3 server given as host, port, user and password.
 */
public final class POP3ProberExample {

    public static void main(final String[] args) throws Exception {
        // Needs four arguments; fewer throw ArrayIndexOutOfBoundsException, and a non-numeric port
        // throws NumberFormatException.
        POP3Folder folder = openInbox(args[0], Integer.parseInt(args[1]), args[2], args[3]);
        POP3Prober prober = new POP3Prober((POP3Store) folder.getStore(), folder);
        System.out.println("UIDL: " + prober.probeUIDL());
        System.out.println("TOP: " + prober.probeTOP());
        System.out.println("Warnings: " + prober.getWarnings());
        folder.getStore().close();
    }

    static POP3Folder openInbox(final String host, final int port, final String user,
        final String password) throws MessagingException {

        POP3Store store = (POP3Store) Session.getInstance(new Properties()).getStore("pop3");
        store.connect(host, port, user, password);
        POP3Folder folder = (POP3Folder) store.getFolder("INBOX");
        folder.open(Folder.READ_ONLY);
        return folder;
    }
}
