/*
 * Runs POP3Prober against a GreenMail POP3 server on a dynamic port, started fresh with one
 * account before each test and stopped after, checking the probes with a message present, with an
 * empty mailbox once the server is gone, and after the server is lost mid-session.
 */
package com.sun.mail.pop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class POP3ProberTest {

    private GreenMail greenMail;

    private GreenMailUser user;

    @Before
    public void start() {
        greenMail = new GreenMail(ServerSetupTest.POP3.dynamicPort());
        greenMail.start();
        user = greenMail.setUser("user@localhost", "user", "secret");
    }

    @After
    public void stop() {
        greenMail.stop();
    }

    /**
     * Delivering before opening lets the folder see the message when it is opened.
     */
    private POP3Prober prober(final boolean withMessage) throws Exception {
        if (withMessage) {
            user.deliver(GreenMailUtil.createTextEmail("user@localhost", "from@localhost", "Hi",
                "Body", ServerSetupTest.POP3));
        }
        POP3Folder folder = POP3ProberExample.openInbox("127.0.0.1",
            greenMail.getPop3().getPort(), "user", "secret");
        return new POP3Prober((POP3Store) folder.getStore(), folder);
    }

    @Test
    public void serverWithMessageSupportsBoth() throws Exception {
        POP3Prober prober = prober(true);
        assertTrue(prober.probeUIDL());
        assertTrue(prober.probeTOP());
        assertTrue(prober.getWarnings().isEmpty());
    }

    @Test
    public void emptyFolderAnswersWithoutAsking() throws Exception {
        POP3Prober prober = prober(false);
        // Stopping the server first means true can only come from the empty folder, not from a
        // server reply.
        greenMail.stop();
        assertTrue(prober.probeUIDL());
        assertTrue(prober.probeTOP());
    }

    @Test
    public void lostServerGivesFalseAndReadOnlyWarnings() throws Exception {
        POP3Prober prober = prober(true);
        // Fetched before the failures and checked after, so the list must be a live view and not a
        // copy.
        List<Exception> warnings = prober.getWarnings();
        greenMail.stop();
        assertFalse(prober.probeUIDL());
        assertFalse(prober.probeTOP());
        // One warning for each failed probe.
        assertEquals(2, warnings.size());
        try {
            warnings.add(new Exception());
            fail();
        } catch (UnsupportedOperationException expected) {
            // read-only
        }
    }
}
