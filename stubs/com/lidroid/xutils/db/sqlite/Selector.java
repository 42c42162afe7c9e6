/** Stand-in for the xUtils 2 library (com.lidroid.xutils): a query on one entity class. */
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.append("AND", columnName, op, value);
		return this;
	}

	public Selector and(WhereBuilder whereBuilder) {
		if (where == null) {
			where = new WhereBuilder();
		}
		where.append("AND", whereBuilder);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy.append(orderBy.length() == 0 ? "" : ", ").append(columnName).append(desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** SELECT statement for table, with limit (or all rows when limit < 0). */
	public String toSql(String table, int limit) {
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(table);
		if (where != null) {
			sb.append(" WHERE ").append(where.getSql());
		}
		if (orderBy.length() > 0) {
			sb.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0) {
			sb.append(" LIMIT ").append(limit);
		}
		return sb.toString();
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getArgs();
	}
}
