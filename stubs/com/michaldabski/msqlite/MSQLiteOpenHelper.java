/*
 * Stand-in for MSQLiteOpenHelper of the MSQLite library (com.michaldabski.msqlite), which no
 * registry reachable here serves. It holds only what SQLiteHelper uses: the constructor taking the
 * classes to store, onCreate making one table per class, and insert(db, object).
 */
package com.michaldabski.msqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * An SQLiteOpenHelper that stores plain objects: each class given to the constructor gets a table
 * named after the class's simple name, with one column per non-static, non-transient field
 * (including inherited ones), INTEGER for whole numbers and booleans, REAL for floating point
 * numbers and TEXT for everything else.
 */
public class MSQLiteOpenHelper extends SQLiteOpenHelper {

    private final Class<?>[] trackedClasses;

    public MSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                             int version, Class<?>... trackedClasses) {
        super(context, name, factory, version);
        this.trackedClasses = trackedClasses;
    }

    /**
     * Creates the table of every class given to the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> type : trackedClasses)
            createTable(db, type);
    }

    /**
     * Drops the tables and makes them anew: stored rows do not survive a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> type : trackedClasses)
            db.execSQL("DROP TABLE IF EXISTS " + quote(getTableName(type)));
        onCreate(db);
    }

    /**
     * Inserts one row into the table of the object's class, the fields' values bound as
     * parameters. Returns the new row id, or -1 on failure.
     */
    public long insert(SQLiteDatabase db, Object item) {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(item.getClass())) {
            Object value;
            try {
                value = field.get(item);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot read field " + field.getName(), e);
            }
            putValue(values, field.getName(), value);
        }
        return db.insert(quote(getTableName(item.getClass())), null, values);
    }

    /**
     * Creates the table for the class if it is not there yet.
     */
    public static void createTable(SQLiteDatabase db, Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(getTableName(type))).append(" (");
        List<Field> fields = getColumnFields(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0)
                sql.append(", ");
            sql.append(quote(field.getName())).append(' ').append(getColumnType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    private static String getTableName(Class<?> type) {
        return type.getSimpleName();
    }

    /**
     * The fields stored as columns, the class's own first, then its superclasses'; made
     * accessible, since they are usually private.
     */
    private static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic())
                    continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class)
            return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class)
            return "REAL";
        return "TEXT";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null)
            values.putNull(column);
        else if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            values.put(column, ((Number) value).intValue());
        else if (value instanceof Long)
            values.put(column, (Long) value);
        else if (value instanceof Boolean)
            values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Float || value instanceof Double)
            values.put(column, ((Number) value).doubleValue());
        else
            values.put(column, value.toString());
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }
}
