/*
 * Adapts the platform accessibility node provider calls to an AccessibilityHelperBase. Node
 * creation, focus lookup and actions are forwarded to the helper. Holder results are unwrapped to
 * their info field, and a null holder becomes a null node.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class NodeProviderAdapter
        extends AccessibilityNodeProvider {
    public final AccessibilityHelperBase delegate;
    public NodeProviderAdapter(AccessibilityHelperBase delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoHolder node = delegate.createNodeInfo(virtualViewId);
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return delegate.performNodeAction(virtualViewId, action, arguments);
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(
            int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        // Only dereferences the delegate, so a null delegate throws here. No extra data is added
        // to the node.
        delegate.getClass();
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
            String text, int virtualViewId) {
        // Text search always returns null, after the same delegate dereference.
        delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focusType) {
        NodeInfoHolder node = delegate.findFocusNode(focusType);
        if (node == null) {
            return null;
        }
        return node.info;
    }
}
