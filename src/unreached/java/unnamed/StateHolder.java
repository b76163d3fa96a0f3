/*
 * Keeps a single object in the state field whose type depends on the constructor used, and each
 * method casts that field to the type it needs. An instance therefore serves only the methods that
 * match its constructor, and any other call fails with ClassCastException. The first constructor
 * pairs the cubics of two shapes into start and end pairs for a morph. Other method groups read
 * notification values through getStringValue, wrap a StreamConfigurationMap, build search view
 * show and hide animators from a SearchViewHolder, write protobuf fields to a CodedOutput, track a
 * scope stack, hand out ids from a HashSet, and chain futures or handle reconnect results.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements many interfaces at once, but each interface method reads state as one fixed type.
 * Which interfaces work on a given instance is decided by the constructor that built it, not by
 * the declared type.
 */
public class StateHolder implements ResettableEffect, Factory2, IdPool, BindingFactory, ShapeTransform, SwipeAction,
        RemoteCallHandler, SearchTransition, DisposableInterface, Resolver {
    /**
     * Matches the cubics of two shapes into pairs that cover the same stretch of outline progress,
     * and stores the pairs in state as an ArrayList of IndexedItem holding the start cubic and
     * then the end cubic. Both cubic lists must run out on the same step, or the requirement check
     * fails.
     */
    public StateHolder(SegmentPath segments1, SegmentPath segments2) {
        // Each shape is measured around its own centre point. The later code treats every
        // resulting progress value as lying between 0 and 1, with the feature points in features
        // and the cubics, each with a start and end progress, in cubics.
        LengthMap progress1 = LengthMapper.buildLengthMap(new MeasureFunction(segments1.centerX, segments1.centerY), segments1);
        LengthMap progress2 = LengthMapper.buildLengthMap(new MeasureFunction(segments2.centerX, segments2.centerY), segments2);

        PointList startMeasuredProgress = progress1.features;
        PointList endMeasuredProgress = progress2.features;

        // Keeps only the feature points whose feature is a CurveSegmentItem. Feature points of any
        // other kind take no part in the matching, though the full end feature list is used again
        // when the end shape is rotated.
        PointList startMeasuredCubics = ConstructorWrapper.create();
        int size1 = startMeasuredProgress.count();
        for (int index = 0; index < size1; index++) {
            if (((WeightedPoint) startMeasuredProgress.get(index)).feature instanceof CurveSegmentItem) {
                startMeasuredCubics.add(startMeasuredProgress.get(index));
            }
        }

        PointList startBreakPoint = ConstructorWrapper.copyOf(startMeasuredCubics);

        PointList endMeasuredCubics = ConstructorWrapper.create();
        int size2 = endMeasuredProgress.count();
        for (int index = 0; index < size2; index++) {
            if (((WeightedPoint) endMeasuredProgress.get(index)).feature instanceof CurveSegmentItem) {
                endMeasuredCubics.add(endMeasuredProgress.get(index));
            }
        }

        PointList endBreakPoint = ConstructorWrapper.copyOf(endMeasuredCubics);

        // The shorter list keeps its features, the longer one is matched against it
        IndexedItem bijectiveLists;
        // Either way, the state side of the pair holds start points and the target side holds end
        // points.
        if (startBreakPoint.count() > endBreakPoint.count()) {
            ArrayList matched = FeatureMatcher.match(endBreakPoint, startBreakPoint);
            bijectiveLists = new IndexedItem(matched, endBreakPoint);
        } else {
            ArrayList matched = FeatureMatcher.match(startBreakPoint, endBreakPoint);
            bijectiveLists = new IndexedItem(startBreakPoint, matched);
        }

        List originalList1 = (List) bijectiveLists.state;
        List originalList2 = (List) bijectiveLists.target;

        // Builds one (start progress, end progress) pair for each matched index, taking the same
        // position i from both lists.
        PointList tempForJ = ConstructorWrapper.create();
        // Stops at the shorter of the two lists.
        for (int i = 0, max = originalList1.size(); i < max && i != originalList2.size(); i++) {
            Float start = ((WeightedPoint) originalList1.get(i)).progress;
            Float end = ((WeightedPoint) originalList2.get(i)).progress;

            tempForJ.add(new IndexedItem(start, end));
        }

        PointList matchedCounterPart = ConstructorWrapper.copyOf(tempForJ);

        // The pairs become a PolygonCubics. Its sourceValues and targetValues are then used as two
        // parallel progress tables that Lerp.linearMap reads in either direction.
        IndexedItem[] mappingEntries = (IndexedItem[]) matchedCounterPart.toArray(new IndexedItem[0]);

        PolygonCubics polygonCubics = new PolygonCubics(Arrays.copyOf(mappingEntries, mappingEntries.length));

        // yForX holds start-shape progress and xForY holds end-shape progress. Calling
        // linearMap(yForX, xForY, p) turns start progress p into end progress, and the swapped
        // call turns end progress back into start progress.
        FloatArray yForX = polygonCubics.sourceValues;
        FloatArray xForY = polygonCubics.targetValues;

        // Maps start progress 0 onto the end shape's progress scale. The end shape is then rotated
        // so that this point becomes its own progress 0.
        float cuttingPoint = Lerp.linearMap(yForX, xForY, 0.0F);

        // Only the end shape is rotated, so only its cubic list is searched for the cubic that
        // holds the cutting point.
        ArrayList matchedCurves1 = progress2.cubics;
        // Written as a negated range test so that a NaN cutting point fails too, since every
        // comparison with NaN is false.
        if (!(cuttingPoint >= 0.0F && cuttingPoint <= 1.0F)) {
            Tracker.failRequirement("Cutting point is expected to be between 0 and 1");
            // If failRequirement returns, throw null still raises a NullPointerException, so
            // construction never goes past a failed check.
            throw null;
        }

        // With no cut, both of these stay the original maps. With a cut, endPostCut is replaced by
        // the rotated map built below, and startPostCut never changes.
        LengthMap startPostCut = progress1;
        LengthMap endPostCut = progress2;

        // A cutting point below 0.0001 counts as zero, and the end shape's length map is used
        // without rotation.
        if (!(cuttingPoint < 0.0001F)) {
            int item3Location = -1;
            int limit = matchedCurves1.size();
            // The first cubic whose progress range holds the cutting point wins, so a point on a
            // boundary picks the earlier cubic. If no range holds it, the index stays -1 and the
            // get below throws.
            for (int x = 0; x < limit; x++) {
                SegmentHolder entry = (SegmentHolder) matchedCurves1.get(x);
                if (cuttingPoint <= entry.endProgress && entry.startProgress <= cuttingPoint) {
                    item3Location = x;
                    break;
                }
            }

            // Rotate the second polygon's cubics so that they start at the cutting point
            CubicSegment[] first = new CubicSegment[1];

            // The cubic is split at the cutting point into the part before it (state) and the part
            // after it (target). The new order is: the part after, then the following cubics
            // wrapping round, then the part before. With 4 cubics cut inside index 2 this gives
            // after(2), 3, 0, 1, before(2), which is 5 cubics.
            IndexedItem aj1 = ((SegmentHolder) matchedCurves1.get(item3Location)).cutAtProgress(cuttingPoint);

            SegmentHolder secondK1Cut = (SegmentHolder) aj1.state;
            first[0] = ((SegmentHolder) aj1.target).cubic;

            // The single-element array seeds a growable list, so the loop below can append the
            // remaining cubics after the part that follows the cut.
            ArrayList secondCubicsCut = ConstructorWrapper.arrayListOf(first);

            // Starts at offset 1 because offset 0 is the cut cubic itself. The modulo wraps
            // indices past the end back to 0, so with 4 cubics cut at index 2 it visits 3, 0 and
            // 1.
            for (int i2 = 1; i2 < limit; i2++) {
                CubicSegment segment = ((SegmentHolder) matchedCurves1.get((i2 + item3Location) % matchedCurves1.size())).cubic;
                secondCubicsCut.add(segment);
            }
            secondCubicsCut.add(secondK1Cut.cubic);

            // Holds one more entry than the number of cubics: 0, then each cubic's end progress
            // shifted back by the cutting point modulo 1, then 1. With a cut at 0.3, an end of 0.5
            // becomes 0.2 and an end of 0.1 becomes 0.8.
            FloatArray secondCutProgress = new FloatArray(matchedCurves1.size() + 2);
            for (int i = 0, max = matchedCurves1.size() + 2; i < max; i++) {
                float anchor;
                if (i == 0) {
                    anchor = 0.0F;
                } else if (i == matchedCurves1.size() + 1) {
                    anchor = 1.0F;
                } else {
                    // Entry i takes the end of the cubic i-1 places after the cut one, so entry 1
                    // is the cut cubic's own end. The last middle entry wraps to the cubic just
                    // before the cut one. Its shifted end marks where the part before the cut
                    // begins, and the final 1 closes that part.
                    float index2 = ((SegmentHolder) matchedCurves1.get((item3Location + i - 1) % matchedCurves1.size())).endProgress;
                    anchor = ModuloMath.positiveModulo(index2 - cuttingPoint, 1.0F);
                }

                secondCutProgress.add(anchor);
            }

            PointList secondEndPointsCut = ConstructorWrapper.create();
            // Feature points get the same shift so they stay in line with the rotated cubics.
            for (int i = 0, max = endMeasuredProgress.count(); i < max; i++) {
                secondEndPointsCut.add(new WeightedPoint(ModuloMath.positiveModulo(((WeightedPoint) endMeasuredProgress.get(i)).progress - cuttingPoint, 1.0F), ((WeightedPoint) endMeasuredProgress.get(i)).feature));
            }

            PointList secondPolygonSegment = ConstructorWrapper.copyOf(secondEndPointsCut);

            // The rotated map keeps the original measurer and pairs the shifted features with the
            // rotated cubics and their anchors, so the walk below reads every end progress on the
            // rotated scale.
            endPostCut = new LengthMap(progress2.measurer, secondPolygonSegment, secondCubicsCut, secondCutProgress);
        }

        // Collects (start cubic, end cubic) pairs in order from progress 0. Each pair covers the
        // same stretch of the outline on both shapes.
        ArrayList result = new ArrayList();

        // Each side keeps a current cubic and an index to the next cubic to fetch. A fetch past
        // the end yields null, and the loop reads that null as the list being used up.
        SegmentHolder startItem = (SegmentHolder) CollectionUtils.getOrNull(startPostCut, 0);
        SegmentHolder endItem = (SegmentHolder) CollectionUtils.getOrNull(endPostCut, 0);

        int index1 = 1;
        int index2 = 1;
        while (true) {
            // The normal exit is when both lists run out on the same step. If only one runs out,
            // the loop breaks to the failure below.
            if (startItem == null) {
                if (endItem == null) {
                    this.state = result;
                    return;
                }
                break;
            }
            if (endItem == null) {
                break;
            }

            // The last cubic of each list is taken to end at exactly 1. The end cubic's end is
            // moved back off the rotated scale (plus the cutting point, modulo 1) and then mapped
            // onto the start scale, so the two cut-offs can be compared.
            float startCutOff = index1 == startPostCut.cubics.size() ? 1.0F : startItem.endProgress;
            float endCutOff = index2 == endPostCut.cubics.size() ? 1.0F : Lerp.linearMap(xForY, yForX, ModuloMath.positiveModulo(endItem.endProgress + cuttingPoint, 1.0F));

            // The pair ends where the earlier of the two current cubics ends. For example, a start
            // cubic ending at 0.4 and an end cubic mapping to 0.6 give a cut-off of 0.4. The end
            // cubic is split there and its remainder becomes the current end cubic on the next
            // step.
            float cutOff = Math.min(startCutOff, endCutOff);

            // A cubic that ends within 1e-6 of the common cut-off is taken whole rather than
            // split, so no near-empty slivers are produced. Only the list that takes a whole cubic
            // moves its index forward.
            float fudgedCutOff = 1.0E-6F + cutOff;

            IndexedItem aj1;
            if (startCutOff > fudgedCutOff) {
                // cutAtProgress returns the part up to cutOff as state and the rest as target. The
                // rest stays current, so the same cubic is visited again on the next step.
                aj1 = startItem.cutAtProgress(cutOff);
            } else {
                // A cubic taken whole is paired as it is, and the next cubic becomes current, or
                // null when the list is done.
                Object obj3 = CollectionUtils.getOrNull(startPostCut, index1);
                aj1 = new IndexedItem(startItem, obj3);
                index1++;
            }
            SegmentHolder startCut = (SegmentHolder) aj1.state;
            startItem = (SegmentHolder) aj1.target;

            IndexedItem secondStart;
            if (endCutOff > fudgedCutOff) {
                // Converts the cut-off from start progress to end progress, then onto the rotated
                // end scale.
                float a1 = Lerp.linearMap(yForX, xForY, cutOff);
                float a2 = ModuloMath.positiveModulo(a1 - cuttingPoint, 1.0F);

                secondStart = endItem.cutAtProgress(a2);
            } else {
                Object obj33 = CollectionUtils.getOrNull(endPostCut, index2);
                secondStart = new IndexedItem(endItem, obj33);
                index2++;
            }

            SegmentHolder secondStarta = (SegmentHolder) secondStart.state;
            endItem = (SegmentHolder) secondStart.target;

            CubicSegment a = startCut.cubic;
            CubicSegment b = secondStarta.cubic;

            // Each step adds exactly one pair, so the result holds one pair per cut-off step,
            // which is at least as many as the longer cubic list.
            result.add(new IndexedItem(a, b));
        }

        // Reached only through a break, when one side runs out of cubics while the other still has
        // some.
        Tracker.failRequirement("Expected both Polygon's Cubic to be fully matched");
        throw null;
    }

    /**
     * Builds a set that moves toMove on both axes at once, from the given offsets back to zero.
     * Expanding runs for 300 ms and collapsing for 250 ms. Both use FAST_OUT_SLOW_IN passed
     * through ReversibleInterpolator.of with the expand flag.
     */
    public static AnimatorSet createTranslationAnimator(
            boolean expand, View toMove, int xTranslationOffset, int yTranslationOffset) {
        // Both axes animate from the given offset to 0, so the view ends at its laid-out position.
        ValueAnimator xAnimator = ValueAnimator.ofFloat(xTranslationOffset, 0);

        View[] views = {toMove};
        // The X value is applied through a PropertySetter to the single view, while the Y value
        // uses the shared translationY listener.
        xAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte) 3), views));

        ValueAnimator yAnimator = ValueAnimator.ofFloat(yTranslationOffset, 0);
        yAnimator.addUpdateListener(ViewUpdateListener.translationYListener(toMove));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnimator, yAnimator);
        set.setDuration(expand ? 300 : 250);
        set.setInterpolator(
                ReversibleInterpolator.of(expand, AnimationCurves.FAST_OUT_SLOW_IN));

        return set;
    }

  /**
   * Drops the "gcm.n." prefix so that log messages show the short key, and returns keys without
   * the prefix unchanged. For example, "gcm.n.event_time" becomes "event_time". A null key throws
   * NullPointerException.
   */
  public static String stripNotificationPrefix(String key) {
    if (key.startsWith("gcm.n.")) {
      return key.substring("gcm.n.".length());
    }
    return key;
  }

  /**
   * Returns null when the value is missing, empty or not a valid long. A parse failure is logged
   * as a warning and never thrown to the caller.
   */
  public final Long getEventTime() {
    String timestampString = getStringValue("gcm.n.event_time");
    if (!TextUtils.isEmpty(timestampString)) {
      try {
        return Long.parseLong(timestampString);
      } catch (NumberFormatException e) {
        Log.w(
            "NotificationParams",
            "Couldn't parse value of "
                + stripNotificationPrefix("gcm.n.event_time")
                + "("
                + timestampString
                + ") into a long");
      }
    }
    return null;
  }

  /**
   * NullPointerException and IllegalArgumentException raised by the map are both logged and
   * handled like a missing map, so the method returns null in either case.
   */
  public Integer[] getOutputFormats() {
    int[] formatsArray = null;
    try {
      StreamConfigurationMap configMap = (StreamConfigurationMap) this.state;
      if (configMap != null) {
        formatsArray = configMap.getOutputFormats();
      }
    } catch (NullPointerException npe) {
      Logger2.warn(
          "StreamConfigurationMapCompatBaseImpl",
          "Failed to get output formats from StreamConfigurationMap",
          npe);
    } catch (IllegalArgumentException iae) {
      Logger2.warn(
          "StreamConfigurationMapCompatBaseImpl",
          "Failed to get output formats from StreamConfigurationMap",
          iae);
    }
    if (formatsArray == null) {
      return null;
    } else {
      // Boxes each int into a new Integer array of the same length and order. An empty format
      // array gives an empty result, not null.
      Integer[] formats = new Integer[formatsArray.length];
      int i = 0;
      for (int format : formatsArray) {
        formats[i++] = format;
      }
      return formats;
    }
  }

  public long getOutputMinFrameDuration(int format, Size size) {
    // Throws on a null size before the map is checked. Without a map the duration is 0.
    size.getClass();
    StreamConfigurationMap configMap = (StreamConfigurationMap) this.state;
    return configMap != null ? configMap.getOutputMinFrameDuration(format, size) : 0;
  }

  /**
   * Returns null, not an empty array, when no map is held.
   */
  public Size[] getOutputSizes(int format) {
    StreamConfigurationMap configMap = (StreamConfigurationMap) this.state;
    return configMap != null ? configMap.getOutputSizes(format) : null;
  }

  /**
   * Tries, in order: a literal value, then a string resource named by the key's "_loc_key", then
   * formatting that resource with "_loc_args". Every fallback returns null.
   */
  public final String getLocalizedString(Resources resources, String packageName, String key) {
    // A non-empty literal value wins outright, and the localization keys are never read in that
    // case.
    String string = getStringValue(key);
    if (!TextUtils.isEmpty(string)) {
      return string;
    }
    String locKey = getLocKey(key);
    if (TextUtils.isEmpty(locKey)) {
      return null;
    }
    // Check if local resource exists
    int resId = resources.getIdentifier(locKey, "string", packageName);
    // getIdentifier returns 0 when no resource has that name.
    if (resId == 0) {
      Log.w(
          "NotificationParams",
          stripNotificationPrefix(key
                  + "_loc_key")
              + " resource not found: "
              + key
              + " Default value will be used.");
      return null;
    }
    // Check if localization arguments exist
    Object[] locArgs = getLocArgs(key);
    // Without an argument array the resource is returned unformatted, so any format specifiers in
    // it are left as written.
    if (locArgs == null) {
      return resources.getString(resId);
    } else {
      try {
        // The Formatter raises MissingFormatArgumentException when the resource needs more
        // arguments than were given. That exception is logged and falls through to the null return
        // below.
        return resources.getString(resId, locArgs);
      } catch (MissingFormatArgumentException e) {
        Log.w(
            "NotificationParams",
            "Missing format argument for "
                + stripNotificationPrefix(key)
                + ": "
                + Arrays.toString(locArgs)
                + " Default value will be used.",
            e);
      }
    }
    return null;

  }

  /**
   * Moves contentViewToCenter from where the bar's placeholder or text sits to its own laid-out
   * position. It passes the gap between the two views' left edges and computeVerticalOffset to
   * createTranslationAnimator.
   */
  public final AnimatorSet createPlaceholderAnimator(View contentViewToCenter, boolean expanding) {
    // Get relevant fields from this.state
    SearchViewHolder u = (SearchViewHolder) this.state;

    TextView endViewText = u.searchBar.getPlaceholderTextView();
    // Aligns with the placeholder text unless it is empty or the view is expanding, and then with
    // the bar's main text view.
    if (TextUtils.isEmpty(endViewText.getText()) || expanding) {
      endViewText = u.searchBar.getTextView();
    }
    // For example in LTR, an end view at left 72 and a content view at left 16 give a horizontal
    // start offset of 56.
    int xAnimateDistance =
        u.getViewLeft(endViewText) - u.getViewLeft(contentViewToCenter);
    // In RTL the right edges are aligned: an end view 200 wide and a content view 150 wide add 50.
    if (LayoutUtils.isLayoutRtl(u.searchBar)) {
      // Take into account RTL layout width difference between view widths.
      xAnimateDistance += endViewText.getWidth() - contentViewToCenter.getWidth();
    }
    int yAnimateDistance = computeVerticalOffset();
    return createTranslationAnimator(expanding, contentViewToCenter, xAnimateDistance, yAnimateDistance);
  }

  public final long[] getVibrateTimings() {
    JSONArray vibrateTimingsJSON = getJsonArrayValue("gcm.n.vibrate_timings");
    if (vibrateTimingsJSON == null) {
      return null;
    }
    try {
      // Timings must include at least two intervals to be a valid pattern.
      if (vibrateTimingsJSON.length() <= 1) {
        throw new JSONException("vibrateTimings have invalid length");
      }
      int len = vibrateTimingsJSON.length();
      long[] vibrateTimings = new long[len];
      for (int i = 0; i < len; i++) {
        // optLong gives 0 for an entry that is not a number, so a bad entry becomes a zero
        // interval instead of rejecting the whole array.
        vibrateTimings[i] = vibrateTimingsJSON.optLong(i);
      }
      return vibrateTimings;
    } catch (JSONException | NumberFormatException e) {
      // Both a too-short array and a number error end up here, and the method gives null so that
      // no pattern is set.
      Log.w(
          "NotificationParams",
          "User defined vibrateTimings is invalid: "
              + vibrateTimingsJSON
              + ". Skipping setting vibrateTimings.");
      return null;
    }
  }

  /**
   * Scaling up is allowed only while the current scale is below maxScale. A factor below 1 is
   * always applied, so the view can still shrink back from the limit. targetScale and pivotX are
   * passed as postScale's pivot x and y, and applyMatrix is called only when the matrix changed.
   */
  public final void applyScale(final float scaleChange, float targetScale, final float pivotX) {
    SearchHolderState state = (SearchHolderState) this.state;
    if (state.getScale() < state.maxScale || scaleChange < 1.0f) {
      state.scaleMatrix.postScale(scaleChange, scaleChange, targetScale, pivotX);
      state.applyMatrix();
    }

  }

  public final Bundle filterExtras() {
    // Works on a copy, so the bundle held in state keeps all of its keys.
    Bundle bundle = new Bundle((Bundle) this.state);
    // Iterates the original bundle's keys while removing from the copy, so the set being iterated
    // never changes. Only "from" and keys under "google.c.a." are kept.
    for (String key : ((Bundle) state).keySet()) {
      if (!key.startsWith("google.c.a.") && !key.equals("from")) {
        bundle.remove(key);
      }
    }
    return bundle;
  }

  /**
   * Throws when any scope is still open, and the message reports the stack size and the top scope.
   */
  public final void checkStackEmpty() throws IOException {
    ArrayDeque stack = (ArrayDeque)this.state;
    if (!stack.isEmpty()) {
      throw new IOException(
          "data item not completed, stackSize: " + stack.size() + " scope: " + this.peekScope());
    }
  }

  public final void checkScope(long scope) throws IOException {
    long topOfStack = this.peekScope();
    if (topOfStack != scope) {
      // A mismatched scope raises only when the top of the stack is -1 or -2. Any other mismatch
      // passes without error.
      if (topOfStack == -1L || topOfStack == -2L) {
        throw new IOException("expected non-string scope or scope " + scope + " but found " + topOfStack);
      }
    }
  }

  public final long peekScope() {
    ArrayDeque stack = (ArrayDeque)this.state;
    // An empty stack reads as scope 0.
    return stack.isEmpty() ? 0L : (Long)stack.peek();
  }

  public final void writeGroupField(int fieldNumber, Object value, MessageSchema transform) {
    ProtoMessage message = (ProtoMessage)value;
    CodedOutput output = (CodedOutput)this.state;
    // Wire types 3 and 4 are the protobuf start-group and end-group tags. Both carry the same
    // field number and wrap the nested message.
    output.writeTag(fieldNumber, 3);
    // The body is written through output.writer, which the CodedOutput constructor sets to this
    // holder. The end tag follows only after the whole nested message is out.
    transform.writeTo(message, output.writer);
    output.writeTag(fieldNumber, 4);
  }

  public final void writeLengthDelimitedField(
      int fieldNumber, Object value, MessageSchema mapFieldSchema) {
    ProtoMessage message = (ProtoMessage)value;
    CodedOutput output = (CodedOutput)this.state;
    // Length-delimited protobuf wire type 2 is packed into the low three bits of the tag. Field 5
    // gives 5 << 3 | 2 = 42.
    int fullTag = fieldNumber << 3 | 2;
    output.writeUInt32NoTag(fullTag);
    // The body length has to come before the body, so the size is worked out with the same schema
    // that writes the body.
    output.writeUInt32NoTag(message.getSerializedSize(mapFieldSchema));
    mapFieldSchema.writeTo(message, output.writer);
  }

  @Override
  public final void reset() {
    ((OverscrollController) state).reset();
  }

  /**
   * Writes the held request into a parcel taken from the client's service proxy and calls transact
   * with it. The completion source is then set to null, and no result is read from the call.
   */
  @Override
  public final void accept(Object client, Object source) {
    CompletionSource completion = (CompletionSource) source;
    BaseProxy proxy = (ServiceProxy) ((RemoteClient) client).getService();
    RemoteRequest request = (RemoteRequest) this.state;
    Parcel parcel = proxy.obtainData();
    ParcelWriter.writeTypedObject(parcel, request);
    proxy.transact(parcel);
    completion.setResult(null);
  }

  /**
   * FixedNode values pass through unchanged. Any other node is wrapped in an OffsetNode with the
   * negated offset from state, so an offset of 12 wraps it with -12.
   */
  @Override
  public final Node transform(Node node) {
    if (node instanceof FixedNode) {
      return node;
    }
    return new OffsetNode(-((OffsetSource) state).getOffset(), node);
  }

  @Override
  public final String allocateId() {
    HashSet ids = (HashSet) this.state;
    // At most 40 ids are held at once. Past that, null is returned after logging. Each id is a
    // random UUID with its hyphens removed, which is 32 hex characters.
    if (ids.size() < 40) {
      // replaceAll takes a regex, and the escaped hyphen removes every hyphen in the string rather
      // than only the first.
      String id = UUID.randomUUID().toString().replaceAll("\\-", "");
      ids.add(id);
      return id;
    }
    ServiceLog.error("No more content services available");
    return null;
  }

  /**
   * Here state is another StateHolder built with the two-argument constructor, and its own state
   * is the CompletionSource. The result value is ignored and the task is completed.
   */
  @Override
  public final void onSuccess(Object result) {
    Void unused = (Void) result;
    ((CompletionSource) ((StateHolder) state).state).task.complete();
  }

  /**
   * When behavior.w(view) is false, nothing moves and false is returned. Otherwise the view is
   * shifted one full width sideways and made invisible in one step, with no animation.
   */
  @Override
  public final boolean dismiss(View view) {
    SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.state;
    boolean canDismiss = behavior.w(view);
    int rtl = 0;
    if (canDismiss) {
      if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        rtl = 1;
      }
      byte direction = behavior.Z;
      // Moves the view by minus its width when Z is 0 in RTL or Z is 1 in LTR, and by plus its
      // width otherwise. The view is then hidden through alpha 0.
      int offset = direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth();
      // Reading the map makes sure the view compat state is initialised
      WeakHashMap propertyAnimators = ViewCompatState.propertyAnimators;
      view.offsetLeftAndRight(offset);
      view.setAlpha(0.0F);
      return true;
    }
    return false;
  }

  @Override
  public final void onTransitionEnd(boolean shown) {
    SearchViewHolder holder = (SearchViewHolder) this.state;
    View editText = holder.editText;
    // Leaves content alpha at its final value, the opposite of the value onTransitionStart sets.
    holder.setContentViewsAlpha(shown ? 1.0F : 0.0F);
    editText.setAlpha(1.0F);
    SearchBar searchBar = holder.searchBar;
    if (searchBar != null) {
      searchBar.getTextView().setAlpha(1.0F);
    }
    // Every view the transition touched is returned to full alpha and no clip, whichever direction
    // it ran. The root view is then reset and redrawn.
    editText.setClipBounds(null);
    ClippableRoundedCornerLayout rootView = holder.rootView;
    rootView.s = null;
    rootView.d0 = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    rootView.invalidate();
    if (!shown) {
      // The stored back event is cleared only after hiding.
      holder.backHelper.backEvent = null;
    }
  }

  @Override
  public final void refresh() {
    ((OverscrollController) state).effect.refresh();
  }

  @Override
  public final AnimatorSet createTransitionAnimator(boolean show) {
    AnimatorSet set = new AnimatorSet();
    SearchViewHolder holder = (SearchViewHolder) this.state;
    EditText editText = holder.editText;
    View contentContainer = holder.contentContainer;
    SearchView searchView = holder.searchView;
    BackProgressHelper backHelper = holder.backHelper;
    Toolbar dummyToolbar = holder.dummyToolbar;
    // The buttons are animated here only when no back animation set is present.
    if (holder.backAnimatorSet == null) {
      set.playTogether(createButtonsAnimator(show));
    }
    // Showing uses a linear scrim curve, while hiding uses FAST_OUT_SLOW_IN. On show the scrim
    // also waits 100 ms before it starts.
    Interpolator interpolator = show ? AnimationCurves.LINEAR : AnimationCurves.FAST_OUT_SLOW_IN;
    ValueAnimator scrimAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    scrimAnimator.setDuration(show ? 300L : 250L);
    scrimAnimator.setStartDelay(show ? 100L : 0L);
    scrimAnimator.setInterpolator(ReversibleInterpolator.of(show, interpolator));
    scrimAnimator.addUpdateListener(ViewUpdateListener.alphaListener(holder.scrim));
    ClippableRoundedCornerLayout rootView = holder.rootView;
    Rect expandedBounds = backHelper.expandedBounds;
    Rect collapsedBounds = backHelper.collapsedBounds;
    // Without stored bounds, the expanded bounds are the search view's current frame and the
    // collapsed bounds are the search bar's bounds relative to the root view.
    if (expandedBounds == null) {
      expandedBounds = new Rect(searchView.getLeft(), searchView.getTop(), searchView.getRight(), searchView.getBottom());
    }
    if (collapsedBounds == null) {
      collapsedBounds = LayoutUtils.relativeBounds(rootView, holder.searchBar);
    }
    // The same Rect instance is given to both the evaluator and the update listener. It starts as
    // a copy of the collapsed bounds, so collapsedBounds itself is not modified through it.
    Rect rect = new Rect(collapsedBounds);
    float cornerSize = holder.searchBar.getCornerSize();
    float[] cornerRadii = rootView.getCornerRadii();
    float[] helperRadii = backHelper.getCornerRadii();
    // Takes the larger value of each of the eight radius entries from the root view and the back
    // helper.
    float[] maxRadii = {Math.max(cornerRadii[0], helperRadii[0]), Math.max(cornerRadii[1], helperRadii[1]),
        Math.max(cornerRadii[2], helperRadii[2]), Math.max(cornerRadii[3], helperRadii[3]),
        Math.max(cornerRadii[4], helperRadii[4]), Math.max(cornerRadii[5], helperRadii[5]),
        Math.max(cornerRadii[6], helperRadii[6]), Math.max(cornerRadii[7], helperRadii[7])};
    ValueAnimator boundsAnimator = ValueAnimator.ofObject(new BoundsEvaluator(rect), collapsedBounds, expandedBounds);
    boundsAnimator.addUpdateListener(new ClipBoundsUpdateListener(this, cornerSize, maxRadii, rect));
    boundsAnimator.setDuration(show ? 300L : 250L);
    EasingInterpolator fastOutSlowIn = AnimationCurves.FAST_OUT_SLOW_IN;
    boundsAnimator.setInterpolator(ReversibleInterpolator.of(show, fastOutSlowIn));
    ValueAnimator contentFadeAnimator = holder.createContentFadeAnimator(show);
    AnimatorSet contentSet = new AnimatorSet();
    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    // Content alpha runs for 150 ms after a 75 ms delay on show, and for 83 ms with no delay on
    // hide.
    alphaAnimator.setDuration(show ? 150L : 83L);
    alphaAnimator.setStartDelay(show ? 75L : 0L);
    LinearInterpolator linear = AnimationCurves.LINEAR;
    alphaAnimator.setInterpolator(ReversibleInterpolator.of(show, linear));
    View divider = holder.divider;
    alphaAnimator.addUpdateListener(ViewUpdateListener.alphaListener(contentContainer, divider));
    // Starts from half the height lost at scale 0.95 (the 0.95 start below). A divider 100 px high
    // starts 2.5 px lower.
    ValueAnimator translationAnimator = ValueAnimator.ofFloat(divider.getHeight() * 0.050000012F / 2.0F, 0.0F);
    translationAnimator.setDuration(show ? 300L : 250L);
    translationAnimator.setInterpolator(ReversibleInterpolator.of(show, fastOutSlowIn));
    translationAnimator.addUpdateListener(ViewUpdateListener.translationYListener(contentContainer));
    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.95F, 1.0F);
    scaleAnimator.setDuration(show ? 300L : 250L);
    scaleAnimator.setInterpolator(ReversibleInterpolator.of(show, fastOutSlowIn));
    View[] views = {divider};
    scaleAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte) 5), views));
    contentSet.playTogether(alphaAnimator, translationAnimator, scaleAnimator);
    FrameLayout headerContainer = holder.headerContainer;
    // The header and the dummy toolbar start at the bar's vertical offset and at their end-aligned
    // horizontal offsets from calculateEndOffset.
    AnimatorSet headerSet = createTranslationAnimator(show, headerContainer, calculateEndOffset(headerContainer), computeVerticalOffset());
    // Subtracts the difference in end padding so the toolbar's end content lines up with the
    // search bar's.
    AnimatorSet toolbarSet = createTranslationAnimator(show, dummyToolbar,
        calculateEndOffset(dummyToolbar) - (holder.searchBar.getPaddingEnd() - dummyToolbar.getPaddingEnd()),
        computeVerticalOffset());
    ValueAnimator menuAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    menuAnimator.setDuration(show ? 300L : 250L);
    menuAnimator.setInterpolator(ReversibleInterpolator.of(show, fastOutSlowIn));
    // Menus crossfade only when the search view's z0 flag is true. Otherwise menuAnimator still
    // runs but has no listener.
    if (searchView.z0) {
      ActionMenuView fromMenu = ToolbarViews.findActionMenuView(dummyToolbar);
      ActionMenuView toMenu = ToolbarViews.findActionMenuView(holder.toolbar);
      menuAnimator.addUpdateListener(new MenuCrossfadeListener(fromMenu, toMenu));
    }
    // The edit text and the search prefix each get their own placeholder animator, and both are
    // aligned with the same bar text view.
    AnimatorSet editTextSet = createPlaceholderAnimator(editText, show);
    AnimatorSet prefixSet = createPlaceholderAnimator(holder.searchPrefix, show);
    AnimatorSet textSet = new AnimatorSet();
    // The two text branches exclude each other. Different texts crossfade, and equal texts widen a
    // clip from the bar text's width to the edit text's width. With no search bar, the set stays
    // empty.
    if (holder.searchBar != null && !TextUtils.equals(editText.getText(), holder.searchBar.getText())) {
      ValueAnimator textAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      textAnimator.addUpdateListener(new UpdateListenerDispatcher(this, (byte) 10));
      textSet.playTogether(textAnimator);
    }
    if (holder.searchBar != null && TextUtils.equals(editText.getText(), holder.searchBar.getText())) {
      Rect clipRect = new Rect(0, 0, editText.getWidth(), editText.getHeight());
      // For example, a bar text 200 wide and an edit text 320 wide animate an int from 200 to 320.
      ValueAnimator textAnimator = ValueAnimator.ofInt(holder.searchBar.getTextView().getWidth(), editText.getWidth());
      textAnimator.addUpdateListener(new ClipRectListener(this, clipRect, (byte) 2));
      textSet.playTogether(textAnimator);
    }
    // setDuration and setInterpolator on an AnimatorSet apply to every child animator, overriding
    // any timing the children had.
    textSet.setDuration(show ? 300L : 250L);
    textSet.setInterpolator(ReversibleInterpolator.of(show, linear));
    // The outer set has no duration of its own, so each child keeps the durations and delays set
    // above.
    set.playTogether(scrimAnimator, boundsAnimator, contentFadeAnimator, contentSet, headerSet, toolbarSet,
        menuAnimator, editTextSet, prefixSet, textSet);
    return set;
  }

  @Override
  public final void releaseId(String id) {
    // Releasing an id that is not in the set, including one released twice, is reported through
    // failCheck.
    if (((HashSet) this.state).remove(id)) {
      return;
    }
    Tracker.failCheck("Releasing an unallocated id");
  }

  /**
   * Plays the hide form of the buttons animator at once, on its own and outside any set.
   */
  @Override
  public final void startButtonsAnimation() {
    createButtonsAnimator(false).start();
  }

  @Override
  public final ServiceBinding createBinding(org.mozilla.gecko.process.c connection) {
    return new BindingHandler(connection, (byte) 10);
  }

  /**
   * Returns a new empty list whatever the value of enabled.
   */
  @Override
  public final List getEntries(boolean enabled) {
    return new ArrayList<>();
  }

  @Override
  public final void setUpToolbarMenu() {
    SearchViewHolder holder = (SearchViewHolder) this.state;
    Toolbar toolbar = holder.dummyToolbar;
    // The menu is cleared first so items do not build up across calls. The dummy toolbar is shown
    // only when there is a menu.
    Menu menu = toolbar.getMenu();
    if (menu != null) {
      menu.clear();
    }
    if (holder.hasMenu()) {
      // The search bar's menu resource id is passed to the dummy toolbar, and the toolbar's items
      // are then made not clickable.
      toolbar.m(holder.searchBar.getMenuResId());
      SearchViewHolder.makeMenuItemsNotClickable(toolbar);
      toolbar.setVisibility(View.VISIBLE);
      return;
    }
    toolbar.setVisibility(View.GONE);
  }

  @Override
  public final void onTransitionStart(boolean show) {
    ((SearchViewHolder) state).setContentViewsAlpha(show ? 0.0F : 1.0F);
  }

  public final void onReconnectResult(SocketError error) {
    // state holds a CallbackRef whose target is the ReconnectTask, and that task's manager is the
    // SocketManager being reconnected.
    ReconnectTask task = (ReconnectTask) ((CallbackRef) state).target;
    // On error the reconnecting flag is cleared before the next attempt starts.
    if (error != null) {
      SocketManager.LOGGER.fine("reconnect attempt error");
      SocketManager manager = (SocketManager) task.manager;
      manager.reconnecting = false;
      manager.reconnect();
      ((SocketManager) task.manager).emit("reconnect_error", error);
      return;
    }
    SocketManager.LOGGER.fine("reconnect success");
    // The "reconnect" event carries a single argument, the attempt count.
    Object[] args = new Object[1];
    SocketManager manager = (SocketManager) task.manager;
    Backoff backoff = manager.backoff;
    // The attempt count is read before it is reset to 0, so the "reconnect" event reports how many
    // attempts it took.
    int attempts = backoff.attempts;
    manager.reconnecting = false;
    backoff.attempts = 0;
    args[0] = attempts;
    manager.emit("reconnect", args);
  }

  @Override
  public final void onRelease() {
    ((OverscrollController) state).effect.onRelease();
  }

  @Override
  public final Object get() {
    // Builds a future chain. The API call result feeds a stage that maps ClientException through
    // ErrorMapper, that stage feeds a transform through ResultMapper, and each listener runs on
    // the background executor.
    FutureModule module = (FutureModule) this.state;
    BackgroundExecutor executor = (BackgroundExecutor) module.executorProvider.get();
    // Both providers must return non-null values, or requireNonNull throws before any call is
    // made.
    Objects.requireNonNull(executor);
    ClientHolder holder = (ClientHolder) module.clientProvider.get();
    Objects.requireNonNull(holder);
    ApiClient client = holder.client;
    CallBuilder builder = CallBuilders.newBuilder();
    builder.remoteCall = new ClientCall(client);
    builder.features = new ApiFeature[]{FeatureSet.PRIMARY};
    builder.autoResolve = true;
    builder.skipCheck = false;
    ListenableResult result = ClientHolder.toFuture(client.doCall(0, builder.build()));
    ErrorMapper errorMapper = ErrorMapper.INSTANCE;
    // Reading the static field makes sure the future base class is initialised
    int catchingId = AbstractCatchingFuture.ID;
    CatchingFuture catching = new CatchingFuture(result, ClientException.class, errorMapper);
    // Client exceptions are mapped first, and the mapped result is then transformed. Each stage
    // listens on the one before it.
    result.addListener(catching, ExecutorUtil.propagating(executor, catching));
    ResultMapper resultMapper = new ResultMapper(module, (byte) 1);
    int transformId = AbstractTransformFuture.ID;
    TransformFuture transform = new TransformFuture(catching, resultMapper);
    catching.addListener(transform, ExecutorUtil.propagating(executor, transform));
    // A final callback runner is attached to the transform on the executor, and the transform
    // future itself is returned to the caller.
    transform.addListener(new FutureCallbackRunner(transform, (byte) 18), executor);
    return transform;
  }

  public final boolean getBoolean(String key) {
    String value = getStringValue(key);
    // Only "1" or "true" in any letter case count as true. A missing key gives false.
    return "1".equals(value) || Boolean.parseBoolean(value);
  }

  /**
   * Moves the toolbar's navigation button and action menu from the matching views in the search
   * bar to their own positions. A view missing from the toolbar is skipped. With neither view
   * present, the set is empty but still gets a duration.
   */
  public final AnimatorSet createButtonsAnimator(boolean show) {
    AnimatorSet set = new AnimatorSet();
    SearchViewHolder holder = (SearchViewHolder) this.state;
    MaterialToolbar toolbar = holder.toolbar;
    ImageButton button = ToolbarViews.findNavigationButton(toolbar);
    if (button != null) {
      ValueAnimator xAnimator = ValueAnimator.ofFloat(
          holder.getTranslationOffset(ToolbarViews.findNavigationButton(holder.searchBar), button), 0.0F);
      View[] views = {button};
      xAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte) 3), views));
      ValueAnimator yAnimator = ValueAnimator.ofFloat(computeVerticalOffset(), 0.0F);
      yAnimator.addUpdateListener(ViewUpdateListener.translationYListener(button));
      set.playTogether(xAnimator, yAnimator);
    }
    ActionMenuView menuView = ToolbarViews.findActionMenuView(toolbar);
    if (menuView != null) {
      ValueAnimator xAnimator = ValueAnimator.ofFloat(
          holder.getTranslationOffset(ToolbarViews.findActionMenuView(holder.searchBar), menuView), 0.0F);
      View[] views = {menuView};
      xAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte) 3), views));
      ValueAnimator yAnimator = ValueAnimator.ofFloat(computeVerticalOffset(), 0.0F);
      yAnimator.addUpdateListener(ViewUpdateListener.translationYListener(menuView));
      // Calling playTogether a second time on the same set adds the second pair, so all four
      // animators start together.
      set.playTogether(xAnimator, yAnimator);
    }
    set.setDuration(show ? 300L : 250L);
    set.setInterpolator(ReversibleInterpolator.of(show, AnimationCurves.FAST_OUT_SLOW_IN));
    return set;
  }

  public final int calculateEndOffset(View measuredView) {
    int measuredViewMarginEnd =
        ((ViewGroup.MarginLayoutParams) measuredView.getLayoutParams()).getMarginEnd();
    int xOffset = 0;
    SearchViewHolder u = (SearchViewHolder) this.state;
    // In LTR: bar left 16 + width 300 + margin 8 - view width 360 = -36.
    int touchRegionRight = u.getViewLeft(u.searchBar);
    if (LayoutUtils.isLayoutRtl(u.searchBar)) {
      // In RTL only the bar's left edge and the margin count. A bar left of 16 and a margin of 8
      // give 8.
      xOffset = touchRegionRight - measuredViewMarginEnd;
    } else {
      xOffset =
          touchRegionRight + u.searchBar.getWidth() + measuredViewMarginEnd - u.searchView.getWidth();
    }
    return xOffset;
  }

  public final int computeVerticalOffset() {
    SearchViewHolder u = (SearchViewHolder) this.state;
    int sourceRegionTopOffset = u.toolbarContainer.getTop();
    int sourceRegionCenterYOffset = sourceRegionTopOffset + u.toolbarContainer.getHeight() / 2;
    int touchRegionTop = u.getViewTop(u.searchBar);
    int touchRegionCenterYOffset = touchRegionTop + u.searchBar.getHeight() / 2;
    // Difference between the vertical centers, using integer halves. A toolbar at top 0 and height
    // 56 has its center at 28. A bar at top 100 and height 48 has its center at 124. The offset is
    // 96.
    return touchRegionCenterYOffset - sourceRegionCenterYOffset;
  }

  /**
   * Returns null for a missing, empty or non-integer value. A parse failure is only logged.
   */
  public final Integer getIntegerValue(String key) {
    String integerString = getStringValue(key);
    if (!TextUtils.isEmpty(integerString)) {
      try {
        return Integer.parseInt(integerString);
      } catch (NumberFormatException e) {
        Log.w(
            "NotificationParams",
            "Couldn't parse value of "
                + stripNotificationPrefix(key)
                + "("
                + integerString
                + ") into an int");
      }

    }
    return null;
  }

  @Override
  public final Loader2 createSource(ClassRegistry loader) {
    // Wraps the held Resources in a StreamLoader together with the shared UnitLoaders instance.
    Resources resources = (Resources) this.state;
    UnitLoaders scale = UnitLoaders.INSTANCE;
    return new StreamLoader(resources, scale);
  }

  /**
   * Malformed JSON is logged with the short key and gives null, the same result as a missing
   * value.
   */
  public final JSONArray getJsonArrayValue(String key) {
    String jsonArrayString = getStringValue(key);
    if (!TextUtils.isEmpty(jsonArrayString)) {
      try {
        return new JSONArray(jsonArrayString);
      } catch (JSONException e) {
        Log.w(
            "NotificationParams",
            "Malformed JSON for key "
                + stripNotificationPrefix(key)
                + ": "
                + jsonArrayString
                + ", falling back to default");
      }
    }
    return null;
  }

  public final int[] getLightSettings() {
    JSONArray lightSettingsJson = getJsonArrayValue("gcm.n.light_settings");
    if (lightSettingsJson == null) {
      return null;
    }
    int[] result = new int[3];
    try {
      // Needs exactly three entries: a color string followed by two ints. optInt turns entries
      // that are not numbers into 0.
      if (lightSettingsJson.length() != 3) {
        throw new JSONException("lightSettings don't have all three fields");
      }
      result[0] = Color.parseColor(lightSettingsJson.optString(0));
      // A color equal to Color.BLACK is rejected. Color.parseColor also throws
      // IllegalArgumentException for unknown color strings, and that is caught below.
      if (result[0] == Color.BLACK) {
        throw new IllegalArgumentException("Transparent color is invalid");
      }
      result[1] = lightSettingsJson.optInt(1);
      result[2] = lightSettingsJson.optInt(2);
    } catch (JSONException e) {
      Log.w(
          "NotificationParams",
          "LightSettings is invalid: " + lightSettingsJson + ". Skipping setting LightSettings");
      return null;
    } catch (IllegalArgumentException e) {
      // Both the rejected color and an unknown color string arrive here, and the exception message
      // is added to the log line.
      Log.w(
          "NotificationParams",
          "LightSettings is invalid: "
              + lightSettingsJson
              + ". "
              + e.getMessage()
              + ". Skipping setting LightSettings");
      return null;
    }
    return result;
  }

  public final Object[] getLocArgs(String key) {
    JSONArray locArgsJson = getJsonArrayValue(key + "_loc_args");
    if (locArgsJson == null) {
      return null;
    }
    // An empty JSON array gives an empty argument array, not null. getLocalizedString then formats
    // the resource with no arguments instead of returning it raw.
    int len = locArgsJson.length();
    String[] locArgs = new String[len];
    for (int i = 0; i < len; i++) {
      locArgs[i] = locArgsJson.optString(i);
    }
    return locArgs;
  }

  public final String getLocKey(String key) {
    // Reads the value stored under the key followed by "_loc_key", so key "k" reads "k_loc_key".
    return getStringValue(key + "_loc_key");
  }

    public StateHolder(WrapperArg target, StateHolder state) {
        // Only the given holder is stored, which is the nesting that onSuccess unwraps.
        this.state = state;
    }

    /**
     * Registers this holder as the output's writer, so the write methods here and the output refer
     * to each other.
     */
    public StateHolder(CodedOutput state) {
        // Reading the charset makes sure its holder is initialised
        Charset charset = ProtoInternal.CHARSET;
        this.state = state;
        // After this, the output's writer and this holder's state refer to each other. The write
        // methods can then hand output.writer back to the schema.
        state.writer = this;
    }

    /**
     * A WeakReference lets val be garbage collected while this holder is still alive.
     */
    public StateHolder(Object val) {
        // Holds the value weakly.
        state = new WeakReference<>(val);
    }

    public StateHolder(ServiceHandle object) {
        // A null object throws NullPointerException here, at construction, instead of later inside
        // a method that casts state.
        Objects.requireNonNull(object);
        this.state = object;
    }

    /**
     * The byte picks the kind of state: 13 gives an empty id set, 23 gives a stack with initial
     * capacity 16, and any other value gives the quirk lookup.
     */
    public StateHolder(byte data) {
        switch (data) {
            default:
                QuirkSet quirks = QuirkRegistry.DEFAULT_QUIRKS;
                // Looks up the ExtraCroppingQuirk in the quirk registry. A null result also passes
                // the cast.
                state =
                        (ExtraCroppingQuirk)
                                QuirkRegistry.get().getQuirk(ExtraCroppingQuirk.class);
                break;
            case 13:
                state = new HashSet();
                break;
            case 23:
                // 16 is only the initial capacity, and the ArrayDeque grows as more scopes are
                // pushed.
                state = new ArrayDeque(16);
                break;
        }
    }

    public StateHolder(Object tracker, boolean noClearnoRecycle) {
        state = tracker;
    }

    public StateHolder(UUID mediaIdHash, int flags, byte[] mediaId, UUID[] session) {
        this.state = mediaIdHash;
    }
}
