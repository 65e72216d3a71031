package com.telvozo.pos.payment;

/**
 * The settings of one payment method.
 */
public interface PaymentConfiguration {
}
