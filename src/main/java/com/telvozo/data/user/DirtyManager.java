package com.telvozo.data.user;

/**
 * Tells whether the fields of a panel were edited since it was loaded.
 */
public class DirtyManager {

    private boolean m_bDirty;

    public boolean isDirty() {
        return m_bDirty;
    }
}
