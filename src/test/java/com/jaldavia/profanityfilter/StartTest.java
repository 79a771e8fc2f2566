/*
 * Checks start-up and shutdown: an existing config.yml is kept, stop disables the plugin and logs
 * it, a missing config.yml is copied byte for byte from the jar, and the default config or a wrong
 * key leaves the plugin disabled.
 */
package com.jaldavia.profanityfilter;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class StartTest extends PluginTest {

    @Test
    public void startKeepsExistingConfigAndStopDisables() throws Exception {
        start("lang: en\n");
        assertTrue(plugin.isEnabled());
        assertTrue(new String(Files.readAllBytes(config.toPath())).endsWith("lang: en\n"));
        run("stop");
        assertFalse(plugin.isEnabled());
        assertTrue(log.contains("ProfanityFilter successfully disabled."));
    }

    @Test
    public void copiesDefaultConfigAndDisablesWithoutApi() throws Exception {
        // Null writes no config.yml, and the https api-url of the copied default then meets only
        // the unanswering proxy set in PluginTest.
        start(null);
        assertFalse(plugin.isEnabled());
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config.toPath()));
    }

    @Test
    public void wrongKeyDisables() throws Exception {
        start("api-key: wrong\n");
        assertFalse(plugin.isEnabled());
        assertTrue(log.contains("Error Code: 100"));
        assertTrue(log.contains("Error Message: Invalid API key"));
    }
}
