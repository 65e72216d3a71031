/*
 * Runs read-only SQL on the one JDBC connection given at construction and turns each row into a
 * ticket value object. Every public query goes through list, which binds parameters in order,
 * reads all rows with a RowReader and wraps any SQLException in a BasicException carrying the SQL
 * text; find keeps only the first row or returns null. Product and option-item queries share the
 * SELECT_PRODUCT and SELECT_ITEM prefixes, so readProduct and readItem depend on those column
 * orders.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The queries of the order popup and of the parameters panel, on the schema of
 * com/telvozo/pos/scripts/h2-create.sql.
 */
public class DataLogicSales {

    /**
     * readProduct reads columns 1 to 6 by position in this order; the trailing space lets a JOIN
     * or WHERE clause be appended directly.
     */
    private static final String SELECT_PRODUCT = "SELECT P.ID, P.NAME, P.PRICESELL, P.PRINTER_ID, P.PATH, P.OPTION_FREE FROM PRODUCTS P ";
    /**
     * readItem reads these four columns by position; the trailing space lets a JOIN or WHERE
     * clause follow directly.
     */
    private static final String SELECT_ITEM = "SELECT I.ID, I.ID_SUPPLEMENT, I.NAME, I.PRICE FROM SUPPLEMENT_ITEMS I ";

    /**
     * Maps the current row only: list has already moved the cursor with rs.next(), so a reader
     * that advanced it would skip rows.
     */
    private interface RowReader<T> {

        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Shared by every query; each call opens and closes its own statement on it.
     */
    private final Connection con;

    public DataLogicSales(Connection con) {
        this.con = con;
    }

    /**
     * params fill the ? placeholders left to right, so params[0] binds the first one. No match
     * gives an empty list, never null.
     */
    private <T> List<T> list(String sql, RowReader<T> reader, Object... params) throws BasicException {
        try (PreparedStatement stmt = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, hence i + 1.
                stmt.setObject(i + 1, params[i]);
            }
            List<T> rows = new ArrayList<>();
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    rows.add(reader.read(rs));
                }
            }
            return rows;
        } catch (SQLException e) {
            // The SQL text becomes the message, so a failure names the query that raised it.
            throw new BasicException(sql, e);
        }
    }

    /**
     * The SQL has no row limit, so all matching rows are read and all but the first are dropped;
     * no row gives null.
     */
    private <T> T find(String sql, RowReader<T> reader, Object... params) throws BasicException {
        List<T> rows = list(sql, reader, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * getInt and getDouble return 0 for SQL NULL, so a missing price or option count reads as 0.
     */
    private static ProductInfoExt readProduct(ResultSet rs) throws SQLException {
        return new ProductInfoExt(rs.getInt(1), rs.getString(2), rs.getDouble(3), rs.getInt(4), rs.getString(5), rs.getInt(6));
    }

    private static SupplementItemInfo readItem(ResultSet rs) throws SQLException {
        return new SupplementItemInfo(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getDouble(4));
    }

    /**
     * Returns null for an unknown id; createOrderPopup turns that into an error.
     */
    public ProductInfoExt getProductInfoById(int id) throws BasicException {
        return find(SELECT_PRODUCT + "WHERE P.ID = ?", DataLogicSales::readProduct, id);
    }

    /**
     * The option groups of a product, with the product's rules for each.
     */
    public List<SupplementProduct> getSupplementsByProduct(int productId) throws BasicException {
        // Columns map by position onto the SupplementProduct constructor, ORDER_NAME becoming
        // order_name; a product with no groups gives an empty list.
        return list("SELECT S.ID, S.NAME, S.PATH, S.COLOR, S.ORDER_NAME, PS.HAS_OPTIONS, PS.MIN_OPTIONS, PS.MAX_OPTIONS, "
                + "PS.NUMBER_CLICK, PS.FREE_ABLE, PS.IS_BOLD FROM PRODUCT_SUPPLEMENTS PS JOIN SUPPLEMENTS S ON S.ID = PS.ID_SUPPLEMENT "
                + "WHERE PS.ID_PRODUCT = ? ORDER BY S.ID",
                rs -> new SupplementProduct(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getBoolean(5),
                        rs.getBoolean(6), rs.getInt(7), rs.getInt(8), rs.getInt(9), rs.getBoolean(10), rs.getBoolean(11)),
                productId);
    }

    /**
     * Items in stored ID order, the order chosen when SupplementProduct.isOrder_name is false.
     */
    public List<SupplementItemInfo> getSuppelementsItem(int groupId) throws BasicException {
        return list(SELECT_ITEM + "WHERE I.ID_SUPPLEMENT = ? ORDER BY I.ID", DataLogicSales::readItem, groupId);
    }

    /**
     * Same rows sorted by NAME, the listing isOrder_name asks for.
     */
    public List<SupplementItemInfo> getSuppelementsItemOrderAlpha(int groupId) throws BasicException {
        return list(SELECT_ITEM + "WHERE I.ID_SUPPLEMENT = ? ORDER BY I.NAME", DataLogicSales::readItem, groupId);
    }

    /**
     * null when no item has that id.
     */
    public SupplementItemInfo getSuppelementById(int itemId) throws BasicException {
        return find(SELECT_ITEM + "WHERE I.ID = ?", DataLogicSales::readItem, itemId);
    }

    public List<SupplementInfo> getSupplements() throws BasicException {
        return list("SELECT ID, NAME FROM SUPPLEMENTS ORDER BY ID", rs -> new SupplementInfo(rs.getInt(1), rs.getString(2)));
    }

    /**
     * Inner join, so only linked items appear, once per PRODUCT_INGREDIENTS row.
     */
    public List<SupplementItemInfo> getIngredientsByProducts(int productId) throws BasicException {
        return list(SELECT_ITEM + "JOIN PRODUCT_INGREDIENTS PI ON PI.ID_ITEM = I.ID WHERE PI.ID_PRODUCT = ? ORDER BY I.ID",
                DataLogicSales::readItem, productId);
    }

    /**
     * Returns exactly the rows of getIngredientsByProducts.
     */
    public List<SupplementItemInfo> getIngredientsByProductsPop(int productId) throws BasicException {
        return getIngredientsByProducts(productId);
    }

    /**
     * The plats of a menu product, in ORDER_CARTE order.
     */
    public List<CarteOrderInfo> getCartesByItem(int productId) throws BasicException {
        // index_carte is not read here and stays 0 until a caller sets it.
        return list("SELECT C.ID, C.NAME, PC.ORDER_CARTE, PC.NUMBER_CARTE FROM PRODUCT_CARTES PC JOIN CARTES C ON C.ID = PC.ID_CARTE "
                + "WHERE PC.ID_PRODUCT = ? ORDER BY PC.ORDER_CARTE",
                rs -> new CarteOrderInfo(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)), productId);
    }

    public List<ProductInfoExt> getProductsByPlat(int carteId) throws BasicException {
        return list(SELECT_PRODUCT + "JOIN CARTE_PRODUCTS CP ON CP.ID_PRODUCT = P.ID WHERE CP.ID_CARTE = ? ORDER BY P.ID",
                DataLogicSales::readProduct, carteId);
    }

    /**
     * With several brand rows, the one with the smallest ID wins; none gives null.
     */
    public MarqueNFC getMarqueNF() throws BasicException {
        return find("SELECT ADRESSE1, ADRESSE2, ZIPCODE, CITY, COUNTRY FROM MARQUE_NFC ORDER BY ID",
                rs -> new MarqueNFC(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
    }
}
