package com.garvarex.teacher.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;

import org.robolectric.RuntimeEnvironment;

/** What the Lesson tests share: the device's location, and a lesson in class today. */
final class LessonSupport {

    private LessonSupport() {
    }

    /** GPS on and location permission granted, as the punch and map screens require. */
    static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * A fix as the AMap location SDK reports it on a device, with the address it looks up over the network (which the
     * test machine cannot reach, so the SDK's own fixes come without one).
     */
    static AMapLocation fix() {
        AMapLocation loc = new AMapLocation("gps");
        loc.setErrorCode(0);
        loc.setLatitude(31.8204);
        loc.setLongitude(117.2272);
        loc.setCity("合肥市");
        loc.setDistrict("蜀山区");
        loc.setNumber("100号");
        loc.setStreet("黄山路");
        loc.setPoiName("");
        return loc;
    }

    /** The id of a lesson of classroom c1 in class today, punched in through the server if none is yet. */
    static String lessonInClass() throws Exception {
        com.alibaba.fastjson.JSONArray rows = Teachers.post(HttpConstant.GET_TODAY_COURSE_LIST, "id", "c1").getJSONArray("obj");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("courseState").equals("1")) {
                return rows.getJSONObject(i).getString("id");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("courseState").equals("0")) {
                String id = rows.getJSONObject(i).getString("id");
                Teachers.post(HttpConstant.PUNCH_CARD, "classroomId", "c1", "classCourseId", id,
                        "punchCardAdress", "合肥市蜀山区黄山路100号", "punchCardCoordinates", "(31.82,117.22)");
                return id;
            }
        }
        throw new AssertionError("no lesson of c1 today: " + rows);
    }
}
