/*
 * Draws a stereo waveform, the selection range, cut markers between project streams and the head
 * cursor onto a very wide view that a horizontal scroll view moves under the screen. On each draw,
 * one point per dp of visible width is gathered into the activity's byte buffer under its
 * bufferLock. Recorded points are read from the current segment's reader, and the remaining points
 * are mixed from project streams. Each point's four 16-bit peaks are converted into sampleBuffer,
 * scaled by the filter gain and traced as one closed path. Frame positions map to x =
 * dpToPx(frames / samplesPerPixel) + scrollOffset.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import androidx.core.content.ContextCompat;

import backend.AudioSink;

import display.DensityUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.midatia.core.RMPrjStream;
import com.midatia.ezaudiocut_android.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import capture.PcmReader;

import app.audio2.ClipPlayback;

import media.transport.PlayMode;

import app.audio.AudioSegment;

// 波形繪製與波形影像作畫，TrackView 的作畫位置由 ScrollView 控制
public class TrackView extends View {

    /**
     * Fill paint for the waveform outline; it is also passed when drawing the cut marker bitmaps.
     */
    public Paint wavePaint;
    /**
     * Drawn at alpha 96 so the waveform under the selection stays visible.
     */
    public Paint selectPaint;
    public Paint headCursorPaint;
    /**
     * Background color at half alpha, used for the center line drawn over the waveform.
     */
    public Paint dimPaint;
    /**
     * Used for the fixed L and R channel labels, which are drawn even when editContext is null.
     */
    public Paint labelPaint;

    /**
     * While null, onDraw paints only the L and R labels. Its second element is cast to
     * BraviNixActivity, and its first element is cast to Context for density conversions.
     */
    public AudioSink editContext;

    // 這個 offset 的作用是將畫面的原點作往右或往左移動，方便處理 scroll 邏輯
    public float scrollOffset;

    /**
     * Cut marker image, scaled into a 20 dp square at each stream boundary.
     */
    public Bitmap cutLogoBitmap;
    /**
     * Holds four floats per point (left max, left min, right max, right min), so one draw can hold
     * at most 10240 points.
     */
    public final float[] sampleBuffer = new float[80 * 512];
    public boolean showHeadCursor = true;

    /**
     * Both constructors call initPaints, so the paints and bitmap exist before the first draw.
     */
    public TrackView(Context context) {
        super(context);
        initPaints();
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWavView_Bg));

        wavePaint = new Paint();
        wavePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWavView));
        wavePaint.setAlpha(255);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeCap(Paint.Cap.BUTT);
        wavePaint.setStrokeJoin(Paint.Join.BEVEL);
        wavePaint.setStrokeWidth(1);

        selectPaint = new Paint();
        selectPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWavView_SelRange));
        selectPaint.setAlpha(96);
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setStrokeCap(Paint.Cap.BUTT);
        selectPaint.setStrokeJoin(Paint.Join.BEVEL);

        headCursorPaint = new Paint();
        headCursorPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWavView_Headcursor));
        headCursorPaint.setAlpha(255);
        headCursorPaint.setAntiAlias(true);
        headCursorPaint.setStyle(Paint.Style.FILL);
        headCursorPaint.setStrokeCap(Paint.Cap.BUTT);
        headCursorPaint.setStrokeJoin(Paint.Join.BEVEL);
        headCursorPaint.setTextSize(35.0f);
        // Converts a 2 dp stroke to pixels so the cursor line keeps the same physical width on
        // every screen density.
        headCursorPaint.setStrokeWidth(getContext().getResources().getDisplayMetrics().density * 2);

        dimPaint = new Paint();
        dimPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWavView_Bg));
        dimPaint.setAlpha(128);
        dimPaint.setAntiAlias(true);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setStrokeCap(Paint.Cap.BUTT);
        dimPaint.setStrokeJoin(Paint.Join.BEVEL);
        dimPaint.setStrokeWidth(1);

        labelPaint = new Paint();
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorBack));
        labelPaint.setAlpha(255);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeCap(Paint.Cap.BUTT);
        labelPaint.setStrokeJoin(Paint.Join.BEVEL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(35.0f);

        Drawable drawable  = ContextCompat.getDrawable(getContext(), R.drawable.cutlogo);
        // The cast requires the cutlogo drawable to be bitmap-backed; a vector or shape drawable
        // would throw ClassCastException here.
        cutLogoBitmap = ((BitmapDrawable)drawable).getBitmap();
    }

    // 回傳此 view 畫面偏移量
    public float getOffsetX(){
        return scrollOffset;
    }

    // 依據 scrollOffset 修改自己的 rect 回傳
    public Rect getShowRect(){
        // Subtracting scrollOffset moves the visible rect into content coordinates, where x = 0 is
        // the start of the audio.
        Rect r = new Rect();
        this.getLocalVisibleRect(r);
        r.left -= scrollOffset;
        r.right -= scrollOffset;
        return r;
    }

    // 回傳內容 X 軸的最大尺寸
    public float getWavBeginMaxX() {
        Rect r = new Rect();
        this.getLocalVisibleRect(r);
        // Gives the largest left edge the visible rect can reach, which is the view width minus
        // the visible width.
        return getWidth() - r.width();
    }

    // 回傳內容 X 軸的偏移
    public float getWavBeginX(){
        Rect r = new Rect();
        this.getLocalVisibleRect(r);
        // Gives the visible left edge in content pixels. TrackViewScrollView converts it to dp and
        // multiplies by samplesPerPixel to get the cursor frame.
        return r.left - scrollOffset;
    }

    // 繪製 view
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 取得目前畫面可視範圍
        Rect r = new Rect();
        this.getLocalVisibleRect(r);

        float wScale = getContext().getResources().getDisplayMetrics().scaledDensity;

        // The visible width in dp is also the number of waveform points, since the points are
        // drawn density pixels apart.
        int showVisibleWidth = DensityUtil.pxToDp(r.width(), getContext());

        // 取得螢幕寬高，用於後續繪製及計算
        int viewWidth = r.width();
        int viewHeight = r.height();
        float density = getResources().getDisplayMetrics().density;

        if (editContext != null) {

            // Clamped at 0 so that the blank area left of the audio origin still reads from frame
            // 0. For example, r.left 100 with scrollOffset 540 gives a negative value, which
            // becomes 0.
            float beginX = Math.max(0, DensityUtil.pxToDp(r.left - scrollOffset, getContext()));
            float pointCount = showVisibleWidth;

            // 計算為不同縮放等級時所應取得的資料量
            BraviNixActivity activity = (BraviNixActivity) editContext.second;
            long beginFrame = (long) (beginX * activity.samplesPerPixel);
            // readLen is the frame count spanned by the visible width. framesPerPoint below
            // divides it by pointCount; for example, 44100 frames over 360 points gives 122.5
            // frames per point.
            long readLen = activity.fitZoomToViewWidth();

            int readFrames;
            // When the project is closed, readFrames is 0, so no waveform is drawn.
            if (!activity.project.isOpen() || beginFrame < 0) {
                readFrames = 0;
            } else {
                ClipPlayback playback = activity.audioEngine;
                AudioSegment rec;
                if (playback != null) {
                    rec = playback.segment;
                } else {
                    rec = null;
                }
                float readLenF = readLen;
                double framesPerPoint = readLenF / pointCount;
                Boolean insertMode = Boolean.FALSE;
                // An add mode of 0 is treated as insert mode. Project frames after the recording
                // start then shift right by the recording's length.
                if (activity.project.getAddMode() == 0) {
                    insertMode = Boolean.TRUE;
                }

                // Clearing resets the position only; every write below uses absolute put calls.
                // The later array() call needs this buffer to have an accessible backing array.
                ByteBuffer byteBuffer = activity.directBuffer;
                ((Buffer) byteBuffer).clear();
                ReentrantLock lock = activity.bufferLock;
                // The lock covers all use of pcmBuffer and byteBuffer until the finally block
                // releases it.
                lock.lock();
                byte[] bytes = activity.pcmBuffer;

                // 錄音片段之前需由專案內容補上的點數，-1 表示不使用錄音資料
                int recOffset;
                long recBegin;
                try {
                    if (rec != null) {
                        PcmReader reader = rec.reader;
                        recBegin = rec.startOffset;
                        if (reader != null) {
                            long recLength = reader.frameCount;
                            long readBegin;
                            // If the recording starts right of the visible start, recOffset is the
                            // number of leading project points, rounded up. For example, with a
                            // gap of 6000 frames, 360 points and readLen 36000, recOffset is
                            // 6000*360/36000 = 60.
                            if (recBegin > beginFrame) {
                                float gap = (recBegin - beginFrame) * pointCount;
                                recOffset = (int) (gap / readLenF);
                                if (gap % readLenF != 0.0f) {
                                    recOffset++;
                                }
                                readBegin = 0;
                            } else {
                                // If the view starts inside or after the recording, readBegin is
                                // the offset into it. In insert mode, when the whole recording
                                // lies before beginFrame, beginFrame drops by recLength. For
                                // example, recBegin 1000, recLength 5000 and beginFrame 8000 make
                                // the project read start at frame 3000.
                                readBegin = beginFrame - recBegin;
                                if (insertMode && recBegin + recLength <= beginFrame) {
                                    beginFrame -= recLength;
                                }
                                recOffset = 0;
                            }
                            // remain is the number of points still available for recorded audio
                            // after the leading project points.
                            long remain = showVisibleWidth - recOffset;
                            if (remain > 0 && readBegin < recLength) {
                                ReentrantLock readerLock = reader.effectLock;
                                readerLock.lock();
                                // The reader's effectLock is held only around the read. The read
                                // returns the number of points written, 8 bytes each, into
                                // pcmBuffer.
                                readFrames = reader.effect.read(activity.pcmBuffer, (int) remain, readBegin, framesPerPoint);
                                readerLock.unlock();
                                // Recorded points are copied starting at byte recOffset*8, which
                                // leaves the front of the buffer for the project points mixed in
                                // below.
                                int dst = recOffset * 8;
                                for (int i = 0; i < readFrames * 8; i++) {
                                    byteBuffer.put(dst + i, bytes[i]);
                                }
                            } else {
                                if (insertMode) {
                                    // In insert mode, -1 marks the recording as unused, so the
                                    // whole width is mixed from the project.
                                    recOffset = -1;
                                }
                                readFrames = 0;
                            }
                        } else {
                            recOffset = -1;
                            readFrames = 0;
                        }
                    } else {
                        recOffset = -1;
                        recBegin = 0;
                        readFrames = 0;
                    }

                    // Mixing is needed when leading points are missing (recOffset > 0), when the
                    // recording is unused (-1), or when insert mode left part of the width
                    // unfilled.
                    if (recOffset != 0 || insertMode && readFrames != showVisibleWidth) {
                        int mixLen;
                        if (recOffset >= 0) {
                            mixLen = Math.min(recOffset, showVisibleWidth);
                        } else {
                            mixLen = showVisibleWidth;
                        }
                        int mixed;
                        if (mixLen > 0) {
                            // mixStreamsIntoBuffer writes from the start of pcmBuffer and returns
                            // a point count. Those points are copied to offset 0, ahead of any
                            // recorded points.
                            mixed = activity.mixStreamsIntoBuffer(activity.pcmBuffer, beginFrame, mixLen, pointCount, readLen);
                            for (int i = 0; i < mixed * 8; i++) {
                                byteBuffer.put(i, bytes[i]);
                            }
                        } else {
                            mixed = 0;
                        }
                        readFrames += mixed;
                        // In insert mode, project audio resumes at recBegin after the recorded
                        // points, because the recording was inserted at that project frame. For
                        // example, with 60 mixed points and 100 recorded points, the tail fills
                        // points 160 onward.
                        if (insertMode && readFrames < showVisibleWidth && recOffset >= 0) {
                            int tail = activity.mixStreamsIntoBuffer(activity.pcmBuffer, recBegin, showVisibleWidth - readFrames, pointCount, readLen);
                            int dst = readFrames * 8;
                            for (int i = 0; i < tail * 8; i++) {
                                byteBuffer.put(dst + i, bytes[i]);
                            }
                            readFrames += tail;
                        }
                    }
                    ((Buffer) byteBuffer).position(readFrames * 8);

                    // 每點 4 個 little-endian 16 位元值，轉成 -1~1 的 float，方便後續處理
                    byte[] raw = byteBuffer.array();
                    int arrayOffset = byteBuffer.arrayOffset();
                    for (int i = 0; i < readFrames; i++) {
                        int base = i * 8 + arrayOffset;
                        // & 0xff keeps the low byte unsigned, and the short cast restores the sign
                        // from the high byte. Dividing by 32768 maps -32768..32767 onto -1..just
                        // under 1.
                        short leftMax = (short) (raw[base + 1] << 8 | raw[base] & 0xff);
                        short leftMin = (short) (raw[base + 3] << 8 | raw[base + 2] & 0xff);
                        short rightMax = (short) (raw[base + 5] << 8 | raw[base + 4] & 0xff);
                        short rightMin = (short) (raw[base + 7] << 8 | raw[base + 6] & 0xff);
                        sampleBuffer[i * 4] = leftMax / 32768.0f;
                        sampleBuffer[i * 4 + 1] = leftMin / 32768.0f;
                        sampleBuffer[i * 4 + 2] = rightMax / 32768.0f;
                        sampleBuffer[i * 4 + 3] = rightMin / 32768.0f;
                    }
                } finally {
                    lock.unlock();
                }
            }

            // 判斷是否需要及進行輸出增益
            float gain = activity.filter.gain;
            // Gain is applied only when it differs from 1 by more than 1e-6, and only to the
            // filled readFrames*4 values.
            if (Math.abs(gain - 1.0) > 1e-6) {
                for (int i = 0; i < readFrames * 4; i++) {
                    sampleBuffer[i] *= gain;
                }
            }

            // 依據剛剛取得資料，將波型圖繪出
            if (readFrames != 0){
                float waveWidth = r.width();
                float waveHeight = r.height();
                float halfWaveHeight = waveHeight / 2.0f;
                // The first point sits at whichever is further right, the audio origin or the
                // visible left edge. This matches the clamp of beginX at 0; for example,
                // scrollOffset 540 with r.left 0 starts drawing at x 540.
                float maxSampleLeft = Math.max(scrollOffset, r.left);
                // Sets a minimum half-height of ceil(density) pixels, so silent stretches still
                // show a thin band.
                float minCutRect = (float)Math.ceil(getContext().getResources().getDisplayMetrics().density);

                Path wavePath = new Path();

                // 畫左聲道
                wavePath.moveTo(maxSampleLeft, halfWaveHeight);
                for (int i = 0; i < readFrames; ++i) {
                    // The peak is the larger of the max and the negated min. A full-scale peak
                    // reaches halfWaveHeight, the top edge, and the left channel is drawn upward
                    // from the center.
                    float amplitude = Math.max(sampleBuffer[i * 4], -sampleBuffer[i * 4 + 1]);
                    float scaleToViewHeight = amplitude * waveHeight / 2.0f;
                    float heightUp = Math.max(scaleToViewHeight, minCutRect);
                    wavePath.lineTo(maxSampleLeft + i * density, halfWaveHeight - heightUp);
                }

                // 畫右聲道
                for (int i = readFrames - 1; i >= 0; --i) {
                    float amplitude = Math.max(sampleBuffer[i * 4 + 2], -sampleBuffer[i * 4 + 3]);
                    float scaleToViewHeight = amplitude * waveHeight / 2.0f;
                    float heightDown = Math.max(scaleToViewHeight, minCutRect);
                    wavePath.lineTo(maxSampleLeft + i * density, halfWaveHeight + heightDown);
                }
                // setLastPoint replaces the final vertex with the center start point before the
                // path is closed.
                wavePath.setLastPoint(maxSampleLeft, halfWaveHeight);
                wavePath.close();

                canvas.drawPath(wavePath, wavePaint);
                // Draws the center line in a half-transparent background color across exactly the
                // drawn width.
                canvas.drawLine(maxSampleLeft, halfWaveHeight, maxSampleLeft + readFrames * density, halfWaveHeight, dimPaint);
            }
        }

        // 繪製選擇區間
        if (editContext != null) {
            // Selection frames divided by samplesPerPixel give dp, which is then converted to
            // pixels. For example, 44100 frames at 441 frames per pixel is 100 dp, or 300 px at
            // density 3.
            float selStartX = DensityUtil.dpToPx((float) (((BraviNixActivity)editContext.second).project.getSelBegin() / ((BraviNixActivity)editContext.second).samplesPerPixel), (Context) editContext.first);
            float selEndX = DensityUtil.dpToPx((float) (((BraviNixActivity)editContext.second).project.getSelEnd() / ((BraviNixActivity)editContext.second).samplesPerPixel), (Context) editContext.first);
            // Selections under 0.1 px wide are treated as empty and not drawn.
            if (Math.abs(selStartX - selEndX) > 0.1) {
                int selectLeftX = Math.round(selStartX + scrollOffset);
                int selectRightX = Math.round(selEndX + scrollOffset);
                // Clamping to the visible rect keeps the drawn rectangle no wider than the screen.
                if (selectLeftX < r.left) selectLeftX = r.left;
                if (selectRightX > r.right) selectRightX = r.right;
                canvas.drawRect(new Rect(selectLeftX, 0, selectRightX, r.height()), selectPaint);
            }
        }

        // 繪製各段之間的切割點圖示
        if (editContext != null){
            float beginX = Math.max(0, DensityUtil.pxToDp(r.left - scrollOffset, getContext()));
            float endX = DensityUtil.pxToDp(r.width(), getContext()) + beginX;

            List<Float> cutPos = null;
            PlayMode playMode = ((BraviNixActivity)editContext.second).getMode();
            // Cut markers are not drawn in RECORD mode.
            if (playMode != PlayMode.RECORD) {
                BraviNixActivity activity = (BraviNixActivity) editContext.second;
                double samplesPerPixel = activity.samplesPerPixel;
                long beginFrame = (long) (beginX * samplesPerPixel);
                long endFrame = (long) (endX * samplesPerPixel);
                RMPrjStream[] streams = activity.project.getActAudioStreams();
                if (streams != null) {
                    cutPos = new ArrayList<>();
                    long streamEnd = 0;
                    // 最後一段的尾端不算切割點
                    for (int i = 0; i < streams.length - 1; i++) {
                        RMPrjStream stream = streams[i];
                        // streamEnd accumulates stream lengths, so each value is the project frame
                        // where a stream ends. The loop adds boundaries after beginFrame and stops
                        // at the first one at or past endFrame.
                        streamEnd = stream.endPos - stream.beginPos + streamEnd;
                        if (streamEnd > beginFrame) {
                            if (streamEnd >= endFrame) {
                                break;
                            }
                            cutPos.add((float) (streamEnd / ((BraviNixActivity)editContext.second).samplesPerPixel));
                        }
                    }
                }
            }

            if (cutPos!= null) {
                // rectPlace is half of 20 dp, so each marker is a square centered on its boundary
                // and on the view's vertical center.
                float rectPlace = DensityUtil.dpToPx(20,getContext()) / 2;
                for (int i = 0; i < cutPos.size(); i++) {
                    float dpPos = DensityUtil.dpToPx(cutPos.get(i), getContext()) + scrollOffset;
                    int x0 = Math.round(dpPos - rectPlace);
                    int y0 = Math.round(r.centerY() - rectPlace);
                    int x1 = Math.round(dpPos + rectPlace);
                    int y1 = Math.round(r.centerY() + rectPlace);
                    Rect cutRect = new Rect(x0, y0, x1, y1);
                    canvas.drawBitmap(cutLogoBitmap, null, cutRect, wavePaint);
                }
            }
        }

        // 繪製游標，透過位置得知要畫在哪裡
        if (showHeadCursor) {
            if (editContext != null) {

                // Converts the cursor frame to dp, then to pixels with the first context's
                // density. The line is offset by scrollOffset and shifted 1 dp left.
                double pos = ((BraviNixActivity)editContext.second).project.getHeadCursor() / ((BraviNixActivity)editContext.second).samplesPerPixel;
                float posF = (float) (((Context) editContext.first).getResources().getDisplayMetrics().density * pos);
                float posX = posF + scrollOffset - getContext().getResources().getDisplayMetrics().density;

                canvas.drawLine(posX, 0, posX, r.height(), headCursorPaint);
            }
        }

        // The labels sit at fixed pixel offsets above and below the center, matching the left
        // channel above and the right channel below.
        canvas.drawText("L", r.left + 20, r.centerY() - 40, labelPaint);
        canvas.drawText("R", r.left + 20, r.centerY() + 60, labelPaint);
    }

    // 調整自身 view 尺寸，防止 view 繪製到底時尺寸不足
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasurespec) {
        super.onMeasure(widthMeasureSpec, heightMeasurespec);

        // 原點位置設定為寬度量測值的一半
        scrollOffset = widthMeasureSpec / 2;

        float width = 0;
        if (editContext != null) {
            long totalLength;
            PlayMode playMode = ((BraviNixActivity)editContext.second).getMode();
            if (playMode != PlayMode.RECORD) {
                // Outside RECORD mode the length is the project's display length. In RECORD mode
                // it also counts the frames of the audio engine's current segment.
                totalLength = ((BraviNixActivity)editContext.second).project.getActObjDisplayLen();
            }
            else {
                // 計算當前專案的絕對長度
                long reMicLen = 0;
                ClipPlayback playback = ((BraviNixActivity)editContext.second).audioEngine;
                if (playback != null) {
                    AudioSegment s = playback.segment;
                    if (s != null && s.reader != null) reMicLen = s.reader.frameCount;
                }
                totalLength = ((BraviNixActivity)editContext.second).project.getActObjDisplayLen() + reMicLen;
            }
            width = DensityUtil.pxToDp(((BraviNixActivity)editContext.second).scrollView.getWidth(), (Context) editContext.first);
            width = DensityUtil.dpToPx((int)(totalLength / ((BraviNixActivity)editContext.second).samplesPerPixel),((BraviNixActivity)editContext.second));
        }
        if (width == 0){
            width = widthMeasureSpec * 2;  // 假如無資料，至少保留兩倍寬
        }else{
            width = width + widthMeasureSpec;  // 假如有資料，至少保留一倍寬
        }
        int measuredWidth = (int)Math.max(width, widthMeasureSpec);
        int measuredHeight = heightMeasurespec;

        // The width stays unbounded: TrackViewScrollView stops the scroll at the audio's end
        // itself, and a zoom scrolls before the next layout could widen the view.
        setMeasuredDimension(Integer.MAX_VALUE, measuredHeight);
    }

    /**
     * Invalidating forces a redraw so the cursor appears or disappears at once. A null argument
     * would throw when unboxed.
     */
    public void setShowHeadCursor(Boolean n){
        showHeadCursor = n;
        invalidate();
    }

}
