/*
 * Holds the first part of the boundary-line result: one SaturatedData and one FlowData for the
 * morning peak, and another pair for the evening peak. Only getters are declared, so nothing in
 * this class assigns the four fields.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 境界线第一部分：早晚高峰进出关饱和度与流量
 */
public class RT2DataOne {
    private SaturatedData morningSaturatedData;//早高峰饱和度
    private FlowData morningFlowData;//早高峰流量
    private SaturatedData nightSaturatedData;//晚高峰饱和度
    private FlowData nightFlowData;//晚高峰流量

    public SaturatedData getMorningSaturatedData() {
        return morningSaturatedData;
    }

    public FlowData getMorningFlowData() {
        return morningFlowData;
    }

    public SaturatedData getNightSaturatedData() {
        return nightSaturatedData;
    }

    public FlowData getNightFlowData() {
        return nightFlowData;
    }
}
