/*
 * Wraps one untyped target object and a kind byte, and implements many small callback interfaces.
 * Each method casts target to the type its role needs, so the constructor and the methods a caller
 * uses must agree. Constructors either store a given object or build a default container for the
 * kind. The largest groups drive a search bar to search view toolbar transition from a shared
 * SearchViewHolder, update RecyclerView child and cached holder positions for adapter changes, and
 * forward calls to services, parcels, loggers and message writers.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.process.GeckoProcessManager;
import org.mozilla.gecko.process.GeckoProcessType;
import org.mozilla.gecko.process.ServiceAllocator;
import org.mozilla.gecko.util.XPCOMEventTarget;

/**
 * Each interface method casts target to one fixed type, so calling a method whose cast does not
 * match the stored object throws ClassCastException.
 */
public final class VariantHolder
        implements
        DataRepository, ViewActionHandler, Factory2, SearchTransition, ServiceBinding, InstallCallback, RemoteTask,
        EventCallback, ReleaseListener, Resolver, MessageSchemaSource {
    /**
     * Chooses behavior in the byte constructor's switch, in getOrCreateInstance and in accept; it
     * is final, so it never changes after construction.
     */
    public final byte kind;
    /**
     * Its runtime type depends on the constructor used. For example, kind 12 holds
     * SharedPreferences, the byte constructor's default case holds a LinkedHashMap, and the
     * transition methods expect a SearchViewHolder.
     */
    public Object target;

    /**
     * Kind 12 holds the app ID preferences. When the marker file in the no-backup directory is
     * absent, it creates the marker and wipes the preferences if they already hold data.
     */
    public VariantHolder(Context context) {
        this.kind = 12;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        this.target = sharedPreferences;
        File noBackupFilesDir = context.getNoBackupFilesDir();
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        // A marker that is already present means the check already ran on this device, so the
        // preferences are kept as they are.
        if (file.exists()) {
            return;
        }
        // A missing marker in the no-backup dir means the preferences were restored from a backup.
        try {
            // createNewFile returns false when the file already exists, and in that case the clear
            // step is skipped.
            if (file.createNewFile()) {
                boolean empty;
                synchronized (this) {
                    // The read and the clear each take this object's monitor, so they do not
                    // interleave with other code synchronized on the same instance.
                    empty = sharedPreferences.getAll().isEmpty();
                }
                if (!empty) {
                    Log.i("FirebaseMessaging", "App restored, clearing state");
                    synchronized (this) {
                        // commit() writes synchronously, so the emptied preferences are on disk
                        // before the constructor returns.
                        sharedPreferences.edit().clear().commit();
                    }
                }
            }
        } catch (IOException e) {
            // Level 3 is Log.DEBUG. The failure is only logged, and the preferences stay
            // untouched.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
            }
        }
    }

    /**
     * Builds a default container for the kind. For example, kind 16 gives an empty SparseArray,
     * kind 27 an AtomicInteger starting at 0, and any kind not listed a LinkedHashMap.
     */
    public VariantHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.target = new KeyedStore((byte) 9);
                return;
            case 15:
                // The callback is given this holder, so the registry's callback refers back to the
                // same instance.
                HolderCallback callback = new HolderCallback(this, (byte) 11);
                this.target = new CallbackRegistry(callback);
                return;
            case 16:
                this.target = new SparseArray();
                return;
            case 27:
                this.target = new AtomicInteger();
                return;
            default:
                this.target = new LinkedHashMap();
        }
    }

    /**
     * target stays null here, so it must be assigned before any method that casts it is called.
     */
    public VariantHolder(byte kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Links both ways by setting the filter's writer to this holder. writeNestedMessage then
     * passes this holder to the schema writer while the filter does the byte output.
     */
    public VariantHolder(LogFilter logFilter) {
        this.kind = 21;
        this.target = logFilter;
        logFilter.writer = this;
    }

    public VariantHolder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the bytes are kept; the binder argument is not stored.
     */
    public VariantHolder(CallbackBinder binder, byte[] bytes) {
        this.kind = 22;
        this.target = bytes;
    }

    /**
     * unmodifiableList wraps the list without copying, so later changes to the passed list still
     * show through the view.
     */
    public VariantHolder(ArrayList list) {
        this.kind = 11;
        this.target = Collections.unmodifiableList(list);
    }

    @Override
    public final DataFlow getData() {
        // Delegates directly to the wrapped repository.
        return ((DataRepository) this.target).getData();
    }

    @Override
    public final void applyFinalState(boolean isBackVisible) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        View divider = searchView.dividerView;
        if (isBackVisible) {
            searchView.setContentAlpha(0f);
            searchView.toolbar.setAlpha(0f);
            divider.setAlpha(0f);
            searchView.searchBar.setVisibility(View.INVISIBLE);
        } else {
            searchView.setContentAlpha(1f);
            divider.setAlpha(1f);
        }
        searchView.dummyToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyTransitionState(boolean isBackVisible) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        View divider = searchView.dividerView;
        if (isBackVisible) {
            searchView.setContentAlpha(1f);
            divider.setAlpha(1f);
        } else {
            searchView.setContentAlpha(0f);
            divider.setAlpha(0f);
            // The search bar is made visible only in the direction where the back button is not
            // shown.
            searchView.searchBar.setVisibility(View.VISIBLE);
        }
        searchView.dummyToolbar.setVisibility(View.INVISIBLE);
        // The edit text is switched to WRAP_CONTENT, so its width follows its own text during the
        // motion instead of a fixed size.
        ViewGroup.LayoutParams params = searchView.editText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        searchView.editText.setLayoutParams(params);
    }

    @Override
    public final List buildMotionSpecs(boolean isBackVisible) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        Toolbar dummyToolbar = searchView.dummyToolbar;
        MaterialToolbar toolbar = searchView.toolbar;

        MotionAnimator toolbarContainerMotion = createToolbarMotion(isBackVisible, toolbar);

        // Example: with a search bar content start of 48, container padding of 16 and a toolbar
        // margin of 8 in LTR, the toolbar offset is 48-16-8 = 24 px.
        float rtlAdjustedTranslationX = measureToolbarOffset(toolbar);
        // With isBackVisible true the motion runs from the offset to 0; with false it runs from 0
        // to the offset.
        MotionAnimator toolbarContentMainMotion =
                createSpringMotion(
                        toolbar,
                        MotionAnimator.TRANSLATION_X,
                        isBackVisible ? rtlAdjustedTranslationX : 0,
                        isBackVisible ? 0 : rtlAdjustedTranslationX);

        MotionAnimator toolbarContainerVisibilityMotion = createToolbarMotion(isBackVisible, dummyToolbar);

        float toolbarContentEndTranslationX = measureToolbarOffset(dummyToolbar);
        MotionAnimator toolbarContentCenterMotion =
                createSpringMotion(
                        dummyToolbar,
                        MotionAnimator.TRANSLATION_X,
                        isBackVisible ? toolbarContentEndTranslationX : 0,
                        isBackVisible ? 0 : toolbarContentEndTranslationX);

        // The shift is the difference between the content offsets measured for the search bar and
        // the toolbar. For example, offsets of 120 and 80 give a 40 px shift.
        float contentAreaStartWidth = searchView.getContentOffset(searchView.searchBar);
        float contentAreaEndWidth = searchView.getContentOffset(toolbar);
        MotionAnimator contentAreaResizeMotion =
                createSpringMotion(
                        searchView.contentContainer,
                        MotionAnimator.CONTENT_TRANSLATION,
                        isBackVisible ? contentAreaStartWidth - contentAreaEndWidth : 0,
                        isBackVisible ? 0 : contentAreaStartWidth - contentAreaEndWidth);

        MotionAnimator searchTextHeadlineMotion = createPlaceholderMotion(searchView.textContainer, isBackVisible);
        MotionAnimator searchTextHintMotion = createPlaceholderMotion(searchView.editText, isBackVisible);
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove motions.
        return Arrays.asList(
                toolbarContainerMotion,
                toolbarContentMainMotion,
                toolbarContainerVisibilityMotion,
                toolbarContentCenterMotion,
                contentAreaResizeMotion,
                searchTextHeadlineMotion,
                searchTextHintMotion);
    }

    /**
     * Aligns child horizontally with the search bar's text. The placeholder text view is used only
     * when it has text and isBackVisible is false; otherwise the bar's main text view is used.
     */
    public final MotionAnimator createPlaceholderMotion(View child, boolean isBackVisible) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        TextView placeholderTextView = searchView.searchBar.getPlaceholderTextView();
        if (TextUtils.isEmpty(placeholderTextView.getText()) || isBackVisible) {
            placeholderTextView = searchView.searchBar.getTextView();
        }
        // Subtracts the same toolbar offset that the toolbar's own translation motion uses, so the
        // child's shift is measured relative to that offset.
        float startAlignmentOffset = searchView.measureTextOffset(placeholderTextView, child) - measureToolbarOffset(searchView.toolbar);

        // In RTL the start edge is on the right, so the width difference is added to line up the
        // right edges. For example, text 200 wide and a child 150 wide add 50.
        if (ViewLayout.isLayoutRtl(searchView.searchBar)) {
            startAlignmentOffset += (float) (placeholderTextView.getWidth() - child.getWidth());
        }
        return createSpringMotion(
                child,
                MotionAnimator.TRANSLATION_X,
                isBackVisible ? startAlignmentOffset : 0,
                isBackVisible ? 0 : startAlignmentOffset);
    }

    /**
     * Returns the horizontal distance from where the given toolbar's content begins inside the
     * content container, counting its own start margin, to the search bar's content start.
     */
    public final int measureToolbarOffset(Toolbar content) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        int searchBarMenuStart = searchView.getContentStart(searchView.searchBar);
        int currentContainerStart = searchView.contentContainer.getPaddingStart();
        ViewGroup.MarginLayoutParams currentLayoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        int currentMarginStart = currentLayoutParams.getMarginStart();

        if (ViewLayout.isLayoutRtl(searchView.searchBar)) {
            // RTL
            int contentWidth = searchView.contentContainer.getWidth() - currentContainerStart - currentMarginStart;
            return searchBarMenuStart + searchView.searchBar.getWidth() - contentWidth;
        } else {
            // LTR
            return searchBarMenuStart - currentContainerStart - currentMarginStart;
        }
    }

    @Override
    public final AnimatorSet createTransitionSet(boolean isBackVisible) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator toolbarAlphaAnimator = fadeAnimator(isBackVisible);
        SearchViewHolder b = (SearchViewHolder) this.target;
        View toolbarTabContainer = b.textContainer;
        int animationStartDelay = b.startDelay;
        TimeInterpolator interpolator = b.interpolator;
        TimeInterpolator reverseInterpolator = b.reverseInterpolator;
        int animationDuration = b.duration;
        toolbarAlphaAnimator.setDuration(animationDuration);
        // The toolbar fade waits only when the back button is not visible. The divider fade below
        // uses the opposite delay, so the two start together only when the delay is zero.
        toolbarAlphaAnimator.setStartDelay(isBackVisible ? 0 : animationStartDelay);
        toolbarAlphaAnimator.setInterpolator(isBackVisible ? reverseInterpolator : interpolator);
        // The byte passed to TransitionUpdateListener selects which update it applies; values 0, 1
        // and 2 go to the back button, toolbar and width animators.
        toolbarAlphaAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte) 1));

        ValueAnimator searchActionAlphaAnimator = fadeAnimator(isBackVisible);
        searchActionAlphaAnimator.setDuration(animationDuration);
        searchActionAlphaAnimator.setStartDelay(isBackVisible ? animationStartDelay : 0);
        searchActionAlphaAnimator.setInterpolator(isBackVisible ? interpolator : reverseInterpolator);
        searchActionAlphaAnimator.addUpdateListener(ViewUpdateListener.forAlpha(b.dividerView));

        ValueAnimator backButtonAlphaAnimator = fadeAnimator(isBackVisible);
        backButtonAlphaAnimator.setDuration(animationDuration);
        backButtonAlphaAnimator.setInterpolator(isBackVisible ? reverseInterpolator : interpolator);
        // The back button fade has no start delay in either direction.
        backButtonAlphaAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte) 0));

        // The width runs between the search bar's text view and the text container, with their
        // order swapped by direction; for example 180 to 320 one way and 320 to 180 the other.
        View containerStart =
                isBackVisible ? b.searchBar.getTextView() : toolbarTabContainer;
        View containerEnd =
                isBackVisible ? toolbarTabContainer : b.searchBar.getTextView();
        ValueAnimator widthAnimator =
                ValueAnimator.ofInt(containerStart.getWidth(), containerEnd.getWidth());
        widthAnimator.setDuration(animationDuration);
        widthAnimator.setInterpolator(isBackVisible ? reverseInterpolator : interpolator);
        widthAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte) 2));

        ValueAnimator cornerSizeAnimator = b.createCornerAnimator(isBackVisible);
        AnimatorSet actionViewsAnimatorSet = new AnimatorSet();
        View rootView = b.searchBar.getAppBarLayoutParentIfExists();
        // Without an app bar parent, the sibling set stays empty and gets no duration, but it is
        // still added to the final set.
        if (b.searchBar != null && rootView != null) {
            int startSiblingViewId = b.searchBar.getStartSiblingViewId();
            // A sibling is found by its explicit id, searched from the root view, when one is set.
            // Otherwise, if the search bar's parent is a Toolbar, ToolbarChildren supplies the
            // view; failing both, there is no sibling.
            View startSiblingView =
                    startSiblingViewId != View.NO_ID
                            ? rootView.findViewById(startSiblingViewId)
                            : b.searchBar.getParent() instanceof Toolbar
                            ? ToolbarChildren.findStartView((Toolbar) b.searchBar.getParent())
                            : null;
            int endSiblingViewId = b.searchBar.getEndSiblingViewId();
            View endSiblingView =
                    endSiblingViewId != View.NO_ID
                            ? rootView.findViewById(endSiblingViewId)
                            : b.searchBar.getParent() instanceof Toolbar
                            ? ToolbarChildren.findEndView((Toolbar) b.searchBar.getParent())
                            : null;

            boolean isRtl = ViewLayout.isLayoutRtl(b.searchBar);
            int rootViewVisibleWidth = rootView.getWidth();
            if (startSiblingView != null) {
                Rect containerRect = ViewLayout.getRelativeBounds(rootView, startSiblingView);
                // Distance that pushes the start sibling past its own edge. In LTR it is minus the
                // right edge, so a right edge of 56 gives -56. In RTL it is the root width minus
                // the left edge, so 400-344 gives 56.
                float startSiblingTranslationX =
                        isRtl ? rootViewVisibleWidth - containerRect.left : -containerRect.right;
                // The sibling moves from its place to off-screen when isBackVisible is true, and
                // back again otherwise; the listener applies each value to the sibling view.
                ValueAnimator startSiblingTranslationAnimator =
                        ValueAnimator.ofFloat(
                                isBackVisible ? 0f : startSiblingTranslationX,
                                isBackVisible ? startSiblingTranslationX : 0f);
                startSiblingTranslationAnimator.addUpdateListener(
                        new ViewUpdateListener(new ExceptionThrower((byte) 3), new View[] {startSiblingView}));
                actionViewsAnimatorSet.playTogether(startSiblingTranslationAnimator);

                // The fade direction is inverted from the main fades, so siblings fade out while
                // the search content fades in.
                ValueAnimator startSiblingAlphaAnimator = fadeAnimator(!isBackVisible);
                startSiblingAlphaAnimator.addUpdateListener(ViewUpdateListener.forAlpha(startSiblingView));
                actionViewsAnimatorSet.playTogether(startSiblingAlphaAnimator);
            }
            if (endSiblingView != null) {
                Rect containerRect = ViewLayout.getRelativeBounds(rootView, endSiblingView);
                // The end sibling mirrors the start case: in LTR it is pushed past the right edge
                // by the root width minus its left edge.
                float endSiblingTranslationX =
                        isRtl ? -containerRect.right : rootViewVisibleWidth - containerRect.left;
                ValueAnimator endSiblingTranslationAnimator =
                        ValueAnimator.ofFloat(
                                isBackVisible ? 0f : endSiblingTranslationX,
                                isBackVisible ? endSiblingTranslationX : 0);
                endSiblingTranslationAnimator.addUpdateListener(
                        new ViewUpdateListener(new ExceptionThrower((byte) 3), new View[] {endSiblingView}));
                actionViewsAnimatorSet.playTogether(endSiblingTranslationAnimator);

                ValueAnimator endSiblingAlphaAnimator = fadeAnimator(!isBackVisible);
                endSiblingAlphaAnimator.addUpdateListener(ViewUpdateListener.forAlpha(endSiblingView));
                actionViewsAnimatorSet.playTogether(endSiblingAlphaAnimator);
            }
            // AnimatorSet applies its duration and interpolator to every child animator, so the
            // sibling animators share the standard easing.
            actionViewsAnimatorSet.setDuration(animationDuration);
            actionViewsAnimatorSet.setInterpolator(AnimationCurves.standardEasing);
        }
        // All six run in parallel; only the per-animator start delays set above offset them in
        // time.
        animatorSet.playTogether(
                toolbarAlphaAnimator,
                searchActionAlphaAnimator,
                backButtonAlphaAnimator,
                widthAnimator,
                cornerSizeAnimator,
                actionViewsAnimatorSet);
        return animatorSet;
    }

    /**
     * alphaIn true runs from 0 to 1; false runs from 1 to 0.
     */
    public static ValueAnimator fadeAnimator(boolean alphaIn) {
        return alphaIn ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
    }

    /**
     * Animates the toolbar's width, through ToolbarWidthProperty, between the search bar width and
     * the container's usable width. It then attaches a ToolbarTransitionListener for this
     * direction and toolbar.
     */
    public final MotionAnimator createToolbarMotion(boolean isBackVisible, Toolbar toolbar) {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        float searchBarStartWidth = searchView.searchBar.getWidth();
        // The target width is the container's inner width less the margins of searchView.toolbar. Those
        // margins are used whichever toolbar is passed in.
        float currentContainerWidth = searchView.contentContainer.getWidth()
                - searchView.contentContainer.getPaddingStart()
                - searchView.contentContainer.getPaddingEnd()
                - ((ViewGroup.MarginLayoutParams) searchView.toolbar.getLayoutParams()).getMarginStart()
                - ((ViewGroup.MarginLayoutParams) searchView.toolbar.getLayoutParams()).getMarginEnd();
        MotionAnimator toolbarContainerMotion =
                createSpringMotion(
                        toolbar,
                        new ToolbarWidthProperty(this),
                        isBackVisible
                                ? searchBarStartWidth
                                : currentContainerWidth,
                        isBackVisible
                                ? currentContainerWidth
                                : searchBarStartWidth);
        ToolbarTransitionListener toolbarTransitionListener =
                new ToolbarTransitionListener(this, isBackVisible, toolbar);
        ArrayList listeners = toolbarContainerMotion.listeners;
        // The new listener is added only if no equal listener is already registered on this
        // motion.
        if (!listeners.contains(toolbarTransitionListener)) {
            listeners.add(toolbarTransitionListener);
        }
        return toolbarContainerMotion;
    }

    /**
     * initialVelocity is stored as the motion's start value. The animator springs from it toward
     * finalPosition, using the fast spatial spring resolved from the search view's theme, with a
     * standard default as fallback.
     */
    public final MotionAnimator createSpringMotion(View target, ViewProperty property, float initialVelocity, float finalPosition) {
        MotionAnimator motionAnimator = new MotionAnimator(target, property);
        SpringSpec spring = motionAnimator.spring =
                ThemeSprings.resolve(
                        ((SearchViewHolder) this.target).context,
                        MaterialAttrs.motionSpringFastSpatial,
                        MaterialStyles.Motion_Material3_Spring_Standard_Default_Spatial);
        motionAnimator.startValue = initialVelocity;
        motionAnimator.hasStartValue = true;
        spring.finalPosition = finalPosition;
        return motionAnimator;
    }

    /**
     * Nothing is done on reset, stop or release for this holder.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void onStartTask() {
        PlaybackSession session = (PlaybackSession) this.target;
        session.handler.post(new SessionTask(session, (byte) 1));
    }

    /**
     * Indexes migrations as a map from start version to a TreeMap of end version to migration. For
     * example, adding 1 to 2 and then 1 to 3 gives {1: {2, 3}}, with end versions kept sorted. A
     * repeated start and end pair replaces the earlier migration after a warning.
     */
    public final void addMigration(SchemaMigration migration) {
        byte startVersion = migration.startVersion;
        byte endVersion = migration.endVersion;
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
        // Keys are boxed as Integer, so lookups have to use int values; a Byte key would never
        // match.
        Integer startKey = (int) startVersion;
        Object existing = linkedHashMap.get(startKey);
        if (existing == null) {
            existing = new TreeMap();
            linkedHashMap.put(startKey, existing);
        }
        TreeMap treeMap = (TreeMap) existing;
        if (treeMap.containsKey((int) endVersion)) {
            Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(endVersion)) + " with " + migration);
        }
        treeMap.put((int) endVersion, migration);
    }

    @Override
    public final Loader2 createModelLoader(ClassRegistry multiModelLoaderFactory) {
        // Pairs the held Resources with the registry's loader for Uri to InputStream.
        return new StreamLoader((Resources) this.target, multiModelLoaderFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public final Object delegateCollect(DataTransform flowCollector, SuspendCallback continuation) {
        DataRepository innerFlow = (DataRepository) this.target;
        TransformAdapter flowCollectRunnable = new TransformAdapter(flowCollector, null, (byte) 0);
        return innerFlow.delegateCollect(flowCollectRunnable, continuation);
    }

    /**
     * Routes an update op by its cmd code to one of four calls on the view's o0 member, passing
     * start and count. Codes other than 1, 2, 4 and 8 are ignored.
     */
    public final void dispatchUpdate(UpdateOp updateOperation) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int cmd = updateOperation.cmd;
        switch (cmd) {
            case 1:
                recyclerView.o0.Y(updateOperation.positionStart, updateOperation.itemCount);
                break;
            case 2:
                recyclerView.o0.b0(updateOperation.positionStart, updateOperation.itemCount);
                break;
            case 4:
                recyclerView.o0.c0(updateOperation.positionStart, updateOperation.itemCount);
                break;
            case 8:
                recyclerView.o0.a0(updateOperation.positionStart, updateOperation.itemCount);
                break;
        }
    }

    @Override
    public final Object getOrCreateInstance() {
        switch (this.kind) {
            case 24: {
                ProcessingHelper processingHelper = (ProcessingHelper) this.target;
                Resolver provider = (Resolver) processingHelper.provider;
                ProviderAdapter adapter = new ProviderAdapter(provider);
                return new LazyProvider(adapter);
            }
            default: {
                Object instance = ObjectHolder.instance;
                VariantHolder inner = (VariantHolder) this.target;
                // The inner holder's result must be a ValueHolder, otherwise this cast throws.
                ValueHolder valueHolder = (ValueHolder) inner.getOrCreateInstance();
                return (ProvidedService) valueHolder.getValue();
            }
        }
    }

    /**
     * Scans the attached children for a holder whose position field c equals position, skipping
     * holders for which h() returns true. It returns null when nothing matches or when only hidden
     * children match.
     */
    public final androidx.recyclerview.widget.l findViewHolderAtPosition(int position) {
        RecyclerView view = (RecyclerView) this.target;
        int childCount = view.g0.getChildCount();
        androidx.recyclerview.widget.l result = null;
        // A hidden child is only kept until a visible match is found, and is never returned.
        for (int i = 0; i < childCount; ++i) {
            View child = view.g0.getChildAt(i);
            androidx.recyclerview.widget.l holder = RecyclerView.J(child);
            if (holder == null || holder.h() || holder.c != position) continue;
            ClassRegistry childHelper = view.g0;
            View holderView = holder.a;
            if (((ArrayList) childHelper.hiddenViews).contains(holderView)) {
                result = holder;
                continue;
            }
            result = holder;
            break;
        }
        // Drops a hidden match that was kept because no visible match followed; a visible match
        // has already left the loop and passes this check.
        if (result != null) {
            ClassRegistry childHelper = view.g0;
            View holderView = result.a;
            if (((ArrayList) childHelper.hiddenViews).contains(holderView)) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Handles the range [startPosition, startPosition+itemCount); for example, 5 and 3 cover
     * positions 5, 6 and 7. Attached holders in range get a(2) and a(1024) and their layout params
     * get c set. Cached holders in range get a(2), and their index is passed to recycler.f.
     */
    public final void markPositionsChanged(int startPosition, int itemCount) {
        RecyclerView view = (RecyclerView) this.target;
        int childCount = view.g0.getChildCount();
        int endPosition = startPosition + itemCount;
        for (int i = 0; i < childCount; ++i) {
            View child = view.g0.getChildAt(i);
            androidx.recyclerview.widget.l holder = RecyclerView.J(child);
            // Holders for which o() returns true are left untouched.
            if (holder == null || holder.o()) continue;
            if (holder.c >= startPosition && holder.c < endPosition) {
                holder.a(2);
                holder.a(1024);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                params.c = true;
            }
        }
        androidx.recyclerview.widget.k recycler = view.d0;
        ArrayList cachedViews = recycler.c;
        // The cache is walked from its end because recycler.f takes an index; going backwards
        // keeps the remaining indexes valid if that call removes the entry.
        for (int i = cachedViews.size() - 1; i >= 0; --i) {
            androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) cachedViews.get(i);
            if (holder == null) continue;
            int pos = holder.c;
            if (pos < startPosition || pos >= endPosition) continue;
            holder.a(2);
            recycler.f(i);
        }
        // j1 is set after both passes, even when no holder fell in the range.
        view.j1 = true;
    }

    /**
     * Every attached and cached holder at or after positionStart receives l(itemCount, false). For
     * example, inserting at 4 affects holders at 4 and 9 but not 3.
     */
    public final void offsetPositionsForInsert(int positionStart, int itemCount) {
        RecyclerView view = (RecyclerView) this.target;
        int childCount = view.g0.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            androidx.recyclerview.widget.l holder = RecyclerView.J(view.g0.getChildAt(i));
            // Attached holders for which o() is true are skipped, while the cached pass below has
            // no such check.
            if (holder != null && !holder.o() && holder.c >= positionStart) {
                holder.l(itemCount, false);
                view.f1.f = true;
            }
        }
        ArrayList cachedViews = view.d0.c;
        int cachedCount = cachedViews.size();
        for (int i = 0; i < cachedCount; ++i) {
            androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) cachedViews.get(i);
            if (holder != null && holder.c >= positionStart) {
                holder.l(itemCount, false);
            }
        }
        // requestLayout schedules a new layout pass so the updated holders are laid out again.
        view.requestLayout();
        view.i1 = true;
    }

    /**
     * Only holders whose position lies between the two positions, inclusive, are changed. The
     * moved holder receives the full distance, and the ones in between receive delta. For example,
     * moving 2 to 5 gives l(3) to the holder at 2 and l(-1) to those at 3, 4 and 5.
     */
    public final void movePositions(int fromPosition, int toPosition) {
        RecyclerView view = (RecyclerView) this.target;
        int childCount = view.g0.getChildCount();
        int minPos;
        int maxPos;
        int delta;
        if (fromPosition < toPosition) {
            minPos = fromPosition;
            maxPos = toPosition;
            // A forward move gives the in-between holders -1, and a backward move gives them +1.
            delta = -1;
        } else {
            minPos = toPosition;
            maxPos = fromPosition;
            delta = 1;
        }
        for (int i = 0; i < childCount; ++i) {
            View child = view.g0.getChildAt(i);
            androidx.recyclerview.widget.l holder = RecyclerView.J(child);
            if (holder == null) continue;
            int pos = holder.c;
            if (pos < minPos || pos > maxPos) continue;
            if (pos == fromPosition) {
                holder.l(toPosition - fromPosition, false);
            } else {
                holder.l(delta, false);
            }
            view.f1.f = true;
        }
        ArrayList cachedViews = view.d0.c;
        int removeCount = cachedViews.size();
        for (int i = 0; i < removeCount; ++i) {
            androidx.recyclerview.widget.l holder = (androidx.recyclerview.widget.l) cachedViews.get(i);
            if (holder == null) continue;
            int pos = holder.c;
            if (pos < minPos || pos > maxPos) continue;
            if (pos == fromPosition) {
                holder.l(toPosition - fromPosition, false);
                continue;
            }
            holder.l(delta, false);
        }
        view.requestLayout();
        view.i1 = true;
    }

    @Override
    public final void onInstallResult(int resultCode, Serializable arg) {
        String varName;
        switch (resultCode) {
            case 1:
                varName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                varName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                varName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                varName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                varName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                varName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                varName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                varName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                varName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                varName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                varName = "";
        }
        // Codes 6, 7 and 8 log at error level, with arg as the Throwable; all other codes log at
        // debug level.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", varName);
        } else {
            // For these codes, arg must be a Throwable or null, otherwise the cast throws.
            Log.e("ProfileInstaller", varName, (Throwable) arg);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    @Override
    public final MessageSchemaInfo messageInfoFor(Class messageType) {
        for (int i = 0; i < 2; i++) {
            MessageSchemaSource factory = ((MessageSchemaSource[]) this.target)[i];
            if (factory.isSupported(messageType)) {
                return factory.messageInfoFor(messageType);
            }
        }
        ErrorReporter.fail("No factory is available for message type: ".concat(messageType.getName()));
        return null;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        // Checks the same two factories in the same order as messageInfoFor, so both methods agree
        // on which types are handled.
        for (int i = 0; i < 2; i++) {
            if (((MessageSchemaSource[]) this.target)[i].isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the sink error, then posts it to the dispatcher's handler as an AudioEventTask; with no
     * handler, the error is only logged.
     */
    public final void reportSinkError(Exception exception) {
        DebugLog.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        AudioEventDispatcher listener = ((AudioRenderer) this.target).eventDispatcher;
        Handler handler = listener.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(listener, exception, (byte) 7));
        }
    }

    @Override
    public final void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Dispatches each String or byte[] message to the session's sink as a CallbackTask2 with its
     * own kind byte, and skips other types. It then clears busy and starts the next queued
     * request, if there is one.
     */
    public final void deliverMessages(Object[] messages) {
        ConnectionSession session = (ConnectionSession) this.target;
        for (Object message : messages) {
            if (message instanceof String) {
                MessageSink sink = session.sink;
                Dispatcher.run(new CallbackTask2(sink, (String) message, (byte) 27, false));
            } else if (message instanceof byte[]) {
                MessageSink sink = session.sink;
                Dispatcher.run(new CallbackTask2(sink, (byte[]) message, (byte) 28, false));
            }
        }
        session.busy = false;
        ArrayList pendingRequests = session.pendingRequests;
        // busy was just cleared, so only an empty queue stops this step. remove(0) takes the
        // oldest entry, which keeps requests in first-in, first-out order.
        if (!pendingRequests.isEmpty() && !session.busy) {
            session.startRequest((PendingRequest) pendingRequests.remove(0));
        }
    }

    @Override
    public final boolean onNextPageClick(View view) {
        ViewPager2 viewPager = (ViewPager2) view;
        PagerAccessibility config = (PagerAccessibility) this.target;
        int nextIndex = viewPager.getCurrentItem() - 1;
        ViewPager2 viewPager1 = (ViewPager2) config.viewPager;
        if (viewPager1.t0) {
            viewPager1.c(nextIndex, true);
        }
        return true;
    }

    /**
     * Writes a length-delimited field: the tag with wire type 2, then the serialized size as a
     * varint, then the body through writer, which gets this holder as its output. The size comes
     * from the same writer schema, so the length prefix matches the bytes that follow.
     */
    public final void writeNestedMessage(int fieldNumber, Object field, MessageWriterSchema writer) throws IOException {
        LogFilter stream = (LogFilter) this.target;
        NestedMessage message = (NestedMessage) field;
        stream.writeTag(fieldNumber, 2);
        stream.writeVarint(message.getSerializedSize(writer));
        writer.writeTo(message, this);
    }

    @Override
    public final void accept(Object task, Object taskCompletionSource) {
        byte classId = this.kind;
        CompletionSink completion = (CompletionSink) taskCompletionSource;
        switch (classId) {
            case 20: {
                RemoteInterface service = (ParcelServiceProxy) ((ParcelServiceClient) task).h();
                RequestOptions options = (RequestOptions) this.target;
                Parcel parcel = service.obtainParcel();
                ParcelWriter.writeParcelable(parcel, options);
                service.sendParcel(parcel);
                completion.complete(null);
                return;
            }
            default: {
                com.google.android.gms.common.internal.a client = (ServiceClient) task;
                int clientVersion = ImageLoaderConfig.clientVersion;
                CallbackBinder binder = new CallbackBinder(completion);
                RemoteInterface proxy = (ServiceProxy) client.h();
                String string = (String) this.target;
                Parcel parcel = proxy.obtainData();
                ClassLoader classLoader = ParcelSupport.classLoader;
                // The write order (binder, string, empty string, null) has to match the order in
                // which the receiving side reads the parcel.
                parcel.writeStrongBinder(binder);
                parcel.writeString(string);
                parcel.writeString("");
                parcel.writeString(null);
                proxy.transact(parcel, 11);
                return;
            }
        }
    }

    @Override
    public final boolean bindService(ProcessConnection connection, ServiceAllocator.PriorityLevel level) {
        Context applicationContext = GeckoAppShell.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(applicationContext, getServiceClassName());
        int flags = level.getAndroidFlag() | 1;
        String instanceName = ((org.mozilla.gecko.process.c) this.target).c;
        return applicationContext.bindIsolatedService(intent, flags, instanceName == null ? "" : instanceName,
                XPCOMEventTarget.launcherThread(), connection);
    }

    @Override
    public final String getServiceClassName() {
        GeckoProcessType type = ((org.mozilla.gecko.process.c) this.target).b;
        if (type == GeckoProcessType.CONTENT_ISOLATED_WITH_ZYGOTE) {
            return ServiceNames.getServiceName(type);
        }
        if (GeckoProcessManager.c(type)) {
            return ServiceNames.getIndexedServiceName(type, "0");
        }
        return ServiceNames.getServiceName(type);
    }

    @Override
    public final void prepareToolbar() {
        SearchViewHolder searchView = (SearchViewHolder) this.target;
        Toolbar dummyToolbar = searchView.dummyToolbar;
        TextView textView = searchView.searchBar.getTextView();
        TextView editText = searchView.editText;
        editText.setText(textView.getText());
        editText.setHint(textView.getHint());
        editText.setVisibility(View.VISIBLE);
        if (searchView.searchBar.getBackground() != null && searchView.searchBar.getBackground().getConstantState() != null) {
            // Builds a separate Drawable from the bar's constant state instead of setting the same
            // Drawable object on two views.
            dummyToolbar.setBackground(searchView.searchBar.getBackground().getConstantState().newDrawable());
        }
        Menu menu = dummyToolbar.getMenu();
        if (menu != null) {
            // Clearing first keeps menu items from piling up when this runs more than once.
            menu.clear();
        }
        if (searchView.hasMenu()) {
            dummyToolbar.m(searchView.searchBar.getMenuResId());
            SearchViewHolder.tintMenuItems(dummyToolbar);
        }
    }

}
