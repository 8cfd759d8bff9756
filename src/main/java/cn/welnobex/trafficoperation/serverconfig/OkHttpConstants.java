/*
 * Holds the request addresses used by RequestCenter's fetch helpers. Most are full URLs on a mock
 * API host, one per statistics query named in its Javadoc. The three metro passenger-flow URLs
 * spell out the development host in full instead of being built from SERVER_ADDRESSS, so
 * reassigning that field does not redirect them.
 */
package cn.welnobex.trafficoperation.serverconfig;

/**
 * All members are static, and only SERVER_ADDRESSS lacks final, so it alone can be reassigned
 * after class loading. Every other address is a compile-time constant that the compiler inlines
 * into the classes using it, so changing one means recompiling those callers too.
 */
public class OkHttpConstants {
    //服务器地址
    public static String SERVER_ADDRESSS = "http://dev.metro-data.example";

    /**
     * Unlike the other addresses, this is a path starting with "/" and has no scheme or host. It
     * only forms a complete URL once a server address is put in front of it, for example
     * SERVER_ADDRESSS + MISSIONURL.
     */
    public static final String MISSIONURL = "/bus-emergency/api/v1/app/mission";

    /**
     * ⁠⁠查询各个等级的公路路政巡查总数和分类
     */
    public static final String mainapi ="http://www.wanandroid.com/tools/mockapi/5202/mainapi";

    /**
     * 查询各类医院的面积和分布
     */
    public static final String roadtrafficone ="http://www.wanandroid.com/tools/mockapi/5202/roadtrafficone";

    /**
     *查询各类医院的病床数量和分布
     */
    public static final String roadtraffictwo ="http://www.wanandroid.com/tools/mockapi/5202/roadtraffictwo";

    /**
     *查询各类学校的分布数量
     */
    public static final String roadtrafficthree ="http://www.wanandroid.com/tools/mockapi/5202/roadtrafficthree";

    /**
     *查询各类学校的教职员工数量和分布
     */
    public static final String roadtrafficfour ="http://www.wanandroid.com/tools/mockapi/5202/roadtrafficfour";

    /**
     * 查询公路路政案件的统计和分布
     */
    public static final String roadtrafficfive ="http://www.wanandroid.com/tools/mockapi/5202/roadtrafficfive";

    /**
     * 查询常规公交的运营概况和客运量
     */
    public static final String publictransportone ="http://www.wanandroid.com/tools/mockapi/5202/publictransportone";

    /**
     * 查询道路交通事故分类统计和时间统计
     */
    public static final String intelligentone ="http://www.wanandroid.com/tools/mockapi/5202/intelligentone";

    /**
     * 查询道路交通事故统计和分布
     */
    public static final String intelligenttwo ="http://www.wanandroid.com/tools/mockapi/5202/intelligenttwo";

    /**
     * 查询道路交通事故分类统计和分布
     */
    public static final String intelligentthree ="http://www.wanandroid.com/tools/mockapi/5202/intelligentthree";

    /**
     * 查询各类车辆的数量和分布
     */
    public static final String operationvehicleone ="http://www.wanandroid.com/tools/mockapi/5202/operationvehicleone";

    /**
     * 查询各个公司各财务周期各类车型里程（kw）
     */
    public static final String operationvehicletwo ="http://www.wanandroid.com/tools/mockapi/5202/operationvehicletwo";

    /**
     *  查询各个维修企业各个车例车型大修次数
     */
    public static final String operationvehiclethree ="http://www.wanandroid.com/tools/mockapi/5202/operationvehiclethree";

    /**
     * 查询超龄出租车的数量和分布
     */
    public static final String operationvehiclefour ="http://www.wanandroid.com/tools/mockapi/5202/operationvehiclefour";

    /**
     *  查询船舶运输的数量和分布
     */
    public static final String passengercargoone ="http://www.wanandroid.com/tools/mockapi/5202/passengercargoone";

    /**
     * 统计各年份及管辖范围各类船舶的数量
     */
    public static final String passengercargotwo ="http://www.wanandroid.com/tools/mockapi/5202/passengercargotwo";

    /**
     *根据规模分类统计各管辖范围的客运站个数
     */
    public static final String passengercargothree ="http://www.wanandroid.com/tools/mockapi/5202/passengercargothree";

    /**
     * 根据等级分类统计各管辖范围的码头个数
     */
    public static final String passengercargofour ="http://www.wanandroid.com/tools/mockapi/5202/passengercargofour";


    /**
     * 地铁月度人数
     */
    public static final String monthlylist =
            "http://dev.metro-data.example/metro-service/api/v1/statistcs/flow/metro/monthly/list";
    /**
     * 地铁日度客流
     */
    public static final String dailylist =
            "http://dev.metro-data.example/metro-service/api/v1/statistcs/flow/metro/daily/list";
    /**
     * 单月所有线路的客流量
     */
    public static final String monthlyalllines =
            "http://dev.metro-data.example/metro-service/api/v1/statistcs/flow/line/monthly/all_lines";
}
