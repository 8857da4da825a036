package com.sylanix.hbmxml;

import com.sylanix.hbmxml.base.BaseRComDbsyncConfig;

public class RComDbsyncConfig extends BaseRComDbsyncConfig {

	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public RComDbsyncConfig() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public RComDbsyncConfig(String id) {
		super(id);
	}

	/* [CONSTRUCTOR MARKER END] */

}
