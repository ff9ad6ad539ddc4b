package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

/**
 * Stand-in for ActiveAndroid's Select: from(...).where(...).orderBy(...) then execute() or
 * executeSingle(). The WHERE and ORDER BY text goes to SQLite as given; the arguments bind its
 * '?' marks.
 */
public class Select {
    private Class<? extends Model> type;
    private String where;
    private String[] args;
    private String orderBy;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String where, Object... args) {
        this.where = where;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) this.args[i] = String.valueOf(args[i]);
        return this;
    }

    public Select orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> models = run("1");
        return models.isEmpty() ? null : models.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(String limit) {
        return (List<T>) Model.query(type, where, args, orderBy, limit);
    }
}
