/**
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small reflection ORM over android.database.sqlite.
 * Table of an entity: its class name with '.' -> '_'; columns: its non-static, non-transient fields of type String,
 * int, long, boolean, float, double (or their boxes) or Date. The key is the @Id field, else the field "id" (or "_id");
 * an int/long key is auto-increment, any other key makes saveOrUpdate an INSERT OR REPLACE.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final DaoConfig daoConfig;
	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		private final String dbName;

		DaoConfig(String dbName) {
			this.dbName = dbName;
		}

		public String getDbName() {
			return dbName;
		}
	}

	private DbUtils(Context context, String dbName) {
		daoConfig = new DaoConfig(dbName);
		database = context.openOrCreateDatabase(dbName, 0, null);
	}

	public static DbUtils create(Context context, String dbName) {
		return create(context, dbName, 1, null);
	}

	/** One instance per database name; a version change calls listener, or drops every table when there is none. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = INSTANCES.get(dbName);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
			INSTANCES.put(dbName, db);
		}
		int old = db.database.getVersion();
		if (old != dbVersion) {
			if (old != 0) {
				if (listener != null) {
					listener.onUpgrade(db, old, dbVersion);
				} else {
					try {
						db.dropDb();
					} catch (DbException e) {
						// When dropDb fails and there is no listener, xUtils only logs the error
						// and still sets the new version; this stub throws IllegalStateException
						// and leaves the version unchanged.
						throw new IllegalStateException(e);
					}
				}
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public DaoConfig getDaoConfig() {
		return daoConfig;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			insert(entity, "INSERT");
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, "INSERT");
			}
			database.setTransactionSuccessful();
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			database.endTransaction();
		}
	}

	/** Inserts an entity whose auto-increment id is unset, updates it otherwise; other keys use INSERT OR REPLACE. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		try {
			Table t = table(entity.getClass());
			if (t.id != null && t.autoId && !isUnset(t.id.get(entity))) {
				update(entity);
			} else {
				insert(entity, t.id != null && !t.autoId ? "INSERT OR REPLACE" : "INSERT");
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void update(Object entity) throws DbException {
		try {
			Table t = table(entity.getClass());
			Object idValue = idValue(t, entity);
			// The library's update returns at once when the table does not exist; this stub
			// creates the table and then updates no row.
			createTableIfNotExist(t);
			StringBuilder sql = new StringBuilder("UPDATE ").append(t.name).append(" SET ");
			List<Field> cols = new ArrayList<Field>();
			for (Field f : t.columns) {
				if (f != t.id) {
					sql.append(cols.isEmpty() ? "" : ", ").append('"').append(f.getName()).append("\"=?");
					cols.add(f);
				}
			}
			if (cols.isEmpty()) {
				return;
			}
			sql.append(" WHERE \"").append(t.id.getName()).append("\"=?");
			SQLiteStatement st = database.compileStatement(sql.toString());
			try {
				int i = 1;
				for (Field f : cols) {
					bind(st, i++, toDb(f.get(entity)));
				}
				bind(st, i, toDb(idValue));
				st.executeUpdateDelete();
			} finally {
				st.close();
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		try {
			Table t = table(entity.getClass());
			Object idValue = idValue(t, entity);
			if (tableIsExist(t)) {
				database.execSQL("DELETE FROM " + t.name + " WHERE \"" + t.id.getName() + "\"=?", new Object[]{toDb(idValue)});
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				delete(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			Table t = table(entityType);
			if (tableIsExist(t)) {
				String where = whereBuilder == null ? "" : " WHERE " + whereBuilder.getSql();
				database.execSQL("DELETE FROM " + t.name + where, whereBuilder == null ? new Object[0] : whereBuilder.getArgs());
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The first row the selector finds, or null (also when the table does not exist yet). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<Object> list = query(selector, 1);
		return list == null || list.isEmpty() ? null : (T) list.get(0);
	}

	/** The rows the selector finds; null when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, -1);
	}

	public synchronized void dropTable(Class<?> entityType) throws DbException {
		try {
			Table t = table(entityType);
			database.execSQL("DROP TABLE IF EXISTS " + t.name);
			knownTables.remove(t.name);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Drops every table of the database. */
	public synchronized void dropDb() throws DbException {
		try {
			List<String> names = new ArrayList<String>();
			Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name<>'android_metadata'", null);
			try {
				while (c.moveToNext()) {
					names.add(c.getString(0));
				}
			} finally {
				c.close();
			}
			for (String name : names) {
				database.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
			}
			knownTables.clear();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector, int limit) throws DbException {
		try {
			Table t = table(selector.getEntityType());
			if (!tableIsExist(t)) {
				return null;
			}
			List<Object> list = new ArrayList<Object>();
			Cursor c = database.rawQuery(selector.toSql(t.name, limit), selector.getArgs());
			try {
				while (c.moveToNext()) {
					list.add(read(t, c));
				}
			} finally {
				c.close();
			}
			return list;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity, String verb) {
		Table t = table(entity.getClass());
		createTableIfNotExist(t);
		try {
			boolean skipId = t.autoId && isUnset(t.id.get(entity));
			List<Field> cols = new ArrayList<Field>();
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			for (Field f : t.columns) {
				if (f == t.id && skipId) {
					continue;
				}
				names.append(cols.isEmpty() ? "" : ",").append('"').append(f.getName()).append('"');
				marks.append(cols.isEmpty() ? "?" : ",?");
				cols.add(f);
			}
			String sql = cols.isEmpty() ? verb + " INTO " + t.name + " DEFAULT VALUES"
					: verb + " INTO " + t.name + " (" + names + ") VALUES (" + marks + ")";
			SQLiteStatement st = database.compileStatement(sql);
			try {
				for (int i = 0; i < cols.size(); i++) {
					bind(st, i + 1, toDb(cols.get(i).get(entity)));
				}
				long rowId = st.executeInsert();
				// Here save and saveAll also write the new row id back into the entity; in the
				// library only saveBindingId and saveOrUpdate do that.
				if (skipId && rowId != -1) {
					if (t.id.getType() == int.class || t.id.getType() == Integer.class) {
						t.id.set(entity, (int) rowId);
					} else {
						t.id.set(entity, rowId);
					}
				}
			} finally {
				st.close();
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object read(Table t, Cursor c) throws ReflectiveOperationException {
		Object entity = t.constructor.newInstance();
		for (Field f : t.columns) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0) {
				continue;
			}
			Class<?> type = f.getType();
			if (c.isNull(i)) {
				if (!type.isPrimitive()) {
					f.set(entity, null);
				}
			} else if (type == String.class) {
				f.set(entity, c.getString(i));
			} else if (type == int.class || type == Integer.class) {
				f.set(entity, c.getInt(i));
			} else if (type == long.class || type == Long.class) {
				f.set(entity, c.getLong(i));
			} else if (type == boolean.class || type == Boolean.class) {
				f.set(entity, c.getInt(i) != 0);
			} else if (type == float.class || type == Float.class) {
				f.set(entity, c.getFloat(i));
			} else if (type == double.class || type == Double.class) {
				f.set(entity, c.getDouble(i));
			} else if (type == Date.class) {
				f.set(entity, new Date(c.getLong(i)));
			}
		}
		return entity;
	}

	private Object idValue(Table t, Object entity) throws DbException {
		if (t.id == null) {
			throw new DbException(entity.getClass().getName() + " has no id field");
		}
		try {
			Object value = t.id.get(entity);
			if (value == null || t.autoId && isUnset(value)) {
				throw new DbException("the id of " + entity + " is not set");
			}
			return value;
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Table t) {
		if (knownTables.contains(t.name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (");
		for (int i = 0; i < t.columns.size(); i++) {
			Field f = t.columns.get(i);
			// Columns here are always named after their fields and carry no constraint but the
			// key; xUtils also takes column names from @Column and @Id and adds constraints such
			// as @Unique and @NotNull.
			sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f == t.id) {
				sql.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		knownTables.add(t.name);
	}

	private boolean tableIsExist(Table t) {
		if (knownTables.contains(t.name)) {
			return true;
		}
		Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{t.name});
		try {
			if (c.moveToFirst() && c.getInt(0) > 0) {
				knownTables.add(t.name);
				return true;
			}
			return false;
		} finally {
			c.close();
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static boolean isUnset(Object idValue) {
		return idValue == null || ((Number) idValue).longValue() == 0;
	}

	private static Object toDb(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? 1L : 0L;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
			return ((Number) value).longValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		return value;
	}

	private static void bind(SQLiteStatement st, int index, Object value) {
		if (value == null) {
			st.bindNull(index);
		} else if (value instanceof Long) {
			st.bindLong(index, (Long) value);
		} else if (value instanceof Double) {
			st.bindDouble(index, (Double) value);
		} else {
			st.bindString(index, value.toString());
		}
	}

	private static synchronized Table table(Class<?> type) {
		Table t = TABLES.get(type);
		if (t == null) {
			t = new Table(type);
			TABLES.put(type, t);
		}
		return t;
	}

	private static final class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		final Constructor<?> constructor;
		Field id;
		boolean autoId;

		Table(Class<?> type) {
			Field annotated = null;
			name = type.getName().replace('.', '_');
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !supported(f.getType())) {
						continue;
					}
					f.setAccessible(true);
					columns.add(f);
					if (f.isAnnotationPresent(Id.class)) {
						annotated = f;
					} else if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
						id = f;
					}
				}
			}
			if (annotated != null) {
				id = annotated;
			}
			Class<?> idType = id == null ? null : id.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			Constructor<?> ctor = null;
			try {
				ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				// only written, never read back
			}
			constructor = ctor;
		}

		/**
		 * xUtils also stores types such as byte[], short, byte, char and java.sql.Date, and
		 * accepts registered column converters; fields of any other type are skipped by this stub.
		 */
		private static boolean supported(Class<?> type) {
			return type == String.class || type == Date.class || type == int.class || type == Integer.class
					|| type == long.class || type == Long.class || type == boolean.class || type == Boolean.class
					|| type == float.class || type == Float.class || type == double.class || type == Double.class;
		}
	}
}
