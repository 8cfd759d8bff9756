package com.calrefen.data.oracle;

import com.calrefen.data.Query;
import com.calrefen.data.QueryType;

/**
 * A query of the Oracle provider: a stored procedure of a package or a text query.
 */
public class OracleQuery extends Query {
	public OracleQuery(QueryType type, String name, String sql) {
		// Passes type, name and sql to Query unchanged.
		super(type, name, sql);
	}
}
