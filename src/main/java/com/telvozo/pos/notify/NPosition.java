package com.telvozo.pos.notify;

/**
 * Where a notice appears on the screen.
 */
public enum NPosition {
    CENTER,
    TOP_RIGHT
}
