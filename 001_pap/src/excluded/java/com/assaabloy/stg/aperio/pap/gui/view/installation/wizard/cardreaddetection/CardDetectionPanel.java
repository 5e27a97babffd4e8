/*
 * Wizard page that shows a translated title and description header above a card-read-detection
 * editor and a footer, and hands the editor's settings in and out as the page value. The editor is
 * only created in buildPanel, so getSettings, setSettings, setValue and getValue dereference a
 * null field if they run before the page is built. The untyped setValue/getValue pair lets a
 * generic wizard step move ApCmdCardReadDetectionSettings through the page without knowing its
 * type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.cardreaddetection;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

class CardDetectionPanel extends AbstractPage {

	private static final String TITLE_KEY = "card.detection.settings.title";
	private static final String DESCRIPTION_KEY = "card.detection.settings.description";
	/**
	 * Assigned in buildPanel and null before it; every settings accessor delegates here.
	 */
	private CardDetectionEditor panel;

	CardDetectionPanel()
	{
		super(HelpIDKey.CARD_READ_DETECTION_CONFIGURATION);
	}

	@Override
	public void buildPanel()
	{
		final var layout = new PanelBuilder(this);
		layout.addMargin();
		layout.add(createSettingsHeader()).growboth();
		layout.newLine();
		panel = new CardDetectionEditor();
		// The editor is wrapped in a margin panel and takes the spare space in both directions.
		layout.add(PanelFactory.marginPanel(panel)).growboth();
		layout.newLine();
		layout.add(createFooter()).south().growx();

		layout.finish();
	}

	private static DescriptionPopup createSettingsHeader()
	{
		return new DescriptionPopup(
			ResourceBundlePAP.TRANSLATOR.translate(TITLE_KEY), ResourceBundlePAP.TRANSLATOR.translate(DESCRIPTION_KEY));
	}

	public ApCmdCardReadDetectionSettings getSettings()
	{
		return panel.getSettings();
	}

	@Override
	public String getTitle()
	{
		// Returns the raw key, while the header shows the translated text of the same key.
		return TITLE_KEY;
	}

	protected void setSettings(ApCmdCardReadDetectionSettings config)
	{
		panel.setSettings(config);
	}

	@Override
	protected void setValue(Object value)
	{
		// A value of any other type fails the cast with a ClassCastException; null passes the cast
		// and goes on to the editor.
		setSettings((ApCmdCardReadDetectionSettings)value);
	}

	@Override
	public Object getValue()
	{
		return getSettings();
	}
}
