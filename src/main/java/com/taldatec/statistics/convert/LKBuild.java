/*
 * Declares the version string constant for the statistics package.
 */
package com.taldatec.statistics.convert;

public class LKBuild {
	public final static String VERSION = "1.1.1";
}
