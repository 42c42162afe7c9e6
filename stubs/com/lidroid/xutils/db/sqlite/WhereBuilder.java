/** Stand-in for the xUtils 2 library (com.lidroid.xutils): a WHERE clause with bound arguments. */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	WhereBuilder() {
	}

	/** columnName op value; op is "=", "!=", "<", ">", "like", "in", ...; "in" takes an array or an Iterable. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append(null, columnName, op, value);
	}

	/**
	 * xUtils 2 chains conditions through public and(...) and or(...) on the builder; in this stub
	 * only these package-private appends join them, writing conj as given.
	 */
	WhereBuilder append(String conj, String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		sql.append(columnName);
		String o = op.trim().toUpperCase();
		if (value == null) {
			sql.append(o.equals("=") ? " IS NULL" : o.equals("!=") || o.equals("<>") ? " IS NOT NULL" : " " + o + " NULL");
		} else if (o.equals("IN") || o.equals("NOT IN")) {
			List<Object> items = new ArrayList<Object>();
			if (value instanceof Iterable) {
				for (Object item : (Iterable<?>) value) {
					items.add(item);
				}
			} else if (value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					items.add(Array.get(value, i));
				}
			} else {
				items.add(value);
			}
			sql.append(' ').append(o).append(" (");
			for (int i = 0; i < items.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(toArg(items.get(i)));
			}
			sql.append(')');
		} else {
			sql.append(' ').append(o).append(" ?");
			args.add(toArg(value));
		}
		return this;
	}

	WhereBuilder append(String conj, WhereBuilder other) {
		if (sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		sql.append('(').append(other.sql).append(')');
		args.addAll(other.args);
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	/** The text of a value as it is stored by DbUtils (booleans as 1/0, dates as milliseconds). */
	static String toArg(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return value.toString();
	}
}
