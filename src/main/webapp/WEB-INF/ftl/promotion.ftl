<#-- 促销活动页：method参数选择活动查询，默认为getPromotionMS -->
<@promotion method=(RequestParameters.method!"getPromotionMS") gc_type=(RequestParameters.gc_type!"") var="promotionInfo" cachetime=(RequestParameters.cachetime!"5")/>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>促销活动</title>
</head>
<body>
<#if promotionInfo?? && promotionInfo.PROMOTION_NAME??>
<h1>${promotionInfo.PROMOTION_NAME}</h1>
<ul>
<#list promotionInfo.valueList![] as cargo>
  <li>${cargo.CARGO_NAME!cargo.BIZ_NAME!cargo.CARGO_ID!""}</li>
</#list>
</ul>
<#else>
<p>暂无促销活动</p>
</#if>
</body>
</html>
