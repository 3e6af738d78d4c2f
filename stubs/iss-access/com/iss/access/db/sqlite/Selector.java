// Stands in for the com.iss.access library (an xUtils-2 style DbUtils): a query on one entity
// class. Conditions are joined with AND; values go to SQLite as bound arguments.
package com.iss.access.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        whereArgs.clear();
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(columnName).append('"');
        if (value == null) {
            where.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(op.trim()).append(" ?");
            whereArgs.add(toArg(value));
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Each call replaces the earlier ordering in this stub, unlike xUtils 2's Selector, which
        // adds to a list so that several orderBy calls sort by several columns.
        orderBy = '"' + columnName + '"' + (desc ? " DESC" : "");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.length() > 0 ? where.toString() : null;
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof java.util.Date) {
            return String.valueOf(((java.util.Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
