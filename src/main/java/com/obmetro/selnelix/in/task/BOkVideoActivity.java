/*
 * Full-screen splash that plays one video and then finishes with RESULT_OK. The source is the
 * "OK_VIDEO_PATH" meta-data: a value ending in ".mp4" is played as a URI, and any other non-empty
 * value plays assets/video.mp4, copied once into internal storage. Completion, playback error, a
 * setup exception, an empty path and the skip button (shown after 3 seconds) all end through
 * finishWithResult. The back key is blocked, and onPause saves the position that the prepared
 * listener seeks back to.
 */
package com.obmetro.selnelix.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.widgets.SplashView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BOkVideoActivity extends Activity {
    public SplashView videoLayout;
    /**
     * Main-looper handler that runs the start after preparation and the delayed skip-button setup.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Playback position in milliseconds, saved in onPause; it is 0 at first, so the first start is
     * from the beginning.
     */
    public int seekPosition;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lays the content out behind the status bar and, on API 28 and later, into the short-edge
        // display cutout; any failure is only logged, so playback still goes ahead.
        try {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoLayout = new SplashView(this);
        // Hidden until the 3-second timer below shows it.
        videoLayout.skipButton.setVisibility(View.GONE);

        setContentView(videoLayout);

        try {
            String videoPath = AdConfig.readMetaDataString(this, "OK_VIDEO_PATH");
            // With no configured path, the activity finishes at once, with the same RESULT_OK as
            // after playback.
            if (TextUtils.isEmpty(videoPath)) {
                finishWithResult();
                return;
            }

            if (videoPath.endsWith(".mp4")) {
                videoLayout.videoView.setVideoURI(Uri.parse(videoPath));
            } else {
                // Any value that does not end in ".mp4" only selects the bundled asset; the value
                // itself is never used as a path.
                String targetPath = getFilesDir().getAbsolutePath() + File.separator + "ok_video.mp4";

                File file = new File(targetPath);
                // The copy happens only when the file is missing; after that, the stored file is
                // reused whatever its contents.
                if (!file.exists()) {
                    Log.i("dev-test", targetPath + ", is not exists.copy file to this path");

                    InputStream is = getAssets().open("video.mp4");
                    FileOutputStream os = new FileOutputStream(new File(targetPath));

                    byte[] buffer = new byte[1024];
                    int i = 0;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream; an
                    // exception here falls through to the outer catch, which finishes the
                    // activity.
                    while ((i = is.read(buffer)) != -1) {
                        os.write(buffer, 0, i);
                    }
                    os.flush();
                    is.close();
                    os.close();
                }

                Log.i("dev-test", targetPath + ", exists..");

                videoLayout.videoView.setVideoPath(targetPath);
            }

            videoLayout.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoLayout.loadingView.setVisibility(View.GONE);
                    // Posting the seek and start lets onPrepared return first; seekPosition
                    // restores the spot saved in onPause.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoLayout.videoView.seekTo(seekPosition);
                            videoLayout.videoView.start();
                        }
                    });
                }
            });
            videoLayout.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    finishWithResult();
                    return false;
                }
            });
            videoLayout.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finishWithResult();
                }
            });
        } catch (Exception e) {
            finishWithResult();
        }

        // After 3 × 1000 ms the skip button appears, and pressing it ends through the same
        // finishWithResult as completion.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoLayout.skipButton.setVisibility(View.VISIBLE);
                videoLayout.skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoLayout.loadingView.setVisibility(View.GONE);

                        finishWithResult();
                    }
                });
            }
        }, 3 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never passed on, so the video ends only by skip,
        // completion, error or setup failure.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing because VideoView prepares again on resume, and
        // onPrepared then seeks to it; the loading view stays visible until that preparation hides
        // it.
        seekPosition = videoLayout.videoView.getCurrentPosition();
        videoLayout.videoView.pause();
        videoLayout.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoLayout.videoView.resume();
    }

    public final void finishWithResult() {
        // RESULT_OK is set on every exit path, so the result alone does not tell completion apart
        // from a skip or an error.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
