/*
 * Abstract base holding a single public, mutable toolbar field.
 */
package unnamed;

public abstract class ToolbarHolder {
    public androidx.appcompat.widget.a toolbar;
}
