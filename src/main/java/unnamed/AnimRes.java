// Mirrors com.synoza.appdialog.R.anim: only the names the app's code uses.
package unnamed;

/**
 * The ids are plain static ints, copied from R when the class is first used. Nothing in this class
 * assigns them again.
 */
public abstract class AnimRes {

    public static int left_out = com.synoza.appdialog.R.anim.left_out;
    public static int right_in = com.synoza.appdialog.R.anim.right_in;

}
