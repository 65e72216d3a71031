package com.telvozo.basic;

/**
 * Checked exception of the data layer: every DataLogicSales query and AppView.getBean throw it.
 */
public class BasicException extends Exception {

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
