package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface ApplicationSettingsView<ViewPanel extends ApplicationViewPanel<?>>
        extends ApplicationView<ViewPanel> {

    /**
     * Saves the model.
     *
     * @throws ServiceException service exceptions
     */
    void saveModel() throws ServiceException;

    /**
     * Loads the model.
     *
     * @throws ServiceException service exceptions
     */
    void loadModel() throws ServiceException;
}
