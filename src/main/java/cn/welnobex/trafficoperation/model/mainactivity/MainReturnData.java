/*
 * Bundles the home-page query result into one object with one slot per section, each slot typed by
 * one of the five section classes imported above. Getters and setters pass the same reference
 * through without copying, so a section object read from here is the very one that was stored and
 * edits to it show up in this result.
 */
package cn.welnobex.trafficoperation.model.mainactivity;

import cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport.IntelligentTransportData;
import cn.welnobex.trafficoperation.model.mainactivity.operationvehicle.OperationVehicleData;
import cn.welnobex.trafficoperation.model.mainactivity.passengercargo.PassengercargoData;
import cn.welnobex.trafficoperation.model.mainactivity.publictransport.PublicTransportData;
import cn.welnobex.trafficoperation.model.mainactivity.roadtraffic.RoadTrafficDataMain;

/**
 * 首页查询返回的数据：五个板块各一份
 */

public class MainReturnData {
    /**
     * The slots are independent. Setting one section leaves the others untouched, so a partly
     * filled result, for example with only the road section set, is a valid state, and any getter
     * may return null.
     */
    private RoadTrafficDataMain roadTrafficDataMain;//道路交通运行监测
    private PublicTransportData publicTransportData;//公共运输管理
    private IntelligentTransportData intelligentTransportData;//智慧交通服务
    private OperationVehicleData operationVehicleData;//运营车辆监测
    private PassengercargoData passengercargoData;//客货运输运行管理

    /**
     * Assigns nothing, so all five slots start as null, and no setter has to run before another.
     */
    public MainReturnData() {
    }

    public RoadTrafficDataMain getRoadTrafficDataMain() {
        return roadTrafficDataMain;
    }

    public void setRoadTrafficDataMain(RoadTrafficDataMain roadTrafficDataMain) {
        this.roadTrafficDataMain = roadTrafficDataMain;
    }

    public PublicTransportData getPublicTransportData() {
        return publicTransportData;
    }

    public void setPublicTransportData(PublicTransportData publicTransportData) {
        this.publicTransportData = publicTransportData;
    }

    public IntelligentTransportData getIntelligentTransportData() {
        return intelligentTransportData;
    }

    public void setIntelligentTransportData(IntelligentTransportData intelligentTransportData) {
        this.intelligentTransportData = intelligentTransportData;
    }

    public OperationVehicleData getOperationVehicleData() {
        return operationVehicleData;
    }

    public void setOperationVehicleData(OperationVehicleData operationVehicleData) {
        this.operationVehicleData = operationVehicleData;
    }

    public PassengercargoData getPassengercargoData() {
        return passengercargoData;
    }

    public void setPassengercargoData(PassengercargoData passengercargoData) {
        this.passengercargoData = passengercargoData;
    }
}
