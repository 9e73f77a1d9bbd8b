// Stand-in for the real office server: POST http://<host>:<port>/Liems/webservice/<action> (form or multipart
// body), GET /Liems/page (record page for the WebView) and GET /Liems/download/<apk>. Runs on the JDK's
// HttpServer, bound to the given host (loopback), and computes every answer from the Store and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfficeServer {
    static final String WS = "/Liems/webservice/";
    static final String SEAL = "OASTAMPAPPLY", LEAVE = "VACATEMST", CAR = "OACARORDEMST", TRIP = "HROUTWORK";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private OfficeServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "office-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/Liems/", this::handle);
    }

    /** Starts a server with fresh seed data; port 0 picks a free port. */
    public static OfficeServer start(String host, int port) throws Exception {
        OfficeServer s = new OfficeServer(HttpServer.create(new InetSocketAddress(host, port), 0), Store.load());
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        OfficeServer s = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Office server stand-in on http://127.0.0.1:" + s.port() + WS);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            List<Object[]> files = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] in = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(in, ct, p, files);
            else form(new String(in, StandardCharsets.UTF_8), p);
            Object out;
            synchronized (store) {
                out = answer(ex.getRequestURI().getPath(), p, files);
            }
            if (out == null) {
                code = 404;
                type = "text/plain;charset=UTF-8";
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                type = "application/octet-stream";
                body = (byte[]) out;
            } else {
                if (out instanceof String) type = "text/html;charset=UTF-8";
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain;charset=UTF-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Adds a=b&c=d pairs; a repeated name keeps its last value. */
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into text fields (p) and files ({filename, bytes}). */
    static void multipart(byte[] in, String contentType, Map<String, String> p, List<Object[]> files) {
        String boundary = contentType.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(in, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(in, delim, start);
            int headEnd = indexOf(in, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(in, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) files.add(new Object[]{filename, content});
            else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routing ----

    Object answer(String path, Map<String, String> p, List<Object[]> files) throws Exception {
        if (path.startsWith("/Liems/download/")) return download(path.substring("/Liems/download/".length()));
        if (path.equals("/Liems/page")) return page(p);
        if (!path.startsWith(WS)) return null;
        switch (path.substring(WS.length())) {
            case "login": return login(p);
            case "orginfo": return orginfo(p);
            case "getPersonList": return personList(p);
            case "getDeptList": return deptList(p);
            case "uploadAttach": return uploadAttach(p, files);
            case "attach": return attachBytes(p);
            case "getStampType": return obj("result", "success", "rows", store.seed.getJSONArray("stampTypes"));
            case "addStampApply": return obj("result", "success", "pkvlaue", add(SEAL, p), "tblnam", SEAL, "pgmid", Store.pgmId(SEAL));
            case "getStampApplyList": return stampList(p);
            case "getStampDetail": return stampDetail(p);
            case "getBusinessDetail": return businessDetail(p);
            case "getChildDetail": return childDetail(p);
            case "checkWorkFlowStatus": return checkStatus(p);
            case "GetRichTextData": return richText(p);
            case "getWorkFlowCommand": return commands(p);
            case "sendWorkFlowCommand": return sendCommand(p);
            case "getFieldOption": return fieldOption(p);
            case "addVacation": return addVacation(p);
            case "getVacationInfo": return vacationInfo(p);
            case "getVacationList": return vacationList(p);
            case "addUseCar": return addUseCar(p);
            case "getUseCarInfo": return useCarInfo(p);
            case "getUseCarList": return useCarList(p);
            case "addTrip": return obj("result", "success", "pgmId", Store.pgmId(TRIP), "tblNam", TRIP, "pkValue", add(TRIP, p));
            case "getTripList": return tripList(p);
            case "getHROutWorkInfo": return tripInfo(p);
            case "getAppVersion": return appVersion();
            case "getAppVersionList": return appVersionList(p);
            default: return null;
        }
    }

    // ---- helpers ----

    static String s(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v;
    }

    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject error() throws Exception {
        return obj("result", "error");
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** One page (params page from 1, limit; default 1 and 20) of a list. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int limit = Math.max(1, num(s(p, "limit"), 20));
        int from = Math.min(all.size(), Math.max(0, (num(s(p, "page"), 1) - 1) * limit));
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** Stores the request parameters as a new record (state 新建, owner = userId) and returns its key. */
    String add(String table, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.keySet().removeAll(Arrays.asList("pk", "state", "created"));
        return store.insert(table, r);
    }

    /** The signed-in user's records of a table, newest first. */
    List<Map<String, String>> mine(String table, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : store.list(table)) if (s(r, "userId").equalsIgnoreCase(s(p, "userId"))) out.add(r);
        Collections.reverse(out);
        return out;
    }

    JSONArray attachJson(String table, String pk) throws Exception {
        JSONArray a = new JSONArray();
        for (Store.Attach at : store.attachments(table, pk)) a.put(at.json());
        return a;
    }

    static JSONArray fileList(Map<String, String> r) {
        try {
            return new JSONArray(s(r, "filelist"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The record's creation day, yyyy-MM-dd. */
    static String day(Map<String, String> r) {
        String c = s(r, "created");
        return c.length() > 10 ? c.substring(0, 10) : c;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Labelled fields of a record, names resolved from ids, as {label, value}. */
    List<String[]> view(String table, Map<String, String> r) {
        String[] lv;
        switch (table) {
            case SEAL:
                lv = new String[]{"申请单号", s(r, "pk"), "流程状态", Store.stateName(r), "申请部门", store.deptName(s(r, "applydeptno")),
                        "经办人", store.personName(s(r, "applyuserid")), "申请日期", s(r, "applydate"),
                        "印章类型", Store.names(store.seed.optJSONArray("stampTypes"), s(r, "type")), "用印地点", s(r, "place"),
                        "送达单位", s(r, "send"), "用印事由", s(r, "reason"), "监印人", store.personName(s(r, "jyuserid")),
                        "盖印人", store.personName(s(r, "gyuserid"))};
                break;
            case LEAVE:
                lv = new String[]{"请假单号", s(r, "pk"), "流程状态", Store.stateName(r), "请假人", store.personName(s(r, "applyuserid")),
                        "所在部门", store.deptName(s(r, "deptno")), "申请时间", s(r, "applydtm"),
                        "请假类型", Store.names(store.options(LEAVE + "/VAC_TYPE"), s(r, "vactype")), "开始时间", s(r, "startdtm"),
                        "结束时间", s(r, "enddtm"), "请假天数", s(r, "daynum"), "应急电话", s(r, "emernum"),
                        "工作交接人", store.personName(s(r, "chargeid")),
                        "个人职级", Store.names(store.options(LEAVE + "/LDQJ"), s(r, "isLeader")), "请假原因", s(r, "detailexplain")};
                break;
            case CAR:
                lv = new String[]{"用车单号", s(r, "pk"), "流程状态", Store.stateName(r), "公司", store.companyName(s(r, "orgNo")),
                        "用车部门", store.deptName(s(r, "orderusrNam")), "申请人", store.personName(s(r, "orderempId")),
                        "用车人", store.personName(s(r, "persons")), "用车人数", s(r, "personSht"), "用车事由", s(r, "reasonSht"),
                        "费用承担", Store.names(store.options(CAR + "/COST_VAL"), s(r, "costValue")),
                        "开始时间", s(r, "forestartDtm"), "结束时间", s(r, "foreendDtm"), "出发地", s(r, "leaveplaceSht"),
                        "目的地", s(r, "arriveplaceSht"), "备注", s(r, "carordeNot")};
                break;
            case TRIP:
                lv = new String[]{"出差单号", s(r, "pk"), "流程状态", Store.stateName(r), "出差人", store.personName(s(r, "userId")),
                        "申请日期", day(r), "出差类型", s(r, "trip_typ"), "出差地点", s(r, "trip_address"),
                        "出差事由", s(r, "trip_reason"), "计划开始", s(r, "plan_begin_dtm"), "计划结束", s(r, "plan_end_dtm"),
                        "交通工具", Store.names(store.options(TRIP + "/TRIP_JTGJ_SHT"), s(r, "trip_jtgj_sht")),
                        "费用预算", s(r, "expense_amt"), "工作交接", s(r, "job_handover"), "同行人员", s(r, "peer_personnel"),
                        "行程安排", s(r, "trip_plan"), "备注", s(r, "trip_not")};
                break;
            default:
                List<String> all = new ArrayList<>();
                for (Map.Entry<String, String> e : r.entrySet()) all.addAll(Arrays.asList(e.getKey(), e.getValue()));
                lv = all.toArray(new String[0]);
        }
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < lv.length; i += 2) out.add(new String[]{lv[i], lv[i + 1]});
        return out;
    }

    // ---- login, companies, people ----

    JSONObject login(Map<String, String> p) throws Exception {
        JSONObject u = store.find("users", "userId", s(p, "userName"));
        if (u == null || !u.optString("password").equals(s(p, "password"))) return error();
        JSONObject who = store.find("people", "userId", u.optString("userId"));
        String org = who.optString("orgId"), dept = who.optString("deptno");
        return obj("result", "success", "orgNo", org, "userId", u.optString("userId"), "positionNo", u.optString("positionNo"),
                "usrNam", who.optString("userName"), "cstName", store.deptName(dept), "position", u.optString("position"),
                "photo", u.optString("photo"), "cstNo", dept, "orgVerNo", u.optString("orgVerNo"),
                "orgName", store.companyName(org), "orgId", org);
    }

    JSONArray orginfo(Map<String, String> p) throws Exception {
        JSONObject u = store.find("users", "userId", s(p, "userid"));
        JSONArray all = store.seed.getJSONArray("companies"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (s(p, "userid").isEmpty() || (u != null && u.getJSONArray("companies").toString().contains("\"" + c.getString("orgId") + "\""))) {
                out.put(obj("orgNam", c.getString("orgNam"), "orgId", c.getString("orgId")));
            }
        }
        return out;
    }

    JSONObject personList(Map<String, String> p) throws Exception {
        JSONArray all = store.seed.getJSONArray("people"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (s(p, "currNo").isEmpty() || s(p, "currNo").equals(o.getString("orgId"))) {
                rows.put(obj("userId", o.getString("userId"), "userName", o.getString("userName"), "deptName", store.deptName(o.getString("deptno"))));
            }
        }
        return obj("result", "success", "rows", rows);
    }

    JSONObject deptList(Map<String, String> p) throws Exception {
        JSONArray all = store.seed.getJSONArray("departments"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (s(p, "currNo").isEmpty() || s(p, "currNo").equals(o.getString("orgId"))) {
                rows.put(obj("deptno", o.getString("deptno"), "deptname", o.getString("deptname")));
            }
        }
        return obj("result", "success", "companyName", store.companyName(s(p, "currNo")), "rows", rows);
    }

    // ---- attachments ----

    JSONObject uploadAttach(Map<String, String> p, List<Object[]> files) throws Exception {
        if (s(p, "pkValue").isEmpty()) return error();
        for (Object[] f : files) store.attach(s(p, "tableName"), s(p, "pkValue"), (String) f[0], (byte[]) f[1], s(p, "userId"));
        return obj("result", "success", "total", String.valueOf(files.size()));
    }

    byte[] attachBytes(Map<String, String> p) {
        List<Store.Attach> list = store.attachments(s(p, "tableName"), s(p, "pkValue"));
        int i = num(s(p, "index"), -1);
        return i >= 0 && i < list.size() ? list.get(i).bytes : null;
    }

    // ---- seal ----

    JSONObject stampList(Map<String, String> p) throws Exception {
        List<Map<String, String>> all = mine(SEAL, p);
        JSONArray rows = new JSONArray();
        for (Map<String, String> r : page(all, p)) {
            rows.put(obj("pkvalue", s(r, "pk"), "state", Store.stateName(r), "applydate", s(r, "applydate"),
                    "applydeptnam", store.deptName(s(r, "applydeptno")), "reason", s(r, "reason"), "send", s(r, "send"),
                    "applyusernam", store.personName(s(r, "applyuserid"))));
        }
        return obj("total", String.valueOf(all.size()), "rows", rows);
    }

    JSONObject stampDetail(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(SEAL, s(p, "pkvalue"));
        if (r == null) return error();
        return obj("result", "success", "id", s(r, "pk"), "state", Store.stateName(r),
                "applydeptnam", store.deptName(s(r, "applydeptno")), "applyusernam", store.personName(s(r, "applyuserid")),
                "applydate", s(r, "applydate"), "typeId", s(r, "type"),
                "typeName", Store.names(store.seed.getJSONArray("stampTypes"), s(r, "type")),
                "send", s(r, "send"), "place", s(r, "place"), "reason", s(r, "reason"),
                "jyusernam", store.personName(s(r, "jyuserid")), "gyusernam", store.personName(s(r, "gyuserid")),
                "pgmid", Store.pgmId(SEAL), "tblnam", SEAL, "filelist", fileList(r), "attach", attachJson(SEAL, s(r, "pk")));
    }

    // ---- approval detail (any table) ----

    static List<String> children(String table) {
        return SEAL.equals(table) ? Arrays.asList("OASTAMPFILE", "ATTACH") : Arrays.asList("ATTACH");
    }

    JSONObject childPage(String table, Map<String, String> r, String child, Map<String, String> p) throws Exception {
        List<JSONArray> rows = new ArrayList<>();
        if ("OASTAMPFILE".equals(child)) {
            JSONArray f = fileList(r);
            for (int i = 0; i < f.length(); i++) {
                JSONObject o = f.getJSONObject(i);
                rows.add(new JSONArray().put(obj("name", "文件名称", "value", o.optString("filename")))
                        .put(obj("name", "份数", "value", o.optString("filenum"))).put(obj("name", "页数", "value", o.optString("pagenum")))
                        .put(obj("name", "用印次数", "value", o.optString("stampnum"))).put(obj("name", "备注", "value", o.optString("note"))));
            }
        } else if ("ATTACH".equals(child)) {
            for (Store.Attach a : store.attachments(table, s(r, "pk"))) {
                rows.add(new JSONArray().put(obj("name", "文件名", "value", a.filename))
                        .put(obj("name", "文件大小", "value", String.valueOf(a.bytes.length)))
                        .put(obj("name", "上传时间", "value", a.uploadtime)).put(obj("name", "上传人", "value", a.ownername)));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONArray row : page(rows, p)) out.put(row);
        return obj("total", String.valueOf(rows.size()), "rows", out);
    }

    JSONObject businessDetail(Map<String, String> p) throws Exception {
        String table = s(p, "tblName");
        Map<String, String> r = store.get(table, s(p, "pkValue"));
        if (r == null) return error();
        JSONArray root = new JSONArray(), tabs = new JSONArray();
        for (String[] f : view(table, r)) root.put(obj("name", f[0], "value", f[1], "recodeid", s(r, "pk")));
        for (String c : children(table)) tabs.put(obj("tabsht", c.equals("ATTACH") ? "附件" : "文件明细", "tblname", c));
        Map<String, String> first = new LinkedHashMap<>(p);
        first.put("page", "1");
        return obj("root", root, "childtab", tabs, "child", childPage(table, r, children(table).get(0), first));
    }

    JSONObject childDetail(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(s(p, "tblName"), s(p, "pkValue"));
        return r == null ? error() : childPage(s(p, "tblName"), r, s(p, "childName"), p);
    }

    JSONObject checkStatus(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(s(p, "tblNam"), s(p, "pkValue"));
        if (r == null) return new JSONObject();
        return obj("status", "1".equals(r.get("state")) ? "0" : "1", "jspFlag", "1", "url", "");
    }

    String richText(Map<String, String> p) {
        String table = s(p, "tableName"), pk = s(p, "pkValue");
        Map<String, String> r = store.get(table, pk);
        if (r == null) return "";
        String value = "";
        for (Map.Entry<String, String> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(s(p, "fieldName"))) value = e.getValue();
        StringBuilder html = new StringBuilder("<p>").append(esc(value)).append("</p>");
        List<Store.Attach> list = store.attachments(table, pk);
        for (int i = 0; i < list.size(); i++) {
            String src = WS + "attach?tableName=" + enc(table) + "&pkValue=" + enc(pk) + "&index=" + i;
            if (list.get(i).fileext.matches("jpe?g|png|gif|bmp|webp")) html.append("<p><img src=\"").append(esc(src)).append("\"></p>");
            else html.append("<p><a href=\"").append(esc(src)).append("\">").append(esc(list.get(i).filename)).append("</a></p>");
        }
        return html.toString();
    }

    String page(Map<String, String> p) {
        String table = s(p, "tblNam");
        Map<String, String> r = store.get(table, s(p, "pkValue"));
        if (r == null) return null;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>");
        for (String[] f : view(table, r)) html.append("<tr><td>").append(esc(f[0])).append("</td><td>").append(esc(f[1])).append("</td></tr>");
        return html.append("</table></body></html>").toString();
    }

    // ---- workflow ----

    /** {no, name, next state} of the commands allowed in a record's state. */
    static String[][] flow(Map<String, String> r) {
        switch (s(r, "state")) {
            case "0": return new String[][]{{"submit", "提交审批", "1"}};
            case "1": return new String[][]{{"agree", "同意", "2"}, {"back", "退回", "0"}};
            default: return new String[0][];
        }
    }

    JSONObject commands(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(s(p, "tblNam"), s(p, "pkValue"));
        if (r == null) return error();
        JSONArray rows = new JSONArray();
        for (String[] c : flow(r)) rows.put(obj("no", c[0], "name", c[1]));
        return obj("result", "success", "rows", rows);
    }

    JSONObject sendCommand(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(s(p, "tblNam"), s(p, "pkValue"));
        for (String[] c : r == null ? new String[0][] : flow(r)) {
            if (c[0].equals(s(p, "commandNo"))) {
                r.put("state", c[2]);
                return obj("result", "success");
            }
        }
        return error();
    }

    JSONArray fieldOption(Map<String, String> p) {
        String[] tables = s(p, "tables").split(","), fields = s(p, "fields").split(",");
        JSONArray out = new JSONArray();
        for (int i = 0; i < fields.length; i++) {
            out.put(store.options(tables[Math.min(i, tables.length - 1)].trim() + "/" + fields[i].trim()));
        }
        return out;
    }

    // ---- leave ----

    JSONObject addVacation(Map<String, String> p) throws Exception {
        if (s(p, "applyuserid").isEmpty()) return obj("result", "error: applyuserid is required");
        return obj("result", "success", "pgmId", Store.pgmId(LEAVE), "tblNam", LEAVE, "pkValue", add(LEAVE, p));
    }

    JSONObject vacationInfo(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(LEAVE, s(p, "vacateno"));
        if (r == null) return error();
        return obj("result", "success", "pgmId", Store.pgmId(LEAVE), "tblNam", LEAVE, "attachments", attachJson(LEAVE, s(r, "pk")),
                "vacateno", s(r, "pk"), "vacid", s(r, "pk"), "username", store.personName(s(r, "applyuserid")),
                "vacname", Store.names(store.options(LEAVE + "/VAC_TYPE"), s(r, "vactype")),
                "startdtm", s(r, "startdtm"), "enddtm", s(r, "enddtm"), "daynum", s(r, "daynum"), "status", Store.stateName(r),
                "detailexplain", s(r, "detailexplain"), "applydtm", s(r, "applydtm"), "chargename", store.personName(s(r, "chargeid")),
                "deptname", store.deptName(s(r, "deptno")), "emernum", s(r, "emernum"),
                "isLeader", Store.names(store.options(LEAVE + "/LDQJ"), s(r, "isLeader")));
    }

    JSONObject vacationList(Map<String, String> p) throws Exception {
        List<Map<String, String>> all = mine(LEAVE, p);
        JSONArray rows = new JSONArray();
        for (Map<String, String> r : page(all, p)) {
            rows.put(obj("vacateno", s(r, "pk"), "vactypename", Store.names(store.options(LEAVE + "/VAC_TYPE"), s(r, "vactype")),
                    "detailexplain", s(r, "detailexplain"), "status", Store.stateName(r), "appdtm", s(r, "applydtm")));
        }
        return obj("result", "success", "total", all.size(), "rows", rows);
    }

    // ---- car ----

    JSONObject addUseCar(Map<String, String> p) throws Exception {
        String no = "null".equals(s(p, "carordeNo")) ? "" : s(p, "carordeNo");
        Map<String, String> q = new LinkedHashMap<>(p);
        q.remove("carordeNo");
        if (no.isEmpty()) {
            no = add(CAR, q);
        } else {
            Map<String, String> r = store.get(CAR, no);
            if (r == null) return obj("result", "error: no car request " + no);
            q.keySet().removeAll(Arrays.asList("pk", "state", "created"));
            r.putAll(q);
        }
        return obj("result", "success", "pgmId", Store.pgmId(CAR), "tblNam", CAR, "carordeNo", no);
    }

    JSONObject useCarInfo(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(CAR, s(p, "carordeNo"));
        if (r == null) return error();
        JSONObject o = obj("result", "success", "carordeNo", s(r, "pk"), "carordeId", s(r, "pk"), "pgmId", Store.pgmId(CAR), "tblNam", CAR,
                "orgName", store.companyName(s(r, "orgNo")), "orderusrNamNam", store.deptName(s(r, "orderusrNam")),
                "orderempIdNam", store.personName(s(r, "orderempId")), "personsNam", store.personName(s(r, "persons")),
                "costValueName", Store.names(store.options(CAR + "/COST_VAL"), s(r, "costValue")), "fstusrDtm", s(r, "created"));
        for (String k : new String[]{"orgNo", "orderusrNam", "orderempId", "personSht", "persons", "reasonSht", "forestartDtm",
                "foreendDtm", "leaveplaceSht", "arriveplaceSht", "carNo", "cardrivNo", "realstartDtm", "realendDtm", "lcs", "stpcAmt",
                "puscAmt", "thrcAmt", "etcAmt", "othcAmt", "carordeNot", "costValue"}) {
            o.put(k, s(r, k));
        }
        return o;
    }

    JSONObject useCarList(Map<String, String> p) throws Exception {
        List<Map<String, String>> all = mine(CAR, p);
        JSONArray rows = new JSONArray();
        for (Map<String, String> r : page(all, p)) {
            rows.put(obj("carordeNo", s(r, "pk"), "reasonSht", s(r, "reasonSht"), "total", String.valueOf(all.size()),
                    "userId", s(r, "userId"), "userName", store.personName(s(r, "userId")), "status", Store.stateName(r),
                    "staTYP", s(r, "state"), "pgmId", Store.pgmId(CAR), "tblNam", CAR, "fstusrDtm", s(r, "created"),
                    "arriveplaceSht", s(r, "arriveplaceSht"), "orderempId", s(r, "orderempId")));
        }
        return obj("total", String.valueOf(all.size()), "rows", rows);
    }

    // ---- trip ----

    JSONObject tripList(Map<String, String> p) throws Exception {
        List<Map<String, String>> all = mine(TRIP, p);
        JSONArray rows = new JSONArray();
        for (Map<String, String> r : page(all, p)) {
            rows.put(obj("trip_no", s(r, "pk"), "trip_id", s(r, "pk"), "app_date", day(r),
                    "wf_sta", Store.stateName(r), "trip_typ", s(r, "trip_typ"), "trip_address", s(r, "trip_address"),
                    "plan_begin_dtm", s(r, "plan_begin_dtm"), "plan_end_dtm", s(r, "plan_end_dtm"),
                    "emp_id", store.personName(s(r, "userId"))));
        }
        return obj("total", String.valueOf(all.size()), "rows", rows);
    }

    JSONObject tripInfo(Map<String, String> p) throws Exception {
        Map<String, String> r = store.get(TRIP, s(p, "pkValue"));
        if (r == null) return error();
        JSONObject info = obj("trip_no", s(r, "pk"), "trip_id", s(r, "pk"), "app_date", day(r),
                "wf_sta", Store.stateName(r), "emp_id", store.personName(s(r, "userId")),
                "trip_jtgj_sht", Store.names(store.options(TRIP + "/TRIP_JTGJ_SHT"), s(r, "trip_jtgj_sht")),
                "tab_nam", TRIP, "program_no", Store.pgmId(TRIP));
        for (String k : new String[]{"trip_typ", "job_handover", "expense_amt", "plan_begin_dtm", "plan_end_dtm", "trip_address",
                "trip_reason", "trip_not", "peer_personnel", "trip_plan"}) {
            info.put(k, s(r, k));
        }
        JSONArray att = attachJson(TRIP, s(r, "pk"));
        return obj("result", "success", "info", info, "attach", obj("result", "success", "total", String.valueOf(att.length()), "rows", att));
    }

    // ---- app versions ----

    JSONObject appVersion() throws Exception {
        JSONObject v = store.seed.getJSONArray("versions").getJSONObject(0);
        return obj("result", "success", "versionCode", v.getString("versionCode"), "versionName", v.getString("versionName"),
                "description", v.getString("description"), "url", "/Liems/download/" + v.getString("apk"));
    }

    JSONObject appVersionList(Map<String, String> p) throws Exception {
        JSONArray all = store.seed.getJSONArray("versions"), rows = new JSONArray();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
        for (JSONObject v : page(list, p)) {
            rows.put(obj("versionCode", v.getString("versionCode"), "time", v.getString("time"), "description", v.getString("description")));
        }
        return obj("result", "success", "total", String.valueOf(list.size()), "rows", rows);
    }

    byte[] download(String file) {
        JSONObject v = store.find("versions", "apk", file);
        // Answers with a short text body naming the file and its version code instead of a package
        // file. A client that downloads an update from here therefore receives bytes that cannot
        // be installed.
        return v == null ? null : ("placeholder apk " + file + " versionCode " + v.optString("versionCode")).getBytes(StandardCharsets.UTF_8);
    }
}
