/*
 * Sends form-style POST requests to the server and hands each parsed answer to a ParseCallback.
 * Every public method names a server action and lists its fields as alternating name and value
 * strings for post. post adds those fields to App's base parameters, logs the request, sends it
 * with xUtils and parses the response text with fastjson into the requested type. getFieldOption
 * adds a step that reshapes the raw array answer into a FieldOptionBean before the caller sees it.
 */
package net.telvonix.sxlb.util.ActionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.ActivityListResult;
import net.telvonix.sxlb.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.sxlb.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.sxlb.util.HttpRequestLog;
import net.telvonix.sxlb.util.responseBean.AddNewEvectionBean;
import net.telvonix.sxlb.util.responseBean.AddNewUseCarBean;
import net.telvonix.sxlb.util.responseBean.FieldOptionBean;
import net.telvonix.sxlb.util.responseBean.NameValueBean;
import net.telvonix.sxlb.util.responseBean.UseCarWorkInfoBean;
import net.telvonix.sxlb.util.responseBean.UseCarWorkItemBean;
import net.telvonix.sxlb.util.responseBean.VacationDetailBean;
import net.telvonix.sxlb.util.responseBean.VacationListBean;

/**
 * 请求服务器并把结果解析成实体
 */
public class ActionRequestUtil {

    private static final String TAG = "ActionRequestUtil";

    /**
     * Posts App's base parameters plus the given name/value pairs to the action and parses the
     * answer into type (a Class or a fastjson TypeReference's getType()).
     */
    private static <T> void post(String action, final Type type, final ParseCallback<T> callback,
                                 String... nameValues) {
        String url = App.ctx.getUrl(action);
        RequestParams params = App.ctx.getParams_2();
        // nameValues must hold an even count of alternating names and values; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.addBodyParameter(nameValues[i], nameValues[i + 1]);
        }
        HttpRequestLog.e(TAG, url, params);
        // A new client is built for each request, and the send is asynchronous, so this method
        // returns before any answer arrives.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                T result;
                try {
                    // type can carry generic arguments, so a TypeReference type yields typed beans
                    // rather than plain JSON maps.
                    result = JSON.parseObject(responseInfo.result, type);
                } catch (Exception e) {
                    // Any parse failure, such as response text that is not JSON, is passed on as
                    // the error with a null result.
                    callback.complete(e, null);
                    // Returning here keeps the callback from also being called with a null error.
                    return;
                }
                // This call sits outside the try, so an exception thrown by the callback itself is
                // not reported back to it as a parse failure.
                callback.complete(null, result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network and HTTP failures arrive here; only the exception is passed on, not msg.
                callback.complete(error, null);
            }
        });
    }

    /**
     * 字段选项：服务器按所请求的字段依次返回选项数组
     */
    public static void getFieldOption(String[] tables, String[] fields,
                                      final ParseCallback<FieldOptionBean> callback) {
        // Asks for a JSONArray with one inner array per requested field, in request order, and
        // reshapes it before calling the caller's callback. Tables and fields each go as one
        // comma-joined parameter.
        post("getFieldOption", JSONArray.class, new ParseCallback<JSONArray>() {
            @Override
            @SuppressWarnings("unchecked")
            public void complete(Exception e, JSONArray array) {
                // Errors pass straight through to the caller.
                if (e != null) {
                    callback.complete(e, null);
                    return;
                }
                FieldOptionBean bean = new FieldOptionBean();
                // Java cannot create a generic array, so a raw ArrayList array is made and the
                // unchecked warning is suppressed.
                bean.fields = new ArrayList[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    // Each inner array of name/value objects becomes a list: with fields "a,b",
                    // the answer [[...],[...]] fills fields[0] for a and fields[1] for b.
                    bean.fields[i] = new ArrayList<NameValueBean>(
                            array.getJSONArray(i).toJavaList(NameValueBean.class));
                }
                callback.complete(null, bean);
            }
        }, "tables", join(tables), "fields", join(fields));
    }

    /**
     * Joins with commas and no spaces, so {"a","b","c"} gives "a,b,c" and a single value gets no
     * comma.
     */
    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) sb.append(',');
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 新建请假申请
     */
    public static void addNewVacation(String applyuserid, String deptno, String applydtm, String daynum,
                                      String startdtm, String enddtm, String vactype, String emernum,
                                      String chargeid, String detailexplain, String isLeader,
                                      ParseCallback<AddNewEvectionBean> callback) {
        // Every argument is sent as a form field with the same name.
        post("addVacation", AddNewEvectionBean.class, callback, "applyuserid", applyuserid, "deptno", deptno,
                "applydtm", applydtm, "daynum", daynum, "startdtm", startdtm, "enddtm", enddtm,
                "vactype", vactype, "emernum", emernum, "chargeid", chargeid,
                "detailexplain", detailexplain, "isLeader", isLeader);
    }

    /**
     * 请假详情
     */
    public static void getVacationInfo(String vacateno, ParseCallback<VacationDetailBean> callback) {
        post("getVacationInfo", VacationDetailBean.class, callback, "vacateno", vacateno);
    }

    /**
     * 当前用户的请假列表
     */
    public static void getVacationList(int page, int limit, ParseCallback<VacationListBean> callback) {
        // Paging numbers are sent as decimal strings.
        post("getVacationList", VacationListBean.class, callback, "page", String.valueOf(page),
                "limit", String.valueOf(limit));
    }

    /**
     * 用车申请详情
     */
    public static void getUseCarInfo(String userId, String orgNo, String carordeNo,
                                     ParseCallback<UseCarWorkInfoBean> callback) {
        post("getUseCarInfo", UseCarWorkInfoBean.class, callback, "carordeNo", carordeNo);
    }

    /**
     * 新建（carordeNo 为 null）或修改用车申请
     */
    public static void addNewUCW(String carordeNo, String orgNo, String orderusrNam, String orderempId,
                                 String personSht, String persons, String reasonSht, String costValue,
                                 String forestartDtm, String foreendDtm, String leaveplaceSht,
                                 String arriveplaceSht, String carordeNot, String carNo, String cardrivNo,
                                 String realstartDtm, String realendDtm, String lcs, String stpcAmt,
                                 String puscAmt, String thrcAmt, String etcAmt, String othcAmt,
                                 ParseCallback<AddNewUseCarBean> callback) {
        // All 23 fields are sent, each under its own parameter name, starting with carordeNo.
        post("addUseCar", AddNewUseCarBean.class, callback, "carordeNo", carordeNo, "orgNo", orgNo,
                "orderusrNam", orderusrNam, "orderempId", orderempId, "personSht", personSht,
                "persons", persons, "reasonSht", reasonSht, "costValue", costValue,
                "forestartDtm", forestartDtm, "foreendDtm", foreendDtm, "leaveplaceSht", leaveplaceSht,
                "arriveplaceSht", arriveplaceSht, "carordeNot", carordeNot, "carNo", carNo,
                "cardrivNo", cardrivNo, "realstartDtm", realstartDtm, "realendDtm", realendDtm, "lcs", lcs,
                "stpcAmt", stpcAmt, "puscAmt", puscAmt, "thrcAmt", thrcAmt, "etcAmt", etcAmt,
                "othcAmt", othcAmt);
    }

    /**
     * 当前用户的用车申请列表：{"total":"n","rows":[...]}
     */
    public static void getUseCarList(int page, int limit,
                                     ParseCallback<ActivityListResult<UseCarWorkItemBean>> callback) {
        // The anonymous TypeReference subclass keeps ActivityListResult's generic argument at
        // runtime, so rows parse into UseCarWorkItemBean objects rather than JSONObjects.
        post("getUseCarList", new TypeReference<ActivityListResult<UseCarWorkItemBean>>() {
        }.getType(), callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    /**
     * 当前用户的出差申请列表：{"total":"n","rows":[...]}
     */
    public static void getTripListResult(int page, int limit,
            ParseCallback<ActivityListResult<HRTripListBean>> callback) {
        // Uses the same generic-type capture as getUseCarList, with HRTripListBean rows.
        post("getTripList", new TypeReference<ActivityListResult<HRTripListBean>>() {
        }.getType(), callback, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    /**
     * 出差申请详情及附件
     */
    public static void getHROutWorkInfoResult(String pkValue,
            ParseCallback<HROutWorkInfoResult> callback) {
        post("getHROutWorkInfo", HROutWorkInfoResult.class, callback,
                "pkValue", pkValue);
    }

    /**
     * 新建出差申请，trip_jtgj_sht 为 "|" 连接的交通工具编号
     */
    public static void addTrip(String trip_typ, String trip_address, String trip_reason,
                               String plan_begin_dtm, String plan_end_dtm, String trip_jtgj_sht,
                               String expense_amt, String job_handover, String peer_personnel,
                               String trip_plan, String trip_not, ParseCallback<AddNewEvectionBean> callback) {
        // trip_jtgj_sht is sent as given, so the caller must already have joined the codes with
        // "|".
        post("addTrip", AddNewEvectionBean.class, callback, "trip_typ", trip_typ, "trip_address", trip_address,
                "trip_reason", trip_reason, "plan_begin_dtm", plan_begin_dtm, "plan_end_dtm", plan_end_dtm,
                "trip_jtgj_sht", trip_jtgj_sht, "expense_amt", expense_amt, "job_handover", job_handover,
                "peer_personnel", peer_personnel, "trip_plan", trip_plan, "trip_not", trip_not);
    }
}
