package com.telvozo.pos.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Holds the thumbnail size and the default image shown for an item without a picture.
 */
public class ThumbNailBuilder {

    private final int m_width;
    private final int m_height;
    private BufferedImage m_imgdefault;

    public ThumbNailBuilder(int width, int height, String noimage) {
        m_width = width;
        m_height = height;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(noimage)) {
            m_imgdefault = in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            m_imgdefault = null;
        }
    }
}
