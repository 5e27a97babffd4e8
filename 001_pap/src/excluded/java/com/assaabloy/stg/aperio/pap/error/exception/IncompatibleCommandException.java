/*
 * Service exception tied to the update command that could not run, shown with a yellow icon under
 * its own translated title and marked not reportable.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

public class IncompatibleCommandException extends ServiceException
{

    private final UpdateCommand command;

    private final String detailMessage;


    public IncompatibleCommandException(String message, UpdateCommand command, String reason, Object... reasonArgs)
    {
        // The localized text is built from two translated arguments, the command's own message key
        // and the reason with its arguments, so command must not be null.
        super(message, "command.status.message.incompatible-command", ResourceBundlePAP.TRANSLATOR.translate(command.getMessageKey()), ResourceBundlePAP.TRANSLATOR.translate(reason, reasonArgs));
        this.command = command;
        // The translated reason is also kept on its own for callers that need only the detail.
        detailMessage = ResourceBundlePAP.TRANSLATOR.translate(reason, reasonArgs);
    }

    public UpdateCommand getCommand()
    {
        return command;
    }

    public String getDetailMessage()
    {
        return detailMessage;
    }

    @Override
    public StatusIconType getColor()
    {
        return StatusIconType.YELLOW;
    }

    @Override
    public String getTitle()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("incompatible.command.dialog.title");
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

}
