package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.JTextPanePanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;

/**
 * Display panel for specified update commands.
 */
public class CommandDisplayPanel extends JTextPanePanel.DataDisplayPanel {

    /**
     * @param updateCommands a list of commands to present in this panel. The commands should be ordered for presentation from top to bottom.
     */
    public void setContent(final Iterable<UpdateCommand> updateCommands) {
        // The public overload always shows secret values. Use setContentAndHideSecretInformation
        // when the panel may be seen by others.
        setContent(updateCommands, false);
    }

    private void setContent(final Iterable<UpdateCommand> updateCommands, final boolean hideSecretInformation) {
        // Earlier content is cleared first, so each call replaces the text. For every command a
        // translated header comes first, followed by its lines in the order given.
        clear();
        for (final UpdateCommand deviceUpdateCommand : updateCommands) {
            appendHeaderText(ResourceBundlePAP.TRANSLATOR.translate(deviceUpdateCommand.getTitleTranslationKey()));
            for (final String s : getPresentableStrings(deviceUpdateCommand, hideSecretInformation)) {
                appendSubText(s);
            }
        }
    }

    /**
     * Same as {@link #setContent(Iterable)} but with secret information like passwords removed.
     */
    public void setContentAndHideSecretInformation(final Iterable<UpdateCommand> updateCommands) {
        setContent(updateCommands, true);
    }

    private Iterable<String> getPresentableStrings(final UpdateCommand deviceUpdateCommand, final boolean hideSecretInformation) {
        final List<ValuePairProvider> valuePairProviders = deviceUpdateCommand.getExtendedDescription();
        return hideSecretInformation
            ? ValuePairProviderUtils.getPresentableStringsAndHideSecretInformation(valuePairProviders)
            : ValuePairProviderUtils.getPresentableStrings(valuePairProviders);
    }

}
