/*
 * TextCheck that matches only when the sequence is an android.text.PrecomputedText instance; the
 * kind byte goes straight to the superclass.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextCheck extends TextCheck {
   @Override
   public final boolean matches(CharSequence sequence) {
      boolean isPrecomputed;
      if (sequence instanceof PrecomputedText) {
         isPrecomputed = true;
      } else {
         isPrecomputed = false;
      }

      return isPrecomputed;
   }

   public PrecomputedTextCheck(byte kind) {
      super(kind);
   }
}
