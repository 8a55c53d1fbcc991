/*
 * Plays a project as video inside a FrameLayout: a separate render thread draws onto a
 * TextureView, and this view drives it through the MediaPlayerControl interface. load() stores the
 * input, shows progress and waits for the bridge's installation callback. That callback leads to
 * startProject, which either creates a TextureView (its surface callback then starts the render
 * thread and calls loadProject) or reloads with the existing one. loadProject asks a Python
 * function for per-asset end times, then sends the project JSON to the render thread.
 * Render-thread callbacks post UI updates, and readyToDraw starts a Choreographer loop that
 * forwards each vsync. seekTime is the shared position in seconds: it is saved with instance
 * state, sent with each load and refreshed whenever the position is read.
 */
package com.meltatia.androidbridge.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Display;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltatia.androidbridge.SXAndroidBridge;
import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXProject;
import com.meltatia.androidbridge.python.SXPythonInterpreter;
import com.meltatia.androidbridge.rendering.SXRenderThread;

import java.util.Locale;

/**
 * This view provides a way to seek/pause/play the SX movie produced from a SX project.
 */
@SuppressLint("NewApi")
public class SXPreview extends FrameLayout implements
        Choreographer.FrameCallback,
        TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl,
        SXAndroidBridge.InstallationCallback,
        SXRenderThread.Listener {

    /**
     * Bundle key under which onSaveInstanceState stores seekTime and from which
     * onRestoreInstanceState reads it back.
     */
    public static final String STATE_SEEK_POSITION = "STATE_SEEK_POSITION";

    /**
     * Represents the maximum height of the rendering surface.
     */
    public static final int MAX_RENDERING_HEIGHT = 640;
    /**
     * Created only by showDebugViews(true) and null otherwise, so setStateText and resetStatsViews
     * check it before use.
     */
    public TextView debugStateTextView;
    /**
     * Shows the fps/drop/decoding line built in onRenderDebugUpdate; null unless debug views are
     * shown.
     */
    public TextView debugRenderView;
    /**
     * When set to true, no frame is rendered until restart.
     */
    public boolean isPaused = false;
    /**
     * May be null; every notification checks it first.
     */
    public Listener listener;
    /**
     * Set by load; loadProject writes renderDimensions into its parameters before serializing it
     * to JSON.
     */
    public SXDirectorInput sxDirectorInput;
    /**
     * Looked up by the android.R.id.button1 id in onFinishInflate; null if no such child, which
     * each pause helper allows for.
     */
    public View pauseView;
    /**
     * Its visibility doubles as state: isRendering is true only while this view is absent or not
     * VISIBLE, so showing progress blocks pause toggling.
     */
    public View progressView;
    /**
     * Looked up by android.R.id.message; shown by onError and hidden on load and first frame.
     */
    public View errorView;
    /**
     * Optional; set by setProgressAnimation and restarted each time showProgress runs.
     */
    public Animation progressViewAnimation;
    /**
     * Replaced by setUpTextureView; being a child of this layout is what isTextureViewAttached
     * tests.
     */
    public TextureView textureView;
    /**
     * Created in onSurfaceTextureAvailable and set back to null in finishRenderThread; methods
     * that may run without a surface check it for null.
     */
    public SXRenderThread sxRenderThread;
    /**
     * Represents the ratio width/height used to fix the size of the view.
     */
    public double[] ratio = {1d, 1d};
    /**
     * Rendering size as {width, height}, set by updateRenderDimensions and copied into the
     * director parameters by loadProject.
     */
    public int[] renderDimensions;
    /**
     * Identifier of the pending Python call, used by unloadProject to cancel it.
     */
    public String pyCallIdentifier;
    /**
     * End time in seconds of each asset, with the last entry used as the total duration. Null
     * until the Python call succeeds and again after unloadProject, which several getters treat as
     * not loaded.
     */
    public double[] assetTimes;

    /**
     * Represents the timestamp at which the preview will seek.
     */
    public double seekTime = 0d;
    /**
     * Asset requested through seekToAsset before assetTimes existed; -1 means no pending request.
     * loadProject turns it into seekTime once times arrive.
     */
    public int startAsset = -1;
    /**
     * Paired with startAsset: whether that pending seek targets the asset's beginning.
     */
    public boolean startAssetAtStart;

    public SXPreview(Context context) {
        super(context);
    }

    public SXPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SXPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SXPreview(Context context, AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Detaching the TextureView from the window makes Android call onSurfaceTextureDestroyed,
     * which unloads the project and shuts down the render thread.
     */
    private void destroySurface() {
        if (!isTextureViewAttached())
            return;

        removeView(textureView);
    }

    /**
     * Sends shutdown, releases the surface and blocks until the render thread exits. If the thread
     * has no handler, shutdown and join are skipped, but the reference and frame callback are
     * still cleared.
     */
    private void finishRenderThread(SurfaceTexture surface) {
        if (sxRenderThread != null) {
            SXRenderThread.RenderHandler mHandler = sxRenderThread.getHandler();
            if (mHandler != null) {
                mHandler.sendShutdown();
                // onSurfaceTextureDestroyed returns false, so the TextureView leaves releasing the
                // SurfaceTexture to this code.
                surface.release();
                try {
                    // Blocks the calling thread until the render thread has stopped; an
                    // interruption is only printed and cleanup continues.
                    sxRenderThread.join();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            sxRenderThread = null;
            // Stops doFrame from being called again; doFrame also stops reposting itself once
            // sxRenderThread is null.
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    /**
     * Returns the screen refresh rate.
     *
     * @param context the application context.
     * @return the display refresh rate.
     */
    public static double getDisplayRefreshRate(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getRefreshRate();
    }

    private double getRatio() {
        // Width over height, e.g. ratio {16, 9} gives 1.777...
        return ratio[0] / ratio[1];
    }

    /**
     * assetTimes[i] is the end of asset i, so asset i starts where i-1 ends (0 for the first).
     * When start is false, half the asset's length is added, capped at one second. With assetTimes
     * {4, 5}: asset 1 start gives 4, otherwise 4 + min(1, 0.5) = 4.5; asset 0 otherwise gives 0 +
     * min(1, 2) = 1.
     */
    private double getTimeForAsset(int assetIndex, boolean start) {
        double assetEndingTime = assetIndex > 0 ? assetTimes[assetIndex - 1] : 0d;
        if (start) {
            return assetEndingTime;
        }

        assetEndingTime += Math.min(1d, (assetTimes[assetIndex] - assetEndingTime) / 2d);

        return assetEndingTime;
    }

    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    private void hidePauseAction() {
        if (pauseView != null) {
            // Made visible first so the fade-out runs from its current alpha even if it had been
            // GONE.
            pauseView.setVisibility(VISIBLE);
            pauseView.animate().setListener(null).alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the view once the fade completes, so it stops drawing and taking
                    // touches.
                    pauseView.setVisibility(GONE);
                }
            });
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            // Stops the animation started by showProgress before hiding.
            progressView.clearAnimation();
            progressView.setVisibility(GONE);
        }
    }

    private boolean isTextureViewAttached() {
        // indexOfChild gives -1 when textureView is null or not a child of this layout.
        return indexOfChild(textureView) >= 0;
    }

    /**
     * Serializes the input with the current render size and asks Python asynchronously for
     * per-asset end times. On success it parses them, resolves any pending asset seek, notifies
     * the duration and hands the JSON to the render thread. Any exception thrown here is shown as
     * a toast and routed to onError.
     */
    private void loadProject() {
        try {
            sxDirectorInput.parameters.width = renderDimensions[0];
            sxDirectorInput.parameters.height = renderDimensions[1];
            final String json = sxDirectorInput.toJson();
            pyCallIdentifier = SXPythonInterpreter.executeFunction("get_elements_end_times", "director.api.mobile", new String[]{json}, new SXPythonInterpreter.Listener() {
                @Override
                public void onError(String id, final String message) {
                    SXPreview.this.onError(message);
                }

                @Override
                public void onSuccess(String id, String result) {
                    assetTimes = new Gson().fromJson(result, double[].class);
                    // The pending asset seek can only be resolved now that end times exist;
                    // resetting to -1 keeps later reloads from jumping again.
                    if (startAsset > -1) {
                        seekTime = getTimeForAsset(startAsset, startAssetAtStart);
                        startAsset = -1;
                    }
                    notifyDurationReady();
                    // Sends the same JSON that was given to Python, so the render thread uses the
                    // same render size.
                    updateRenderThread(json);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            onError(e.toString());
        }
    }

    private void notifyDurationReady() {
        // Posting runs the listener on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDurationReady();
                }
            }
        });
    }

    private void setStateText(final String text) {
        if (debugStateTextView != null) {
            debugStateTextView.setText(text);
        }
    }

    private void setUpRenderDebugViews() {
        debugRenderView = new TextView(getContext());
        debugRenderView.setBackgroundColor(Color.GRAY);
        // Overlays the debug line at the bottom end corner, above the existing children.
        addView(debugRenderView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
    }

    private void setUpStateTextView() {
        debugStateTextView = new TextView(getContext());
        debugStateTextView.setBackgroundColor(Color.GRAY);
        // Overlaid at the bottom start corner, opposite the render debug view.
        addView(debugStateTextView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM));
    }

    /**
     * Replaces any previous TextureView. Index 0 puts it behind the progress, pause and error
     * children. Loading continues once onSurfaceTextureAvailable fires.
     */
    private void setUpTextureView() {
        destroySurface();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showError() {
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
        }
    }

    private void showPauseAction() {
        // The pause icon is not shown while the progress view is up, so it never overlaps loading.
        if (pauseView != null && isRendering()) {
            pauseView.setVisibility(VISIBLE);
            // Clearing the listener keeps a fade-out still in progress from setting the view GONE
            // after this fade-in takes over.
            pauseView.animate().setListener(null).alpha(1f).setDuration(150);
        }
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);

            if (progressViewAnimation != null) {
                progressView.startAnimation(progressViewAnimation);
            }
        }
    }

    /**
     * Without a usable surface, loading is deferred to onSurfaceTextureAvailable. Otherwise the
     * existing render thread is reused, and the old project is unloaded before the new one is
     * loaded.
     */
    private void startProject() {
        if (!isTextureViewAttached() || !textureView.isAvailable()) {
            setUpTextureView();
        } else {
            unloadProject();
            loadProject();
        }
    }

    /**
     * Stops the frame loop and pending Python call, and clears assetTimes so getDuration returns 0
     * and isPlaying is false. seekTime is kept, so the next load resumes at the same position.
     */
    private void unloadProject() {
        Choreographer.getInstance().removeFrameCallback(this);
        SXPythonInterpreter.cancelCall(pyCallIdentifier);
        assetTimes = null;
        hidePauseAction();
        resetStatsViews();
        if (listener != null) {
            listener.onProjectDestroyed();
        }
    }

    private void updateRenderDimensions(int width, int height) {
        // Height is capped at MAX_RENDERING_HEIGHT and width follows the ratio. For example, a
        // 1080-high surface with ratio 16/9 gives {1137, 640}.
        renderDimensions = new int[]{(int) (Math.min(height, MAX_RENDERING_HEIGHT) * getRatio()), Math.min(height, MAX_RENDERING_HEIGHT)};
    }

    /**
     * Passes seekTime so the render thread starts where the preview was, then applies the current
     * pause state. Relies on sxRenderThread being set, as it is after onSurfaceTextureAvailable.
     */
    private void updateRenderThread(final String json) {
        SXRenderThread.RenderHandler handler = sxRenderThread.getHandler();
        if (handler != null) {
            handler.sendLoadProject(json, seekTime, sxDirectorInput.project.hasAudio());
        }

        if (isPaused) {
            sxRenderThread.pause();
        } else {
            sxRenderThread.play();
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Reposts itself before forwarding each vsync timestamp, keeping the loop alive while a render
     * thread with a handler exists. The loop begins in readyToDraw.
     */
    @Override
    public void doFrame(long timestampNanos) {
        if (sxRenderThread != null) {
            SXRenderThread.RenderHandler handler = sxRenderThread.getHandler();
            if (handler != null) {
                Choreographer.getInstance().postFrameCallback(this);
                handler.sendDoFrame(timestampNanos);
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Returns the first asset whose end, in milliseconds, is past the current position. With {4,
     * 5} and position 4500: 4500 < 4000 fails, 4500 < 5000 holds, giving 1. Past the end or before
     * loading, it falls back to the pending startAsset or 0.
     */
    public int getCurrentAssetIndex() {
        if (assetTimes != null) {
            final int currentPosition = getCurrentPosition();
            for (int i = 0; i < assetTimes.length; i++) {
                if (currentPosition < (int) (1000d * assetTimes[i])) {
                    return i;
                }
            }
        }
        return startAsset >= 0 ? startAsset : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (sxRenderThread != null) {
            // Reading the position also refreshes seekTime, so saved state and later loads use the
            // latest value.
            seekTime = sxRenderThread.position();
        }

        // Seconds to milliseconds, truncated; 2.5 gives 2500.
        return (int) (1000 * seekTime);
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (assetTimes != null) {
            // The last asset's end time is the total length, e.g. {4, 5} gives 5000.
            duration = (int) (1000 * assetTimes[assetTimes.length - 1]);
        }
        return duration;
    }

    @Override
    public boolean isPlaying() {
        // Needs an unpaused state, a hidden progress view and loaded end times.
        return !isPaused && isRendering() && assetTimes != null;
    }

    /**
     * Returns true if the view is playing or seeking.
     * This view will do nothing if it is not rendering.
     */
    public boolean isRendering() {
        return progressView == null || progressView.getVisibility() != View.VISIBLE;
    }

    /**
     * Prepares the preview to play the `sxProject`.
     * The preview will stop if this method is called while it is playing.
     * It can take time to load the project.
     * To notify this view that it can be started, set a listener `#setListener`
     * and implement the `onReadyToDraw` method.
     *
     * @param sxProject The project to render.
     *
     * @see #load(SXDirectorInput sxDirectorInput)
     */
    public void load(SXProject sxProject) {
        // Wraps the project in a default director input and delegates.
        load(new SXDirectorInput(sxProject));
    }

    /**
     * Prepares the preview to play the `sxDirectorInput`.
     * The preview will stop if this method is called while it is playing.
     * It can take time to load the project.
     * To notify this view that it can be started, set a listener `#setListener`
     * and implement the `onReadyToDraw` method.
     *
     * @param sxDirectorInput The input to render.
     */
    public void load(SXDirectorInput sxDirectorInput) {
        // Keeps the current seekTime, so a reload resumes where it was.
        load(sxDirectorInput, false);
    }

    /**
     * Prepares the preview to play the `sxDirectorInput`.
     *
     * @see #load(SXDirectorInput sxDirectorInput)
     */
    public void load(SXDirectorInput sxDirectorInput, boolean reset) {
        this.sxDirectorInput = sxDirectorInput;
        isPaused = false;
        hidePauseAction();
        if (reset) {
            this.seekTime = 0d;
        }

        // If the sx project size has changed, we need to relayout the preview.
        double[] previousRatio = ratio;
        ratio = sxDirectorInput.parameters.getRatio();
        // When the ratio changed and a surface is live, only a relayout is requested. The
        // resulting surface size change calls load again, with an equal ratio, which then takes
        // the else branch. Ratios are compared exactly.
        if ((ratio[0] != previousRatio[0] || ratio[1] != previousRatio[1]) && sxRenderThread != null) {
            requestLayout();
        } else {
            showProgress();
            hideError();

            // The installation callback onSXDataInstalled continues with startProject.
            SXAndroidBridge.notifyWhenInstalled(this);
        }
    }

    /**
     * Used for both Python and render-thread failures; UI changes are posted to the view's thread.
     */
    @Override
    public void onError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                showError();
                hideProgress();
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Keeps the screen on while this view is shown.
        setKeepScreenOn(true);
        progressView = findViewById(android.R.id.progress);
        pauseView = findViewById(android.R.id.button1);
        errorView = findViewById(android.R.id.message);
    }

    /**
     * Hiding progress here is what makes isRendering true, and so enables pause toggling and the
     * pause icon.
     */
    @Override
    public void onFirstFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                hideError();
                if (isPaused) {
                    showPauseAction();
                }

                if (listener != null) {
                    listener.onFirstFrame();
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A raw spec of 0 means UNSPECIFIED with a size of 0, so the missing dimension is derived
        // from the other one's size and the project ratio, in the other one's mode.
        if (heightMeasureSpec == 0) {
            // Example: width 1080 with ratio 16/9 gives height 607, in the width's mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / getRatio()), MeasureSpec.getMode(widthMeasureSpec));
        } else if (widthMeasureSpec == 0) {
            // Example: height 900 with ratio 1.5 gives width 1350, in the height's mode.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * getRatio()), MeasureSpec.getMode(heightMeasureSpec));
        } else {
            // Fits the ratio inside both sizes. For 1080x1920 at 16/9 the preferred height is 607,
            // which fits, so height becomes 607. For 1920x1000 the preferred height 1080 is too
            // tall, so width becomes 1777.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int preferredHeight = (int) (width * (1f / getRatio()));
            if (preferredHeight > height) {
                width = (int) (height * getRatio());
            } else {
                height = preferredHeight;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderDebugUpdate(final int fps, final int drop, double decodingDuration) {
        // Produces text such as "60fps-2drop-3.14", always with dots as decimal separators because
        // of Locale.US.
        final String format = String.format(Locale.US, "%1$dfps-%2$ddrop-%3$.2f", fps, drop, decodingDuration);
        post(new Runnable() {
            @Override
            public void run() {
                if (debugRenderView != null) {
                    debugRenderView.setText(format);
                }
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // onSaveInstanceState wraps the parent's state in a Bundle; it is unwrapped so the parent
        // receives its own state.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable("superState");
            seekTime = bundle.getDouble(STATE_SEEK_POSITION);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSXDataInstalled() {
        startProject();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putDouble(STATE_SEEK_POSITION, seekTime);
        return bundle;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Render dimensions are computed first and the thread is started before loadProject,
        // because loadProject and updateRenderThread read both.
        updateRenderDimensions(width, height);
        sxRenderThread = SXRenderThread.newInstance(
                getDisplayRefreshRate(getContext()),
                surfaceTexture,
                width,
                height);
        sxRenderThread.setListener(this);
        sxRenderThread.start();
        loadProject();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Unloads before stopping the thread. Returning false leaves the SurfaceTexture for
        // finishRenderThread to release.
        unloadProject();
        finishRenderThread(surfaceTexture);
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateRenderDimensions(width, height);
        int previousHeight = sxRenderThread.getSurfaceHeight();
        int previousWidth = sxRenderThread.getSurfaceWidth();
        sxRenderThread.setSurfaceSize(width, height);

        // Aspect ratios are compared as integer percentages. 1280x720 (177) to 720x1280 (56)
        // reloads, but 1280x720 to 1282x720 (178) does not, since the difference must exceed 1.
        if (Math.abs(previousWidth * 100 / previousHeight - width * 100 / height) > 1) {
            load(sxDirectorInput);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void pause() {
        // Does nothing if already paused.
        if (!isPaused) {
            isPaused = true;
            showPauseAction();

            if (sxRenderThread != null) {
                sxRenderThread.pause();
            }
            setStateText("Paused");
        }
    }

    @Override
    public void readyToDraw() {
        // Posted so the frame loop and listener run on the view's thread; any exception thrown
        // inside is swallowed.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    setStateText(isPaused ? "Paused" : "Playing");
                    Choreographer.getInstance().postFrameCallback(SXPreview.this);
                    if (listener != null) {
                        listener.onReadyToDraw();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Clears both debug lines when a project is unloaded.
     */
    public void resetStatsViews() {
        if (debugStateTextView != null) {
            debugStateTextView.setText(null);
        }

        if (debugRenderView != null) {
            debugRenderView.setText(null);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Milliseconds to seconds, e.g. 2500 gives 2.5. Without a render thread, the value is kept
        // and sent with the next load.
        seekTime = msec / 1000d;

        if (sxRenderThread != null) {
            sxRenderThread.seek(seekTime);
        }
    }

    /**
     * Sets the preview position at the desired asset.
     *
     * @param assetIndex Desired asset.
     * @param start      seeks to the beginning of the asset if true, a bit into it otherwise.
     */
    public void seekToAsset(int assetIndex, boolean start) {
        // Before end times arrive, the request is stored and applied in loadProject. Out-of-range
        // indexes are ignored once times are known.
        if (assetTimes == null) {
            startAsset = assetIndex;
            startAssetAtStart = start;
        } else if (assetIndex >= 0 && assetIndex < assetTimes.length) {
            double newSeekTime = getTimeForAsset(assetIndex, start);
            seekTo((int) (1000d * newSeekTime));
            // Restores the exact time, since seekTo received it truncated to whole milliseconds.
            seekTime = newSeekTime;
        }
    }

    /**
     * Sets the view listener.
     *
     * @param listener the listener
     *
     * @see Listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the loading view animation.
     *
     * @param animationResId The animation resource id.
     */
    public void setProgressAnimation(int animationResId) {
        // Ids of 0 or less are ignored, keeping any previous animation.
        if (animationResId > 0) {
            progressViewAnimation = AnimationUtils.loadAnimation(getContext(), animationResId);
        }
    }

    /**
     * Displays some debug informations.
     *
     * @param display debug views will be displayed if true or hidden.
     */
    public void showDebugViews(boolean display) {
        // Existing debug views are removed first, so repeated calls leave at most one pair.
        removeView(debugRenderView);
        removeView(debugStateTextView);

        if (display) {
            setUpRenderDebugViews();
            setUpStateTextView();
        }
    }

    @Override
    public void start() {
        // Only acts when paused; the state text is updated only if a render thread exists.
        if (isPaused) {
            isPaused = false;
            hidePauseAction();

            if (sxRenderThread != null) {
                sxRenderThread.play();
                setStateText("Playing");
            }
        }
    }

    /**
     * Detaching the surface leads to unloadProject and render-thread shutdown through
     * onSurfaceTextureDestroyed.
     */
    public void stop() {
        hideProgress();
        destroySurface();
    }

    /**
     * Pauses the preview if it is playing.
     * Restarts it otherwise.
     */
    public void togglePause() {
        // Ignored while the progress view is shown, i.e. during loading.
        if (!isRendering()) {
            return;
        }

        if (isPaused) {
            start();
        } else {
            pause();
        }
    }

    /**
     * onDurationReady, onFirstFrame and onReadyToDraw are delivered through post;
     * onProjectDestroyed is called directly from unloadProject.
     */
    public interface Listener {
        void onDurationReady();

        void onFirstFrame();

        void onProjectDestroyed();

        void onReadyToDraw();
    }
}
