package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * An option chosen for an order line, keyed like an ingredient removal: numberOption units of one
 * item, number_free of them free, at price for the units charged.
 */
public class OptionItemOrder extends ItemOrderInfo {

    private int numberOption;
    private boolean isBold;
    private double price;
    private int number_free;

    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte,
            int numberOption, boolean isBold, double price, int index_carte, int number_free) {
        super(idCarte, idProduct, supplement, nameSupplement, nameProduct, nameCarte, index_carte);
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
        this.number_free = number_free;
    }

    public int getNumberOption() {
        return numberOption;
    }

    public void setNumberOption(int numberOption) {
        this.numberOption = numberOption;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNumber_free() {
        return number_free;
    }

    public void setNumber_free(int number_free) {
        this.number_free = number_free;
    }

    public String printPrice() {
        return Formats.CURRENCY.formatValue(price);
    }
}
