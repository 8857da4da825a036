/*
 * Declares the rule engine: add rule facts, read them and reload them.
 */
package com.sylanix.rdp.drools.engine;

import java.util.List;

/**
 * 规则引擎：保存规则事实，刷新时由注册的加载服务重新加载
 */
public interface RDPRuleEngine {

	void addRuleFact(Object fact);

	List<Object> getRuleFacts();

	void refreshEnginRule();
}
