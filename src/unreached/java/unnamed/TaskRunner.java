/*
 * Runs one deferred action chosen by kind. Each case casts the two operands, first and second, to
 * the types that kind expects and works only on them. Those operands include a surface controller,
 * a playback position, a capture request, a connectivity receiver and a service holder, and the
 * cases share no state with each other. Several cases pass their result to a promise, sink,
 * callback or executor rather than returning it. A kind without its own case falls through to the
 * binder-binding default, and a kind paired with the wrong operands fails with a
 * ClassCastException at its first cast.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.LinearLayout;

import androidx.camera.view.PreviewView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.gecko.util.XPCOMEventTarget;
import org.mozilla.geckoview.GeckoResult;

/**
 * Each run() performs one action, so a runner built with a given kind and operands must be run
 * again to repeat it.
 */
public final class TaskRunner implements Runnable {
   /**
    * Every case ends with break, so exactly one action runs per call and no case falls into the
    * next.
    */
   public final void run() {
         switch (this.kind) {
            case 0: {
               SurfaceController controller = (SurfaceController) this.first;
               CameraSurfaceRequest request = (CameraSurfaceRequest) this.second;
               // pendingCount is raised first, before the closed flag, the thread check or any
               // texture exists, so it also counts a request whose later steps throw.
               controller.pendingCount++;
               SurfaceSettings settings = controller.settings;
               boolean isPreview = request.isPreview;
               Size size = request.size;
               // The closed flag is set and the owner thread checked before any texture is made
               // for this request.
               ThreadGuard.setFlag((AtomicBoolean) settings.closed, true);
               ThreadGuard.checkThread((Thread) settings.ownerThread);
               int textureId;
               if (isPreview) {
                  // The texture id only chooses which GL texture backs the SurfaceTexture, and
                  // both ids come from the same settings object.
                  textureId = settings.previewTextureId;
               } else {
                  textureId = settings.analysisTextureId;
               }

               // Preview and analysis each get their own texture id; the buffer is sized to the
               // requested resolution.
               SurfaceTexture texture = new SurfaceTexture(textureId);
               texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
               Surface surface = new Surface(texture);
               // The surface is handed to the request before the texture is stored on the
               // controller. The callback holds the controller, texture and surface, so it can
               // reach all three once the request is done.
               request.provideSurface(surface, controller.executor, new SurfaceRequestCallback(controller, texture, surface));
               if (isPreview) {
                  // Only the analysis texture gets a frame listener, delivered on frameHandler;
                  // the preview texture is just stored.
                  controller.previewTexture = texture;
               } else {
                  controller.analysisTexture = texture;
                  texture.setOnFrameAvailableListener(controller, controller.frameHandler);
               }
               break;
            }
            case 1: {
               SurfaceController controller = (SurfaceController) this.first;
               OutputSurfaceRequest request = (OutputSurfaceRequest) this.second;
               // The release callback is tied to this request so its surface can be matched in
               // outputSurfaces later.
               Surface surface = request.createSurface(controller.executor, new SurfaceReleaseCallback(controller, request, (byte) 2));
               // The surface is attached to the settings before the request is recorded in
               // outputSurfaces, so an attached surface is always one the controller created here.
               controller.settings.attachSurface(surface);
               controller.outputSurfaces.put(request, surface);
               break;
            }
            case 2: {
               TimelinePosition position = (TimelinePosition) this.first;
               PositionUpdate update = (PositionUpdate) this.second;
               // Updates accumulate until pendingUpdateCount drops to zero; only the update that
               // reaches zero is applied.
               int remaining = position.pendingUpdateCount -= update.count;
               // pendingPositionUs is overwritten by every update that carries a position, so the
               // last one before the count reaches zero wins, even if it was not the update that
               // reached zero.
               if (update.hasPosition) {
                  position.pendingPositionUs = update.position;
                  position.hasPendingSeek = true;
               }

               if (remaining == 0) {
                  MediaTimeline timeline = update.holder.timeline;
                  // Going from a non-empty to an empty timeline resets the pending window to -1 at
                  // position 0.
                  if (!position.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                     position.pendingWindowIndex = -1;
                     position.pendingWindowPositionUs = 0L;
                  }

                  if (!timeline.isEmpty()) {
                     // The cast means any non-empty timeline reaching this point must be a
                     // CompositeTimeline, whose child timelines are copied out in order.
                     List timelines = Arrays.asList(((CompositeTimeline) timeline).timelines);
                     // One child timeline per period holder, matched by index; a size mismatch
                     // fails the check.
                     PreconditionsCheck.checkArgument(timelines.size() == position.periodHolders.size());

                     for (int index = 0; index < timelines.size(); ++index) {
                        ((PeriodHolder) position.periodHolders.get(index)).timeline = (MediaTimeline) timelines.get(index);
                     }
                  }

                  // Long.MIN_VALUE + 1; it stays unchanged when no seek is processed.
                  long positionUs = -9223372036854775807L;
                  int windowIndex = -1;
                  boolean seekProcessed = true;
                  if (position.hasPendingSeek) {
                     boolean bothEmpty = update.holder.timeline.isEmpty() && position.playbackInfo.timeline.isEmpty();
                     boolean samePeriod = update.holder.periodId.isSamePeriod(position.playbackInfo.periodId);
                     boolean samePosition = update.holder.positionUs == position.playbackInfo.currentPositionUs;
                     // A seek counts as processed unless both timelines are empty or the period
                     // and position did not change.
                     if (bothEmpty || samePeriod && samePosition) {
                        seekProcessed = false;
                     }

                     if (seekProcessed) {
                        // The window index is resolved only when the seek counts as processed;
                        // otherwise it stays -1.
                        windowIndex = position.resolveWindowIndex();
                        // Ad periods and empty timelines use the holder's raw position. Only a
                        // content period in a non-empty timeline gets its window offset added,
                        // which needs the period looked up by uid first.
                        if (!timeline.isEmpty() && !update.holder.periodId.isAd()) {
                           TimelineHolder holder = update.holder;
                           PeriodId periodId = holder.periodId;
                           long holderPositionUs = holder.positionUs;
                           Object periodUid = periodId.periodUid;
                           PeriodWindow period = position.period;
                           // getPeriodByUid fills the shared position.period object in place, so
                           // positionInWindowUs is read from it on the next line, not from a
                           // returned value.
                           timeline.getPeriodByUid(periodUid, period);
                           // Window position is the period position plus the period's offset, e.g.
                           // 2,000,000 + 500,000 = 2,500,000 µs.
                           positionUs = holderPositionUs + period.positionInWindowUs;
                        } else {
                           positionUs = update.holder.positionUs;
                        }
                     }
                  } else {
                     // These three values match the defaults set above, so with no pending seek
                     // applyUpdate gets the sentinel position, window -1 and seekProcessed false.
                     positionUs = -9223372036854775807L;
                     windowIndex = -1;
                     seekProcessed = false;
                  }

                  // Cleared before applying, so the next batch starts with no pending seek.
                  position.hasPendingSeek = false;
                  // applyUpdate always receives the recorded pendingPositionUs alongside the
                  // computed positionUs, even when the seek was not processed.
                  position.applyUpdate(update.holder, 1, seekProcessed, position.pendingPositionUs, positionUs, windowIndex);
               }
               break;
            }
            case 3: {
               FirebaseMessaging messaging = (FirebaseMessaging) this.first;
               ResultPromise promise = (ResultPromise) this.second;

               try {
                  // Any failure goes into the promise rather than out of run().
                  promise.setResult(messaging.a());
               } catch (Exception e) {
                  promise.setException(e);
               }
               break;
            }
            case 4: {
               ParcelFileDescriptor[] pipe = (ParcelFileDescriptor[]) this.first;
               // The payload is written in one call, so the reader gets all of it or nothing if
               // write throws.
               byte[] payload = (byte[]) this.second;

               try {
                  // Only the write end is used; closing the stream closes the descriptor, so the
                  // reader sees end of stream.
                  ParcelFileDescriptor writeEnd = pipe[1];
                  // try-with-resources closes the stream, and so the descriptor, even when write
                  // throws. The IOException is then caught below.
                  try (OutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(writeEnd)) {
                     stream.write(payload);
                  }
               } catch (IOException e) {
                  // A write failure is logged and not rethrown.
                  Log.w("GeckoClipboardCP", "Failed to write payload to pipe", e);
               }
               break;
            }
            case 5:
               GeckoResult.j((GeckoResult) this.first, (GeckoResult) this.second);
               break;
            case 6:
               ((MessageDispatcher) this.first).dispatch((Message) this.second);
               break;
            case 7: {
               LoadManager manager = (LoadManager) this.first;
               String key = (String) this.second;
               // The manager must already be released.
               PreconditionsCheck.checkArgument(manager.released);
               // The key is removed before any rescheduling, so a new schedule no longer sees this
               // entry. A key that is absent is simply not removed.
               manager.pending.remove(key);
               // Rescheduled only when a task is already scheduled.
               if (manager.scheduledTask != null) {
                  // The same Long.MIN_VALUE + 1 sentinel used for positions in kind 2 is passed to
                  // schedule here.
                  manager.schedule(-9223372036854775807L);
               }
               break;
            }
            case 8: {
               ResourceHolder holder = (ResourceHolder) this.first;
               Request request = (Request) this.second;
               Uri uri = request.uri;
               // The manager is reached through the holder's tagged value, and its entries are
               // looked up by the request's URI. A URI with no entry is skipped without error.
               ResourceEntry entry = (ResourceEntry) ((ManagerHolder) holder.tagged.value).manager.entries.get(uri);
               if (entry != null) {
                  // The entry is updated with the same URI it was found under and true.
                  entry.update(uri, true);
               }
               break;
            }
            case 9: {
               SynchronizedImageReader reader = (SynchronizedImageReader) this.first;
               SynchronizedImageReader otherReader = (SynchronizedImageReader) this.second;
               reader.scheduleClose();
               // The second reader may be null.
               if (otherReader != null) {
                  otherReader.scheduleClose();
               }
               break;
            }
            case 10: {
               Computation computation = (Computation) this.first;
               ResultPromise promise = (ResultPromise) this.second;

               try {
                  // This matches kind 3 but takes its value from compute(). A thrown exception
                  // also reaches the promise instead of leaving run().
                  promise.setResult(computation.compute());
               } catch (Exception e) {
                  promise.setException(e);
               }
               break;
            }
            case 11: {
               // The job service comes from the first operand and the parameters identify which
               // running job is reported finished.
               JobService service = (JobInfoSchedulerService) this.first;
               JobParameters parameters = (JobParameters) this.second;
               // false means the job is finished and not rescheduled.
               service.jobFinished(parameters, false);
               break;
            }
            case 12: {
               TagCollection collection = (TagCollection) this.first;
               BackingOwner owner = (BackingOwner) this.second;
               Set tags = new HashSet<>();
               if (collection != null) {
                  // A null collection leaves the set empty instead of throwing.
                  tags.addAll(collection.tags);
               }

               // requireNonNull throws NullPointerException when the owner has no backing store.
               Objects.requireNonNull((BackingStore) owner.backing);
               break;
            }
            case 13: {
               WorkRequestBuilder builder = (WorkRequestBuilder) this.first;
               CallbackBase callback = (CallbackBase) this.second;
               // current() is read once, so a result set after this read is not delivered by this
               // run.
               Result result = (Result) ((ValueSource) builder.task).current();
               // Nothing is delivered while the source has no current result.
               if (result != null) {
                  callback.deliver(result.payload);
               }
               break;
            }
            case 14: {
               Map.Entry entry = (Map.Entry) this.first;
               Result result = (Result) this.second;
               // The callback is the entry's key; the entry's value is never read. The result
               // comes from the second operand instead.
               CallbackBase callback = (CallbackBase) entry.getKey();
               callback.deliver(result.payload);
               break;
            }
            case 16: {
               MaterialButton button = (MaterialButton) this.first;
               Runnable action = (Runnable) this.second;
               // The action runs before the saved layout params are restored.
               action.run();
               // A null saved value means there is nothing to restore, and only the action and
               // requestLayout run.
               LinearLayout.LayoutParams params = button.F0;
               if (params != null) {
                  button.setLayoutParams(params);
                  // The saved params are applied once and then cleared, so later runs skip this
                  // block.
                  button.F0 = null;
                  button.C0 = -2.14748365E9F;
               }

               // Layout is requested whether or not params were restored.
               button.requestLayout();
               break;
            }
            case 17:
               ((ValueConsumer) this.first).accept((Event) this.second);
               break;
            case 18: {
               ImageEvent event = (ImageEvent) this.first;
               ((ImageAvailableListener) this.second).onImageEvent(event);
               break;
            }
            case 19: {
               Surface surface = (Surface) this.first;
               SurfaceTexture texture = (SurfaceTexture) this.second;
               // The surface is released before the texture it was made from.
               surface.release();
               texture.release();
               break;
            }
            case 20:
               ((Context) this.second).registerReceiver(new ConnectivityReceiver((ResultSink) this.first, (byte) 4), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
               break;
            case 21: {
               ConnectivityReceiver receiver = (ConnectivityReceiver) this.first;
               Context context = (Context) this.second;
               // The result goes to the receiver's sink, not to the receiver itself.
               ResultSink sink = (ResultSink) receiver.sink;
               // getSystemService can return null, which the branch below reports as 0 before
               // anything else is read.
               ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
               int networkType;
               // No manager, or a SecurityException while querying, reports 0;
               // connected-but-inactive reports 1.
               if (connectivityManager == null) {
                  networkType = 0;
               } else {
                  try {
                     // getActiveNetworkInfo returns null when no network is active. That case and
                     // a connected-but-inactive network both take the else branch and report 1.
                     NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                     if (info != null && info.isConnected()) {
                        // Codes here are ConnectivityManager network types; the inner switch reads
                        // TelephonyManager network subtypes.
                        switch (info.getType()) {
                           case 0:
                           case 4:
                           case 5:
                              // mobile connections are classified by their radio subtype
                              switch (info.getSubtype()) {
                                 case 1:
                                 case 2:
                                    networkType = 3;
                                    break;
                                 case 3:
                                 case 4:
                                 case 5:
                                 case 6:
                                 case 7:
                                 case 8:
                                 case 9:
                                 case 10:
                                 case 11:
                                 case 12:
                                 case 14:
                                 case 15:
                                 case 17:
                                    networkType = 4;
                                    break;
                                 case 13:
                                    networkType = 5;
                                    break;
                                 case 18:
                                    networkType = 2;
                                    break;
                                 case 20:
                                    // Subtype 20 maps to 9 only from API 29; earlier releases
                                    // report 0.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                       networkType = 9;
                                    } else {
                                       networkType = 0;
                                    }
                                    break;
                                 default:
                                    // Any radio subtype not listed above, including 0, reports 6
                                    // rather than failing.
                                    networkType = 6;
                              }
                              break;
                           case 1:
                              networkType = 2;
                              break;
                           case 6:
                              networkType = 5;
                              break;
                           case 9:
                              networkType = 7;
                              break;
                           default:
                              // Any connection type not listed, for example 7, reports 8.
                              networkType = 8;
                        }
                     } else {
                        networkType = 1;
                     }
                  } catch (SecurityException e) {
                     networkType = 0;
                  }
               }

               // On API 31+ a result of 5 is not reported here; if registering the telephony
               // callback throws, 5 is reported as fallback.
               if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                  try {
                     // A missing telephony service makes requireNonNull throw, which the
                     // RuntimeException catch turns into a report of 5.
                     TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                     Objects.requireNonNull(telephonyManager);
                     NetworkTypeCallback callback = new NetworkTypeCallback(sink);
                     // The callback is registered with the sink's executor, so anything it reports
                     // runs there, not on this thread.
                     telephonyManager.registerTelephonyCallback((Executor) sink.executor, callback);
                     telephonyManager.unregisterTelephonyCallback(callback);
                  } catch (RuntimeException e) {
                     sink.reportNetworkType(5);
                  }
               } else {
                  sink.reportNetworkType(networkType);
               }
               break;
            }
            case 22:
               ((SurfaceRequestHandler) this.first).onSurfaceRequested((CameraSurfaceRequest) this.second);
               break;
            case 23: {
               TaskResult result = (TaskResult) this.first;
               CameraSurfaceRequest request = (CameraSurfaceRequest) this.second;
               ((PreviewView) result.value).o0.d(request);
               break;
            }
            case 24: {
               CaptureRequest2 request = (CaptureRequest2) this.first;
               Bitmap bitmap = (Bitmap) this.second;
               // The request id is logged before the thread check and the finished test, so even a
               // dropped bitmap leaves a log line.
               Logger2.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + request.requestId);
               CaptureState state = request.state;
               ThreadChecks.check();
               // Once the request has finished, a late postview bitmap is dropped.
               if (!state.finished) {
                  RequestQueue queue = state.queue;
                  // The bitmap is handed to the queue's executor, so the queue's work runs off
                  // this callback and after run() returns.
                  queue.executor.execute(new ExecuteTask(queue, bitmap, (byte) 7));
               }
               break;
            }
            case 25: {
               CaptureRequest2 request = (CaptureRequest2) this.first;
               AutoCloseable image = (Image2) this.second;
               Logger2.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + request.requestId);
               CaptureState state = request.state;
               ThreadChecks.check();
               // A result arriving after finish is closed here so the image is not held.
               if (state.finished) {
                  image.close();
               } else {
                  // onImageCaptured must have completed first; finish() then runs before hand-off
                  // so later callbacks see the finished state.
                  StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", state.future.value.isDone());
                  state.finish();
                  RequestQueue queue = state.queue;
                  // The image is handed over only after finish(), so a duplicate final result for
                  // this request takes the close branch above.
                  queue.executor.execute(new ReleaseTask(queue, image, (byte) 4));
               }
               break;
            }
            case 26: {
               CaptureRequest2 request = (CaptureRequest2) this.first;
               ErrorInfo error = (ErrorInfo) this.second;
               // The failure is logged with its error for every call, including one that arrives
               // after the request has finished and is then ignored.
               Logger2.error("ProcessingRequest", "onProcessFailure: request ID = " + request.requestId, error);
               CaptureState state = request.state;
               ThreadChecks.check();
               // A failure after finish is ignored; otherwise it finishes the request and is
               // handed to the queue executor.
               if (!state.finished) {
                  // This failure path uses the same precondition as a final result: the capture
                  // future must already be done.
                  StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", state.future.value.isDone());
                  state.finish();
                  ThreadChecks.check();
                  RequestQueue queue = state.queue;
                  // The error is handed to the queue's executor with the state already finished,
                  // so any later result or failure for this request is dropped or closed.
                  queue.executor.execute(new ExecuteTask(queue, error, (byte) 6));
               }
               break;
            }
            case 27: {
               WorkProcessor processor = (WorkProcessor) this.first;
               WorkKey workKey = (WorkKey) this.second;
               ArrayList listeners;
               synchronized (processor.lock) {
                  // Listeners are copied under the lock and notified outside it, so a listener may
                  // change the list without deadlock or concurrent modification.
                  listeners = new ArrayList<>(processor.listeners);
               }

               // The copied size is read once, so the loop visits exactly the listeners present
               // when the lock was held.
               int count = listeners.size();

               for (int index = 0; index < count; ++index) {
                  ExecutionCallback listener = (ExecutionCallback) listeners.get(index);
                  // Every listener receives false for this workKey, in list order. One that throws
                  // stops the rest from being notified.
                  listener.onExecuted(workKey, false);
               }
               break;
            }
            case 28:
               ((TypefaceCallback) this.first).applyFont((Typeface) this.second);
               break;
            // Every kind not listed above, including negative bytes, ends here.
            default: {
               ServiceHolder holder = (ServiceHolder) this.first;
               IBinder binder = (IBinder) this.second;
               ConnectionState connection = holder.connection;
               // The assert runs before bound is read, so the flag is only checked and set on the
               // launcher thread.
               XPCOMEventTarget.assertOnLauncherThread();
               // Binding happens at most once; bound is set before bind runs.
               if (!connection.bound) {
                  connection.bound = true;
                  // Because bound is already true when bind runs, a second runner for the same
                  // connection skips binding even if this bind throws.
                  connection.bind(binder);
               }
            }
         }
   }
}
