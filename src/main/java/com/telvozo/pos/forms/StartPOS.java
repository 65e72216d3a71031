/*
 * Reads the settings, opens one JDBC connection and acts as the AppView that the order popup and
 * the parameters panel receive. main checks its arguments, loads telvozopos.properties, builds
 * StartPOS, then either shows a Swing frame around the parameters panel or starts JavaFX, shows
 * the popup for one product and waits on a latch until it closes before printing the result and
 * exiting. Beans are created on demand by class name and cached, DataLogicSales being built on the
 * shared connection.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.popUpOptionControllerNew1;
import com.telvozo.pos.config.JPanelConfigParams;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.util.AppVarUtils;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the application: "config" opens the parameters window, "order PRODUCT_ID [QUANTITY]"
 * opens the order popup for one product and prints its result when it closes. The settings are
 * read from telvozopos.properties in the user's home.
 */
public class StartPOS implements AppView {

    /**
     * The same object getProperties hands out, so values the panel saves reach the file through
     * it.
     */
    private final AppConfig config;
    /**
     * Opened once in the constructor and used by the DataLogicSales bean.
     */
    private final Connection con;
    /**
     * One instance per class name for the life of the application.
     */
    private final Map<String, Object> beans = new HashMap<>();

    public StartPOS(AppConfig config) throws SQLException {
        this.config = config;
        String url = config.getProperty("db.URL");
        // Without db.URL an embedded H2 file named telvozopos in the user's home is used, and H2
        // runs the schema script from the classpath on each connect.
        if (url == null) {
            url = "jdbc:h2:" + new File(System.getProperty("user.home"), "telvozopos").getAbsolutePath()
                    + ";INIT=RUNSCRIPT FROM 'classpath:com/telvozo/pos/scripts/h2-create.sql'";
        }
        // Unset user or password are passed as null; a connection failure throws out of the
        // constructor and main.
        con = DriverManager.getConnection(url, config.getProperty("db.user"), config.getProperty("db.password"));
    }

    @Override
    public AppConfig getProperties() {
        return config;
    }

    @Override
    public Object getBean(String beanfactory) throws BasicException {
        Object bean = beans.get(beanfactory);
        if (bean == null) {
            try {
                Class<?> beanClass = Class.forName(beanfactory);
                // DataLogicSales needs the connection, so it is built directly; any other class
                // needs a no-argument constructor, and a missing class or constructor becomes a
                // BasicException naming the class.
                bean = beanClass == DataLogicSales.class ? new DataLogicSales(con) : beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new BasicException(beanfactory, e);
            }
            // Cached only after creation succeeds, so a failed name is tried again on the next
            // call.
            beans.put(beanfactory, bean);
        }
        return bean;
    }

    /**
     * The parameters panel, filled from the settings.
     */
    public JPanelConfigParams createConfigPanel() throws BasicException {
        // Asking by the fully qualified name returns the cached DataLogicSales shared with other
        // getBean callers.
        JPanelConfigParams panel = new JPanelConfigParams((DataLogicSales) getBean(DataLogicSales.class.getName()));
        // Fills the panel from the settings before it is shown.
        panel.loadProperties(config);
        return panel;
    }

    /**
     * Writes the panel's values to the settings file.
     */
    public void saveConfig(JPanelConfigParams panel) throws IOException {
        // The panel writes into the in-memory settings first; if save then fails, memory holds the
        // new values but the file keeps the old ones.
        panel.saveProperties(config);
        config.save();
    }

    /**
     * Loads the popup view on the given stage and sets it up for one product, on the JavaFX
     * thread.
     */
    public popUpOptionControllerNew1 createOrderPopup(int productId, double quantity, Stage stage) throws IOException, BasicException {
        // The product is looked up before the FXML is loaded, so an unknown id fails early.
        ProductInfoExt product = ((DataLogicSales) getBean(DataLogicSales.class.getName())).getProductInfoById(productId);
        if (product == null) {
            // Reported as IOException so the single catch in main handles it.
            throw new IOException("Produit inconnu : " + productId);
        }
        FXMLLoader loader = new FXMLLoader(StartPOS.class.getResource("/com/telvozo/views/popUpOption.fxml"));
        Parent root = loader.load();
        // Only available after load, which creates the controller the FXML names.
        popUpOptionControllerNew1 controller = loader.getController();
        stage.setTitle(product.getName());
        stage.setScene(new Scene(root));
        // The popup gets the stage and this StartPOS; the width is the AWT screen width.
        controller.init(quantity, productId, product.getPriceSell(), product.getName(), stage, this,
                AppVarUtils.getScreenDimension().getWidth(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, null, null);
        return controller;
    }

    /**
     * Prints the slots of popUpOptionControllerNew1.getResult, one line each.
     */
    @SuppressWarnings("unchecked")
    public static void printResult(Object[] result, PrintStream out) {
        // Slots read: 7 validity, 2 quantity, 3 unit price, 5 discount followed by 8, 6 note; null
        // in 8 or 6 prints as empty instead of "null".
        out.println("valide: " + result[7]);
        out.println("quantite: " + result[2]);
        out.println("prix unitaire: " + result[3]);
        out.println("remise: " + result[5] + " " + (result[8] == null ? "" : result[8]));
        out.println("note: " + (result[6] == null ? "" : result[6]));
        // Slots 0, 1 and 4 are cast to lists; a slot holding anything else throws
        // ClassCastException here.
        for (ItemOrderInfo ingredient : (List<ItemOrderInfo>) result[0]) {
            out.println("sans: " + ingredient.getNameSupplement() + inPlat(ingredient));
        }
        for (OptionItemOrder option : (List<OptionItemOrder>) result[1]) {
            // With numberOption 3 and number_free 1 this prints "option: 3 x NAME PRICE (1
            // offertes)"; with 0 free the parenthesis is left out. The price is the raw double,
            // not printPrice.
            out.println("option: " + option.getNumberOption() + " x " + option.getNameSupplement() + " " + option.getPrice()
                    + (option.getNumber_free() > 0 ? " (" + option.getNumber_free() + " offertes)" : "") + inPlat(option));
        }
        for (ProductTicket item : (List<ProductTicket>) result[4]) {
            out.println("produit: " + item.getNameCarte() + " : " + item.getNumberProduct() + " x " + item.getNameProduct() + " " + item.getPrice());
        }
    }

    /**
     * " (plat / product)" for a choice made inside a plat, "" for one on the line's own product.
     */
    private static String inPlat(ItemOrderInfo choice) {
        // Tests idCarte only, the -1 that ItemOrderInfo uses for the line's own product.
        return choice.getIdCarte() == -1 ? "" : " (" + choice.getNameCarte() + " / " + choice.getNameProduct() + ")";
    }

    public static void main(String[] args) throws Exception {
        // Accepts "config" with any trailing arguments, or "order" followed by at least one more;
        // "order" alone prints the usage and exits with 2.
        if (args.length == 0 || !("config".equals(args[0]) || ("order".equals(args[0]) && args.length > 1))) {
            System.err.println("usage: StartPOS config | StartPOS order PRODUCT_ID [QUANTITY]");
            System.exit(2);
        }
        AppConfig config = new AppConfig(new File(System.getProperty("user.home"), "telvozopos.properties"));
        // A missing file leaves the settings empty, which selects the embedded H2 database.
        config.load();
        StartPOS app = new StartPOS(config);

        if ("config".equals(args[0])) {
            // The frame and panel are built on the Swing event thread.
            SwingUtilities.invokeLater(() -> {
                try {
                    JPanelConfigParams panel = app.createConfigPanel();
                    JFrame frame = new JFrame("Paramètres");
                    JButton save = new JButton("Enregistrer");
                    // A failed save is printed and the window stays open.
                    save.addActionListener(e -> {
                        try {
                            app.saveConfig(panel);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    });
                    frame.add(panel.getConfigComponent(), BorderLayout.CENTER);
                    frame.add(save, BorderLayout.SOUTH);
                    // Closing the frame ends the JVM; main has already returned by then.
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    frame.pack();
                    frame.setVisible(true);
                } catch (BasicException ex) {
                    ex.printStackTrace();
                    // A panel that cannot be created ends the program with status 1.
                    System.exit(1);
                }
            });
        } else {
            // A non-numeric id throws NumberFormatException out of main before JavaFX starts.
            int productId = Integer.parseInt(args[1]);
            double quantity = args.length > 2 ? Double.parseDouble(args[2]) : 1;
            CountDownLatch closed = new CountDownLatch(1);
            // A one-slot array lets the lambda store the result; countDown before await returns
            // makes that store visible to the main thread.
            Object[][] result = new Object[1][];
            // Starts the JavaFX toolkit, which can be started only once per JVM.
            Platform.startup(() -> {
            });
            Platform.runLater(() -> {
                try {
                    Stage stage = new Stage();
                    popUpOptionControllerNew1 controller = app.createOrderPopup(productId, quantity, stage);
                    // Blocks this JavaFX task until the stage closes while events keep being
                    // handled.
                    stage.showAndWait();
                    result[0] = controller.getResult();
                } catch (IOException | BasicException ex) {
                    ex.printStackTrace();
                }
                // Runs after the catch too, so a failed popup still releases the main thread.
                closed.countDown();
            });
            closed.await();
            // result[0] stays null when the popup failed, giving exit status 1.
            if (result[0] != null) {
                printResult(result[0], System.out);
            }
            // Notices leave Swing windows behind, so the program ends here.
            System.exit(result[0] == null ? 1 : 0);
        }
    }
}
