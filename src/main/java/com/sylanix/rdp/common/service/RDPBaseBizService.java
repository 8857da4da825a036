/*
 * Map-in, map-out business service that beans implement and that callers select by bean name.
 */
package com.sylanix.rdp.common.service;

import java.util.Map;

/**
 * 业务服务：参数中的method决定执行的业务
 */
public interface RDPBaseBizService {

	Map<String, Object> execute(Map<String, Object> params);
}
