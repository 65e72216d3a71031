package com.telvozo.pos.forms;

import com.telvozo.pos.notify.NotifyWindow;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.h2.tools.RunScript;

/**
 * Builds the application as StartPOS does, on an in-memory H2 database holding the README's
 * example data, and runs test steps on the JavaFX and Swing threads.
 */
public class TestApp {

    private static int databases;
    private static final Map<AppConfig, File> FILES = new HashMap<>();

    static {
        Platform.startup(() -> {
        });
        Platform.setImplicitExit(false);
    }

    /**
     * A settings file in a new folder, pointing at a new database filled from example.sql.
     */
    public static AppConfig config(String... keyValues) throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("telvozopos").toFile();
        AppConfig config = new AppConfig(new File(dir, "telvozopos.properties"));
        FILES.put(config, new File(dir, "telvozopos.properties"));
        String url = "jdbc:h2:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:com/telvozo/pos/scripts/h2-create.sql'";
        config.setProperty("db.URL", url);
        for (int i = 0; i < keyValues.length; i += 2) {
            config.setProperty(keyValues[i], keyValues[i + 1]);
        }
        try (Connection con = DriverManager.getConnection(url); FileReader script = new FileReader("example.sql")) {
            RunScript.execute(con, script);
        }
        return config;
    }

    /**
     * The settings read back from the file of the given ones.
     */
    public static AppConfig reload(AppConfig config) throws IOException {
        AppConfig saved = new AppConfig(FILES.get(config));
        saved.load();
        FILES.put(saved, FILES.get(config));
        return saved;
    }

    public static <T> T onFx(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    public static void onSwing(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /**
     * The first button or label under root whose text holds the given words.
     */
    public static <T extends Labeled> T find(Parent root, Class<T> type, String text) {
        for (Node node : root.getChildrenUnmodifiable()) {
            if (type.isInstance(node) && ((Labeled) node).getText() != null && ((Labeled) node).getText().contains(text)) {
                return type.cast(node);
            }
            if (node instanceof Parent) {
                T found = find((Parent) node, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The messages of the notices opened since the given windows.
     */
    public static List<String> noticesSince(List<Window> before) throws Exception {
        onSwing(() -> {
        });
        List<String> messages = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (window instanceof NotifyWindow && !before.contains(window)) {
                messages.add(((JLabel) ((NotifyWindow) window).getContentPane().getComponent(0)).getText());
            }
        }
        return messages;
    }

    public static List<Window> windows() {
        return List.of(Window.getWindows());
    }
}
