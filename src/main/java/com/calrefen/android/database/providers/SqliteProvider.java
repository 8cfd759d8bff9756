package com.calrefen.android.database.providers;

import com.calrefen.data.Model;

import java.util.List;

/**
 * Both lookups always return null.
 */
public class SqliteProvider extends Provider {

	@Override
	public Model getModel(String modelName) {
		return null;
	}

	@Override
	public List<String> getModelNames() {
		return null;
	}

}
