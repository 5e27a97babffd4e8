/*
 * Holds the low frequency reader chosen in the configuration dialog and turns it into an
 * ApCmdParamLowFrequencyCfg on demand. SUPPORTED_READERS lists the readers the configuration panel
 * offers, which leaves out INDALA.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;

import java.util.Collections;
import java.util.List;

/**
 * This class is a wrapper for the {@link ApCmdParamLowFrequencyCfg} class.
 */
public class LowFrequencyConfigurationModel extends OnlineConfigurationModel<ApCmdParamLowFrequencyCfg> {

    /**
     * Package-visible so LowFrequencyConfigurationPanel can fill its combo box from it.
     */
    static final LowFrequencyReader[] SUPPORTED_READERS = {LowFrequencyReader.HID_PROX, LowFrequencyReader.EM};
    private final LowFrequencyReader selectedLowFrequencyReader;

    public LowFrequencyConfigurationModel(LowFrequencyReader selectedLowFrequencyReader) {
        this.selectedLowFrequencyReader = selectedLowFrequencyReader;
    }

    public LowFrequencyReader getSelectedLowFrequencyReader() {
        return this.selectedLowFrequencyReader;
    }

    @Override
    public ApCmdParamLowFrequencyCfg getConfiguration() {
        // Builds a new configuration object on each call rather than caching one.
        return new ApCmdParamLowFrequencyCfg(this.selectedLowFrequencyReader);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // When the inherited isUnknown reports an unknown state, this returns an empty list
        // instead of the pairs of a configuration built from the reader.
        return isUnknown() ? Collections.emptyList() : getConfiguration().getValuePairs();
    }
}
