/*
 * Gathers helpers for several clients: AppCompat tint lookups and rating drawables built from
 * resource ids, media-period matching and per-period timeline collection, a camera capture flow,
 * and messaging request parameters. The capture flow keeps one current request in holder:
 * startCapture sets it, onImageCaptured clears it once its images are in, and onCaptureFailure may
 * queue a retry. Images and failures are matched to holder by tag key or request id, and all three
 * methods check that they run on the main thread. updatePeriodSelection rebuilds result from the
 * ids in url, headers, response and connection, and collectPeriod falls back to the previous
 * result. The static helpers share no state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Every field is typed Object and means something different depending on how the instance was
 * built. Mode 1 stores tint id arrays, and the six-argument constructor stores codec setup. Other
 * methods cast the same fields to timelines, capture state, HTTP state or messaging components.
 * Each method's casts assume its own layout, and a mismatch throws ClassCastException.
 */
public final class ProcessingHelper {

    /**
     * Only mode 1 fills anything. Any other mode leaves every field null, and getTintForResource
     * on such an instance throws NullPointerException once its lookup reaches containsId.
     */
    public ProcessingHelper(byte mode) {
        switch (mode) {
            case 1:
                // holder, result and connection also get arrays, but getTintForResource reads only
                // url, headers and response.
                this.holder = new int[]{ AppCompatResIds. abc_textfield_search_default_mtrl_alpha, AppCompatResIds. abc_textfield_default_mtrl_alpha, AppCompatResIds. abc_ab_share_pack_mtrl_alpha};
                this.url = new int[]{ AppCompatResIds. abc_ic_commit_search_api_mtrl_alpha, AppCompatResIds. abc_seekbar_tick_mark_material, AppCompatResIds. abc_ic_menu_share_mtrl_alpha, AppCompatResIds. abc_ic_menu_copy_mtrl_am_alpha, AppCompatResIds. abc_ic_menu_cut_mtrl_alpha, AppCompatResIds. abc_ic_menu_selectall_mtrl_alpha, AppCompatResIds. abc_ic_menu_paste_mtrl_am_alpha};
                this.result = new int[]{ AppCompatResIds. abc_textfield_activated_mtrl_alpha, AppCompatResIds. abc_textfield_search_activated_mtrl_alpha, AppCompatResIds. abc_cab_background_top_mtrl_alpha, AppCompatResIds. abc_text_cursor_material, AppCompatResIds. abc_text_select_handle_left_mtrl, AppCompatResIds. abc_text_select_handle_middle_mtrl, AppCompatResIds. abc_text_select_handle_right_mtrl};
                this.connection = new int[]{ AppCompatResIds. abc_popup_background_mtrl_mult, AppCompatResIds. abc_cab_background_internal_bg, AppCompatResIds. abc_menu_hardkey_panel_mtrl_mult};
                this.headers = new int[]{ AppCompatResIds. abc_tab_indicator_material, AppCompatResIds. abc_textfield_search_material};
                this.response = new int[]{ AppCompatResIds. abc_btn_check_material, AppCompatResIds. abc_btn_radio_material, AppCompatResIds. abc_btn_check_material_anim, AppCompatResIds. abc_btn_radio_material_anim};
                return;
        }
    }

    /**
     * Each argument is stored as given, in parameter order, with no null checks.
     */
    public ProcessingHelper(CodecHolder codecHolder, MediaFormat mediaFormat, Format format, Surface surface, MediaCrypto mediaCrypto, Callback callback) {
        this.holder = codecHolder;
        this.url = mediaFormat;
        this.result = format;
        this.connection = surface;
        this.headers = mediaCrypto;
        this.response = callback;
    }

    /**
     * Leaves every field null, so each method's casts hold only after its fields have been set.
     */
    public ProcessingHelper() {
    }

    /**
     * A null id is skipped. The id maps to the given timeline when that timeline still knows its
     * period uid. Otherwise it maps to the timeline stored for it in result, and it is dropped if
     * result has none. When the first test fails, result must hold a PeriodTimelineIndex.
     */
    public final void collectPeriod(PeriodTimelineMap timelines, PeriodId id, PlaybackTimeline timeline) {
        if (id == null) {
            return;
        }
        // getIndexOfPeriod returns -1 when the timeline no longer contains that period uid.
        if (timeline.getIndexOfPeriod(id.periodUid) != -1) {
            timelines.put(id, timeline);
        } else {
            // Example: an id whose period was removed from the new timeline keeps the timeline it
            // was mapped to in the previous result, if that result had one.
            PlaybackTimeline periodTimeline = (PlaybackTimeline) ((PeriodTimelineIndex) this.result).get(id);
            if (periodTimeline != null) {
                timelines.put(id, periodTimeline);
            }
        }
    }

    /**
     * Runs only when the dispatcher says the cause should propagate. The loop drains pollError
     * until it returns an EndMarker. The listener gets a copy of the queue, so clearing the queue
     * afterwards does not empty the listener's list.
     */
    public final void propagateError(Throwable cause) {
        PendingQueue errors = (PendingQueue) this.response;
        ErrorDispatcher errorDispatcher = (ErrorDispatcher) this.headers;
        // false is passed as the second argument on every call. When shouldPropagate says no,
        // nothing is polled and the listener is not called.
        if (errorDispatcher.shouldPropagate(cause, false)) {
            // Each polled entry is logged before it is queued, so the log and the listener see the
            // same order.
            for (Object stage = errorDispatcher.pollError(); !(stage instanceof EndMarker); stage = errorDispatcher.pollError()) {
                ErrorLogger.log(stage);
                errors.addLast(stage);
            }
            // The listener is called only when at least one error was queued. Entries left in the
            // queue from before also go out here.
            if (!errors.isEmpty()) {
                ((Listener) this.url).onErrors(new ArrayList<>(errors));
                errors.clear();
            }
        }
    }

    public final int getAvailableImages() {
        ThreadChecks.checkMainThread();
        // The cast of a null url succeeds, so this check is what reports an unset reader.
        ArgumentChecks.checkArgument("The ImageReader is not initialized.", (SynchronizedImageReader) url != null);
        SynchronizedImageReader synchronizedImageReader = (SynchronizedImageReader) url;
        // Both counts are read under the reader's lock so they come from the same moment. Example:
        // 4 max images with 3 open gives 1. A result of 0 makes startCapture reject the next
        // request.
        synchronized (synchronizedImageReader.lock) {
            return synchronizedImageReader.delegate.getMaxImages() - synchronizedImageReader.openImageCount;
        }
    }

    /**
     * Linear scan. An empty array returns false, and a null array throws NullPointerException.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int current : ids) {
            if (current == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList uses the first state set that matches, so disabled wins over pressed and
     * focused. The empty set must stay last as the fallback. Pressed and focused both composite
     * the colorControlHighlight value held in disabledColor over baseColor.
     */
    public static ColorStateList createButtonTint(Context context, int baseColor) {
        // The two arrays line up by index: colors[i] is the color for states[i].
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int disabledColor = ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorControlHighlight);
        // The disabled color comes from colorButtonNormal and ignores baseColor, so every button
        // kind gets the same disabled tint.
        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, ThemeAttrIds.colorButtonNormal);
        states[0] = ThemeColors.DISABLED_STATE_SET;
        states[1] = ThemeColors.PRESSED_STATE_SET;
        colors[1] = ColorBlender.compositeColors(disabledColor, baseColor);
        states[2] = ThemeColors.FOCUSED_STATE_SET;
        colors[2] = ColorBlender.compositeColors(disabledColor, baseColor);
        states[3] = ThemeColors.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the first entry of tracks that matches the current position. newPlayingPeriod is
     * tried only when tracks is empty, and null means no match.
     */
    public static PeriodId findMatchingPeriod(TimelinePosition timelinePosition, TrackList tracks, PeriodId newPlayingPeriod, TimelinePeriod period) {
        PlaybackTimeline timeline = timelinePosition.getTimeline();
        // The window index is used as a period index below, through getUidOfPeriod and getPeriod.
        int windowIndex = timelinePosition.getWindowIndex();
        // With an empty timeline periodUid is null, and isMatchingPeriod then rejects every
        // candidate, so the method returns null.
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(windowIndex);
        int periodOffset = -1;
        if (!timelinePosition.isAd() && !timeline.isEmpty()) {
            // The getPeriod call fills period in place before its argument is evaluated, so
            // positionInWindowUs here belongs to this window's period. periodOffset stays -1 for
            // ads and for an empty timeline.
            periodOffset = timeline.getPeriod(windowIndex, period, false)
                    .getAdGroupIndexAfterPositionUs(TimeUtil.toMs(timelinePosition.getPositionUs()) - period.positionInWindowUs);
        }
        // tracks is scanned in order, so when several ids match, the earliest one wins.
        for (int i = 0; i < tracks.size(); i++) {
            PeriodId mediaPeriodId = (PeriodId) tracks.get(i);
            if (isMatchingPeriod(mediaPeriodId, periodUid, timelinePosition.isAd(), timelinePosition.getAdGroupIndex(), timelinePosition.getAdIndex(), periodOffset)) {
                return mediaPeriodId;
            }
        }
        if (tracks.isEmpty() && newPlayingPeriod != null && isMatchingPeriod(newPlayingPeriod, periodUid, timelinePosition.isAd(), timelinePosition.getAdGroupIndex(), timelinePosition.getAdIndex(), periodOffset)) {
            return newPlayingPeriod;
        }
        return null;
    }

    /**
     * A star drawable is reused only if it is already a BitmapDrawable of exactly starSize by
     * starSize. Anything else is drawn into a new ARGB_8888 bitmap of that size.
     */
    public static LayerDrawable createRatingDrawable(
            DrawableProvider provider,
            Context context,
            int dimenResId) {
        // A pixel size, used as both the width and the height of every star bitmap.
        int starSize = context.getResources().getDimensionPixelSize(dimenResId);
        Drawable starOff = provider.getDrawable(context, AppCompatResIds.abc_star_black_48dp);
        Drawable starOn = provider.getDrawable(context, AppCompatResIds.abc_star_half_black_48dp);
        BitmapDrawable progressDrawable;
        BitmapDrawable secondaryProgressDrawable;
        // Example: a 48 by 48 bitmap star with starSize 48 is reused as it is, but with starSize
        // 36 it is redrawn at 36 by 36.
        if (starOff instanceof BitmapDrawable && starOff.getIntrinsicWidth() == starSize && starOff.getIntrinsicHeight() == starSize) {
            progressDrawable = (BitmapDrawable) starOff;
            // A separate BitmapDrawable over the same bitmap, so the repeat tile mode set below
            // applies to this layer alone.
            secondaryProgressDrawable = new BitmapDrawable(progressDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starOff.setBounds(0, 0, starSize, starSize);
            starOff.draw(canvas);
            progressDrawable = new BitmapDrawable(bitmap);
            // Two drawables share one new bitmap, so the tile mode set on the secondary one leaves
            // the background unrepeated.
            secondaryProgressDrawable = new BitmapDrawable(bitmap);
        }

        // Repeating horizontally lets one star bitmap fill the width as several stars.
        secondaryProgressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable halfStarDrawable;
        // The same reuse test as above, applied to the half star.
        if (starOn instanceof BitmapDrawable && starOn.getIntrinsicWidth() == starSize && starOn.getIntrinsicHeight() == starSize) {
            halfStarDrawable = (BitmapDrawable) starOn;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starOn.setBounds(0, 0, starSize, starSize);
            starOn.draw(canvas);
            halfStarDrawable = new BitmapDrawable(bitmap);
        }

        // Layer 0 is the background, layer 1 the secondaryProgress from starOn, and layer 2 the
        // progress from the repeating drawable.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progressDrawable, halfStarDrawable, secondaryProgressDrawable});
        // ProgressBar and RatingBar find these layers by id, not by position.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * A null periodUid never matches, per the equals contract. An ad matches on group and ad
     * index. Content matches only ids with adGroupIndex -1 and the same periodOffset.
     */
    public static boolean isMatchingPeriod(
            PeriodId mediaPeriodId,
            Object periodUid,
            boolean isAd,
            int adGroupIndex,
            int adIndex,
            int periodOffset) {
        // A null periodUid in mediaPeriodId makes the equals call below throw
        // NullPointerException.
        Object periodUidFromEvent = mediaPeriodId.periodUid;
        int adGroupIndexFromEvent = mediaPeriodId.adGroupIndex;
        if (!periodUidFromEvent.equals(periodUid)) {
            return false;
        }
        // Example: content at periodOffset 2 matches an id with adGroupIndex -1 and periodOffset
        // 2, but not one with periodOffset 3 or any ad id.
        return (isAd && adGroupIndexFromEvent == adGroupIndex && mediaPeriodId.adIndex == adIndex)
                || (!isAd && adGroupIndexFromEvent == -1 && mediaPeriodId.periodOffset == periodOffset);
    }

    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        // A null tint mode falls back to PorterDuffColors.DEFAULT_MODE.
        PorterDuff.Mode mode = (tintMode != null) ? tintMode : PorterDuffColors.DEFAULT_MODE;
        // mutate() keeps the color filter from reaching other drawables that share the same
        // constant state.
        Drawable mutableDrawable = drawable.mutate();
        // setColorFilter replaces any filter the drawable already had.
        mutableDrawable.setColorFilter(PorterDuffColors.getPorterDuffColorFilter(color, mode));
    }

    public final void updatePeriodSelection(PlaybackTimeline timeline) {
        // A fresh builder on each call, so ids that are no longer collected drop out of result
        // when it is replaced.
        PeriodTimelineMap mediaPeriodIdToTimelineBuilder = new PeriodTimelineMap(4, (byte) 3);
        // With an empty track list, only the three single ids in headers, response and connection
        // are considered.
        if (((TrackList) url).isEmpty()) {
            collectPeriod(mediaPeriodIdToTimelineBuilder, (PeriodId) headers, timeline);
            // These checks keep the same id from being collected twice when headers, response and
            // connection coincide. Objects.equals also treats two nulls as equal.
            if (!Objects.equals((PeriodId) response, (PeriodId) headers)) {
                collectPeriod(mediaPeriodIdToTimelineBuilder, (PeriodId) response, timeline);
            }
            if (!Objects.equals((PeriodId) connection, (PeriodId) headers) && !Objects.equals((PeriodId) connection, (PeriodId) response)) {
                collectPeriod(mediaPeriodIdToTimelineBuilder, (PeriodId) connection, timeline);
            }
        } else {
            // Every listed id is collected in list order. A later put for the same id is up to
            // PeriodTimelineMap.
            for (int i = 0; i < ((TrackList) url).size(); i++) {
                collectPeriod(mediaPeriodIdToTimelineBuilder, (PeriodId) ((TrackList) url).get(i), timeline);
            }
            // connection is added only when it is not already in the list, so no id is collected
            // twice.
            if (!((TrackList) url).contains((PeriodId) connection)) {
                collectPeriod(mediaPeriodIdToTimelineBuilder, (PeriodId) connection, timeline);
            }
        }
        // The map is fully built before result is replaced, because collectPeriod falls back to
        // the old map in result.
        this.result = mediaPeriodIdToTimelineBuilder.build();
    }

    /**
     * Needs an instance built with mode 1, because url, headers and response must be int arrays or
     * the casts below throw. Specific ids are tested first and the arrays after. An id found
     * nowhere returns null.
     */
    public final ColorStateList getTintForResource(final Context context, final int resId) {
        // The specific ids are tested before the arrays. An id that is both specific and in an
        // array gets the specific tint.
        if (resId == AppCompatResIds.abc_edit_text_material) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_edittext);
        } else if (resId == AppCompatResIds.abc_switch_track_mtrl_alpha) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_switch_track);
        } else if (resId == AppCompatResIds.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList tintList = ThemeColors.getThemeAttrColorStateList(context, ThemeAttrIds.colorSwitchThumbNormal);
            // A stateful theme list supplies its own disabled color (transparent if it has none)
            // and its default color. Otherwise both come from the colorSwitchThumbNormal
            // attribute.
            if (tintList != null && tintList.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = tintList.getColorForState(states[0], Color.TRANSPARENT);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                // The checked color always comes from colorControlActivated, whichever branch is
                // taken.
                colors[1] = ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorControlActivated);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = tintList.getDefaultColor();
            } else {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = ThemeColors.getDisabledThemeAttrColor(context, ThemeAttrIds.colorSwitchThumbNormal);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorControlActivated);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        } else if (resId == AppCompatResIds.abc_btn_default_mtrl_shape) {
            // The three button shapes differ only in base color: colorButtonNormal, transparent,
            // and colorAccent.
            return createButtonTint(context, ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorButtonNormal));
        } else if (resId == AppCompatResIds.abc_btn_borderless_material) {
            return createButtonTint(context, Color.TRANSPARENT);
        } else if (resId == AppCompatResIds.abc_btn_colored_material) {
            return createButtonTint(context, ThemeColors.getThemeAttrColor(context, ThemeAttrIds.colorAccent));
        } else if (resId == AppCompatResIds.abc_spinner_mtrl_am_alpha
                || resId == AppCompatResIds.abc_spinner_textfield_background_material) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_spinner);
        } else if (containsId((int[]) url, resId)) {
            return ThemeColors.getThemeAttrColorStateList(context, ThemeAttrIds.colorControlNormal);
        } else if (containsId((int[]) headers, resId)) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_default);
        } else if (containsId((int[]) response, resId)) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_btn_checkable);
        } else if (resId == AppCompatResIds.abc_seekbar_thumb_material) {
            return PermissionRequester.getColorStateList(context, TintResIds.abc_tint_seek_thumb);
        }
        return null;
    }

    /**
     * Must run on the main thread. An image is closed and ignored when there is no current request
     * or when its tag bundle lacks the request's key.
     */
    public final void onImageCaptured(Image2 image) {
        ThreadChecks.checkMainThread();
        if (((CaptureRequest2) holder) == null) {
            // Discard the ImageProxy if we don't expect it.
            Logger2.w("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: "
                    + image);
            image.close();
            return;
        }
        TagBundle tagBundle = image.getMetadata().getTagBundle();
        String tagKey = ((CaptureRequest2) holder).tagBundleKey;
        // The image is accepted only if its tag bundle has an entry under the current request's
        // key.
        Integer integer = (Integer) tagBundle.tagMap.get(tagKey);
        if (integer == null) {
            Logger2.w("CaptureNode", "Discarding ImageProxy which was acquired for another "
                    + "request, mCurrentRequest id = " + ((CaptureRequest2) holder).requestId + ", "
                    + "ImageProxy tagBundle keys = " + tagBundle.tagMap.keySet());
            // Discard the ImageProxy if the current request isn't matched.
            image.close();
            return;
        }
        ThreadChecks.checkMainThread();
        OutputSink outputSink = (OutputSink) connection;
        // Throws NullPointerException if no output sink is set, after the image has already passed
        // both discard checks.
        Objects.requireNonNull(outputSink);
        EventConsumer consumer = outputSink.imageCapturedConsumer;
        // The consumer is called before holder may be cleared, so the event always carries the
        // request the image was matched to.
        consumer.accept(new ImageCapturedEvent((CaptureRequest2) holder, image));
        // Captured before holder may be cleared below, so the rest of the method still reaches
        // this request.
        CaptureRequest2 currentRequest = (CaptureRequest2) holder;
        OutputSpec outputSpec = (OutputSpec) this.headers;
        // With more than one output format, holder is cleared only after the format tracker has
        // seen every image. With one format it is cleared after the first image.
        boolean isPostProcessingEnabled = outputSpec != null && outputSpec.outputFormats.size() > 1;
        if (isPostProcessingEnabled) {
            CaptureRequest2 request = (CaptureRequest2) holder;
            if (request != null) {
                // Each image's format is recorded so the tracker can tell when every expected
                // format has arrived.
                request.formatTracker.setFormat(image.getFormat());
            }
        }
        // Only clear the current request once all of its images have arrived.
        if (isPostProcessingEnabled) {
            CaptureRequest2 request = (CaptureRequest2) holder;
            if (request != null && request.formatTracker.allImagesReceived()) {
                holder = null;
            }
        } else {
            holder = null;
        }

        Logger2.d("ProcessingRequest", "onImageCaptured: request ID = " + currentRequest.requestId);
        // Any progress value other than -1 is moved to 100. A value of -1 is left alone.
        if (currentRequest.progress != -1) {
            currentRequest.updateProgress(100);
        }
        CaptureState captureState = currentRequest.captureState;
        ThreadChecks.checkMainThread();
        if (captureState.aborted) {
            // Do not complete or fail the request after it is aborted.
            return;
        }
        if (!captureState.completed) {
            ThreadChecks.checkMainThread();
            if (!captureState.aborted && !captureState.completed) {
                captureState.completed = true;
            }
        }
        // Completes even if the state was already marked completed; only an aborted request
        // returns earlier.
        captureState.resultCompleter.complete(null);
    }

    /**
     * Requires the main thread, exactly one stage and at least one free image slot. holder is set
     * before dispatch so onImageCaptured and onCaptureFailure can match results to this request.
     */
    public final void startCapture(CaptureRequest2 currentRequest) {
        // The checks run in order: thread, stage count, free image slot. holder is set only after
        // all three pass.
        ThreadChecks.checkMainThread();
        // only one stage is supported.
        ArgumentChecks.checkArgument("only one capture stage is supported.",
                currentRequest.stages.size() == 1);
        // getAvailableImages checks the thread again and also requires the image reader in url.
        int availableImages = getAvailableImages();
        ArgumentChecks.checkArgument("Too many acquire images. Close image to be able to"
                + " process next.", availableImages > 0);
        // Overwrites any earlier current request without checking whether it had finished.
        holder = currentRequest;
        Executor2 executor = currentRequest.executor;

        StageRunnable stageRunnable = new StageRunnable(
                this, currentRequest, (byte) 23, false
        );
        Executors2 executors2 = Executors2.getMainExecutor();

        CallbackTask2 callbackTask = new CallbackTask2(
                executor, stageRunnable, (byte) 0
        );
        // The main executor is passed along with the task, so stageRunnable's callbacks can come
        // back on the main thread.
        executor.execute(callbackTask, executors2);
    }

    public final void onCaptureFailure(CaptureFailure captureFailure) {
        ThreadChecks.checkMainThread();

        // Retry the failed request unless it was aborted.
        CaptureRequest2 mCurrentRequest = (CaptureRequest2) this.holder;
        // Failures that arrive with no current request, or with another request id, are ignored.
        if (mCurrentRequest == null) {
            // Do nothing if this is an unexpected capture failure.
            return;
        }
        int captureConfigId = mCurrentRequest.requestId;
        if (captureConfigId != captureFailure.requestId) {
            // Do nothing if capture config id is not matched.
            return;
        }

        ErrorInfo error = captureFailure.error;
        Logger2.e("ProcessingRequest", "onCaptureFailure: request ID = " + captureConfigId,
                error);

        CaptureState state = mCurrentRequest.captureState;
        RequestQueue queue = state.queue;
        ThreadChecks.checkMainThread();
        // do nothing if aborted.
        if (state.aborted) {
            return;
        }
        ThreadChecks.checkMainThread();
        // Each failure uses up one retry. Example: with remainingRetries 1, the first failure
        // retries and leaves 0. The next failure reports the error through the queue's executor.
        boolean retry = queue.remainingRetries > 0;
        if (retry) {
            --queue.remainingRetries;
        }
        if (!retry) {
            ThreadChecks.checkMainThread();
            // Runs only when no retries remain, so the queue's executor hears of the error only on
            // the last failure.
            queue.executor.execute(new ExecuteTask(queue, error, (byte) 6));
        }
        // clean up the current request which will cause other requests to be executed
        state.cleanUp();
        // propagate the error downstream to the caller.
        state.resultCompleter.fail(error);
        // The retry reuses the same queue object, whose remainingRetries was already lowered
        // above.
        if (retry) {
            CaptureRequestManager manager = state.manager;
            ThreadChecks.checkMainThread();
            Logger2.info("TakePictureManagerImpl", "Add a new request for retrying.");
            // addFirst puts the retry ahead of other pending requests.
            manager.pendingRequests.addFirst(queue);
            manager.issueNextRequest();
        }
    }

    /**
     * checkNotDeleted runs before each read of the app, so a deleted app fails before any of its
     * fields are used.
     */
    public final void fillMessageParams(String to, Bundle data, boolean attachApiKey)
            throws ExecutionException, InterruptedException {

        // The to value fills both sender and subtype, and scope is always "*".
        data.putString("scope", "*");
        data.putString("sender", to);
        data.putString("subtype", to);
        MessagingApp app = (MessagingApp) this.holder;
        app.checkNotDeleted();
        data.putString("gmp_app_id", app.options.applicationId);
        // Version codes are sent as decimal strings, for example 34 becomes "34".
        data.putString("gmsv", Integer.toString(((AppInfo) this.url).getGmsVersionCode()));
        data.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        data.putString("app_ver", ((AppInfo) this.url).getAppVersionCode());
        AppInfo appInfo = (AppInfo) this.url;
        String appVersionName;
        // Locks appInfo so the version name is populated once even with concurrent callers.
        synchronized (appInfo) {
            if (appInfo.appVersionName == null) {
                appInfo.populateAppVersionInfo();
            }
            appVersionName = appInfo.appVersionName;
        }
        data.putString("app_ver_name", appVersionName);

        MessagingApp namedApp = (MessagingApp) this.holder;
        namedApp.checkNotDeleted();
        String firebaseAppName = namedApp.name;
        String firebaseAppNameHash;
        try {
            // SHA-1 gives 20 bytes. URL-safe Base64 without padding or line breaks turns them into
            // 27 characters.
            byte[] hashedBytes = MessageDigest.getInstance("SHA-1").digest(firebaseAppName.getBytes());
            firebaseAppNameHash =
                    Base64.encodeToString(hashedBytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException unused) {
            // When SHA-1 is unavailable the fixed marker text is sent in place of the hash, so the
            // request still goes out.
            firebaseAppNameHash = "[HASH-ERROR]";
        }
        data.putString("firebase-app-name-hash", firebaseAppNameHash);
        // The API key is added only on request. A deleted app fails here before its key is read.
        if (attachApiKey) {
            MessagingApp keyApp = (MessagingApp) this.holder;
            keyApp.checkNotDeleted();
            data.putString("Goog-Api-Key", keyApp.options.apiKey);
        }

        // A failed or empty auth token is logged and its entry left out. The instance id wait
        // below is not caught, so its failures reach the caller.
        try {
            // Both the token and the instance id come from the same TaskSource in response,
            // through two separate task calls.
            String authToken = ((AuthToken) TaskAwaiter.await(((TaskSource) this.response).getTask())).token;
            if (!TextUtils.isEmpty(authToken)) {
                data.putString("Goog-Firebase-Installations-Auth", authToken);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        } catch (InterruptedException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        }

        // Unlike the token wait, a failure or interrupt here reaches the caller through the
        // declared exceptions.
        String instanceId = (String) TaskAwaiter.await(((TaskSource) this.response).getTaskResult());
        data.putString("appid", instanceId);

        // The client version text is fixed and does not depend on the app.
        data.putString("cliv", "fcm-26.0.1");

        // Both providers are queried on every call, before it is known whether a heartbeat is due.
        Provider2 consumer = (Provider2) ((ComponentProvider) this.headers).get();
        UserAgentSource userAgentSource = (UserAgentSource) ((ComponentProvider) this.connection).get();

        // Heartbeat entries are added only when both providers return non-null.
        if (consumer != null && userAgentSource != null) {

            HeartbeatController controller = (HeartbeatController) consumer;
            int heartbeatCode;
            // The controller lock is taken before the store lock. Taking both in the opposite
            // order elsewhere could deadlock.
            synchronized (controller) {
                long now = System.currentTimeMillis();
                // The store is fetched while the controller lock is held, so concurrent calls
                // through this controller get and check it in turn.
                HeartbeatStore heartbeatStore = (HeartbeatStore) controller.storeProvider.get();
                boolean shouldSend;
                synchronized (heartbeatStore) {
                    // The store lock is released between this check and the write below. The outer
                    // controller lock keeps other calls through this method from slipping in
                    // between.
                    shouldSend = heartbeatStore.shouldSend(HeartbeatStore.heartbeatKey, now);
                }
                if (shouldSend) {
                    synchronized (heartbeatStore) {
                        String formattedDate = HeartbeatStore.formatDate(System.currentTimeMillis());
                        // The write runs on the store's executor, so it may finish after this
                        // method has returned.
                        heartbeatStore.executor.execute(new HeartbeatTask(heartbeatStore, formattedDate));
                    }
                    // Code 3 means a heartbeat is due and its store write was scheduled. Code 1
                    // means none is due, and no entries are added.
                    heartbeatCode = 3;
                } else {
                    heartbeatCode = 1;
                }
            }
            // heartbeatCode can only be 1 or 3 here, so the inner switch only ever sees 3.
            switch (heartbeatCode) {
                case 1:
                    break;
                default:
                    int logType;
                    switch (heartbeatCode) {
                        case 1:
                            logType = 0;
                            break;
                        case 2:
                            logType = 1;
                            break;
                        // A due heartbeat (code 3) is sent as log type "2".
                        case 3:
                            logType = 2;
                            break;
                        default:
                            throw null;
                    }
                    // Written as text, so a due heartbeat sends "2".
                    data.putString("Firebase-Client-Log-Type", Integer.toString(logType));
                    // The user agent comes from the second provider, which the null check above
                    // guarantees is present.
                    data.putString("Firebase-Client", userAgentSource.getUserAgent());
                    break;
            }
        }

    }
}
