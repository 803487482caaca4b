/*
 * Holds one blocking queue of any objects with room for a single element.
 */
package com.taldatec.poq.ui.queue;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueHolder {

    LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>(1);
}
