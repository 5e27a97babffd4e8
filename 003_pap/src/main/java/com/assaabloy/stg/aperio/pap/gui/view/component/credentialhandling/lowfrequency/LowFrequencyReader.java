/*
 * Enumerates low frequency reader kinds. Each one pairs the modulation type and output type the
 * reader is configured with, plus a translation key for its display name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdModulationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOutputType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum LowFrequencyReader {
    /**
     * HID_PROX and INDALA share the Wiegand output and differ only in modulation. EM alone uses
     * raw output.
     */
    HID_PROX(ApCmdModulationType.SDRMODULATIONSENABLED_FSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.hid.prox"),
    EM(ApCmdModulationType.SDRMODULATIONSENABLED_ASK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_RAW, "low-frequency-reader.em.prox"),
    INDALA(ApCmdModulationType.SDRMODULATIONSENABLED_PSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.indala");
    
    private final ApCmdModulationType modulationType;
    private final ApCmdOutputType apCmdOutputType;
    private final String nameTranslationKey;
    
    LowFrequencyReader(ApCmdModulationType modulationType, ApCmdOutputType apCmdOutputType, String nameTranslationKey) {
        this.modulationType = modulationType;
        this.apCmdOutputType = apCmdOutputType;
        this.nameTranslationKey = nameTranslationKey;
    }
    
    public ApCmdModulationType getApCmdModulationType() {
        return modulationType;
    }
    
    public ApCmdOutputType getApCmdOutputType() {
        return apCmdOutputType;
    }
    
    public String getName() {
        // Looked up on each call, so the name follows the active translations. toString relies on
        // this, so any list that renders the enum through toString shows the translated name.
        return ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
}
