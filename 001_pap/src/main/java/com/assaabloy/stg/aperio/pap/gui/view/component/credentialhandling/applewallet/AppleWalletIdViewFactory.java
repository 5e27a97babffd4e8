/*
 * Creates AppleWalletIdView editors for the APPLE_WALLET_ID credential type and gives the
 * translated name used when the factory is listed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.applewallet;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class AppleWalletIdViewFactory {
  /**
   * Each call returns a new, independent view whose checkbox starts checked.
   */
  public AbstractRfidModelPanel<AppleWalletConfig> createView() {
    return new AppleWalletIdView();
  }

  public CredentialType getType() {
    return CredentialType.APPLE_WALLET_ID;
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("apple.wallet.id");
  }

  /**
   * Despite its name, it returns a new view, the same result as createView.
   */
  public AbstractRfidModelPanel<AppleWalletConfig> toFactory() {
    return createView();
  }
}
