/*
 * Returns true for a null reference as well as an empty collection, so callers need one check.
 */
package com.jaydenxiao.common.commonutils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
