/*
 * Sends a simplified keypad configuration to a lock as the legacy keypad parameter and shows that
 * same object as the command's summary. The configuration is the only state, required at
 * construction and used unchanged by both executeLock and getExtendedDescription.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateSimplifiedKeypadConfigurationCommand")
public class UpdateSimplifiedKeypadConfigurationCommand extends AbstractLockCommand {
    private static final long serialVersionUID = 1L;

    private final ApCmdParamSimplifiedKeyPadCfg keyPadCfg;

    public UpdateSimplifiedKeypadConfigurationCommand(ApCmdParamSimplifiedKeyPadCfg keyPadCfg){
        // Commons-lang Validate throws IllegalArgumentException on null, so a command can never be
        // built without a payload.
        Validate.notNull(keyPadCfg);
        this.keyPadCfg = keyPadCfg;
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        service.send(LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD, keyPadCfg);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.keypad-configuration";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The payload is itself a ValuePairProvider, so it describes itself in the summary.
        return Collections.singletonList(keyPadCfg);
    }
}
