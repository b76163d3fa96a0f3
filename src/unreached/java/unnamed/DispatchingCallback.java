/*
 * Acts as a two-slot callback for camera, playback, Firebase, text detection and GeckoView code.
 * Each method casts first and second to the types its path needs, and where one method serves
 * several jobs, kind picks the branch. Outcomes leave through completers, GeckoResults, Tasks or
 * fields on the cast objects, not through return values stored here. Callers must pair each kind
 * with matching slot values, since a mismatch throws ClassCastException at the first cast. Where
 * locking happens, it uses the monitors of the cast objects: a token store, a detector or the
 * metrics registry class.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioFormat;
import android.media.Image;
import android.media.Spatializer;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.process.GeckoProcessManager;
import org.mozilla.gecko.process.GeckoProcessType;
import org.mozilla.gecko.util.GeckoBundle;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.SessionPdfFileSaver;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebPushController;

public final class DispatchingCallback implements FormatPredicate, ComponentFactory, IterationFinishedEvent, ListenerEvent, ValueConsumer, TransformationInfoListener, CriticalSection, GeckoResult.Consumer, CompleterResolver, ImageAnalyzer, CodecScoreProvider, TaskContinuation, ImageAvailableListener, TaskCompleteListener, CancelListener, GeckoResult.OnValueMapper, BackgroundRunnable, AsyncTransform {
	/**
	 * Links a FutureCompleter to one of three jobs chosen by kind. The string returned is only a
	 * label.
	 */
	@Override
	public final Object attachCompleter(FutureCompleter completer) {
		switch (this.kind) {
			case 12: {
				Executor executor = (Executor) this.first;
				ForegroundWork work = (ForegroundWork) this.second;
				AtomicBoolean cancelled = new AtomicBoolean(false);
				// The cancel listener is registered before the work is queued, so a cancel that
				// arrives before the work starts still sets the flag the work sees.
				completer.addCancellationListener(new FlagRunnable(cancelled, (byte) 0), SameThreadExecutor.INSTANCE);
				executor.execute(new DispatchingRunnable(cancelled, completer, work, (byte) 22));
				// The returned string only labels the completer; the work's outcome reaches the
				// caller through the completer itself.
				return "setForegroundAsync";
			}
			case 21: {
				SurfaceRequest surfaceRequest = (SurfaceRequest) this.first;
				((AtomicReference) this.second).set(completer);
				return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
			}
			default: {
				PreviewRequest previewRequest = (PreviewRequest) this.first;
				Surface surface = (Surface) this.second;
				Logger2.debug("TextureViewImpl", "Surface set on Preview.");
				// Uses a direct executor, so the surface callback runs on whichever thread
				// releases the surface.
				previewRequest.surfaceRequest.provideSurface(surface, Executors2.direct(), new SurfaceCallback(completer, (byte) 5));
				return "provideSurface[request=" + previewRequest.surfaceRequest + " surface=" + surface + "]";
			}
		}
	}

	/**
	 * Turns a downstream format change into a pending format update on the session holder. The
	 * update carries the session id for the event's timeline and period.
	 */
	@Override
	public final void invoke(Object listener) {
		EventTime eventTime = (EventTime) this.first;
		TrackSpec trackSpec = (TrackSpec) this.second;
		PlaybackSessionHolder sessionHolder = (PlaybackSessionHolder) (ResultHolder) listener;
		MediaPeriodId periodId = eventTime.mediaPeriodId;
		// Events without a media period are ignored, since the session id needs both the timeline
		// and the period.
		if (periodId != null) {
			MediaFormat trackFormat = trackSpec.trackFormat;
			// A null track format throws here instead of being stored.
			Objects.requireNonNull(trackFormat);
			int selectionReason = trackSpec.selectionReason;
			String sessionId = sessionHolder.sessionManager.getSessionId(eventTime.timeline, periodId);
			PendingFormatUpdate update = new PendingFormatUpdate(trackFormat, selectionReason, sessionId, (byte) 4);
			int trackType = trackSpec.trackType;
			// Track types 0 and 2 both land in pendingVideoFormat, 1 goes to audio, 3 to text, and
			// any other type is dropped.
			if (trackType != 0) {
				if (trackType == 1) {
					sessionHolder.pendingAudioFormat = update;
					return;
				}
				if (trackType != 2) {
					if (trackType != 3) {
						return;
					}
					sessionHolder.pendingTextFormat = update;
					return;
				}
			}
			sessionHolder.pendingVideoFormat = update;
		}
	}

	public final void accept(Object value) {
		// A kind not listed leaves the switch and does nothing.
		switch (this.kind) {
			case 9: {
				GeckoProcessType geckoProcessType = (GeckoProcessType) this.first;
				GeckoResult geckoResult = (GeckoResult) this.second;
				Throwable th = (Throwable) value;
				GeckoProcessManager geckoProcessManager = GeckoProcessManager.f;
				// GPU launch failures are logged before the result fails; other process types only
				// fail the result.
				if (geckoProcessType == GeckoProcessType.GPU) {
					GeckoAppShell.logGpuProcessLaunchFailure(th.getMessage());
				}
				geckoResult.completeExceptionally(th);
				return;
			}
			case 10: {
				GeckoResult geckoResult = (GeckoResult) this.first;
				GeckoError geckoError = (GeckoError) this.second;
				Void ignored = (Void) value;
				// The incoming value is ignored; the result always fails with the stored error.
				geckoResult.completeExceptionally(geckoError);
				return;
			}
			case 15: {
				Route route = (Route) this.first;
				TrackSpec trackSpec = (TrackSpec) this.second;
				((Dispatcher) value).dispatch(route.key, route.value, trackSpec);
				return;
			}
			case 27:
				WebExtensionController.s((WebExtensionController) this.first, (WebExtension) this.second, (GeckoBundle) value);
				return;
			case 28:
				WebPushController.b((String) this.first, (byte[]) this.second, (Void) value);
				return;
		}
	}

	// Returns true when the audio format may be selected under the channel-count constraint.
	@Override
	public final boolean test(Object value) {
		TrackSelector selector = (TrackSelector) this.first;
		SelectorParameters parameters = (SelectorParameters) this.second;
		MediaFormat format = (MediaFormat) value;
		// Filtering applies only when parameters ask for it and the selector has not marked
		// channel count as unconstrained. Unknown (-1) or at most 2 channels always pass.
		if (parameters.constrainChannelCount) {
			Boolean unconstrained = selector.channelCountUnconstrained;
			// A null flag counts as not unconstrained, so filtering still applies.
			if (unconstrained == null || !unconstrained) {
				int channelCount = format.channelCount;
				String mimeType = format.sampleMimeType;
				if (channelCount != -1 && channelCount > 2) {
					if (mimeType != null) {
						// These four Dolby types pass outright unless SDK 32+ has a supported
						// spatializer. In that case, like every other type, they must pass the
						// spatializer check, and a format with more than 2 channels that fails it
						// is rejected.
						switch (mimeType) {
							case "audio/eac3-joc":
							case "audio/ac3":
							case "audio/ac4":
							case "audio/eac3":
								if (Build.VERSION.SDK_INT >= 32) {
									SpatializerWrapper wrapper = selector.spatializerWrapper;
									if (wrapper != null && wrapper.supported) {
										break;
									}
								}
								return true;
							default:
								break;
						}
					}
					// Reached by non-Dolby types, and by Dolby types when a supported spatializer
					// exists on SDK 32+. Past this point the format passes only if it can be
					// spatialized.
					if (Build.VERSION.SDK_INT >= 32) {
						SpatializerWrapper wrapper = selector.spatializerWrapper;
						if (wrapper != null && wrapper.supported) {
							Spatializer spatializer = wrapper.spatializer;
							if (spatializer != null && spatializer.isAvailable()) {
								Spatializer enabledSpatializer = selector.spatializerWrapper.spatializer;
								if (enabledSpatializer != null && enabledSpatializer.isEnabled()) {
									SpatializerWrapper current = selector.spatializerWrapper;
									AudioAttributesWrapper attributes = selector.audioAttributes;
									Spatializer availableSpatializer = current.spatializer;
									boolean canBeSpatialized;
									// The wrapper's availability and enablement are checked again
									// on current. If either check fails here, canBeSpatialized
									// becomes false.
									if (availableSpatializer != null && current.supported && availableSpatializer.isAvailable()) {
										Spatializer checkedSpatializer = current.spatializer;
										if (checkedSpatializer != null && checkedSpatializer.isEnabled()) {
											int count = format.channelCount;
											int adjustedCount;
											// The count is adjusted before building the mask:
											// eac3-joc 16 becomes 12, ac4 18 or 21 becomes 24,
											// e.g. an ac4 format with 21 channels is tested as 24.
											if (Objects.equals(mimeType, "audio/eac3-joc")) {
												if (count == 16) {
													adjustedCount = 12;
												} else {
													adjustedCount = count;
												}
											} else if (Objects.equals(mimeType, "audio/iamf")) {
												if (count == -1) {
													adjustedCount = 6;
												} else {
													adjustedCount = count;
												}
											} else if (Objects.equals(mimeType, "audio/ac4") && (count == 18 || count == 21)) {
												adjustedCount = 24;
											} else {
												adjustedCount = count;
											}
											int channelMask = format.channelMask;
											// A known mask is kept only when the count was not
											// adjusted; otherwise it is rebuilt from the adjusted
											// count. Mask 0 means no layout fits, so the format
											// counts as not spatializable.
											if (channelMask == -1 || count != adjustedCount) {
												channelMask = MediaUtil.channelMaskForCount(adjustedCount);
											}
											if (channelMask != 0) {
												// Encoding 2 is 16-bit PCM; only the channel layout
												// and rate matter for the spatializer query.
												AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2)
														.setChannelMask(channelMask);
												int sampleRate = format.sampleRate;
												// The sample rate is set only when known (-1 means
												// unknown), leaving the builder default otherwise.
												if (sampleRate != -1) {
													builder.setSampleRate(sampleRate);
												}
												Spatializer target = current.spatializer;
												canBeSpatialized = target.canBeSpatialized(attributes.toPlatform(), builder.build());
											} else {
												canBeSpatialized = false;
											}
										} else {
											canBeSpatialized = false;
										}
									} else {
										canBeSpatialized = false;
									}
									if (canBeSpatialized) {
										return true;
									}
								}
							}
						}
					}
					// Example: a 6-channel audio/mp4a-latm format on SDK 31 takes the default
					// case, skips every spatializer check and is rejected here.
					return false;
				}
			}
		}
		// Example: a stereo format, or one whose count is -1, reaches this line and passes.
		return true;
	}

	@Override
	public final void onTransformationInfoUpdate(SurfaceInfo surfaceInfo) {
		SessionClient sessionClient = (SessionClient) this.first;
		SurfaceFormat surfaceFormat;
		// YUV is chosen only when the request prefers it and the surface reports YUV capability;
		// either one alone gives DEFAULT.
		if (((SurfaceRequest) this.second).settings.prefersYuv() && surfaceInfo.yuvCapable) {
			surfaceFormat = SurfaceFormat.YUV;
		} else {
			surfaceFormat = SurfaceFormat.DEFAULT;
		}
		SurfaceState surfaceState = sessionClient.surfaceState;
		// Marks the state initialized and asserts the GL thread before touching shader state.
		Checks.setFlag((AtomicBoolean) surfaceState.initialized, true);
		Checks.checkThread((Thread) surfaceState.glThread);
		// The program is reloaded only on a format change, so repeated updates with the same
		// format cost nothing.
		if ((SurfaceFormat) surfaceState.inputFormat != surfaceFormat) {
			surfaceState.inputFormat = surfaceFormat;
			surfaceState.useProgram(surfaceState.program);
		}
	}

	@Override
	public final Object then(Task task) {
		TokenStore tokenStore = (TokenStore) this.first;
		String str = (String) this.second;
		// Removal happens under the store's lock. The same task is returned, so later
		// continuations see its original result or failure.
		synchronized (tokenStore) {
			((RemovableMap) tokenStore.pending).remove(str);
		}
		return task;
	}

	@Override
	public final int getScore(Object value) {
		Context context = (Context) this.first;
		MediaFormat format = (MediaFormat) this.second;
		CodecInfo codecInfo = (CodecInfo) value;
		String mimeType = codecInfo.mimeType;
		// A codec scores 0 unless its mime type matches the format's own type or its alternative
		// type.
		if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
			return 0;
		}
		// Scores 1 only when the format is both supported and functional on this codec.
		if (codecInfo.isFormatSupported(context, format, false) && codecInfo.isFormatFunctional(format)) {
			return 1;
		}
		// Example: a codec of the right mime type that supports the format but fails the
		// functional check scores 0.
		return 0;
	}

	/**
	 * Wraps the completion flags and the bridge's events in a StageRunnable. The listener must be
	 * a PlaybackSessionHolder, which binds that runnable to the timeline position.
	 */
	@Override
	public final void onIterationFinished(Object listener, CompletionListener flags) {
		Bridge bridge = (Bridge) this.first;
		TimelinePosition timelinePosition = (TimelinePosition) this.second;
		ResultHolder resultHolder = (ResultHolder) listener;
		StageRunnable stageRunnable = new StageRunnable(flags, bridge.events);
		((PlaybackSessionHolder) resultHolder).bind(timelinePosition, stageRunnable);
	}

	@Override
	public final Object execute() {
		StoreHolder storeHolder = (StoreHolder) this.first;
		switch (this.kind) {
			case 23: {
				ArrayList ids = (ArrayList) this.second;
				EventStore eventStore = (EventStore) storeHolder.eventStore;
				// An empty id list skips the DELETE, which would otherwise produce an empty IN
				// clause.
				if (ids.iterator().hasNext()) {
					// toInClause turns the ids into SQL text that is concatenated into the
					// statement, not bound as parameters.
					String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toInClause(ids));
					eventStore.getDatabase().compileStatement(sql).execute();
				}
				return null;
			}
			default:
				// Each entry is one log source with its Integer drop count. A value that is not an
				// Integer fails the cast.
				for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
					EventStore healthStore = (EventStore) storeHolder.healthStore;
					// Each log source's Integer drop count is widened to long and recorded under
					// one fixed drop reason.
					long count = ((Integer) entry.getValue()).intValue();
					String logSource = (String) entry.getKey();
					healthStore.recordDropped(count, DropReason.INVALID_PAYLOD, logSource);
				}
				return null;
		}
	}

	@Override
	public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
		// Both kinds forward to the listener in second. They pass the object in first rather than
		// the incoming reader.
		switch (this.kind) {
			case 16: {
				TokenStore tokenStore = (TokenStore) this.first;
				((ImageAvailableListener) this.second).onImageAvailable(tokenStore);
				return;
			}
			default: {
				SynchronizedImageReader synchronizedImageReader = (SynchronizedImageReader) this.first;
				((ImageAvailableListener) this.second).onImageAvailable(synchronizedImageReader);
				return;
			}
		}
	}

	public final void onComplete(Task task) {
		switch (this.kind) {
			// Every kind takes this branch. The task is ignored, and the Intent in second goes to
			// the messaging service.
			default:
				((FirebaseMessagingService) this.first).a((Intent) this.second);
				return;
		}
	}

	@Override
	public final Object create(ServiceHolder serviceHolder) {
		// name serves as the trace section name for kind 2 and as the entry key for every other
		// kind.
		String name = (String) this.first;
		switch (this.kind) {
			case 2: {
				TraceSection traceSection = (TraceSection) this.second;
				try {
					// endSection sits in finally so the trace stays balanced even when the
					// delegate throws.
					Trace.beginSection(name);
					return traceSection.delegate.create(serviceHolder);
				} finally {
					Trace.endSection();
				}
			}
			default: {
				PlatformInfo platformInfo = (PlatformInfo) this.second;
				Context context = (Context) serviceHolder.getComponent(Context.class);
				// Stays empty when the value cannot be found, e.g. a null ApplicationInfo or no
				// installer.
				String str = "";
				// Kind 1 reads the target SDK, kind 2 the minimum SDK, kind 3 the form factor, and
				// any other kind the installer package.
				switch (platformInfo.kind) {
					case 1: {
						ApplicationInfo applicationInfo = context.getApplicationInfo();
						if (applicationInfo != null) {
							// Example: a targetSdkVersion of 34 is stored as the string "34".
							str = String.valueOf(applicationInfo.targetSdkVersion);
						}
						break;
					}
					case 2: {
						ApplicationInfo applicationInfo = context.getApplicationInfo();
						if (applicationInfo != null) {
							str = String.valueOf(applicationInfo.minSdkVersion);
						}
						break;
					}
					case 3:
						// Form-factor checks run in order and the first match wins: tv, watch,
						// auto, embedded; none gives the empty string.
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
							str = "tv";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
							str = "watch";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
							str = "auto";
							break;
						}
						if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
							str = "embedded";
						}
						break;
					default: {
						String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
						if (installerPackageName != null) {
							// When an installer is found, the value stored is the package name
							// after it passes through FirebaseCommonRegistrar.a.
							str = FirebaseCommonRegistrar.a(installerPackageName);
						}
						break;
					}
				}
				return new InfoEntry(name, str);
			}
		}
	}

	@Override
	public final void analyze(ImageProxy imageProxy) {
		// first receives detection results and second is the detector. imageProxy is closed on the
		// paths shown below.
		ResultConsumer resultConsumer = (ResultConsumer) this.first;
		Detector detector = (Detector) this.second;
		Image image = imageProxy.wrapper.getImage();
		// A frame without an Image is closed right away; otherwise closing is left to the
		// completion listener added at the end.
		if (image != null) {
			int rotation = imageProxy.imageInfo.getRotationDegrees();
			long elapsedRealtime = SystemClock.elapsedRealtime();
			FrameData.checkRotation(rotation);
			// Format 256 is JPEG and 35 is YUV_420_888; anything else throws here.
			Preconditions.checkArgument("Only JPEG and YUV_420_888 are supported now", image.getFormat() == 256 || image.getFormat() == 35);
			Image.Plane[] planes = image.getPlanes();
			FrameData frameData;
			int byteSize;
			if (image.getFormat() == 256) {
				// For JPEG the byte size is the compressed length of the single plane.
				byteSize = image.getPlanes()[0].getBuffer().limit();
				Preconditions.checkArgument("Only JPEG is supported now", image.getFormat() == 256);
				Image.Plane[] jpegPlanes = image.getPlanes();
				if (jpegPlanes == null || jpegPlanes.length != 1) {
					Tracker.warn("Unexpected image format, JPEG should have exactly 1 image plane");
					return;
				}
				ByteBuffer buffer = jpegPlanes[0].getBuffer();
				((Buffer) buffer).rewind();
				int remaining = buffer.remaining();
				byte[] bArr = new byte[remaining];
				buffer.get(bArr);
				Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, remaining);
				int width = decodeByteArray.getWidth();
				int height = decodeByteArray.getHeight();
				Bitmap bitmap;
				if (rotation == 0) {
					// Zero rotation still copies into a new bitmap; otherwise the matrix rotates
					// it, with filtering.
					bitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height);
				} else {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					// A 90 or 270 rotation swaps width and height. That rotated size is what the
					// frame reports from here on.
					bitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height, matrix, true);
				}
				frameData = new FrameData(bitmap);
			} else {
				for (Image.Plane plane : planes) {
					// Every non-null plane buffer is rewound, so each one is read from its start.
					if (plane.getBuffer() != null) {
						((Buffer) plane.getBuffer()).rewind();
					}
				}
				int width = image.getWidth();
				int height = image.getHeight();
				frameData = new FrameData(image, width, height, rotation);
				// The size is estimated from the Y plane as 4:2:0, e.g. a 307200-byte Y plane
				// gives 460800.
				byteSize = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
			}
			int format = image.getFormat();
			int imageHeight = image.getHeight();
			int imageWidth = image.getWidth();
			MetricsClient metricsClient;
			synchronized (MetricsRegistry.class) {
				MetricsKey metricsKey = new MetricsKey();
				// The inner lock is the same monitor, so it re-enters; the registry is created
				// lazily once.
				synchronized (MetricsRegistry.class) {
					InstanceHolder instanceHolder = MetricsRegistry.instance;
					if (instanceHolder == null) {
						instanceHolder = new InstanceHolder((byte) 0);
						MetricsRegistry.instance = instanceHolder;
					}
					metricsClient = (MetricsClient) instanceHolder.get(metricsKey);
				}
			}
			// The interval is measured from the elapsedRealtime taken before the frame was built.
			// It therefore includes JPEG decoding, rotation and the metrics-client lookup.
			long constructionTime = SystemClock.elapsedRealtime() - elapsedRealtime;
			MetricType metricType = MetricType.INPUT_IMAGE_CONSTRUCTION;
			Task pending = metricsClient.pending;
			long now = SystemClock.elapsedRealtime();
			HashMap timestamps = metricsClient.timestamps;
			// Logs the construction metric at most once every 30 seconds.
			if (timestamps.get(metricType) == null || now - (Long) timestamps.get(metricType) > 30000L) {
				timestamps.put(metricType, now);
				ImageInfoBuilder imageInfoBuilder = new ImageInfoBuilder((byte) 9);
				// Maps the image format: -1 to BITMAP, 35 YUV_420_888, 842094169 YV12, 16 NV16, 17
				// NV21, anything else UNKNOWN_FORMAT.
				imageInfoBuilder.format = format != -1
						? format != 35
						? format != 842094169 ? format != 16 ? format != 17 ? InputImageFormat.UNKNOWN_FORMAT : InputImageFormat.NV21 : InputImageFormat.NV16
						: InputImageFormat.YV12 : InputImageFormat.YUV_420_888 : InputImageFormat.BITMAP;
				imageInfoBuilder.source = ImageSource.ANDROID_MEDIA_IMAGE;
				// Masking clears the sign bit so every logged field is non-negative.
				imageInfoBuilder.byteSize = byteSize & 0x7fffffff;
				imageInfoBuilder.height = imageHeight & 0x7fffffff;
				imageInfoBuilder.width = imageWidth & 0x7fffffff;
				imageInfoBuilder.durationMs = constructionTime & 0x7fffffffffffffffL;
				imageInfoBuilder.rotation = rotation & 0x7fffffff;
				InputImageInfo inputImageInfo = new InputImageInfo(imageInfoBuilder);
				OptionsBuilder optionsBuilder = new OptionsBuilder((byte) 6);
				optionsBuilder.imageInfo = inputImageInfo;
				ProcessorHolder processorHolder = new ProcessorHolder(optionsBuilder);
				// Uses the resolved app id when that task succeeded; otherwise it is derived from
				// the model name.
				String appId = pending.isSuccessful() ? (String) pending.getResult() : FallbackConfig.INSTANCE.resolve(metricsClient.modelName);
				// The metric is built here but sent through ProtoRegistry.execute, not logged
				// inline.
				ProtoRegistry.execute(1, new MetricsLogTask(metricsClient, processorHolder, appId));
			}
			Task detectionTask;
			// Checked under the detector's lock so a concurrent close cannot slip between the
			// check and scheduling. A closed detector fails with code 14, frames under 32 pixels
			// on either side with code 3.
			synchronized (detector) {
				if (detector.closed.get()) {
					detectionTask = Tasks.forException(new DetectorException("This detector is already closed!", 14));
				} else if (frameData.width >= 32 && frameData.height >= 32) {
					detectionTask = detector.executor.callAfterLoad(detector.loadTask, new DetectionCallable(detector, frameData, (byte) 0), (CancellationToken) detector.cancellation.token);
				} else {
					detectionTask = Tasks.forException(new DetectorException("InputImage width and height should be at least 32!", 3));
				}
			}
			int frameWidth = frameData.width;
			int frameHeight = frameData.height;
			// The continuation gets the frame's own size, which for a rotated JPEG is the size
			// after rotation.
			DetectionContinuation continuation = new DetectionContinuation(detector, frameWidth, frameHeight);
			MainThreadExecutor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
			Task resultTask = new Task();
			ContinuationEntry continuationEntry = new ContinuationEntry(mainThreadExecutor, continuation, resultTask);
			detectionTask.listeners.add(continuationEntry);
			// Flushing after adding the listener delivers an already-finished detection as well.
			detectionTask.flushIfComplete();
			// Results reach the consumer on the main thread; the completion listener receives the
			// proxy whatever the outcome.
			resultTask.addOnSuccessListener(mainThreadExecutor, new DispatchingListener(resultConsumer, (byte) 7));
			resultTask.addOnCompleteListener(new DispatchingListener(imageProxy, (byte) 8));
			return;
		}
		imageProxy.close();
	}

	@Override
	public final void onCancel() {
		Animator animator = (Animator) this.first;
		Operation operation = (Operation) this.second;
		// Ending the animator jumps it to its final values rather than leaving it midway.
		animator.end();
		// Level 2 is Log.VERBOSE, so the message appears only when verbose fragment logging is on.
		if (FragmentLogger.isLoggingEnabled(2)) {
			Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
		}
	}

	@Override
	public final Object onValue(Object value) {
		// Kind 20 passes the bundle to the PDF saver. Any other kind passes the session to the web
		// extension controller.
		switch (this.kind) {
			case 20:
				return SessionPdfFileSaver.a((SessionPdfFileSaver) this.first, (GeckoResult) this.second, (GeckoBundle) value);
			default:
				return WebExtensionController.i((WebExtensionController) this.first, (String) this.second, (GeckoSession) value);
		}
	}

	@Override
	public final void run() {
		SessionController sessionController = (SessionController) this.first;
		RenderRequest renderRequest = (RenderRequest) this.second;
		// Stores the processed result for later pickup; 0 is passed as the last argument.
		sessionController.pendingResult.set(sessionController.process(renderRequest, sessionController.config, 0));
	}

	@Override
	public final ListenableFuture apply(Object value) {
		PictureCallback pictureCallback = (PictureCallback) this.first;
		ArrayList arrayList = (ArrayList) this.second;
		Void ignored = (Void) value;
		// The callback's adapter must be a DispatchingListener whose target is a CameraPipeline.
		// Its processorHolder decides the outcome below.
		DispatchingListener dispatchingListener = (DispatchingListener) pictureCallback.adapter;
		// Quality and rotation come from the first config only, defaulting to 100 and 0; the list
		// must not be empty.
		Integer quality = (Integer) ((CameraConfig) arrayList.get(0)).options.retrieveOption(CameraConfig.KEY_QUALITY, 100);
		Objects.requireNonNull(quality);
		int jpegQuality = quality;
		Integer rotationValue = (Integer) ((CameraConfig) arrayList.get(0)).options.retrieveOption(CameraConfig.KEY_ROTATION, 0);
		Objects.requireNonNull(rotationValue);
		int rotation = rotationValue;
		SurfaceProcessorHolder processorHolder = ((CameraPipeline) dispatchingListener.target).processorHolder;
		if (processorHolder != null) {
			SessionClient sessionClient = (SessionClient) processorHolder.processor;
			FutureCompleter completer = new FutureCompleter();
			// The cancellation future is set before the CompleterFuture is built, and the
			// completer then points back at that future.
			completer.cancellationFuture = new CancellationFuture();
			CompleterFuture completerFuture = new CompleterFuture(completer);
			completer.future = completerFuture;
			// The tag is set before submitting and relabelled afterwards. A throwing submit fails
			// the future instead of propagating.
			completer.tag = SnapshotOwner.class;
			try {
				SnapshotRequest snapshotRequest = new SnapshotRequest(jpegQuality, rotation, completer);
				// FailureRunnable with the completer is the fallback passed to executeSafely along
				// with the snapshot runnable.
				sessionClient.executeSafely(new ProcessorRunnable(sessionClient, snapshotRequest, (byte) 25), new FailureRunnable(completer, (byte) 18));
				completer.tag = "DefaultSurfaceProcessor#snapshot";
			} catch (Exception e) {
				completerFuture.setException(e);
			}
			// Callers get a non-cancellable view, so cancelling it does not cancel the snapshot.
			return FutureUtils.nonCancellable(completerFuture);
		}
		// Without a processor the call returns an already-failed future rather than throwing.
		Exception e = new Exception("Failed to take picture: pipeline is not ready.");
		return new FailedFuture(e, (byte) 1);
	}
}
