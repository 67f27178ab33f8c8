package com.taldatec.sea.login.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Turns a bean into request parameters.
 */
public class JavaBeanUtils {

    /**
     * @return each non-static field of bean's class that is not null, by field name, as a string
     */
    public static HashMap<String, String> beanToHashMap(Object bean) throws IllegalAccessException {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value != null) {
                map.put(field.getName(), String.valueOf(value));
            }
        }
        return map;
    }
}
