/*
 * Drives the order popup that StartPOS builds, on the JavaFX thread, and checks its layout, option
 * and plat choices, price, discounts, note, quantity and validation against the example database.
 * Every test gets its popup from open, which builds StartPOS from TestApp.config key/value
 * settings, creates the popup on a new Stage, shows it and returns the controller. Helpers then
 * find buttons by text inside grid_main and send them clicks, timed presses or fire() calls, each
 * through onFx. Outcomes are read from getResult's Object array by index: 0 removals, 1 options, 2
 * quantity, 3 unit price, 4 plat products, 5 discount value, 6 note, 7 validated flag, 8 discount
 * label. openLarge first merges extra rows into the same database.
 */
package com.telvozo.controllers;

import static com.telvozo.pos.forms.TestApp.find;
import static com.telvozo.pos.forms.TestApp.onFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.forms.TestApp;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;

import java.awt.Window;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.h2.tools.RunScript;
import org.junit.Test;

/**
 * The order popup as StartPOS opens it, on the README's example products: 1 Burger, 2 Menu Midi,
 * 3 Café.
 */
public class OrderPopupTest {

    /**
     * Settings are alternating keys and values, such as "option.groupe", "no", handed to
     * TestApp.config.
     */
    private static popUpOptionControllerNew1 open(int productId, double quantity, String... settings) throws Exception {
        return open(TestApp.config(settings), productId, quantity);
    }

    /**
     * StartPOS is built on the test thread, while the Stage and popup are created inside onFx
     * because JavaFX stages belong to the application thread. The stage is shown because later
     * assertions read getScene().getWindow().isShowing().
     */
    private static popUpOptionControllerNew1 open(AppConfig config, int productId, double quantity) throws Exception {
        StartPOS app = new StartPOS(config);
        return onFx(() -> {
            Stage stage = new Stage();
            popUpOptionControllerNew1 popup = app.createOrderPopup(productId, quantity, stage);
            stage.show();
            return popup;
        });
    }

    /**
     * Only grid_main is searched, so buttons outside the option area, such as "Option offerte" or
     * "Annuler", are looked up from the scene root instead. A text with no button gives null,
     * which the grouped-layout test asserts.
     */
    private static Button button(popUpOptionControllerNew1 popup, String text) throws Exception {
        return onFx(() -> find(popup.grid_main, Button.class, text));
    }

    /**
     * Sends one synthetic event straight to the button.
     */
    private static void mouse(Button button, EventType<MouseEvent> type, int clickCount) throws Exception {
        onFx(() -> {
            // Primary button at 0,0 with primaryButtonDown and stillSincePress set. Click count 2
            // is how the tests deselect a chosen plat product.
            Event.fireEvent(button, new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, clickCount,
                    false, false, false, false, true, false, false, false, false, true, null));
            return null;
        });
    }

    /**
     * Option buttons are driven by a MOUSE_CLICKED event. Ingredient and navigation buttons go
     * through fire() instead.
     */
    private static void click(popUpOptionControllerNew1 popup, String text) throws Exception {
        mouse(button(popup, text), MouseEvent.MOUSE_CLICKED, 1);
    }

    /**
     * fire() runs the button's action handler rather than sending mouse events.
     */
    private static void fire(Button button) throws Exception {
        onFx(() -> {
            button.fire();
            return null;
        });
    }

    /**
     * A press and release on an option of a plat product, held for the given time.
     */
    private static void press(popUpOptionControllerNew1 popup, String text, long ms) throws Exception {
        // Press and release go in two separate onFx calls with the sleep on the test thread, so
        // the FX thread stays free and the gap between the events is the real hold: 1100 ms for
        // the long press, 0 for a short one.
        Button button = button(popup, text);
        mouse(button, MouseEvent.MOUSE_PRESSED, 1);
        Thread.sleep(ms);
        mouse(button, MouseEvent.MOUSE_RELEASED, 1);
    }

    /**
     * getResult is read on the FX thread; the helpers below pick its entries by index.
     */
    private static Object[] result(popUpOptionControllerNew1 popup) throws Exception {
        return onFx(popup::getResult);
    }

    private static double price(popUpOptionControllerNew1 popup) throws Exception {
        // Index 3 is the price of one unit with its options. The café test reads 1.5 there at
        // quantity 2.
        return (Double) result(popup)[3];
    }

    @SuppressWarnings("unchecked")
    private static List<OptionItemOrder> options(popUpOptionControllerNew1 popup) throws Exception {
        // Index 1 holds the chosen options in click order.
        return (List<OptionItemOrder>) result(popup)[1];
    }

    /**
     * Expected close-button text: "Ajouter", a newline, three spaces, then the total formatted by
     * the same Formats.CURRENCY the popup uses, so no locale format is hard-coded.
     */
    private static String ajouter(double total) {
        return "Ajouter \n   " + Formats.CURRENCY.formatValue(total);
    }

    @Test
    public void opensOnTheFirstOptionsPageOrOnTheCommentView() throws Exception {
        // Two burgers at 9.5 each put 19.0 on the Ajouter button.
        popUpOptionControllerNew1 burger = open(1, 2);
        assertEquals("Burger", burger.label_Pro.getText());
        assertEquals("2", burger.quantity_label.getText());
        assertEquals(ajouter(19.0), burger.button_close.getText());
        assertNotNull(button(burger, "Ketchup"));
        // The burger's options fit on one page, so both arrows are disabled; the menu has further
        // plat pages, so its next arrow is enabled.
        assertTrue(burger.btn_previous.isDisable());
        assertTrue(burger.next_btn.isDisable());

        popUpOptionControllerNew1 menu = open(2, 1);
        assertTrue(menu.btn_previous.isDisable());
        assertFalse(menu.next_btn.isDisable());

        popUpOptionControllerNew1 cafe = open(3, 1);
        // Café has no options, so the popup opens on the comment view as the first child of
        // grid_main.
        assertSame(cafe.grid_comment, cafe.grid_main.getChildren().get(0));
    }

    @Test
    public void layoutsFollowOptionGroupeAndOptionSpecial() throws Exception {
        // Flat pages fill column by column: the sixth cell ends the first column of a 6 x 6 page.
        popUpOptionControllerNew1 burger = open(1, 1, "option.groupe", "no");
        // Ketchup is the sixth cell of the flat page, so it sits at column 0, row 5.
        Button flat = button(burger, "Ketchup");
        assertEquals(0, (int) GridPane.getColumnIndex(flat));
        assertEquals(5, (int) GridPane.getRowIndex(flat));
        // Suppléments lists its items by name (ORDER_NAME), Sauces in stored order.
        assertEquals(3, (int) GridPane.getRowIndex(button(burger, "Bacon")));
        assertEquals(4, (int) GridPane.getRowIndex(button(burger, "Cheddar")));

        // Special pages fill a top band of option.maxLine rows first and show names only.
        Button special = button(open(1, 1, "option.special", "yes", "option.line", "6", "option.column", "6", "option.maxLine", "5"), "Ketchup");
        assertEquals(1, (int) GridPane.getColumnIndex(special));
        assertEquals(0, (int) GridPane.getRowIndex(special));
        assertEquals("Ketchup", special.getText());

        // With groups on, the first page shows only group buttons. Clicking a group lists its
        // items under a label bearing the group's name, and clicking another group switches to its
        // items.
        popUpOptionControllerNew1 grouped = open(1, 1, "option.groupe", "yes");
        assertNotNull(button(grouped, "Ingredients"));
        assertNull(button(grouped, "Ketchup"));
        click(grouped, "Sauces");
        assertNotNull(button(grouped, "Ketchup"));
        assertNotNull(onFx(() -> find(grouped.grid_main, Label.class, "Sauces")));
        click(grouped, "Ingredients");
        assertNotNull(button(grouped, "Oignon"));
    }

    @Test
    public void ingredientPressTogglesItsRemoval() throws Exception {
        // Firing an ingredient records a removal at result index 0. Outside a plat, its carte,
        // product and carte index are all -1.
        popUpOptionControllerNew1 burger = open(1, 1);
        fire(button(burger, "Oignon"));
        ItemOrderInfo removal = ((List<ItemOrderInfo>) result(burger)[0]).get(0);
        assertEquals(101, removal.getSupplement());
        assertEquals(-1, removal.getIdCarte());
        assertEquals(-1, removal.getIdProduct());
        assertEquals(-1, removal.getIndex_carte());
        // The button now reads "Sans Oignon", label_option lists it with a trailing space, and
        // firing it again empties the removal list.
        assertNotNull(button(burger, "Sans Oignon"));
        assertEquals("Sans Oignon ", burger.label_option.getText());
        fire(button(burger, "Sans Oignon"));
        assertTrue(((List<?>) result(burger)[0]).isEmpty());

        // Inside a plat a removal needs the product chosen for that serving.
        popUpOptionControllerNew1 menu = open(2, 1);
        // Next leads to the dessert page. Clicking Tarte chooses it for serving 1, so the removal
        // carries carte 2, product 13 and carte index 1.
        fire(menu.next_btn);
        mouse(button(menu, "Tarte"), MouseEvent.MOUSE_CLICKED, 1);
        fire(button(menu, "Chantilly"));
        removal = ((List<ItemOrderInfo>) result(menu)[0]).get(0);
        assertEquals(2, removal.getIdCarte());
        assertEquals(13, removal.getIdProduct());
        assertEquals(1, removal.getIndex_carte());
        fire(button(menu, "Sans Chantilly"));
        // A double click unchooses Tarte, after which firing Chantilly records no removal.
        mouse(button(menu, "Tarte"), MouseEvent.MOUSE_CLICKED, 2);
        fire(button(menu, "Chantilly"));
        assertTrue(((List<?>) result(menu)[0]).isEmpty());
    }

    @Test
    public void optionClicksAddUnitsUpToNumberClickThenRemoveAndRefund() throws Exception {
        // Two Barbecue clicks make one option of 2 units costing 1.0 in all, raising the unit
        // price from 9.5 to 10.5.
        popUpOptionControllerNew1 burger = open(1, 1);
        click(burger, "Barbecue");
        click(burger, "Barbecue");
        assertEquals(2, options(burger).get(0).getNumberOption());
        assertEquals(1.0, options(burger).get(0).getPrice(), 0.001);
        assertEquals(10.5, price(burger), 0.001);
        assertEquals(ajouter(10.5), burger.button_close.getText());
        // The third click, past the item's click limit, removes the option and refunds it,
        // bringing the price back to 9.5.
        click(burger, "Barbecue");
        assertTrue(options(burger).isEmpty());
        assertEquals(9.5, price(burger), 0.001);
    }

    @Test
    public void freeAbleGroupsSpendTheFreeUnitsFirst() throws Exception {
        popUpOptionControllerNew1 burger = open(1, 1);
        // Bacon's group has a free unit. The first click uses it: number_free is 1, the price
        // stays 9.5 and the button reads "Offert".
        click(burger, "Bacon");
        assertEquals(1, options(burger).get(0).getNumber_free());
        assertEquals(9.5, price(burger), 0.001);
        assertEquals(" 1 Bacon\n Offert", button(burger, "Bacon").getText());
        // Two more clicks make three units. label_option shows one entry per unit, with only the
        // paid ones carrying a price.
        click(burger, "Bacon");
        click(burger, "Bacon");
        assertEquals(3, options(burger).get(0).getNumberOption());
        assertEquals(12.5, price(burger), 0.001);
        assertEquals("-Bacon -Bacon+" + Formats.CURRENCY.formatValue(3.0) + " -Bacon+" + Formats.CURRENCY.formatValue(3.0) + " ",
                burger.label_option.getText());

        // Removing Bacon refunds the paid units and gives the free unit back to Cheddar.
        click(burger, "Cheddar");
        click(burger, "Bacon");
        assertEquals(1, options(burger).size());
        assertEquals(1, options(burger).get(0).getNumber_free());
        assertEquals(0.0, options(burger).get(0).getPrice(), 0.001);
        assertEquals(9.5, price(burger), 0.001);
    }

    @Test
    public void forceFreeThenAClickOffersTheItem() throws Exception {
        popUpOptionControllerNew1 burger = open(1, 1);
        // "Option offerte" is outside grid_main, so it is found from the scene root. It makes only
        // the next click free.
        fire(onFx(() -> find(burger.label_Pro.getScene().getRoot(), Button.class, "Option offerte")));
        click(burger, "Barbecue");
        assertEquals(" 1 Barbecue\n Offert", button(burger, "Barbecue").getText());
        assertEquals(0.0, options(burger).get(0).getPrice(), 0.001);
        assertEquals(9.5, price(burger), 0.001);
        // The following click is charged again, and the price becomes 9.5 + 2 × 0.5, as the
        // assertion writes it.
        click(burger, "Barbecue");
        assertEquals(9.5 + 2 * 0.5, price(burger), 0.001);
    }

    @Test
    public void platOptionsOfferOnALongPressAndAddAUnitOnAShortOne() throws Exception {
        // Glace is chosen, then unchosen by a double click. A short press on Chocolat with no
        // product chosen adds nothing.
        popUpOptionControllerNew1 menu = open(2, 1);
        fire(menu.next_btn);
        mouse(button(menu, "Glace"), MouseEvent.MOUSE_CLICKED, 1);
        mouse(button(menu, "Glace"), MouseEvent.MOUSE_CLICKED, 2);
        press(menu, "Chocolat", 0);
        assertTrue(options(menu).isEmpty());
        mouse(button(menu, "Glace"), MouseEvent.MOUSE_CLICKED, 1);
        // After Glace is chosen again, the 1100 ms press offers Chocolat at 0. The short press on
        // Caramel adds a paid 0.5 unit tied to Glace and "Dessert 1", for 13.5 in all.
        press(menu, "Chocolat", 1100);
        press(menu, "Caramel", 0);
        List<OptionItemOrder> chosen = options(menu);
        assertEquals("Chocolat", chosen.get(0).getNameSupplement());
        assertEquals(0.0, chosen.get(0).getPrice(), 0.001);
        assertEquals(" 1 Chocolat\n Offert", button(menu, "Chocolat").getText());
        assertEquals("Glace", chosen.get(1).getNameProduct());
        assertEquals("Dessert 1", chosen.get(1).getNameCarte());
        assertEquals(0.5, chosen.get(1).getPrice(), 0.001);
        assertEquals(13.5, price(menu), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void platProductsAreChosenPerServingAndRemovedWithTheirChoices() throws Exception {
        // Glace is chosen on "Dessert 1" with a Caramel, and Tarte on the next page, giving two
        // plat products in result index 4, the second with carte index 2.
        popUpOptionControllerNew1 menu = open(2, 1);
        fire(menu.next_btn);
        mouse(button(menu, "Glace"), MouseEvent.MOUSE_CLICKED, 1);
        press(menu, "Caramel", 0);
        fire(menu.next_btn);
        mouse(button(menu, "Tarte"), MouseEvent.MOUSE_CLICKED, 1);
        List<ProductTicket> products = (List<ProductTicket>) result(menu)[4];
        assertEquals(2, products.size());
        assertEquals("Dessert 1", products.get(0).getNameCarte());
        assertEquals(14, products.get(0).getIdProduct());
        assertEquals(2, products.get(1).getIndex_carte());
        assertEquals(13.5, price(menu), 0.001);

        // The products list is read once and then checked again after the double click, so result
        // index 4 shares its list with the popup.
        fire(menu.btn_previous);
        // Unchoosing Glace removes its product and its Caramel. 13.5 drops to 12.0, the 1.5 being
        // Glace's 1.0, shown on its button, plus Caramel's 0.5.
        mouse(button(menu, "Glace"), MouseEvent.MOUSE_CLICKED, 2);
        assertEquals(1, products.size());
        assertTrue(options(menu).isEmpty());
        assertEquals(12.0, price(menu), 0.001);
        assertEquals("Glace\n" + Formats.CURRENCY.formatValue(1.0), button(menu, "Glace").getText());
    }

    @Test
    public void discountButtonsToggleTheirDiscountAndViewsSwitch() throws Exception {
        popUpOptionControllerNew1 burger = open(1, 1);
        // The three arrays line up by index: button, expected discount value and expected label.
        Button[] buttons = {burger.discount5, burger.discount10, burger.discount15, burger.discount20, burger.discount50,
            burger.offert, burger.offert_youfid, burger.offert_employe};
        double[] values = {5, 10, 15, 20, 50, 100, 100, 100};
        String[] labels = {"Promotion 5%", "Promotion 10%", "Promotion 15%", "Promotion 20%", "Promotion 50%",
            "Offert", "Offert Youfid", "Offert Employe"};
        // Each button toggles: the first fire sets value, label and the selected style, and the
        // second clears them back to 0.0, null and unselected.
        for (int i = 0; i < buttons.length; i++) {
            fire(buttons[i]);
            assertEquals(values[i], (Double) result(burger)[5], 0.001);
            assertEquals(labels[i], result(burger)[8]);
            assertTrue(buttons[i].getStyleClass().contains("btn_discount_selected"));
            fire(buttons[i]);
            assertEquals(0.0, (Double) result(burger)[5], 0.001);
            assertNull(result(burger)[8]);
            assertFalse(buttons[i].getStyleClass().contains("btn_discount_selected"));
        }
        // Choosing a second discount replaces the first and unselects its button.
        fire(burger.discount10);
        fire(burger.discount20);
        assertFalse(burger.discount10.getStyleClass().contains("btn_discount_selected"));
        assertEquals("Promotion 20%", result(burger)[8]);
        fire(burger.offert);
        fire(burger.offert_youfid);
        assertFalse(burger.offert.getStyleClass().contains("btn_discount_selected"));
        assertEquals("Offert Youfid", result(burger)[8]);

        // loadPromo alternates between the discount view and the page that was shown. loadComment
        // shows the comment view, and loadOptions returns to the option page even from the
        // discount view.
        Object page = burger.grid_main.getChildren().get(0);
        onFx(() -> {
            burger.loadPromo();
            assertSame(burger.grid_discount, burger.grid_main.getChildren().get(0));
            burger.loadPromo();
            assertSame(page, burger.grid_main.getChildren().get(0));
            burger.loadComment();
            assertSame(burger.grid_comment, burger.grid_main.getChildren().get(0));
            burger.loadPromo();
            burger.loadOptions();
            // assertSameChild returns null so it can serve as the onFx lambda's value.
            return assertSameChild(page, burger);
        });

        // Without options, a second press shows the discount view again.
        popUpOptionControllerNew1 cafe = open(3, 1);
        onFx(() -> {
            cafe.loadPromo();
            cafe.loadPromo();
            return assertSameChild(cafe.grid_discount, cafe);
        });
    }

    /**
     * Returns null so a check can end an onFx callable.
     */
    private static Object assertSameChild(Object expected, popUpOptionControllerNew1 popup) {
        assertSame(expected, popup.grid_main.getChildren().get(0));
        return null;
    }

    @Test
    public void noteAndQuantityComeBackInTheResult() throws Exception {
        // Café at 1.5: two increases make 3 units and 4.5 on the button, and three decreases stop
        // at 1.
        popUpOptionControllerNew1 cafe = open(3, 1);
        onFx(() -> {
            cafe.note.setText("sans sucre");
            cafe.increaseQuantity();
            cafe.increaseQuantity();
            assertEquals(ajouter(4.5), cafe.button_close.getText());
            for (int i = 0; i < 3; i++) {
                cafe.decreaseQuantity();
            }
            assertEquals("1", cafe.quantity_label.getText());
            // One more increase gives quantity 2. Terminer then validates, so result index 7 is
            // true, and index 3 still holds the 1.5 unit price.
            cafe.increaseQuantity();
            cafe.Terminer();
            return null;
        });
        Object[] result = result(cafe);
        assertEquals("sans sucre", result[6]);
        assertEquals(2.0, (Double) result[2], 0.001);
        assertEquals(1.5, (Double) result[3], 0.001);
        assertEquals(true, result[7]);
    }

    @Test
    public void nextAndPreviousWalkThePagesWithThePlatCaptions() throws Exception {
        // The arrow captions name the neighbouring pages: from "Dessert 1", previous reads
        // "Boisson" and next reads "Dessert 2".
        popUpOptionControllerNew1 menu = open(2, 1);
        fire(menu.next_btn);
        assertEquals("Dessert 2", menu.next_btn.getText());
        assertEquals("Boisson", menu.btn_previous.getText());
        assertNotNull(onFx(() -> find(menu.grid_main, Label.class, "Dessert 1")));
        // On the last page next is disabled, and firing it keeps "Dessert 2" shown.
        fire(menu.next_btn);
        assertTrue(menu.next_btn.isDisable());
        assertEquals("Dessert 1", menu.btn_previous.getText());
        fire(menu.next_btn);
        assertNotNull(onFx(() -> find(menu.grid_main, Label.class, "Dessert 2")));
        fire(menu.btn_previous);
        fire(menu.btn_previous);
        assertTrue(menu.btn_previous.isDisable());
        assertFalse(menu.next_btn.isDisable());
        assertEquals("Dessert 1", menu.next_btn.getText());
        assertNotNull(onFx(() -> find(menu.grid_main, Label.class, "Boisson")));

        // Pages do not move while the discount view is shown.
        onFx(() -> {
            menu.loadPromo();
            menu.next();
            menu.loadOptions();
            return null;
        });
        assertNotNull(onFx(() -> find(menu.grid_main, Label.class, "Boisson")));
    }

    @Test
    public void ajouterShowsOneNoticePerBrokenRuleAndStaysOpen() throws Exception {
        // windows() snapshots the open windows, and noticesSince returns the messages of the
        // windows opened after it. With no sauce chosen, Ajouter gives one minimum notice and the
        // popup stays open.
        popUpOptionControllerNew1 burger = open(1, 1);
        List<Window> before = TestApp.windows();
        fire(burger.button_close);
        assertEquals(List.of("merci de s\u00e9lectionner le nombre minimum des options."), TestApp.noticesSince(before));
        assertTrue(burger.label_Pro.getScene().getWindow().isShowing());

        // Ketchup twice plus Mayonnaise exceeds the group's maximum, which gives exactly one
        // notice.
        click(burger, "Ketchup");
        click(burger, "Ketchup");
        click(burger, "Mayonnaise");
        before = TestApp.windows();
        fire(burger.button_close);
        assertEquals(List.of("merci de ne pas d\u00e9passer le nombre maximum des options."), TestApp.noticesSince(before));

        // After two more Mayonnaise clicks the choice passes, the window closes and result index 7
        // is true.
        click(burger, "Mayonnaise");
        click(burger, "Mayonnaise");
        fire(burger.button_close);
        assertFalse(burger.label_Pro.getScene().getWindow().isShowing());
        assertEquals(true, result(burger)[7]);

        // Choosing both Coca and Eau on the drinks page breaks the plat's product maximum. Annuler
        // then closes the window with result index 7 false.
        popUpOptionControllerNew1 menu = open(2, 1);
        mouse(button(menu, "Coca"), MouseEvent.MOUSE_CLICKED, 1);
        mouse(button(menu, "Eau"), MouseEvent.MOUSE_CLICKED, 1);
        before = TestApp.windows();
        fire(menu.button_close);
        assertEquals(List.of("merci de ne pas d\u00e9passer le nombre maximum des produits."), TestApp.noticesSince(before));
        assertTrue(menu.label_Pro.getScene().getWindow().isShowing());

        fire(onFx(() -> find(menu.label_Pro.getScene().getRoot(), Button.class, "Annuler")));
        assertFalse(menu.label_Pro.getScene().getWindow().isShowing());
        assertEquals(false, result(menu)[7]);
    }

    /**
     * 4 Menu Soif: a plat of 24 drinks; 5 Salade composée: 9 groups; 6 Plateau: 35 items in one
     * group, then the Pizzas plat; 7 Grand choix: 30 items in one group; 8 Menu Pizza: a plat
     * offering 9 Pizza, whose group has 29 items.
     */
    private static final String LARGE = "MERGE INTO PRODUCTS (ID, NAME, PRICESELL) KEY (ID) VALUES (4, 'Menu Soif', 5.00),"
            + " (5, 'Salade compos\u00e9e', 8.00), (6, 'Plateau', 20.00), (7, 'Grand choix', 10.00), (8, 'Menu Pizza', 14.00), (9, 'Pizza', 0);"
            + "INSERT INTO PRODUCTS (ID, NAME) SELECT X, 'Boisson ' || (X - 200) FROM SYSTEM_RANGE(201, 224);"
            + "INSERT INTO CARTES VALUES (3, 'Boissons'), (4, 'Pizzas');"
            + "INSERT INTO PRODUCT_CARTES VALUES (4, 3, 1, 1), (8, 4, 1, 1), (6, 4, 1, 1);"
            + "INSERT INTO CARTE_PRODUCTS SELECT 3, X FROM SYSTEM_RANGE(201, 224);"
            + "INSERT INTO CARTE_PRODUCTS VALUES (4, 9);"
            + "INSERT INTO SUPPLEMENTS (ID, NAME) SELECT X, 'G' || (X - 40) FROM SYSTEM_RANGE(41, 49);"
            + "INSERT INTO SUPPLEMENTS (ID, NAME) VALUES (50, 'Plateau'), (60, 'Choix'), (70, 'Garnitures');"
            + "INSERT INTO SUPPLEMENT_ITEMS (ID, ID_SUPPLEMENT, NAME) SELECT 1000 + X, X, 'Item G' || (X - 40) FROM SYSTEM_RANGE(41, 49);"
            + "INSERT INTO SUPPLEMENT_ITEMS (ID, ID_SUPPLEMENT, NAME) SELECT 5000 + X, 50, 'Pi\u00e8ce ' || X FROM SYSTEM_RANGE(1, 35);"
            + "INSERT INTO SUPPLEMENT_ITEMS (ID, ID_SUPPLEMENT, NAME) SELECT 6000 + X, 60, 'Article ' || X FROM SYSTEM_RANGE(1, 30);"
            + "INSERT INTO SUPPLEMENT_ITEMS (ID, ID_SUPPLEMENT, NAME) SELECT 7000 + X, 70, 'Garniture ' || X FROM SYSTEM_RANGE(1, 29);"
            + "INSERT INTO PRODUCT_SUPPLEMENTS (ID_PRODUCT, ID_SUPPLEMENT) SELECT 5, X FROM SYSTEM_RANGE(41, 49);"
            + "INSERT INTO PRODUCT_SUPPLEMENTS (ID_PRODUCT, ID_SUPPLEMENT) VALUES (6, 50), (7, 60), (9, 70);";

    /**
     * Runs LARGE through H2's RunScript on the config's db.URL and closes that connection before
     * StartPOS is built on the same config.
     */
    private static popUpOptionControllerNew1 openLarge(int productId, String... settings) throws Exception {
        AppConfig config = TestApp.config(settings);
        try (Connection con = DriverManager.getConnection(config.getProperty("db.URL"))) {
            RunScript.execute(con, new StringReader(LARGE));
        }
        return open(config, productId, 1);
    }

    /**
     * Depth-first over getChildrenUnmodifiable, collecting buttons in child order. A button's own
     * children are not searched.
     */
    private static List<Button> buttons(Parent root) {
        List<Button> buttons = new ArrayList<>();
        for (Node node : root.getChildrenUnmodifiable()) {
            if (node instanceof Button) {
                buttons.add((Button) node);
            } else if (node instanceof Parent) {
                buttons.addAll(buttons((Parent) node));
            }
        }
        return buttons;
    }

    /**
     * The names of the buttons on the page shown, without their prices, blank cells and arrows
     * left out.
     */
    private static List<String> shown(popUpOptionControllerNew1 popup) throws Exception {
        // Buttons with empty text, which are blank cells and arrows, are skipped. split keeps only
        // the first line, dropping a price or "Offert" line.
        List<String> texts = new ArrayList<>();
        for (Button button : onFx(() -> buttons(popup.grid_main))) {
            if (!button.getText().isEmpty()) {
                texts.add(button.getText().split("\n")[0]);
            }
        }
        return texts;
    }

    /**
     * The previous (0) or next (1) arrow of the strip shown: the buttons with an image and no text.
     */
    private static Button arrow(popUpOptionControllerNew1 popup, int which) throws Exception {
        // Arrows are told apart by empty text plus a graphic, and are indexed in traversal order.
        List<Button> arrows = new ArrayList<>();
        for (Button button : onFx(() -> buttons(popup.grid_main))) {
            if (button.getText().isEmpty() && button.getGraphic() != null) {
                arrows.add(button);
            }
        }
        return arrows.get(which);
    }

    /**
     * The first strings come first, then prefix+i for from through to inclusive; names("G", 1, 3)
     * gives G1, G2, G3.
     */
    private static List<String> names(String prefix, int from, int to, String... first) {
        List<String> names = new ArrayList<>(List.of(first));
        for (int i = from; i <= to; i++) {
            names.add(prefix + i);
        }
        return names;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longStripsAndFullPagesShowEveryItemOnce() throws Exception {
        // A strip shows 11 products and the arrows; the product meeting them starts the next strip.
        popUpOptionControllerNew1 soif = openLarge(4);
        // The 24 drinks split into 1–11, 12–22 and 23–24. Next on the last strip stays put, and
        // choosing "Boisson 23" records product 223.
        assertEquals(names("Boisson ", 1, 11), shown(soif));
        fire(arrow(soif, 1));
        assertEquals(names("Boisson ", 12, 22), shown(soif));
        fire(arrow(soif, 1));
        assertEquals(names("Boisson ", 23, 24), shown(soif));
        fire(arrow(soif, 1));
        mouse(button(soif, "Boisson 23"), MouseEvent.MOUSE_CLICKED, 1);
        assertEquals(223, ((List<ProductTicket>) result(soif)[4]).get(0).getIdProduct());
        fire(arrow(soif, 0));
        assertEquals(names("Boisson ", 12, 22), shown(soif));

        // Nine groups show 7 on the first strip and 8–9 on the next. Clicking G8 keeps that strip
        // and adds its one item.
        popUpOptionControllerNew1 salade = openLarge(5, "option.groupe", "yes");
        assertEquals(names("G", 1, 7), shown(salade));
        fire(arrow(salade, 1));
        assertEquals(names("G", 8, 9), shown(salade));
        click(salade, "G8");
        assertEquals(List.of("G8", "G9", "Item G8"), shown(salade));

        // Pages filled to their last cell: no padding on a page that doesn't exist, and the plat
        // page after the options keeps its slot.
        popUpOptionControllerNew1 plateau = openLarge(6);
        // All 35 items show on the one option page, and next then reaches the plat page with
        // Pizza.
        assertEquals(names("Pi\u00e8ce ", 1, 35), shown(plateau));
        fire(plateau.next_btn);
        assertEquals(List.of("Pizza"), shown(plateau));

        popUpOptionControllerNew1 choix = openLarge(7, "option.groupe", "yes");
        click(choix, "Choix");
        // The group's caption button comes first, followed by all 30 items.
        assertEquals(names("Article ", 1, 30, "Choix"), shown(choix));

        popUpOptionControllerNew1 pizza = openLarge(8);
        mouse(button(pizza, "Pizza"), MouseEvent.MOUSE_CLICKED, 1);
        // The chosen pizza shows as " 1 Pizza", followed by all 29 items of its group.
        assertEquals(names("Garniture ", 1, 29, " 1 Pizza"), shown(pizza));
    }
}
