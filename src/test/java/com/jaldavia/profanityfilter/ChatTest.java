/*
 * Runs chat lines through the plugin and the local JaldaViaApi server and compares the console
 * output: masking of listed words and addresses, cancelling under deny-profanity, the operator
 * bypass, and an unanswered API leaving the text as typed.
 */
package com.jaldavia.profanityfilter;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChatTest extends PluginTest {

    @Test
    public void masksListedWordsAndEmails() throws Exception {
        start("filter-emails: true\n");
        assertEquals("<Alice> you ****, mail *******", run("chat Alice you Damn, mail a@b.com"));
    }

    @Test
    public void denyProfanityCancelsOnlyProfanity() throws Exception {
        start("deny-profanity: true\n");
        assertEquals("Message cancelled.", run("chat Alice you damn"));
        assertEquals("<Alice> hello", run("chat Alice hello"));
    }

    @Test
    public void bypassSparesOperatorsOnly() throws Exception {
        start("enable-bypass: true\n");
        run("op Bob");
        assertEquals("<Bob> damn", run("chat Bob damn"));
        assertEquals("<Alice> ****", run("chat Alice damn"));
    }

    @Test(timeout = 9000)
    public void apiDownLeavesMessage() throws Exception {
        start("");
        config(DOWN);
        run("profanityfilter reload");
        assertEquals("<Alice> damn", run("chat Alice damn"));
        assertTrue(log.contains("Message could not be filtered, connection to JaldaVia server failed."));
    }
}
