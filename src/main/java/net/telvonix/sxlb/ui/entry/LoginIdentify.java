/*
 * Turns a login response JSON string into a LoginUser, copying the profile fields only when its
 * result is "success" and otherwise keeping just the result. The user object is returned even when
 * the text is not valid JSON.
 */
package net.telvonix.sxlb.ui.entry;

import net.telvonix.sxlb.entity.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIdentify {
    public static LoginUser parseJsonToUser(String jsonStr) {
        LoginUser loginUser = new LoginUser();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // optString gives an empty string for a missing key, so a response without a result
            // key takes the else branch and stores an empty result.
            String result = jsonObject.optString("result");
            if ("success".equals(result)) {
                loginUser.setResult(result);
                loginUser.setOrgNo(jsonObject.optString("orgNo"));
                loginUser.setUserId(jsonObject.optString("userId"));
                loginUser.setPositionNo(jsonObject.optString("positionNo"));
                // Some JSON keys differ from the setter names: usrNam feeds the user name, and
                // cstName and cstNo feed the department name and number.
                loginUser.setUserName(jsonObject.optString("usrNam"));
                loginUser.setDeptName(jsonObject.optString("cstName"));
                loginUser.setPosition(jsonObject.optString("position"));
                loginUser.setPhoto(jsonObject.optString("photo"));
                loginUser.setDeptNo(jsonObject.optString("cstNo"));
                loginUser.setOrgVerNo(jsonObject.optString("orgVerNo"));
                loginUser.setOrgName(jsonObject.optString("orgName"));
                loginUser.setOrgId(jsonObject.optString("orgId"));
            } else {
                loginUser.setResult(result);
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only printed, and the caller gets the new LoginUser
            // with no field set here.
            e.printStackTrace();
        }
        return loginUser;
    }

}
