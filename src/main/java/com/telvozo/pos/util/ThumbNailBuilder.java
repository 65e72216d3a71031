package com.telvozo.pos.util;

/**
 * Holds the thumbnail size and the resource path of the default image shown for an item without a
 * picture.
 */
public class ThumbNailBuilder {

    private final int m_width;
    private final int m_height;
    private final String m_noimage;

    public ThumbNailBuilder(int width, int height, String noimage) {
        m_width = width;
        m_height = height;
        m_noimage = noimage;
    }
}
