package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import javax.swing.JFrame;

/**
 * One instance serves one popup. init must run first, because it sets dlSales, stage, the page
 * arrays and the sizes that every other method reads.
 */
public class popUpOptionControllerNew1 {

    @FXML
    Label label_Pro;
    @FXML
    Label label_price;
    /**
     * Written only by printMultiply, which chooses between integer and decimal display.
     */
    @FXML
    Label quantity_label;
    @FXML
    GridPane pane_option;

    /**
     * Nine slots that getResult fills and returns. init allocates the array, so getResult needs
     * init to have run.
     */
    private Object[] result;
    /**
     * Group buttons of the strip built by loadPageOption. A click on any of them paints all of
     * them black again before colouring itself, so only one group looks active at a time.
     */
    private List<Button> btnsOptions;
    /**
     * The caller's own list, kept by reference and changed in place. Each OptionItemOrder is one
     * option item, either for the product itself (carte and product id -1) or for one product in
     * one carte copy. It holds the unit count, the number of free units and a stored price. For
     * product-level entries simpleClickOption keeps that price as item price × paid units; for
     * plat entries it stays the unit price.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    /**
     * The caller's own list, changed in place. Each entry means one ingredient left out ("Sans"),
     * either of the product itself (ids -1) or of a product chosen in one carte copy. No entry
     * here changes priceSell.
     */
    private List<ItemOrderInfo> listChoiceIngredient;
    /**
     * The caller's own list of products chosen inside plats: one ProductTicket per product, carte
     * id and carte copy index. loadPlat adds and removes entries, printName lists them and
     * Terminer counts them per carte.
     */
    private List<ProductTicket> listProducts;
    private CarteOrderInfo currentCarte;
    private ProductInfoExt currentProduct;
    private ThumbNailBuilder tnbbutton;
    private AppView m_App;
    private DataLogicSales dlSales;
    /**
     * Units of the product. increaseQuantity and decreaseQuantity change it in steps of one, and
     * the total on button_close is priceSell times this value.
     */
    private double quantity;
    /**
     * Closed by Terminer when every limit holds and by close; the caller learns which happened
     * from slot 7 of getResult.
     */
    private Stage stage;
    /**
     * Option groups of the product that have at least one item, filtered from optionsDB in init.
     * Paging, the flat grid, the group strip, the checks in Terminer and isFree all read this
     * list.
     */
    private List<SupplementProduct> options;
    /**
     * Armed by forceFree. The next click on a product-level option item uses it, and both branches
     * of that click clear it again.
     */
    private boolean force_free;
    /**
     * Every option group linked to the product, as read from the database, before the groups
     * without items are dropped.
     */
    private List<SupplementProduct> optionsDB;
    private ProductInfoExt product;
    /**
     * Free units of priced options still to give on the product itself. init starts from
     * product.getOption_free() and subtracts the free units the incoming list already holds.
     * simpleClickOption spends one unit at a time, removing an entry returns its free units, and
     * calculFreeAfterDelete hands returned units to other entries.
     */
    private int optionFree;
    /**
     * Ingredients of the product that the user can leave out. They feed the flat grid, the
     * Ingredients button of the group strip and loadGridIngredients.
     */
    private List<SupplementItemInfo> ingredients;
    /**
     * Cartes linked to the product, one row each, as read from the database.
     */
    private List<CarteOrderInfo> platsDB;
    /**
     * Plats expanded from platsDB, one copy per getNumber_carte() with index_carte 1..n. Only
     * copies whose carte has products are kept, and each copy gets its own page after the option
     * pages.
     */
    private List<CarteOrderInfo> plats;
    /**
     * grid_main shows one view at a time: a page from panes, grid_discount or grid_comment. Every
     * view switch clears it before adding the new child.
     */
    @FXML
    GridPane grid_main, grid_discount, grid_comment;
    /**
     * Free text for the line. Terminer copies it into noteValue, and getResult hands it back.
     */
    @FXML
    TextArea note;
    /**
     * The eight discount buttons always hold btn_order or btn_discount_selected after a discount
     * method runs; those methods keep at most one of them selected. next_btn and btn_previous page
     * through panes.
     */
    @FXML
    Button discount5, discount10, discount15, discount20, discount50, offert, offert_youfid, offert_employe, button_close, btn_previous, next_btn;

    /**
     * Unit price of the product plus what the choices add: paid option units and plat products
     * raise it, and removing them lowers it. The discount is not applied here; it goes back to the
     * caller separately through getResult.
     */
    private double priceSell;
    /**
     * Percentage chosen in the popup. The buttons set 0, 5, 10, 15, 20, 50, or 100 for any of the
     * three free labels.
     */
    private double discountValue;
    /**
     * Text that goes with discountValue: "Promotion N%", one of the three free labels, or null
     * when there is no discount. For 100 it is the only thing that tells the free buttons apart.
     */
    private String labelDiscount;
    private String noteValue;
    /**
     * Set by Terminer. valid is the overall result that getResult returns; validMin, validMax and
     * validMaxPlat pick the error notifications. close sets valid to false.
     */
    private boolean valid;
    private boolean validMax;
    private boolean validMin;
    private boolean validMaxPlat;
    /**
     * Which view grid_main shows: "options", "promo" or "comments". loadPromo and loadComment use
     * it to toggle, and next and previous act only while it is "options".
     */
    private String lastView;
    /**
     * True when init built option or plat pages. Only then can loadPromo and loadComment switch
     * back to panes[page].
     */
    private boolean callOptions;
    /**
     * Time a plat option button was pressed. On release the elapsed time goes into timeClicked,
     * and 1000 ms or more counts as a long press.
     */
    private Date pressedTime;
    private long timeClicked;

    private static int maxColonne = 8;
    private static int minColonne = 14;
    /**
     * Per page, the number of rows in the top band. On normal pages it equals numberRows, so there
     * is one band only. With option.special it is maxLigneSpecial, and the rows below it form a
     * bottom band that is filled column by column from right to left.
     */
    private int[] maxLigne;
    /**
     * Popup size: 90% of the screen width and the screen height less 100 pixels, computed in init.
     */
    private double widthPopUp;
    private double heightPopUp;
    /**
     * Size of a page's option area: 85% of the popup width and 90% of its height. Every grid in
     * this class divides these values into cells.
     */
    private double widthOptions;
    private double heightOption;
    /**
     * Placement cursor shared by all the builders. Each builder resets it at its start and
     * advances it after every cell, so its value only has meaning within one builder run.
     */
    private int column;
    private int row;
    /**
     * Page of panes that the builders fill next. loadOptionProduct advances it each time a page
     * fills, init steps it past the option page, and loadPlat steps it past each plat page.
     */
    private int index;
    //Family Option
    private int indexFamille;
    /**
     * Page being filled in loadGridOption and loadGridIngredients.
     */
    private int indexItemOption;
    /**
     * Cells needed for the product's own options in flat mode: one per ingredient, one title per
     * group, one Ingredients title and one per option item. In group mode it counts group buttons
     * and the Ingredients button instead.
     */
    private int numberTotalOption;
    /**
     * Number of pages in panes: option pages first, then one page per plat copy.
     */
    private int numberPage;
    /**
     * Page count of the grid built by the latest loadOption call: its cells divided by 30, rounded
     * up.
     */
    private int numberPageFamille;
    /**
     * loadOption pages are 6 columns × 5 rows. Each cell is widthOptions / 6 wide and a fifth of
     * 90% of the area high.
     */
    private double numberColumnFamille;
    private double numberRowFamille;
    private double widthButtonFamille;
    private double heightButtonFamille;
    //Item Option
    private int numberPageItemOption;
    /**
     * Same 6 × 5 layout, used by loadGridOption and loadGridIngredients.
     */
    private double numberColumnItemOption;
    private double numberRowItemOption;
    private double widthButtonItemOption;
    private double heightButtonItemOption;

    /**
     * Texts for btn_previous and next_btn, one per page. Option pages use Suivant and Precedent,
     * and around the plat pages the texts name the plat that the button leads to.
     */
    private String namePrevious[];
    private String nameNext[];
    private int number;
    /**
     * Page of panes on screen. next and previous keep it within 0 .. numberPage − 1.
     */
    private int page;
    /**
     * Page shown in the option grid built by the latest loadOption call. That call resets it to 0,
     * and its arrows move it.
     */
    private int pageFamille;
    /**
     * One GridPane per page, allocated by initGridOption or initPageOption and filled by
     * loadOptionProduct, loadPageOption and loadPlat.
     */
    private GridPane[] panes;
    /**
     * Per page: button width and height, and column and row counts, set by initGridOption.
     * loadOptionProduct sizes and places cells with them.
     */
    private double widthBtns[];
    private double heightBtns[];
    private int numberColumns[];
    private int numberRows[];

    @FXML
    Label label_option;

    /**
     * True while the cursor moves down the top band. With option.special it turns false after the
     * last cell of that band, and the cursor then moves through the bottom band from right to
     * left.
     */
    private boolean left;
    /**
     * Per plat copy, the strip of products on screen. The arrows of that plat move it.
     */
    private int[] indexProducts;
    private int indexGOptions;
    private int[] indexOptions;
    /**
     * Per plat copy, the number of product strips.
     */
    private int[] pagesItems;
    /**
     * Number of strips of group buttons in group mode.
     */
    private int pagesGOptions;
    /**
     * Page shown in the item grid built by loadGridOption or loadGridIngredients. Both reset it to
     * 0.
     */
    private int pagesOptions;
    /**
     * Plat copy being built in loadPlat. Its value is copied for the handlers, because they run
     * after the loop has moved it on.
     */
    private int indexJ;
    /**
     * Strip of group buttons on screen in group mode.
     */
    private int indexG;
    /**
     * Set in initGridOption when option.special is yes.
     */
    private boolean popUpSpecial;
    /**
     * Column of the last cell of a page. With option.special it is 0, since the bottom band ends
     * at the left; otherwise it is the rightmost column.
     */
    private int testColumn;
    /**
     * Rows, columns and top-band rows of a special page, read from properties in initGridOption.
     */
    private int valLine;
    private int valColumn;
    private int maxLigneSpecial;
    /**
     * Arrow images loaded once in init and reused by the plat strips and the group strips.
     */
    private Image imageNext;
    private Image imagePrevious;
    /**
     * Title above the item area in group mode. A click on a group button sets it to the group's
     * name or to Ingredients.
     */
    private Label titleGridOption;

    /**
     * Builds the whole popup. price becomes priceSell, the unit price that option and plat choices
     * later raise or lower. A BasicException from any lookup is logged and passed on to the caller,
     * so a partly built popup is not shown.
     */
    public void init(double quantity, int productID, double price, String nameProduct, Stage stage, AppView m_App,
            double width, List<OptionItemOrder> listOptions, List<ItemOrderInfo> listIngredients, List<ProductTicket> listItems,
            double discountVal, String noteVal, String labelDiscount) throws BasicException {

        try {
            number = 0;
            force_free = false;
            left = true;
            // Example: a 1920 × 1080 screen gives a popup of 1728 × 980, and then widthOptions
            // 1468.8 and heightOption 882.
            widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.9;
            heightPopUp = AppVarUtils.getScreenDimension().getHeight() - 100;
            btnsOptions = new ArrayList<>();
            
            // Kept in fields, because loadPlat and loadPageOption put the same images on their
            // strip arrows.
            imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
            next_btn.setGraphic(new ImageView(imageNext));
            
            imagePrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
            btn_previous.setGraphic(new ImageView(imagePrevious));
            widthOptions = widthPopUp * 0.85;
            heightOption = heightPopUp * 0.9;
            // One slot per value that getResult returns.
            result = new Object[9];
            discountValue = discountVal;
            this.labelDiscount = labelDiscount;

            // Marks the button that matches the incoming discount. A value outside 0, 5, 10, 15,
            // 20, 50 and 100 leaves all eight buttons without either style class.
            if (discountValue == 0) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_order");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            if (discountValue == 5) {
                discount5.getStyleClass().add("btn_discount_selected");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_order");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            if (discountValue == 10) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_discount_selected");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_order");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            if (discountValue == 15) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_discount_selected");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_order");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            if (discountValue == 20) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_discount_selected");
                discount50.getStyleClass().add("btn_order");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            if (discountValue == 50) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_discount_selected");
                offert.getStyleClass().add("btn_order");
                offert_youfid.getStyleClass().add("btn_order");
                offert_employe.getStyleClass().add("btn_order");
            }

            // 100 is shared by the three free buttons, so the label decides which one shows
            // selected. A label that matches none of the three cases leaves all three without a
            // class.
            if (discountValue == 100) {
                discount5.getStyleClass().add("btn_order");
                discount10.getStyleClass().add("btn_order");
                discount15.getStyleClass().add("btn_order");
                discount20.getStyleClass().add("btn_order");
                discount50.getStyleClass().add("btn_order");

                if (labelDiscount == null) {
                    offert.getStyleClass().add("btn_discount_selected");
                    offert_youfid.getStyleClass().add("btn_order");
                    offert_employe.getStyleClass().add("btn_order");
                } else {
                    switch (labelDiscount) {
                        case "Offert":
                            offert.getStyleClass().add("btn_discount_selected");
                            offert_youfid.getStyleClass().add("btn_order");
                            offert_employe.getStyleClass().add("btn_order");
                            break;
                        case "Offert Youfid":
                            offert.getStyleClass().add("btn_order");
                            offert_youfid.getStyleClass().add("btn_discount_selected");
                            offert_employe.getStyleClass().add("btn_order");
                            break;
                        case "Offert Employe":
                            offert.getStyleClass().add("btn_order");
                            offert_youfid.getStyleClass().add("btn_order");
                            offert_employe.getStyleClass().add("btn_discount_selected");
                            break;
                    }
                }
            }

            noteValue = noteVal;
            // A null note leaves the text area as the FXML built it.
            if (noteValue != null) {
                note.setText(noteValue);
            }
            currentCarte = null;
            currentProduct = null;
            // These are references, not copies, so every choice made in the popup changes the
            // caller's lists directly, even if the popup is then closed.
            listChoiceSupplement = listOptions;
            listChoiceIngredient = listIngredients;
            listProducts = listItems;
            tnbbutton = new ThumbNailBuilder(48, 48, "com/telvozo/images/package.png");
            this.quantity = quantity;
            this.m_App = m_App;
            this.priceSell = price;
            label_Pro.setText(nameProduct);
            button_close.setWrapText(true);
            // Shows the line total, priceSell × quantity, on the add button.
            button_close.setText("Ajouter \n   " + printPriceSell());
            printMultiply();
            this.stage = stage;
            // dlSales must be set before any lookup below and before any builder runs, since all
            // of them query it.
            dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");

            // These ingredients come from getIngredientsByProductsPop; the plat products in
            // loadOption use getIngredientsByProducts.
            ingredients = dlSales.getIngredientsByProductsPop(productID);
            optionsDB = dlSales.getSupplementsByProduct(productID);
            product = dlSales.getProductInfoById(productID);

            optionFree = product.getOption_free();

            // Free units that the incoming list already gives to the product's own options
            // (product id -1) count against the allowance. Example: allowance 2 and one entry with
            // 1 free unit leave optionFree at 1.
            for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
                if (optionItemOrder.getIdProduct() == -1) {
                    optionFree -= optionItemOrder.getNumber_free();
                }
            }

            // A group with no items is left out, so it gets no title cell, does not count toward
            // pages and is not checked by Terminer.
            options = new ArrayList<>();
            for (SupplementProduct option : optionsDB) {
                List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
                if (optionsItem.size() > 0) {
                    options.add(option);
                }
            }
            platsDB = dlSales.getCartesByItem(productID);
            plats = new ArrayList<>();
            // Each carte becomes one copy per getNumber_carte(). index_carte 1..n tells the copies
            // apart in every list entry, and the copy number is added to the name only when n is
            // above 1. Example: a carte Dessert with 2 gives Dessert 1 and Dessert 2.
            for (CarteOrderInfo carteDB : platsDB) {
                for (int i = 0; i < carteDB.getNumber_carte(); i++) {
                    CarteOrderInfo carte = new CarteOrderInfo(carteDB.getId(), carteDB.getName(), carteDB.getOrderCarte(), carteDB.getNumber_carte());
                    carte.setIndex_carte(i + 1);
                    if (carteDB.getNumber_carte() > 1) {
                        carte.setName(carteDB.getName() + " " + (i + 1));
                    }
                    List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(carteDB.getId());
                    // A copy whose carte has no products gets no page. The product list is queried
                    // again for each copy.
                    if (itemsPlat.size() > 0) {
                        plats.add(carte);
                    }
                }
            }

            // Cursor and page index start on the first page for the builders below.
            column = 0;
            row = 0;
            index = 0;

            //Creation du view du page Options
            if (ingredients.size() > 0 || options.size() > 0 || plats.size() > 0) {
                // option.groupe missing or set to no selects the flat paged grid; any other value
                // selects the single page with a group strip.
                if (m_App.getProperties().getProperty("option.groupe") == null || "no".equals(m_App.getProperties().getProperty("option.groupe"))) {
                    this.initGridOption();
                    // initGridOption also runs when only plats exist, because it allocates panes
                    // with one page per plat; the option builder runs only if there are
                    // ingredients or options.
                    if (ingredients.size() > 0 || options.size() > 0) {
                        loadOptionProduct();
                        // loadOptionProduct leaves index on the last option page, and this step
                        // moves it on so the plat pages follow. With plats only, index stays 0 and
                        // the first plat takes page 0.
                        index++;
                    }
                } else {
                    this.initPageOption();
                    if (ingredients.size() > 0 || options.size() > 0) {
                        // In group mode all options sit on one page, so one step past it is
                        // enough.
                        this.loadPageOption();
                        index++;
                    }
                }

            }
            // loadPlat fills the pages reserved for plats, starting at the current index.
            if (plats.size() > 0) {
                this.loadPlat();
            }
            // With nothing to choose the popup opens on the comment view, and callOptions stays
            // false, so the promo and comment buttons never try to show panes.
            if (ingredients.size() == 0 && options.size() == 0 && plats.size() == 0) {
                lastView = "comments";
                callOptions = false;
                grid_main.getChildren().clear();
                grid_main.add(grid_comment, 0, 0);
            } else {
                // The options view is shown first; loadPromo and loadComment can toggle back to
                // it.
                lastView = "options";
                callOptions = true;
                grid_main.getChildren().clear();
                // Starts on page 0 with previous disabled; next is disabled too when there is only
                // one page.
                page = 0;
                grid_main.add(panes[page], 0, 0);
                btn_previous.setDisable(true);
                if (numberPage == 1) {
                    next_btn.setDisable(true);
                }
                // Fills the summary label from the lists passed in, so earlier choices show at
                // once.
                printName();
            }
        } catch (BasicException ex) {
            // Logged here and rethrown, so the caller knows the popup could not be built.
            Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    // load option for plats
    public void loadOption(GridPane paneParent, ProductInfoExt product, CarteOrderInfo famille) throws BasicException {
        // Runs each time a product of a plat is clicked. The area is cleared and refilled with a
        // 90% part for the option pages and a 10% strip for the page arrows.
        paneParent.getChildren().clear();
        GridPane paneParentOptions = new GridPane();
        FlowPane paneSouth = new FlowPane();
        paneSouth.setAlignment(Pos.CENTER_RIGHT);
        paneParentOptions.setPrefWidth(paneParent.getPrefWidth());
        paneParentOptions.setPrefHeight(paneParent.getPrefHeight() * 0.9);
        // Options and ingredients of the clicked plat product, not those of the main product.
        List<SupplementProduct> optionsProduct = dlSales.getSupplementsByProduct(product.getID());
        List<SupplementItemInfo> ingredientsItem = dlSales.getIngredientsByProducts(product.getID());
        // Cells needed: one title per group, one per ingredient, one Ingredients title and one per
        // option item. Example: 2 groups with 4 and 5 items and 3 ingredients need 2 + 3 + 1 + 9 =
        // 15 cells, which fit on one page.
        int sizeTotal = optionsProduct.size() + ingredientsItem.size();

        if (ingredientsItem.size() > 0) {
            sizeTotal++;
        }
        for (SupplementProduct supplement : optionsProduct) {
            List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(supplement.getiD());
            sizeTotal += optionsItem.size();
        }

        if (sizeTotal > 0) {
            // Each page holds 6 columns × 5 rows = 30 cells. Example: 31 cells give ceil(31 / 30)
            // = 2 pages.
            numberPageFamille = (int) Math.ceil(sizeTotal / 30.0);
            GridPane[] paneOptionFamille = new GridPane[numberPageFamille];

            numberColumnFamille = 6;
            numberRowFamille = 5;
            // Cell size: a sixth of widthOptions wide and a fifth of the 90% area high.
            widthButtonFamille = widthOptions / numberColumnFamille;
            heightButtonFamille = paneParentOptions.getPrefHeight() / numberRowFamille;

            for (int i = 0; i < numberPageFamille; i++) {
                paneOptionFamille[i] = new GridPane();
                paneOptionFamille[i].setHgap(5);
                paneOptionFamille[i].setVgap(5);
            }

            // The cursor restarts for this grid. Cells go down a column first and then to the next
            // column.
            column = 0;
            row = 0;
            indexFamille = 0;
            left = true;
            // On ajoute le titre et on le place
            if (ingredientsItem.size() > 0) {
                Label labelTitle = new Label("Ingredients");
                labelTitle.setAlignment(Pos.CENTER);
                labelTitle.getStyleClass().add("ingredient_cell");
                // The bottom-right cell ends a page: the cell goes there, the page index moves on
                // and the cursor goes back to the top-left. Every other cell advances the cursor
                // down the column, or to the top of the next column.
                if (row == (numberRowFamille - 1) && column == (numberColumnFamille - 1)) {
                    labelTitle.setPrefHeight(heightButtonFamille);
                    labelTitle.setPrefWidth(widthButtonFamille);
                    paneOptionFamille[indexFamille].add(labelTitle, column, row);
                    indexFamille++;
                    column = 0;
                    row = 0;
                } else {
                    labelTitle.setPrefHeight(heightButtonFamille);
                    labelTitle.setPrefWidth(widthButtonFamille);
                    paneOptionFamille[indexFamille].add(labelTitle, column, row);
                    if (row < (numberRowFamille - 1)) {
                        row++;
                    } else if (column < (numberColumnFamille - 1)) {
                        row = 0;
                        column++;
                    }
                }

                // Each ingredient button is placed by the same rule as the title above.
                for (SupplementItemInfo ingredient : ingredientsItem) {
                    Button btnIngredient = new Button(ingredient.getName());
                    // On place chaque bouton
                    if (row == (numberRowFamille - 1) && column == (numberColumnFamille - 1)) {
                        btnIngredient.setPrefHeight(heightButtonFamille);
                        btnIngredient.setPrefWidth(widthButtonFamille);
                        paneOptionFamille[indexFamille].add(btnIngredient, column, row);
                        indexFamille++;
                        column = 0;
                        row = 0;
                    } else {
                        btnIngredient.setPrefHeight(heightButtonFamille);
                        btnIngredient.setPrefWidth(widthButtonFamille);
                        paneOptionFamille[indexFamille].add(btnIngredient, column, row);
                        if (row < (numberRowFamille - 1)) {
                            row++;
                        } else if (column < (numberColumnFamille - 1)) {
                            row = 0;
                            column++;
                        }
                    }
                    // All four keys must match (carte, product, ingredient, copy index), so each
                    // copy of a carte keeps its own removals.
                    int found = -1; // Si il existe un ingredient de la liste on met found = position element
                    for (int i = 0; i < (listChoiceIngredient.size()); i++) {
                        if (listChoiceIngredient.get(i).getIdCarte() == famille.getId()
                                && listChoiceIngredient.get(i).getIdProduct() == product.getID()
                                && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()
                                && listChoiceIngredient.get(i).getIndex_carte() == famille.getIndex_carte()) {
                            found = i;
                        }
                    }

                    if (found != -1) { // Si il existe un ingredient de la liste on le marque selectionne
                        btnIngredient.getStyleClass().add("option_cell_selectionned");
                        btnIngredient.setText("Sans " + ingredient.getName());
                    } else { // Sinon style par defaut
                        btnIngredient.getStyleClass().add("option_cell");
                    }

                    // A removal is recorded only when the product is already chosen for this carte
                    // copy in listProducts; taking one back works either way.
                    btnIngredient.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            // Existe de l'ingredient existe dans la liste
                            int found = -1; // on mit found = position element
                            for (int i = 0; i < listChoiceIngredient.size(); i++) {
                                if (listChoiceIngredient.get(i).getIdCarte() == famille.getId()
                                        && listChoiceIngredient.get(i).getIdProduct() == product.getID()
                                        && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()
                                        && listChoiceIngredient.get(i).getIndex_carte() == famille.getIndex_carte()) {
                                    found = i;
                                }
                            }
                            // Product existe dans la commande
                            int foundProduct = -1;
                            for (int i = 0; i < listProducts.size(); i++) {
                                if (listProducts.get(i).getIdProduct() == product.getID()
                                        && listProducts.get(i).getIdCarte() == famille.getId()
                                        && listProducts.get(i).getIndex_carte() == famille.getIndex_carte()) {
                                    foundProduct = i;
                                }
                            }

                            if (found == -1) {
                                if (foundProduct != -1) {
                                    listChoiceIngredient.add(new ItemOrderInfo(famille.getId(), product.getID(), ingredient.getiD(),
                                            ingredient.getName(), product.getName(), famille.getName(), famille.getIndex_carte()));
                                    btnIngredient.setText("Sans " + ingredient.getName());
                                    btnIngredient.getStyleClass().remove("option_cell");
                                    btnIngredient.getStyleClass().add("option_cell_selectionned");
                                }
                            } else {
                                btnIngredient.setText(ingredient.getName());
                                btnIngredient.getStyleClass().remove("option_cell_selectionned");
                                btnIngredient.getStyleClass().add("option_cell");
                                listChoiceIngredient.remove(found);
                            }
                            // Refreshes the summary after either change.
                            printName();
                        }
                    });
                }
            }

            if (optionsProduct.size() > 0) {
                for (SupplementProduct option : optionsProduct) {
                    // Items come in getSuppelementsItem order here, even when the group sets
                    // isOrder_name, unlike loadGridOption and loadOptionProduct.
                    List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
                    Label labelTitleOption = new Label(option.getName());
                    labelTitleOption.getStyleClass().add("label_title_option");
                    labelTitleOption.getStyleClass().add("text-white");
                    labelTitleOption.getStyleClass().add("text-size-14");
                    // The image is read from images/options under the user's home directory and
                    // shown at 50 × 50, and only when the file exists.
                    if (option.getPath() != null) {
                        File image = new File(new File(System.getProperty("user.home")), "images/options/" + option.getPath());
                        if (image.exists()) {
                            Image imageFX = new Image(image.toURI().toString(), 50, 50, false, false);
                            labelTitleOption.setGraphic(new ImageView(imageFX));
                        }
                    }
                    if (option.getColor() != null) {
                        // The colour is stored as "r,g,b". Masking getRGB with 0xffffff drops the
                        // alpha byte, and the hex is padded to 6 digits. Example: 0,0,255 gives
                        // toHexString of 0xff = "ff", padded to "0000ff", so "#0000ff".
                        String[] tabColor = option.getColor().split(",");
                        Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                        String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                        if (hex.length() < 6) {
                            int length = 6 - hex.length();
                            for (int h = 0; h < length; h++) {
                                hex = "0" + hex;
                            }
                        }
                        hex = '#' + hex;
                        labelTitleOption.setStyle("-fx-background-color: " + hex + ";");
                    } else {
                        // A group without a colour uses the title_supplements style class.
                        labelTitleOption.getStyleClass().add("title_supplements");
                    }
                    labelTitleOption.setAlignment(Pos.CENTER);
                    if (row == (numberRowFamille - 1) && column == (numberColumnFamille - 1)) {
                        labelTitleOption.setPrefHeight(heightButtonFamille);
                        labelTitleOption.setPrefWidth(widthButtonFamille);
                        paneOptionFamille[indexFamille].add(labelTitleOption, column, row);
                        indexFamille++;
                        column = 0;
                        row = 0;
                    } else {
                        labelTitleOption.setPrefHeight(heightButtonFamille);
                        labelTitleOption.setPrefWidth(widthButtonFamille);
                        paneOptionFamille[indexFamille].add(labelTitleOption, column, row);
                        if (row < (numberRowFamille - 1)) {
                            row++;
                        } else if (column < (numberColumnFamille - 1)) {
                            row = 0;
                            column++;
                        }
                    }

                    for (SupplementItemInfo optionItem : optionsItem) {
                        Button btnSupplement = new Button();
                        btnSupplement.setWrapText(true);
                        // Finds this item's entry for this product and carte copy. number is its
                        // unit count, or 0 when there is no entry.
                        int found = -1;
                        int number = 0;
                        for (int i = 0; i < listChoiceSupplement.size(); i++) {
                            if (listChoiceSupplement.get(i).getIdCarte() == famille.getId()
                                    && listChoiceSupplement.get(i).getIdProduct() == product.getID()
                                    && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()
                                    && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {
                                found = i;
                                number = listChoiceSupplement.get(i).getNumberOption();
                            }
                        }

                        String name = "";
                        // An unselected button shows the unit price. A selected one shows the
                        // count when it is above 1, and unit price × count. Example: 3 units at
                        // 1.50 show "3 name" and 4.50.
                        if (found == -1) {
                            if (option.getColor() != null) {
                                String[] tabColor = option.getColor().split(",");
                                Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                                String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                                if (hex.length() < 6) {
                                    int length = 6 - hex.length();
                                    for (int h = 0; h < length; h++) {
                                        hex = "0" + hex;
                                    }
                                }
                                hex = '#' + hex;
                                btnSupplement.setStyle("-fx-background-color: " + hex + ";");
                                btnSupplement.getStyleClass().add("option_cell_base");
                            } else {
                                btnSupplement.getStyleClass().add("option_cell");
                            }
                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                            btnSupplement.setText(name);
                        } else {
                            btnSupplement.getStyleClass().add("option_cell_selectionned");
                            if (number > 1) {
                                name += number + " ";
                            }
                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * number);
                            btnSupplement.setText(name);
                        }
                        // Press and release are timed, because a long press here makes the item
                        // free through longClickProduct_Option.
                        btnSupplement.setOnMousePressed(new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                pressedTime = new Date();
                            }
                        });

                        btnSupplement.setOnMouseReleased(new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                // The release handler reads pressedTime, so it depends on the
                                // press handler having run on the same button.
                                timeClicked = (new Date().getTime() - pressedTime.getTime());
                                if (timeClicked >= 1000) {
                                    longClickProduct_Option(btnSupplement, optionItem, option, product, famille);
                                } else {
                                    simpleClickProduct_Option(btnSupplement, optionItem, option, product, famille);
                                }
                                printName();
                            }
                        });
                        if (row == (numberRowFamille - 1) && column == (numberColumnFamille - 1)) {
                            btnSupplement.setPrefHeight(heightButtonFamille);
                            btnSupplement.setPrefWidth(widthButtonFamille);
                            paneOptionFamille[indexFamille].add(btnSupplement, column, row);
                            indexFamille++;
                            column = 0;
                            row = 0;
                            left = true;
                        } else {
                            btnSupplement.setPrefHeight(heightButtonFamille);
                            btnSupplement.setPrefWidth(widthButtonFamille);
                            paneOptionFamille[indexFamille].add(btnSupplement, column, row);
                            if (row < (numberRowFamille - 1)) {
                                row++;
                            } else if (column < (numberColumnFamille - 1)) {
                                row = 0;
                                column++;
                            }
                        }
                    }
                }
            }
            // Pads the rest of the current page with blank cells so it keeps the full 6 × 5
            // layout. The loop stops after the bottom-right cell, and a last page filled to that
            // cell gets none.
            while (indexFamille < numberPageFamille && numberRowFamille >= (row + 1) && numberColumnFamille >= (column + 1)) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightButtonFamille);
                btn.setPrefWidth(widthButtonFamille);
                paneOptionFamille[indexFamille].add(btn, column, row);
                if (row < (numberRowFamille - 1)) {
                    row++;
                } else if (column < (numberColumnFamille - 1)) {
                    row = 0;
                    column++;
                } else {
                    break;
                }
            }
            // The first page is shown. The arrows keep pageFamille within 0 .. numberPageFamille −
            // 1.
            pageFamille = 0;
            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);
            paneSouth.setPrefWidth(paneParent.getPrefWidth());
            paneSouth.setPrefHeight(paneParent.getPrefHeight() * 0.1);
            // Arrows appear only when the cells need more than one page.
            if (sizeTotal > 30) {
                Button nextFamille = new Button();
                Button previousFamille = new Button();
                Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
                nextFamille.setGraphic(new ImageView(imageNext));
                Image imagePrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
                previousFamille.setGraphic(new ImageView(imagePrevious));
                previousFamille.setPrefHeight(paneSouth.getPrefHeight());
                nextFamille.setPrefHeight(paneSouth.getPrefHeight());
                // Each arrow is half a cell wide, less 4 pixels.
                nextFamille.setPrefWidth((widthButtonFamille / 2) - 4);
                previousFamille.setPrefWidth((widthButtonFamille / 2) - 4);
                nextFamille.getStyleClass().add("option_cell");
                previousFamille.getStyleClass().add("option_cell");
                nextFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pageFamille < (numberPageFamille - 1)) {
                            pageFamille++;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);
                        }
                    }
                });
                previousFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pageFamille > 0) {
                            pageFamille--;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);
                        }
                    }
                });
                paneSouth.setVgap(2);
                paneSouth.setHgap(2);
                paneSouth.getChildren().add(previousFamille);
                paneSouth.getChildren().add(nextFamille);
            }
        }

        // Runs even when the product has no options or ingredients; the area then holds an empty
        // grid and an empty arrow strip.
        paneParent.add(paneParentOptions, 0, 0);
        paneParent.add(paneSouth, 0, 1);

    }

    /**
     * Called from the add button. It stores the note, regroups the supplement list, checks each
     * option group's minimum and maximum and each carte's product count, and closes the stage only
     * when all of them hold. Otherwise it shows one notification per failed rule and leaves the
     * popup open. A BasicException is only logged, and the popup stays open.
     */
    public void Terminer() {
        try {
            noteValue = this.note.getText();
            valid = true;
            validMax = true;
            validMin = true;
            validMaxPlat = true;
            // Rebuilds listChoiceSupplement group by group, in the order getSupplements returns.
            // Each entry's item is looked up to find its group, so entries of one group end up
            // next to each other. An entry is kept only if its item's group is among the groups
            // returned.
            List<OptionItemOrder> optionsLine = new ArrayList<>();
            List<SupplementInfo> allOptions = dlSales.getSupplements();
            for (SupplementInfo option : allOptions) {
                for (OptionItemOrder supplement : listChoiceSupplement) {
                    SupplementItemInfo supplementDB = dlSales.getSuppelementById(supplement.getSupplement());
                    if (option.getiD() == supplementDB.getId_supplement()) {
                        optionsLine.add(supplement);
                    }
                }
            }
            // clear and addAll keep the same list object, so the caller's reference sees the new
            // order.
            listChoiceSupplement.clear();
            listChoiceSupplement.addAll(optionsLine);
            // Only groups with has_options are checked. The count sums getNumberOption over every
            // entry of the group, the product's own and the plat products' alike. Example: minimum
            // 1 and maximum 2, with entries of 2 and 1 units, give 3, so validMax turns false.
            for (SupplementProduct option : options) {
                if (option.getHas_options()) {
                    int number = 0;
                    for (OptionItemOrder supplement : listChoiceSupplement) {
                        SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());
                        if (optionDB.getId_supplement() == option.getiD()) {
                            number += supplement.getNumberOption();
                        }
                    }
                    if (number < option.getMin_options()) {
                        valid = false;
                        validMin = false;
                    }
                    if (number > option.getMax_options()) {
                        valid = false;
                        validMax = false;
                    }
                }
            }
            // Counts chosen products by carte id alone, across all copies of that carte, and
            // compares the total with getNumber_carte(). Example: a carte with 2 copies allows 2
            // products in total, and each copy repeats the same check.
            for (CarteOrderInfo plat : plats) {
                int number = 0;
                for (ProductTicket item : listProducts) {
                    if (item.getIdCarte() == plat.getId()) {
                        number++;
                    }
                }
                if (number > plat.getNumber_carte()) {
                    validMaxPlat = false;
                    valid = false;
                }
            }
            // On success only the stage closes. The lists already hold every choice, and the
            // caller reads them through getResult.
            if (valid) {
                stage.close();
            } else {
                // Minimum and maximum failures share one message. The plat message is separate and
                // can appear as well.
                if (!validMin && !validMax) {
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de prendre en cons\u00e9diration le nombre minimum et maximum des option.", 1500, NPosition.TOP_RIGHT);
                }
                if (!validMin && validMax) {
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de s\u00e9lectionner le nombre minimum des options.", 1500, NPosition.TOP_RIGHT);
                }
                if (validMin && !validMax) {
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de ne pas d\u00e9passer le nombre maximum des options.", 1500, NPosition.TOP_RIGHT);
                }
                if (!validMaxPlat) {
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de ne pas d\u00e9passer le nombre maximum des produits.", 1500, NPosition.TOP_RIGHT);
                }
            }

        } catch (BasicException ex) {
            Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Cancels the popup. valid false goes out in slot 7 of getResult, while the caller's lists
     * still hold whatever the popup changed.
     */
    public void close() {
        valid = false;
        stage.close();
    }

    /**
     * Toggles a 5% discount. Pressing it while 5 is active clears the value and the label and
     * unmarks only this button, since no other is marked then. Otherwise it sets 5 with the label
     * "Promotion 5%", marks this button and unmarks the other seven. Each remove-if-present and
     * add-if-absent pair keeps one class per button, whatever state init left.
     */
    public void loadDiscount5() {
        if (discountValue == 5) {
            discountValue = 0;
            labelDiscount = null;
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
        } else {
            // Replaces any discount set before, including a free one, since there is only one
            // value and one label.
            discountValue = 5;
            labelDiscount = "Promotion 5%";
            if (discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().remove("btn_order");
            }
            if (!discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().add("btn_discount_selected");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Same toggle as loadDiscount5, for 10% with the label "Promotion 10%". Pressing 10 while 5 is
     * active moves the mark from 5 to 10 in one press.
     */
    public void loadDiscount10() {
        if (discountValue == 10) {
            discountValue = 0;
            labelDiscount = null;
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 10;
            labelDiscount = "Promotion 10%";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().remove("btn_order");
            }
            if (!discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().add("btn_discount_selected");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Same toggle as loadDiscount5, for 15% with the label "Promotion 15%".
     */
    public void loadDiscount15() {
        if (discountValue == 15) {
            discountValue = 0;
            labelDiscount = null;
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 15;
            labelDiscount = "Promotion 15%";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().remove("btn_order");
            }
            if (!discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().add("btn_discount_selected");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Same toggle as loadDiscount5, for 20% with the label "Promotion 20%".
     */
    public void loadDiscount20() {
        if (discountValue == 20) {
            discountValue = 0;
            labelDiscount = null;
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 20;
            labelDiscount = "Promotion 20%";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().remove("btn_order");
            }
            if (!discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().add("btn_discount_selected");
            }

            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }

    }

    /**
     * Same toggle as loadDiscount5, for 50% with the label "Promotion 50%".
     */
    public void loadDiscount50() {
        if (discountValue == 50) {
            discountValue = 0;
            labelDiscount = null;
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 50;
            labelDiscount = "Promotion 50%";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().remove("btn_order");
            }
            if (!discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().add("btn_discount_selected");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Toggles a 100% discount labelled Offert. The value 100 is shared by the three free labels, so
     * the label tells which one is active (a null label means Offert, as in init). Pressing this
     * while another free label is active switches to Offert.
     */
    public void loadOffert() {
        if (discountValue == 100 && (labelDiscount == null || "Offert".equals(labelDiscount))) {
            discountValue = 0;
            labelDiscount = null;
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }
        } else {

            // Coming from another free label keeps 100 and only changes the label and the marked
            // button.
            discountValue = 100;
            labelDiscount = "Offert";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().remove("btn_order");
            }
            if (!offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().add("btn_discount_selected");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Toggles the second free label. It counts as active only when the value is 100 and the label
     * matches, so pressing it while Offert or the employee label is active keeps 100 and moves the
     * mark here.
     */
    public void loadOffertYoufid() {
        if (discountValue == 100 && "Offert Youfid".equals(labelDiscount)) {
            discountValue = 0;
            labelDiscount = null;
            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 100;
            labelDiscount = "Offert Youfid";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().remove("btn_order");
            }
            if (!offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().add("btn_discount_selected");
            }
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        }
    }

    /**
     * Toggles the employee free label. As with the other free buttons, pressing it while another
     * free label is active keeps 100 and switches label and mark; pressing it again clears both.
     */
    public void loadOffertEmploye() {
        if (discountValue == 100 && "Offert Employe".equals(labelDiscount)) {
            discountValue = 0;
            labelDiscount = null;
            if (offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().add("btn_order");
            }
        } else {

            discountValue = 100;
            labelDiscount = "Offert Employe";
            if (discount5.getStyleClass().contains("btn_discount_selected")) {
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount5.getStyleClass().contains("btn_order")) {
                discount5.getStyleClass().add("btn_order");
            }
            if (discount10.getStyleClass().contains("btn_discount_selected")) {
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount10.getStyleClass().contains("btn_order")) {
                discount10.getStyleClass().add("btn_order");
            }
            if (discount15.getStyleClass().contains("btn_discount_selected")) {
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount15.getStyleClass().contains("btn_order")) {
                discount15.getStyleClass().add("btn_order");
            }
            if (discount20.getStyleClass().contains("btn_discount_selected")) {
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount20.getStyleClass().contains("btn_order")) {
                discount20.getStyleClass().add("btn_order");
            }
            if (discount50.getStyleClass().contains("btn_discount_selected")) {
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            if (!discount50.getStyleClass().contains("btn_order")) {
                discount50.getStyleClass().add("btn_order");
            }
            if (offert.getStyleClass().contains("btn_discount_selected")) {
                offert.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert.getStyleClass().contains("btn_order")) {
                offert.getStyleClass().add("btn_order");
            }

            if (offert_youfid.getStyleClass().contains("btn_discount_selected")) {
                offert_youfid.getStyleClass().remove("btn_discount_selected");
            }
            if (!offert_youfid.getStyleClass().contains("btn_order")) {
                offert_youfid.getStyleClass().add("btn_order");
            }
            if (offert_employe.getStyleClass().contains("btn_order")) {
                offert_employe.getStyleClass().remove("btn_order");
            }
            if (!offert_employe.getStyleClass().contains("btn_discount_selected")) {
                offert_employe.getStyleClass().add("btn_discount_selected");
            }
        }
    }

    /**
     * Toggles the discount panel. A second press returns to the current options page when pages
     * exist; without them (callOptions false) it just shows the panel again.
     */
    public void loadPromo() {
        if ("promo".equals(lastView) && callOptions) {
            grid_main.getChildren().clear();
            grid_main.add(panes[page], 0, 0);
            lastView = "options";
        } else {
            grid_main.getChildren().clear();
            grid_main.add(grid_discount, 0, 0);
            lastView = "promo";
        }
    }

    /**
     * Toggles the comment panel the same way as loadPromo. With no options this panel is the start
     * view, and pressing again keeps it.
     */
    public void loadComment() {
        if ("comments".equals(lastView) && callOptions) {
            grid_main.getChildren().clear();
            grid_main.add(panes[page], 0, 0);
            lastView = "options";
        } else {
            grid_main.getChildren().clear();
            grid_main.add(grid_comment, 0, 0);
            lastView = "comments";
        }
    }

    /**
     * Returns to the options page last shown. It reads panes[page], so pages must exist.
     */
    public void loadOptions() {
        grid_main.getChildren().clear();
        grid_main.add(panes[page], 0, 0);
        lastView = "options";

    }

    /**
     * Whole quantities show without decimals: 2.0 shows through Formats.INT, and 1.5 through
     * Formats.DOUBLE.
     */
    public void printMultiply() {

        if (quantity == Math.round(quantity)) {
            this.quantity_label.setText(Formats.INT.formatValue(quantity));
        } else {
            quantity_label.setText(Formats.DOUBLE.formatValue(quantity));
        }
    }

    /**
     * No upper bound. The add button's total follows the new quantity.
     */
    public void increaseQuantity() {
        quantity++;
        printMultiply();
        button_close.setText("Ajouter \n   " + printPriceSell());
    }

    /**
     * Acts only while quantity is above 1, so whole quantities stop at 1.
     */
    public void decreaseQuantity() {
        if (quantity > 1) {
            quantity--;
            printMultiply();
            button_close.setText("Ajouter\n   " + printPriceSell());
        }
    }

    /**
     * Line total on the add button: priceSell × quantity. Example: a unit price of 4.50 and a
     * quantity of 2 format 9.00 as currency.
     */
    public String printPriceSell() {
        return Formats.CURRENCY.formatValue(priceSell * quantity);
    }

    /**
     * Returns, in order: ingredient list, supplement list, quantity, unit price, plat products,
     * discount value, note, valid flag and discount label. Numbers and the flag are boxed into the
     * array, and the lists are the caller's own objects.
     */
    public Object[] getResult() {
        result[0] = listChoiceIngredient;
        result[1] = listChoiceSupplement;
        result[2] = quantity;
        result[3] = priceSell;
        result[4] = listProducts;
        result[5] = discountValue;
        result[6] = noteValue;
        result[7] = valid;
        result[8] = labelDiscount;
        return result;
    }

    /**
     * Moves one page on, only from the options view. The button texts come from nameNext and
     * namePrevious for the new page, and next is disabled on the last page.
     */
    public void next() {
        if ("options".equals(lastView) && page < (numberPage - 1)) {
            page++;
            grid_main.getChildren().clear();
            grid_main.add(panes[page], 0, 0);
            next_btn.setText(nameNext[page]);
            btn_previous.setText(namePrevious[page]);
            lastView = "options";
            btn_previous.setDisable(false);
            if (page == numberPage - 1) {
                next_btn.setDisable(true);
            }
        }
    }

    /**
     * Moves one page back, only from the options view. It enables next again and disables previous
     * on page 0.
     */
    public void previous() {
        if ("options".equals(lastView) && page > 0) {
            page--;
            grid_main.getChildren().clear();
            grid_main.add(panes[page], 0, 0);
            lastView = "options";
            next_btn.setText(nameNext[page]);
            btn_previous.setText(namePrevious[page]);
            next_btn.setDisable(false);
            if (page == 0) {
                btn_previous.setDisable(true);
            }
        }

    }

    /**
     * Rebuilds the summary label from scratch. First come the product's own removed ingredients,
     * then its options with one word per unit, then each chosen plat product followed by its own
     * removed ingredients and options.
     */
    public void printName() {
        String nameOption = "";
        for (ItemOrderInfo ingredient : listChoiceIngredient) {
            if (ingredient.getIdProduct() == -1) {
                nameOption += "Sans " + ingredient.getNameSupplement() + " ";
            }
        }
        // For a priced product-level option, the first getNumber_free units print without a price
        // and the rest with "+" and printPrice. Example: 3 units with 1 free give "-Name" once and
        // "-Name+" with the price twice.
        for (OptionItemOrder option : listChoiceSupplement) {
            if (option.getIdProduct() == -1) {
                for (int i = 0; i < option.getNumberOption(); i++) {
                    if (option.getPrice() != 0) {
                        if (i < option.getNumber_free()) {
                            nameOption += "-" + option.getNameSupplement() + " ";
                        } else {
                            nameOption += "-" + option.getNameSupplement() + "+" + option.printPrice() + " ";
                        }
                    } else {
                        nameOption += "-" + option.getNameSupplement() + " ";
                    }
                }

            }
        }
        // Plat entries are matched to their product by carte id, product id and copy index, so the
        // copies of one carte keep their own lines.
        for (ProductTicket product : listProducts) {
            nameOption += "-" + product.getNameProduct() + " ";
            for (ItemOrderInfo ingredient : listChoiceIngredient) {
                if (ingredient.getIdCarte() == product.getIdCarte() && ingredient.getIdProduct() == product.getIdProduct() && ingredient.getIndex_carte() == product.getIndex_carte()) {
                    nameOption += "Sans " + ingredient.getNameSupplement() + " ";
                }
            }
            for (OptionItemOrder option : listChoiceSupplement) {
                if (option.getIdCarte() == product.getIdCarte() && option.getIdProduct() == product.getIdProduct() && option.getIndex_carte() == product.getIndex_carte()) {

                    for (int i = 0; i < option.getNumberOption(); i++) {
                        // Every unit of a priced plat option shows its price, since plat option
                        // entries are created with no free units.
                        if (option.getPrice() > 0) {
                            nameOption += "-" + option.getNameSupplement() + "+" + option.printPrice() + " ";
                        } else {
                            nameOption += "-" + option.getNameSupplement() + " ";

                        }
                    }
                }

            }
        }
        label_option.setText(nameOption);

    }

    /**
     * Sizes the pages of the flat grid. It counts the cells, reads the layout properties, works
     * out how many option pages are needed, adds one page per plat, sets each page's button texts
     * and allocates panes with per-page grid and button sizes.
     */
    private void initGridOption() throws BasicException {
        // Example: 3 ingredients and 2 groups of 4 and 6 items give 3 + 2 + 1 + 10 = 16 cells.
        this.numberTotalOption = ingredients.size() + options.size();
        if (ingredients.size() > 0) {
            this.numberTotalOption++;
        }
        for (SupplementProduct option : options) {
            List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
            this.numberTotalOption += optionsItem.size();
        }
        // option.special = yes selects fixed pages of option.line rows × option.column columns,
        // split into a top band and a bottom band.
        if (m_App.getProperties().getProperty("option.special") != null && "yes".equals(m_App.getProperties().getProperty("option.special"))) {
            popUpSpecial = true;
        } else {
            popUpSpecial = false;
        }
        // Defaults when a property is missing: 12 rows, 9 columns and a top band of 7 rows.
        if (m_App.getProperties().getProperty("option.line") != null) {
            this.valLine = Integer.parseInt(m_App.getProperties().getProperty("option.line"));
        } else {
            this.valLine = 12;
        }
        if (m_App.getProperties().getProperty("option.column") != null) {
            this.valColumn = Integer.parseInt(m_App.getProperties().getProperty("option.column"));
        } else {
            this.valColumn = 9;
        }
        if (m_App.getProperties().getProperty("option.maxLine") != null) {
            this.maxLigneSpecial = Integer.parseInt(m_App.getProperties().getProperty("option.maxLine"));
        } else {
            this.maxLigneSpecial = 7;
        }
        if (this.valLine < 6) {
            this.valLine = 6;
        }
        if (this.valColumn < 6) {
            this.valColumn = 6;
        }
        if (this.maxLigneSpecial < 5) {
            this.maxLigneSpecial = 5;
        }
        if (this.valLine <= this.maxLigneSpecial) {
            this.maxLigneSpecial = this.valLine - 1;
        }
        // Example: a special page of 12 × 9 holds 108 cells, so 120 cells need 2 pages. A normal
        // page holds at most 8 × 8 = 64 cells, so 120 cells also need 2.
        if (popUpSpecial) {
            this.numberPage = (int) Math.ceil((double) this.numberTotalOption / (this.valLine * this.valColumn));
        } else {
            this.numberPage = (int) Math.ceil((double) this.numberTotalOption / 64);
        }
        // Plat pages follow the option pages, so plat page k sits at index (option pages + k).
        this.numberPage += plats.size();

        this.nameNext = new String[this.numberPage];
        this.namePrevious = new String[this.numberPage];
        int indexNameBtn = 0;
        // Option pages get Suivant and Precedent. indexNameBtn ends on the last option page and
        // then steps to the first plat page.
        for (int i = 0; i < this.numberPage - plats.size(); i++) {
            this.nameNext[i] = "Suivant";
            this.namePrevious[i] = "Precedent";
            indexNameBtn = i;
        }
        int indexPlat = 0;
        if (this.numberPage - plats.size() > 0) {
            indexNameBtn++;
        }
        // Around the plats the buttons show plat names. The last option page's next names the
        // first plat, each plat page's previous names the plat before it and next the plat after
        // it, the first plat page keeps Precedent and the last keeps Suivant. Example: one option
        // page and plats A, B, C give page 0 next A; A: Precedent and B; B: A and C; C: B and
        // Suivant.
        if (plats.size() > 0) {
            // Skipped when there are no option pages, since the first plat is then page 0.
            if (indexNameBtn > 0) {
                this.nameNext[indexNameBtn - 1] = plats.get(indexPlat).getName();
            }
            this.namePrevious[indexNameBtn] = "Precedent";
            if (plats.size() > 1) {
                this.nameNext[indexNameBtn] = plats.get(indexPlat + 1).getName();
            } else {
                this.nameNext[indexNameBtn] = "Suivant";
            }

            indexNameBtn++;
            indexPlat++;
            for (; indexNameBtn < this.numberPage - 1; indexNameBtn++) {
                this.nameNext[indexNameBtn] = plats.get(indexPlat + 1).getName();
                this.namePrevious[indexNameBtn] = plats.get(indexPlat - 1).getName();
                indexPlat++;
            }
            if (plats.size() >= 2) {
                this.nameNext[indexNameBtn] = "Suivant";
                this.namePrevious[indexNameBtn] = plats.get(plats.size() - 2).getName();
            }
        }
        this.panes = new GridPane[this.numberPage];
        this.widthBtns = new double[this.numberPage];
        this.heightBtns = new double[this.numberPage];
        this.numberColumns = new int[this.numberPage];
        this.maxLigne = new int[this.numberPage];
        this.numberRows = new int[this.numberPage];
        // Cells still to place; each full page takes its share off.
        int tmp = this.numberTotalOption;
        // Special pages all share one size, with the top band from maxLigneSpecial.
        if (popUpSpecial) {
            for (int i = 0; i < this.numberPage; i++) {

                this.panes[i] = new GridPane();

                this.panes[i].setHgap(5);
                this.panes[i].setVgap(5);
                this.maxLigne[i] = this.maxLigneSpecial;
                this.numberColumns[i] = this.valColumn;
                this.numberRows[i] = this.valLine;
                tmp -= this.valLine * this.valColumn;
                this.widthBtns[i] = widthOptions / this.numberColumns[i];
                this.heightBtns[i] = heightOption / this.numberRows[i];

            }
        } else {
            for (int i = 0; i < this.numberPage; i++) {
                this.panes[i] = new GridPane();
                this.panes[i].setHgap(5);
                this.panes[i].setVgap(5);
                // Normal pages size themselves to what is left: under 36 cells a 6 × 6 grid, 36 to
                // 64 the smallest square that fits, over 64 a full 8 × 8 page with the rest going
                // on. Example: 100 cells give 8 × 8 on page 0, then 36 left give ceil(√36) = 6, so
                // 6 × 6; 40 cells alone give ceil(6.32) = 7, so 7 × 7.
                if (tmp <= 64) {
                    if (tmp < 36) {
                        this.numberColumns[i] = 6;
                        this.numberRows[i] = 6;

                    } else {
                        this.numberColumns[i] = (int) Math.ceil(Math.sqrt(tmp));
                        this.numberRows[i] = (int) Math.ceil(Math.sqrt(tmp));
                    }
                } else {
                    this.numberColumns[i] = 8;
                    this.numberRows[i] = 8;
                    tmp -= 64;

                }
                // The band equals the row count here, so normal pages have no bottom band.
                this.maxLigne[i] = this.numberRows[i];
                // Buttons share the option area evenly. Example: widthOptions 1468.8 over 8
                // columns gives 183.6 per button.
                this.widthBtns[i] = widthOptions / this.numberColumns[i];
                this.heightBtns[i] = heightOption / this.numberRows[i];
            }

        }

    }

    /**
     * Group mode: all of the product's options fit on one page as a strip of group buttons, so the
     * option part takes 1 page when there is a group or an ingredient, plus one page per plat. The
     * button texts follow the same rule as in initGridOption. No per-page sizes are needed,
     * because loadPageOption and loadPlat size their own contents.
     */
    private void initPageOption() throws BasicException {

        // One button per group, plus one Ingredients button when there are ingredients.
        this.numberTotalOption = options.size();
        if (ingredients.size() > 0) {
            this.numberTotalOption++;
        }
        if (this.numberTotalOption > 0) {
            this.numberPage = 1;
        } else {
            this.numberPage = 0;
        }
        this.numberPage += plats.size();

        this.nameNext = new String[this.numberPage];
        this.namePrevious = new String[this.numberPage];
        int indexNameBtn = 0;
        for (int i = 0; i < this.numberPage - plats.size(); i++) {
            this.nameNext[i] = "Suivant";
            this.namePrevious[i] = "Precedent";
            indexNameBtn = i;
        }
        int indexPlat = 0;
        if (this.numberPage - plats.size() > 0) {
            indexNameBtn++;
        }
        if (plats.size() > 0) {
            if (indexNameBtn > 0) {
                this.nameNext[indexNameBtn - 1] = plats.get(indexPlat).getName();
            }
            this.namePrevious[indexNameBtn] = "Precedent";
            if (plats.size() > 1) {
                this.nameNext[indexNameBtn] = plats.get(indexPlat + 1).getName();
            } else {
                this.nameNext[indexNameBtn] = "Suivant";
            }

            indexNameBtn++;
            indexPlat++;
            for (; indexNameBtn < this.numberPage - 1; indexNameBtn++) {
                this.nameNext[indexNameBtn] = plats.get(indexPlat + 1).getName();
                this.namePrevious[indexNameBtn] = plats.get(indexPlat - 1).getName();
                indexPlat++;
            }
            if (plats.size() >= 2) {
                this.nameNext[indexNameBtn] = "Suivant";
                this.namePrevious[indexNameBtn] = plats.get(plats.size() - 2).getName();
            }
        }
        this.panes = new GridPane[this.numberPage];

        for (int i = 0; i < this.numberPage; i++) {
            this.panes[i] = new GridPane();
            this.panes[i].setHgap(5);
            this.panes[i].setVgap(5);
        }
    }

    /**
     * Builds one page per plat copy, starting at panes[index]. Each page has a title, a strip of
     * the carte's products in 2 rows of 6 (paged when needed) and an area where the options of the
     * last clicked product appear. Choosing or removing a product changes listProducts and
     * priceSell; removal also drops that product's ingredient and option entries.
     */
    private void loadPlat() throws BasicException {
        // One slot per plat copy, holding its strip count and its shown strip.
        this.pagesItems = new int[plats.size()];
        this.indexProducts = new int[plats.size()];

        for (int i = 0; i < plats.size(); i++) {
            this.indexProducts[i] = 0;
        }
        this.indexJ = 0;
        for (CarteOrderInfo plat : plats) {
            // The handlers run after indexJ has moved on, so each plat's arrows read their own
            // slot through this copy.
            int indexC = this.indexJ;
            FlowPane paneTile = new FlowPane();
            Label titlePlat = new Label(plat.getName());
            this.panes[index].setPrefWidth(widthOptions);
            this.panes[index].setPrefHeight(heightOption);

            // Page rows: title 10% of heightOption, product strip 25%, option area 60%.
            paneTile.setPrefHeight(heightOption * 0.15);
            paneTile.setPrefWidth(widthOptions);
            titlePlat.setPrefWidth(widthOptions);
            titlePlat.setPrefHeight(heightOption * 0.1);
            titlePlat.getStyleClass().add("info_Payment");
            titlePlat.getStyleClass().add("text-size-20");
            titlePlat.setAlignment(Pos.CENTER);
            this.panes[index].add(titlePlat, 0, 0);
            this.row = 0;
            this.column = 0;
            // Strip cells fill left to right and then along the second row: 6 per row, 12 per
            // strip.
            int columnItem = 6;
            int indexItem = 0;
            int maxItems = columnItem * 2;
            double widthItem = widthOptions;
            double heightItem = heightOption * 0.25;
            List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(plat.getId());

            int sizeItem = itemsPlat.size();

            // With more than 12 products, the last cell of each strip holds the page arrows, so a
            // strip shows 11 products. With 12 or fewer the divisor is 11 too, so exactly 12
            // products give 2 strips and the trailing blank fill has a page to go to. Example: 5
            // products give 1 strip, 12 and 14 give 2, 23 give 3.
            this.pagesItems[indexJ] = (int) Math.ceil((double) itemsPlat.size() / (maxItems - 1));
            GridPane paneAllItem = new GridPane();
            paneAllItem.setPrefHeight(heightOption * 0.25);
            paneAllItem.setPrefWidth(widthOptions);
            GridPane paneParentOption = new GridPane();
            paneParentOption.setPrefHeight(heightOption * 0.6);
            paneParentOption.setPrefWidth(widthOptions);
            GridPane[] panesItem = new GridPane[this.pagesItems[indexJ]];
            System.out.println("+++++++++++++++++++++++++++++++++++++ pagesItems :" + this.pagesItems[indexJ]);
            for (int i = 0; i < this.pagesItems[indexJ]; i++) {
                panesItem[i] = new GridPane();
                panesItem[i].setPrefHeight(heightOption * 0.25);
                panesItem[i].setPrefWidth(widthOptions);
                panesItem[i].getStyleClass().add("pane_item");
                panesItem[i].setVgap(2);
                panesItem[i].setHgap(2);
            }
            for (ProductInfoExt itemPlat : itemsPlat) {
                Button btnItem = new Button();
                btnItem.setWrapText(true);
                // The bottom-right cell ends a strip. With more than 12 products it takes the
                // arrow pair, and the product starts the next strip.
                if (row == 1 && column == (columnItem - 1)) {
                    if (sizeItem > maxItems) {
                        GridPane paneBtn = new GridPane();
                        paneBtn.setPrefHeight((heightItem / 2) - 4);
                        paneBtn.setPrefWidth((widthItem) / 6);
                        Button btnNext = new Button();
                        Button btnPrevious = new Button();
                        btnNext.getStyleClass().add("option_cell");
                        btnPrevious.getStyleClass().add("option_cell");
                        btnNext.setGraphic(new ImageView(imageNext));
                        btnNext.setOnAction(new EventHandler<ActionEvent>() {
                            @Override
                            public void handle(ActionEvent event) {
                                if (indexProducts[indexC] < (pagesItems[indexC])) {
                                    indexProducts[indexC]++;
                                    paneAllItem.getChildren().clear();
                                    paneAllItem.add(panesItem[indexProducts[indexC]], 0, 0);
                                }
                            }
                        });
                        btnPrevious.setOnAction(new EventHandler<ActionEvent>() {
                            @Override
                            public void handle(ActionEvent event) {
                                if (indexProducts[indexC] > 0) {
                                    indexProducts[indexC]--;
                                    paneAllItem.getChildren().clear();
                                    paneAllItem.add(panesItem[indexProducts[indexC]], 0, 0);
                                }
                            }
                        });
                        btnPrevious.setGraphic(new ImageView(imagePrevious));
                        btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);
                        btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);
                        btnNext.setPrefHeight(paneBtn.getPrefHeight());
                        btnPrevious.setPrefHeight(paneBtn.getPrefHeight());
                        paneBtn.add(btnPrevious, 0, 0);
                        paneBtn.add(btnNext, 1, 0);
                        // The arrows take the last cell and the strip index moves on. The product
                        // opens the new strip at its first cell, so the cursor continues at column
                        // 1.
                        panesItem[indexItem].add(paneBtn, column, row);
                        indexItem++;
                        btnItem.setPrefHeight((heightItem / 2) - 4);
                        btnItem.setPrefWidth((widthItem) / 6);
                        panesItem[indexItem].add(btnItem, 0, 0);
                        column = 1;
                        row = 0;
                    } else {
                        // With 12 or fewer products the product itself takes the last cell, and
                        // the cursor moves to the start of the next strip.
                        btnItem.setPrefHeight((heightItem / 2) - 4);
                        btnItem.setPrefWidth((widthItem) / 6);
                        panesItem[indexItem].add(btnItem, column, row);
                        indexItem++;
                        column = 0;
                        row = 0;
                    }

                } else {
                    btnItem.setPrefHeight((heightItem / 2) - 4);
                    btnItem.setPrefWidth((widthItem) / 6);
                    panesItem[indexItem].add(btnItem, column, row);
                    // Within a strip the cursor moves right, and after the last column it goes to
                    // the start of the second row.
                    if (column < (columnItem - 1)) {
                        column++;
                    } else if (row < 1) {
                        row++;
                        column = 0;
                    }
                }
                int number = 0;
                String name = "";

                int foundProduct = -1;
                // Finds this product in this carte copy among the chosen products, to style and
                // label the button; number is its count.
                for (int i = 0; i < listProducts.size(); i++) {
                    if (listProducts.get(i).getIdProduct() == itemPlat.getID() && listProducts.get(i).getIdCarte() == plat.getId()
                            && listProducts.get(i).getIndex_carte() == plat.getIndex_carte()) {
                        foundProduct = i;
                        number = listProducts.get(i).getNumberProduct();
                    }
                }

                // An unchosen button shows the price only when it is above 0. A chosen one shows
                // the count when above 1, and price × count.
                if (foundProduct == -1) {
                    btnItem.getStyleClass().add("item_cell");
                    if (itemPlat.getPriceSell() > 0) {
                        name += itemPlat.getName() + "\n" + Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                    } else {
                        name += itemPlat.getName();
                    }
                    btnItem.setText(name);

                } else {
                    btnItem.getStyleClass().add("option_cell_selectionned");
                    if (number > 1) {
                        name += number + " ";
                    }
                    if (itemPlat.getPriceSell() > 0) {
                        name += itemPlat.getName() + "\n" + Formats.CURRENCY.formatValue(itemPlat.getPriceSell() * number);
                    } else {
                        name += itemPlat.getName();
                    }
                    btnItem.setText(name);
                }
                // The image is read from images/products under the user's home directory and shown
                // at 30 × 30, only when the file exists.
                if (itemPlat.getPath() != null) {
                    File image = new File(new File(System.getProperty("user.home")), "images/products/" + itemPlat.getPath());
                    if (image.exists()) {
                        Image imageFX = new Image(image.toURI().toString(), 30, 30, false, false);
                        btnItem.setGraphic(new ImageView(imageFX));
                    }
                }
                btnItem.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        // A single click adds the product to this carte copy if it is absent
                        // (count 1, its price added to priceSell). In every case it then loads the
                        // product's options into the area below, so clicking a chosen product just
                        // brings its options back.
                        if (event.getClickCount() == 1) {
                            int foundProduct = -1;
                            for (int i = 0; i < listProducts.size(); i++) {
                                if (listProducts.get(i).getIdProduct() == itemPlat.getID() && listProducts.get(i).getIdCarte() == plat.getId()
                                        && listProducts.get(i).getIndex_carte() == plat.getIndex_carte()) {
                                    foundProduct = i;
                                }
                            }
                            if (foundProduct == -1) {
                                btnItem.getStyleClass().remove("item_cell");
                                btnItem.getStyleClass().add("option_cell_selectionned");
                                listProducts.add(new ProductTicket(plat.getId(), plat.getName(), itemPlat.getID(), itemPlat.getName(), 1,
                                        itemPlat.getPriceSell(), itemPlat.getPrinterID(), plat.getIndex_carte()));
                                String name = "";
                                if (itemPlat.getPriceSell() > 0) {
                                    name += " 1 " + itemPlat.getName() + "\n" + Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                                } else {
                                    name += " 1 " + itemPlat.getName();
                                }

                                btnItem.setText(name);
                                priceSell = priceSell + itemPlat.getPriceSell();
                                button_close.setText("Ajouter \n   " + printPriceSell());
                                printName();
                            }
                            try {
                                loadOption(paneParentOption, itemPlat, plat);
                            } catch (BasicException ex) {
                                Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }

                        // A double click removes the product. JavaFX first delivers the click with
                        // count 1, so on an unchosen product the add above runs just before this
                        // removal.
                        if (event.getClickCount() == 2) {
                            int foundProduct = -1;
                            for (int i = 0; i < listProducts.size(); i++) {
                                if (listProducts.get(i).getIdProduct() == itemPlat.getID() && listProducts.get(i).getIdCarte() == plat.getId()
                                        && listProducts.get(i).getIndex_carte() == plat.getIndex_carte()) {
                                    foundProduct = i;
                                }
                            }
                            if (foundProduct != -1) {
                                listProducts.remove(foundProduct);
                                btnItem.getStyleClass().remove("option_cell_selectionned");
                                btnItem.getStyleClass().add("item_cell");
                                priceSell = priceSell - itemPlat.getPriceSell();
                                button_close.setText("Ajouter \n   " + printPriceSell());
                                String name = "";
                                if (itemPlat.getPriceSell() > 0) {
                                    name += itemPlat.getName() + "\n" + Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                                } else {
                                    name += itemPlat.getName();
                                }
                                btnItem.setText(name);
                                // Works on copies, because removing from a list while a for-each
                                // loop walks it throws ConcurrentModificationException. The copies
                                // then replace the contents of the shared lists, and the list
                                // objects stay the same.
                                List<OptionItemOrder> listSupplement = new ArrayList<>();
                                List<ItemOrderInfo> listIngredient = new ArrayList<>();
                                listSupplement.addAll(listChoiceSupplement);
                                listIngredient.addAll(listChoiceIngredient);
                                boolean delete = false;

                                for (ItemOrderInfo ingredient : listChoiceIngredient) {
                                    if (ingredient.getIdCarte() == plat.getId() && ingredient.getIdProduct() == itemPlat.getID()
                                            && ingredient.getIndex_carte() == plat.getIndex_carte()) {
                                        listIngredient.remove(ingredient);
                                        delete = true;
                                    }
                                }
                                for (OptionItemOrder supplement : listChoiceSupplement) {
                                    if (supplement.getIdCarte() == plat.getId() && supplement.getIdProduct() == itemPlat.getID()
                                            && supplement.getIndex_carte() == plat.getIndex_carte()) {
                                        // Plat option entries keep the unit price, so price ×
                                        // units is what their clicks added. Example: 2 units at
                                        // 1.50 take 3.00 off.
                                        priceSell = priceSell - supplement.getPrice() * supplement.getNumberOption();
                                        listSupplement.remove(supplement);
                                        delete = true;
                                    }
                                }
                                // The option area is rebuilt only when entries were removed, so
                                // their buttons lose their marks.
                                if (delete) {
                                    button_close.setText("Ajouter \n   " + printPriceSell());
                                    listChoiceSupplement.clear();
                                    listChoiceSupplement.addAll(listSupplement);
                                    listChoiceIngredient.clear();
                                    listChoiceIngredient.addAll(listIngredient);
                                    try {
                                        loadOption(paneParentOption, itemPlat, plat);
                                    } catch (BasicException ex) {
                                        Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }

                                printName();
                            }
                        }
                    }
                });

            }
            // Pads the current strip with blank cells up to its bottom-right cell, moving right
            // along each row.
            while (2 >= (row + 1) && (columnItem - 1) >= column) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight((heightItem / 2) - 4);
                btn.setPrefWidth((widthItem) / 6);
                panesItem[indexItem].add(btn, column, row);
                if (column < (columnItem - 1)) {
                    column++;
                } else if (row < 1) {
                    row++;
                    column = 0;
                } else {
                    break;
                }
            }
            // Arrow pair on the last strip; this next arrow stops at the last strip.
            if (sizeItem > maxItems) {
                GridPane paneBtn = new GridPane();
                paneBtn.setPrefHeight((heightItem / 2) - 4);
                paneBtn.setPrefWidth((widthItem) / 6);
                Button btnNext = new Button();
                Button btnPrevious = new Button();
                btnNext.getStyleClass().add("option_cell");
                btnPrevious.getStyleClass().add("option_cell");
                btnNext.setGraphic(new ImageView(imageNext));
                btnNext.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (indexProducts[indexC] < (pagesItems[indexC] - 1)) {
                            indexProducts[indexC]++;
                            paneAllItem.getChildren().clear();
                            paneAllItem.add(panesItem[indexProducts[indexC]], 0, 0);
                        }
                    }
                });
                btnPrevious.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (indexProducts[indexC] > 0) {
                            indexProducts[indexC]--;
                            paneAllItem.getChildren().clear();
                            paneAllItem.add(panesItem[indexProducts[indexC]], 0, 0);
                        }
                    }
                });
                btnPrevious.setGraphic(new ImageView(imagePrevious));
                btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);
                btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);
                btnNext.setPrefHeight(paneBtn.getPrefHeight());
                btnPrevious.setPrefHeight(paneBtn.getPrefHeight());
                paneBtn.add(btnPrevious, 0, 0);
                paneBtn.add(btnNext, 1, 0);
                panesItem[indexItem].add(paneBtn, column, row);
            }
            // Strip 0 shows first. The option area stays empty until a product is clicked.
            paneAllItem.add(panesItem[0], 0, 0);
            this.panes[index].add(paneAllItem, 0, 1);
            this.panes[index].add(paneParentOption, 0, 2);
            // Each plat copy takes the next page, and its slot in the per-plat arrays.
            index++;
            this.indexJ++;
        }
    }

    /**
     * Group mode for the product's own options. The page holds a strip of group buttons (an
     * Ingredients button first when there are ingredients), a title and an area below it. A click
     * on a group button fills the area with that group's items or with the ingredients, and
     * nothing shows there before the first click.
     */
    private void loadPageOption() throws BasicException {
        this.row = 0;
        this.column = 0;
        // Strip of 2 rows × 4 columns = 8 cells. With more than 8 buttons the last cell of each
        // strip holds the arrows, so a strip shows 7 buttons. Example: 10 buttons give ceil(10 /
        // 7) = 2 strips.
        int columnGOption = 4;
        int indexGO = 0;
        int maxGOption = columnGOption * 2;
        double widthItem = widthOptions;
        double heightItem = heightOption * 0.25;
        int sizeOptions = options.size();
        if (ingredients.size() > 0) {
            sizeOptions++;
        }
        this.pagesGOptions = (int) Math.ceil((double) sizeOptions / (maxGOption - 1));
        System.out.println("+++++++++++++++++++++++ pagesGOptions :" + this.pagesGOptions);
        GridPane paneAllGOption = new GridPane();
        paneAllGOption.setPrefHeight(heightOption * 0.25);
        paneAllGOption.setPrefWidth(widthOptions);
        paneAllGOption.setAlignment(Pos.CENTER);

        titleGridOption = new Label();
        titleGridOption.setPrefHeight(heightOption * 0.1);
        titleGridOption.setPrefWidth(widthOptions);
        titleGridOption.setAlignment(Pos.CENTER);
        titleGridOption.getStyleClass().add("text-white");
        titleGridOption.getStyleClass().add("text-size-14");
        GridPane paneParentOption = new GridPane();
        paneParentOption.setPrefHeight(heightOption * 0.65);
        paneParentOption.setPrefWidth(widthOptions);

        GridPane[] panesGOptions = new GridPane[this.pagesGOptions];
        for (int i = 0; i < this.pagesGOptions; i++) {
            panesGOptions[i] = new GridPane();
            panesGOptions[i].setPrefHeight(heightOption * 0.25);
            panesGOptions[i].setPrefWidth(widthOptions * (2.0 / 3.0));
            panesGOptions[i].getStyleClass().add("pane_item");
            panesGOptions[i].setVgap(2);
            panesGOptions[i].setHgap(2);
        }
        // Cleared so the highlight loop in the click handlers only sees this page's buttons.
        btnsOptions.clear();
        if (ingredients.size() > 0) {
            Button btnGIngredient = new Button("Ingredients");
            btnsOptions.add(btnGIngredient);
            btnGIngredient.setWrapText(true);
            btnGIngredient.getStyleClass().add("label_title_option");
            btnGIngredient.setStyle("-fx-background-color: black;");
            if (row == 1 && column == (columnGOption - 1)) {
                if (sizeOptions > maxGOption) {
                    GridPane paneBtn = new GridPane();
                    paneBtn.setPrefHeight((heightItem / 2) - 4);
                    paneBtn.setPrefWidth((widthItem) / 6);
                    Button btnNext = new Button();
                    Button btnPrevious = new Button();
                    btnNext.getStyleClass().add("option_cell");
                    btnPrevious.getStyleClass().add("option_cell");
                    btnNext.setGraphic(new ImageView(imageNext));
                    btnNext.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            if (indexG < (pagesGOptions)) {
                                indexG++;
                                paneAllGOption.getChildren().clear();
                                paneAllGOption.add(panesGOptions[indexG], 0, 0);
                            }
                        }
                    });
                    btnPrevious.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            if (indexG > 0) {
                                indexG--;
                                paneAllGOption.getChildren().clear();
                                paneAllGOption.add(panesGOptions[indexG], 0, 0);
                            }
                        }
                    });
                    btnPrevious.setGraphic(new ImageView(imagePrevious));
                    btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);
                    btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);
                    btnNext.setPrefHeight(paneBtn.getPrefHeight());
                    btnPrevious.setPrefHeight(paneBtn.getPrefHeight());
                    paneBtn.add(btnPrevious, 0, 0);
                    paneBtn.add(btnNext, 1, 0);
                    panesGOptions[indexGO].add(paneBtn, column, row);
                    indexGO++;
                    column = 0;
                    row = 0;
                } else {
                    btnGIngredient.setPrefHeight((heightItem / 2) - 4);
                    btnGIngredient.setPrefWidth((widthItem) / 6);
                    panesGOptions[indexGO].add(btnGIngredient, column, row);
                    indexGO++;
                    column = 0;
                    row = 0;
                }

            } else {
                btnGIngredient.setPrefHeight((heightItem / 2) - 4);
                btnGIngredient.setPrefWidth((widthItem) / 6);
                panesGOptions[indexGO].add(btnGIngredient, column, row);
                // The cursor moves right along a row of 4, then to the start of the second row.
                if (column < (columnGOption - 1)) {
                    column++;
                } else if (row < 1) {
                    row++;
                    column = 0;
                }
            }
            btnGIngredient.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    try {
                        // The title names the group now shown in the area below.
                        titleGridOption.setText("Ingredients");
                        for (Button btnsOption : btnsOptions) {
                            btnsOption.setStyle("-fx-background-color: black;");
                        }
                        // Only the clicked button is highlighted, because every group button goes
                        // back to black first.
                        btnGIngredient.setStyle("-fx-background-color: #6597d1;");
                        loadGridIngredients(paneParentOption);
                    } catch (BasicException ex) {
                        Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        }
        for (SupplementProduct option : options) {

            Button btnGOptions = new Button(option.getName());
            btnsOptions.add(btnGOptions);
            btnGOptions.setWrapText(true);
            btnGOptions.getStyleClass().add("label_title_option");

            btnGOptions.setStyle("-fx-background-color: black;");

            // The same optional image as in loadOption, from images/options under the user's home
            // directory at 50 × 50.
            if (option.getPath() != null) {
                File image = new File(new File(System.getProperty("user.home")), "images/options/" + option.getPath());
                if (image.exists()) {
                    Image imageFX = new Image(image.toURI().toString(), 50, 50, false, false);
                    btnGOptions.setGraphic(new ImageView(imageFX));
                }
            }
            btnGOptions.setAlignment(Pos.CENTER);

            if (row == 1 && column == (columnGOption - 1)) {
                if (sizeOptions > maxGOption) {
                    GridPane paneBtn = new GridPane();
                    paneBtn.setPrefHeight((heightItem / 2) - 4);
                    paneBtn.setPrefWidth((widthItem) / 6);
                    Button btnNext = new Button();
                    Button btnPrevious = new Button();
                    btnNext.getStyleClass().add("option_cell");
                    btnPrevious.getStyleClass().add("option_cell");
                    btnNext.setGraphic(new ImageView(imageNext));
                    btnNext.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            if (indexG < (pagesGOptions)) {
                                indexG++;
                                paneAllGOption.getChildren().clear();
                                paneAllGOption.add(panesGOptions[indexG], 0, 0);
                            }
                        }
                    });
                    btnPrevious.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            if (indexG > 0) {
                                indexG--;
                                paneAllGOption.getChildren().clear();
                                paneAllGOption.add(panesGOptions[indexG], 0, 0);
                            }
                        }
                    });
                    btnPrevious.setGraphic(new ImageView(imagePrevious));
                    btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);
                    btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);
                    btnNext.setPrefHeight(paneBtn.getPrefHeight());
                    btnPrevious.setPrefHeight(paneBtn.getPrefHeight());
                    paneBtn.add(btnPrevious, 0, 0);
                    paneBtn.add(btnNext, 1, 0);
                    panesGOptions[indexGO].add(paneBtn, column, row);
                    indexGO++;
                    // The arrows take the cell. The group button opens the next strip at column 0,
                    // so the cursor continues at column 1.
                    btnGOptions.setPrefHeight((heightItem / 2) - 4);
                    btnGOptions.setPrefWidth((widthItem) / 6);
                    panesGOptions[indexGO].add(btnGOptions, 0, 0);
                    column = 1;
                    row = 0;
                } else {
                    // With 8 or fewer buttons the button itself takes the last cell, and the
                    // cursor moves to the start of the next strip.
                    btnGOptions.setPrefHeight((heightItem / 2) - 4);
                    btnGOptions.setPrefWidth((widthItem) / 6);
                    panesGOptions[indexGO].add(btnGOptions, column, row);
                    indexGO++;
                    column = 0;
                    row = 0;
                }

            } else {
                btnGOptions.setPrefHeight((heightItem / 2) - 4);
                btnGOptions.setPrefWidth((widthItem) / 6);
                panesGOptions[indexGO].add(btnGOptions, column, row);
                if (column < (columnGOption - 1)) {
                    column++;
                } else if (row < 1) {
                    row++;
                    column = 0;
                }
            }
            btnGOptions.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    try {
                        titleGridOption.setText(option.getName());
                        for (Button btnsOption : btnsOptions) {
                            btnsOption.setStyle("-fx-background-color: black;");
                        }
                        // The group's own colour, built from its r,g,b string as in loadOption, or
                        // #f56123 when it has none.
                        if (option.getColor() != null) {
                            String[] tabColor = option.getColor().split(",");
                            Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                            String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                            if (hex.length() < 6) {
                                int length = 6 - hex.length();
                                for (int h = 0; h < length; h++) {
                                    hex = "0" + hex;
                                }
                            }
                            hex = '#' + hex;
                            btnGOptions.setStyle("-fx-background-color: " + hex + ";");
                        } else {
                            btnGOptions.setStyle("-fx-background-color: #f56123;");
                        }
                        loadGridOption(paneParentOption, option);
                    } catch (BasicException ex) {
                        Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        }
        // Pads the last strip with blank cells up to its bottom-right cell.
        while (2 >= (row + 1) && (columnGOption - 1) >= column) {
            Button btn = new Button();
            btn.getStyleClass().add("option_cell");
            btn.setPrefHeight((heightItem / 2) - 4);
            btn.setPrefWidth((widthItem) / 6);
            panesGOptions[indexGO].add(btn, column, row);
            if (column < (columnGOption - 1)) {
                column++;
            } else if (row < 1) {
                row++;
                column = 0;
            } else {
                break;
            }
        }
        if (sizeOptions > maxGOption) {
            GridPane paneBtn = new GridPane();
            paneBtn.setPrefHeight((heightItem / 2) - 4);
            paneBtn.setPrefWidth((widthItem) / 6);
            Button btnNext = new Button();
            Button btnPrevious = new Button();
            btnNext.getStyleClass().add("option_cell");
            btnPrevious.getStyleClass().add("option_cell");
            btnNext.setGraphic(new ImageView(imageNext));
            btnNext.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    if (indexG < (pagesGOptions - 1)) {
                        indexG++;
                        paneAllGOption.getChildren().clear();
                        paneAllGOption.add(panesGOptions[indexG], 0, 0);
                    }
                }
            });
            btnPrevious.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    if (indexG > 0) {
                        indexG--;
                        paneAllGOption.getChildren().clear();
                        paneAllGOption.add(panesGOptions[indexG], 0, 0);
                    }
                }
            });
            btnPrevious.setGraphic(new ImageView(imagePrevious));
            btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);
            btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);
            btnNext.setPrefHeight(paneBtn.getPrefHeight());
            btnPrevious.setPrefHeight(paneBtn.getPrefHeight());
            paneBtn.add(btnPrevious, 0, 0);
            paneBtn.add(btnNext, 1, 0);
            panesGOptions[indexGO].add(paneBtn, column, row);
        }
        // The strip starts at 0 each time the page is built.
        indexG = 0;
        paneAllGOption.add(panesGOptions[0], 0, 0);
        // Top to bottom on the page at index: group strip, title, item area.
        this.panes[index].add(paneAllGOption, 0, 0);
        this.panes[index].add(titleGridOption, 0, 1);
        this.panes[index].add(paneParentOption, 0, 2);

    }

    /**
     * Fills the area below the group strip with the items of one group, 6 columns × 5 rows per
     * page as in loadOption, with an arrow strip when there are more than 30 items. Each button
     * shows the product-level entry for its item, and a click goes through the force_free rule.
     */
    public void loadGridOption(GridPane paneParent, SupplementProduct Goption) throws BasicException {
        paneParent.getChildren().clear();
        GridPane paneParentOptions = new GridPane();
        FlowPane paneSouth = new FlowPane();
        paneSouth.setAlignment(Pos.CENTER_RIGHT);
        paneParentOptions.setPrefWidth(paneParent.getPrefWidth());
        paneParentOptions.setPrefHeight(paneParent.getPrefHeight() * 0.9);
        List<SupplementItemInfo> optionsItem;
        // A group that sets isOrder_name gets its items from getSuppelementsItemOrderAlpha
        // instead.
        if (Goption.isOrder_name()) {
            optionsItem = dlSales.getSuppelementsItemOrderAlpha(Goption.getiD());
        } else {
            optionsItem = dlSales.getSuppelementsItem(Goption.getiD());
        }
        int sizeTotal = optionsItem.size();

        if (sizeTotal > 0) {

            // Example: 45 items give ceil(45 / 30) = 2 pages.
            this.numberPageItemOption = (int) Math.ceil(sizeTotal / 30.0);
            GridPane[] paneOptionItems = new GridPane[numberPageItemOption];

            numberColumnItemOption = 6;
            numberRowItemOption = 5;
            widthButtonItemOption = widthOptions / numberColumnItemOption;
            heightButtonItemOption = paneParentOptions.getPrefHeight() / numberRowItemOption;

            for (int i = 0; i < numberPageItemOption; i++) {
                paneOptionItems[i] = new GridPane();
                paneOptionItems[i].setHgap(5);
                paneOptionItems[i].setVgap(5);
            }

            column = 0;
            row = 0;
            indexItemOption = 0;
            left = true;
            // On ajoute chaque option et on la place
            if (optionsItem.size() > 0) {
                for (SupplementItemInfo optionItem : optionsItem) {
                    Button btnSupplement = new Button();
                    btnSupplement.setWrapText(true);
                    int found = -1;
                    int number = 0;
                    double price = 0;
                    // Only product-level entries (carte and product id -1) match here. price is
                    // the stored total for the paid units.
                    for (int i = 0; i < listChoiceSupplement.size(); i++) {
                        if (listChoiceSupplement.get(i).getIdCarte() == -1
                                && listChoiceSupplement.get(i).getIdProduct() == -1
                                && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {
                            found = i;
                            number = listChoiceSupplement.get(i).getNumberOption();
                            price = listChoiceSupplement.get(i).getPrice();
                        }
                    }

                    String name = "";
                    if (found == -1) {
                        if (Goption.getColor() != null) {
                            String[] tabColor = Goption.getColor().split(",");
                            Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                            String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                            if (hex.length() < 6) {
                                int length = 6 - hex.length();
                                for (int h = 0; h < length; h++) {
                                    hex = "0" + hex;
                                }
                            }
                            hex = '#' + hex;
                            btnSupplement.setStyle("-fx-background-color: " + hex + ";");
                            btnSupplement.getStyleClass().add("option_cell_base");
                        } else {
                            btnSupplement.getStyleClass().add("option_cell");
                        }
                        name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                        btnSupplement.setText(name);
                    } else {
                        btnSupplement.getStyleClass().add("option_cell_selectionned");
                        if (number > 1) {
                            name += number + " ";
                        }
                        // A priced item shows its stored price, or Offert when that is 0 because
                        // no unit is paid. An item priced 0 shows its stored price as it is.
                        if (optionItem.getPrice() > 0) {
                            if (price > 0) {
                                name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(price);
                            } else {
                                name += optionItem.getName() + "\n Offert";
                            }
                        } else {
                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(price);
                        }
                        btnSupplement.setText(name);
                    }

                    btnSupplement.setOnMouseClicked(new EventHandler<MouseEvent>() {
                        @Override
                        public void handle(MouseEvent event) {
                            try {
                                // After forceFree, the next click depends on the allowance. If it
                                // would make this unit free anyway (group free_able, item priced,
                                // optionFree above 0), a normal click spends the allowance and the
                                // flag is cleared. Otherwise chooseFreeOption makes the item free
                                // without touching the allowance, and clears the flag itself.
                                if (force_free) {
                                    if (Goption.isFree_able() && optionItem.getPrice() > 0 && optionFree > 0) {
                                        simpleClickOption(btnSupplement, optionItem, Goption);
                                        force_free = false;
                                    } else {
                                        chooseFreeOption(btnSupplement, optionItem, Goption);
                                    }
                                } else {
                                    simpleClickOption(btnSupplement, optionItem, Goption);
                                }

                            } catch (BasicException ex) {
                                Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            printName();
                        }
                    });

                    // Same page rule as loadOption: the bottom-right cell ends a page, and other
                    // cells move the cursor down the column or to the next one.
                    if (row == (numberRowItemOption - 1) && column == (numberColumnItemOption - 1)) {
                        btnSupplement.setPrefHeight(heightButtonItemOption);
                        btnSupplement.setPrefWidth(widthButtonItemOption);
                        paneOptionItems[indexItemOption].add(btnSupplement, column, row);
                        indexItemOption++;
                        column = 0;
                        row = 0;
                        left = true;
                    } else {
                        btnSupplement.setPrefHeight(heightButtonItemOption);
                        btnSupplement.setPrefWidth(widthButtonItemOption);
                        paneOptionItems[indexItemOption].add(btnSupplement, column, row);
                        if (row < (numberRowItemOption - 1)) {
                            row++;
                        } else if (column < (numberColumnItemOption - 1)) {
                            row = 0;
                            column++;
                        }
                    }

                }
            }
            // Pads the last page out to 6 × 5 with blank cells, unless it is full.
            while (indexItemOption < numberPageItemOption && numberRowItemOption >= (row + 1) && numberColumnItemOption >= (column + 1)) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightButtonItemOption);
                btn.setPrefWidth(widthButtonItemOption);
                paneOptionItems[indexItemOption].add(btn, column, row);
                if (row < (numberRowItemOption - 1)) {
                    row++;
                } else if (column < (numberColumnItemOption - 1)) {
                    row = 0;
                    column++;
                } else {
                    break;
                }
            }
            // loadGridIngredients uses the same page fields. Each call clears the area and resets
            // them, so they always describe the grid on screen.
            pagesOptions = 0;
            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
            paneSouth.setPrefWidth(paneParent.getPrefWidth());
            paneSouth.setPrefHeight(paneParent.getPrefHeight() * 0.1);
            // Arrows appear only when the items need more than one page.
            if (sizeTotal > 30) {
                Button nextFamille = new Button();
                Button previousFamille = new Button();
                Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
                nextFamille.setGraphic(new ImageView(imageNext));
                Image imagePrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
                previousFamille.setGraphic(new ImageView(imagePrevious));
                previousFamille.setPrefHeight(paneSouth.getPrefHeight());
                nextFamille.setPrefHeight(paneSouth.getPrefHeight());
                nextFamille.setPrefWidth((widthButtonItemOption / 2) - 4);
                previousFamille.setPrefWidth((widthButtonItemOption / 2) - 4);
                nextFamille.getStyleClass().add("option_cell");
                previousFamille.getStyleClass().add("option_cell");
                nextFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pagesOptions < (numberPageItemOption - 1)) {
                            pagesOptions++;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
                        }
                    }
                });
                previousFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pagesOptions > 0) {
                            pagesOptions--;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
                        }
                    }
                });
                paneSouth.setVgap(2);
                paneSouth.setHgap(2);
                paneSouth.getChildren().add(previousFamille);
                paneSouth.getChildren().add(nextFamille);
            }
        }

        paneParent.add(paneParentOptions, 0, 0);
        paneParent.add(paneSouth, 0, 1);

    }

    /**
     * Same grid as loadGridOption, for the product's removable ingredients. A click toggles
     * through changeIngredient and never changes the price.
     */
    public void loadGridIngredients(GridPane paneParent) throws BasicException {

        paneParent.getChildren().clear();
        GridPane paneParentOptions = new GridPane();
        FlowPane paneSouth = new FlowPane();
        paneSouth.setAlignment(Pos.CENTER_RIGHT);
        paneParentOptions.setPrefWidth(paneParent.getPrefWidth());
        paneParentOptions.setPrefHeight(paneParent.getPrefHeight() * 0.9);
        int sizeTotal = ingredients.size();

        if (sizeTotal > 0) {

            this.numberPageItemOption = (int) Math.ceil(sizeTotal / 30.0);
            GridPane[] paneOptionItems = new GridPane[numberPageItemOption];

            numberColumnItemOption = 6;
            numberRowItemOption = 5;
            widthButtonItemOption = widthOptions / numberColumnItemOption;
            heightButtonItemOption = paneParentOptions.getPrefHeight() / numberRowItemOption;

            for (int i = 0; i < numberPageItemOption; i++) {
                paneOptionItems[i] = new GridPane();
                paneOptionItems[i].setHgap(5);
                paneOptionItems[i].setVgap(5);
            }

            column = 0;
            row = 0;
            indexItemOption = 0;
            left = true;
            // On ajoute chaque ingredient et on le place
            if (ingredients.size() > 0) {
                for (SupplementItemInfo ingredient : ingredients) {
                    Button btnIngredient = new Button(ingredient.getName());
                    // Si il existe un ingredient de la liste on met found = position element
                    int found = -1;
                    // Only product-level removals (carte and product id -1) mark a button here.
                    for (int i = 0; i < listChoiceIngredient.size(); i++) {
                        if (listChoiceIngredient.get(i).getIdCarte() == -1
                                && listChoiceIngredient.get(i).getIdProduct() == -1
                                && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                            found = i;
                        }
                    }

                    if (found != -1) {
                        // Si il existe un ingredient de la liste on le marque selectionne
                        btnIngredient.getStyleClass().add("option_cell_selectionned");
                        btnIngredient.setText("Sans " + ingredient.getName());
                    } else {
                        // Sinon style par defaut
                        btnIngredient.getStyleClass().add("ingredient_cell");
                    }
                    btnIngredient.setOnAction(new EventHandler<ActionEvent>() {
                        @Override
                        public void handle(ActionEvent event) {
                            changeIngredient(btnIngredient, ingredient);
                        }
                    });

                    if (row == (numberRowItemOption - 1) && column == (numberColumnItemOption - 1)) {
                        btnIngredient.setPrefHeight(heightButtonItemOption);
                        btnIngredient.setPrefWidth(widthButtonItemOption);
                        paneOptionItems[indexItemOption].add(btnIngredient, column, row);
                        indexItemOption++;
                        column = 0;
                        row = 0;
                        left = true;
                    } else {
                        btnIngredient.setPrefHeight(heightButtonItemOption);
                        btnIngredient.setPrefWidth(widthButtonItemOption);
                        paneOptionItems[indexItemOption].add(btnIngredient, column, row);
                        if (row < (numberRowItemOption - 1)) {
                            row++;
                        } else if (column < (numberColumnItemOption - 1)) {
                            row = 0;
                            column++;
                        }
                    }
                }
            }
            // Pads the last page out to 6 × 5 with blank cells, unless it is full.
            while (indexItemOption < numberPageItemOption && numberRowItemOption >= (row + 1) && numberColumnItemOption >= (column + 1)) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightButtonItemOption);
                btn.setPrefWidth(widthButtonItemOption);
                paneOptionItems[indexItemOption].add(btn, column, row);
                if (row < (numberRowItemOption - 1)) {
                    row++;
                } else if (column < (numberColumnItemOption - 1)) {
                    row = 0;
                    column++;
                } else {
                    break;
                }
            }
            pagesOptions = 0;
            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
            paneSouth.setPrefWidth(paneParent.getPrefWidth());
            paneSouth.setPrefHeight(paneParent.getPrefHeight() * 0.1);
            if (sizeTotal > 30) {
                Button nextFamille = new Button();
                Button previousFamille = new Button();
                Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
                nextFamille.setGraphic(new ImageView(imageNext));
                Image imagePrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
                previousFamille.setGraphic(new ImageView(imagePrevious));
                previousFamille.setPrefHeight(paneSouth.getPrefHeight());
                nextFamille.setPrefHeight(paneSouth.getPrefHeight());
                nextFamille.setPrefWidth((widthButtonItemOption / 2) - 4);
                previousFamille.setPrefWidth((widthButtonItemOption / 2) - 4);
                nextFamille.getStyleClass().add("option_cell");
                previousFamille.getStyleClass().add("option_cell");
                nextFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pagesOptions < (numberPageItemOption - 1)) {
                            pagesOptions++;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
                        }
                    }
                });
                previousFamille.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        if (pagesOptions > 0) {
                            pagesOptions--;
                            paneParentOptions.getChildren().clear();
                            paneParentOptions.add(paneOptionItems[pagesOptions], 0, 0);
                        }
                    }
                });
                paneSouth.setVgap(2);
                paneSouth.setHgap(2);
                paneSouth.getChildren().add(previousFamille);
                paneSouth.getChildren().add(nextFamille);
            }
        }

        paneParent.add(paneParentOptions, 0, 0);
        paneParent.add(paneSouth, 0, 1);

    }

    /**
     * Flat mode. It places the Ingredients title, each ingredient, then each group's title and
     * items on panes starting at index, moving to the next page when the page's last cell is
     * taken, and pads the last page. Normal pages fill down each column. With option.special the
     * top band fills down each column from left to right, then the bottom band down each column
     * from right to left, so the page ends at its bottom-left cell.
     */
    private void loadOptionProduct() throws BasicException {
        if (this.ingredients.size() > 0) {
            Label labelTitle = new Label("Ingredients");
            labelTitle.setAlignment(Pos.CENTER);
            labelTitle.getStyleClass().add("ingredient_cell");
            // The cell that ends a page: bottom-left on special pages, bottom-right on normal
            // ones.
            if (popUpSpecial) {
                this.testColumn = 0;
            } else {
                this.testColumn = (numberColumns[index] - 1);
            }
            // Placing the ending cell moves index to the next page and restarts the cursor in the
            // top band.
            if (row == (numberRows[index] - 1) && column == this.testColumn) {
                labelTitle.setPrefHeight(heightBtns[index]);
                labelTitle.setPrefWidth(widthBtns[index]);
                this.panes[index].add(labelTitle, column, row);
                this.index++;
                column = 0;
                row = 0;
                left = true;
            } else {
                labelTitle.setPrefHeight(heightBtns[index]);
                labelTitle.setPrefWidth(widthBtns[index]);
                this.panes[index].add(labelTitle, column, row);
                // In the top band the cursor goes down to the band's last row and then to the next
                // column. At the band's last cell on a special page it drops into the bottom band
                // in the same column. Example with 12 rows, 9 columns and a band of 7: the top
                // band takes rows 0..6 of columns 0..8 (63 cells), then rows 7..11 fill from
                // column 8 back to column 0 (45 more).
                if (left) {
                    if (row < (maxLigne[index] - 1)) {
                        row++;
                    } else if (column < (numberColumns[index] - 1)) {
                        row = 0;
                        column++;
                    } else if (popUpSpecial) {
                        row++;
                        left = false;
                    }
                } else {
                    // In the bottom band the cursor goes down to the last row, then back to the
                    // band's first row in the column to its left.
                    if (popUpSpecial) {
                        if (row < (numberRows[index] - 1)) {
                            row++;
                        } else if (column > 0) {
                            row = maxLigne[index];
                            column--;
                        }
                    }
                }

            }
            // Each ingredient button is placed by the same rule as the title above.
            for (SupplementItemInfo ingredient : ingredients) {
                Button btnIngredient = new Button(ingredient.getName());
                // On place chaque bouton
                if (popUpSpecial) {
                    this.testColumn = 0;
                } else {
                    this.testColumn = (numberColumns[index] - 1);
                }
                if (row == (numberRows[index] - 1) && column == this.testColumn) {
                    btnIngredient.setPrefHeight(heightBtns[index]);
                    btnIngredient.setPrefWidth(widthBtns[index]);
                    this.panes[index].add(btnIngredient, column, row);
                    this.index++;
                    column = 0;
                    row = 0;
                    left = true;
                } else {
                    btnIngredient.setPrefHeight(heightBtns[index]);
                    btnIngredient.setPrefWidth(widthBtns[index]);
                    this.panes[index].add(btnIngredient, column, row);
                    if (left) {
                        if (row < (maxLigne[index] - 1)) {
                            row++;
                        } else if (column < (numberColumns[index] - 1)) {
                            row = 0;
                            column++;
                        } else if (popUpSpecial) {
                            row++;
                            left = false;
                        }
                    } else {
                        if (popUpSpecial) {
                            if (row < (numberRows[index] - 1)) {
                                row++;
                            } else if (column > 0) {
                                row = maxLigne[index];
                                column--;
                            }
                        }
                    }

                }

                int found = -1; // Si il existe un ingredient de la liste on met found = position element
                for (int i = 0; i < listChoiceIngredient.size(); i++) {
                    if (listChoiceIngredient.get(i).getIdCarte() == -1
                            && listChoiceIngredient.get(i).getIdProduct() == -1
                            && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                        found = i;
                    }
                }
                // A product-level removal of this ingredient marks the button "Sans" from the
                // start.
                if (found != -1) { // Si il existe un ingredient de la liste on le marque selectionne
                    btnIngredient.getStyleClass().add("option_cell_selectionned");
                    btnIngredient.setText("Sans " + ingredient.getName());
                } else { // Sinon style par defaut
                    btnIngredient.getStyleClass().add("ingredient_cell");
                }

                btnIngredient.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        changeIngredient(btnIngredient, ingredient);
                    }
                });
            }
        }
        if (options.size() > 0) {
            for (SupplementProduct option : options) {
                List<SupplementItemInfo> optionsItem;
                // A group that sets isOrder_name gets its items from getSuppelementsItemOrderAlpha
                // instead.
                if (option.isOrder_name()) {
                    optionsItem = dlSales.getSuppelementsItemOrderAlpha(option.getiD());
                } else {
                    optionsItem = dlSales.getSuppelementsItem(option.getiD());
                }
                Label labelTitle = new Label(option.getName());
                labelTitle.getStyleClass().add("label_title_option");
                labelTitle.getStyleClass().add("text-white");
                labelTitle.getStyleClass().add("text-size-14");
                if (option.getPath() != null) {
                    File image = new File(new File(System.getProperty("user.home")), "images/options/" + option.getPath());
                    if (image.exists()) {
                        Image imageFX = new Image(image.toURI().toString(), 50, 50, false, false);
                        labelTitle.setGraphic(new ImageView(imageFX));
                    }
                }
                // Same r,g,b to #rrggbb conversion as in loadOption, or the title_supplements
                // class when the group has no colour.
                if (option.getColor() != null) {
                    String[] tabColor = option.getColor().split(",");
                    Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                    String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                    if (hex.length() < 6) {
                        int length = 6 - hex.length();
                        for (int h = 0; h < length; h++) {
                            hex = "0" + hex;
                        }
                    }
                    hex = '#' + hex;
                    labelTitle.setStyle("-fx-background-color: " + hex + ";");
                } else {
                    labelTitle.getStyleClass().add("title_supplements");
                }
                labelTitle.setAlignment(Pos.CENTER);
                // On place chaque bouton
                if (popUpSpecial) {
                    this.testColumn = 0;
                } else {
                    this.testColumn = (numberColumns[index] - 1);
                }
                // Same page rule as for the ingredients above.
                if (row == (numberRows[index] - 1) && column == this.testColumn) {
                    labelTitle.setPrefHeight(heightBtns[index]);
                    labelTitle.setPrefWidth(widthBtns[index]);
                    this.panes[index].add(labelTitle, column, row);
                    this.index++;
                    column = 0;
                    row = 0;
                    left = true;
                } else {
                    labelTitle.setPrefHeight(heightBtns[index]);
                    labelTitle.setPrefWidth(widthBtns[index]);
                    this.panes[index].add(labelTitle, column, row);
                    if (left) {
                        if (row < (maxLigne[index] - 1)) {
                            row++;
                        } else if (column < (numberColumns[index] - 1)) {
                            row = 0;
                            column++;
                        } else if (popUpSpecial) {
                            row++;
                            left = false;
                        }
                    } else {
                        if (popUpSpecial) {
                            if (row < (numberRows[index] - 1)) {
                                row++;
                            } else if (column > 0) {
                                row = maxLigne[index];
                                column--;
                            }
                        }
                    }

                }

                for (SupplementItemInfo optionItem : optionsItem) {
                    Button btnSupplement = new Button();
                    btnSupplement.setWrapText(true);
                    int found = -1;
                    int number = 0;
                    // Only the product-level entry for this item counts; number is its unit count.
                    for (int i = 0; i < listChoiceSupplement.size(); i++) {
                        if (listChoiceSupplement.get(i).getIdCarte() == -1
                                && listChoiceSupplement.get(i).getIdProduct() == -1
                                && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {
                            found = i;
                            number = listChoiceSupplement.get(i).getNumberOption();
                        }
                    }

                    String name = "";
                    if (found == -1) {
                        if (option.getColor() != null) {
                            String[] tabColor = option.getColor().split(",");
                            Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                            String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                            if (hex.length() < 6) {
                                int length = 6 - hex.length();
                                for (int h = 0; h < length; h++) {
                                    hex = "0" + hex;
                                }
                            }
                            hex = '#' + hex;
                            btnSupplement.setStyle("-fx-background-color: " + hex + ";");
                            btnSupplement.getStyleClass().add("option_cell_base");
                        } else {
                            btnSupplement.getStyleClass().add("option_cell");
                        }
                        // With option.special an unselected button shows only the name and a
                        // selected one adds price × count. Without it, an unselected button shows
                        // the unit price and a selected one only the name.
                        if (popUpSpecial) {
                            name += optionItem.getName();
                        } else {
                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                        }
                        btnSupplement.setText(name);
                    } else {
                        btnSupplement.getStyleClass().add("option_cell_selectionned");
                        if (number > 1) {
                            name += number + " ";
                        }
                        if (popUpSpecial) {
                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * number);
                        } else {
                            name += optionItem.getName();
                        }
                        btnSupplement.setText(name);
                    }
                    btnSupplement.setOnMouseClicked(new EventHandler<MouseEvent>() {
                        @Override
                        public void handle(MouseEvent event) {
                            try {
                                // Same rule as in loadGridOption.
                                if (force_free) {
                                    if (option.isFree_able() && optionItem.getPrice() > 0 && optionFree > 0) {
                                        simpleClickOption(btnSupplement, optionItem, option);
                                        force_free = false;
                                    } else {
                                        chooseFreeOption(btnSupplement, optionItem, option);
                                    }
                                } else {
                                    simpleClickOption(btnSupplement, optionItem, option);
                                }

                            } catch (BasicException ex) {
                                Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            printName();
                        }
                    });

                    if (popUpSpecial) {
                        this.testColumn = 0;
                    } else {
                        this.testColumn = (numberColumns[index] - 1);
                    }
                    // Same page rule as for titles and ingredients.
                    if (row == (numberRows[index] - 1) && column == this.testColumn) {
                        btnSupplement.setPrefHeight(heightBtns[index]);
                        btnSupplement.setPrefWidth(widthBtns[index]);
                        this.panes[index].add(btnSupplement, column, row);
                        this.index++;
                        column = 0;
                        row = 0;
                        left = true;
                    } else {
                        btnSupplement.setPrefHeight(heightBtns[index]);
                        btnSupplement.setPrefWidth(widthBtns[index]);
                        this.panes[index].add(btnSupplement, column, row);
                        if (left) {
                            if (row < (maxLigne[index] - 1)) {
                                row++;
                            } else if (column < (numberColumns[index] - 1)) {
                                row = 0;
                                column++;
                            } else if (popUpSpecial) {
                                row++;
                                left = false;
                            }
                        } else {
                            if (popUpSpecial) {
                                if (row < (numberRows[index] - 1)) {
                                    row++;
                                } else if (column > 0) {
                                    row = maxLigne[index];
                                    column--;
                                }
                            }
                        }

                    }
                }
            }
        }
        // Pads the rest of the last page with blank cells, top band first, then the bottom band
        // from right to left. On normal pages maxLigne equals the row count, so the second loop
        // places nothing. A last page filled to its last cell has already moved index on: it gets
        // no padding, and index goes back to it.
        if (row == 0 && column == 0) {
            index--;
        } else if (left) {
            // Top band first. At its last cell the cursor drops into the bottom band and the loop
            // ends.
            while (row < maxLigne[index] && column < numberColumns[index]) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightBtns[index]);
                btn.setPrefWidth(widthBtns[index]);
                this.panes[index].add(btn, column, row);
                if (row < (maxLigne[index] - 1)) {
                    row++;
                } else if (column < (numberColumns[index] - 1)) {
                    row = 0;
                    column++;
                } else {
                    row++;
                    left = false;
                    break;
                }
            }
            while (numberRows[index] >= (row + 1) && column >= 0) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightBtns[index]);
                btn.setPrefWidth(widthBtns[index]);
                this.panes[index].add(btn, column, row);
                if (row < (numberRows[index] - 1)) {
                    row++;
                } else if (column > 0) {
                    row = maxLigne[index];
                    column--;
                } else {
                    break;
                }
            }
        } else {
            // The cursor is already in the bottom band, so only that band is padded.
            while (numberRows[index] >= (row + 1) && column >= 0) {
                Button btn = new Button();
                btn.getStyleClass().add("option_cell");
                btn.setPrefHeight(heightBtns[index]);
                btn.setPrefWidth(widthBtns[index]);
                this.panes[index].add(btn, column, row);
                if (row < (numberRows[index] - 1)) {
                    row++;
                } else if (column > 0) {
                    row = maxLigne[index];
                    column--;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Toggles a product-level removal of one ingredient. If absent, it adds an entry with carte,
     * product and copy index -1 and marks the button "Sans"; if present, it removes the entry and
     * restores the button. The price is not touched.
     */
    public void changeIngredient(Button btnIngredient, SupplementItemInfo ingredient) {

        int found = -1;
        for (int i = 0; i < listChoiceIngredient.size(); i++) {
            if (listChoiceIngredient.get(i).getIdCarte() == -1
                    && listChoiceIngredient.get(i).getIdProduct() == -1
                    && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                found = i;
            }
        }
        if (found == -1) {
            listChoiceIngredient.add(new ItemOrderInfo(-1, -1, ingredient.getiD(), ingredient.getName(), null, null, -1));
            btnIngredient.setText("Sans " + ingredient.getName());
            btnIngredient.getStyleClass().remove("ingredient_cell");
            btnIngredient.getStyleClass().add("option_cell_selectionned");
        } else {
            btnIngredient.setText(ingredient.getName());
            btnIngredient.getStyleClass().remove("option_cell_selectionned");
            btnIngredient.getStyleClass().add("ingredient_cell");
            listChoiceIngredient.remove(found);
        }
        printName();
    }

    /**
     * Makes one product-level option item free outright, by price rather than by the allowance, so
     * optionFree stays as it is. A new entry gets 1 unit at price 0 and no free units. An existing
     * one loses what it added to priceSell and is cut back to 1 unit at price 0. The button then
     * reads "1 name, Offert", and force_free is cleared.
     */
    public void chooseFreeOption(Button btnSupplement, SupplementItemInfo optionItem, SupplementProduct option) {
        int found = -1;
        int number = 0;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getIdCarte() == -1
                    && listChoiceSupplement.get(i).getIdProduct() == -1
                    && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {
                found = i;
                number = listChoiceSupplement.get(i).getNumberOption();
            }
        }
        if (found == -1) {
            listChoiceSupplement.add(new OptionItemOrder(-1, -1, optionItem.getiD(),
                    optionItem.getName(), null, null, 1, option.getIsBold(), 0.0, -1, 0));
            // A new free entry adds nothing to priceSell; only the button text is redrawn.
            button_close.setText("Ajouter \n  " + printPriceSell());
            if (btnSupplement.getStyleClass().contains("option_cell")) {
                btnSupplement.getStyleClass().remove("option_cell");
            }
            if (btnSupplement.getStyleClass().contains("option_cell_base")) {
                btnSupplement.getStyleClass().remove("option_cell_base");
            }
            // The inline orange style overrides any group colour while the item is selected.
            btnSupplement.setStyle("-fx-background-color: #f56123;");
            btnSupplement.getStyleClass().add("option_cell_selectionned");
        } else {

            // Takes back the charge for the paid units. Example: 3 units with 1 free at item price
            // 2 leave 2 paid units, so 4 comes off priceSell. With 1 unit, the price comes off
            // only when that unit was paid.
            if (number == 1) {
                if (listChoiceSupplement.get(found).getPrice() != 0) {
                    priceSell -= optionItem.getPrice();
                }
            } else {
                priceSell -= (number - listChoiceSupplement.get(found).getNumber_free()) * optionItem.getPrice();
            }
            listChoiceSupplement.get(found).setPrice(0.0);

            button_close.setText("Ajouter \n   " + printPriceSell());
            listChoiceSupplement.get(found).setNumberOption(1);
        }
        String name = " 1 " + optionItem.getName() + "\n Offert";
        btnSupplement.setText(name);
        force_free = false;
    }

    /**
     * Normal click on a product-level option item. Clicks raise the count from 1 up to the group's
     * number_click, and the next click removes the entry. A unit is free when the group is
     * free_able, the item is priced and optionFree is above 0, and such a unit spends one from the
     * allowance. This method keeps the stored price at item price × paid units.
     */
    public void simpleClickOption(Button btnSupplement, SupplementItemInfo optionItem, SupplementProduct option) throws BasicException {
        int found = -1;
        int number = 0;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getIdCarte() == -1
                    && listChoiceSupplement.get(i).getIdProduct() == -1
                    && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {
                found = i;
                number = listChoiceSupplement.get(i).getNumberOption();
            }
        }
        if (found == -1) {
            boolean free = false;
            // A new entry is either free (price 0, 1 free unit, one unit off the allowance) or
            // paid (price = item price, no free units).
            if (option.isFree_able() && optionItem.getPrice() > 0 && optionFree > 0) {
                listChoiceSupplement.add(new OptionItemOrder(-1, -1, optionItem.getiD(),
                        optionItem.getName(), null, null, 1, option.getIsBold(), 0.0, -1, 1));
                optionFree--;
                free = true;

            } else {
                listChoiceSupplement.add(new OptionItemOrder(-1, -1, optionItem.getiD(),
                        optionItem.getName(), null, null, 1, option.getIsBold(), optionItem.getPrice(), -1, 0));
            }
            // The text shows Offert or the price, except with option.special, where it shows only
            // the count and the name.
            String name = " 1 " + optionItem.getName();
            if (!popUpSpecial) {
                if (free) {
                    name += "\n Offert";
                } else {
                    name += "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                }
            }
            btnSupplement.setText(name);
            if (!free) {
                priceSell += optionItem.getPrice();
            }
            button_close.setText("Ajouter \n   " + printPriceSell());
            if (btnSupplement.getStyleClass().contains("option_cell")) {
                btnSupplement.getStyleClass().remove("option_cell");
            }
            if (btnSupplement.getStyleClass().contains("option_cell_base")) {
                btnSupplement.getStyleClass().remove("option_cell_base");
            }
            btnSupplement.setStyle("-fx-background-color: #f56123;");
            btnSupplement.getStyleClass().add("option_cell_selectionned");
        } else {
            // Below the cap the count goes up by one. Example: item price 3, number_click 3 and no
            // allowance: clicks add 3, 3 and 3, with stored prices 3, 6 and 9, and a fourth click
            // removes the entry and takes 9 off.
            if (number < option.getNumber_click()) {
                boolean free = false;
                int numberFree = listChoiceSupplement.get(found).getNumber_free();
                // The new unit may be free under the allowance, even when earlier units were paid.
                if (option.isFree_able() && optionItem.getPrice() > 0 && optionFree > 0) {
                    numberFree++;
                    listChoiceSupplement.get(found).setNumber_free(numberFree);
                    optionFree--;
                    free = true;
                }
                number++;
                listChoiceSupplement.get(found).setNumberOption(number);
                String name = number + " " + optionItem.getName();
                if (!popUpSpecial) {
                    if (free) {
                        name += "\n Offert";
                    } else {
                        name += "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * (number - numberFree));
                    }
                }
                btnSupplement.setText(name);
                if (!free) {
                    // An entry stored at price 0 that now has 2 units is charged for all its paid
                    // units at once. Example: after chooseFreeOption made the first unit free at
                    // price 3, a second click adds 2 × 3 = 6, and the stored price becomes 6.
                    if (number == 2 && listChoiceSupplement.get(found).getPrice() == 0) {
                        priceSell += (number - numberFree) * optionItem.getPrice();
                    } else {
                        priceSell += optionItem.getPrice();
                    }
                    button_close.setText("Ajouter \n   " + printPriceSell());
                }
                listChoiceSupplement.get(found).setPrice(optionItem.getPrice() * (number - numberFree));
            } else {
                // At the cap the click removes the entry and restores the button's unselected look
                // and text.
                btnSupplement.getStyleClass().remove("option_cell_selectionned");
                if (option.getColor() != null) {
                    String[] tabColor = option.getColor().split(",");
                    Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                    String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                    if (hex.length() < 6) {
                        int length = 6 - hex.length();
                        for (int h = 0; h < length; h++) {
                            hex = "0" + hex;
                        }
                    }
                    hex = '#' + hex;
                    btnSupplement.setStyle("-fx-background-color: " + hex + ";");
                    btnSupplement.getStyleClass().add("option_cell_base");
                } else {
                    btnSupplement.setStyle("-fx-background-color: #000000;");
                    btnSupplement.getStyleClass().add("option_cell");
                }
                // The stored price is what this entry currently adds to priceSell, so taking it
                // off undoes its clicks.
                priceSell -= listChoiceSupplement.get(found).getPrice();
                // Free units go back to the allowance, and calculFreeAfterDelete hands them to
                // other paid entries.
                if (listChoiceSupplement.get(found).getNumber_free() > 0) {
                    optionFree += listChoiceSupplement.get(found).getNumber_free();
                    listChoiceSupplement.remove(found);
                    calculFreeAfterDelete();
                } else {
                    listChoiceSupplement.remove(found);
                }
                button_close.setText("Ajouter \n   " + printPriceSell());
                String name = optionItem.getName();
                if (!popUpSpecial) {
                    name += "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                }
                btnSupplement.setText(name);
            }
        }
    }

    /**
     * Long press on a plat product's option makes the item free for that product and carte copy. A
     * new entry, made only when the product is chosen in this copy, gets 1 unit at price 0. An
     * existing one has its charge taken back and is cut to 1 unit at price 0.
     */
    public void longClickProduct_Option(Button btnSupplement, SupplementItemInfo optionItem, SupplementProduct option, ProductInfoExt product, CarteOrderInfo famille) {
        int found = -1;
        int number = 0;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getIdCarte() == famille.getId()
                    && listChoiceSupplement.get(i).getIdProduct() == product.getID()
                    && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()
                    && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {
                found = i;
                number = listChoiceSupplement.get(i).getNumberOption();
            }
        }
        if (found == -1) {
            int foundProduct = -1;
            for (int i = 0; i < listProducts.size(); i++) {
                if (listProducts.get(i).getIdProduct() == product.getID() && listProducts.get(i).getIdCarte() == famille.getId()
                        && listProducts.get(i).getIndex_carte() == famille.getIndex_carte()) {
                    foundProduct = i;
                }
            }
            if (foundProduct != -1) {
                listChoiceSupplement.add(new OptionItemOrder(famille.getId(),
                        product.getID(),
                        optionItem.getiD(),
                        optionItem.getName(),
                        product.getName(),
                        famille.getName(),
                        1,
                        option.getIsBold(),
                        0.0,
                        famille.getIndex_carte(), 0));
                // A new free entry adds nothing to priceSell; only the button text is redrawn.
                button_close.setText("Ajouter \n  " + printPriceSell());
                if (btnSupplement.getStyleClass().contains("option_cell")) {
                    btnSupplement.getStyleClass().remove("option_cell");
                }
                if (btnSupplement.getStyleClass().contains("option_cell_base")) {
                    btnSupplement.getStyleClass().remove("option_cell_base");
                }
                btnSupplement.setStyle("-fx-background-color: #f56123;");
                btnSupplement.getStyleClass().add("option_cell_selectionned");
            }
        } else {

            // Plat entries keep the unit price, so number × item price is what was charged.
            // Example: 3 units at 2 take 6 off. With 1 unit, the price comes off only if that unit
            // was paid.
            if (number == 1) {
                if (listChoiceSupplement.get(found).getPrice() != 0) {
                    priceSell -= optionItem.getPrice();
                }
            } else {
                priceSell -= number * optionItem.getPrice();
            }
            listChoiceSupplement.get(found).setPrice(0.0);

            button_close.setText("Ajouter \n   " + printPriceSell());
            listChoiceSupplement.get(found).setNumberOption(1);
        }
        String name = " 1 " + optionItem.getName() + "\n Offert";
        btnSupplement.setText(name);
    }

    /**
     * Short press on a plat product's option. As in simpleClickOption, the count goes from 1 to
     * number_click and the next click removes the entry. Here it acts only when the product is
     * chosen in this carte copy, there are no free units, and the stored price stays the item's
     * unit price.
     */
    public void simpleClickProduct_Option(Button btnSupplement, SupplementItemInfo optionItem, SupplementProduct option, ProductInfoExt product, CarteOrderInfo famille) {
        int found = -1;
        int number = 0;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getIdCarte() == famille.getId()
                    && listChoiceSupplement.get(i).getIdProduct() == product.getID()
                    && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()
                    && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {
                found = i;
                number = listChoiceSupplement.get(i).getNumberOption();
            }
        }
        int foundProduct = -1;
        for (int i = 0; i < listProducts.size(); i++) {
            if (listProducts.get(i).getIdProduct() == product.getID() && listProducts.get(i).getIdCarte() == famille.getId()
                    && listProducts.get(i).getIndex_carte() == famille.getIndex_carte()) {
                foundProduct = i;
            }
        }

        if (found == -1) {
            if (foundProduct != -1) {
                listChoiceSupplement.add(new OptionItemOrder(famille.getId(),
                        product.getID(),
                        optionItem.getiD(),
                        optionItem.getName(),
                        product.getName(),
                        famille.getName(),
                        1,
                        option.getIsBold(),
                        optionItem.getPrice(),
                        famille.getIndex_carte(), 0));
                String name = " 1 " + optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                btnSupplement.setText(name);
                priceSell += optionItem.getPrice();
                button_close.setText("Ajouter \n   " + printPriceSell());

                if (btnSupplement.getStyleClass().contains("option_cell")) {
                    btnSupplement.getStyleClass().remove("option_cell");
                }
                if (btnSupplement.getStyleClass().contains("option_cell_base")) {
                    btnSupplement.getStyleClass().remove("option_cell_base");
                }
                btnSupplement.setStyle("-fx-background-color: #f56123;");
                btnSupplement.getStyleClass().add("option_cell_selectionned");

            }
        } else {
            // Without the product in listProducts this click changes nothing, even below the cap.
            if (number < option.getNumber_click()) {
                if (foundProduct != -1) {

                    number++;
                    listChoiceSupplement.get(found).setNumberOption(number);
                    String name = number + " " + optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * number);
                    btnSupplement.setText(name);
                    // Going from 1 to 2 units after a long press (stored price 0) charges both
                    // units: 2 × price.
                    if (number == 2) {
                        if (listChoiceSupplement.get(found).getPrice() == 0) {
                            priceSell += 2 * optionItem.getPrice();
                        } else {
                            priceSell += optionItem.getPrice();
                        }
                    } else {
                        priceSell += optionItem.getPrice();
                    }
                    button_close.setText("Ajouter \n   " + printPriceSell());
                    listChoiceSupplement.get(found).setPrice(optionItem.getPrice());
                }
            } else {
                btnSupplement.getStyleClass().remove("option_cell_selectionned");
                if (option.getColor() != null) {
                    String[] tabColor = option.getColor().split(",");
                    Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));
                    String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                    if (hex.length() < 6) {
                        int length = 6 - hex.length();
                        for (int h = 0; h < length; h++) {
                            hex = "0" + hex;
                        }
                    }
                    hex = '#' + hex;
                    btnSupplement.setStyle("-fx-background-color: " + hex + ";");
                    btnSupplement.getStyleClass().add("option_cell_base");
                } else {
                    btnSupplement.setStyle("-fx-background-color: #000000;");
                    btnSupplement.getStyleClass().add("option_cell");
                }
                // Removal happens only at number_click units, so unit price × number_click is what
                // the clicks added. Example: price 2 and number_click 3 add 2 + 2 + 2, and removal
                // takes 6 off.
                priceSell -= listChoiceSupplement.get(found).getPrice() * option.getNumber_click();
                listChoiceSupplement.remove(found);
                button_close.setText("Ajouter \n   " + printPriceSell());
                String name = optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());
                btnSupplement.setText(name);
            }
        }
    }

    /**
     * Hands allowance returned by a removed entry to other product-level entries that still have
     * paid units, in list order, one unit at a time until optionFree reaches 0. Each step takes
     * one unit's share off the entry's stored price and off priceSell. Example: stored 6 for 2
     * paid units and an allowance of 1 give a new price of 6 − 6 / 2 = 3, number_free 1, and
     * priceSell 3 lower.
     */
    private void calculFreeAfterDelete() throws BasicException {
        System.out.println("++++++++++++++++++++++++++++ listChoiceSupplement size : " + listChoiceSupplement.size());
        for (OptionItemOrder supplement : listChoiceSupplement) {
            if (optionFree <= 0) {
                break;
            }
            // Only product-level entries whose group is free_able take part.
            if (supplement.getIdCarte() == -1 && supplement.getIdProduct() == -1) {
                if (isFree(supplement)) {
                    if (supplement.getNumber_free() < supplement.getNumberOption()) {
                        if (supplement.getPrice() > 0) {
                            System.out.println("+++++++++++++++++++++++++++++++++++ supplement.getNumberOption() " + supplement.getNumberOption());
                            // The loop runs at most numberOption times, and the inner check stops
                            // it once the entry has no paid unit left or the allowance runs out.
                            for(int i = 0; i < supplement.getNumberOption(); i++){
                                // only units that are still paid can become free
                                if (optionFree > 0 && supplement.getNumber_free() < supplement.getNumberOption()) {
                                    double oldPrice = supplement.getPrice();
                                    double newPrice = supplement.getPrice() - (supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free()));
                                    System.out.println("++++++++++++++++++++++++++++++ oldPrice : " + oldPrice);
                                    System.out.println("++++++++++++++++++++++++++++++ newPrice : " + newPrice);
                                    priceSell -= oldPrice;
                                    supplement.setPrice(newPrice);
                                    supplement.setNumber_free(supplement.getNumber_free()+1);
                                    priceSell += newPrice;
                                    button_close.setText("Ajouter \n   " + printPriceSell());
                                    optionFree--;
                                }
                            }                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the group that holds the entry's item and returns that group's free_able flag, or
     * false when none of the product's groups holds it. It queries each group's items in turn and
     * stops at the first match.
     */
    private boolean isFree(OptionItemOrder supplement) throws BasicException {
        for (SupplementProduct option : options) {
            List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
            for (SupplementItemInfo supplementTmp : optionsItem) {
                if (supplement.getSupplement() == supplementTmp.getiD()) {
                    return option.isFree_able();
                }
            }
        }
        return false;
    }

    /**
     * Arms force_free for the next product-level option click; loadGridOption's click handler
     * shows how that click uses it.
     */
    public void forceFree() {
        force_free = true;
    }

}
