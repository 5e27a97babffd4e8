/*
 * Builds the payload of a credential operation message: two one-byte Operation codes, then the
 * credential's own encoding, in the order toApCmd fixes. The same Operation enum supplies both the
 * action and the target list, and each constant encodes as its ApCmdU8 code alone. All three
 * fields are final, so an instance never changes after construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Payload of APCMD_MSGID_CREDENTIAL_OP: what to do (add, remove all), to which list of the lock
 * (the override credentials), then the credential itself.
 */
public class ApCmdCredentialOp extends ApCmd implements ApCmdDataType {

    /**
     * Each constant builds its ApCmdU8 once at class load, so getCode and toApCmd always return or
     * wrap that same object.
     */
    public enum Operation implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
        APCMD_CRED_ADD(1),
        APCMD_CRED_REMOVE_ALL(2),
        APCMD_CRED_OVERRIDE(3);

        private final ApCmdU8 codeU8;

        Operation(int code) {
            this.codeU8 = new ApCmdU8(code);
        }

        @Override
        public ApCmdU8 getCode() {
            return codeU8;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            return ConvertToApCmd.create(codeU8);
        }
    }

    private final ApCmdCredential<?> credential;
    private final Operation operation;
    private final Operation credentialList;

    public ApCmdCredentialOp(ApCmdCredential<?> credential, Operation operation, Operation credentialList) {
        this.credential = credential;
        this.operation = operation;
        this.credentialList = credentialList;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The wire order is the operation byte, then the list byte, then the credential. Swapping
        // the two Operation constructor arguments would swap these bytes, and nothing here checks
        // for that.
        return ConvertToApCmd.create(operation, credentialList, credential);
    }
}
