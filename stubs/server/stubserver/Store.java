// Stand-in for the office server's database (behind /Liems/webservice): companies, departments, people,
// users, options and app versions seeded from seed.json, plus the business tables and attachments
// the app writes, all kept in memory.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** table, pgmId, key prefix of each workflow table. */
    static final String[][] TABLES = {{"OASTAMPAPPLY", "OA_STAMP", "S"}, {"VACATEMST", "OA_VACATE", "V"},
            {"OACARORDEMST", "OA_CARORDE", "C"}, {"HROUTWORK", "HR_OUTWORK", "T"}};
    static final String[] STATES = {"新建", "审批中", "流程结束"};

    /** One uploaded file. */
    public static class Attach {
        public final String filename, uploadtime, ownername, fileext;
        public final byte[] bytes;

        Attach(String filename, byte[] bytes, String ownername) {
            this.filename = filename;
            this.bytes = bytes;
            this.ownername = ownername;
            this.uploadtime = now("yyyy-MM-dd HH:mm");
            int dot = filename.lastIndexOf('.');
            this.fileext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("filename", filename).put("uploadtime", uploadtime)
                    .put("filesize", String.valueOf(bytes.length)).put("fileext", fileext).put("ownername", ownername);
        }
    }

    public final JSONObject seed;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, List<Attach>> attaches = new LinkedHashMap<>();
    private final Map<String, Integer> seqs = new LinkedHashMap<>();

    public Store(JSONObject seed) {
        this.seed = seed;
    }

    static Store load() throws Exception {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return new Store(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Adds a record to a table and returns its key. Keys a caller may give: "pk" (else a new key), "state"
     * ("0" 新建 by default, "1" 审批中, "2" 流程结束), "userId" (the owner, whose lists show it), "created"
     * ("yyyy-MM-dd HH:mm:ss", now by default). Other keys are the request parameter names of the add action.
     */
    public synchronized String insert(String table, Map<String, String> values) {
        Map<String, String> r = new LinkedHashMap<>(values);
        String prefix = "R";
        for (String[] t : TABLES) if (t[0].equals(table)) prefix = t[2];
        if (r.get("pk") == null || r.get("pk").isEmpty()) r.put("pk", prefix + String.format("%06d", seqs.merge(table, 1, Integer::sum)));
        r.putIfAbsent("state", "0");
        r.putIfAbsent("created", now("yyyy-MM-dd HH:mm:ss"));
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(r);
        return r.get("pk");
    }

    /** The live record (changes to it are kept), or null. */
    public synchronized Map<String, String> get(String table, String pk) {
        for (Map<String, String> r : list(table)) if (r.get("pk").equals(pk)) return r;
        return null;
    }

    /** The table's records, oldest first. */
    public synchronized List<Map<String, String>> list(String table) {
        return new ArrayList<>(tables.getOrDefault(table, new ArrayList<>()));
    }

    /** Stores a file against a record, owned by the person with that user id. */
    public synchronized void attach(String table, String pk, String filename, byte[] bytes, String userId) {
        attaches.computeIfAbsent(table + "|" + pk, k -> new ArrayList<>()).add(new Attach(filename, bytes, personName(userId)));
    }

    public synchronized List<Attach> attachments(String table, String pk) {
        return new ArrayList<>(attaches.getOrDefault(table + "|" + pk, new ArrayList<>()));
    }

    // ---- seed lookups ----

    /** The item of a seed array whose key matches (case-insensitive), or null. */
    JSONObject find(String array, String key, String value) {
        JSONArray a = seed.optJSONArray(array);
        for (int i = 0; value != null && i < a.length(); i++) {
            if (value.equalsIgnoreCase(a.optJSONObject(i).optString(key))) return a.optJSONObject(i);
        }
        return null;
    }

    String personName(String userId) {
        JSONObject p = find("people", "userId", userId);
        return p == null ? "" : p.optString("userName");
    }

    String deptName(String deptno) {
        JSONObject d = find("departments", "deptno", deptno);
        return d == null ? "" : d.optString("deptname");
    }

    String companyName(String orgId) {
        JSONObject c = find("companies", "orgId", orgId);
        return c == null ? "" : c.optString("orgNam");
    }

    /** Options of TABLE/FIELD as [{name,value}], empty when unknown. */
    JSONArray options(String tableField) {
        JSONArray a = seed.optJSONObject("options").optJSONArray(tableField);
        return a == null ? new JSONArray() : a;
    }

    /** Names of "|"- or ","-joined codes, joined with ",". */
    static String names(JSONArray options, String codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : (codes == null ? "" : codes).split("[|,]")) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject o = options.optJSONObject(i);
                String v = o.has("value") ? o.optString("value") : o.optString("no");
                if (!code.isEmpty() && v.equals(code)) sb.append(sb.length() > 0 ? "," : "").append(o.optString("name"));
            }
        }
        return sb.toString();
    }

    static String pgmId(String table) {
        for (String[] t : TABLES) if (t[0].equals(table)) return t[1];
        return "";
    }

    static String stateName(Map<String, String> r) {
        int s = "1".equals(r.get("state")) ? 1 : "2".equals(r.get("state")) ? 2 : 0;
        return STATES[s];
    }
}
