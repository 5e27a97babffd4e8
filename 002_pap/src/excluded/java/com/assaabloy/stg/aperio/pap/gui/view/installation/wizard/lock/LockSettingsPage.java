/*
 * Common base for the lock settings wizard pages in this package. It holds the shared title and
 * description keys and forwards every constructor argument unchanged to OfflinePanelBase.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DevicePanelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OfflinePanelBase;

public abstract class LockSettingsPage extends OfflinePanelBase
{
    /**
     * Title keys, each passed by a subclass as titleKey. They are package-private, so only pages
     * in this package use them.
     */
    static final String LOCK_SETTINGS_PAGE = "wizard.page.lock-settings";
    static final String ONLINE_LOCK_SETTINGS_PAGE = "wizard.page.online-lock-settings";
    static final String DEVICE_SETTINGS_PAGE = "wizard.page.device-settings";
    static final String STATUS_REPORT_INTERVAL_PAGE = "wizard.page.status-report-interval-setting";

    /**
     * Description keys come in a plural settings form and a singular setting form, each with a
     * device-aware variant. SecondAdvancedLockSettingsPage chooses among all four.
     */
    static final String DEVICE_SETTINGS_DESCRIPTION = "wizard.page.device-settings.description";
    static final String DEVICE_SETTING_DESCRIPTION = "wizard.page.device-setting.description";
    static final String DEVICE_SETTINGS_DEVICE_AWARE_DESCRIPTION = "wizard.page.device-settings-for-device-aware.description";
    static final String DEVICE_SETTING_DEVICE_AWARE_DESCRIPTION = "wizard.page.device-setting-for-device-aware.description";

    /**
     * Protected, so pages are created only through subclasses.
     */
    protected LockSettingsPage(String code, Iterable<ChannelMaskPanel> items,
        DevicePanelBase<?> parent, String titleKey, String description)
    {
        super(code, items, parent, titleKey, description);
    }
}
