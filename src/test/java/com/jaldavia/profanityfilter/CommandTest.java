/*
 * Checks the /profanityfilter subcommands through console lines: switching the filter off and on,
 * the short aliases st and rl, reload picking up a rewritten config.yml, the check reply from a
 * working and an unanswering API, and the usage line for a missing, unknown or textless
 * subcommand.
 */
package com.jaldavia.profanityfilter;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class CommandTest extends PluginTest {

    /**
     * Each test starts with a config.yml holding only the api-url and api-key of the local
     * JaldaViaApi, so other settings come from the jar's config.yml.
     */
    @Before
    public void start() throws Exception {
        start("");
    }

    @Test
    public void offOnAndStatus() throws Exception {
        run("profanityfilter off");
        assertEquals("ProfanityFilter is currently: disabled.", run("profanityfilter status"));
        assertEquals("<Alice> damn", run("chat Alice damn"));
        run("profanityfilter on");
        assertEquals("ProfanityFilter is currently: enabled.", run("profanityfilter st"));
        assertEquals("<Alice> ****", run("chat Alice damn"));
    }

    @Test
    public void reloadAppliesNewSymbol() throws Exception {
        config("replace-symbol: '#'\n");
        run("profanityfilter rl");
        assertEquals("<Alice> ####", run("chat Alice damn"));
    }

    @Test(timeout = 9000)
    public void checkShowsFilteredTextOrFailure() throws Exception {
        assertEquals("Sending a test API call...API response: you **** ", run("profanityfilter check you damn"));
        config(DOWN);
        run("profanityfilter rl");
        assertEquals("Sending a test API call...API request failed.", run("profanityfilter check you damn"));
    }

    @Test
    public void usageForNoUnknownOrEmptySubcommand() throws Exception {
        String usage = "/profanityfilter <on|off|reload (rl)|status (st)|check <text>>";
        assertEquals(usage, run("profanityfilter"));
        assertEquals(usage, run("profanityfilter foo"));
        // A check with no text counts as a wrong call and gets the usage line too.
        assertEquals(usage, run("profanityfilter check"));
    }
}
