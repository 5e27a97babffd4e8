package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

/**
 * Wizard page for configuring BLE. Its value is a {@link BleConfigurationModel}.
 *
 */
public class BleConfigPage extends BlePageBase<BleConfigurationModel> {

    public BleConfigPage() {
        // Uses the Bluetooth LE application context.
        super(HelpIDKey.BLUETOOTH_LE);
    }

    /**
     * @return new BLE enablement configuration model matching the state of the
     * enable checkbox
     */
    public BleConfigurationModel buildModel() {
        // Builds a fresh model from the checkbox each time it is called.
        if (isBleChecked()) {
            return BleConfigurationModel.enabled();
        } else {
            return BleConfigurationModel.disabled();
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.ble.popup.title";
    }

    @Override
    public BleConfigurationModel getResult() {
        return buildModel();
    }
}
