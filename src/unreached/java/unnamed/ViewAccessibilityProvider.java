/*
 * Accessibility node provider linking the framework to a host that manages virtual child views.
 * Focus lookups resolve to the host's tracked accessibility or keyboard focus IDs. Node infos are
 * copied from the host's own node data. Focus actions change the host's focus state directly,
 * other actions on virtual views go to the host, and actions on ID -1 go to the host view.
 * Integer.MIN_VALUE marks the absence of a focused view throughout.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ViewAccessibilityProvider extends AccessibilityHelperBase {
    public final AccessibilityHost host;

    public ViewAccessibilityProvider(AccessibilityHost host) {
        super((byte)3);
        this.host = host;
    }

    @Override
    public final AccessibilityNodeCompat findFocus(int id) {
        final AccessibilityHost host = this.host;
        // Any focus type other than accessibility focus reads the keyboard focus ID.
        if (id == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            id = host.accessibilityFocusedId;
        }
        else {
            id = host.keyboardFocusedId;
        }
        // Returns null when the chosen focus ID is the MIN_VALUE marker.
        if (id != Integer.MIN_VALUE) {
            return createAccessibilityNodeInfo(id);
        }
        return null;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        final AccessibilityHost host = this.host;
        final View hostView = host.hostView;
        // Virtual ID -1 addresses the host view itself.
        if (virtualViewId != -1) {
            if (action != AccessibilityNodeInfo.ACTION_FOCUS) {
                if (action != AccessibilityNodeInfo.ACTION_CLEAR_FOCUS) {
                    if (action != AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                        if (action != AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS) {
                            return host.onPerformActionForVirtualView(virtualViewId, action, bundle);
                        }
                        // Clearing acts only if this view currently holds accessibility focus;
                        // otherwise it falls through to return false.
                        if (host.accessibilityFocusedId == virtualViewId) {
                            host.accessibilityFocusedId = Integer.MIN_VALUE;
                            // Invalidating redraws the host without the focus highlight before the
                            // cleared event is sent.
                            hostView.invalidate();
                            host.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            return true;
                        }
                    } else {
                        // Focus is granted only when accessibility and touch exploration are both
                        // enabled and the view is not already focused; otherwise false is
                        // returned.
                        final AccessibilityManager accessibilityManager = host.accessibilityManager;
                        if (accessibilityManager.isEnabled()) {
                            if (accessibilityManager.isTouchExplorationEnabled()) {
                                // The action parameter is reused to hold the previously focused
                                // ID.
                                action = host.accessibilityFocusedId;
                                if (action != virtualViewId) {
                                    // The previous holder is cleared first, so at most one virtual
                                    // view has accessibility focus; e.g. moving from 3 to 5 sends
                                    // FOCUS_CLEARED for 3, then FOCUSED for 5.
                                    if (action != Integer.MIN_VALUE) {
                                        host.accessibilityFocusedId = Integer.MIN_VALUE;
                                        hostView.invalidate();
                                        host.sendEventForVirtualView(action, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                                    }
                                    host.accessibilityFocusedId = virtualViewId;
                                    hostView.invalidate();
                                    host.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
                // Keyboard focus changes are left to the host.
                return host.clearKeyboardFocus(virtualViewId);
            }
            return host.requestKeyboardFocus(virtualViewId);
        }
        return hostView.performAccessibilityAction(action, bundle);
    }

    @Override
    public final AccessibilityNodeCompat createAccessibilityNodeInfo(final int virtualViewId) {
        final AccessibilityHost host = this.host;
        // obtain copies the host's node info, so the returned wrapper does not share the host's
        // instance.
        return new AccessibilityNodeCompat(AccessibilityNodeInfo.obtain(host.obtainNodeInfo(virtualViewId).info));
    }
}
