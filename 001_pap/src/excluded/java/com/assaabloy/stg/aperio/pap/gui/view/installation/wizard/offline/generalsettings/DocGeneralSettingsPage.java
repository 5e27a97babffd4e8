/*
 * General settings wizard page for data-on-card offline locks. It combines a site code item with a
 * time zone panel. The site code item is picked once at construction from isSupported(), while the
 * TimeZonePanel always edits the device's getTimeZone2() value. Like the other offline pages, it
 * requires the offline lock type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;

import java.util.Arrays;

public class DocGeneralSettingsPage extends CompositeWizardPanel {

    public static final String PANEL_ID = "DOC_GENERAL_SETTINGS";

    public DocGeneralSettingsPage(OfflineWizardSteps wizard) {
        // The items are handed over as a list in a fixed order: the site code item first, then the
        // time zone panel. The title and description keys are shared with the data-on-card
        // translations.
        super(PANEL_ID, Arrays.asList(createPanel(wizard), new TimeZonePanel(wizard.getDevice().getTimeZone2())),
                wizard, "data.on.card.general.settings.panel.title",
                "data.on.card.general.settings.panel.title.description");
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPageCondition(), LockType.OFFLINE_LOCK);
    }

    /**
     * When isSupported() is true the page uses SiteCodeDialogStep, otherwise SiteCodeWizardStep.
     * Both get the same getSiteCode() payload; only the wrapper class differs.
     */
    private static ConfigurationPageItem createPanel(OfflineWizardSteps wizard) {
        if (isSupported()) {
            return new SiteCodeDialogStep(wizard.getDevice().getSiteCode());
        }
        return new SiteCodeWizardStep(wizard.getDevice().getSiteCode());
    }
}
