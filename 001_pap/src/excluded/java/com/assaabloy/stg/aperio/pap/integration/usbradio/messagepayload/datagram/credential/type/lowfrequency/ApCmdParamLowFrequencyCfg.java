/*
 * Low-frequency reader configuration datagram built from a LowFrequencyReaderType chosen in the
 * GUI. The constructor copies the modulation, output and label, and fixes the config identifier to
 * APCMD_LOW_FREQUENCY_CFG. toBytes serializes only the identifier, modulation and output, while
 * the label reaches the user solely through getMessages. getLabel returns a message key rather
 * than display text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SdrModulationsEnabled;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SdrOutput;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias(value = "ApCmdParamLowFrequencyCfg")
public class ApCmdParamLowFrequencyCfg
        extends ApCmdDatagram
        implements Labelled, CredentialInfo {

    private static final long serialVersionUID = -8799413270940144363L;

    /**
     * Only the constructor sets this field, and it always sets it to APCMD_LOW_FREQUENCY_CFG;
     * getConfig returns the same value.
     */
    private final CredentialConfig readerType;
    private final SdrModulationsEnabled modulationType;
    private final String name;
    private final SdrOutput outputType;

    public ApCmdParamLowFrequencyCfg(final LowFrequencyReaderType data) {
        super();
        this.outputType = data.getSdrOutput();
        this.modulationType = data.getSdrModulation();
        // The label is kept only for getMessages and is never written into the payload.
        this.name = data.getLabel();
        this.readerType = CredentialConfig.APCMD_LOW_FREQUENCY_CFG;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Field order on the wire is config identifier, then modulation, then output, so
        // reordering these arguments changes the bytes sent.
        return ApCmdPayload
                .fromDatagrams(
                        readerType,
                        modulationType,
                        outputType
                );
    }

    @Override
    public ApCmdActiveConfig getData() {
        return null;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public String getLabel() {
        // This is a localisation key, and the GUI resolves it to text.
        return "rfid-configuration.lowFrequency.title";
    }

    @Override
    public List<Message> getMessages() {
        // Pairs the reader-type message key with the stored label as its argument, producing
        // exactly one message.
        return Collections.singletonList(
                new Message("rfid-configuration.lowFrequency.reader.type", name)
        );
    }

    @Override
    public CredentialConfig getConfig() {
        return readerType;
    }
}
