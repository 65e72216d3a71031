package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Component;

/**
 * A panel of the configuration window: it shows settings and writes them back.
 */
public interface PanelConfig {

    public boolean hasChanged();

    public Component getConfigComponent();

    public void loadProperties(AppConfig config);

    public void saveProperties(AppConfig config);
}
