package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ActiveAndroid's Model, on android.database.sqlite. Each class gets the table its
 * {@link Table} names, with an integer id and one column per {@link Column} field (int, double or
 * String); the table is created when first needed.
 */
public abstract class Model {
    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();

    private Long id;

    public static void open(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public final Long getId() {
        return id;
    }

    /**
     * save returns nothing here, while ActiveAndroid's save returns the row's id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = database.insertOrThrow(table(getClass()), null, values);
        } else {
            database.update(table(getClass()), values, "id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        database.delete(table(getClass()), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Rows of the type's table that match the given WHERE and ORDER BY text, each as a model
     * object with its fields and id filled.
     */
    public static <T extends Model> List<T> query(Class<T> type, String where, String[] args, String orderBy, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = database.query(table(type), null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = type.newInstance();
                ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    // Fields other than int and double are read back as String here; ActiveAndroid
                    // also handles types such as long, boolean and dates.
                    if (field.getType() == int.class) field.setInt(model, cursor.getInt(index));
                    else if (field.getType() == double.class) field.setDouble(model, cursor.getDouble(index));
                    else field.set(model, cursor.getString(index));
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) fields.add(field);
        }
        return fields;
    }

    private static String table(Class<?> type) {
        String name = type.getAnnotation(Table.class).name();
        if (createdTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT"
                        : field.getType() == double.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return name;
    }
}
