package com.telvozo.data.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells whether the fields of a panel were edited since it was loaded: it listens to the panel's
 * buttons, combos and text documents.
 */
public class DirtyManager implements ActionListener, DocumentListener {

    private boolean m_bDirty;

    public void setDirty(boolean bValue) {
        m_bDirty = bValue;
    }

    public boolean isDirty() {
        return m_bDirty;
    }

    public void actionPerformed(ActionEvent evt) {
        setDirty(true);
    }

    public void insertUpdate(DocumentEvent evt) {
        setDirty(true);
    }

    public void removeUpdate(DocumentEvent evt) {
        setDirty(true);
    }

    public void changedUpdate(DocumentEvent evt) {
        setDirty(true);
    }
}
