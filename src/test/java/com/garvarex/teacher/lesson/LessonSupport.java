/*
 * Prepares the device and server state the lesson tests share. locationOn grants permissions and
 * enables GPS, and deviceAtTheClassroom adds a fix plus the address the geocoder returns.
 * lessonInClass uses LessonPunchTest's helpers to make sure classroom c1 has a lesson in class,
 * punching one in when the server reports none. Changing any part of the Address below changes
 * what the tests must expect in PUNCH_ADDRESS.
 */
package com.garvarex.teacher.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.net.HttpConstant;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;

/** What the Lesson tests share: the device's location, and a lesson in class today. */
final class LessonSupport {

    /** The address the location SDK makes of the device's place: city, district, street, number and POI. */
    static final String PUNCH_ADDRESS = "合肥市蜀山区黄山路100号蓝湾小区";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private LessonSupport() {
    }

    /** GPS on and location permission granted, as the punch and map screens require. */
    static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are granted, and the location service and the GPS provider
        // are both enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The device's GPS has a fix near classroom c1, and its geocoder answers any point or address with the classroom's
     * place. The AMap stand-ins ask the one Geocoder of the process, which each keeps.
     */
    static void deviceAtTheClassroom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.8204);
        fix.setLongitude(117.2272);
        // The fix carries the current time, and simulateLocation hands it to the shadow location
        // manager.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address place = new Address(Locale.CHINA);
        place.setLatitude(31.8612);
        place.setLongitude(117.2571);
        place.setAddressLine(0, "合肥市蜀山区黄山路100号");
        place.setLocality("合肥市");
        place.setSubLocality("蜀山区");
        place.setThoroughfare("黄山路");
        place.setSubThoroughfare("100号");
        place.setFeatureName("蓝湾小区");
        // Each of the two classes has a static geocoder(Context) method, invoked by reflection
        // with a null receiver. The Geocoder it returns is given the single address for every
        // reverse lookup.
        for (Class<?> sdk : new Class<?>[]{AMapLocationClient.class, GeocodeSearch.class}) {
            Method geocoder = sdk.getDeclaredMethod("geocoder", Context.class);
            geocoder.setAccessible(true);
            shadowOf((Geocoder) geocoder.invoke(null, app)).setFromLocation(Collections.singletonList(place));
        }
    }

    /** Taps the card's punch button and returns the punch popup that opens. */
    static PopupWindow tapPunch(View card) {
        card.findViewById(R.id.tv_daka).performClick();
        // Returns the popup shown last, which is the punch popup only if this tap opened one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A lesson of classroom c1 in class today: if none is yet, the teacher punches one in at the classroom. */
    static void lessonInClass() throws Exception {
        // A courseState of "1" anywhere in today's list counts as a lesson in class. This is a
        // plain text search of the JSON, so no row is picked.
        if (Teachers.post(HttpConstant.GET_TODAY_COURSE_LIST, "id", "c1").getJSONArray("obj").toString().contains("\"courseState\":\"1\"")) {
            return;
        }
        // The screen opened here is left running. The wait ends once the button turns to the
        // punch-out text, which shows the server accepted the punch.
        View card = LessonPunchTest.card(LessonPunchTest.openToday("c1"), "上课打卡");
        tapPunch(card).getContentView().findViewById(R.id.tv_confirm).performClick();
        TextView daka = card.findViewById(R.id.tv_daka);
        Screens.until(() -> daka.getText().toString().equals("下课打卡"));
    }
}
