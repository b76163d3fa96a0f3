/*
 * Routes callbacks from many unrelated interfaces to the single object kept in holder, which the
 * constructor fills for the role and tag it was built for. Each callback method casts holder to
 * the one type it works with, forwards the call, and adds the checks, ordering and state changes
 * that role needs. The type tag matters only where one method serves more than one role: get()
 * chooses between an assigned provider and a package name lookup, and onFailure chooses between
 * closing a resource and shutting down camera provider state. A tag-16 holder needs exactly one
 * assignIfEmpty call before get() can succeed.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.webrtc.Logging;

/**
 * One object serving many callback roles: type picks the role and holder is cast to whatever that
 * role needs. Calling a method for a different role throws ClassCastException.
 */
public final class TaggedHolder implements
        MenuCallback,
        MenuPresenterCallback,
        LoaderFactory,
        AssetFetcherFactory,
        InstanceFactory,
        InsetsListener,
        MenuHoverListener,
        CompletionCallback,
        Provider,
        BindingResultCallback,
        LazyProvider,
        ResultCallback,
        ValueSource,
        LoadingCallback,
        AsyncTransform {
    /**
     * Fixed at construction; get() and onFailure() branch on it.
     */
    public final byte type;

    /**
     * Only tags 7, 11, 15 and 16 get their own setup. Every other tag goes to the default branch,
     * which stores a VariantHolder. The arrow cases do not fall through, so each tag runs exactly
     * one branch.
     */
    public TaggedHolder(byte type) {
        this.type = type;
        // Tag 7 starts a counter at 0 and tag 15 starts an empty store. Tag 16 leaves holder null
        // until assignIfEmpty fills it.
        switch (type) {
            case 7 -> holder = new AtomicInteger(0);
            case 11 -> {
                // For tag 11, holder keeps this config after its target class and name have been
                // fixed below.
                MutableConfig options = MutableConfig.create();
                holder = options;
                ConfigKey targetClassKey = TargetOptions.TARGET_CLASS;
                // A null result passes the check and is then overwritten with CameraRuntime.
                Class<?> targetClass = (Class<?>) options.retrieveOption(targetClassKey, null);
                // A target class other than CameraRuntime is rejected. If the helper returns,
                // throw null still raises NullPointerException, so construction never goes on.
                if (targetClass != null && !targetClass.equals(CameraRuntime.class)) {
                    ErrorHelper.throwWithMessage("Invalid target class configuration for ", this, ": ", targetClass);
                    throw null;
                }
                // This is written even when the class was already CameraRuntime, so afterwards the
                // option always holds CameraRuntime.
                options.insertOption(targetClassKey, CameraRuntime.class);
                ConfigKey targetNameKey = TargetOptions.TARGET_NAME;
                // A name is added only when none is set, as the canonical name, a dash and a
                // random UUID, so each instance gets its own name.
                if (options.retrieveOption(targetNameKey, null) == null) {
                    options.insertOption(targetNameKey,
                            CameraRuntime.class.getCanonicalName() + "-" + UUID.randomUUID());
                }
            }
            case 15 -> holder = new StateStore();
            case 16 -> {
                // the provider is set later through assignIfEmpty
            }
            default -> {
                ExtensionTable registry = ExtensionTable.EMPTY;
                SchemaInfoSource[] keys = {GeneratedInfo.DEFAULT, DEFAULT_TAG};
                // The key array ends with the shared DEFAULT_TAG, so every default-tag holder
                // refers to the same second key object.
                VariantHolder factory = new VariantHolder(keys, (byte) 0x1A);
                Charset charset = TextEncodings.UTF_8;
                holder = factory;
            }
        }
    }

    /**
     * Tag 0 keeps a map keyed by class, filled from the given set.
     */
    public TaggedHolder(Set initializers) {
        type = 0;
        holder = new HashMap<>();

        // Every initializer is put under the same key, so each one replaces the last and the map
        // holds at most one entry. An empty set leaves it empty.
        for (Initializer init : (Set<Initializer>) initializers) {
            HashMap<Class<?>, Object> target = (HashMap<Class<?>, Object>) holder;
            target.put(AppLocalesStorage.class, init.value);
        }
    }

    /**
     * Stores child under the given tag without any check.
     */
    public TaggedHolder(Object child, byte type) {
        this.type = type;
        holder = child;
    }

    /**
     * Tag 8. requireNonNull fails here on a null client, not later at the first
     * onConnectionResult.
     */
    public TaggedHolder(com.google.android.gms.common.internal.a ctx) {
        type = 8;
        Objects.requireNonNull(ctx);
        holder = ctx;
    }

    public TaggedHolder(EntryRecord record) {
        // Tag 23 keeps a read-only view, so any put or remove through holder throws
        // UnsupportedOperationException.
        type = 23;
        // The entries are copied first, so later changes to record.entries are not seen here.
        holder = Collections.unmodifiableMap(new HashMap<>(record.entries));
    }

    public TaggedHolder(String name) {
        type = 29;
        // Logger.getLogger returns the same logger for the same name, so holders built with one
        // name share it.
        holder = Logger.getLogger(name);
    }

    public TaggedHolder(CodedOutput output) {
        type = 14;
        Charset charset = ByteEncodings.UTF_8;
        holder = output;
        // Links the output back to this holder; writeGroup passes output.writer, which is this
        // object, to the schema.
        output.writer = this;
    }

    /**
     * Tag 17 builds a new EditTextHelper for each holder, so two holders for the same view get
     * separate helpers.
     */
    public TaggedHolder(EditText view) {
        type = 17;
        holder = new EditTextHelper(view);
    }

    @Override
    public void onContinueLoading(LoadableSource source) {
        CompositePeriod period = (CompositePeriod) holder;
        // The callback receives the composite period, not the child source that asked to continue.
        period.callback.onContinueLoading(period);
    }

    /**
     * One instance is shared by all holders. The default constructor branch puts it second in its
     * key array.
     */
    public static final TaggedInfoSource DEFAULT_TAG = new TaggedInfoSource((byte) 0x1A);

    @Override
    public Object create() {
        // Holder must be a PeriodTimelineMap whose primary is a ResourcePool and whose secondary
        // is a ClassRegistry, or the casts fail.
        PeriodTimelineMap registry = (PeriodTimelineMap)this.holder;
        // Builds a new resource on every call.
        return new PooledResource((ResourcePool) registry.primary, (ClassRegistry) registry.secondary);
    }

    @Override
    public boolean onOpenSubMenu(MenuHandler dialogLayout) {
        Window.Callback callback;
        PanelHost host = (PanelHost)holder;
        // Only the root menu is reported, and only when there is an action bar, a window callback
        // and the host is not destroyed. True is returned either way.
        if (dialogLayout != dialogLayout.getRootMenu() || !host.hasActionBar ||
                (callback = host.window.getCallback()) == null || host.destroyed) {
            return true;
        }
        callback.onMenuOpened(108, dialogLayout);
        return true;
    }

    @Override
    public void onItemHoverEnter(MenuHandler panelState, MenuItemModel item) {
        // The hover handler and the list of showing menus both come from the controller in holder.
        // onItemHoverExit uses the same handler.
        MenuController controller = (MenuController)holder;
        Handler hoverHandler = controller.hoverHandler;
        // The null token clears every pending hover callback, not just this menu's.
        hoverHandler.removeCallbacksAndMessages(null);

        ArrayList<MenuCallbackHolder> callbacks = controller.showingMenus;
        int size = callbacks.size();
        int i = -1;
        // The search compares by identity, and the position found, not equality, decides which
        // menu comes next.
        for (int index = 0; index < size; index++) {
            if (panelState == callbacks.get(index).menu) {
                i = index;
                break;
            }
        }
        // A menu not in the showing list is ignored. The menu after it, if any, is handed to the
        // task.
        if (i == -1) return;
        // For showing menus [A, B, C], hovering in B hands C to the task, and hovering in C hands
        // null, which still posts a task.
        MenuCallbackHolder parent = (i + 1 < callbacks.size()) ? callbacks.get(i + 1) : null;

        // Runs 200 ms later with the menu as token, so onItemHoverExit can cancel just this menu's
        // task.
        hoverHandler.postAtTime(
                new UnzipOrMarkReadTask(this, parent, item, panelState),
                panelState,
                SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onCloseMenu(MenuHandler p, boolean intentSenders) {
        // Holder must be a PanelHost. Its panels are searched for the one that owns the menu being
        // closed.
        PanelHost host = (PanelHost)holder;
        MenuHandler parent = p.getRootMenu();
        // A submenu is closed through the panel of its root menu. A null panel array finds no
        // panel, and nothing is closed.
        boolean topScreen = (parent != p);
        MenuHandler currentMenu = topScreen ? parent : p;

        PanelState currentMenuInfo = null;
        PanelState[] panels = host.panels;
        int i = 0;
        int len = panels != null ? panels.length : 0;

        // The first panel whose menu is the chosen one wins, and later panels are not checked.
        while (i < len) {
            PanelState panel = panels[i];
            if (panel != null && panel.menu == currentMenu) {
                currentMenuInfo = panel;
                break;
            }
            i += 1;
        }
        if (currentMenuInfo != null) {
            if (topScreen) {
                // For a submenu the close is reported with the root menu, then the whole panel
                // closes. The root menu passes the caller's flag on.
                host.callOnPanelClosed(currentMenuInfo.featureId, currentMenuInfo, parent);
                host.closePanel(currentMenuInfo, true);
            } else {
                host.closePanel(currentMenuInfo, intentSenders);
            }
        }
    }

    @Override
    public void onItemHoverExit(MenuHandler menu, MenuItemModel argument) {
        MenuController controller = (MenuController)holder;
        // Only messages posted with this menu as token are removed, which is the delayed hover
        // task from onItemHoverEnter.
        controller.hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public FutureValue apply(Object y) throws Exception {
        // Holder must be a ValueTransform. The call runs right away on the caller's thread.
        ValueTransform bootstrap = (ValueTransform)holder;
        // Exceptions from applyValue propagate; only a result is wrapped in an already completed
        // future.
        Object x = bootstrap.applyValue(y);
        return FutureUtils.immediate(x);
    }

    // Shuts the camera provider down on the main thread and resets its state.
    @Override
    public void onFailure(Throwable t) {
        try {
            // Tag 26 only closes its resource and skips the provider shutdown.
            if (type == 26) {
                ((CloseableResource)holder).close();
                return;
            }
            // Every tag other than 26 must hold CameraProviderState, or this cast throws and
            // rethrow passes the exception on.
            CameraProviderState state = (CameraProviderState)holder;
            // This runnable must finish before the listener cleanup. It runs inline on the main
            // thread, and otherwise the calling thread waits for it.
            TaggedRunnable r = new TaggedRunnable(state, (byte) 0x0A);
            // Off the main thread, this posts to it and blocks for up to 30000 ms. A failed post
            // goes to checkState, a timeout throws IllegalStateException, and an interrupt is
            // wrapped.
            if (ThreadChecks.isMainThread()) {
                r.run();
            } else {
                CountDownLatch latch = new CountDownLatch(1);
                // Handler.post returns false when the message can't be queued, and checkState
                // receives that result.
                StateChecks.checkState("Unable to post to main thread",
                        new Handler(Looper.getMainLooper()).post(new LatchedRunnable(r, latch, (byte) 0x07)));
                try {
                    if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                        throw new IllegalStateException("Timeout to wait main thread execution");
                    }
                } catch (InterruptedException e) {
                    throw new TaggedRuntimeException(e, (byte) 0x05);
                }
            }
            FutureValue future;
            // With no runtime, the shutdown future is the empty one and only the state reset below
            // runs.
            CameraRuntime runtime = (CameraRuntime)state.runtime;
            if (runtime != null) {
                // drop the listener entries owned by this provider, compacting the list in place
                CopyOnWriteArrayList listeners = runtime.listenerRegistry.entries;
                // Kept entries are shifted forward, then the tail is removed from the end. For
                // example [A(own), B, C(own), D] becomes [B, D, C, D] with kept 2, and removing
                // indices 3 and 2 leaves [B, D].
                int last = listeners.size() - 1;
                int kept = 0;
                if (last >= 0) {
                    int write = 0;
                    int read = 0;
                    while (true) {
                        Object entry = listeners.get(read);
                        // Owners are compared with equals, so every entry whose owner equals this
                        // state is dropped, not only identical objects.
                        if (!((ListenerEntry) entry).owner.equals(state)) {
                            if (write != read) {
                                listeners.set(write, entry);
                            }
                            write++;
                        }
                        if (read == last) {
                            kept = write;
                            break;
                        }
                        read++;
                    }
                }
                // Removal runs from the highest index down, so no element still waiting to be
                // removed shifts position.
                if (kept < listeners.size()) {
                    int index = listeners.size() - 1;
                    if (kept <= index) {
                        while (true) {
                            listeners.remove(index);
                            if (index == kept) {
                                break;
                            }
                            index--;
                        }
                    }
                }
                CameraRuntime current = (CameraRuntime)state.runtime;
                // The lock keeps initState, the scheduler handler and shutdownFuture consistent
                // while this block reads and changes them.
                synchronized (current.initLock) {
                    // Pending retries posted with the "retry_token" token are dropped before the
                    // state is read.
                    current.schedulerHandler.removeCallbacksAndMessages("retry_token");
                    int stage = EnumOrdinals.ordinal(current.initState);
                    // Ordinal 0 is marked 5 with an empty future, and ordinal 1 throws. Ordinals 2
                    // and 3 stop the scheduler and create the shutdown future; other ordinals
                    // reuse the stored one.
                    if (stage != 0) {
                        if (stage == 1) {
                            throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                        }
                        if (stage == 2 || stage == 3) {
                            current.initState = 5;
                            CameraRuntime.shutdownScheduler(current.scheduler);
                            current.shutdownFuture = FutureAdapter.getFuture(new TaggedResolver(current, (byte) 6));
                        }
                        future = current.shutdownFuture;
                    } else {
                        current.initState = 5;
                        future = ImmediateFuture.EMPTY;
                    }
                }
            } else {
                future = ImmediateFuture.EMPTY;
            }
            // Throws NullPointerException if no shutdown future was ever stored.
            future.getClass();
            // The provider state is reset only after the shutdown future is known, all under one
            // lock.
            synchronized (state.lock) {
                state.initFuture = null;
                state.shutdownFuture = future;
                ((HashMap) state.entryMap).clear();
                ((HashSet) state.entrySet).clear();
            }
            // The context is cleared after the lock is released and only once the maps and futures
            // are reset.
            state.updateContext(null, null);
        } catch (Throwable t0) {
            // Any throwable, checked or not, leaves unchanged.
            throw rethrow(t0);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast rejects a non-null result that is not a Void.
        Void ignored = (Void) result;
    }

    /**
     * Each child calls this once when it is prepared. The count drops before the check, so the
     * last child sees zero.
     */
    public void onChildPrepared() {
        CompositePeriod period = (CompositePeriod)holder;
        --period.pendingChildCount;
        // Only the child whose report brings the pending count to zero or below builds the track
        // list.
        if (period.pendingChildCount > 0) return;
        // The first pass only adds up the group counts, so the array below is sized exactly.
        int len = 0;
        ChildPeriod[] children = period.children;
        int i = 0;
        int count = children.length;
        while (i < count) {
            ChildPeriod child = children[i];
            child.assertPrepared();
            len += child.trackGroupArray.length;
            i += 1;
        }

        // The first pass sized the array and this pass fills it in child order. Children with 2
        // and 3 groups fill indices 0-1 and then 2-4.
        TrackGroupEntry[] snaps = new TrackGroupEntry[len];
        ChildPeriod[] children0 = period.children;
        int next = 0;
        len = children0.length;
        int j = 0;
        while (j < len) {
            ChildPeriod child0 = children0[j];
            child0.assertPrepared();
            int trackCount = child0.trackGroupArray.length;
            int index = 0;
            while (index < trackCount) {
                child0.assertPrepared();
                snaps[next] = child0.trackGroupArray.get(index);
                index += 1;
                next += 1;
            }
            j += 1;
        }
        // The track groups are stored before onPrepared runs, so the callback can read them from
        // the period.
        period.trackGroups = new TrackGroupList(snaps);
        period.callback.onPrepared(period);
    }

    @Override
    public void onConnectionResult(ConnectionOutcome result) {
        // Holder must be the type-8 client stored by the matching constructor.
        boolean success = result.statusCode == 0;
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a)holder;
        // Status 0 counts as success. Any other result goes to the failure listener, and is
        // dropped if there is none.
        if (success) {
            client.g(null, client.x);
            return;
        }
        // The failure listener is unwrapped from its VariantHolder value and cast to
        // ConnectionFailureListener, so that value must implement it.
        VariantHolder listener = client.o;
        if (listener != null) {
            ConnectionFailureListener listener0 = (ConnectionFailureListener)listener.value;
            listener0.onConnectionFailed(result);
        }
    }

    @Override
    public void onMenuChanged(MenuHandler menu) {
        MenuCallback listener = ((ActionMenuView)holder).x0;
        // Forwarded only when a listener is set.
        if (listener != null) {
            listener.onMenuChanged(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuHandler menu, MenuItem item) {
        // Holder must be an ActionMenuView. Item selection is passed to the providers kept by its
        // toolbar.
        ActionMenuView menuView = (ActionMenuView)this.holder;
        Object presenter = menuView.C0;
        if (presenter != null) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>)
                    ((Toolbar)((StateHolder)presenter).state).I0.Z) {
                // The first entry that handles the item stops the loop. The result is false when
                // there is no presenter or no entry handles it.
                if (entry.provider.onItemSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResult(Object result) {
        // Result must be an ActivityResultData and holder a FragmentRegistry. Each call uses up at
        // most one pending launch.
        ActivityResultData results = (ActivityResultData)result;
        FragmentRegistry collector = (FragmentRegistry)holder;
        // Results pair with launches oldest first; with no pending launch the result is only
        // logged.
        LaunchRequest request = (LaunchRequest)collector.pendingLaunches.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String chunks = request.who;
        // The request code saved at launch is passed on together with the result code and data of
        // this result.
        int k = request.requestCode;
        // The result goes to the fragment found by its who string. An unknown fragment only gets a
        // log line.
        FragmentEntry invocation = collector.store.findByWho(chunks);
        if (invocation != null) {
            invocation.onActivityResult(k, results.resultCode, results.data);
            return;
        }
        Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + chunks);
    }

    @Override
    public final Fetcher buildFetcher(AssetManager str, String s) {
        // Holder is not used. The fetcher is built only from the arguments, with tag 0.
        return new AssetPathFetcher(str, s, (byte) 0);
    }

    @Override
    public final Loader2 build(ClassRegistry firstRecord) {
        // The argument is not used. The loader gets the AssetManager kept in holder and this
        // holder itself.
        return new StreamLoader((AssetManager)holder, this, (byte) 0);
    }

    @Override
    public Object get() {
        // Every tag other than 16 expects holder to be a ContextModule whose context is a Context.
        return switch (this.type) {
            case 16 -> {
                // Tag 16 delegates to the assigned provider and fails while none is set.
                Provider supp = (Provider)this.holder;
                if (supp != null) {
                    yield supp.get();
                } else {
                    ExceptionThrower.fail();
                }
                yield null;
            }
            default -> {
                Context context = (Context)((ContextModule)holder).context;
                // The package name is read again on every call rather than cached.
                String packageName = context.getPackageName();
                // A null package name fails instead of being returned.
                if (packageName != null) {
                    yield packageName;
                }
                ExceptionThrower.failWithMessage("Cannot return null from a non-@Nullable @Provides method");
                yield null;
            }
        };
    }

    /**
     * The new provider is taken only when holder is still null. A holder that is not a Provider
     * fails the cast before the check.
     */
    public static void assignIfEmpty(TaggedHolder sm, Provider result) {
        Provider previous = (Provider)sm.holder;
        // One-shot: a second assignment fails and keeps the first provider.
        if (previous == null) {
            sm.holder = result;
        } else {
            ExceptionThrower.fail();
        }
    }

    /**
     * Each call wraps a newly obtained info object under tag 2. No method in this class branches
     * on tag 2.
     */
    public static TaggedHolder ofCollectionItem(
            int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
        // Wrapped under tag 2.
        return new TaggedHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), (byte) 2);
    }

    public void logFine(String msg) {
        Logger logger = (Logger)holder;
        LogSeverity.WARNING.getClass();
        // FINE messages appear only if the logger and its handlers allow FINE or lower.
        logger.log(Level.FINE, msg);
    }

    /**
     * Holder must be a CodedOutput. In standard protobuf encoding, field 5 is framed by tag bytes
     * 43, which is (5 << 3) | 3, and 44, which is (5 << 3) | 4.
     */
    public void writeGroup(int fieldNumber, Object message, MessageLayout schema) throws IOException {
        CodedOutput output = (CodedOutput)holder;
        MessageBase value = (MessageBase)message;
        // Wire type 3 opens and 4 closes a group with the same field number, so the fields must go
        // between them.
        output.writeTag(fieldNumber, 3);
        // The schema writes the message fields between the two tags, using the writer that the
        // CodedOutput constructor set to this holder.
        schema.writeTo(value, output.writer);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Every camera callback first checks the camera thread and then holds stateLock, so the
     * current session can't change while it is compared.
     */
    public void onCameraClosed(CaptureSession session) {
        ((CaptureController)holder).checkIsOnCameraThread();
        synchronized (((CaptureController)holder).stateLock) {
            CaptureSession current = ((CaptureController)holder).currentSession;
            // Closing the current session, or closing when none is current, is silent.
            if (session == current || current == null) {
                return;
            }
            Logging.b(2, "CameraCapturer", "onCameraClosed from another session.");
        }
    }

    /**
     * Only a disconnect of the current session reaches onSessionLost. A disconnect from a stale
     * session is only logged.
     */
    public void onCameraDisconnected(CaptureSession session) {
        ((CaptureController)holder).checkIsOnCameraThread();
        synchronized (((CaptureController)holder).stateLock) {
            CaptureController controller = (CaptureController)holder;
            if (session == controller.currentSession) {
                controller.onSessionLost();
                return;
            }
            Logging.b(3, "CameraCapturer", "onCameraDisconnected from another session.");
        }
    }

    /**
     * An error is handled like a disconnect: only the current session's error reaches
     * onSessionLost, and the error text is logged only for other sessions.
     */
    public void onCameraError(CaptureSession session, String error) {
        ((CaptureController)holder).checkIsOnCameraThread();
        synchronized (((CaptureController)holder).stateLock) {
            CaptureController controller = (CaptureController)holder;
            if (session == controller.currentSession) {
                controller.onSessionLost();
                return;
            }
            Logging.b(3, "CameraCapturer", "onCameraError from another session: " + error);
        }
    }

    /**
     * Opening is silent when no session is current and logged when one is still open.
     */
    public void onCameraOpening() {
        ((CaptureController)holder).checkIsOnCameraThread();
        synchronized (((CaptureController)holder).stateLock) {
            if (((CaptureController)holder).currentSession == null) {
                return;
            }
            Logging.b(3, "CameraCapturer", "onCameraOpening while session was open.");
        }
    }

    public void onFrameCaptured(CaptureSession session, CapturedFrame frame) {
        ((CaptureController)holder).checkIsOnCameraThread();
        synchronized (((CaptureController)holder).stateLock) {
            CaptureController controller = (CaptureController)holder;
            if (session == controller.currentSession) {
                // firstFrameSeen is only ever set to true here and is never cleared.
                if (!controller.firstFrameSeen) {
                    controller.firstFrameSeen = true;
                }
                FrameStatistics stats = controller.frameStats;
                // Frame statistics may only be updated on their owner thread.
                if (Thread.currentThread() != ((CameraThread)stats.owner).handler.getLooper().getThread()) {
                    throw new IllegalStateException("Wrong thread");
                }
                // The frame is counted before it is forwarded, and both steps happen only for the
                // current session.
                stats.frameCount++;
                ((CaptureController)holder).frameObserver.onFrame(frame);
                return;
            }
            Logging.b(3, "CameraCapturer", "onFrameCaptured from another session.");
        }
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View v, WindowInsetsState insets, RelativePadding view) {
        // Holder must be the BottomAppBar. Each inset below is stored only when its own flag is
        // set.
        BottomAppBar bottomAppBar = (BottomAppBar)holder;

        // Each inset is stored only when its flag is set.
        if (bottomAppBar.h1_2) {
            bottomAppBar.o1 = insets.getSystemInset();
        }

        boolean leftOrRightChanged = false;
        boolean bottomChanged = false;

        if (bottomAppBar.i1) {
            // The comparison runs before the new value is stored, so the change flag reflects the
            // old value.
            leftOrRightChanged = bottomAppBar.q1 != insets.getHorizontalInset();
            bottomAppBar.q1 = insets.getHorizontalInset();
        }

        if (bottomAppBar.j1) {
            int previousBottom = bottomAppBar.p1;
            int bottomInset = insets.getVerticalInset();
            // Like the horizontal inset, the comparison uses the value stored before this call.
            bottomChanged = previousBottom != bottomInset;
            bottomAppBar.p1 = insets.getVerticalInset();
        }

        // Running animations are cancelled only when a stored inset changed; G() and F() run after
        // that. The insets are returned unchanged.
        if (leftOrRightChanged || bottomChanged) {
            Animator hideAnim = bottomAppBar.Y0;
            if (hideAnim != null) hideAnim.cancel();

            Animator showAnim = bottomAppBar.X0;
            if (showAnim != null) showAnim.cancel();

            bottomAppBar.G();
            bottomAppBar.F();
        }

        return insets;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is unchecked and erased, so checked throwables pass through. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) t;
    }
}
