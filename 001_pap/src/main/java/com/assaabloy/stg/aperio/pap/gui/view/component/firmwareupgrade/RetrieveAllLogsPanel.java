/*
 * An option row for retrieving all logs: it builds its UI at construction, takes the name
 * RetrieveAllLogs and gets a translated title. getDescription returns a raw key string, not
 * translated text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.AbstractFirmwareUpgradeFirmwareComponent;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


class RetrieveAllLogsPanel extends AbstractFirmwareUpgradeFirmwareComponent
{
    RetrieveAllLogsPanel()
    {
        build();
        setName("RetrieveAllLogs");
    }

    @Override
    protected String getTitle()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.retrieve-all-logs");
    }

    @Override
    public String getDescription()
    {
        return "fw-upgrade.config.retrieve-all-logs.title";
    }
}
