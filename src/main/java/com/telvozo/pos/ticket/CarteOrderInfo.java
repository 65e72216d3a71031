package com.telvozo.pos.ticket;

/**
 * A plat of a menu product: its carte id and name, its place among the product's plats and how
 * many servings of it the product holds. index_carte tells the servings apart.
 */
public class CarteOrderInfo {

    private int id;
    private String name;
    private int orderCarte;
    private int number_carte;
    private int index_carte;

    public CarteOrderInfo(int id, String name, int orderCarte, int number_carte) {
        this.id = id;
        this.name = name;
        this.orderCarte = orderCarte;
        this.number_carte = number_carte;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderCarte() {
        return orderCarte;
    }

    public int getNumber_carte() {
        return number_carte;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }
}
