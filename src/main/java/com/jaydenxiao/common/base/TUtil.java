/*
 * Instantiates a screen's presenter or model from its base class's type arguments: for
 * BaseActivity<P, M>, i = 0 makes a P and i = 1 an M.
 */
package com.jaydenxiao.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter or model that a screen names as the i-th type argument of its base class.
 */
class TUtil {

    static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        // Climbs past plain superclasses until one carries type arguments; reaching Object yields
        // null.
        while (!(type instanceof ParameterizedType) && type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
        // Interfaces and type variables give null, as does a class without an accessible
        // no-argument constructor.
        if (!(arg instanceof Class) || ((Class<?>) arg).isInterface()) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            T t = ((Class<T>) arg).newInstance();
            return t;
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
