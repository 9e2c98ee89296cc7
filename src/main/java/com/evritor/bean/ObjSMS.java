/*
 * Wraps one message string, fixed at construction and with no setter.
 */
package com.evritor.bean;

/**
 * One message's text.
 */
public class ObjSMS {

	private String text;

	public ObjSMS(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
