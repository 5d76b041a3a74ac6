/*
 * Shows a spinner while it obtains storage permission, scans the device's videos from MediaStore
 * in the background, then opens VideoListActivity with the results. onResume calls
 * askForPermission, which leads to getVideoData; that starts a thread launching GetVideoListTask,
 * whose background step fills videoses through getFileListfromSDCard and whose completion calls
 * showListView. The videoses field is created once in onCreate and shared by the scan that appends
 * to it and the timer task that forwards it. permissionDenied remembers a refusal across resumes.
 */
package com.talrivik.videoplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrivik.videoplayer.DTO.Videos;
import com.talrivik.videoplayer.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;


public class SplashActivity extends AppCompatActivity {
    /**
     * Filled by getFileListfromSDCard and never cleared; each completed scan appends to it.
     */
    ArrayList<Videos> videoses;
    ProgressBar prog_bar;
    GetVideoListTask getVideoListTask;
    boolean permissionDenied;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        videoses = new ArrayList<>();
        prog_bar = (ProgressBar) findViewById(R.id.prog_bar);
        if (prog_bar.getIndeterminateDrawable() != null) {

            // Tints the indeterminate spinner with the accent colour; SRC_IN keeps the drawable's
            // shape and replaces its colour.
            prog_bar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * On API 23 and up, a missing grant opens the request dialog with request code 1, and the scan
     * waits for onRequestPermissionsResult. Otherwise, and on older versions where the grant comes
     * with installation, the scan starts at once.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } else {
                getVideoData();
            }

        } else {
            getVideoData();
        }
    }

    /**
     * An exception while creating or starting the thread is only printed, leaving the splash
     * screen without a scan.
     */
    public void getVideoData() {
        try {
            Thread splashTread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The null check, under the lock, stops a second scan while one is still
                    // running. onPostExecute clears the field again.
                    synchronized (SplashActivity.this) {
                        if (getVideoListTask == null) {
                            getVideoListTask = new GetVideoListTask();
                            getVideoListTask.execute();

                        }
                    }

                }
            });
            splashTread.start();

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // Stored so onResume stops asking again after a refusal.
            permissionDenied = grantResults[0] != PackageManager.PERMISSION_GRANTED;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getVideoData();
            }
            // A false rationale here means the user chose not to be asked again, so only a
            // settings hint is shown.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "The app won't work until you allow for requested permission in app settings", Toast.LENGTH_SHORT).show();
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    askForPermission();
                }
            }
        } else {
            // An empty result means the request was interrupted before the user answered, so the
            // request is made again.
            askForPermission();
        }
    }

    private void showListView() {
        Timer timer = new Timer();
        // Runs on the Timer's own thread five seconds after scheduling, so the spinner change is
        // posted to the UI thread.
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prog_bar.setVisibility(View.GONE);
                    }
                });
                Intent i = new Intent(SplashActivity.this, VideoListActivity.class);
                // The list goes as a Parcelable array list under "videoList", the key
                // FavoriteVideoListActivity also reads.
                i.putExtra("videoList", videoses);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                timer.cancel();
            }

        };
        // runs the task after the given delay
        timer.schedule(timertask, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after the permission dialog closes. This can trigger a
        // scan alongside onRequestPermissionsResult; the task null check limits that. After a
        // denial it asks no more, but a permission granted in the app settings still scans.
        if (!permissionDenied || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            askForPermission();
        }
    }

    /**
     * Size and duration are stored as display text. A value that fails to parse throws out of the
     * loop. The cursor is still closed by finally, and doInBackground catches the exception, so
     * rows read before it are kept.
     */
    private void getFileListfromSDCard() {
        String[] proj = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE

        };
        Cursor videocursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        try {
            while (videocursor.moveToNext()) {
                Videos videos = new Videos();
                videos.setDisplay_name(videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                String fileSize = humanReadableByteCount(Long.parseLong(videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE))), false);
                videos.setSize(fileSize);

                int mil = Integer.parseInt(videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));

                // Milliseconds split into clock parts: 3725000 gives 3725 s, so seconds 5, minutes
                // 2, hours 1, padded below to "01:02:05"; hours wrap at 24.
                int seconds = (mil / 1000) % 60;
                int minutes = (mil / (1000 * 60)) % 60;
                int hours = ((mil / (1000 * 60 * 60)) % 24);

                String durations = ((hours < 10) ? "0" + hours : hours) + ":" + ((minutes < 10) ? "0" + minutes : minutes) + ":" + ((seconds < 10) ? "0" + seconds : seconds);
                videos.setDuration(durations);
                videos.setPath(videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                videoses.add(videos);
            }
        } finally {
            videocursor.close();
        }
    }

    /**
     * Picks the largest unit not above the count. With si false, 1536 bytes gives unit 1024 and
     * exp 1, since log(1536)/log(1024) is about 1.06, so the prefix is "Ki" and the result "1.5
     * KiB". A count under the unit, such as 500, returns "500 B".
     */
    private String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    private class GetVideoListTask extends AsyncTask<Object, Object, ArrayList<Videos>> {
        @Override
        protected ArrayList<Videos> doInBackground(Object[] params) {
            try {
                getFileListfromSDCard();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result is always null; onPostExecute's same-named parameter shadows the field,
            // and showListView reads the videoses field instead.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Videos> videoses) {
            super.onPostExecute(videoses);
            // Cleared so a later resume may start a new scan.
            getVideoListTask = null;
            showListView();
        }

    }

}
