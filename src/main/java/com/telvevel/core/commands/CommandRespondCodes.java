/*
 * Turns a command status code into a user message: the two named codes get fixed texts, and any
 * other code gets a generic text with its number.
 */
package com.telvevel.core.commands;

public class CommandRespondCodes {
	public static final int NO_RESPONSE = 2998;
	public static final int NO_DEVICE = 666;

	public static String getCommunicationErrorCodeMsg(int code) {
		switch (code) {
		case NO_RESPONSE:
			return "The device does not respond.";
		case NO_DEVICE:
			return "No device is connected.";
		default:
			return "Communication error " + code;
		}
	}
}
