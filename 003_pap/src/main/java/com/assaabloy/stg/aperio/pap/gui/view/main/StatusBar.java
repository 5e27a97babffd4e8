/*
 * Panel shown along the bottom of the main window, holding one label for the USB radio connection
 * status. The label shows an icon and colored bold HTML text for either the connected or the
 * not-connected state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.HtmlColor;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

class StatusBar extends JPanel {

	/**
	 * The constructor is private, so this is the way to get an instance. It builds the layout
	 * first and then sets the initial not-connected state.
	 */
	static StatusBar create() {
		StatusBar statusBar = new StatusBar();
		statusBar.initialize();
		return statusBar;
	}

	/**
	 * Gives 5 pixels of padding on the left, bottom and right, and none on top.
	 */
	private static final Border PADDING = BorderFactory.createEmptyBorder(0, 5, 5, 5);	
	private JLabel usbRadioStatusLabel;	
	
	private StatusBar() {
		buildPanel();
	}
	
	private void buildPanel() {
		this.setLayout(new BorderLayout());
		this.setBorder(PADDING);
		this.add(getUsbRadioStatus(), BorderLayout.BEFORE_LINE_BEGINS);
	}
	
	private void initialize() {
		setStatusNotConnected();		
	}
	
	/**
	 * Creates the label on first use, then returns that same label. Every method goes through
	 * here, so the label exists even before the constructor has finished building the panel.
	 */
	private JLabel getUsbRadioStatus() {
		if (usbRadioStatusLabel == null) {
			usbRadioStatusLabel = new JLabel();
			usbRadioStatusLabel.setName("usbStatusLabel");
			usbRadioStatusLabel.setFont(GlobalConstant.FONT_PLAIN_SIZE_11);
		}
		return usbRadioStatusLabel;
	}
	
    void setStatusNotConnected() {
    	getUsbRadioStatus().setIcon(Images.USB_DISCONNECTED);
    	setText(HtmlColor.RED, "usb-radio.not-connected", "");
	}
    
    void setStatusConnected(ComPort comPort) {
        getUsbRadioStatus().setIcon(Images.USB_CONNECTED);
        // A port whose short description is D shows the bold connected text followed by " (D)", in
        // black.
        setText(HtmlColor.BLACK, "usb-radio.connected", " (" + comPort.getShortDescription() + ")");
    }

    /**
     * The translated text is made bold, the extra text is appended unbolded, and both share one
     * font color. The whole string is wrapped as HTML so the JLabel renders the markup.
     */
    private void setText(HtmlColor color, String boldTextTranslationKey, String extraText) {
    	String boldText = HtmlUtils.textBold(ResourceBundlePAP.TRANSLATOR.translate(boldTextTranslationKey));
    	getUsbRadioStatus().setText(HtmlUtils.wrapHtml(HtmlUtils.fontColor(color, boldText + extraText)));
    }
    
}
