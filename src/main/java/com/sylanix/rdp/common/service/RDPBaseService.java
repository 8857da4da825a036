/*
 * Text-in, text-out service selected by bean name, as RDPServiceController.run does.
 */
package com.sylanix.rdp.common.service;

/**
 * 文本参数服务：作业、同步、系统参数等按名称调用的服务
 */
public interface RDPBaseService {

	String execute(String strParam);
}
