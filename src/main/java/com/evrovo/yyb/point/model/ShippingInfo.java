package com.evrovo.yyb.point.model;

/**
 * 兑换的联系方式 (product/getExchangeContactInfo): the reply MallModel parses for one exchange. No caller
 * reads its members yet.
 */
public class ShippingInfo {
}
