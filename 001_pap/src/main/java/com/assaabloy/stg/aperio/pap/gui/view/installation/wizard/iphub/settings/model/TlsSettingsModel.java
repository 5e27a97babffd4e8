/*
 * TLS settings of an IP hub: an enable flag, a minimum version and a cipher list.
 * getValuePairProviders always lists all three in that order, whatever the flag says. The display
 * pairs do depend on the flag: when it is true, the enable pairs come first, followed by the
 * version and cipher pairs; otherwise only the enable pairs are shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlsSettingsModel extends AbstractIpHubSettingModel {

  private final ApCmdTlsEnable enableTls;
  private final TlsMinVersion tlsOption;
  private final ApCmdTlsCipherList cipherList;

  /**
   * No nulls are checked; getValuePairs and isUnknown call into the flag and the cipher list
   * directly.
   */
  public TlsSettingsModel(ApCmdTlsEnable enableTls, TlsMinVersion tlsOption, ApCmdTlsCipherList cipherList) {
    this.enableTls = enableTls;
    this.tlsOption = tlsOption;
    this.cipherList = cipherList;
  }

  @Override
  List<ValuePairProvider> getValuePairProviders() {
    return Arrays.asList(enableTls, tlsOption, cipherList);
  }

  @Override
  public boolean isUnknown() {
    // Unknown depends on the cipher list alone; the enable flag and version are ignored.
    return cipherList.isUnknown();
  }

  /**
   * For example, with the flag false, only the enable flag's pairs appear, even if a version and
   * ciphers are set.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    List<ValuePair> list = new ArrayList<>();
    if (enableTls.isTlsEnabled().isTrue()) {
      list.addAll(enableTls.getValuePairs());
      list.addAll(tlsOption.getValuePairs());
      list.addAll(cipherList.getValuePairs());
    } else {
      list.addAll(enableTls.getValuePairs());
    }
    return list;
  }

  public ApCmdTlsCipherList getCipherList() {
    return cipherList;
  }

  /**
   * Returns the same object as getCipherList.
   */
  public ApCmdTlsCipherList getCiphers() {
    return cipherList;
  }

  /**
   * Counts the suites of the cipher list, so a list with no suites gives 0.
   */
  public int getCipherCount() {
    return cipherList.getSuites().size();
  }

  /**
   * The raw boolean inside the enable command, the same value getValuePairs checks.
   */
  public ApCmdBoolean getEnableFlag() {
    return enableTls.isTlsEnabled();
  }

  public ApCmdTlsEnable getEnableTls() {
    return enableTls;
  }

  public TlsMinVersion getTlsOption() {
    return tlsOption;
  }
}
