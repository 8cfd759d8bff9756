package cn.welnobex.trafficoperation.model.passengercargotwo;

import cn.welnobex.trafficoperation.model.passengercargoone.PassengerCargoOneReturnData;

/**
 * 客货运输 铁路子页面查询返回数据，与公路子页面同形
 */

public class PassengerCargoTwoReturnData extends PassengerCargoOneReturnData {
}
