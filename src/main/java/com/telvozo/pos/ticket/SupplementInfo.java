/*
 * Id and name of one option group, as getSupplements reads them.
 */
package com.telvozo.pos.ticket;

/**
 * An option group.
 */
public class SupplementInfo {

    private int iD;
    private String name;

    public SupplementInfo(int iD, String name) {
        this.iD = iD;
        this.name = name;
    }

    public int getiD() {
        return iD;
    }
}
