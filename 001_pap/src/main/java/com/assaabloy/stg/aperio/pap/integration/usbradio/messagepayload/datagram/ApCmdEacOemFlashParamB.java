/*
 * Parameter-B variant of the EAC OEM flash parameter. All reading of the command happens in the
 * AbstractEacOemFlashParam constructor. This class only supplies its title translation key, which
 * is also available statically through getParamBKey so callers can use it without an instance.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ApCmdEacOemFlashParamB")
public class ApCmdEacOemFlashParamB extends AbstractEacOemFlashParam {

    private static final long serialVersionUID = 4911643676984172187L;

    public ApCmdEacOemFlashParamB(ReadAperioCommand command) throws ServiceException{
        // Reading is done entirely by the superclass, and any ServiceException it throws is passed
        // straight on to the caller.
        super(command);
    }

    public static String getParamBKey() {
        return "command.eac.oem.flash.param-b";
    }

    @Override
    public String getTitleTranslationKey() {
        return getParamBKey();
    }

}
