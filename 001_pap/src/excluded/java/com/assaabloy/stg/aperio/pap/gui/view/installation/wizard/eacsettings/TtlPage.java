package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

/**
 * Wizard page for editing the remote-unlock time-to-live.
 */
public class TtlPage extends RemoteOpenPanelBase {
  private final TtlField ttlField;
  private final ApCmdRemoteOpen remoteOpen;

  public TtlPage(RemoteOpenConfig setting) {
    super(true);

    // The remote-open value is kept only to be passed through unchanged into the built config.
    remoteOpen = setting.getRemoteOpen();

    ttlField = new TtlField(setting, createKeyListener());
  }

  @Override
  void addControls(PapPanelBuilder b) {
    ttlField.layout(b);
  }

  protected void apply(RemoteOpenConfig setting) {
    ttlField.applyTo(setting);
  }

  public RemoteOpenConfig buildConfig() {
    return RemoteOpenConfig.fromTtlAndRemoteOpen(ttlField.getTtl(), remoteOpen);
  }

  @Override
  public final boolean isInputValid() {
    return ttlField.isValid();
  }

  @Override
  public String getKey() {
    return "change.remote-open";
  }

  @Override
  protected void applyValue(Object value) {
    apply((RemoteOpenConfig) value);
  }

  @Override
  public Object getValue() {
    return buildConfig();
  }
}
