package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AbstractSettingsModel;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

/**
 * Base class for IP HUB settings pages (e.g. entering ACU settings).
 */
abstract class IpHubSettingsPage<M extends AbstractSettingsModel> extends AbstractPage<M> {
    /**
     * Shared default size for every settings page; subclasses that need more room override
     * getPageSize instead of changing this value.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(400, 350);

    /**
     * Create a page.
     *
     * @param pageHelp the page help
     */
    IpHubSettingsPage(HelpIDKey pageHelp) {
        super(pageHelp);
        // getPageSize is overridable and is called from the constructor, so an override runs
        // before the subclass's own fields are initialised and must not depend on them.
        setPreferredSize(getPageSize());
    }

    /**
     * Creates a label based on the given key for the label text and its tooltip.
     * <p>
     * The label will not be associated with a component
     *
     * @param messageKeyLabel the text for the label
     * @param tooltipKey the text for the tooltip
     *
     * @return the created label
     */
    JLabel createLabel(String messageKeyLabel, String tooltipKey) {
        // Both the label text and the tooltip are resolved through Messages, so callers pass
        // message keys rather than display text.
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(messageKeyLabel));
        label.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(tooltipKey));

        // Leaves the label unbound, so it does not pass focus or a mnemonic to any field even
        // though it is placed next to one.
        label.setLabelFor(null);
        return label;
    }

    /**
     * Keyboard handler for listening to key up events. Will generate a {@link #onInputChanged()} call.
     */
    class KeyReleaseHandler extends KeyAdapter {

        /**
         * Fires on every key release, including navigation keys, so onInputChanged must tolerate
         * being called when nothing actually changed.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            onInputChanged();
        }
    }

    /**
     * Creates a {@link DescriptionPopup} based on the given messages
     *
     * @param messageKey Key for the title
     * @param tooltipKey Key for the tooltip displayed at the info button
     *
     * @return the created field.
     */
    DescriptionPopup createInfoText(String messageKey, String tooltipKey) {
        // Both arguments are message keys; the first is resolved as the title and the second as
        // the info-button description.
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(messageKey),
            ResourceBundlePAP.TRANSLATOR.translate(tooltipKey));
    }

    public Dimension getPageSize() {
        return PREFERRED_SIZE;
    }
}
