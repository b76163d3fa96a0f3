/*
 * Holds one view id resource value in a mutable static int field.
 */
package unnamed;

public abstract class LifecycleViewIds {
	// @id/view_tree_lifecycle_owner
	public static int view_tree_lifecycle_owner = 2131231302;
}
