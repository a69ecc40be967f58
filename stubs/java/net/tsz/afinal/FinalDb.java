package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (afinal is not served by any registry): a small ORM over Android
 * SQLite for the calls this app makes. A class is kept in the table named by its @Table, or by its
 * simple name, created when first needed, with a column per field and "id" as the integer key.
 * The where-strings come from the callers as they are; the values written here go in as
 * parameters.
 */
public class FinalDb {

	/** One open database for each file, shared by every screen that asks for it. */
	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = OPEN.get(path);
		if (finalDb == null) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		db.insert(table(entity.getClass()), null, values(entity));
	}

	public void update(Object entity, String where) {
		db.update(table(entity.getClass()), values(entity), where, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = fields(clazz);
		Cursor c = db.query(table(clazz), null, where, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (f.getType() == int.class) {
						f.setInt(entity, c.getInt(i));
					} else if (f.getType() == long.class) {
						f.setLong(entity, c.getLong(i));
					} else {
						f.set(entity, c.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.delete(table(clazz), where, null);
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	/** The table's name, after making sure that it exists. */
	private String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = t == null ? clazz.getSimpleName() : t.name();
		if (!tables.add(name)) {
			return name;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(clazz)) {
			if (!f.getName().equals("id")) {
				sql.append(", ").append(f.getName())
						.append(f.getType() == int.class || f.getType() == long.class ? " INTEGER" : " TEXT");
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	/** Every stored field but the key, which SQLite gives on insert. */
	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (!f.getName().equals("id")) {
					values.put(f.getName(), v == null ? null : v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** The instance fields of int, long and String type. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> type = f.getType();
			if (!Modifier.isStatic(f.getModifiers())
					&& (type == int.class || type == long.class || type == String.class)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
