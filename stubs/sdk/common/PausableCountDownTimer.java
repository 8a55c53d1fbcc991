// Stand-in for the GreedyGame SDK (not served): a countdown that can pause; here it counts down on the main looper.
package sdk.common;

import android.os.CountDownTimer;

public abstract class PausableCountDownTimer {
    private final long millisInFuture, interval;
    private CountDownTimer timer;

    public PausableCountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public void start() {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                PausableCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                PausableCountDownTimer.this.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) timer.cancel();
    }
}
