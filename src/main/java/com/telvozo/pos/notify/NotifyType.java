package com.telvozo.pos.notify;

import java.awt.Color;

/**
 * The kind of a notice, which gives its colour.
 */
public enum NotifyType {
    SUCCESS_NOTIFICATION(new Color(46, 139, 87)),
    WARNING_NOTIFICATION(new Color(230, 140, 20)),
    ERROR_NOTIFICATION(new Color(200, 40, 40));

    final Color color;

    NotifyType(Color color) {
        this.color = color;
    }
}
