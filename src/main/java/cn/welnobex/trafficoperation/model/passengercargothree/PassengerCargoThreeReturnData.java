package cn.welnobex.trafficoperation.model.passengercargothree;

import cn.welnobex.trafficoperation.model.passengercargoone.PassengerCargoOneReturnData;

/**
 * 客货运输 港口子页面查询返回数据，与公路子页面同形
 */

public class PassengerCargoThreeReturnData extends PassengerCargoOneReturnData {
}
