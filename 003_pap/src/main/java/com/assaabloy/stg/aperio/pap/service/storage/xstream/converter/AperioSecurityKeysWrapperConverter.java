/*
 * Stores an AperioSecurityKeysWrapper as three child nodes, sid, encKey and pid, each holding the
 * hex text of that key's ApCmd form, and rebuilds the wrapper from them. Unmarshal matches
 * children by name, so their order does not matter and unknown children are skipped. The public
 * static factories turn hex text back into each key type.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommandSensitiveStringDataWrapper;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class AperioSecurityKeysWrapperConverter extends PapXStreamConverter {

	public static final String SID_ALIAS = "sid";
	public static final String ENC_KEY_ALIAS = "encKey";
	public static final String PID_ALIAS = "pid";

	/**
	 * Each key must be non-null, because toHex calls toApCmd on it.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext marshallingContext) {
		AperioSecurityKeysWrapper aperioSecurityKeysWrapper = (AperioSecurityKeysWrapper) source;

		writer.startNode(SID_ALIAS);
		writer.setValue(toHex(aperioSecurityKeysWrapper.getSecureIdentifier()));
		writer.endNode();

		writer.startNode(ENC_KEY_ALIAS);
		writer.setValue(toHex(aperioSecurityKeysWrapper.getEncryptionKey()));
		writer.endNode();

		writer.startNode(PID_ALIAS);
		writer.setValue(toHex(aperioSecurityKeysWrapper.getPublicIdentifier()));
		writer.endNode();
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
		// Each key stays null if its child node is missing, and the wrapper is built with whatever
		// was found.
		ApCmdSid sid = null;
		ApCmdEncKey encKey = null;
		ApCmdPid pid = null;

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			// A repeated node overwrites the value read earlier, so the last one wins.
			switch (reader.getNodeName()) {
				case ENC_KEY_ALIAS:
					encKey = createApCmdEncKey(reader.getValue());
					break;
				case SID_ALIAS:
					sid = createApCmdSid(reader.getValue());
					break;
				case PID_ALIAS:
					pid = createApCmdPid(reader.getValue());
					break;
				default:
					break;
			}
			reader.moveUp();
		}

		// The constructor takes encKey, sid, pid, which differs from the sid, encKey, pid order of
		// the stored nodes.
		return new AperioSecurityKeysWrapper(encKey, sid, pid);
	}

	@Override
	public boolean canConvertType(Class<?> aClass) {
		return aClass.equals(AperioSecurityKeysWrapper.class);
	}

	/**
	 * A ServiceException thrown while building the value is rethrown as the exception that
	 * convertToRuntimeException returns, so callers need no checked handling.
	 */
	public static ApCmdPid createApCmdPid(String hexString) {
		try {
			return new ApCmdPid(new ReadAperioCommandSensitiveStringDataWrapper(hexString));
		} catch (ServiceException e) {
			throw e.convertToRuntimeException();
		}
	}

	/**
	 * Same pattern as createApCmdPid, for the encryption key.
	 */
	public static ApCmdEncKey createApCmdEncKey(String hexString) {
		try {
			return new ApCmdEncKey(new ReadAperioCommandSensitiveStringDataWrapper(hexString));
		} catch (ServiceException e) {
			throw e.convertToRuntimeException();
		}
	}

	public static ApCmdSid createApCmdSid(String hexString) {
		try {
			return new ApCmdSid(new ReadAperioCommandSensitiveStringDataWrapper(hexString));
		} catch (ServiceException e) {
			throw e.convertToRuntimeException();
		}
	}

	/**
	 * The hex text comes from the value's ApCmd form, which the matching create method parses
	 * back.
	 */
	private String toHex(ApCmdDataType apCmdDataType) {
		return apCmdDataType.toApCmd().toHex();
	}
}
