/*
 * Reader types for low-frequency credentials, each pairing a modulation setting, an output format
 * and a translation key for its label. HID_PROX and HID_IOPROX use FSK and EM uses ASK. INDALA
 * uses PSK, ALL enables ASK, FSK and PSK together, and NONE enables no modulation. Every type
 * except EM, which outputs raw, uses Wiegand output.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOutputType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdModulationType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
public enum LowFrequencyReaderType {

    HID_PROX(ApCmdModulationType.SDRMODULATIONSENABLED_FSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.hid.prox"),
    HID_IOPROX(ApCmdModulationType.SDRMODULATIONSENABLED_FSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.hid.ioprox"),
    EM(ApCmdModulationType.SDRMODULATIONSENABLED_ASK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_RAW, "low-frequency-reader.em.prox"),
    INDALA(ApCmdModulationType.SDRMODULATIONSENABLED_PSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.indala"),
    ALL(ApCmdModulationType.SDRMODULATIONSENABLED_ASK_FSK_PSK, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.all"),
    NONE(ApCmdModulationType.SDRMODULATIONSENABLED_NO_MODULATION, ApCmdOutputType.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.none");

    private final ApCmdModulationType sdrModulation;
    private final ApCmdOutputType sdrOutput;
    private final String labelKey;

    LowFrequencyReaderType(ApCmdModulationType sdrModulation, ApCmdOutputType sdrOutput, String labelKey) {
        this.sdrModulation = sdrModulation;
        this.sdrOutput = sdrOutput;
        this.labelKey = labelKey;
    }

    public ApCmdModulationType getSdrModulation() {
        return sdrModulation;
    }

    public ApCmdOutputType getSdrOutput() {
        return sdrOutput;
    }

    /**
     * Returns the translated text for labelKey, not the key itself. toString relies on this, so
     * combo boxes and display names show the label.
     */
    public String getTitleTranslationKey() {
        return ResourceBundlePAP.TRANSLATOR.translate(labelKey, new Object[0]);
    }

    @Override
    public String toString() {
        return getTitleTranslationKey();
    }

}
