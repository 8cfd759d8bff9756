/*
 * Wraps the CommonOkHttpClient library so screens can fetch data through a single static call. The
 * generic senders at the top turn a URL and RequestParams into a request via CommonRequest and
 * wrap the caller's listener in a DisposeDataHandle. Each named fetcher below only fills a
 * RequestParams and delegates to getRequest. Every method is void, so results reach the caller
 * only through the listener, and the class keeps no state between calls.
 */
package cn.welnobex.trafficoperation.serverconfig;

import android.util.Log;

import com.newera.okhttputils.CommonOkHttpClient;
import com.newera.okhttputils.listener.DisposeDataHandle;
import com.newera.okhttputils.listener.DisposeDataListener;
import com.newera.okhttputils.listener.DisposeDownloadListener;
import com.newera.okhttputils.request.CommonRequest;
import com.newera.okhttputils.request.RequestParams;

public class RequestCenter {

    /**
     * This is the only data sender here that hands a class to DisposeDataHandle along with the
     * listener. Its request is built with createGetRequest, the same builder getRequest uses; only
     * the three-argument overload below uses createPostRequest.
     */
    public static void postRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        CommonOkHttpClient.post(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * Every fetcher in this class funnels through here. It builds the request with
     * createGetRequest and dispatches it through CommonOkHttpClient.post, the same dispatch call
     * the other data senders use, and it does no logging.
     */
    public static void getRequest(String url, RequestParams params, DisposeDataListener listener) {
        CommonOkHttpClient.post(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener));
    }

    /**
     * Logs the URL and the params' urlParams at error level under tag "TAG" before sending. Both
     * params and its urlParams must be non-null, or the toString call throws before any request
     * goes out.
     */
    public static void postRequest(String url, RequestParams params, DisposeDataListener listener) {
        Log.e("TAG", "======参数======");
        Log.e("TAG", url + ":" + params.urlParams.toString());
        Log.e("TAG", "==============");

        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener));
    }

    /**
     * Builds its request with createGetRequest like getRequest, but passes it to
     * CommonOkHttpClient.downloadFile. The DisposeDataHandle carries the target path alongside the
     * download listener.
     */
    public static void downloadFile(String url, RequestParams params, DisposeDownloadListener listener, String path) {
        CommonOkHttpClient.downloadFile(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener, path));
    }

    /**
     * Each fetcher from here through getpassengercargofour sends a fresh, empty RequestParams to
     * one fixed mock address. The request therefore carries no caller-supplied values, and the
     * listener is the only input.
     */
    public static void getMainapi(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.mainapi,params,listener);
    }
    public static void getRoadtrafficone(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.roadtrafficone,params,listener);
    }
    public static void getRoadtrafficTwo(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.roadtraffictwo,params,listener);
    }

    public static void getRoadtrafficthree(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.roadtrafficthree,params,listener);
    }

    public static void getRoadtrafficfour(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.roadtrafficfour,params,listener);
    }

    public static void getRoadtrafficfive(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.roadtrafficfive,params,listener);
    }

    public static void getPublictransportone(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.publictransportone,params,listener);
    }

    public static void getIntelligentone(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.intelligentone,params,listener);
    }

    public static void getIntelligenttwo(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.intelligenttwo,params,listener);
    }

    public static void getintelligentthree(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.intelligentthree,params,listener);
    }

    public static void getoperationvehicleone(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.operationvehicleone,params,listener);
    }

    public static void getoperationvehicletwo(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.operationvehicletwo,params,listener);
    }

    public static void getoperationvehiclethree(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.operationvehiclethree,params,listener);
    }

    public static void getoperationvehiclefour(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.operationvehiclefour,params,listener);
    }

    public static void getpassengercargoone(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.passengercargoone,params,listener);
    }

    public static void getpassengercargotwo(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.passengercargotwo,params,listener);
    }

    public static void getpassengercargothree(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.passengercargothree,params,listener);
    }

    public static void getpassengercargofour(DisposeDataListener listener){
        RequestParams params = new RequestParams();
        getRequest(OkHttpConstants.passengercargofour,params,listener);
    }

    /**
     * 地铁月度人数
     */
    public static void getMonthlyList(String beginDate, String endDate, DisposeDataListener listener) {
        // A new RequestParams per call keeps one request's values out of the next. begin_date and
        // end_date hold exactly the two strings passed in, with no check of their format or order,
        // or of null.
        RequestParams params = new RequestParams();
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        getRequest(OkHttpConstants.monthlylist, params, listener);
    }

    /**
     * 地铁日度客流
     */
    public static void getDailyList(String beginDate, String endDate, DisposeDataListener listener) {
        // Uses the same parameter names as getMonthlyList and differs only in the target address,
        // so both can be fed from one date-range input.
        RequestParams params = new RequestParams();
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        getRequest(OkHttpConstants.dailylist, params, listener);
    }

    /**
     * 单月所有线路的客流量
     */
    public static void getMonthlyAllLines(String year, String month, DisposeDataListener listener) {
        // Sends year and month as two separate string parameters rather than a range. Whatever two
        // strings the caller passes are put into params unchanged under those keys.
        RequestParams params = new RequestParams();
        params.put("year", year);
        params.put("month", month);
        getRequest(OkHttpConstants.monthlyalllines, params, listener);
    }

}
