/*
 * Holds a user group's integer id, its name and an integer count.
 */
package com.sylanix.ec.notify.biz;

/**
 * 微信用户分组
 */
public class UserGroup {

	private int id;
	private String name;
	private int count;
}
