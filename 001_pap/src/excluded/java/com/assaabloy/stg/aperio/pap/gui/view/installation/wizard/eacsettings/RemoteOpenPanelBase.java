/*
 * A base wizard page for remote unlock settings that fixes the page layout and title and leaves
 * the controls to subclasses. buildLayout adds a margin, calls addControls, then adds a growing
 * spacer and places the button panel at the bottom. Subclasses therefore only lay out their own
 * fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class RemoteOpenPanelBase<M extends RemoteUnlockSetting> extends AbstractPage<M> {

    /** Whether the time-to-live setting is enabled. */
    final boolean liveEnabled;

    RemoteOpenPanelBase( boolean liveEnabled ) {
        super( HelpIDKey.EAC_SETTING_REMOTE_UNLOCK );
        this.liveEnabled = liveEnabled;
    }

    abstract void addControls( PapPanelBuilder form );

    @Override
    public void buildLayout() {
        PapPanelBuilder form = new PapPanelBuilder( this );
        form.addMargin();
        addControls( form );
        form.addGrowingSpacer();
        form.addComponent( getButtonPanel() ).south().growx();
        form.finish();
    }

    /**
     * Each call returns a new listener that calls notifyChanged on every key release, so text
     * components can report edits to the page.
     */
    final KeyListener createKeyListener() {
        return new KeyAdapter() {
            @Override
            public void keyReleased( KeyEvent e ) {
                notifyChanged();
            }
        };
    }

    @Override
    public String getTitleKey() {
        return "change.remote-open";
    }
}
