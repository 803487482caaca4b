package com.jaydenxiao.common.base;

/**
 * Marker for the models of the MVP screens.
 */
public interface BaseModel {
}
