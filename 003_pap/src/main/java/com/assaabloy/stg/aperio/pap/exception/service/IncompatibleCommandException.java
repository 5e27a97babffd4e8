package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

/**
 * An update command is incompatible with another update command.
 */
public class IncompatibleCommandException extends ServiceException {

	private final UpdateCommand updateCommand;
	private final String details;

	/**
	 * Create an incompatible command exception
	 * @param debugMessage java exception message, used for debugging
	 * @param updateCommand command that this command was incompatible with
	 * @param detailsKey exception details shown to user, translation key
	 * @param detailsArgs arguments for the exception details, used in translation message
	 */
	public IncompatibleCommandException(String debugMessage, UpdateCommand updateCommand, String detailsKey, Object... detailsArgs) {
		// Both arguments are translated before the outer message is built, so they reach the
		// message as finished text. A null updateCommand fails here with a NullPointerException.
		super(debugMessage, "command.status.message.incompatible-command",
				ResourceBundlePAP.TRANSLATOR.translate(updateCommand.getTitleTranslationKey()),
				ResourceBundlePAP.TRANSLATOR.translate(detailsKey, detailsArgs));
		this.updateCommand = updateCommand;
		// The details are translated a second time rather than read back from the message, so the
		// GUI can show them on their own.
		this.details = ResourceBundlePAP.TRANSLATOR.translate(detailsKey, detailsArgs);
	}

	/**
	 * Return update command that caused this exception
	 * @return update command
	 */
	public UpdateCommand getUpdateCommand() {
		return updateCommand;
	}

	/**
	 * Return detailed exception information, to be shown to the user
	 * @return details regarding the exception
	 */
	public String getDetails() {
		return this.details;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StatusIcons getStatusIcon() {
		return StatusIcons.YELLOW;
	}

	@Override
	public String getDialogTitle(){
		// This title is shown instead of the generic service-exception title for command
		// conflicts.
		return ResourceBundlePAP.TRANSLATOR.translate("incompatible.command.dialog.title");
	}

	/**
	 * No trace-log support
	 *
	 * @return false
	 */
	@Override
	public boolean showSaveTraceLogButton() {
		return false;
	}
}
