/*
 * Wizard page that holds one duration component and converts its value into a remote-open-only
 * RemoteOpenConfig. The wizard reads the page through getValue, which calls buildConfig. It writes
 * the page through applyValue, which casts to RemoteOpenConfig and hands it to the component.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenWithWiegandDefaultDurationConfigurationComponent;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

public class DurationPage extends RemoteOpenPanelBase {
  private final UsefulWindowUtils notifier = new UsefulWindowUtils(this);
  private final RemoteOpenWithWiegandDefaultDurationConfigurationComponent durationField;

  public DurationPage(RemoteOpenConfig setting) {
    super(false);

    durationField = new RemoteOpenWithWiegandDefaultDurationConfigurationComponent(setting, createKeyListener());
  }

  @Override
  void addControls(PapPanelBuilder b) {
    durationField.layout(b);
  }

  protected void apply(RemoteOpenConfig setting) {
    durationField.applyTo(setting);
  }

  /**
   * The notice is shown before the config is returned, so every call, including each getValue, may
   * open an information dialog when the duration is long.
   */
  public RemoteOpenConfig buildConfig() {
    ApCmdRemoteOpen remoteOpen = durationField.getRemoteOpen();
    durationField.showNoticeIfLong(remoteOpen, this.notifier);

    return RemoteOpenConfig.fromRemoteOpen(remoteOpen);
  }

  @Override
  public final boolean isInputValid() {
    return durationField.isValid();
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
