package com.sylanix.hbmxml;

import com.sylanix.hbmxml.base.BaseRComDbsyncLog;

public class RComDbsyncLog extends BaseRComDbsyncLog {

	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public RComDbsyncLog() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public RComDbsyncLog(String id) {
		super(id);
	}

	/* [CONSTRUCTOR MARKER END] */

}
