/*
 * Immutable SUPPLEMENT_ITEMS row built by readItem, used both for option items and for product
 * ingredients.
 */
package com.telvozo.pos.ticket;

/**
 * An item of an option group, or an ingredient of a product.
 */
public class SupplementItemInfo {

    private int iD;
    /**
     * The group the item belongs to.
     */
    private int id_supplement;
    private String name;
    /**
     * Reads 0 when PRICE is NULL.
     */
    private double price;

    public SupplementItemInfo(int iD, int id_supplement, String name, double price) {
        this.iD = iD;
        this.id_supplement = id_supplement;
        this.name = name;
        this.price = price;
    }

    public int getiD() {
        return iD;
    }

    public int getId_supplement() {
        return id_supplement;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
