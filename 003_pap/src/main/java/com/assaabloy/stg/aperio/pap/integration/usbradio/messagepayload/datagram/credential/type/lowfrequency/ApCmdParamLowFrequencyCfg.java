/*
 * Holds a low-frequency RFID reader configuration taken from a GUI reader choice. The constructor
 * copies the output type, modulation type and name from the LowFrequencyReader, and always sets
 * the reader type to APCMD_LOW_FREQUENCY_CFG. toApCmd encodes the reader type, modulation and
 * output in that order. The name is never encoded and serves only the display pair.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyReader;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdModulationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOutputType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamLowFrequencyCfg")
public class ApCmdParamLowFrequencyCfg extends ApCmd
      implements ApCmdParamRfidCfg, Presentable {

   private final ApCmdReaderType readerType;

   private final ApCmdModulationType modulationType;

   /**
    * Used only by getValuePairs; it does not appear in the encoded command.
    */
   private final String name;

   private final ApCmdOutputType outputType;

   public ApCmdParamLowFrequencyCfg(LowFrequencyReader readerType) {
      outputType = readerType.getApCmdOutputType();
      modulationType = readerType.getApCmdModulationType();
      name = readerType.getName();
      // Fixed regardless of the chosen reader, so the encoded block always starts with the
      // low-frequency configuration marker.
      this.readerType = ApCmdReaderType.APCMD_LOW_FREQUENCY_CFG;
   }

   @Override
   public ConvertToApCmd toApCmd() {
      return ConvertToApCmd.create(readerType, modulationType, outputType);
   }

   @Override
   public ApCmdCfgState getApCmdCfgState() {
      // This configuration carries no state, so callers using ApCmdParamRfidCfg receive null for
      // this type.
      return null;
   }

   @Override
   public boolean isUnknown() {
      // No undefined sentinel exists for this class, so an instance is never reported as unknown.
      return false;
   }

   @Override
   public String getTitleTranslationKey() {
      return "rfid-configuration.lowFrequency.title";
   }

   @Override
   public List<ValuePair> getValuePairs() {
      // Displays only the reader name; modulation and output type are not listed.
      return Collections.singletonList(new ValuePair("rfid-configuration.lowFrequency.reader.type", name));
   }
}
