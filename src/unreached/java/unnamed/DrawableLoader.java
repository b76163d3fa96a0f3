/*
 * Loads a drawable resource, preferring the themed vector path and falling back to
 * Resources.getDrawable with the given theme or the context's own.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class DrawableLoader {
  /**
   * Volatile because it is shared across threads; after a NoClassDefFoundError it stays false, so
   * later loads skip the vector path.
   */
  public static volatile boolean vectorEnabled = true;

  public static Drawable loadDrawable(Context appContext, Context themeContext, int resId, Resources.Theme theme) {
    try {
      if (vectorEnabled) {
        return loadVectorDrawable(themeContext, resId, theme);
      }
    } catch (NoClassDefFoundError e) {
      vectorEnabled = false;
    } catch (IllegalStateException e) {
      // Rethrown for the app's own package; for another package, the drawable is loaded directly
      // from that context.
      if (appContext.getPackageName().equals(themeContext.getPackageName())) {
        throw e;
      }
      return themeContext.getDrawable(resId);
    } catch (Resources.NotFoundException e) {
    }
    
    if (theme == null) {
      theme = themeContext.getTheme();
    }
    Resources resources = themeContext.getResources();
    // Reads the shared helper state; the value itself is not used.
    ThreadLocal cachedValue = ResourcesHelper.tempValue;
    return resources.getDrawable(resId, theme);
  }

  /**
   * When a theme is given, wraps the context so that resources resolve against that theme and its
   * configuration.
   */
  public static Drawable loadVectorDrawable(Context context, int resId, Resources.Theme theme) {
    if (theme != null) {
      ThemedContext themedContext = new ThemedContext(context);
      themedContext.theme = theme;
      Configuration configuration = theme.getResources().getConfiguration();
      themedContext.applyConfiguration(configuration);
      context = themedContext;
    }
    return ContextDrawables.load(context, resId);
  }
}
