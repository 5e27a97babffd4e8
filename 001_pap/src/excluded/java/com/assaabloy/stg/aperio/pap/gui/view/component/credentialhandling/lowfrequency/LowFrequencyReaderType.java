package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SdrModulationsEnabled;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SdrOutput;

/**
 * Each reader type maps to the SDR modulation and output settings sent to the lock, plus a message
 * key for its label.
 */
public enum LowFrequencyReaderType {

    HID_PROX(SdrModulationsEnabled.SDRMODULATIONSENABLED_FSK, SdrOutput.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.hid.prox"),
    HID_IOPROX(SdrModulationsEnabled.SDRMODULATIONSENABLED_FSK, SdrOutput.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.hid.ioprox"),
    /**
     * EM is the only type that uses RAW output; every other type uses Wiegand.
     */
    EM(SdrModulationsEnabled.SDRMODULATIONSENABLED_ASK, SdrOutput.SDRCONFIGURE_OUTPUT_RAW, "low-frequency-reader.em.prox"),
    INDALA(SdrModulationsEnabled.SDRMODULATIONSENABLED_PSK, SdrOutput.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.indala"),
    ALL(SdrModulationsEnabled.SDRMODULATIONSENABLED_ASK_FSK_PSK, SdrOutput.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.all"),
    /**
     * NONE keeps the Wiegand output setting but enables no modulation.
     */
    NONE(SdrModulationsEnabled.SDRMODULATIONSENABLED_NO_MODULATION, SdrOutput.SDRCONFIGURE_OUTPUT_WIEGAND, "low-frequency-reader.none");

    private final SdrModulationsEnabled sdrModulation;
    private final SdrOutput sdrOutput;
    private final String labelKey;

    LowFrequencyReaderType(SdrModulationsEnabled sdrModulation, SdrOutput sdrOutput, String labelKey) {
        this.sdrModulation = sdrModulation;
        this.sdrOutput = sdrOutput;
        this.labelKey = labelKey;
    }

    public SdrModulationsEnabled getSdrModulation() {
        return sdrModulation;
    }

    public SdrOutput getSdrOutput() {
        return sdrOutput;
    }

    public String getTitleTranslationKey() {
        return ResourceBundlePAP.TRANSLATOR.translate(labelKey, new Object[0]);
    }

    /**
     * The combo box shows toString, so the displayed label is looked up again on every call.
     */
    @Override
    public String toString() {
        return getTitleTranslationKey();
    }

}
