/*
 * Serves as the shared base for the remote-open configuration panels, giving them one layout: a
 * margin, the content each subclass adds in addConfigurationPanel, a filler and the button panel
 * along the bottom. It also keeps the time-to-live flag the subclass passes in and supplies a key
 * listener that keeps the OK button up to date.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class AbstractRemoteOpenConfigurationPanel<Result extends AbstractRemoteOpenConfigurationDataModel> extends SetableConfigureButtonPanel<Result> {

    /**
     * Package-visible and final so that subclasses can read the flag passed at construction but
     * cannot change it.
     */
    final boolean isTimeToLiveSupported;

    AbstractRemoteOpenConfigurationPanel(boolean isTimeToLiveSupported) {
        super(HelpIDKey.EAC_SETTING_REMOTE_UNLOCK);
        this.isTimeToLiveSupported = isTimeToLiveSupported;
    }

    abstract void addConfigurationPanel(PapPanelBuilder builder);

    /**
     * The subclass content goes in after the margin and before fill(), so the button panel stays
     * at the bottom edge.
     */
    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        addConfigurationPanel(builder);
        builder.fill();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public String getTitleTranslationKey() {
        return "change.remote-open";
    }

    /**
     * Each call returns a new listener that re-checks the OK button whenever a key is released.
     * Subclasses attach it to their editable fields.
     */
    final KeyListener createKeyListener() {
        return new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateOkButton();
            }
        };
    }

}
