/*
 * Holds the locking parameters read from a lock, plus the jammed indication modes the user may
 * pick, for the two panel data models. Subclasses build instances through static factories. These
 * first check the lock's values with validateParameterIsRetrieved, then derive the allowed modes
 * with getSupportedJammedIndications. Equality and hash code are computed by reflection over the
 * fields, and a model never reports itself as unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class AbstractLockParamPanelDataModel implements ValuePairProvider {

    /**
     * Package-private so that subclasses can read it directly in getValuePairs.
     */
    final ApCmdParamLocking apCmdParamLocking;
    private final ApCmdJammedInd[] apCmdJammedIndications;

    AbstractLockParamPanelDataModel(ApCmdParamLocking apCmdParamLocking, ApCmdJammedInd[] apCmdJammedInds) {
        this.apCmdParamLocking = apCmdParamLocking;
        // The array is cloned here and again in the getter, so later changes to a caller's array
        // never reach the model. The clone is shallow: the elements are shared.
        this.apCmdJammedIndications = apCmdJammedInds.clone();
    }

    static <U extends UnknownInterface> void validateParameterIsRetrieved(Optional<U> parameter)
            throws ServiceException {
        // Example: an empty Optional throws, and so does one holding a value whose isUnknown() is
        // true. Only a present, known value passes, so callers may call get() afterwards.
        if (!parameter.isPresent() || parameter.get().isUnknown()) {
            throw new ServiceException("no known configuration in device", "service-exception.retrieving-configuration-failed");
        }
    }

    static ApCmdJammedInd[] getSupportedJammedIndications(Lock<?> lock, ApCmdParamLocking apCmdParamLocking)
            throws ServiceException {
        // Without main config info the lock's features are not known, so every user-configurable
        // mode is offered, the same as for a lock that reports buzzer support. Otherwise the
        // reduced set is built from the currently configured jammed indication mode.
        if (!lock.getMainConfigInfo().isPresent()
                || lock.getMainConfigInfo().get().getSupportedFeatures().contains(ApCmdMainConfigInfo.Feature.BUZZER)) {
            return ApCmdJammedInd.getAllUserConfigurableIndicationModes();
        } else {

            return ApCmdJammedInd.getUserConfigurableIndicationModesWithoutBuzzerSupport(apCmdParamLocking
                    .getLockJammedIndicationMode());
        }
    }

    public ApCmdParamLocking getApCmdParamLocking() {
        return apCmdParamLocking;
    }

    public ApCmdJammedInd[] getApCmdJammedIndications() {
        return apCmdJammedIndications.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Reflection also covers fields declared in subclasses, such as the extended open time, as
        // well as the jammed indication array.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
