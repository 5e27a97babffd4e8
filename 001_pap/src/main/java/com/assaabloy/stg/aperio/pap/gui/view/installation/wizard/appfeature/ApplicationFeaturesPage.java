/*
 * Wizard page that lays out an information banner, the feature checkboxes and the button panel,
 * and maps between the checkboxes and an ApplicationFeatureGroup. Reading builds a new group from
 * the checked bits through itemsFor, and writing ticks the boxes from the group's getMask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.util.Collection;

public class ApplicationFeaturesPage extends SetableConfigureButtonPanel<ApplicationFeatureGroup> {

    private final ApplicationFeatureGroup group;
    private final String title;
    private final  String description;
    private final String label;
    /**
     * Created lazily and then reused, so the layout, reads and writes all work on the same
     * checkboxes.
     */
    private ApplicationFeaturesComponent component;

    public ApplicationFeaturesPage(final ApplicationFeatureGroup group, final String title, final String description, final String label, final HelpIDKey helpTopic) {
        super(helpTopic);
        this.group = group;
        this.title = title;
        this.description = description;
        this.label = label;
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder form = new PapPanelBuilder(this);
        form.addMargin();
        form.add(createInformationBanner()).growboth();
        form.newLine();
        form.addField(getComponent());
        form.newLine();
        form.add(getButtonPanel()).south().growx();
        form.finish();
    }

    private ApplicationFeaturesComponent getComponent() {
        if (this.component == null) {
            // The set and order of checkboxes come from the group given to the constructor, not
            // from groups passed later to applyGroup.
            component = new ApplicationFeaturesComponent(group.getFeatures());
            component.setName("applicationFeaturesComponent");
        }
        return component;
    }

    private InformationBanner createInformationBanner() {
        // label supplies the banner title and description its body; both are translation keys.
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate(label), ResourceBundlePAP.TRANSLATOR.translate(description));
    }

    public ApplicationFeatureGroup readGroup() {
        final ApCmdU32 newMask = getComponent().getValue();
        final Collection<WizardFeatureItem> disabledItems = group.itemsFor(newMask);
        // Keeps the original lock value and hardware version, so only the item values reflect the
        // user's choice. For example, ticking only 0x4 yields that item with value 0x4 and every
        // other item with 0.
        return new ApplicationFeatureGroup(disabledItems, group.getEnabledFeatures(), group.getHwVersion());
    }

    public void applyGroup(ApplicationFeatureGroup newGroup) {
        // Items whose value equals their mask contribute their bits to the mask, so their boxes
        // end up ticked.
        getComponent().setValue(newGroup.getMask());
    }

    @Override
    public String getTitleTranslationKey() {
        return this.title;
    }

    @Override
    protected void updateFields(ApplicationFeatureGroup newGroup) {
        applyGroup(newGroup);
    }

    @Override
    public ApplicationFeatureGroup getResult() {
        return readGroup();
    }
}
