package com.telvozo.pos.forms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The application settings, kept in a properties file.
 */
public class AppConfig {

    private final File configfile;
    private final Properties m_propsconfig = new Properties();

    public AppConfig(File configfile) {
        this.configfile = configfile;
    }

    public String getProperty(String sKey) {
        return m_propsconfig.getProperty(sKey);
    }

    public void setProperty(String sKey, String sValue) {
        m_propsconfig.setProperty(sKey, sValue);
    }

    /**
     * Reads the file; a file that does not exist yet leaves the settings empty.
     */
    public void load() throws IOException {
        if (configfile.exists()) {
            try (InputStream in = new FileInputStream(configfile)) {
                m_propsconfig.load(in);
            }
        }
    }

    public void save() throws IOException {
        try (OutputStream out = new FileOutputStream(configfile)) {
            m_propsconfig.store(out, "Telvozo POS");
        }
    }
}
