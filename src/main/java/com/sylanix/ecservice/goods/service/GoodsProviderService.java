/*
 * Business service that answers only the getCargoInfo method, with a single item row from
 * E_GOODS_CARGO; every other method gets null.
 */
package com.sylanix.ecservice.goods.service;

import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 商品信息服务
 */
@Service("GoodsProviderService")
public class GoodsProviderService implements RDPBaseBizService {

	/**
	 * method为getCargoInfo时，按BIZ_ID返回商品的上下架时间、在售状态和图片；没有该商品时为null
	 */
	@Override
	public Map<String, Object> execute(Map<String, Object> params) {
		if (!"getCargoInfo".equals(params.get("method"))) {
			return null;
		}
		// A missing BIZ_ID binds as SQL NULL, and CARGO_ID=NULL matches no row, so the result is
		// null. The row is copied into a new HashMap to fit the Object-valued return type.
		Map<String, String> cargo = RDPUtil.queryRowData("SELECT CARGO_ID,CARGO_NO,CARGO_NAME,STORE_ID,START_DATE,END_DATE,IS_ON_SALE,PICTURE_ID "
				+ "FROM E_GOODS_CARGO WHERE CARGO_ID=?", params.get("BIZ_ID"));
		return cargo == null ? null : new HashMap<String, Object>(cargo);
	}
}
