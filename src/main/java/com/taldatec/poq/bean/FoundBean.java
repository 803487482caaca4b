/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class FoundBean implements Serializable{
}
