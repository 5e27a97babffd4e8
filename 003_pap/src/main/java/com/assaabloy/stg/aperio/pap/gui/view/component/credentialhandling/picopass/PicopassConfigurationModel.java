package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassReadKeyType;

import java.util.List;

/**
 * Model for Picopass configuration.
 */
public class PicopassConfigurationModel extends OnlineConfigurationModel<ApCmdPicopassCfg> {

  /**
   * Built only through the two static factories, so each model wraps exactly one configuration and
   * never changes it afterwards.
   */
  private final ApCmdPicopassCfg apCmdPicopassCfg;

  /**
   * Creates an Picopass model with no encryption key set.
   * 
   * @param cardType Picopass card type
   * @return a Picopass model
   */
  static PicopassConfigurationModel createModelWithNoKeyCfg(ApCmdPicopassCardType cardType) {
    // Configuration for the given card type with no read key; no card file location is given.
    return new PicopassConfigurationModel(ApCmdPicopassCfg.createCfgWithoutReadKey(cardType));
  }

  /**
   * Creates an Picopass model with an encryption key.
   * 
   * @param bookNumber book number of the file on the Picopass card
   * @param pageNumber page number of the file on the Picopass card
   * @param blockNumber block number of the file on the Picopass card
   * @param dataOffset data offset of the file on the Picopass card
   * @param dataLength data length of the data to read
   * @param keyType read key type
   * @param key read key
   * @return a Picopass model
   */
  static PicopassConfigurationModel createModelWithSerialNumberAndData(ApCmdU8 bookNumber,
      ApCmdU8 pageNumber, ApCmdU8 blockNumber, ApCmdU8 dataOffset, ApCmdU16 dataLength,
      ApCmdPicopassReadKeyType keyType, ApCmdU8[] key) {
    // Reads a data range from the card file at book, page and block, starting at dataOffset for
    // dataLength bytes, with the given read key, alongside the serial number.
    ApCmdPicopassCfg apCmdPicopassCfg = ApCmdPicopassCfg.createCfgWithPicopassSerialNoAndData(
        bookNumber, pageNumber, blockNumber, dataOffset, dataLength, keyType, key);
    return new PicopassConfigurationModel(apCmdPicopassCfg);
  }

  private PicopassConfigurationModel(ApCmdPicopassCfg apCmdPicopassCfg) {
    this.apCmdPicopassCfg = apCmdPicopassCfg;
  }

  @Override
  public ApCmdPicopassCfg getConfiguration() {
    return apCmdPicopassCfg;
  }

  @Override
  public List<ValuePair> getValuePairs() {
    // The displayed value pairs come straight from the wrapped configuration, so they always match
    // getConfiguration().
    return apCmdPicopassCfg.getValuePairs();
  }
}
