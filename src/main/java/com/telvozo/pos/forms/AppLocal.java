package com.telvozo.pos.forms;

/**
 * Values shared by the whole application while it runs.
 */
public class AppLocal {

    /**
     * The restaurant address, set when the parameters are saved.
     */
    public static String addressResto;
}
