package com.sun.mail.pop3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.MessagingException;

/**
 * Probes whether UIDL and TOP are supported.
 */
public final class POP3Prober {

    private final Protocol protocol;
    private final List<Exception> warnings;
    
    public POP3Prober(final POP3Store store, final POP3Folder folder)
        throws IOException, MessagingException {

        // With zero messages no port is taken, so both probes then report true without asking the
        // server.
        this.protocol = (folder.getMessageCount() == 0)
            ? null
            : store.getPort(folder);
        // Each probe call adds at most one warning, so two slots cover one call of each.
        this.warnings = new ArrayList<Exception>(2);
    }

    /**
     * Return <tt>true</tt> if and only if the mail server
     * supports the command.
     * <p>
     * A <tt>false</tt> return may indicate an <tt>IOException</tt>.
     * Check  the <i>warnings</i> to be sure.
     * 
     * @return <tt>true</tt> means supported
     * @see #getWarnings()
     */
    public boolean probeUIDL() {
        if (protocol == null) {
            return true;
        }
        try {
            return protocol.uidl(new String[1]);
        } catch (IOException ex) {
            warnings.add(ex);
            return false;
        }
    }
    
    /**
     * Return <tt>true</tt> if and only if the mail server
     * supports the command.
     * <p/>
     * A <tt>false</tt> return may indicate an <tt>IOException</tt>.
     * Check  the <i>warnings</i> to be sure.
     *
     * @return <tt>true</tt> means supported
     * @see #getWarnings()
     */
    public boolean probeTOP() {
        if (protocol == null) {
            return true;
        }
        try {
            // Message 1 exists because the folder is non-empty; a null reply counts as
            // unsupported.
            return protocol.top(1, 1) != null;
        } catch (IOException ex) {
            warnings.add(ex);
            return false;
        }
    }

    /**
     * Return an immutable list of zero or more exceptions
     * logged during the probe.
     * @return List&lt;Exception&gt;
     */
    public List<Exception> getWarnings() {
        // The view is read-only and still shows warnings added by later probes.
        return Collections.unmodifiableList(warnings);
    }
}
