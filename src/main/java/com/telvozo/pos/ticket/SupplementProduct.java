package com.telvozo.pos.ticket;

/**
 * An option group as offered with one product, with that product's rules: whether a choice is
 * checked (has_options, min and max units), how many units one item takes (number_click) and
 * whether the product's free units apply (free_able).
 */
public class SupplementProduct {

    private int iD;
    private String name;
    private String path;
    private String color;
    private boolean order_name;
    private boolean has_options;
    private int min_options;
    private int max_options;
    private int number_click;
    private boolean free_able;
    private boolean isBold;

    public SupplementProduct(int iD, String name, String path, String color, boolean order_name, boolean has_options,
            int min_options, int max_options, int number_click, boolean free_able, boolean isBold) {
        this.iD = iD;
        this.name = name;
        this.path = path;
        this.color = color;
        this.order_name = order_name;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
        this.number_click = number_click;
        this.free_able = free_able;
        this.isBold = isBold;
    }

    public int getiD() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * "R,G,B", or null for the default colour.
     */
    public String getColor() {
        return color;
    }

    /**
     * True when the items are listed by name rather than in their stored order.
     */
    public boolean isOrder_name() {
        return order_name;
    }

    public boolean getHas_options() {
        return has_options;
    }

    public int getMin_options() {
        return min_options;
    }

    public int getMax_options() {
        return max_options;
    }

    public int getNumber_click() {
        return number_click;
    }

    public boolean isFree_able() {
        return free_able;
    }

    public boolean getIsBold() {
        return isBold;
    }
}
