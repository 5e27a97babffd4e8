/*
 * Sends BLE settings to the lock as an extended parameter over the session. The settings object is
 * null-checked on construction and sent unchanged by executeLock. It also gives the title
 * translation key and is the single value-pair provider for the extended description. Unlike the
 * lock service code command, nothing is recorded on the device afterwards.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedBleSettingsCommand")
public class UpdateExtendedBleSettingsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 2746013230561962777L;

    @XStreamAlias("ApCmdExtendedBleSettings")
    private final ApCmdExtendedBleSettings apCmdExtendedBleSettings;

    public UpdateExtendedBleSettingsCommand(final ApCmdExtendedBleSettings apCmdExtendedBleSettings) {
        // Validate.notNull throws IllegalArgumentException with this message for a null value, so
        // executeLock never sends null.
        Validate.notNull(apCmdExtendedBleSettings, "The apCmdExtendedBleSettings is null!");
        this.apCmdExtendedBleSettings = apCmdExtendedBleSettings;
    }

    @Override
    public void executeLock(final LockSession<?> service) throws ServiceException {
        // One send under EXTENDED_BLE_SETTINGS, with no version check beforehand.
        service.send(ExtendedParamId.EXTENDED_BLE_SETTINGS, apCmdExtendedBleSettings);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedBleSettings.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The settings object supplies its own value pairs for the extended description.
        return Collections.singletonList(apCmdExtendedBleSettings);
    }


}
