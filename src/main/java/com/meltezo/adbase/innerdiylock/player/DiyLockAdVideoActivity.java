/*
 * Full-screen reward-video player: startAction passes the URL in the intent, and initView hands it
 * to VideoPlayerManager along with the MuteVideoView. The countdown starts from onPrepared, is
 * cancelled in onPause and rebuilt from millisLeft in onResume. Its finish sets reward and fires
 * onVideoComplete and onRewardArrived. finish reports a skip or a plain close depending on that
 * flag. The listener lives in a static field set by the caller and cleared in onDestroy.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltezo.adbase.R;
import com.meltezo.adbase.innerdiylock.listener.RewardAdInteractionListener;

/**
 * This plays one video and grants the reward after a 30-second countdown. The countdown starts
 * when the video is prepared, stops while the screen is paused and goes on from the time left on
 * resume.
 */
public class DiyLockAdVideoActivity extends AppCompatActivity {

    /**
     * Ticks once a second over a 30-second reward wait.
     */
    private static final long INTERVAL = 1000L;
    private static final long DURATION = 30000L;

    private CountDownTimer countDownTimer;
    // Time left on the countdown at its last tick; 0 before it starts and once it has finished.
    private long millisLeft;

    private TextView tvTime;

    private MuteVideoView videoView;
    private VideoPlayerManager videoPlayerManager;

    private ImageView ivVoice;
    /**
     * reward turns true only when the countdown finishes; report turns true once feedback
     * succeeds, after which the feedback button just shows a toast.
     */
    private boolean reward = false;
    private boolean report = false;

    /**
     * Static, so it can be set without an instance reference and is shared by all instances;
     * onDestroy clears it.
     */
    private static RewardAdInteractionListener listener;

    /**
     * The URL travels under the "videoUrl" extra that initView reads back.
     */
    public static void startAction(Context context, String url) {
        Intent intent = new Intent(context, DiyLockAdVideoActivity.class);
        intent.putExtra("videoUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_lock_ad_video);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initView();
    }

    private void initView() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // With no URL the activity closes at once; since reward is false, finish still reports a
        // skip and a close to any listener.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(DiyLockAdVideoActivity.this, "还没有视频资源", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(DiyLockAdVideoActivity.this);
            }
        });

        tvTime = findViewById(R.id.tvTime);
        countDownTimer = new CountDownTimer(DURATION, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored before the liveness check so the time left stays current even when the
                // text is not updated.
                millisLeft = millisUntilFinished;
                if (isFinishing() || isDestroyed() || tvTime == null) {
                    return;
                }
                // Integer division truncates: 29,700 ms left shows as 29 seconds.
                long time = millisUntilFinished / 1000L;
                tvTime.setText("奖励将于" + time + "秒后发放");
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                // No reward is granted once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Set before the callbacks, so a close right after reports only onAdClose, without
                // a skip.
                reward = true;
                if (tvTime != null) {
                    tvTime.setText("奖励已发放");
                    tvTime.setEnabled(false);
                }
                if (listener != null) {
                    listener.onVideoComplete();
                    // Reports one reward unit with an empty extras bundle.
                    listener.onRewardArrived(true, 1, new Bundle());
                }
            }
        };

        videoView = findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The countdown begins only once the video has prepared, so loading time does not
                // count toward the reward. A video prepared again (after the app comes back) leaves a
                // countdown that has already ticked or finished as it is.
                if (countDownTimer != null && millisLeft == 0 && !reward) {
                    countDownTimer.start();
                }
            }
        });

        videoPlayerManager = new VideoPlayerManager(this, videoView);
        // The prepared listener is attached before playback starts, so the first prepare can start
        // the countdown.
        videoPlayerManager.playVideo(videoUrl);

        ivVoice = findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips with the state: a muted video becomes audible and shows the
                // voice-on icon, and vice versa.
                boolean muted = videoView.isMuted();
                videoView.setMuted(!muted);
                ivVoice.setImageResource(muted ? R.drawable.ic_lock_voice_on : R.drawable.ic_lock_voice_off);
            }
        });
    }

    private void showReportDialog(Context context) {
        // Only one feedback per activity: the report flag is set by the dialog's success callback.
        if (report) {
            Toast.makeText(context, "您已反馈过", Toast.LENGTH_SHORT).show();
            return;
        }
        AdReportManager.showReportDialog(context, () -> report = true);
    }

    @Override
    public void finish() {
        // Without a reward the listener gets onSkippedVideo before onAdClose; with one it gets
        // only onAdClose.
        if (listener != null) {
            if (reward) {
                listener.onAdClose();
            } else {
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        }

        // Playback stops as soon as the activity starts closing; onDestroy later stops it again
        // and drops the manager.
        if (videoPlayerManager != null) {
            videoPlayerManager.stopVideo();
        }

        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayerManager != null) {
            videoPlayerManager.pause();
        }
        // CountDownTimer has no pause, so it is cancelled here and onResume starts a new one from
        // millisLeft.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerManager != null) {
            videoPlayerManager.play();
        }
        // millisLeft is 0 before the first tick and after finishing, so a never-started or
        // finished countdown is not restarted here; the first start always comes from onPrepared.
        // Paused at 12,400 ms left, resume runs a 12,400 ms timer.
        if (countDownTimer != null && millisLeft > 0) {
            // A timer for the time left goes on through the paused timer's tick and finish.
            final CountDownTimer paused = countDownTimer;
            // Because the new timer forwards to the old timer's callbacks, millisLeft keeps
            // updating, and each later pause wraps another timer around this one.
            countDownTimer = new CountDownTimer(millisLeft, INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    paused.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    paused.onFinish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is dropped here, so the next show must set it again.
        if (listener != null) {
            listener = null;
        }
        // Cancelled and nulled so no further tick or finish runs against the destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoPlayerManager != null) {
            videoPlayerManager.stopVideo();
            videoPlayerManager = null;
        }
    }

    /**
     * Replaces the one shared listener used by every instance.
     */
    public static void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        DiyLockAdVideoActivity.listener = listener;
    }
}
