/*
 * Option panel for the RFID data conversion setting, used by both data conversion item
 * controllers. It offers every ApCmdRfidDataConversion constant as a choice. It passes the
 * superclass the translation keys for the popup title, the information text and the title, plus
 * the help id.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.dataconversion;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionsConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;

public class RfidDataConversionPanel extends OptionsConfigurationPanel<ApCmdRfidDataConversion> {

    public RfidDataConversionPanel() {
        super(ApCmdRfidDataConversion.values(),
                "rfid-configuration.data-conversion.popup.title",
                "rfid-configuration.data-conversion.information",
                "rfid-configuration.data-conversion.title",
                HelpIDKey.CREDENTIAL_DATA_CONVERSION);
    }

}
