package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small window showing one message, coloured by its type, that closes itself after the given
 * time. It may be created from any thread: the window is built and shown on the Swing thread.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(JFrame owner, NotifyType type, String message, int ms, NPosition position) {
        super(owner);
        SwingUtilities.invokeLater(() -> {
            JLabel label = new JLabel(message);
            label.setOpaque(true);
            label.setBackground(type.color);
            label.setForeground(Color.WHITE);
            label.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
            getContentPane().add(label);
            pack();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            if (position == NPosition.TOP_RIGHT) {
                setLocation(screen.width - getWidth() - 20, 20);
            } else {
                setLocationRelativeTo(null);
            }
            setAlwaysOnTop(true);
            setVisible(true);
            Timer timer = new Timer(ms, e -> dispose());
            timer.setRepeats(false);
            timer.start();
        });
    }
}
