package cn.welnobex.trafficoperation.model.passengercargofour;

import cn.welnobex.trafficoperation.model.passengercargoone.PassengerCargoOneReturnData;

/**
 * 客货运输 机场子页面查询返回数据，与公路子页面同形
 */

public class PassengerCargoFourReturnData extends PassengerCargoOneReturnData {
}
