/*
 * Wraps the locking parameters that the lock panels edit. Value pairs come straight from those
 * parameters, and equality is by reflection on the wrapped value. Two models with equal parameters
 * are therefore equal when their classes are compatible.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base of the locking parameter models of the online and offline lock panels.
 */
public abstract class LockParamPanelDataModel implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private and final, so subclasses in this package can read it directly.
     */
    final ApCmdParamLocking apCmdParamLocking;

    /**
     * Stored as given, without a null check.
     */
    LockParamPanelDataModel(ApCmdParamLocking apCmdParamLocking) {
        this.apCmdParamLocking = apCmdParamLocking;
    }

    public ApCmdParamLocking getApCmdParamLocking() {
        return apCmdParamLocking;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Delegates to the parameters; a null value would fail here.
        return apCmdParamLocking.getValuePairs();
    }

    @Override
    public boolean equals(Object o) {
        // commons-lang reflection equality, which also requires one object to be an instance of
        // the other's class.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean isUnknown() {
        // A model is only built from known locking parameters.
        return false;
    }
}
