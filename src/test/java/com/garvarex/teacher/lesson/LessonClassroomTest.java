/*
 * Robolectric tests of the classroom tab. They cover the room list, rooms held back behind the
 * expand footer, the address opening the map and routing to an installed map app, pull-to-refresh
 * without a network, and the room model read from the classroom-list answer. list finds the first
 * ListView under a view, row finds a laid-out row by its room-code label, and codes lists every
 * room item the adapter holds, which lets tests tell rows on screen apart from items in the
 * adapter. setUp logs in the seeded teacher and turns location on before each test.
 */
package com.garvarex.teacher.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.adapter.ClassroomAdapter;
import com.garvarex.teacher.model.Classroom;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.ClassroomTab_Activity;
import com.garvarex.teacher.ui.MapView_Activty;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

/** J11: the classroom tab (rooms, the held-back rooms behind "expand", an address on the map). */
@RunWith(RobolectricTestRunner.class)
public class LessonClassroomTest {

    @Before
    public void setUp() throws Exception {
        Teachers.loginSeededTeacher();
        LessonSupport.locationOn();
    }

    static ListView list(View v) {
        // The search is depth-first: the first ListView found wins, and null comes back when none
        // lies under v.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(ListView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches on the label "课堂编号：" plus the code; only laid-out children are
            // searched, so a row scrolled away gives null.
            if (Screens.texts(list.getChildAt(i)).contains("课堂编号：" + code)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The room codes the list holds (shown or scrolled off). */
    static java.util.List<String> codes(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The adapter is read instead of the children, so off-screen items count too; any item
        // that is not a ListBean is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Classroom.PageBean.ListBean) {
                out.add(((Classroom.PageBean.ListBean) item).getClassRoomCode());
            }
        }
        return out;
    }

    @Test
    public void classroomAddressOpensTheMap() throws Exception {
        LessonSupport.deviceAtTheClassroom();
        ClassroomTab_Activity tab = Robolectric.buildActivity(ClassroomTab_Activity.class).setup().get();
        ListView list = list(tab.getWindow().getDecorView());
        Screens.until(() -> row(list, "KT1001") != null);
        // At first the adapter holds only KT1001, and the closed room KT1002 is not yet in the
        // list.
        assertEquals(Collections.singletonList("KT1001"), codes(list));
        View first = row(list, "KT1001");
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("合肥市蜀山区黄山路100号"));

        // the closed room is held back behind the footer of the last row
        first.findViewById(R.id.rl_zhankai).performClick();
        // The wait is on the adapter's items, since the added room may lie below the laid-out
        // rows.
        Screens.until(() -> codes(list).contains("KT1002"));

        // The row is looked up again after expanding, because the list may have rebuilt its rows
        // and first could now show another room.
        row(list, "KT1001").findViewById(R.id.tv_address).performClick();
        Activity map = Screens.next(tab);
        assertEquals(MapView_Activty.class, map.getClass());
        // The room's latitude travels as a string extra, while myLat is a double, hence the two
        // different getters.
        assertEquals("31.8612", map.getIntent().getStringExtra("area_lat"));
        assertEquals(31.8204, map.getIntent().getDoubleExtra("myLat", 0), 1e-9);
        assertTrue(Screens.texts(map.getWindow().getDecorView()).contains("合肥市蜀山区黄山路100号"));
        // the address's point is marked on the map
        LatLng marked = ((MapView) map.findViewById(R.id.mapview)).getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(31.8612, marked.latitude, 1e-9);
        assertEquals(117.2571, marked.longitude, 1e-9);
        // With no map app installed, btn_other toasts that no other map was found.
        map.findViewById(R.id.btn_other).performClick();
        assertEquals("没有检测到其他地图", Teachers.toast());
        // with the AMap app installed, the route opens in it
        PackageInfo amap = new PackageInfo();
        // A package with the AMap app's name is installed in the shadow package manager; the same
        // button then starts an intent with the androidamap scheme instead of toasting.
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(map.getPackageManager()).installPackage(amap);
        map.findViewById(R.id.btn_other).performClick();
        assertEquals("androidamap", shadowOf(map).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void pullToRefreshWithoutNetworkEnds() throws Exception {
        ClassroomTab_Activity tab = Robolectric.buildActivity(ClassroomTab_Activity.class).setup().get();
        ListView list = list(tab.getWindow().getDecorView());
        Screens.until(() -> row(list, "KT1001") != null);
        // The active network is cleared only after the first load, so the refresh takes the
        // no-network path.
        shadowOf((ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PullToRefreshListView pull = tab.findViewById(R.id.zListView);
        Screens.pull(pull, true);
        assertEquals(tab.getString(R.string.network_is_not_available), Teachers.toast());
        // The refresh must end even though no request was sent, otherwise the list would stay in
        // its refreshing state.
        assertFalse(pull.isRefreshing());
    }

    /** The page of rooms, read as the classroom tab reads it. */
    private static Classroom rooms() throws Exception {
        // Gson reads page 1, of size 10, for the stored user's id into Classroom.
        return new Gson().fromJson(Teachers.post(HttpConstant.CLASSROOM_LIST, "pageNo", "1", "pageSize", "10",
                "facultyId", Teachers.sp().getUser().getId()).toString(), Classroom.class);
    }

    @Test
    public void aRoomWithoutClassCountsTakesARecycledRowWithNoProgress() throws Exception {
        Classroom rooms = rooms();
        java.util.List<Classroom.PageBean.ListBean> list = rooms.getPage().getList();
        int started = 0;
        // The loop walks to KT1002, whose progress bar is non-zero because two of its classes are
        // over.
        while (!list.get(started).getClassRoomCode().equals("KT1002")) {   // two of its classes are over
            started++;
        }
        // A bare ListBean, with every field at its default, stands for a room sent without its
        // class counts.
        list.add(new Classroom.PageBean.ListBean());   // a room the server sends without its class counts
        ClassroomAdapter adapter = new ClassroomAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setListData(list);
        // A null convertView makes the adapter inflate a fresh row, and its progress is set from
        // KT1002.
        View row = adapter.getView(started, null, null);
        ProgressBar progress = row.findViewById(R.id.class_progress);
        assertTrue(progress.getProgress() > 0);
        // When that row is passed back as convertView for the bare room, it must be reused, and
        // both progress values must reset to 0 instead of keeping KT1002's.
        assertEquals(row, adapter.getView(list.size() - 1, row, null));
        assertEquals(0, progress.getProgress());
        assertEquals(0, progress.getSecondaryProgress());
    }

    @Test
    public void aPageOfRoomsCanBeSerialized() throws Exception {
        Classroom rooms = rooms();
        assertTrue(rooms.getPage().getList().size() > 0);
        // Writing the object fails if any nested type of Classroom is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rooms);
    }
}
