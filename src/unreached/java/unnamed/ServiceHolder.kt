/*
 * Combines many unrelated helpers in one class: a YAML loader, a view reveal overlay, a keyed
 * state store, checks on dependency access, a timed-text cue timeline, a batching channel
 * collector, an HTTP request builder, a messaging token fetcher, an EGL context and a database
 * opener. Each constructor stores role-specific objects in the untyped slots, and that role's
 * methods read them back with casts. Among methods, only toString reads kind; the others assume
 * the instance came from the matching constructor. Some roles are linked by calls: collect calls
 * closeWithError on failure, fetchToken calls isInstallationIdEnabled, and the helper-based
 * database constructor calls getOpenHelper.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.GLException
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.motion.widget.MotionLayout

import java.io.FileInputStream
import java.io.IOException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import org.webrtc.EglBase
import org.webrtc.Logging

/**
 * One class plays many unrelated roles. Each constructor sets kind once and fills first to sixth
 * with the types its role needs. Each method casts those slots to what its own constructor stored,
 * so calling a method on an instance built by a different constructor fails with a
 * ClassCastException.
 */
class ServiceHolder : InstanceProvider, DependencyResolver, CueTimeline {

    // Selects which of the combined roles this instance plays.
    @JvmField val kind: Byte
    /**
     * The meaning of each slot depends on kind. For example, first holds the loading config for
     * kind 18, the element buffer for kind 8, the overlay drawable for kind 1 and the image map
     * for kind 15.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null

    /**
     * Builds the YAML role (kind 18). It creates a representer with exact-class and supertype
     * representers, and a resolver with implicit tag patterns. It then makes the given constructor
     * and the representer share a property-access object. load later reads the resulting slots.
     */
    constructor(yamlConstructor: YamlConstructor) {
        this.kind = 18
        val representer = YamlRepresenter()
        val textRepresenter = TextRepresenter(19.toByte())
        // representers is keyed by exact class; multiRepresenters, filled below, is keyed by
        // supertypes such as Number, List and Map. One arrayRepresenter instance serves all seven
        // primitive array classes except ByteArray.
        val representers = representer.representers
        representers.put(String::class.java, textRepresenter)
        representers.put(java.lang.Boolean::class.java, TextRepresenter(18.toByte()))
        representers.put(java.lang.Character::class.java, TextRepresenter(19.toByte()))
        representers.put(UUID::class.java, ValueRepresenter(19.toByte()))
        val bytesRepresenter = ValueRepresenter(18.toByte())
        representers.put(ByteArray::class.java, bytesRepresenter)
        val arrayRepresenter = ArrayRepresenter(18.toByte())
        representers.put(ShortArray::class.java, arrayRepresenter)
        representers.put(IntArray::class.java, arrayRepresenter)
        representers.put(LongArray::class.java, arrayRepresenter)
        representers.put(FloatArray::class.java, arrayRepresenter)
        representers.put(DoubleArray::class.java, arrayRepresenter)
        representers.put(CharArray::class.java, arrayRepresenter)
        representers.put(BooleanArray::class.java, arrayRepresenter)
        val numberRepresenter = NumberRepresenter(18.toByte())
        val multiRepresenters = representer.multiRepresenters
        multiRepresenters.put(Number::class.java, numberRepresenter)
        multiRepresenters.put(List::class.java, ListRepresenter(18.toByte()))
        multiRepresenters.put(Map::class.java, MapRepresenter(18.toByte()))
        multiRepresenters.put(Set::class.java, SetRepresenter(18.toByte()))
        multiRepresenters.put(Iterator::class.java, IteratorRepresenter(18.toByte()))
        multiRepresenters.put(Array<Any>::class.java, SetRepresenter(17.toByte()))
        multiRepresenters.put(Date::class.java, DateRepresenter(18.toByte()))
        multiRepresenters.put(Enum::class.java, EnumRepresenter(18.toByte()))
        multiRepresenters.put(Calendar::class.java, DateRepresenter(18.toByte()))
        representer.classTags = HashMap<Any?, Any?>()
        representer.typeDefinitions = Collections.EMPTY_MAP
        representers.put(null, EnumRepresenter(17.toByte()))
        if (representer.propertyUtils == null) {
            representer.propertyUtils = PropertyAccess()
        }
        val loadingConfig = yamlConstructor.loadingConfig
        val resolver = YamlResolver()
        resolver.yamlImplicitResolvers = HashMap<Any?, Any?>()
        // Resolvers are registered in this order. The null tag gets two entries: one with a set of
        // leading characters, and one for empty scalars that passes null instead of such a set.
        resolver.addImplicitResolver(YamlTag.BOOL, YamlResolver.BOOL_PATTERN, "yYnNtTfFoO", 10)
        resolver.addImplicitResolver(YamlTag.INT, YamlResolver.INT_PATTERN, "-+0123456789", 1024)
        resolver.addImplicitResolver(YamlTag.FLOAT, YamlResolver.FLOAT_PATTERN, "-+0123456789.", 1024)
        resolver.addImplicitResolver(YamlTag.MERGE, YamlResolver.MERGE_PATTERN, "<", 10)
        val nullTag = YamlTag.NULL
        resolver.addImplicitResolver(nullTag, YamlResolver.NULL_PATTERN, "~nN\u0000", 10)
        resolver.addImplicitResolver(nullTag, YamlResolver.EMPTY_PATTERN, null, 10)
        resolver.addImplicitResolver(YamlTag.TIMESTAMP, YamlResolver.TIMESTAMP_PATTERN, "0123456789", 50)
        resolver.addImplicitResolver(YamlTag.YAML, YamlResolver.YAML_PATTERN, "!&*", 10)
        // Whichever side has not set its property access explicitly adopts the other side's
        // object, creating one if needed, and pushes it into every one of its type definitions. If
        // both sides are already explicit, neither is changed.
        if (!yamlConstructor.explicitPropertyUtils) {
            var access = representer.propertyUtils
            if (access == null) {
                access = PropertyAccess()
                representer.propertyUtils = access
            }
            yamlConstructor.propertyUtils = access
            yamlConstructor.explicitPropertyUtils = true
            val iterator = yamlConstructor.typeDefinitions.values.iterator()
            while (iterator.hasNext()) {
                (iterator.next() as TypeDefinition).propertyUtils = access
            }
        } else if (!representer.explicitPropertyUtils) {
            var access = yamlConstructor.propertyUtils
            if (access == null) {
                access = PropertyAccess()
                yamlConstructor.propertyUtils = access
            }
            representer.propertyUtils = access
            representer.explicitPropertyUtils = true
            val iterator = representer.typeDefinitions.values.iterator()
            while (iterator.hasNext()) {
                (iterator.next() as TypeDefinition).propertyUtils = access
            }
        }
        // Slot layout for kind 18: fourth is the constructor, fifth the representer, first the
        // loading config, second the resolver, and third the label that toString returns.
        this.fourth = yamlConstructor
        if (representer.propertyUtils == null) {
            representer.propertyUtils = PropertyAccess()
        }
        this.fifth = representer
        this.first = loadingConfig
        this.second = resolver
        this.third = "Yaml:" + System.identityHashCode(this)
    }

    /**
     * Keyed state store (kind 12). It writes the value into the backing map in second, then pushes
     * it into any observable registered under the same key in fourth or fifth. For example,
     * set("a", 1) with an observable under "a" in fourth updates both the map and that observable.
     * A key with no observables only changes the map; third is never touched.
     */
    fun set(key: String, value: Any?) {
        (second as LinkedHashMap<String, Any?>).put(key, value)
        val liveValue = (fourth as LinkedHashMap<String, Any?>).get(key) as ObservableValue?
        if (liveValue != null) {
            liveValue.setValue(value)
        }
        val flowValue = (fifth as LinkedHashMap<String, Any?>).get(key) as ObservableValue?
        if (flowValue != null) {
            flowValue.setValue(value)
        }
    }

    /**
     * Overlay role (kind 1). drawOverlay draws this drawable centred on the reveal centre, and
     * only while reveal info is set. Invalidating schedules that redraw.
     */
    fun setOverlayDrawable(drawable: Drawable?) {
        this.first = drawable
        (third as ViewGroup).invalidate()
    }

    /**
     * drawOverlay fills the whole view with this paint whenever the colour's alpha is non-zero.
     * The constructor starts it at 0, so no scrim is drawn by default.
     */
    fun setScrimColor(color: Int) {
        (fourth as Paint).color = color
        (third as ViewGroup).invalidate()
    }

    /**
     * Passing null clears the reveal. Otherwise the first call stores a new RevealInfo built from
     * info, and later calls overwrite the stored one's centre and radius in place. A radius within
     * 0.0001 of the distance to the furthest corner is stored as Float.MAX_VALUE, meaning fully
     * revealed. For example, with a 100x100 view and centre (0,0), that distance is about 141.42,
     * so a radius of 141.42 becomes MAX_VALUE.
     */
    fun setRevealInfo(info: RevealInfo?) {
        val view: View = third as ViewGroup
        if (info == null) {
            this.fifth = null
        } else {
            val current = this.fifth as RevealInfo?
            if (current == null) {
                this.fifth = RevealInfo(info)
            } else {
                val centerX = info.centerX
                val centerY = info.centerY
                val radius = info.radius
                current.centerX = centerX
                current.centerY = centerY
                current.radius = radius
            }
            // A radius reaching the furthest corner means the view is fully revealed.
            if (info.radius + 0.0001f >= GeometryUtils.distanceToFurthestCorner(info.centerX, info.centerY, view.width.toFloat(), view.height.toFloat())) {
                (this.fifth as RevealInfo).radius = Float.MAX_VALUE
            }
        }
        // Runs on every path, including the null case, so clearing the reveal also triggers a
        // redraw.
        view.invalidate()
    }

    /**
     * Batching role (kind 8). It sends without suspending and reports true unless trySend returns
     * a ChannelFailure result. The channel is created with capacity Int.MAX_VALUE.
     */
    fun offer(value: Any?): Boolean {
        return (fifth as MessageChannel).trySend(value) !is ChannelFailure
    }

    /**
     * Database role (kind 11). It creates the master table if absent, then writes row id 42 with
     * the delegate's identity hash. INSERT OR REPLACE keeps a single row with that id across
     * repeated calls.
     */
    fun createSchema(connection: SqlConnection) {
        SqlUtils.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        SqlUtils.execSQL(connection,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + ((fourth as DatabaseOpenDelegate).identityHash as String) + "')")
    }

    /**
     * Timeline role (kind 15). It runs a ceiling binary search over the sorted event times built
     * by the timed-text constructor, and returns -1 when the index would fall past the end. For
     * example, with times [0, 1000, 2000] and timeUs 2500 the index is 3, so the result is -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = third as LongArray
        val index = SearchUtils.binarySearchCeil(times, timeUs, false)
        if (index < times.size) {
            return index
        }
        return -1
    }

    /**
     * Dependency-check role (kind 10). The class is wrapped as a QualifiedType and must be in the
     * directly declared set in second. Requests for the event publisher type get a
     * RestrictedEventPublisher built from the published-event set in sixth. Undeclared types go to
     * Checks.failWith, and null is returned if that call returns.
     */
    override fun get(type: Class<*>): Any? {
        if ((second as Set<*>).contains(QualifiedType.of(type))) {
            val instance = (first as DependencyResolver).get(type)
            if (type != EventPublisher::class.java) {
                return instance
            }
            val publisher = instance as EventPublisher
            return RestrictedEventPublisher(sixth as Set<*>, publisher)
        }
        Checks.failWith(type, "Attempting to request an undeclared dependency ", ".")
        return null
    }

    /**
     * Set requests are checked against the declared set-dependency collection in fourth before
     * being delegated.
     */
    override fun setOf(qualified: QualifiedType): Set<Any?>? {
        if ((fourth as Set<*>).contains(qualified)) {
            return (first as DependencyResolver).setOf(qualified)
        }
        Checks.failWith(qualified, "Attempting to request an undeclared dependency Set<", ">.")
        return null
    }

    /**
     * Converts the class and defers to the QualifiedType overload, so the same declared-provider
     * check applies.
     */
    override fun getProvider(type: Class<*>): DependencyProvider? {
        return getProvider(QualifiedType.of(type))
    }

    /**
     * Provider-of-set requests are checked against the declared collection in fifth.
     */
    override fun setOfProvider(qualified: QualifiedType): DependencyProvider? {
        if ((fifth as Set<*>).contains(qualified)) {
            return (first as DependencyResolver).setOfProvider(qualified)
        }
        Checks.failWith(qualified, "Attempting to request an undeclared dependency Provider<Set<", ">>.")
        return null
    }

    /**
     * Provider requests are checked against the declared provider collection in third.
     */
    override fun getProvider(qualified: QualifiedType): DependencyProvider? {
        if ((third as Set<*>).contains(qualified)) {
            return (first as DependencyResolver).getProvider(qualified)
        }
        Checks.failWith(qualified, "Attempting to request an undeclared dependency Provider<", ">.")
        return null
    }

    /**
     * Reads the sorted event-time array directly. An index outside 0 until getEventTimeCount()
     * throws an array index exception.
     */
    override fun getEventTime(index: Int): Long {
        return (third as LongArray)[index]
    }

    /**
     * Upload-scheduler role (kind 4). Each call asks every provider for its instance and builds a
     * new UploadScheduler. The order is executor, registry, scheduler factory, event store, then
     * the guard store from first.
     */
    override fun get(): Any? {
        val executor = (second as InstanceProvider).get() as Executor
        val registry = (third as InstanceProvider).get() as BackendRegistry
        val scheduler = (fourth as SchedulerFactory).get() as SchedulerFactory
        val eventStore = (fifth as InstanceProvider).get() as EventStore
        val guard = (first as InstanceProvider).get() as EventStore
        return UploadScheduler(executor, registry, scheduler, eventStore, guard)
    }

    /**
     * This overload returns the delegate's result without the publisher wrapping that get(Class)
     * applies.
     */
    override fun get(qualified: QualifiedType): Any? {
        if ((second as Set<*>).contains(qualified)) {
            return (first as DependencyResolver).get(qualified)
        }
        Checks.failWith(qualified, "Attempting to request an undeclared dependency ", ".")
        return null
    }

    /**
     * It collects the name of every null slot into a space-separated list. For example, with
     * surface and mirrorMode unset the message is "Missing required properties: surface
     * mirrorMode". The config is built only when nothing is missing; otherwise
     * Failures.illegalState is called, and null is returned if it returns.
     */
    fun buildOutputConfig(): SurfaceOutputConfig? {
        var missing: String
        if (second as SurfaceHandle? == null) {
            missing = " surface"
        } else {
            missing = ""
        }
        if (third as List<*>? == null) {
            missing = missing + " sharedSurfaces"
        }
        if (fourth as Int? == null) {
            missing = missing + " mirrorMode"
        }
        if (fifth as Int? == null) {
            missing = missing + " surfaceGroupId"
        }
        if (first as ColorDynamicRange? == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isEmpty()) {
            return SurfaceOutputConfig(second as SurfaceHandle, third as List<*>, fourth as Int, fifth as Int, first as ColorDynamicRange)
        }
        Failures.illegalState("Missing required properties:" + missing)
        return null
    }

    /**
     * Builds the cues active at timeUs from the parsed timed-text tree (kind 15). Three traversals
     * run in order: image references become (region id, image id) pairs, text is collected per
     * region into a TreeMap, and styles are then applied to that text. Image cues are added before
     * text cues.
     */
    override fun getCues(timeUs: Long): List<Any?> {
        val root = second as TimedTextNode
        val globalStyles = fourth as Map<Any?, Any?>
        val regions = this.fifth as HashMap<Any?, Any?>
        val images = this.first as HashMap<Any?, Any?>
        val imageEntries = ArrayList<Any?>()
        root.traverseForImage(timeUs, root.regionId, imageEntries)
        val textOutputs = TreeMap<Any?, Any?>()
        root.traverseForText(timeUs, false, root.regionId, textOutputs)
        root.traverseForStyle(timeUs, globalStyles, regions, root.regionId, textOutputs)
        val cues = ArrayList<Any?>()
        val size = imageEntries.size
        var i = 0
        while (i < size) {
            // The counter advances before the cast, so a bad entry throws without repeating the
            // loop.
            val item = imageEntries[i]
            i++
            val pair = item as Pair<*, *>
            // An image id missing from the image map is skipped. A present one is decoded from
            // Base64 into a bitmap and positioned using the region's geometry.
            val encoded = images[pair.second] as String?
            if (encoded != null) {
                val bytes = Base64.decode(encoded, Base64.DEFAULT)
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val region = regions[pair.first] as TextRegion
                val position = region.position
                val line = region.line
                val lineAnchor = region.lineAnchor
                val width = region.width
                val height = region.height
                val verticalType = region.verticalType
                cues.add(CueEntry(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Int.MIN_VALUE, -3.4028235E38f, width, height,
                        false, Color.BLACK, verticalType, 0.0f, 0))
            }
        }
        // The map is a TreeMap, so text cues come out in sorted region-key order. Every text
        // region must exist in the regions map, or the cast throws.
        for (entry in textOutputs.entries) {
            val region = regions[entry.key] as TextRegion
            val value = entry.value as CueBuilder
            val builder = value.text as SpannableStringBuilder
            // Text carrying a DeletedTextSpan is removed before whitespace is normalized.
            for (span in builder.getSpans(0, builder.length, DeletedTextSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into a single space.
            var index = 0
            // For example, "a   b" has a space at index 1, so start is 2, end is 4 and count is 2.
            // Deleting [1, 3) leaves "a b". After this pass no two spaces are adjacent, so the
            // later passes need at most one deletion at each spot.
            while (index < builder.length) {
                if (builder[index] == ' ') {
                    val start = index + 1
                    var end = start
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val count = end - start
                    if (count > 0) {
                        builder.delete(index, count + index)
                    }
                }
                index++
            }
            // The passes then drop a leading space, a space after each newline, a trailing space,
            // a space before each newline and a trailing newline. For example, " x \n y " becomes
            // "x\ny".
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            index = 0
            while (index < builder.length - 1) {
                if (builder[index] == '\n') {
                    val next = index + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, index + 2)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            index = 0
            while (index < builder.length - 1) {
                if (builder[index] == ' ') {
                    val next = index + 1
                    if (builder[next] == '\n') {
                        builder.delete(index, next)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Layout comes from the region, not from the text. The cue size is taken from the
            // region width.
            val line = region.line
            val lineType = region.lineType
            value.line = line
            value.lineType = lineType
            value.lineAnchor = region.lineAnchor
            value.position = region.position
            value.size = region.width
            val textSize = region.textSize
            val textSizeType = region.textSizeType
            value.textSize = textSize
            value.textSizeType = textSizeType
            value.verticalType = region.verticalType
            cues.add(value.build())
        }
        return cues
    }

    /**
     * HTTP request role. The URL slot must be set. OutgoingRequest receives this builder itself,
     * so it sees whatever method, body and headers were set. If the URL is missing,
     * Failures.illegalState is called and null is returned if it returns.
     */
    fun buildRequest(): OutgoingRequest? {
        if (second as ParsedUrl? != null) {
            return OutgoingRequest(this)
        }
        Failures.illegalState("url == null")
        return null
    }

    /**
     * Pipeline role (kind 13). It resolves an execution mode from the options key and passes a
     * synchronous flag derived from it to the new run. The options slot must be non-null here, or
     * the cast throws, even though the constructor accepts null.
     */
    fun createPipeline(input: PipelineInput, attributes: Map<*, *>, extras: Map<*, *>): PipelineRun {
        val context = second as PipelineContext
        val options = third as PipelineOptions
        val listener = fourth as PipelineListener?
        val executor = this.first as PipelineExecutor
        val resolver = this.fifth as ModeResolver
        val mode = resolver.lookup.resolve(options.key)
        val synchronous = ExecutionMode.isSynchronous(mode)
        return PipelineRun(input, context, attributes, extras, listener, executor, synchronous)
    }

    override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    /**
     * Dual-camera role. For each input it builds camera info from that input's stream resolution
     * plus the output config's crop, rotation and mirroring. The camera reference is passed only
     * when the input has a camera transform. It then links this output edge once, on the main
     * thread.
     */
    fun connectOutputEdge(primaryCamera: CameraRef, secondaryCamera: CameraRef, primaryInput: SurfaceEdge, secondaryInput: SurfaceEdge, entry: Map.Entry<*, *>) {
        val outputEdge = entry.value as SurfaceEdge
        CameraLog.debug("DualSurfaceProcessorNode", "     -> outputEdge = " + outputEdge)
        val primaryResolution = primaryInput.streamSpec.resolution
        val primaryCrop = (entry.key as DualOutputConfig).primary.cropRect
        val primaryCameraOrNull = if (primaryInput.hasCameraTransform) primaryCamera else null
        val primaryRotation = (entry.key as DualOutputConfig).primary.rotationDegrees
        val primaryMirroring = (entry.key as DualOutputConfig).primary.mirroring
        val primaryInfo = CameraInputInfo(primaryResolution, primaryCrop, primaryCameraOrNull, primaryRotation, primaryMirroring)
        val secondaryResolution = secondaryInput.streamSpec.resolution
        val secondaryCrop = (entry.key as DualOutputConfig).secondary.cropRect
        val secondaryCameraOrNull = if (secondaryInput.hasCameraTransform) secondaryCamera else null
        val secondaryRotation = (entry.key as DualOutputConfig).secondary.rotationDegrees
        val secondaryMirroring = (entry.key as DualOutputConfig).secondary.mirroring
        val secondaryInfo = CameraInputInfo(secondaryResolution, secondaryCrop, secondaryCameraOrNull, secondaryRotation, secondaryMirroring)
        val format: Short = (entry.key as DualOutputConfig).primary.format
        // The main-thread check, the not-closed check and the single-consumer check all run before
        // hasConsumer is set, so a second call for the same edge fails the state check.
        ThreadChecks.checkMainThread()
        outputEdge.checkNotClosed()
        StateChecks.checkState("Consumer can only be linked once.", !outputEdge.hasConsumer)
        outputEdge.hasConsumer = true
        val surface = outputEdge.settableSurface
        // When the surface future completes, the transform runs on the main executor. The edge
        // callback is then attached to the resulting future, also on the main executor.
        val future = FutureChains.transformAsync(surface.getSurfaceFuture(),
                SurfaceOutputTransform(outputEdge, surface, format, primaryInfo, secondaryInfo), CameraExecutors.mainThreadExecutor())
        val callback = EdgeCallback(this, outputEdge, 6.toByte(), false)
        val executor = CameraExecutors.mainThreadExecutor()
        future.addListener(CallbackListener(future, callback, 0.toByte()), executor)
    }

    /**
     * It draws the wrapped view, then the scrim over the full bounds if its alpha is non-zero,
     * then the overlay drawable centred on the reveal centre. For example, with 20x20 bounds and
     * centre (50, 60) the canvas moves by (40, 50) and is moved back afterwards, so later drawing
     * is unaffected.
     */
    fun drawOverlay(canvas: Canvas) {
        val paint = fourth as Paint
        val view: View = third as ViewGroup
        val info = this.fifth as RevealInfo?
        val mode = if (info != null && info.radius != Float.MAX_VALUE) 0 else 1
        val delegate = second as RevealDelegate
        if (mode == 0) {
            delegate.actualDraw(canvas)
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        } else {
            delegate.actualDraw(canvas)
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        }
        val drawable = this.first as Drawable?
        if (drawable != null && this.fifth as RevealInfo? != null) {
            val bounds = drawable.bounds
            val dx = (this.fifth as RevealInfo).centerX - bounds.width() / 2.0f
            val dy = (this.fifth as RevealInfo).centerY - bounds.height() / 2.0f
            canvas.translate(dx, dy)
            (this.first as Drawable).draw(canvas)
            canvas.translate(-dx, -dy)
        }
    }

    /**
     * Returns a new RevealInfo, never the stored one. The internal MAX_VALUE marker is replaced by
     * the actual furthest-corner distance for the current view size, so callers see a finite
     * radius.
     */
    fun getRevealInfo(): RevealInfo? {
        val current = this.fifth as RevealInfo?
        if (current == null) {
            return null
        }
        val info = RevealInfo(current)
        if (info.radius == Float.MAX_VALUE) {
            val centerX = info.centerX
            val centerY = info.centerY
            val view: View = third as ViewGroup
            info.radius = GeometryUtils.distanceToFurthestCorner(centerX, centerY, view.width.toFloat(), view.height.toFloat())
        }
        return info
    }

    /**
     * Returns null when fifth holds no helper driver. The helper-based database constructor calls
     * this right after setting fifth.
     */
    fun getOpenHelper(): OpenHelper? {
        val driver = this.fifth as HelperDriver?
        if (driver != null) {
            return driver.wrapper.openHelper as OpenHelper
        }
        return null
    }

    /**
     * The view is opaque only when the wrapped view reports opaque and the reveal is either absent
     * or full (radius MAX_VALUE).
     */
    fun isOpaque(): Boolean {
        if ((second as RevealDelegate).actualIsOpaque()) {
            val info = this.fifth as RevealInfo?
            if (info == null || info.radius == Float.MAX_VALUE) {
                return true
            }
        }
        return false
    }

    /**
     * Reads a boolean from the application manifest metadata through the app handle in third,
     * after checking the app is not deleted. A missing package manager, missing metadata, missing
     * key or unknown package all give false.
     */
    fun isInstallationIdEnabled(): Boolean {
        val app = third as AppHandle
        app.checkNotDeleted()
        val context = app.applicationContext
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaData: BaseBundle? = applicationInfo.metaData
                if (metaData != null && metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled")
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // an unknown package counts as disabled
        }
        return false
    }

    /**
     * Kind 18 returns the identity-based label stored by its constructor; every other kind uses
     * the default Object text.
     */
    override fun toString(): String {
        return when (kind.toInt()) {
            18 -> third as String
            else -> super.toString()
        }
    }

    /**
     * Loads exactly one YAML document from the stream using the kind 18 slots. The first event is
     * consumed, and event kind 10 is what this method names atStreamEnd. A stream holding only
     * comments becomes an empty comment mapping node that carries those comments. Otherwise one
     * document is composed, trailing comments are attached to it, and the composer's anchors and
     * recursive-node tracking are cleared.
     */
    fun load(stream: FileInputStream): Any? {
        val reader = YamlStreamReader(YamlUnicodeReader(stream))
        val settings = this.first as LoadConfig
        val parser = YamlParser(reader, settings)
        val composer = YamlComposer(parser, second as YamlResolver, settings)
        val yamlConstructor: YamlBaseConstructor = fourth as YamlConstructor
        parser.getEvent()
        val atStreamEnd = parser.checkEvent(10)
        val noMark: YamlMark? = null
        var node: YamlNode? = null
        if (!atStreamEnd) {
            val collector = composer.blockCommentsCollector as YamlCommentsCollector
            collector.collectEvents()
            if (parser.checkEvent(10)) {
                val comments = collector.consume() as ArrayList<Any?>
                // This path reads comments[0], so it relies on the collector having gathered at
                // least one comment line.
                val startMark = (comments[0] as YamlCommentLine).startMark
                val children = Collections.EMPTY_LIST
                val commentNode = YamlMappingNode(YamlTag.COMMENT, false, children, startMark, YamlFlowStyle.BLOCK)
                commentNode.blockComments = comments
                node = commentNode
            } else {
                parser.getEvent()
                val documentNode = composer.composeNode(null)
                collector.collectEvents()
                if (!(collector.commentLines as ArrayList<*>).isEmpty()) {
                    documentNode.endComments = collector.consume()
                }
                parser.getEvent()
                (composer.anchors as HashMap<*, *>).clear()
                (composer.recursiveNodes as HashSet<*>).clear()
                node = documentNode
            }
        }
        // Anything other than event kind 10 here means a second document, which raises
        // YamlComposerException at that document's start mark.
        if (!parser.checkEvent(10)) {
            val event = parser.getEvent()
            val mark = if (node != null) node.startMark else noMark
            throw YamlComposerException("expected a single document in the stream", mark, "but found another document", event.startMark, null)
        }
        parser.getEvent()
        // A non-null root that is not null-tagged is retagged with rootTag when one is set, then
        // constructed, and recursive references are filled in. The finally block clears the
        // construction caches even when construction throws, so the next load starts empty.
        if (node != null && YamlTag.NULL != node.tag) {
            val rootTag = yamlConstructor.rootTag
            if (rootTag != null) {
                node.tag = rootTag
            }
            val recursiveObjects = yamlConstructor.recursiveObjects
            val constructedObjects = yamlConstructor.constructedObjects
            val result = try {
                val value = yamlConstructor.constructObject(node)
                yamlConstructor.fillRecursive()
                value
            } catch (e: RuntimeException) {
                throw e
            } finally {
                constructedObjects.clear()
                recursiveObjects.clear()
            }
            return result
        }
        // A missing or null-tagged root is handed to the constructor registered for the null tag;
        // node may itself be null here.
        return (yamlConstructor.yamlConstructors.get(YamlTag.NULL) as NodeConstruct).construct(node)
    }

    /**
     * Sets the method and body. A null method goes to failNull, and an empty one is rejected. A
     * body is rejected when HttpMethodRules does not permit it for the method. A missing body is
     * rejected for POST, PUT, PATCH, PROPPATCH and REPORT. For example, method("POST", null)
     * fails, while method("GET", null) stores "GET" with no body.
     */
    fun method(method: String?, body: RequestPayload?) {
        if (method != null) {
            if (method.length != 0) {
                if (body != null) {
                    if (!HttpMethodRules.permitsRequestBody(method)) {
                        Failures.illegalArgument(TextConcat.concat("method ", method, " must not have a request body."))
                        return
                    }
                } else if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH"
                        || method == "REPORT") {
                    Failures.illegalArgument(TextConcat.concat("method ", method, " must have a request body."))
                    return
                }
                third = method
                this.fifth = body
                return
            }
            Failures.illegalArgument("method.length() == 0")
            return
        }
        Checks.failNull("method == null")
    }

    /**
     * Batching loop (kind 8). It suspends for one element, drains everything else available
     * without suspending, and hands the buffer to the sink. It repeats while the sink removes at
     * least one element, and goes back to suspending once the sink removes none. For example, with
     * 5 buffered and 3 taken the loop drains again; with 0 taken it breaks. Any throwable closes
     * the channel through closeWithError and is rethrown.
     */
    suspend fun collect() {
        val channel = this.fifth as MessageChannel
        val buffer = this.first as ElementDeque
        try {
            while (true) {
                buffer.addLast(channel.receive())
                while (!buffer.isEmpty()) {
                    var next = channel.tryReceive()
                    while (next !is ChannelFailure) {
                        ChannelResults.verify(next)
                        buffer.addLast(next)
                        next = channel.tryReceive()
                    }
                    val sizeBeforeSend = buffer.count
                    (third as BatchSink).send(buffer)
                    // nothing was taken from the buffer, so wait for new elements
                    if (sizeBeforeSend == buffer.count) {
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            closeWithError(e)
            throw e
        }
    }

    /**
     * Token role (kind 7). When the installation-id flag is on and the metadata version code meets
     * the threshold, it chains the installation id through two TokenContinuation stages on a new
     * single-thread executor and returns that chain. Otherwise it fills a request bundle through
     * the rpc object; an interruption or execution failure there becomes a failed task. The result
     * always passes through ResultHandler.
     */
    fun fetchToken(): TaskResult {
        val enabled = isInstallationIdEnabled()
        if (enabled && (first as MessagingMetadata).getGmsVersionCode() >= 261200000) {
            val service = Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
            return (fourth as InstallationsClient).getId().continueWithTask(service, TokenContinuation(this, service, 1.toByte()))
                    .continueWithTask(service, TokenContinuation(this, service, 0.toByte()))
        }
        val rpc = this.fifth as MessagingRpc
        val senderId = MessagingMetadata.getDefaultSenderId(rpc.app as AppHandle)
        val bundle = Bundle()
        var failure: Exception? = null
        try {
            rpc.setDefaultAttributes(senderId, bundle, enabled)
        } catch (e: InterruptedException) {
            failure = e
        } catch (e: ExecutionException) {
            failure = e
        }
        val task: TaskResult
        if (failure != null) {
            task = TaskResults.forException(failure)
        } else {
            val client = rpc.rpcClient as RpcClient
            val executor = DirectExecutor.INSTANCE
            val metadata = client.metadata
            // Below this version threshold the request goes through the RPC client, and only when
            // an IID implementation is reported; otherwise the task fails with
            // MISSING_INSTANCEID_SERVICE. At or above it, the request goes over IPC.
            if (metadata.getGmsVersionCode() < 12000000) {
                task = if (metadata.getIidImplementation() != 0) client.sendRequest(bundle).continueWithTask(executor, RetryContinuation(client, bundle))
                        else TaskResults.forException(IOException("MISSING_INSTANCEID_SERVICE"))
            } else {
                val ipc = IpcClient.getInstance(client.context)
                // The increment is done under the IPC client's lock, so concurrent callers get
                // distinct ids. The postfix form yields the value before the increment.
                val id = synchronized(ipc) {
                    ipc.nextId++
                }
                task = ipc.sendRequest(IpcRequest(id, 1, bundle, 1.toByte())).continueWith(executor, DateRepresenter.BUNDLE_RESULT)
            }
        }
        return task.continueWith(DirectRunner(2.toByte()), ResultHandler(rpc))
    }

    /**
     * Only when this close call succeeds does it drain the elements still queued in the channel
     * into the buffer. If anything is buffered, the callback receives a separate ArrayList of
     * those elements, and then the buffer is cleared.
     */
    fun closeWithError(error: Throwable) {
        val buffer = this.first as ElementDeque
        val channel = this.fifth as MessageChannel
        if (channel.close(error, false)) {
            var next = channel.tryReceive()
            while (next !is ChannelFailure) {
                ChannelResults.verify(next)
                buffer.addLast(next)
                next = channel.tryReceive()
            }
            if (!buffer.isEmpty()) {
                (second as BatchCallback).onUndelivered(ArrayList<Any?>(buffer))
                buffer.clear()
            }
        }
    }

    fun removeHeader(name: String) {
        (fourth as HeaderListBuilder).removeAll(name)
    }

    /**
     * Kind 9 with every slot left null; constructor(kind: Byte) fills the request defaults
     * instead.
     */
    constructor(unused: Boolean) {
        this.kind = 9
    }

    /**
     * Token role slots: second is the messaging client built from context, third the app, fourth
     * the installations API, fifth the rpc helper and first the metadata read by fetchToken.
     */
    constructor(context: Context, app: AppHandle, installations: InstallationsApi, rpc: MessagingRpc, metadata: MessagingMetadata) {
        this.kind = 7
        val clientKey = CloudMessagingClient.CLIENT_KEY
        val api = CloudMessagingClient.API
        val settings = ApiSettings.DEFAULT
        val options = ApiOptionsHolder.NO_OPTIONS
        val client = CloudMessagingClient(context, null, api, options, settings)
        second = client
        third = app
        fourth = installations
        this.fifth = rpc
        this.first = metadata
    }

    /**
     * Null scopes become an empty set. third is a union of second with the values of an empty map,
     * so it ends up holding the same elements as second.
     */
    constructor(scopes: Set<*>?, packageName: String?, className: String?) {
        this.kind = 2
        val requiredScopes: Set<*>
        if (scopes == null) {
            requiredScopes = Collections.EMPTY_SET
        } else {
            requiredScopes = Collections.unmodifiableSet(scopes)
        }
        second = requiredScopes
        val optionalSettings: Map<*, *> = Collections.EMPTY_MAP
        this.fifth = packageName
        this.first = className
        val allScopes = HashSet<Any?>(requiredScopes)
        val iterator = optionalSettings.values.iterator()
        if (iterator.hasNext()) {
            throw IterationErrors.unexpected(iterator)
        }
        third = Collections.unmodifiableSet(allScopes)
    }

    /**
     * Copies the initial state into a new LinkedHashMap, so later set calls do not write into the
     * caller's map. The observable maps in fourth and fifth start empty.
     */
    constructor(initialState: Map<*, *>) {
        this.kind = 12
        second = LinkedHashMap<Any?, Any?>(initialState)
        third = LinkedHashMap<Any?, Any?>()
        fourth = LinkedHashMap<Any?, Any?>()
        fifth = LinkedHashMap<Any?, Any?>()
        first = StateSaver(this, 1.toByte())
    }

    /**
     * Creates three state trackers on the application context, each tagged by a byte. Below
     * Android P it also creates a broadcast-based network tracker; otherwise fifth stays null.
     */
    constructor(context: Context, owner: ServiceHolder) {
        this.kind = 14
        val chargingTracker = StateTracker(Objects.requireNonNull(context.applicationContext), owner, 0.toByte())
        val batteryTracker = StateTracker(Objects.requireNonNull(context.applicationContext), owner, 1.toByte())
        val networkTracker: BroadcastStateTracker?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val applicationContext = context.applicationContext
            val tag = TrackerLogTags.TAG
            networkTracker = BroadcastStateTracker(applicationContext, owner)
        } else {
            networkTracker = null
        }
        val storageTracker = StateTracker(Objects.requireNonNull(context.applicationContext), owner, 2.toByte())
        second = context
        third = chargingTracker
        fourth = batteryTracker
        fifth = networkTracker
        first = storageTracker
    }

    constructor(settings: DatabaseSettings, driver: DatabaseDriver) {
        this.kind = 11
        second = settings
        fourth = OpenDelegateStub(-1, "", "")
        val callbacks = settings.callbacks
        third = callbacks
        val action = BoundAction(this, 10.toByte())
        CollectionHelpers.removeIf(callbacks, CallbackFilter(action))
        throw ConstructionFailure(0)
    }

    /**
     * Requires an open-helper factory. It builds the helper driver with a callback tied to the
     * delegate's version, then enables write-ahead logging exactly when the journal mode asks for
     * it. fifth must be set before getOpenHelper is called, or the helper would be null.
     */
    constructor(settings: DatabaseSettings, delegate: DatabaseOpenDelegate) {
        this.kind = 11
        val factory = settings.openHelperFactory
        val name = settings.name
        second = settings
        fourth = delegate
        third = settings.callbacks
        if (factory == null) {
            Failures.illegalArgument("SQLiteManager was constructed with both null driver and open helper factory!")
            throw NullPointerException()
        }
        val context = settings.context
        val callback = OpenHelperCallback(this, delegate.version)
        val configuration = HelperConfiguration(context, name, callback, false, false)
        fifth = HelperDriver(HelperWrapper(factory.create(configuration)))
        val writeAheadLogging = settings.journalMode == JournalMode.WRITE_AHEAD_LOGGING
        val helper = getOpenHelper()
        if (helper != null) {
            helper.setWriteAheadLoggingEnabled(writeAheadLogging)
        }
    }

    /**
     * Sorts each declared dependency by injection flag and type: direct or provider, and single or
     * set (type 2 goes to the set collections). These collections feed the checks in the get,
     * setOf and provider methods.
     */
    constructor(spec: ComponentSpec, delegate: DependencyResolver) {
        this.kind = 10
        val direct = HashSet<Any?>()
        val providers = HashSet<Any?>()
        val deferred = HashSet<Any?>()
        val directSets = HashSet<Any?>()
        val providerSets = HashSet<Any?>()
        val dependencies = spec.dependencies
        val events = spec.publishedEvents
        for (dependency in dependencies as Set<ComponentDependency>) {
            val injection = if (dependency.injection) 1 else 0
            val type = dependency.type
            val qualified = dependency.qualified
            if (injection == 0) {
                if (type.toInt() == 2) {
                    directSets.add(qualified)
                    continue
                }
                direct.add(qualified)
                continue
            }
            if (injection == 2) {
                deferred.add(qualified)
                continue
            }
            if (type.toInt() == 2) {
                providerSets.add(qualified)
                continue
            }
            providers.add(qualified)
        }
        // A component that publishes events gets the EventPublisher type declared directly, so
        // get(EventPublisher) passes its check and is wrapped.
        if (!events.isEmpty()) {
            direct.add(QualifiedType.of(EventPublisher::class.java))
        }
        second = Collections.unmodifiableSet(direct)
        third = Collections.unmodifiableSet(providers)
        Collections.unmodifiableSet(deferred)
        fourth = Collections.unmodifiableSet(directSets)
        fifth = Collections.unmodifiableSet(providerSets)
        sixth = events
        this.first = delegate
    }

    /**
     * Event times are gathered in a TreeSet, so they come out sorted and without duplicates before
     * being copied into the LongArray. For example, {0, 500, 500, 1000} becomes [0, 500, 1000],
     * which the binary search in getNextEventTimeIndex relies on.
     */
    constructor(root: TimedTextNode, globalStyles: HashMap<Any?, Any?>, regions: HashMap<Any?, Any?>, images: HashMap<Any?, Any?>) {
        this.kind = 15
        second = root
        this.fifth = regions
        this.first = images
        fourth = Collections.unmodifiableMap(globalStyles)
        val times = TreeSet<Any?>()
        var i = 0
        root.collectEventTimes(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[i] = iterator.next() as Long
            i++
        }
        third = eventTimes
    }

    /**
     * Stores the layout in second with two empty lists in first and third.
     */
    constructor(layout: MotionLayout) {
        this.kind = 16
        third = ArrayList<Any?>()
        first = ArrayList<Any?>()
        second = layout
    }

    /**
     * Stores the five providers that get() resolves, in the order its constructor arguments
     * expect.
     */
    constructor(executorProvider: InstanceProvider, registryProvider: InstanceProvider, schedulerFactory: SchedulerFactory, eventStoreProvider: InstanceProvider, guardProvider: InstanceProvider) {
        this.kind = 4
        second = executorProvider
        third = registryProvider
        fourth = schedulerFactory
        this.fifth = eventStoreProvider
        this.first = guardProvider
    }

    /**
     * Keeps a main-looper handler and a runner, plus a serial wrapper around executor. The
     * coroutine dispatcher and scope are built on that serial wrapper, so dispatched work runs one
     * task at a time.
     */
    constructor(executor: Executor) {
        this.kind = 17
        fifth = Handler(Looper.getMainLooper())
        first = MainThreadRunner(this, 3.toByte())
        val serialExecutor = SequentialExecutor(executor)
        second = serialExecutor
        val dispatcher = DispatcherAdapters.from(serialExecutor)
        third = dispatcher
        DispatcherAdapters.from(SequentialExecutor(executor))
        fourth = ScopeFactory.create(dispatcher)
    }

    /**
     * The parallelism is the processor count minus one, clamped between 1 and 4. For example, 8
     * cores give 4, 2 cores give 1 and 1 core gives 1. The limited dispatcher's own executor is
     * reused when it exposes one; otherwise an adapter is built.
     */
    constructor(representer: MapRepresenter) {
        this.kind = 3
        val background = DispatcherDefaults.BACKGROUND
        val limited = background.limitedParallelism(Math.max(1, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)))
        val backed: ExecutorBackedDispatcher? = if (limited is ExecutorBackedDispatcher) limited else null
        val executor: Executor = backed?.getExecutor() ?: DispatcherExecutor(limited)
        second = executor
        val backgroundExecutor: Executor? = background.getExecutor()
        third = if (backgroundExecutor == null) DispatcherExecutor(background) else backgroundExecutor
        fourth = ValueRepresenter(21.toByte())
        fifth = LoadConfig(19.toByte())
        first = NumberRepresenter(8.toByte())
    }

    constructor(context: PipelineContext, options: PipelineOptions?, listener: PipelineListener?, resolver: ModeResolver, executor: PipelineExecutor) {
        this.kind = 13
        second = context
        third = options
        fourth = listener
        this.fifth = resolver
        this.first = executor
    }

    /**
     * EGL role (kind 6). The steps run in order: get the default display, initialize it, choose
     * one config matching configAttributes, then create a context for the GLES version derived
     * from those attributes. Each failure raises an error that includes the EGL error code in hex.
     */
    constructor(sharedContext: EGLContext?, configAttributes: IntArray) {
        this.kind = 6
        first = EGL14.EGL_NO_SURFACE
        val display = EGL14.eglGetDisplay(0)
        if (display === EGL14.EGL_NO_DISPLAY) {
            throw GLException(EGL14.eglGetError(),
                    "Unable to get EGL14 display: 0x" + Integer.toHexString(EGL14.eglGetError()))
        }
        val version = IntArray(2)
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw GLException(EGL14.eglGetError(),
                    "Unable to initialize EGL14: 0x" + Integer.toHexString(EGL14.eglGetError()))
        }
        third = display
        val configs = arrayOfNulls<EGLConfig>(1)
        val configCount = IntArray(1)
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0)) {
            throw GLException(EGL14.eglGetError(),
                    "eglChooseConfig failed: 0x" + Integer.toHexString(EGL14.eglGetError()))
        }
        if (configCount[0] <= 0) {
            ResultHandler.throwRuntime("Unable to find any matching EGL config")
            throw NullPointerException()
        }
        val config = configs[0]
        if (config == null) {
            ResultHandler.throwRuntime("eglChooseConfig returned null")
            throw NullPointerException()
        }
        fourth = config
        val glesVersion = EglBase.getOpenGlesVersionFromConfig(configAttributes)
        Logging.b(2, "EglBase14Impl", "Using OpenGL ES version " + glesVersion)
        // A null sharedContext means no sharing. Passing EGL_NO_CONTEXT explicitly is rejected.
        if (sharedContext != null && sharedContext === EGL14.EGL_NO_CONTEXT) {
            ResultHandler.throwRuntime("Invalid sharedContext")
            throw NullPointerException()
        }
        val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, glesVersion, EGL14.EGL_NONE)
        val shareWith = sharedContext ?: EGL14.EGL_NO_CONTEXT
        // Context creation is done while holding EglBase.lock.
        val context: EGLContext = synchronized(EglBase.lock) {
            EGL14.eglCreateContext(display, config, shareWith, contextAttributes, 0)
        }
        if (context === EGL14.EGL_NO_CONTEXT) {
            throw GLException(EGL14.eglGetError(),
                    "Failed to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()))
        }
        second = context
        fifth = ReleaseCounter(OwnerTask(this, 27.toByte()))
    }

    /**
     * Batching role slots: an owner, the sink, a flag state, a channel with Int.MAX_VALUE capacity
     * and a bound callback, and an empty element buffer.
     */
    constructor(owner: BatchOwner, sink: BatchSink) {
        this.kind = 8
        second = owner
        third = sink
        fourth = FlagStates.create(false)
        fifth = ChannelFactory.create(Int.MAX_VALUE, null, BoundAction(this, 4.toByte()), 2)
        first = ElementDeque()
    }

    /**
     * Kind 9 gets request defaults: an empty map, the GET method and an empty header builder. Any
     * other kind gets EGL placeholders with no surface, context or display, plus a release
     * counter.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            9 -> {
                first = Collections.EMPTY_MAP
                third = "GET"
                fourth = HeaderListBuilder(0.toByte())
            }
            else -> {
                first = EGL14.EGL_NO_SURFACE
                second = EGL14.EGL_NO_CONTEXT
                third = EGL14.EGL_NO_DISPLAY
                fourth = null
                fifth = ReleaseCounter(SimpleTask(4.toByte()))
            }
        }
    }

    constructor(primaryCamera: CameraRef, secondaryCamera: CameraRef, processor: SurfaceProcessorRef) {
        this.kind = 5
        third = primaryCamera
        fourth = secondaryCamera
        second = processor
    }

    constructor(kind: Byte, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Overlay role (kind 1). The delegate must itself be a ViewGroup. setWillNotDraw(false) makes
     * Android call the view's draw path so the overlay can paint, and the anti-aliased scrim paint
     * starts fully transparent.
     */
    constructor(delegate: RevealDelegate) {
        this.kind = 1
        second = delegate
        val view = delegate as View
        third = view as ViewGroup
        view.setWillNotDraw(false)
        Paint(7)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        fourth = paint
        paint.color = 0
    }

    companion object {
        /**
         * Returns the task's own exception when it has one. Otherwise it returns an
         * ExecutionException wrapping a generic RuntimeException, so callers always receive a
         * non-null exception.
         */
        @JvmStatic
        fun toException(task: TaskResult): Exception {
            if (task.getException() != null) {
                return task.getException()
            }
            return ExecutionException(RuntimeException("Unexpected Error"))
        }
    }
}
