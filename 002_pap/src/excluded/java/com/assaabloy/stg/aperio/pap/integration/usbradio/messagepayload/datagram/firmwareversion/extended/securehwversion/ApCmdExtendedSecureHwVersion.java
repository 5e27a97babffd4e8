/*
 * Parses an extended secure hardware version reply and resolves its lock body type code into a
 * LockBodyType. The base class reads its own fields from the command first. Then one 16-bit code
 * is read and looked up, first in the lock body type catalog held by the StorageManager singleton,
 * then in the built-in table. The result reflects the catalog at the moment of parsing, not at a
 * later read.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytypes.model.LockBodyTypeCatalog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytypes.model.LockBodyTypeDefinition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.service.storage.StorageManager;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Optional;

@XStreamAlias("ApCmdExtendedSecureHwVersion")
public class ApCmdExtendedSecureHwVersion
		extends BaseExtendedHwVersion
{
	private final LockBodyType lockBodyType;

	public ApCmdExtendedSecureHwVersion(ReadAperioCommand readAperioCommand)
	{
		super(readAperioCommand);
		// Must come after super, because the base constructor consumes the leading fields of the
		// same command stream and the lock body type code follows them.
		lockBodyType = lookupLockBodyType(readAperioCommand.readU16().intValue());
	}

	public LockBodyType getLockBodyType()
	{
		return lockBodyType;
	}

	// Prefers the stored catalog entry, falls back to the built-in table
	private static LockBodyType lookupLockBodyType(int lockBodyTypeCode)
	{
		// The catalog is optional, so it is re-read from storage on every parse and a missing
		// catalog simply skips to the built-in table.
		Optional<LockBodyTypeCatalog> maybeBodyTypes = StorageManager.getInstance().getLockBodyTypeCatalog();
		if (maybeBodyTypes.isPresent())
		{
			Optional<LockBodyTypeDefinition> maybeBodyType = maybeBodyTypes.get().findBodyType(lockBodyTypeCode);
			if (maybeBodyType.isPresent())
			{
				LockBodyTypeDefinition lockBodyType = maybeBodyType.get();
				// Builds a fresh instance from the catalog's id and name, so the description can
				// differ from the built-in one for the same code.
				return new LockBodyType(lockBodyType.getId(), lockBodyType.getName());
			}
		}
		// Reached when there is no catalog or the catalog has no entry for the code. For example
		// code 3 gives "82277", and an unlisted code such as 500 gives the undefined entry stored
		// under 255.
		return LockBodyType.byCode(lockBodyTypeCode);
	}
}
