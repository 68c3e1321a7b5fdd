/*
 * Static, shared across the process, and null until it is assigned.
 */
package com.brabelor.kannadaprabha.pushnotification;

/** The push registration id of this device, as GCM last handed it out. */
public class UserRegistration {
	public static String regId;
}
