package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.util.Collection;

/**
 * Wizard page wrapping the checkbox component; it turns an ApplicationFeatureGroup into checkbox
 * states and back.
 */
public class ApplicationFeaturesPage extends AbstractPage {

    private final ApplicationFeatureGroup group;
    private final String title;
    private final  String description;
    private final String label;
    private ApplicationFeaturesComponent component;

    public ApplicationFeaturesPage(final ApplicationFeatureGroup group, final String title, final String description, final String label, final HelpIDKey helpTopic) {
        super(helpTopic);
        this.group = group;
        this.title = title;
        this.description = description;
        this.label = label;
    }

    @Override
    public void layoutComponents() {
        PapPanelBuilder form = new PapPanelBuilder(this);
        form.addMargin();
        form.addComponent(createDescriptionPopup()).growboth();
        form.newLine();
        form.addField(getComponent());
        form.newLine();
        form.addComponent(getButtonPanel()).south().growx();
        form.finish();
    }

    /**
     * Created lazily and cached, so layout, readGroup and applyGroup all work on the same checkbox
     * instance.
     */
    private ApplicationFeaturesComponent getComponent() {
        if (this.component == null) {
            component = new ApplicationFeaturesComponent(group.getFeatures());
            component.setName("applicationFeaturesComponent");
        }
        return component;
    }

    private DescriptionPopup createDescriptionPopup() {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(label), ResourceBundlePAP.TRANSLATOR.translate(description));
    }

    /**
     * The page value is a new group. Items are rebuilt from the checked mask, and the device
     * configuration and hardware type are carried over unchanged.
     */
    public ApplicationFeatureGroup readGroup() {
        final ApCmdU32 newMask = getComponent().getValue();
        final Collection<WizardFeatureItem> disabledItems = group.itemsFor(newMask);
        return new ApplicationFeatureGroup(disabledItems, group.getEnabledFeatures(), group.getHwVersion());
    }

    /**
     * Checks the boxes whose bits are set in the group's mask of currently enabled values.
     */
    public void applyGroup(ApplicationFeatureGroup newGroup) {
        getComponent().setValue(newGroup.getMask());
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setPageValue(Object newGroup) {
        applyGroup((ApplicationFeatureGroup) newGroup);
    }

    @Override
    public Object getPageValue() {
        return readGroup();
    }
}
