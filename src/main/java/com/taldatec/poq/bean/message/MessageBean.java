/*
 * Serializable marker type with no fields or methods of its own.
 */
package com.taldatec.poq.bean.message;

import java.io.Serializable;

public class MessageBean implements Serializable {
}
