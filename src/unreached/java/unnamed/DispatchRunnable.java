/*
 * Packs up to three inputs with a kind byte so that one Runnable type can carry many unrelated
 * small jobs onto executors and handlers: result delivery, audio track release, event scheduling,
 * font loading, media session setup, surface requests and background work tracking. Constructors
 * only store the inputs, and run casts arg0..arg2 to the types its case expects, so a kind paired
 * with the wrong inputs fails with ClassCastException. Case 27 starts a work runner and attaches a
 * kind-24 instance to the runner's future on the processor's main executor. Case 24 then
 * unregisters that runner and notifies listeners, and the default case turns a runner's final
 * event into a reschedule flag.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PrintDocumentAdapter;
import android.util.Size;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.mozilla.gecko.media.BaseHlsPlayer$ResourceCallbacks;
import org.mozilla.gecko.media.GeckoHlsPlayer;
import org.mozilla.gecko.process.GeckoProcessManager;
import org.mozilla.gecko.process.GeckoProcessType;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoViewPrintDocumentAdapter;

// Runs one of several small tasks; kind selects the task and arg0..arg2 hold its inputs.
public final class DispatchRunnable implements Runnable {
    public final Object arg2;
    /**
     * Values 0 to 28 select their own case; every other value falls into the default case, which
     * handles work runner events.
     */
    public final byte kind;

    public final Object arg0;

    public final Object arg1;

    @Override
    public final void run() {
        // Shared default that cases 24 and default depend on: if neither clears it, the reported
        // result is true.
        boolean outcome = true;
        // Only the linear search in case 4 advances this counter.
        int index = 0;
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) this.arg0;
                ExecutorCallbackPair callbackPair = (ExecutorCallbackPair) this.arg1;
                List results = (List) this.arg2;
                // A non-null error takes priority, so the results list is ignored whenever an
                // error was passed.
                if (error != null) {
                    callbackPair.callback.onError(error);
                } else {
                    callbackPair.callback.onResult(results);
                }
                return;
            case 1:
                AudioTrack audioTrack = (AudioTrack) this.arg0;
                Handler handler = (Handler) this.arg1;
                Releasable releasable = (Releasable) this.arg2;
                // The finally block runs whether flush or release succeeds or throws, so the count
                // is decremented exactly once per release task.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // Posting only while the handler's looper thread is alive keeps the callback
                    // from being queued to a looper that will never run it.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new CallbackTask(releasable, (byte) 7));
                    }
                    // The count is changed under the shared lock because several release tasks can
                    // finish concurrently on the pool.
                    synchronized (AudioTrackPool.lock) {
                        int remaining = AudioTrackPool.activeReleaseCount - 1;
                        AudioTrackPool.activeReleaseCount = remaining;
                        // When the last pending release finishes, the shared executor is shut down
                        // and the field is cleared; for example, with two releases pending, the
                        // first leaves 1 and the second reaches 0 and shuts the pool down.
                        if (remaining == 0) {
                            ExecutorService releaseExecutor = AudioTrackPool.releaseExecutor;
                            releaseExecutor.shutdown();
                            AudioTrackPool.releaseExecutor = null;
                        }
                    }
                }
            case 2:
                ((Subscriber) this.arg0).addCallback(TopicKeys.keyOf((Topic) this.arg1), ((Callback) this.arg2));
                return;
            case 3:
                ((Subscriber) this.arg0).addHandler(TopicKeys.keyOf((Topic) this.arg1), ((EventHandler) this.arg2));
                return;
            case 4:
                ArrayList candidates = (ArrayList) this.arg0;
                Payload payload = (Payload) this.arg1;
                String targetName = (String) this.arg2;
                try {
                    int candidateCount = candidates.size();
                    Object found = null;
                    // Returns the first entry whose name matches; for example, names [a, b, b]
                    // with target b stop at index 1, so later duplicates are never reached.
                    while (index < candidateCount) {
                        Object candidate = candidates.get(index);
                        index++;
                        if (ObjectsUtils.areEqual(((NamedEntry) candidate).getName(), targetName)) {
                            found = candidate;
                            break;
                        }
                    }
                    NamedEntry namedEntry = (NamedEntry) found;
                    // Nothing is delivered when no entry matches or the matched entry has no
                    // target.
                    if (namedEntry != null) {
                        EntryTarget entryTarget = namedEntry.getTarget();
                        if (entryTarget != null) {
                            entryTarget.deliver(payload);
                            return;
                        }
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                    return;
                }
            case 5:
                WorkDatabase workDatabase = (WorkDatabase) this.arg0;
                String lookupKey = (String) this.arg1;
                WorkContext workContext = (WorkContext) this.arg2;
                WorkSpecStore store = workDatabase.w();
                // Each id returned by the transactional query is handed to the id handler in turn;
                // an empty result does nothing.
                for (String foundId : (List<String>) Transactions.perform(store.database, true, false, new HeartbeatTask(lookupKey, (byte) 14))) {
                    IdHandler.handle(workContext, foundId);
                }
                return;
            case 6:
                EventScheduler scheduler = (EventScheduler) this.arg0;
                EventContext eventContext = (EventContext) this.arg1;
                String backendName = eventContext.backendName;
                EventRecord record = (EventRecord) this.arg2;
                Logger logger = EventScheduler.LOGGER;
                try {
                    Backend backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered backend name only logs a warning, and the event is dropped
                    // without being enqueued.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend decorates the record first, and only that decorated record
                        // is queued for the scheduler.
                        EventRecord decorated = ((DecoratingBackend) backend).decorate(record);
                        scheduler.workQueue.enqueue(new Task(scheduler, eventContext, decorated, (byte) 0));
                    }
                    return;
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    return;
                }
            case 7:
                ViewTransitionHost transitionHost = (ViewTransitionHost) this.arg0;
                View view = (View) this.arg1;
                ViewAnimation animation = (TransitionEffect) this.arg2;
                // The view is released from the container's pending transition before the
                // animation is finished.
                transitionHost.container.endViewTransition(view);
                animation.finish();
                return;
            case 8:
                ClientSession clientSession = (ClientSession) this.arg0;
                Runnable runnable = (Runnable) this.arg1;
                Runnable runnable2 = (Runnable) this.arg2;
                // Exactly one of the two runnables runs, chosen by the session's active flag at
                // the moment this task runs.
                if (clientSession.active) {
                    runnable.run();
                    return;
                } else {
                    runnable2.run();
                    return;
                }
            case 9:
                ClientSession clientSession2 = (ClientSession) this.arg0;
                ClientRequest request = (ClientRequest) this.arg1;
                Map map = Collections.EMPTY_MAP;
                CompletionListener listener = (CompletionListener) this.arg2;
                // The listener completes with null after a successful send; a RuntimeException
                // from the send goes to fail and is not rethrown.
                try {
                    clientSession2.transport.send(request);
                    listener.complete(null);
                    return;
                } catch (RuntimeException sendFailure) {
                    listener.fail(sendFailure);
                    return;
                }
            case 10:
                ServerSession serverSession = (ServerSession) this.arg0;
                ClientRequest request2 = (ClientRequest) this.arg1;
                Map map2 = Collections.EMPTY_MAP;
                CompletionListener listener2 = (CompletionListener) this.arg2;
                // Same completion rule as the client case: complete with null after the send, fail
                // on a RuntimeException.
                try {
                    serverSession.transport.send(request2);
                    listener2.complete(null);
                    return;
                } catch (RuntimeException sendFailure2) {
                    listener2.fail(sendFailure2);
                    return;
                }
            case 11:
                ServerSession serverSession2 = (ServerSession) this.arg0;
                Runnable runnable3 = (Runnable) this.arg1;
                Runnable runnable4 = (Runnable) this.arg2;
                // Runs the first runnable while the server session is active, otherwise the
                // second.
                if (serverSession2.active) {
                    runnable3.run();
                    return;
                } else {
                    runnable4.run();
                    return;
                }
            case 12:
                FontLoadTask loadTask = (FontLoadTask) this.arg0;
                LoadCallback loadCallback = (LoadCallback) this.arg1;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg2;
                try {
                    FontProviderHandle providerHandle = FontProviders.find(loadTask.context);
                    // A missing provider is raised here so that it takes the same failure path as
                    // a loading error.
                    if (providerHandle == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader fontLoader = (FontLoader) providerHandle.loader;
                    // The loader's executor is set under its lock before load starts, so the load
                    // runs with this pool.
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor;
                    }
                    providerHandle.loader.load(new LoadCallbackAdapter(loadCallback, threadPoolExecutor));
                    return;
                } catch (Throwable loadFailure) {
                    // On any failure the callback is told and the pool is shut down, because no
                    // load is left to use it.
                    loadCallback.onFailed(loadFailure);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 13:
                FirebaseMessagingService messagingService = (FirebaseMessagingService) this.arg0;
                Intent intent = (Intent) this.arg1;
                CompletionSource completionSource = (CompletionSource) this.arg2;
                // The finally block completes the source with null even when handling the intent
                // throws; the exception still propagates afterwards.
                try {
                    messagingService.b(intent);
                    return;
                } finally {
                    completionSource.setResult(null);
                }
            case 14:
                Context context = (Context) this.arg0;
                TimelinePosition position = (TimelinePosition) this.arg1;
                PlayerIdHolder playerIdHolder = (PlayerIdHolder) this.arg2;
                MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
                // Without the metrics service no playback session is created, and the task only
                // logs a warning.
                PlaybackSessionHolder playbackSessionHolder = mediaMetricsManager == null ? null : new PlaybackSessionHolder(context, mediaMetricsManager.createPlaybackSession());
                if (playbackSessionHolder == null) {
                    DebugLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                } else {
                    PlayerListenerHub hub = position.listenerHub;
                    // The session holder joins the listener list before the player's log session
                    // id is set from its session.
                    hub.listeners.add(playbackSessionHolder);
                    LogSessionId sessionId = playbackSessionHolder.session.getSessionId();
                    // Under the holder's lock the current id must still be the none value, so the
                    // id can be assigned once; a second assignment fails the check.
                    synchronized (playerIdHolder) {
                        LogSessionHolder sessionHolder = playerIdHolder.sessionHolder;
                        LogSessionId logSessionId = sessionHolder.logSessionId;
                        LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
                        PreconditionsCheck.checkState(LogSessionIds.isNone(logSessionId));
                        sessionHolder.logSessionId = sessionId;
                    }
                    return;
                }
            case 15:
                GeckoHlsPlayer.c((GeckoHlsPlayer) this.arg0, (BaseHlsPlayer$ResourceCallbacks) this.arg1, (String) this.arg2);
                return;
            case 16:
                CaptureCallbackSink captureCallbackSink = (CaptureCallbackSink) this.arg0;
                GeckoResult geckoResult = (GeckoResult) this.arg1;
                GeckoProcessType geckoProcessType = (GeckoProcessType) this.arg2;
                GeckoProcessManager processManager = GeckoProcessManager.f;
                // The result completer and the launch failure handler are attached first, and the
                // cleanup task is chained after both through finally_.
                processManager.d(captureCallbackSink, new ArrayList<>())
                        .accept(new ResultCompleter(geckoResult, (byte) 0), new LaunchFailureHandler(geckoProcessType, geckoResult, (byte) 9))
                        .finally_(new CleanupTask(captureCallbackSink, (byte) 4));
                return;
            case 17:
                GeckoRuntime.g((GeckoRuntime) this.arg0, (PendingIntent) this.arg1, (GeckoResult) this.arg2);
                return;
            case 18:
                GeckoSession.j((GeckoSession) this.arg0, (GeckoSession.NavigationDelegate) this.arg1, (GeckoSession.Loader) this.arg2);
                return;
            case 19:
                GeckoViewPrintDocumentAdapter.b((GeckoViewPrintDocumentAdapter) this.arg0, (ParcelFileDescriptor) this.arg1,
                        (PrintDocumentAdapter.WriteResultCallback) this.arg2);
                return;
            case 20:
                GeckoViewPrintDocumentAdapter.a((GeckoResult) this.arg0, (InputStream) this.arg1, (Context) this.arg2);
                return;
            case 21:
                ((AsyncOperation) this.arg0).dispatchTo((Executor) this.arg1, (ClassRegistry) this.arg2);
                return;
            case 22:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.arg0;
                CompletionListener listener3 = (CompletionListener) this.arg1;
                ThrowingAction action = (ThrowingAction) this.arg2;
                // A set flag skips the action completely and the listener is never called;
                // otherwise the listener gets null on success or the thrown error.
                if (!atomicBoolean.get()) {
                    try {
                        action.execute();
                        listener3.complete(null);
                        return;
                    } catch (Throwable actionFailure) {
                        listener3.fail(actionFailure);
                        return;
                    }
                }
                return;
            case 23:
                PlayerHandle playerHandle = (PlayerHandle) this.arg0;
                PeriodSource periodSource = (PeriodSource) this.arg1;
                PeriodId readingPeriod = (PeriodId) this.arg2;
                PlayerListenerHub playerHub = playerHandle.hub;
                PeriodList periods = periodSource.getPeriods();
                ProcessingHelper queue = playerHub.queue;
                TimelinePosition player = playerHub.player;
                // Entries are always replaced with an immutable copy of the new periods, even when
                // that list is empty.
                queue.entries = ImmutablePeriodList.copyOf(periods);
                // Head and extra are only changed for a non-empty list; an empty list keeps their
                // previous values.
                if (!periods.isEmpty()) {
                    queue.head = (PeriodId) periods.get(0);
                    queue.extra = readingPeriod;
                }
                // The current entry is resolved only when none is set yet, using the new entries
                // and head together with the queue's source.
                if (queue.current == null) {
                    queue.current = ProcessingHelper.resolveCurrent(player, (ImmutablePeriodList) queue.entries, (PeriodId) queue.head, (PeriodInfo) queue.source);
                }
                // After the entries are refreshed the queue is updated with the player's current
                // state.
                queue.update(player.currentState());
                return;
            case 24:
                WorkProcessor workProcessor = (WorkProcessor) this.arg0;
                PendingResult pendingResult = (PendingResult) this.arg1;
                WorkRunner finishedRunner = (WorkRunner) this.arg2;
                try {
                    // This task runs as a listener on the launched future, so get returns the
                    // finished value; if it throws, outcome stays at its default of true.
                    outcome = ((Boolean) pendingResult.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                GenerationalId generationalId;
                ArrayList listenersCopy;
                // The runner lookup and the listener snapshot both happen under the processor
                // lock, which keeps them consistent with the registration done by case 27.
                synchronized (workProcessor.lock) {
                    generationalId = WorkIdResolver.resolve(finishedRunner.workDefinition);
                    String finishedId = generationalId.workSpecId;
                    // The worker is removed only if the map still holds this exact runner, so a
                    // newer runner registered under the same id stays in place.
                    if (workProcessor.getWorker(finishedId) == finishedRunner) {
                        workProcessor.removeWorker(finishedId);
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + finishedId + " executed; reschedule = " + outcome);
                    listenersCopy = new ArrayList<>(workProcessor.listeners);
                }
                // Listeners run outside the lock from the copied list, so one of them can call
                // back into the processor without holding the lock or changing the list being
                // iterated.
                int listenerCount = listenersCopy.size();
                int listenerIndex = 0;
                while (listenerIndex < listenerCount) {
                    Object executionListener = listenersCopy.get(listenerIndex);
                    listenerIndex++;
                    ((WorkExecutionListener) executionListener).onExecuted(generationalId, outcome);
                }
                return;
            case 25:
                ((WorkRequestBuilder) this.arg0).apply((TargetMap) this.arg1, (Map.Entry) this.arg2);
                return;
            case 26:
                SurfaceViewHost surfaceHost = (SurfaceViewHost) this.arg0;
                SurfaceOrder surfaceOrder = (SurfaceOrder) this.arg1;
                Task task = (Task) this.arg2;
                SurfaceCallback surfaceCallback = surfaceHost.surfaceCallback;
                surfaceCallback.cancelPendingRequest();
                if (surfaceCallback.pendingRelease) {
                    surfaceCallback.pendingRelease = false;
                    surfaceOrder.willNotProvide();
                    surfaceOrder.cancellation.set(null);
                } else {
                    surfaceCallback.request = surfaceOrder;
                    surfaceCallback.listener = task;
                    Size resolution = surfaceOrder.resolution;
                    surfaceCallback.targetSize = resolution;
                    surfaceCallback.surfaceProvided = false;
                    if (!surfaceCallback.tryToComplete()) {
                        Logger2.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                        surfaceCallback.host.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                    }
                }
                return;
            case 27:
                ProcessorHolder processorHolder = (ProcessorHolder) this.arg0;
                WorkItem workItem = (WorkItem) this.arg1;
                WorkProcessor processor = (WorkProcessor) processorHolder.processor;
                GenerationalId workId = workItem.id;
                String idString = workId.workSpecId;
                ArrayList tags = new ArrayList<>();
                // The transaction returns the WorkDefinition for the id and fills tags along the
                // way; null means no spec is stored for it.
                WorkDefinition workDefinition = (WorkDefinition) processor.database.runInTransaction(new WorkSpecQuery(processor, tags, idString, (byte) 1));
                if (workDefinition == null) {
                    WorkLogger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + workId);
                    ((BackgroundExecutor) processor.executors.mainExecutor).execute(new TaskRunner(processor, workId, (byte) 27));
                    return;
                }
                synchronized (processor.lock) {
                    int running;
                    // The processor lock is reentrant, so taking it again inside the outer block
                    // does not block.
                    synchronized (processor.lock) {
                        running = processor.getWorker(idString) != null ? 1 : 0;
                    }
                    if (running != 0) {
                        Set items = (Set) processor.workItemsById.get(idString);
                        // Generations are compared with the first stored item; for example, a
                        // request of generation 2 joins a running generation-2 set, while one of
                        // generation 1 or 3 is handed to a TaskRunner instead.
                        if (((WorkItem) items.iterator().next()).id.generation == workId.generation) {
                            // The items are kept in a HashSet, so adding an item that is already
                            // present leaves the set unchanged.
                            items.add(workItem);
                            WorkLogger.get().debug(WorkProcessor.TAG, "Work " + workId + " is already enqueued for processing");
                        } else {
                            ((BackgroundExecutor) processor.executors.mainExecutor).execute(new TaskRunner(processor, workId, (byte) 27));
                        }
                        return;
                    }
                    // The stored spec must have the same generation as the request, or no runner
                    // is started for it.
                    if (workDefinition.generation != workId.generation) {
                        ((BackgroundExecutor) processor.executors.mainExecutor).execute(new TaskRunner(processor, workId, (byte) 27));
                        return;
                    }
                    ProfileBundle profileBundle = new ProfileBundle(processor.appContext, processor.configuration, processor.executors, processor, processor.database, workDefinition, tags);
                    WorkRunner newRunner = new WorkRunner(profileBundle);
                    TaskDispatcher dispatcher = (TaskDispatcher) newRunner.executors.dispatcher;
                    JobHandle job = JobFactory.newJob();
                    ScopeContext scope = ScopeFactory.combine(dispatcher, job);
                    WorkerResultHandler workerResultHandler = new WorkerResultHandler(newRunner, null, (byte) 1);
                    StartMode startMode = StartMode.DEFAULT;
                    // The runner's work is launched inside a scope built from its dispatcher and a
                    // new job, and this returns a pending result that wraps a future.
                    PendingResult launched = FutureAdapters.launch(new Task(scope, startMode, workerResultHandler, (byte) 6));
                    // The completion task for this runner, kind 24, runs on the main executor once
                    // the future is done and is what later unregisters the runner.
                    DispatchRunnable completion = new DispatchRunnable(processor, launched, newRunner, (byte) 24);
                    BackgroundExecutor mainExecutor = (BackgroundExecutor) processor.executors.mainExecutor;
                    launched.future.addListener(completion, mainExecutor);
                    // The runner and its first item set are registered inside the lock, so a later
                    // request for the same id sees the runner as running.
                    processor.runningWorkers.put(idString, newRunner);
                    HashSet itemSet = new HashSet<>();
                    itemSet.add(workItem);
                    processor.workItemsById.put(idString, itemSet);
                }
                // The processing message is logged only after the lock is released, and only when
                // a new runner was started.
                StringBuilder processingMessage = new StringBuilder(WorkProcessor.class.getSimpleName());
                processingMessage.append(": processing ");
                processingMessage.append(workId);
                WorkLogger.get().debug(WorkProcessor.TAG, processingMessage.toString());
                return;
            case 28:
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) this.arg0;
                CompletionListener listener4 = (CompletionListener) this.arg1;
                ValueSupplier supplier = (ValueSupplier) this.arg2;
                // Same guard as case 22, except that the listener completes with the supplier's
                // value instead of null.
                if (!atomicBoolean2.get()) {
                    try {
                        listener4.complete(supplier.get());
                        return;
                    } catch (Throwable supplyFailure) {
                        listener4.fail(supplyFailure);
                        return;
                    }
                }
                return;
            default:
                WorkEvent event = (WorkEvent) this.arg0;
                BooleanRef resultRef = (BooleanRef) this.arg1;
                WorkRunner workRunner = (WorkRunner) this.arg2;
                // Each event type sets resultRef.value, and that value tells the caller whether
                // the work should be rescheduled.
                if (event instanceof CompletedEvent) {
                    WorkResult result = ((CompletedEvent) event).result;
                    WorkSpecStore specStore = workRunner.specStore;
                    String workSpecId = workRunner.workSpecId;
                    WorkStatus status = specStore.getState(workSpecId);
                    WorkProgressStore progressStore = workRunner.workDatabase.v();
                    // The progress-store transaction runs for every completed event, before the
                    // spec's state is checked.
                    Transactions.perform(progressStore.database, false, true, new HeartbeatTask(workSpecId, (byte) 6));
                    if (status != null) {
                        // Only a spec that is still RUNNING gets its result recorded; any other
                        // state leaves the stored result untouched.
                        if (status == WorkStatus.RUNNING) {
                            WorkDefinition definition = workRunner.workDefinition;
                            String description = workRunner.workDescription;
                            if (result instanceof SuccessResult) {
                                String successTag = WorkRunnerLog.TAG;
                                WorkLogger.get().info(successTag, "Worker result SUCCESS for ".concat(description));
                                // A periodic definition is rescheduled on success instead of being
                                // marked SUCCEEDED, so its output is not stored.
                                if (definition.isPeriodic()) {
                                    workRunner.reschedule();
                                } else {
                                    specStore.setState(WorkStatus.SUCCEEDED, workSpecId);
                                    OutputData output = ((SuccessResult) result).output;
                                    Transactions.perform(specStore.database, false, true, new DataTask(output, workSpecId, (byte) 12));
                                    // One timestamp is taken before the loop, so every dependent
                                    // unblocked in this pass gets the same last-enqueue time.
                                    long now = System.currentTimeMillis();
                                    DependencyStore dependencies = workRunner.dependencies;
                                    for (String dependentId : (List<String>) dependencies.getDependents(workSpecId)) {
                                        // A dependent is enqueued only if it is still BLOCKED and
                                        // the transactional check for its id returns true.
                                        if (specStore.getState(dependentId) == WorkStatus.BLOCKED
                                                && (Boolean) Transactions.perform(dependencies.database, true, false, new HeartbeatTask(dependentId, (byte) 1))) {
                                            String enqueueTag = WorkRunnerLog.TAG;
                                            WorkLogger.get().info(enqueueTag, "Setting status to enqueued for ".concat(dependentId));
                                            specStore.setState(WorkStatus.ENQUEUED, dependentId);
                                            specStore.setLastEnqueueTime(dependentId, now);
                                            workRunner.enqueuedIds.add(dependentId);
                                        }
                                    }
                                }
                            } else {
                                String failureTag = WorkRunnerLog.TAG;
                                WorkLogger.get().info(failureTag, "Worker result FAILURE for ".concat(description));
                                if (definition.isPeriodic()) {
                                    workRunner.reschedule();
                                } else {
                                    workRunner.markFailed(result);
                                }
                            }
                            // A recorded result never asks for a reschedule, because a periodic
                            // run has already rescheduled itself above.
                            outcome = false;
                        } else if (!status.isFinished()) {
                            workRunner.markStopped(-512);
                        } else {
                            outcome = false;
                        }
                    } else {
                        outcome = false;
                    }
                    resultRef.value = outcome;
                } else if (event instanceof CancelledEvent) {
                    // A cancelled run finishes with a retry result and reports false.
                    workRunner.finishWith(new RetryResult());
                    resultRef.value = false;
                } else if (event instanceof StopEvent) {
                    resultRef.value = workRunner.tryStop(((StopEvent) event).reason);
                } else if (event instanceof InterruptEvent) {
                    // An interrupt only reports a stop result when it asks to stop; otherwise the
                    // runner finishes with a retry result and reports false.
                    boolean stopped = false;
                    if (((InterruptEvent) event).shouldStop) {
                        stopped = workRunner.tryStop(-256);
                    } else {
                        workRunner.finishWith(new RetryResult());
                    }
                    resultRef.value = stopped;
                } else {
                    // Any other event type is reported as unreachable, and resultRef is left
                    // unchanged.
                    ErrorLogger.unreachable();
                }
                return;
        }
    }

    /**
     * Fixes kind 9, so the task sends the request through the client session's transport and
     * reports to the listener.
     */
    public DispatchRunnable(ClientSession clientSession, ClientRequest request, CompletionListener listener) {
        this.kind = (byte) 9;
        Map map = Collections.EMPTY_MAP;
        this.arg0 = clientSession;
        this.arg1 = request;
        this.arg2 = listener;
    }

    public DispatchRunnable(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
    }

    /**
     * Fixes kind 6; the inputs are stored as scheduler, context and record, in the order case 6
     * reads them.
     */
    public DispatchRunnable(EventScheduler scheduler, EventContext eventContext, SchedulerHint hint, EventRecord record) {
        this.kind = (byte) 6;
        this.arg0 = scheduler;
        this.arg1 = eventContext;
        this.arg2 = record;
    }

    /**
     * The caller picks the kind, 2 to add a callback or 3 to add a handler; the topic is stored
     * raw, and its key is computed when the task runs.
     */
    public DispatchRunnable(Subscriber subscriber, TopicKeys topicKeys, Topic topic, Object target, byte kind) {
        this.kind = kind;
        this.arg0 = subscriber;
        this.arg1 = topic;
        this.arg2 = target;
    }

    /**
     * Fixes kind 10, the server-session version of the send-and-report task.
     */
    public DispatchRunnable(ServerSession serverSession, ClientRequest request, CompletionListener listener) {
        this.kind = (byte) 10;
        Map map = Collections.EMPTY_MAP;
        this.arg0 = serverSession;
        this.arg1 = request;
        this.arg2 = listener;
    }
}
