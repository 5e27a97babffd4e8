/*
 * Holds a named device configuration, made of an ordered list of update commands and a name, that
 * XStream writes as a deviceconfiguration element with one command element per entry, a name
 * element and a version element. The constructor rejects a blank name and keeps the commands as a
 * read-only view, and equality and hashing compare every field by reflection.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

@XStreamAlias("deviceconfiguration")
public class DeviceConfiguration implements Serializable {

	/**
	 * Fixed so that Java serialization still accepts stored instances after the class changes.
	 */
	private static final long serialVersionUID = -6466940056639004818L;
	
	@XStreamImplicit(itemFieldName="command")
	private final List<UpdateCommand> selectedUpdateCommands;
	
	@XStreamAlias("name")
	private final String configurationName;
	
	/**
	 * Always set from the configuration version constant, so serialized output records the version
	 * the object was created with.
	 */
	@SuppressWarnings("unused") // read by XStream
	private final String version = ApplicationVersion.PAP_CONFIGURATION_VERSION;
	

	public DeviceConfiguration(final List<UpdateCommand> selectedUpdateCommands,
	                           final String configurationName) {
		
		// Throws IllegalArgumentException for a null, empty or whitespace-only name such as "  ".
		Validate.isTrue(!StringUtils.isBlank(configurationName));
		
		this.selectedUpdateCommands = wrapCommands(selectedUpdateCommands);
		this.configurationName = configurationName;
	}
	
	private List<UpdateCommand> wrapCommands(final List<UpdateCommand> selectedUpdateCommands) {
		// A null list becomes an empty immutable list; otherwise later changes to the caller's
		// list show through this read-only view.
		return selectedUpdateCommands == null
				? Collections.emptyList()
				: Collections.unmodifiableList(selectedUpdateCommands);
	}


	public List<UpdateCommand> getSelectedUpdateCommands() {
		if (selectedUpdateCommands == null) {
			return new ArrayList<>();
		}
		return Collections.unmodifiableList(selectedUpdateCommands);
	}
	
	
	public String getConfigurationName() {
		return configurationName;
	}

	public String getName() {
		return configurationName;
	}

	
	@Override
	public String toString() {
		return GlobalFunctions.getCensoredString(configurationName);
	}


	@Override
	public boolean equals(Object object) {
		// Compares all fields, the version string included, so two configurations are equal only
		// when names, command lists and versions all match.
		return EqualsBuilder.reflectionEquals(this, object);
	}


	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
