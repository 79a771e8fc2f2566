package com.jaldavia.profanityfilter;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import standin.JaldaViaApi;

// Runs the plugin in the server stand-in against the API stand-in, as stubs/start does.
public abstract class PluginTest {
    // Takes connections and never answers.
    static ServerSocket down;
    static String DOWN;
    static int port;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    static final List<String> log = new ArrayList<>();
    File config;
    Server server;
    JavaPlugin plugin;

    static {
        Logger.getLogger("").addHandler(new StreamHandler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
        });
    }

    @BeforeClass
    public static void startApi() throws Exception {
        // Nothing answers on this proxy, so the default https api-url is never called.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
        down = new ServerSocket(0);
        DOWN = "api-url: http://localhost:" + down.getLocalPort() + "/\n";
        port = JaldaViaApi.start(0, "key", "stubs/words.txt").getAddress().getPort();
    }

    // Points config.yml at the API stand-in; later settings override earlier ones.
    void config(String settings) throws Exception {
        Files.write(config.toPath(), ("api-url: http://localhost:" + port + "/services/rest/\napi-key: key\n" + settings).getBytes());
    }

    // Writes config.yml unless settings is null.
    void start(String settings) throws Exception {
        config = new File(folder.getRoot(), "plugins/ProfanityFilter/config.yml");
        if (settings != null) {
            config.getParentFile().mkdirs();
            config(settings);
        }
        log.clear();
        server = new Server(folder.getRoot());
        plugin = server.load(new File("target/classes"));
    }

    String run(String line) throws Exception {
        StringBuilder out = new StringBuilder();
        server.dispatch(out::append, line);
        return out.toString();
    }
}
