/*
 * Declares what a host offers its panels: a reset, its action button, and a way to enable or
 * disable a given component.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import java.awt.Component;

import javax.swing.JButton;

public interface MobileCredentialPanelHost {

    void reset();

    JButton getActionButton();

    void setComponentsEnabled(boolean enabled, Component comp);
}
