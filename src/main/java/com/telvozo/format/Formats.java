package com.telvozo.format;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Turns values into the text shown on buttons and labels: CURRENCY for prices, INT for whole
 * quantities, DOUBLE for the others.
 */
public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance(Locale.FRANCE));
    public static final Formats INT = new Formats(NumberFormat.getIntegerInstance(Locale.FRANCE));
    public static final Formats DOUBLE = new Formats(NumberFormat.getNumberInstance(Locale.FRANCE));

    private final NumberFormat m_format;

    private Formats(NumberFormat format) {
        m_format = format;
    }

    /**
     * Returns the formatted number, or "" for null.
     */
    public String formatValue(Object value) {
        return value == null ? "" : m_format.format(value);
    }
}
