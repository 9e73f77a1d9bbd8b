package net.telvonix.sxlb.util;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.entity.Company;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadNetData {

    /**
     * Reads the orginfo answer, an array of {orgNam, orgId}; what was read before a malformed
     * entry is kept.
     */
    public static List<Company> parseJsonToCom(String json) {
        List<Company> companies = new ArrayList<Company>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                companies.add(new Company(object.getString("orgId"), object.getString("orgNam")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return companies;
    }
}
