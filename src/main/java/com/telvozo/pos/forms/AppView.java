package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

/**
 * What a panel or a popup asks of the running application: its settings and its shared beans.
 */
public interface AppView {

    public AppConfig getProperties();

    /**
     * Returns the single instance of the named class, creating it on the first call.
     */
    public Object getBean(String beanfactory) throws BasicException;
}
