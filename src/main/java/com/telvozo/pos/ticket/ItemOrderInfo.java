/*
 * Immutable record of one ingredient removed from an order line, placed by carte, product and
 * serving index so the same ingredient can be removed separately in different servings of a plat.
 * OptionItemOrder extends it with a count and a price.
 */
package com.telvozo.pos.ticket;

/**
 * An ingredient left out of an order line. Carte, product and index_carte are -1 for the line's
 * own product.
 */
public class ItemOrderInfo {

    /**
     * -1 for the line's own product; StartPOS.inPlat tests only this field.
     */
    private int idCarte;
    private int idProduct;
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    /**
     * Tells apart two servings of the same plat.
     */
    private int index_carte;

    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int index_carte) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public int getIndex_carte() {
        return index_carte;
    }
}
