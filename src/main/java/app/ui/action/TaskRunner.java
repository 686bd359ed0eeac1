package app.ui.action;

import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import activity.ActivityHelper;

import backend.AudioSink;

import autoscroll.AutoScroller;
import autoscroll.ScrollState;

import capture.PcmReader;
import capture.RecordListener;

import clipboard.ClipboardHelper;

import cn.forward.androids.views.DragListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.midatia.core.RMEny;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.setting.SkuRequestLogger;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.RMSkuCache;
import com.midatia.ezaudiocut_android.user.RMSkuInfo;
import com.umeng.commonsdk.UMConfigure;

import crypto.CipherUtils;

import display.DensityUtil;

import dragging.DragHelper;

import app.drawable.AnimatedDrawable;

import drawer.DrawerLayoutParams;
import drawer.DrawerPeeker;

import effects.FilterGroupChangeListener;

import media.transport.MediaEncoder;

import engine.BlockingQueueConsumer;
import engine.Task;

import menu.MenuBuilder;

import app.albetia.MainThreadDispatcher;
import meter.PeakLevel;

import app.audio2.RecPlayCallback;

import app.config.Recorder;

import sheet.BottomSheetSettleTask;

import startup.AppInitListener;

import widget.ViewDrawable;

import java.nio.Buffer;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs one of many small posted actions, chosen by taskId. The target is cast to the type each
 * case expects, so a mismatched id and target pair fails with a ClassCastException when run.
 */
public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        switch (taskId) {
            default: {
                // Peak-meter tick: shows at most one queued level per tick, and an empty queue
                // shows silence as 0,0. It reposts itself every intervalMs while dispatcher.active
                // is set, so clearing that flag is what ends the loop.
                MainThreadDispatcher dispatcher = (MainThreadDispatcher) this.target;
                if (dispatcher.active) {
                    PeakLevel level = (PeakLevel) dispatcher.pending.poll();
                    if (level == null) {
                        dispatcher.listener.owner.setPeakLevels((short) 0, (short) 0);
                    } else {
                        RecPlayCallback listener = dispatcher.listener;
                        short first = level.first;
                        short second = level.second;
                        listener.owner.setPeakLevels(first, second);
                    }
                    dispatcher.handler.postDelayed(this, dispatcher.intervalMs);
                }
                return;
            }
            case 28: {
                RecycleActivity activity = (RecycleActivity) ((FilterGroupChangeListener) this.target).host;
                activity.reloadList();
                return;
            }
            case 27: {
                BraviNixActivity activity = (BraviNixActivity) ((BraviNixHolder) this.target).host;
                activity.refreshState();
                return;
            }
            case 26: {
                BraviNixActivity activity = (BraviNixActivity) ((AudioSink) this.target).second;
                RMPrj project = activity.project;
                if (project != null) {
                    // Scroll target is currentTime / timeScale, converted by DensityUtil.toPixels
                    // and shifted by the timeline offset. For example, time 12 with timeScale 0.5
                    // gives 24 before conversion. Nothing moves while no project is loaded.
                    float offset = DensityUtil.toPixels((float) (project.getCurrentTime() / activity.timeScale), activity);
                    activity.scrollView.scrollTo(Math.round(offset + activity.timeline.offset), 0);
                    activity.relayoutTracks();
                }
                return;
            }
            case 25: {
                // -19 is Android's urgent-audio thread priority, so the encoder loop is scheduled
                // ahead of ordinary work.
                android.os.Process.setThreadPriority(-19);
                MediaEncoder encoder = (MediaEncoder) this.target;
                encoder.started = false;
                // Worker loop that runs until stopped. While seeking or at end of input it sleeps
                // 20 ms per pass instead of spinning.
                while (!encoder.stopped) {
                    if (!encoder.seeking && !encoder.eof) {
                        // Once opened, each pass uses up one retry, and the stream is marked at
                        // end when retryCount reaches zero.
                        if (encoder.opened && --encoder.retryCount <= 0) {
                            encoder.eof = true;
                        }
                        // sourceLock is held across draining, reading and feeding, so no other
                        // holder of the lock runs between those steps.
                        encoder.sourceLock.lock();
                        try {
                            ((Buffer) encoder.scratchBuffer).clear();
                            // write out everything the filter has buffered before feeding it more
                            while (true) {
                                int drained = encoder.filter.drain(encoder.scratchBuffer.array(), encoder.scratchBuffer.arrayOffset());
                                if (drained <= 0) {
                                    break;
                                }
                                ((Buffer) encoder.scratchBuffer).position(0);
                                ((Buffer) encoder.scratchBuffer).limit(drained);
                                MediaEncoder.writeWhenSpace(encoder, encoder.scratchBuffer, drained);
                                ((Buffer) encoder.scratchBuffer).clear();
                            }
                            ((Buffer) encoder.scratchBuffer).clear();
                            int frames = encoder.source.read(encoder.scratchBuffer);
                            if (frames > 0) {
                                // Four bytes per frame, so 512 frames feed 2048 bytes.
                                encoder.filter.feed(encoder.scratchBuffer.array(), encoder.scratchBuffer.arrayOffset(), frames * 4);
                            }
                        } finally {
                            encoder.sourceLock.unlock();
                        }
                        continue;
                    }
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException interruptedException) {
                    }
                }
                encoder.started = true;
                // worker is cleared only after the loop has ended.
                encoder.worker = null;
                return;
            }
            case 24: {
                ((MainActivity) this.target).loadBannerAd();
                Log.e("CCCCCCCCCCC", "recursionLoadAd delay run ---");
                return;
            }
            case 23: {
                EZAlbeTiaAPP app = (EZAlbeTiaAPP) this.target;
                UMConfigure.init(app, "YOUR_UMENG_APP_KEY", "HuaWei", 1, null);
                RMSkuCache cache = RMSkuCache.loadFromCache();
                Boolean needsRequest = Boolean.TRUE;
                if (cache != null) {
                    List<RMSkuInfo> skuInfos = cache.getSkuInfos();
                    // The SKU request is skipped only when a cached list exists, is non-empty and
                    // isLoadFromNet returns true. Any other case requests again.
                    if (RMSkuCache.isLoadFromNet() && skuInfos != null && skuInfos.size() > 0) {
                        needsRequest = Boolean.FALSE;
                    }
                }
                if (needsRequest) {
                    RMServerAPI.RequestSkuInfo(new SkuRequestLogger());
                }
                AppInitListener initListener = new AppInitListener(app);
                EZAlbeTiaAPP.instance.initListener = initListener;
                // initialized is set last, after the init listener is installed.
                app.initialized = true;
                return;
            }
            case 22: {
                PcmReader reader = (PcmReader) this.target;
                // Recording loop over 16-bit little-endian stereo, four bytes per frame. Each
                // block goes through channel copy, gain, sink write, effect, then listener, in
                // that order, so the sink receives data before effect.process runs on it.
                byte[] buffer = new byte[reader.bufferSize];
                reader.recorder.startRecording();
                reader.finished = false;
                long lastReported = 0L;
                while (!reader.stopRequested) {
                    // While paused the recorder is not read. The loop polls every 10 ms and just
                    // continues if interrupted.
                    if (reader.paused) {
                        try {
                            Thread.sleep(10L);
                            continue;
                        } catch (InterruptedException interruptedException) {
                            continue;
                        }
                    }
                    int read = reader.recorder.read(buffer, 0, reader.bufferSize);
                    int mode = reader.mode;
                    if (mode != 1 && mode != 1) {
                        // Within each frame, bytes 0-1 hold the left sample and bytes 2-3 the
                        // right.
                        int frameCount = read / 4;
                        for (int i = 0; i < frameCount; i++) {
                            int channelMode = reader.mode;
                            if (channelMode == 2) {
                                // copy the left channel into the right one
                                int offset = i * 4;
                                buffer[offset + 2] = buffer[offset];
                                buffer[offset + 3] = buffer[offset + 1];
                            } else if (channelMode == 3) {
                                // copy the right channel into the left one
                                int offset = i * 4;
                                buffer[offset] = buffer[offset + 2];
                                buffer[offset + 1] = buffer[offset + 3];
                            }
                        }
                    }
                    // Gain is skipped when it is within 0.01 of 1.0. Scaled samples are clamped to
                    // ±32760, so 20000 at gain 2.0 becomes 32760.
                    if (Math.abs(reader.gain - 1.0F) > 0.01) {
                        int samples = read / 2;
                        for (int i = 0; i < samples; i++) {
                            int low = i * 2;
                            int high = low + 1;
                            // The high byte keeps its sign and the low byte is masked to unsigned.
                            // For example, low 0x34 and high 0x12 give 0x1234.
                            int sample = (int) (((buffer[high] << 8) + (buffer[low] & 0xff)) * reader.gain);
                            if (sample > 32760) {
                                sample = 32760;
                            } else if (sample < -32760) {
                                sample = -32760;
                            }
                            byte lowByte = (byte) (sample & 0xff);
                            buffer[high] = (byte) (sample >> 8 & 0xff);
                            buffer[low] = lowByte;
                        }
                    }
                    AudioSink sink = reader.sink;
                    if (sink != null) {
                        sink.write(buffer, 0, read);
                    }
                    RMEny effect = reader.effect;
                    if (effect != null) {
                        ReentrantLock lock = reader.effectLock;
                        if (lock != null) {
                            lock.lock();
                            reader.effect.process(buffer, 0, read, 2);
                            reader.effectLock.unlock();
                        } else {
                            effect.process(buffer, 0, read, 2);
                        }
                    }
                    RecordListener listener = reader.listener;
                    if (listener != null) {
                        listener.onAudioData(buffer, read);
                    }
                    long frames = read / 4;
                    long total = reader.frameCount + frames;
                    reader.frameCount = total;
                    // Progress fires once more than 1047 frames have passed since the last report.
                    // With 4096-byte reads (1024 frames) that is every second read.
                    if (total - lastReported > 1047L) {
                        RecordListener progressListener = reader.listener;
                        if (progressListener != null) {
                            progressListener.onProgress(total);
                        }
                        lastReported = total;
                    }
                }
                try {
                    // A stop failure is only logged, so the sink and effect are still closed.
                    reader.recorder.stop();
                } catch (RuntimeException runtimeException) {
                    Log.e("Stop Failed", runtimeException.toString());
                }
                if (reader.sink != null) {
                    reader.sink.close();
                }
                RMEny effect = reader.effect;
                if (effect != null) {
                    effect.close();
                    reader.effect = null;
                }
                // finished is set only after the recorder, sink and effect have been released.
                reader.finished = true;
                return;
            }
            case 21: {
                View endIconView = ((TextInputLayout) this.target).c.g;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 20: {
                BottomSheetSettleTask task = (BottomSheetSettleTask) this.target;
                // pending is cleared first. If the drag helper is still settling, settling
                // continues; otherwise J(targetState) is applied only when L_3 is 2.
                task.pending = false;
                DragHelper dragHelper = ((BottomSheetBehavior) task.sheet).M_3;
                if (dragHelper != null && dragHelper.isSettling()) {
                    task.settle(task.targetState);
                } else {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) task.sheet;
                    if (behavior.L_3 == 2) {
                        behavior.J(task.targetState);
                    }
                }
                return;
            }
            case 19: {
                // Exceptions from the wrapped runnable are logged and swallowed, so they never
                // leave this thread.
                try {
                    ((Runnable) this.target).run();
                } catch (Exception exception) {
                    CipherUtils.warn("Executor", "Background execution failure.", exception);
                }
                return;
            }
            case 18: {
                BlockingQueueConsumer consumer = (BlockingQueueConsumer) this.target;
                // Consumes tasks forever. After an interruption the flag is set again and the loop
                // resumes, so this case never returns.
                while (true) {
                    try {
                        while (true) {
                            consumer.handle((Task) consumer.queue.remove());
                        }
                    } catch (InterruptedException interruptedException) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case 17: {
                com.bumptech.glide.j_2 manager = (com.bumptech.glide.j_2) this.target;
                manager.c.f(manager);
                return;
            }
            case 16: {
                // Failures during processing are passed to ClipboardHelper.report instead of
                // propagating.
                try {
                    Recorder.process((Recorder) this.target);
                } catch (Exception exception) {
                    ClipboardHelper.report(exception);
                }
                return;
            }
            case 15: {
                ((com.alipay.sdk.widget.d_2) this.target).a.finish();
                return;
            }
            case 14: {
                ((DragListView) this.target).getClass();
                return;
            }
            case 13: {
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.r();
                return;
            }
            case 12: {
                Object pending;
                // The pending value is taken and replaced by k_3 while holding lock a, and
                // f(pending) is called after the lock is released.
                synchronized (((androidx.lifecycle.A_2) this.target).a) {
                    pending = ((androidx.lifecycle.A_2) this.target).f;
                    ((androidx.lifecycle.A_2) this.target).f = androidx.lifecycle.A_2.k_3;
                }
                ((androidx.lifecycle.A_2) this.target).f(pending);
                return;
            }
            case 11: {
                ((androidx.fragment.app.T_2) this.target).y(true);
                return;
            }
            case 10: {
                androidx.fragment.app.r_2 fragment = (androidx.fragment.app.r_2) this.target;
                fragment.g0.onDismiss(fragment.o0);
                return;
            }
            case 9: {
                ActivityHelper.dispatchFinish(this.target);
                SystemClock.uptimeMillis();
                throw null;
            }
            case 8: {
                DrawerPeeker peeker = (DrawerPeeker) this.target;
                // The left drawer (gravity 3) is moved so that edgeSize pixels show: left = -width
                // + edgeSize, so width 300 with edge 20 gives -280. The right drawer's left edge
                // goes to drawer width - edgeSize.
                int edgeSize = peeker.dragHelper.edgeSize;
                boolean leftEdge = peeker.state == 3;
                DrawerLayout drawer = peeker.drawer;
                View view;
                int peekLeft;
                if (leftEdge) {
                    view = drawer.d(3);
                    peekLeft = (view != null ? -view.getWidth() : 0) + edgeSize;
                } else {
                    view = drawer.d(5);
                    peekLeft = drawer.getWidth() - edgeSize;
                }
                // Acts only on a drawer that is hidden further than the peek position and for
                // which g(view) returns 0. In that case the opposite drawer is closed.
                if (view != null && (leftEdge && view.getLeft() < peekLeft || !leftEdge && view.getLeft() > peekLeft)
                        && drawer.g(view) == 0) {
                    DrawerLayoutParams layoutParams = (DrawerLayoutParams) view.getLayoutParams();
                    peeker.dragHelper.settleTo(view, peekLeft, view.getTop());
                    layoutParams.isPeeking = true;
                    drawer.invalidate();
                    int otherGravity = peeker.state == 3 ? 5 : 3;
                    DrawerLayout otherDrawer = peeker.drawer;
                    View otherView = otherDrawer.d(otherGravity);
                    if (otherView != null) {
                        otherDrawer.b(otherView, true);
                    }
                    // drawer.r makes the cancel event go out at most once.
                    if (!drawer.r) {
                        // cancel any touch the children are still tracking
                        long now = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                        int childCount = drawer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawer.getChildAt(i).dispatchTouchEvent(event);
                        }
                        event.recycle();
                        drawer.r = true;
                    }
                }
                return;
            }
            case 7: {
                ((DragHelper) this.target).setDragState(0);
                return;
            }
            case 6: {
                AutoScroller scroller = (AutoScroller) this.target;
                if (scroller.active) {
                    // The first frame sets up the timing fields, with an initial velocity of 0.5.
                    if (scroller.firstFrame) {
                        scroller.firstFrame = false;
                        ScrollState state = scroller.state;
                        long now = state.startTime = AnimationUtils.currentAnimationTimeMillis();
                        state.endTime = -1L;
                        state.lastTime = now;
                        state.velocity = 0.5F;
                    }
                    ScrollState state = scroller.state;
                    // Stops once endTime is set and endTime + durationMs has passed, or when the
                    // list cannot scroll further. Otherwise it reposts on the next animation
                    // frame.
                    if (state.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.endTime + state.durationMs
                            || !scroller.canScrollFurther()) {
                        scroller.active = false;
                    } else {
                        if (scroller.needsCancelTouch) {
                            scroller.needsCancelTouch = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                            scroller.view.onTouchEvent(event);
                            event.recycle();
                        }
                        // lastTime is 0 only when the timing was never set up.
                        if (state.lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = state.computeValue(now);
                        long elapsed = now - state.lastTime;
                        state.lastTime = now;
                        // The factor 4v(1-v) is 0 at v=0 and v=1 and peaks at 1 for v=0.5. For
                        // example, 16 ms elapsed at v=0.5 scrolls 16 × scrollFactor.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * state.scrollFactor);
                        scroller.list.scrollListBy(delta);
                        scroller.view.postOnAnimation(this);
                    }
                }
                return;
            }
            case 5: {
                ((MotionLayout) this.target).B0.a();
                return;
            }
            case 4: {
                ((Carousel) this.target).p.setProgress(0.0F);
                throw null;
            }
            case 3: {
                ((Toolbar) this.target).v();
                return;
            }
            case 2: {
                ViewDrawable view = (ViewDrawable) this.target;
                view.cache = null;
                view.drawableStateChanged();
                return;
            }
            case 1: {
                AnimatedDrawable drawable = (AnimatedDrawable) this.target;
                drawable.start(true);
                drawable.invalidateSelf();
                return;
            }
            case 0: {
                // The menu is rebuilt between beginUpdate and endUpdate, and only a MenuBuilder is
                // batched. If creating or preparing returns false, the menu is left empty.
                // endUpdate is in finally, so batching ends even if a callback throws.
                PanelDelegate delegate = (PanelDelegate) this.target;
                Window.Callback callback = delegate.callback;
                Menu menu = delegate.getMenu();
                MenuBuilder menuBuilder;
                if (menu instanceof MenuBuilder) {
                    menuBuilder = (MenuBuilder) menu;
                } else {
                    menuBuilder = null;
                }
                if (menuBuilder != null) {
                    menuBuilder.beginUpdate();
                }
                try {
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.endUpdate();
                    }
                }
                return;
            }
        }
    }
}
