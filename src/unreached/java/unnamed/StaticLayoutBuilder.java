/*
 * Holds text layout settings in public fields, with defaults set by the constructor, and turns
 * them into a platform StaticLayout in build. Before use, build adapts them: single-line text is
 * ellipsized to the width, end is clamped to the possibly shorter text, and right-to-left single
 * lines are aligned opposite. Spacing and hyphenation are applied only when they differ from
 * defaults or when the text has several lines. The break strategy is copied from the host's input
 * field when a host is set.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class StaticLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public boolean rtl;
    public int hyphenationFrequency;
    public CharSequence text;
    public LayoutHost layoutHost;
    public boolean includePad;
    public int maxLines;
    public float spacingAdd;
    public final TextPaint textPaint;
    public float spacingMult;
    public final int width;

    public StaticLayoutBuilder(CharSequence text, TextPaint textPaint, int width) {
        this.text = text;
        this.textPaint = textPaint;
        this.width = width;
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }
        // A negative width is clamped to 0 for both ellipsizing and layout.
        int max = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        if (this.maxLines == 1) {
            // For one line, the text is shortened to fit max pixels before layout, which is why
            // end must be clamped again next.
            charSequence = TextUtils.ellipsize(charSequence, this.textPaint, max, this.ellipsize);
        }
        this.end = Math.min(charSequence.length(), this.end);
        if (this.rtl && this.maxLines == 1) {
            // This overwrites the alignment field, so the change persists into any later build
            // call.
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(charSequence, 0, this.end, this.textPaint, max);
        builder.setAlignment(this.alignment);
        builder.setIncludePad(this.includePad);
        builder.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsize;
        if (truncateAt != null) {
            builder.setEllipsize(truncateAt);
        }
        builder.setMaxLines(this.maxLines);
        float f = this.spacingAdd;
        // Line spacing is set only when either value differs from the defaults of 0 added and a
        // multiplier of 1.
        if (!(f == 0.0f && this.spacingMult == 1.0f)) {
            builder.setLineSpacing(f, this.spacingMult);
        }
        if (this.maxLines > 1) {
            builder.setHyphenationFrequency(this.hyphenationFrequency);
        }
        if (this.layoutHost != null) {
            // The casts require layoutHost to be a DispatchAdapter whose target is a
            // TextInputLayout; any other host throws ClassCastException.
            builder.setBreakStrategy(((TextInputLayout) ((DispatchAdapter) this.layoutHost).target).w0.getBreakStrategy());
        }
        return builder.build();
    }
}
