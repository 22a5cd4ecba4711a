/*
 * Models a JSON object with one optional Boolean field, "empty", for the Google API client's JSON
 * parser.
 */
package com.fenvolia.join.backend.authorization.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Permissions extends GenericJson {

	@Key
	private Boolean empty;

	public Boolean getEmpty() {
		return empty;
	}

	public Permissions setEmpty(Boolean empty) {
		this.empty = empty;
		return this;
	}

	/**
	 * Narrows the return types of set and clone so that chained calls stay typed as Permissions.
	 */
	@Override
	public Permissions set(String string, Object obj) {
		return (Permissions) super.set(string, obj);
	}

	@Override
	public Permissions clone() {
		return (Permissions) super.clone();
	}
}
