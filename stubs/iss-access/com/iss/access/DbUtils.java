// Stands in for the com.iss.access library's DbUtils (an xUtils-2 style ORM) over Android's SQLite.
// An entity's table is named by @Table (else its class name with '.' as '_'); its key is the @Id
// field (else a field named "id" or "_id"), auto-incremented when it is int or long; every other
// non-static field of a plain type (String, numbers, boolean, Date, byte[]) is a column, named by
// @Column or else by the field. Tables are created on first write; reads of a missing table give
// null.
package com.iss.access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iss.access.db.annotation.Column;
import com.iss.access.db.annotation.Id;
import com.iss.access.db.annotation.Table;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private String dbDir;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (!TextUtils.isEmpty(dbName)) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public String getDbDir() {
            return dbDir;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private DbUtils(DaoConfig config) {
        daoConfig = config;
        if (!TextUtils.isEmpty(config.getDbDir())) {
            File dir = new File(config.getDbDir());
            if (dir.exists() || dir.mkdirs()) {
                database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
                return;
            }
        }
        database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    /** One instance per database name; the version is checked when it is first opened. */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = INSTANCES.get(config.getDbName());
        if (dao == null) {
            dao = new DbUtils(config);
            INSTANCES.put(config.getDbName(), dao);
        }
        SQLiteDatabase db = dao.database;
        int oldVersion = db.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            // With no upgrade listener, a version change here only stores the new version and
            // keeps every table, unlike xUtils 2's DbUtils, which drops all tables of the database
            // when no listener is set.
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(dao, oldVersion, newVersion);
            }
            db.setVersion(newVersion);
        }
        return dao;
    }

    // ---- queries ----

    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(selector, 0)) {
            while (cursor.moveToNext()) {
                result.add(this.<T>fromCursor(selector.getEntityType(), cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        try (Cursor cursor = query(selector, 1)) {
            return cursor.moveToNext() ? this.<T>fromCursor(selector.getEntityType(), cursor) : null;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        if (table.checkedExist) {
            return true;
        }
        try (Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name})) {
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                table.checkedExist = true;
                return true;
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return false;
    }

    // ---- writes ----

    /** Inserts an entity whose auto-increment key is unset (and stores the new key), else replaces the row. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = createTableIfNotExist(entity.getClass());
        try {
            ContentValues values = table.toValues(entity);
            Object idValue = table.idValue(entity);
            if (table.autoIncrement && idValue == null) {
                values.remove(table.idColumn);
                long rowId = database.insertOrThrow(table.quotedName(), null, values);
                table.setId(entity, rowId);
            } else {
                database.replaceOrThrow(table.quotedName(), null, values);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's key: all columns, or only the named ones. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = createTableIfNotExist(entity.getClass());
        Object idValue = table.idValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        try {
            ContentValues values = table.toValues(entity);
            values.remove(table.idColumn);
            if (updateColumnNames != null && updateColumnNames.length > 0) {
                ContentValues some = new ContentValues();
                for (String name : updateColumnNames) {
                    if (values.containsKey(name)) {
                        some.putAll(pick(values, name));
                    }
                }
                values = some;
            }
            if (values.size() > 0) {
                database.update(table.quotedName(), values, '"' + table.idColumn + "\" = ?",
                        new String[]{String.valueOf(idValue)});
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty() || !tableIsExist(entities.get(0).getClass())) {
            return;
        }
        TableInfo table = tableOf(entities.get(0).getClass());
        try {
            database.beginTransaction();
            try {
                for (Object entity : entities) {
                    Object idValue = table.idValue(entity);
                    if (idValue != null) {
                        database.delete(table.quotedName(), '"' + table.idColumn + "\" = ?",
                                new String[]{String.valueOf(idValue)});
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- mapping ----

    private Cursor query(Selector selector, int limit) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        return database.query(table.quotedName(), null, selector.getWhere(), selector.getWhereArgs(),
                null, null, selector.getOrderBy(), limit > 0 ? String.valueOf(limit) : null);
    }

    @SuppressWarnings("unchecked")
    private <T> T fromCursor(Class<?> entityType, Cursor cursor) throws DbException {
        TableInfo table = tableOf(entityType);
        try {
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index >= 0) {
                    e.getValue().set(entity, readValue(cursor, index, e.getValue().getType()));
                }
            }
            return (T) entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == String.class) return isNull ? null : cursor.getString(index);
        if (type == int.class) return isNull ? 0 : cursor.getInt(index);
        if (type == long.class) return isNull ? 0L : cursor.getLong(index);
        if (type == boolean.class) return !isNull && cursor.getInt(index) != 0;
        if (type == float.class) return isNull ? 0f : cursor.getFloat(index);
        if (type == double.class) return isNull ? 0d : cursor.getDouble(index);
        if (type == short.class) return isNull ? (short) 0 : cursor.getShort(index);
        if (type == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(index);
        if (isNull) return null;
        if (type == Integer.class) return cursor.getInt(index);
        if (type == Long.class) return cursor.getLong(index);
        if (type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == Float.class) return cursor.getFloat(index);
        if (type == Double.class) return cursor.getDouble(index);
        if (type == Short.class) return cursor.getShort(index);
        if (type == Byte.class) return (byte) cursor.getInt(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        return null;
    }

    private static ContentValues pick(ContentValues values, String key) {
        ContentValues one = new ContentValues();
        Object v = values.get(key);
        if (v == null) one.putNull(key);
        else if (v instanceof String) one.put(key, (String) v);
        else if (v instanceof Long) one.put(key, (Long) v);
        else if (v instanceof Double) one.put(key, (Double) v);
        else if (v instanceof byte[]) one.put(key, (byte[]) v);
        return one;
    }

    private TableInfo createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        if (!tableIsExist(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.quotedName()).append(" (");
            sql.append('"').append(table.idColumn).append('"')
                    .append(table.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(table.idField.getType()) + " PRIMARY KEY");
            for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                if (!e.getKey().equals(table.idColumn)) {
                    sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
                }
            }
            sql.append(')');
            execNonQuery(sql.toString());
            table.checkedExist = true;
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> type) {
        // A char or Character field is skipped here and so never stored, unlike xUtils 2, which
        // maps char fields to an INTEGER column.
        return (type.isPrimitive() && type != char.class) || type == String.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Float.class || type == Double.class || type == Short.class
                || type == Byte.class || type == Date.class || type == byte[].class;
    }

    private static synchronized TableInfo tableOf(Class<?> entityType) throws DbException {
        TableInfo info = TABLES.get(entityType);
        if (info == null) {
            info = new TableInfo(entityType);
            TABLES.put(entityType, info);
        }
        return info;
    }

    private static final class TableInfo {
        final String name;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();
        Field idField;
        String idColumn;
        boolean autoIncrement;
        boolean checkedExist;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            name = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getName().replace('.', '_');
            Field fallbackId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !isColumnType(field.getType())
                            || columnsHasField(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Id id = field.getAnnotation(Id.class);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = field.getName();
                    if (id != null && !TextUtils.isEmpty(id.column())) {
                        columnName = id.column();
                    } else if (column != null && !TextUtils.isEmpty(column.column())) {
                        columnName = column.column();
                    }
                    if (id != null && idField == null) {
                        idField = field;
                        idColumn = columnName;
                    } else if (fallbackId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        fallbackId = field;
                    }
                    if (!columns.containsKey(columnName)) {
                        columns.put(columnName, field);
                    }
                }
            }
            if (idField == null) {
                if (fallbackId == null) {
                    throw new DbException("the entity [" + type + "] has no id field");
                }
                idField = fallbackId;
                idColumn = fallbackId.getName();
            }
            Class<?> t = idField.getType();
            autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        private boolean columnsHasField(Field field) {
            for (Field f : columns.values()) {
                if (f.getName().equals(field.getName())) {
                    return true;
                }
            }
            return false;
        }

        String quotedName() {
            return '"' + name + '"';
        }

        /** Null when unset: a null key, or 0 for an auto-increment key. */
        Object idValue(Object entity) throws DbException {
            try {
                Object value = idField.get(entity);
                if (value == null || (autoIncrement && ((Number) value).longValue() == 0)) {
                    return null;
                }
                return value;
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues toValues(Object entity) throws DbException {
            ContentValues values = new ContentValues();
            try {
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    Object v = e.getValue().get(entity);
                    String key = e.getKey();
                    if (v == null) values.putNull(key);
                    else if (v instanceof String) values.put(key, (String) v);
                    else if (v instanceof Boolean) values.put(key, ((Boolean) v) ? 1L : 0L);
                    else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
                    else if (v instanceof Number) values.put(key, ((Number) v).longValue());
                    else if (v instanceof Date) values.put(key, ((Date) v).getTime());
                    else if (v instanceof byte[]) values.put(key, (byte[]) v);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }
    }
}
