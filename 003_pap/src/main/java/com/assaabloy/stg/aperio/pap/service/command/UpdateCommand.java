/*
 * Base type for one device update step. Subclasses implement execution on lock and com hub
 * sessions and supply a title translation key. The base gives defaults: it handles both device
 * kinds, uses the DEFAULT send order and has an empty extended description. The four status
 * messages are all built from the same title key. Equality works by reflection, which lets result
 * objects and result collections treat separate instances with equal fields as the same command.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import static com.assaabloy.stg.aperio.pap.util.GlobalFunctions.capitalize;
import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;
import static org.apache.commons.lang.builder.EqualsBuilder.reflectionEquals;
import static org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode;

public abstract class UpdateCommand implements Serializable {

    public abstract void executeLock(LockSession<?> lockSession) throws ServiceException;

    public abstract void executeComHub(ComHubSession comHubSession) throws ServiceException;

    public boolean canHandleLock() {
        return true;
    }

    public boolean canHandleComHub(Device<?> device) {
        return true;
    }

    public SendOrder getSendOrder() {
        return SendOrder.DEFAULT;
    }


    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.emptyList();
    }

    public abstract String getTitleTranslationKey();

    public String getTranslatedSuccessMessage() {
        return translateAndFormatExecutionResultMessage("command.status.message.success");
    }

    /**
     * The translated title is passed as the argument of the status-message key, and the finished
     * text goes through capitalize, so every outcome message names the command in the same way.
     */
    private String translateAndFormatExecutionResultMessage(String messageTranslationKey) {
        return capitalize(TRANSLATOR.translate(messageTranslationKey, TRANSLATOR.translate(getTitleTranslationKey())));
    }

    public String getTranslatedFailureMessage() {
        return translateAndFormatExecutionResultMessage("command.status.message.failure");
    }

    public String getTranslatedUnknownCommandMessage() {
        return translateAndFormatExecutionResultMessage("command.status.message.unknown-command");
    }

    public String getTranslatedNotRunMessage() {
        return translateAndFormatExecutionResultMessage("command.status.message.not-run");
    }

    /**
     * Uses reflection, so two commands with equal field values compare equal; UpdateCommandResult
     * equality depends on this.
     */
    @Override
    public boolean equals(Object obj) {
        return reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return reflectionHashCode(this);
    }

    /**
     * Gives only the simple class name, without field values.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
