/*
 * Entity with only two constructors: a no-argument one and one that passes an id to the base
 * class.
 */
package com.sylanix.hbmxml;

import com.sylanix.hbmxml.base.BaseRSysConfig;

/**
 * 系统参数设置表
 */
public class RSysConfig extends BaseRSysConfig{

	private static final long serialVersionUID = 1L;

	public RSysConfig(){
	}
	public RSysConfig(String id){
		super(id);
	}
}
