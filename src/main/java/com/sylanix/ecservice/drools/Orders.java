/*
 * Plain container for a list of Order facts. Unlike them, it is neither a RuleFact nor
 * Serializable.
 */
package com.sylanix.ecservice.drools;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单组：一次下单拆分出的各门店订单
 */
public class Orders {

	private List<Order> lisOrder = new ArrayList<Order>();

	public List<Order> getLisOrder() {
		return lisOrder;
	}

	public void setLisOrder(List<Order> lisOrder) {
		this.lisOrder = lisOrder;
	}
}
