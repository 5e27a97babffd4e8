/*
 * Checks which commands the escape-and-return page for locks with the on-ingress setting adds when
 * escape and return is switched on. The lock is given the legacy escape-and-return parameter and
 * the on-ingress one, both disabled. The page is built over a panel made for the on-ingress
 * setting with the lock's RF interface version and a new mediator. Its commands are collected from
 * a device update in send order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The commands the escape-and-return page of a lock with the on-ingress setting and no privacy mode
 * sends.
 */
class EscapeReturnIngressOnlyPageTest {

    @Test
    void enablingEscapeReturnSendsNoPrivacyMode() throws Exception {
        OnlineLock lock = new OnlineLock(new UnknownLock(new UsbDeviceIdentifier(null, "1")));
        // The lock starts with escape and return off in both the legacy and the on-ingress
        // parameter.
        lock.addParameter(LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.createDisabled());
        lock.addParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.disabled());
        EscapeReturnIngressOnlyPage page = new EscapeReturnIngressOnlyPage(
                EscapeReturnConfigurationPanel.createWithEscapeReturnOnIngress(lock.getRfifVersion()), lock, new EscapeReturnMediator());

        DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
        // Privacy mode is given as NOT_SUPPORTED, matching a lock without privacy mode; the
        // expected list below holds no privacy mode command.
        page.updateCommands(deviceUpdate, new EscapeReturnDataModel(true, false, new ApCmdU8(240L), ApCmdConfPrivacyMode.NOT_SUPPORTED, true));
        List<Class<?>> sent = deviceUpdate.getAllUpdateCommandsSortedBySendOrder().stream()
                .map(UpdateCommand::getClass).collect(Collectors.toList());

        // Local REX indication first, then escape and return, then the on-ingress setting.
        assertEquals(Arrays.asList(UpdateExtendedConfLocalRexIndicationCommand.class, UpdateEscapeAndReturnCommand.class,
                UpdateEscapeAndReturnOnIngressCommand.class), sent);
    }
}
