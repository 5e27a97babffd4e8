/*
 * A base for a form component that edits one unsigned command value in a ValueField. It keeps the
 * initial value and a key listener for subclasses, and it creates the field through the subclass's
 * createField on first use. Layout, copying into a RemoteUnlockSetting and conversion to a
 * datagram are left to subclasses.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ValueField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.awt.event.KeyListener;

abstract class ValueFieldBase<V extends ApCmdUBaseValue> {

    private final KeyListener keyListener;
    private final V value;
    private ValueField<V> field;

    ValueFieldBase( KeyListener keyListener, V value ) {
        this.keyListener = keyListener;
        this.value = value;
    }

    abstract void layout( PapPanelBuilder form );

    abstract ValueField<V> createField();

    abstract void applyTo( RemoteUnlockSetting setting );

    abstract ApCmd toDatagram();

    ValueField<V> getField() {
        if( field == null ) {
            // Later calls return this same instance, so the layout and isValid work with one
            // component.
            field = createField();
        }
        return field;
    }

    protected final boolean isValid() {
        return getField().isValid();
    }

    protected V getValue() {
        return value;
    }

    protected KeyListener getKeyListener() {
        return keyListener;
    }
}
