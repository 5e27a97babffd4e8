package com.assaabloy.stg.aperio.pap.gui.view;

@FunctionalInterface
public interface ApplicationView<ViewPanel extends ApplicationViewPanel<?>> {

    /**
     * Gets the view panel
     *
     * @return panel with content
     */
    ViewPanel getViewPanel();
}
