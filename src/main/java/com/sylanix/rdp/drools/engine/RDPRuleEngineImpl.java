/*
 * Keeps rule facts in memory and rebuilds them on each context refresh by running the rule-loading
 * services registered by bean name. addRuleInitService fills a static set shared by every
 * instance, so a service takes part only if it is registered before refreshEnginRule runs.
 * refreshEnginRule clears the facts, then runs each registered service with an empty argument and
 * logs its result.
 */
package com.sylanix.rdp.drools.engine;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.entity.LogMessage;
import com.sylanix.rdp.common.service.RDPBaseService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

/**
 * 内存中的规则引擎：上下文启动后加载一次规则事实
 */
@Service("RDPRuleEngine")
public class RDPRuleEngineImpl implements RDPRuleEngine, ApplicationListener<ContextRefreshedEvent> {

	private static Log log = LogFactory.getLog(RDPRuleEngineImpl.class);

	/** 规则加载服务的Bean名称 */
	private static final Set<String> RULE_INIT_SERVICES = new CopyOnWriteArraySet<String>();

	/**
	 * getRuleFacts hands out this live copy-on-write list, so callers can add to it or iterate
	 * over it while a refresh clears it.
	 */
	private final List<Object> ruleFacts = new CopyOnWriteArrayList<Object>();

	/**
	 * A repeated name is kept once because the set ignores duplicates; the copy-on-write set lets
	 * names be added while a refresh iterates over them.
	 */
	public static void addRuleInitService(String strServiceName) {
		RULE_INIT_SERVICES.add(strServiceName);
	}

	@Override
	public void addRuleFact(Object fact) {
		ruleFacts.add(fact);
	}

	@Override
	public List<Object> getRuleFacts() {
		return ruleFacts;
	}

	/**
	 * 清除规则事实，由各加载服务重新加载
	 */
	@Override
	public synchronized void refreshEnginRule() {
		ruleFacts.clear();
		for (String strServiceName : RULE_INIT_SERVICES) {
			// getBean throws for an unknown name, and the cast throws for a bean that is not an
			// RDPBaseService; either one stops the loop after the facts are already cleared.
			String strResult = ((RDPBaseService) RDPContext.getContext().getBean(strServiceName)).execute("");
			log.info(new LogMessage("规则引擎", strServiceName + ":" + strResult));
		}
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// 加载失败记录日志，程序照常启动
		try {
			refreshEnginRule();
		} catch (RuntimeException e) {
			log.error(new LogMessage("规则引擎", "规则加载失败"), e);
		}
	}
}
