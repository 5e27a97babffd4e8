package com.assaabloy.stg.aperio.pap.service.storage;

/**
 * Base for in-place fixes to a parsed configuration document.
 */
public abstract class ConfigurationPatch {

	/*
	 * Applies this patch to the configuration document of the implementation.
	 */
	protected abstract void apply();

}
