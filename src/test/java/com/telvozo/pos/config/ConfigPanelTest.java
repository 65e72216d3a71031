/*
 * Builds the Swing parameters panel through StartPOS on the event thread and checks how it loads
 * flags and numbers, shows or hides the special-layout fields, saves back, and geolocates the
 * address through a local HTTP stub. open stores the app and panel in fields that every helper
 * reads, so it must come before any lookup or save. Components are found by walking the container
 * tree by type and text. saveAndReload saves through the same app and rereads its properties with
 * TestApp.reload. The geocoder endpoint is set through system properties by geocoder(), which
 * clears them when given null.
 */
package com.telvozo.pos.config;

import static com.telvozo.pos.forms.TestApp.onSwing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.forms.TestApp;

import geocoder.GeocoderStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Button;
import javafx.stage.Stage;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The parameters panel as StartPOS builds it, on the README's example data (whose brand address is
 * "1 rue de Rivoli", "", "75001", "Paris", "France").
 */
public class ConfigPanelTest {

    /**
     * The brand address parts joined by single spaces; the empty second part yields the double
     * space.
     */
    private static final String BRAND_ADDRESS = "1 rue de Rivoli  75001 Paris France";

    private StartPOS app;
    private JPanelConfigParams panel;

    /**
     * Replaces both fields. The checked exception from createConfigPanel is wrapped because the
     * onSwing body cannot throw it.
     */
    private void open(AppConfig config) throws Exception {
        app = new StartPOS(config);
        onSwing(() -> {
            try {
                panel = app.createConfigPanel();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Depth-first; a matching container is added and also searched, so nested matches are found
     * too.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * findFirst().get() throws NoSuchElementException when no button has the text.
     */
    private AbstractButton button(String text) {
        return all(panel, AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    private JLabel label(String text) {
        return all(panel, JLabel.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    /**
     * Text fields in tree order: index 0 carries option.line and index 1 option.column, as the
     * save test shows.
     */
    private List<JTextField> numbers() {
        return all(panel, JTextField.class);
    }

    /**
     * The first text area is the address field.
     */
    private JTextArea address() {
        return all(panel, JTextArea.class).get(0);
    }

    /**
     * The three labels and every text field must share the given visibility.
     */
    private void assertSpecialFieldsVisible(boolean visible) {
        for (String text : new String[]{"ligne", "colonne", "ligne de separation"}) {
            assertEquals(visible, label(text).isVisible());
        }
        for (JTextField field : numbers()) {
            assertEquals(visible, field.isVisible());
        }
    }

    /**
     * Null clears both properties so no geocoder is used; otherwise a URL and a test key are set.
     */
    private static void geocoder(String url) {
        if (url == null) {
            System.clearProperty("google.maps.url");
            System.clearProperty("google.maps.key");
        } else {
            System.setProperty("google.maps.url", url);
            System.setProperty("google.maps.key", "AIzaTestKey");
        }
    }

    /**
     * Saving runs on the Swing thread, then the app's properties are reread as a fresh config.
     */
    private AppConfig saveAndReload() throws Exception {
        onSwing(() -> {
            try {
                app.saveConfig(panel);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return TestApp.reload(app.getProperties());
    }

    @Test
    public void loadTicksOnlyYesFlagsAndFallsBackToTheBrandAddress() throws Exception {
        open(TestApp.config("mandatory.table", "yes", "encaisse.rapide", "no", "option.special", "yes",
                "default.modeOrder", "A Emporter"));
        // Only "yes" ticks a box. Impression Avoir is ticked without being set, while an unset Bip
        // Obligatoire stays unticked.
        assertTrue(button("Table obligatoire").isSelected());
        assertFalse(button("encaissement rapide").isSelected());
        assertFalse(button("Bip Obligatoire").isSelected());
        assertTrue(button("Impression Avoir").isSelected());
        assertTrue(button("pop up option special").isSelected());
        assertSpecialFieldsVisible(true);
        // Unset numbers show 12, 9 and 7, and the empty address falls back to the brand address.
        assertEquals("12", numbers().get(0).getText());
        assertEquals("9", numbers().get(1).getText());
        assertEquals("7", numbers().get(2).getText());
        assertEquals("A Emporter", all(panel, JComboBox.class).get(0).getSelectedItem());
        assertEquals(BRAND_ADDRESS, address().getText());

        open(TestApp.config("print.avoir", "no", "option.line", "8", "address.resto", "5 place Bellecour Lyon"));
        assertFalse(button("Impression Avoir").isSelected());
        assertSpecialFieldsVisible(false);
        assertEquals("8", numbers().get(0).getText());
        assertEquals("5 place Bellecour Lyon", address().getText());

        open(TestApp.config("address.resto", ""));
        assertEquals(BRAND_ADDRESS, address().getText());
    }

    @Test
    public void tickingPopUpOptionSpecialShowsAndHidesItsFields() throws Exception {
        open(TestApp.config());
        onSwing(() -> button("pop up option special").doClick());
        assertSpecialFieldsVisible(true);
        onSwing(() -> button("pop up option special").doClick());
        assertSpecialFieldsVisible(false);
    }

    @Test
    public void saveWritesEveryFlagAndTheNumbersOnlyWhileSpecialIsTicked() throws Exception {
        // With no geocoder set, saving writes no coordinates.
        geocoder(null);
        open(TestApp.config());
        onSwing(() -> {
            button("Bip Obligatoire").doClick();
            button("groupement option").doClick();
            button("pop up option special").doClick();
            numbers().get(0).setText("10");
            all(panel, JComboBox.class).get(0).setSelectedItem("En Livraison");
        });
        // Every unticked flag is saved as "no". The numbers are saved because special is ticked,
        // column keeps its 9, and the fallback address goes both to the config and to
        // AppLocal.addressResto.
        AppConfig saved = saveAndReload();
        for (String key : new String[]{"mandatory.table", "encaisse.rapide", "commande.plustard", "ticket.rendMonnaie",
            "deactive.quantity", "deactive.plan"}) {
            assertEquals(key, "no", saved.getProperty(key));
        }
        assertEquals("yes", saved.getProperty("mandatory.bip"));
        assertEquals("yes", saved.getProperty("print.avoir"));
        assertEquals("yes", saved.getProperty("option.groupe"));
        assertEquals("yes", saved.getProperty("option.special"));
        assertEquals("10", saved.getProperty("option.line"));
        assertEquals("9", saved.getProperty("option.column"));
        assertEquals("En Livraison", saved.getProperty("default.modeOrder"));
        assertEquals(BRAND_ADDRESS, saved.getProperty("address.resto"));
        assertEquals(BRAND_ADDRESS, AppLocal.addressResto);
        assertNull(saved.getProperty("address.lat"));

        onSwing(() -> {
            button("pop up option special").doClick();
            numbers().get(0).setText("20");
        });
        saved = saveAndReload();
        assertEquals("no", saved.getProperty("option.special"));
        assertEquals("10", saved.getProperty("option.line"));

        // Reopened, the panel and the popup follow what was saved.
        open(saved);
        assertTrue(button("Bip Obligatoire").isSelected());
        assertEquals("10", numbers().get(0).getText());
        StartPOS reopened = app;
        // The reopened app has groups on, so the popup's first page shows the Sauces group button.
        Button groups = TestApp.onFx(() -> {
            Stage stage = new Stage();
            reopened.createOrderPopup(1, 1, stage);
            return TestApp.find(stage.getScene().getRoot(), Button.class, "Sauces");
        });
        assertNotNull(groups);
    }

    @Test
    public void geolocateNoticesTheOutcomeAndTheNextSaveKeepsTheCoordinates() throws Exception {
        // Port 0 lets the stub take a free port, and the geocoder URL points at it.
        HttpServer server = GeocoderStub.start(0);
        try {
            geocoder("http://127.0.0.1:" + server.getAddress().getPort());
            open(TestApp.config());
            List<Window> before = TestApp.windows();
            onSwing(() -> {
                address().setText("10 place Bellecour 69002 Lyon");
                button("Géolocaliser l'adresse").doClick();
            });
            // A success notice appears, and the next save keeps the coordinates the stub returned.
            assertEquals(List.of("Votre adresse a été bien géolocaliser !"), TestApp.noticesSince(before));
            AppConfig saved = saveAndReload();
            assertEquals("45.764", saved.getProperty("address.lat"));
            assertEquals("4.8357", saved.getProperty("address.lon"));

            // An address the stub cannot place gives the failure notice, and no latitude is saved.
            open(TestApp.config());
            before = TestApp.windows();
            onSwing(() -> {
                address().setText("Nulle part");
                button("Géolocaliser l'adresse").doClick();
            });
            assertEquals(List.of("Votre adresse ne peut pas être géolocaliser. "), TestApp.noticesSince(before));
            assertNull(saveAndReload().getProperty("address.lat"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        // No geocoder answers: the warning, and no coordinates.
        open(TestApp.config());
        List<Window> before = TestApp.windows();
        onSwing(() -> button("Géolocaliser l'adresse").doClick());
        assertEquals(List.of("Votre adresse ne peut pas être géolocaliser. "), TestApp.noticesSince(before));
        assertNull(saveAndReload().getProperty("address.lat"));
        geocoder(null);
    }
}
