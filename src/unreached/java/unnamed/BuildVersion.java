/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once at class load, so sdkInt is null off
 * Android, on any lookup failure, or when the value is not a positive Integer.
 */
package unnamed;

public abstract class BuildVersion
{
    public static final Integer sdkInt;
    
    static {
        Integer value;
        try {
            final Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
            if (field instanceof Integer) {
                value = (Integer)field;
            }
            else {
                value = null;
            }
        }
        catch (Throwable e) {
            value = null;
        }
        sdkInt = value != null && value.intValue() > 0 ? value : null;
    }
}
