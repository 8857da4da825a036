/*
 * Immutable pair of title and message, which toString renders as "[title] message", for example
 * "[A] b".
 */
package com.sylanix.rdp.common.entity;

/**
 * 日志消息：业务标题和内容
 */
public class LogMessage {

	private final String title;
	private final String message;

	public LogMessage(String title, String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public String toString() {
		return "[" + title + "] " + message;
	}
}
