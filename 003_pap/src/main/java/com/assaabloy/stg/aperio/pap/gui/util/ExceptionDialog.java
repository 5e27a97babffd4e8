/*
 * Shows an error to the user as a dialog with a status icon, a message, an optional button for
 * saving trace logs and an OK button. The fields start with a red icon and translated
 * unknown-error texts. The first constructor replaces the message and title with translations of
 * the given keys. The exception constructor logs the throwable and takes message, icon, title and
 * button visibility from the first ServiceException in its cause chain that has a localized
 * message. Both constructors call createContent last, because the panel is built from the fields
 * as they stand at that moment.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.TraceLogSaver;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dialog to present exceptions to the end user. If the exception is a
 * ServiceException, it shows the localized error message.
 */
public class ExceptionDialog extends JDialog {

    private static final Log LOGGER = LogFactory.getLog(ExceptionDialog.class);

	/**
	 * Field initializers run before either constructor body, so these defaults stay in effect
	 * unless a constructor or retrieveData overwrites them.
	 */
	private boolean showSaveTraceLogButton = true;
	private StatusIcons icon = StatusIcons.RED;
	private String message = ResourceBundlePAP.TRANSLATOR.translate("unknown.error");
	private String title = ResourceBundlePAP.TRANSLATOR.translate("unknown.error.dialog.title");

	/**
	 * For general use.
     * @param messageTranslationKey the message to be shown in the dialog
     * @param titleTranslationKey the title of the dialog
	 */
	public ExceptionDialog(String messageTranslationKey, String titleTranslationKey) {
		message = ResourceBundlePAP.TRANSLATOR.translate(messageTranslationKey);
		title = ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey);
		createContent();
	}

	/**
	 * For unhandled Exceptions. If the Exception is a ServiceException we show the
	 * locale error message.
	 * 
     * @param owner the Window from which the dialog is displayed or null if this dialog has no owner
     * @param throwable the exception to be handled
	 */
	public ExceptionDialog(Window owner, Throwable throwable) {
		super(owner);
		if (LOGGER.isErrorEnabled()) {
			// The throwable is logged even when no ServiceException is found and the dialog falls
			// back to the unknown-error text.
			LOGGER.error("Unhandled exception.", throwable);
		}

		// use localized error message from the ServiceException
		retrieveData(throwable);
		
		// Must come after retrieveData, otherwise the dialog would be built with the default texts
		// and icon.
		createContent();
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Showing an exception dialog with text: " + GlobalFunctions.addQuotationMarks(message));
		}
	}

	/**
	 * Walks the throwable and then each getCause() until null. A ServiceException without a
	 * localized message is skipped and the search goes on to its cause. A null throwable leaves
	 * all defaults untouched.
	 */
	private void retrieveData(Throwable originalThrowable) {
		Throwable throwable = originalThrowable;

		while (throwable != null) {
			if (throwable instanceof ServiceException) {
				ServiceException serviceException = (ServiceException) throwable;
				if (serviceException.hasLocalizedMessage()) {
					message = serviceException.getLocalizedMessage();
					icon = serviceException.getStatusIcon();
					showSaveTraceLogButton = serviceException.showSaveTraceLogButton();
					title = serviceException.getDialogTitle();
					return;
				}
			}
			throwable = throwable.getCause();
		}
	}

	private void createContent() {
		this.setTitle(this.title);
		this.getContentPane().add(createContentPanel());
		// pack sizes the dialog to its content before it is positioned, so the placement uses the
		// final size.
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}

	private JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		PanelBuilder builder = new PanelBuilder(contentPanel);
		builder.addMargin();
		builder.add(MessagePanelBuilder.build(this.icon.getIcon().getLargeImage(), this.message)).growx();
		builder.newLine();
		builder.add(createButtonPanel()).hcenter();
		builder.finish();
		return contentPanel;
	}

	private JComponent createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		PanelBuilder builder = new PanelBuilder(buttonPanel);

		// The handler gives TraceLogSaver this dialog's owner, which is null for the key-based
		// constructor.
		if (showSaveTraceLogButton) {
			JButton saveTraceButton = new PapButton("menu.help.item.save.support.information");
			saveTraceButton.setName("SaveTraceButton");
			saveTraceButton.addActionListener(e -> {
				TraceLogSaver traceLogSaver = new TraceLogSaver(getOwner());
				traceLogSaver.saveTraceLogsToZipFile();
			});
			builder.addButton(saveTraceButton);
		}

		// The same action is used by the OK button and the Escape key, so both just dispose the
		// dialog.
		Action okAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		JButton okButton = new PapButton("button.text.ok");
		okButton.setName("OkButton");
		okButton.addActionListener(okAction);
		// Focus is requested on windowOpened because requestFocusInWindow only succeeds once the
		// window is showing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				okButton.requestFocusInWindow();
			}
		});
		EscapeKeyStroke.addCustomCancelActionTo(this, okAction);

		builder.addButton(okButton);
		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		builder.finish();
		return buttonPanel;
	}

}
