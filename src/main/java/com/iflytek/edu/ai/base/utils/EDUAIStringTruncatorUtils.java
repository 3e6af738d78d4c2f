/*
 * Produces copies of objects whose String values are capped at 100 characters, leaving the source
 * untouched. deepCopy round-trips the object through JSON via EDUAIGsonUtils, and
 * truncateAndDeepCopy shortens the copy's fields.
 */
package com.iflytek.edu.ai.base.utils;

import java.lang.reflect.Field;

public class EDUAIStringTruncatorUtils {

    public static <T> T deepCopy(T source) {
        if (source == null) {
            return null;
        }
        String json = EDUAIGsonUtils.toJson(source);
        return EDUAIGsonUtils.jsonToBean(json, (Class<T>) source.getClass());
    }

    /**
     * A 150-character String comes back as its first 100 characters. Other objects have only the
     * String fields declared on their own runtime class cut, not inherited ones. A null input or
     * any failure returns null.
     */
    public static <T> T truncateAndDeepCopy(T object) {
        try {
            if (object instanceof String) {
                String text = (String) object;
                return (T) (text.length() > 100 ? text.substring(0, 100) : text);
            }
            T copy = deepCopy(object);
            Class<?> clazz = copy.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    String value = (String) field.get(copy);
                    if (value != null && value.length() > 100) {
                        field.set(copy, value.substring(0, 100));
                    }
                }
            }
            return copy;
        } catch (Throwable throwable) {
            return null;
        }
    }
}
