/*
 * Immutable product row built by readProduct in SELECT_PRODUCT column order; createOrderPopup uses
 * the name as the stage title and the sell price as the popup's unit price.
 */
package com.telvozo.pos.ticket;

/**
 * A product as the order popup reads it.
 */
public class ProductInfoExt {

    private int ID;
    private String name;
    private double priceSell;
    private int printerID;
    private String path;
    /**
     * Reads 0 when OPTION_FREE is NULL, since readProduct uses getInt.
     */
    private int option_free;

    public ProductInfoExt(int ID, String name, double priceSell, int printerID, String path, int option_free) {
        this.ID = ID;
        this.name = name;
        this.priceSell = priceSell;
        this.printerID = printerID;
        this.path = path;
        this.option_free = option_free;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public double getPriceSell() {
        return priceSell;
    }

    public int getPrinterID() {
        return printerID;
    }

    public String getPath() {
        return path;
    }

    /**
     * Units of free-able options that come free with this product.
     */
    public int getOption_free() {
        return option_free;
    }
}
