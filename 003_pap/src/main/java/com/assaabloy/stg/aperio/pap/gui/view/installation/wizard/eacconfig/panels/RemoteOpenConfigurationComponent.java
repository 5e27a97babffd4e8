/*
 * The base for one section of a remote-open configuration panel. Each subclass receives a shared
 * key listener and a value, creates its own duration sub-panel, and supplies build, fill and
 * result steps. The sub-panel is created lazily on the first request and reused afterwards.
 * Validity depends only on whether that sub-panel holds a valid duration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.awt.event.KeyListener;

abstract class RemoteOpenConfigurationComponent<Value extends ApCmdUBaseValue> {

    private final KeyListener keyListener;

    private final Value value;

    private DurationInHoursAndMinutesPanel<Value> subPanel;

    RemoteOpenConfigurationComponent(KeyListener keyListener, Value value) {
        this.keyListener = keyListener;
        this.value = value;
    }

    abstract void buildPanel(PapPanelBuilder builder);

    abstract DurationInHoursAndMinutesPanel<Value> createPanel();

    abstract void updateFields(AbstractRemoteOpenConfigurationDataModel data);

    abstract ApCmd getResult();

    /**
     * createPanel runs at most once per component. The constructor has already set value and
     * keyListener, so createPanel can use getValue and getKeyListener.
     */
    DurationInHoursAndMinutesPanel<Value> getSubPanel() {
        if (subPanel == null) {
            subPanel = createPanel();
        }
        return subPanel;
    }

    /**
     * Calling this builds the sub-panel through getSubPanel if it does not exist yet.
     */
    final protected boolean isResultValid() {
        return getSubPanel().hasValidDuration();
    }

    protected Value getValue() {
        return value;
    }

    protected KeyListener getKeyListener() {
        return keyListener;
    }

}
