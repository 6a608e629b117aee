/*
 * Stand-in for the Ezviz cloud and its cameras, which cannot be had here: it answers from an
 * account file, stubs/ezviz-account.json, or the file that the system property ezviz.account
 * names. The file is read anew on each request; one that cannot be read is a bad network.
 */
package com.videogo.openapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.videogo.exception.BaseException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class EzvizCloud {
    static final int BAD_NETWORK = 400031;
    static final int TOKEN_REFUSED = 10002;
    static final int NO_DEVICE = 20002;
    static final int NO_CAMERA = 20003;
    static final int WRONG_VERIFY_CODE = 20004;
    static final int NO_PTZ = 20005;
    static final int BAD_PARAM = 20006;
    static final int NOT_PLAYING = 20007;

    private EzvizCloud() {
    }

    static JSONObject account() throws BaseException {
        String path = System.getProperty("ezviz.account", "stubs/ezviz-account.json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BaseException("network error: " + e.getMessage(), BAD_NETWORK);
        }
    }

    /** The account's devices, when the token is one the account accepts. */
    static JSONArray devices(String accessToken) throws BaseException {
        JSONObject account = account();
        if (accessToken == null || !account.getJSONArray("accessTokens").contains(accessToken)) {
            throw new BaseException("accessToken is invalid or expired", TOKEN_REFUSED);
        }
        return account.getJSONArray("devices");
    }

    static JSONObject device(String accessToken, String serial, int camera) throws BaseException {
        for (Object o : devices(accessToken)) {
            JSONObject device = (JSONObject) o;
            if (device.getString("serial").equals(serial)) {
                if (camera < 1 || camera > device.getIntValue("cameras")) {
                    throw new BaseException("camera " + camera + " does not exist", NO_CAMERA);
                }
                return device;
            }
        }
        throw new BaseException("device " + serial + " does not exist", NO_DEVICE);
    }

    /** The device's records in the list key of that camera that overlap [begin, end], in the file's order. */
    static List<JSONObject> records(JSONObject device, String key, int camera, Calendar begin, Calendar end) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = device.getJSONArray(key);
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject record = all.getJSONObject(i);
            if (record.getIntValue("camera") == camera && time(record, "start").before(end)
                    && time(record, "stop").after(begin)) {
                found.add(record);
            }
        }
        return found;
    }

    static Calendar time(JSONObject record, String key) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(record.getString(key)));
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in the account file: " + record, e);
        }
        return calendar;
    }
}
