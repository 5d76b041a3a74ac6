/*
 * Robolectric tests start the app's screens with intents and check what they show, store and start
 * next. A fake media store feeds the splash scan and the list it hands on is checked with its
 * formatted duration and size; other tests cover the permission refusal path, the favorite button
 * and menu, search over stored favorites, the JSON form of stored favorites, Parcel round trips of
 * Videos and the sizes worked out by ViewAspectRatioMeasurer. Small helpers build sample videos,
 * start an activity through setup and read the RecyclerView and its row names.
 */
package com.talrivik.videoplayer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.activity.FavoriteVideoListActivity;
import com.talrivik.videoplayer.activity.LIveStreamPlayerActivity;
import com.talrivik.videoplayer.activity.SplashActivity;
import com.talrivik.videoplayer.activity.VideoListActivity;
import com.talrivik.videoplayer.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** The device's media store, answering with the rows a test gives it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so a test can fill the rows before the provider is registered; query returns this
         * same cursor whatever the URI, projection or selection.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    /**
     * The application under test; start binds each intent to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Videos video(String name) {
        Videos videos = new Videos();
        videos.setDisplay_name(name);
        videos.setDuration("00:00:05");
        videos.setSize("1.0 KiB");
        // The path is "/sdcard/" plus the name, which the stored-favorite and parcel tests check.
        videos.setPath("/sdcard/" + name);
        return videos;
    }

    private static ArrayList<Videos> videos(String... names) {
        ArrayList<Videos> list = new ArrayList<>();
        for (String name : names) {
            list.add(video(name));
        }
        return list;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the intent at the given screen, overwriting any component it held, and
        // setup runs create, start and resume so the views are laid out before the test reads
        // them.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private static RecyclerView grid(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycle_vw);
    }

    private static String name(RecyclerView grid, int row) {
        // Takes a child of the RecyclerView by index, which matches the adapter position only
        // while every row fits on screen and none has scrolled away.
        return ((TextView) grid.getChildAt(row).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void launcherScansMediaStoreAndOpensVideoList() throws Exception {
        MediaProvider.rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE});
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, which the splash must show as "01:02:05";
        // 1536 bytes is 1536/1024 = 1.5 KiB.
        MediaProvider.rows.addRow(new Object[]{1, "3725000", "a.mp4", "/sdcard/a.mp4", "1536"});
        MediaProvider.rows.addRow(new Object[]{2, "5000", "b.mp4", "/sdcard/b.mp4", "100"});
        // A duration that is not a number ends the scan; the rows before it stay.
        MediaProvider.rows.addRow(new Object[]{3, "n/a", "c.mp4", "/sdcard/c.mp4", "1"});
        MediaProvider.rows.addRow(new Object[]{4, "1000", "d.mp4", "/sdcard/d.mp4", "1"});
        // Registered under the media store authority, so media store queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // With the permission already granted, the splash goes straight to the scan without
        // asking.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof VideoApp);

        SplashActivity splash = start(SplashActivity.class, launch);
        Intent next = null;
        // Polls up to 200 times with 100 ms pauses, idling the main looper each round so work
        // posted to it runs, and stops as soon as a started activity is recorded.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Videos> found = next.getParcelableArrayListExtra("videoList");
        // Only a.mp4 and b.mp4 come back: c.mp4 ends the scan and d.mp4 is never read.
        assertEquals(2, found.size());
        assertEquals("a.mp4", found.get(0).getDisplay_name());
        assertEquals("01:02:05", found.get(0).getDuration());
        assertEquals("1.5 KiB", found.get(0).getSize());
        assertEquals("/sdcard/a.mp4", found.get(0).getPath());
        // 100 bytes stays below 1 KiB and is shown in bytes.
        assertEquals("100 B", found.get(1).getSize());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefusedForGoodShowsSettingsToast() {
        // No permission is granted here, so the splash must request it during setup.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The permission dialog answers as the framework does, which ends the pending request.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));

        // A denial that the framework reports as final must give the toast pointing to app
        // settings.
        assertEquals("The app won't work until you allow for requested permission in app settings",
                ShadowToast.getTextOfLatestToast());
        // The closed dialog resumes the splash, which must not ask again.
        controller.pause().resume();
        // The same request object means no new permission request was made after the resume.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void videoListStoresFavoriteAndOpensFavorites() {
        VideoListActivity list = start(VideoListActivity.class,
                new Intent().putParcelableArrayListExtra("videoList", videos("a.mp4", "b.mp4")));
        // Two rows are laid out because both videos from the extra fit on screen.
        assertEquals(2, grid(list).getChildCount());
        assertEquals("b.mp4", name(grid(list), 1));

        // Clicking the second row's button must store b.mp4 alone; the store is expected to be
        // empty when the test starts.
        grid(list).getChildAt(1).findViewById(R.id.btn_favorite).performClick();
        shadowOf(list).clickMenuItem(R.id.menu_favorite);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FavoriteVideoListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Videos> favorites = next.getParcelableArrayListExtra("videoList");
        // Only the one favorite comes across, under the same "videoList" key.
        assertEquals(1, favorites.size());
        assertEquals("b.mp4", favorites.get(0).getDisplay_name());
    }

    @Test
    public void favoritesGridShowsExtraAndUpClosesIt() {
        FavoriteVideoListActivity favorites = start(FavoriteVideoListActivity.class,
                new Intent().putParcelableArrayListExtra("videoList", videos("a.mp4", "b.mp4")));
        // The favorites screen sets its own action bar title.
        assertEquals("Favorite Videos", favorites.getSupportActionBar().getTitle());
        assertEquals(2, grid(favorites).getChildCount());
        assertEquals("a.mp4", name(grid(favorites), 0));

        // The home item acts as up and must finish the screen.
        shadowOf(favorites).clickMenuItem(android.R.id.home);

        assertTrue(favorites.isFinishing());
    }

    @Test
    public void listsWithoutExtraAreEmpty() {
        // Neither screen may fail without the extra; each adapter must report zero items.
        assertEquals(0, grid(start(VideoListActivity.class, new Intent())).getAdapter().getItemCount());
        assertEquals(0, grid(start(FavoriteVideoListActivity.class, new Intent())).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsStoredFavoritesHoldingQuery() throws Exception {
        ComponentName searchable = new ComponentName(app, FavoriteVideoListActivity.class);
        // The favorites screen must carry searchable metadata pointing at the searchable XML so
        // the system can send it search intents.
        assertEquals(R.xml.searchable, app.getPackageManager()
                .getActivityInfo(searchable, PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
        SessionManager sessionManager = new SessionManager(app);
        // Three favorites are stored and two of them contain "holiday" in a different case.
        for (Videos videos : videos("Holiday.mp4", "Birthday.mp4", "old HOLIDAY.mkv")) {
            sessionManager.addFavVideoList(videos);
        }

        // A search intent with no list extra must make the screen filter the stored favorites
        // itself.
        FavoriteVideoListActivity found = start(FavoriteVideoListActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "holiday"));

        assertEquals(2, grid(found).getChildCount());
        // The match ignores case and keeps stored order, so "old HOLIDAY.mkv" comes second after
        // "Holiday.mp4".
        assertEquals("old HOLIDAY.mkv", name(grid(found), 1));
    }

    @Test
    public void favoritesAreKeptAsJsonWithDuplicates() {
        // A fresh store must give an empty list, not null.
        assertTrue(new SessionManager(app).getFavVideoList().isEmpty());

        // Separate SessionManager instances share one stored list, and adding the same video twice
        // keeps both copies.
        new SessionManager(app).addFavVideoList(video("a.mp4"));
        new SessionManager(app).addFavVideoList(video("a.mp4"));

        ArrayList<Videos> kept = new SessionManager(app).getFavVideoList();
        assertEquals(2, kept.size());
        assertEquals("/sdcard/a.mp4", kept.get(1).getPath());
        // Favorites are kept as a JSON array of objects under key "video" in the "VIDEO_PLAYER"
        // preferences.
        assertTrue(app.getSharedPreferences("VIDEO_PLAYER", 0).getString("video", "").startsWith("[{"));
    }

    @Test
    public void videoComesBackFromParcelWithNestedList() {
        Videos videos = video("a.mp4");
        videos.setVideosArrayList1(videos("b.mp4"));
        Parcel parcel = Parcel.obtain();
        videos.writeToParcel(parcel, 0);
        // A second object is written right after the first, so reading both checks that each read
        // consumes exactly what its write produced.
        video("c.mp4").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Videos back = Videos.CREATOR.createFromParcel(parcel);
        Videos plain = Videos.CREATOR.createFromParcel(parcel);

        assertEquals("a.mp4", back.getDisplay_name());
        assertEquals("00:00:05", back.getDuration());
        assertEquals("1.0 KiB", back.getSize());
        assertEquals("/sdcard/a.mp4", back.getPath());
        assertEquals("/sdcard/b.mp4", back.getVideosArrayList1().get(0).getPath());
        assertEquals("c.mp4", plain.getDisplay_name());
        // An entry written without a nested list comes back with null, not an empty list.
        assertNull(plain.getVideosArrayList1());
    }

    @Test
    public void measurerKeepsAspectRatio() {
        ViewAspectRatioMeasurer measurer = new ViewAspectRatioMeasurer(16 / 9.0);
        // The width limit of 1000 wins over the exact height of 600: 1000/(16/9) = 562.5 truncates
        // to 562, and 562*(16/9) = 999.1 truncates to 999.
        measurer.measure(spec(1000, MeasureSpec.AT_MOST), spec(600, MeasureSpec.EXACTLY));
        assertSize(measurer, 999, 562);
        // An exact width of 800 with no height limit gives 800/(16/9) = 450.
        measurer.measure(spec(800, MeasureSpec.EXACTLY), spec(0, MeasureSpec.UNSPECIFIED));
        assertSize(measurer, 800, 450);
        // Here the height limit binds: 450*(16/9) = 800 fits inside 1600.
        measurer.measure(spec(1600, MeasureSpec.AT_MOST), spec(450, MeasureSpec.AT_MOST));
        assertSize(measurer, 800, 450);
        // The width limit binds: 320/(16/9) = 180 fits inside 900.
        measurer.measure(spec(320, MeasureSpec.AT_MOST), spec(900, MeasureSpec.AT_MOST));
        assertSize(measurer, 320, 180);
        // When both sides are exact the ratio is ignored and the given size is kept.
        measurer.measure(spec(100, MeasureSpec.EXACTLY), spec(100, MeasureSpec.EXACTLY));
        assertSize(measurer, 100, 100);
    }

    @Test(expected = IllegalStateException.class)
    public void measurerGetterBeforeMeasureThrows() {
        // Reading a size before any measure call must throw.
        new ViewAspectRatioMeasurer(1).getMeasuredHeight();
    }

    private static int spec(int size, int mode) {
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    private static void assertSize(ViewAspectRatioMeasurer measurer, int width, int height) {
        assertEquals(width, measurer.getMeasuredWidth());
        assertEquals(height, measurer.getMeasuredHeight());
    }

    @Test
    public void liveStreamScreenOpensWithActionBar() {
        // The live stream screen must set up a support action bar when started with an empty
        // intent.
        assertNotNull(start(LIveStreamPlayerActivity.class, new Intent()).getSupportActionBar());
    }
}
