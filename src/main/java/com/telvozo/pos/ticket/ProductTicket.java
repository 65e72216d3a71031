/*
 * Immutable choice of one product inside a serving of a plat, carrying the carte and product names
 * with the ids so printResult can print them without another query.
 */
package com.telvozo.pos.ticket;

/**
 * A product chosen for one serving (index_carte) of a plat.
 */
public class ProductTicket {

    private int idCarte;
    private String nameCarte;
    private int idProduct;
    private String nameProduct;
    /**
     * Printed as the count before the product name, as in "2 x NAME".
     */
    private int numberProduct;
    private double price;
    private int printerID;
    /**
     * With idCarte, tells apart two servings of the same plat.
     */
    private int index_carte;

    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double price, int printerID, int index_carte) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.price = price;
        this.printerID = printerID;
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public int getNumberProduct() {
        return numberProduct;
    }

    public double getPrice() {
        return price;
    }

    public int getIndex_carte() {
        return index_carte;
    }
}
