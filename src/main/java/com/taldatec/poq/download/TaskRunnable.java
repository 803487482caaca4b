/*
 * Abstract Runnable that adds no members; subclasses supply run.
 */
package com.taldatec.poq.download;

public abstract class TaskRunnable implements Runnable{
}
