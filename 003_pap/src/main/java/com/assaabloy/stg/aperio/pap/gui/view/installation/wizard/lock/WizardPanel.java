/*
 * A Swing wizard page that places the given settings panels one per row in a content panel. It
 * passes that panel, the title and description keys and their arguments to the inherited
 * createPanel. The static factory calls buildPanel right after construction, so callers receive a
 * page that is already laid out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * Lock Settings panel
 */
public final class WizardPanel extends AbstractWizardPanel {

	private final List<JPanel> settingsPanels;
	private final String titleTranslationKey;
	private final String descriptionTranslationKey;
	private final transient Object[] args;

	/**
	 * Construction and layout are joined here because the constructor is private, so every page is
	 * built before it is returned.
	 */
	public static WizardPanel createPanel(final List<JPanel> settingsPanels, final String titleTranslationKey, final String descriptionTranslationKey, final Object... args) {
		WizardPanel panel = new WizardPanel(settingsPanels, titleTranslationKey, descriptionTranslationKey, args);
		panel.buildPanel();
		return panel;
	}

	private WizardPanel(final List<JPanel> settingsPanels, final String titleTranslationKey, final String descriptionTranslationKey, final Object... args) {
		// The panel list is wrapped read-only, but the wrapper is a view and still shows later
		// changes to the caller's list. The varargs array is cloned, so edits to the caller's
		// array do not reach the page.
		this.settingsPanels = Collections.unmodifiableList(settingsPanels);
		this.titleTranslationKey = titleTranslationKey;
		this.descriptionTranslationKey = descriptionTranslationKey;
		this.args = args.clone();
	}

	@Override
	public void buildPanel() {
		createPanel(
			createContentPanel(settingsPanels),
			titleTranslationKey,
			descriptionTranslationKey,
			args);
	}

	private JPanel createContentPanel(final List<JPanel> settingsPanels) {
		final JPanel contentPanel = new JPanel();
		final PanelBuilder builder = new PanelBuilder(contentPanel);

		// Each panel is added and then a new line is started, so list order gives row order. An
		// empty list produces an empty content panel.
		settingsPanels.forEach(jPanel -> {
			builder.add(jPanel).growx();
			builder.newLine();
		});

		builder.finish();

		return contentPanel;
	}

}
