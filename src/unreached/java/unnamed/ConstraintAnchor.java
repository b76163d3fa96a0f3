/*
 * Represents one attachment point of a layout widget and its link to an anchor on another widget,
 * with a slot for a solver variable. connectWithMargin checks and stores the target and adds this
 * anchor to the target's dependents set, so each link is known from both ends; reset undoes both
 * sides and clears the margins. getResolvedMargin chooses between the normal and gone margin from
 * the visibility of the two widgets, while addToSolver and hasDependents walk the dependents set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ConstraintAnchor {
    public ConstraintAnchor target;
    public final int type;
    public SolverSlot solverVariable;
    public final LayoutWidget owner;
    public int margin;
    public int resolvedMargin = 0;
    public boolean hasMargin;
    /**
     * Integer.MIN_VALUE means no gone margin is set.
     */
    public int goneMargin = Integer.MIN_VALUE;
    /**
     * Anchors connected to this one; null when there are none, and set back to null when the last
     * one is removed.
     */
    public HashSet dependents = null;

    public ConstraintAnchor(LayoutWidget constraintWidget, int type) {
        owner = constraintWidget;
        this.type = type;
    }

    public final void connect(ConstraintAnchor constraintAnchor, int i) {
        connectWithMargin(constraintAnchor, i, Integer.MIN_VALUE, false);
    }

    /**
     * A null anchor clears the connection and returns true; force skips isValidConnection. The
     * margin argument is stored in resolvedMargin, not in margin, and the target's dependents set
     * is created if absent.
     */
    public final boolean connectWithMargin(ConstraintAnchor constraintAnchor, int targetMargin, int goneMargin, boolean force) {
        if (constraintAnchor == null) {
            reset();
            return true;
        } else if (!force && !isValidConnection(constraintAnchor)) {
            return false;
        } else {
            target = constraintAnchor;
            if (constraintAnchor.dependents == null) {
                constraintAnchor.dependents = new HashSet();
            }
            HashSet hashSet = target.dependents;
            if (hashSet != null) {
                hashSet.add(this);
            }
            resolvedMargin = targetMargin;
            this.goneMargin = goneMargin;
            return true;
        }
    }

    /**
     * Passes the owner widget of each dependent anchor, with the given strength, list and group,
     * to DependencyCollector.collect; does nothing with no dependents.
     */
    public final void addToSolver(int strength, DependencyGroup measurer, ArrayList returnList) {
        HashSet<ConstraintAnchor> set = dependents;
        if (set != null) {
            for (ConstraintAnchor anchor : set) {
                DependencyCollector.collect(anchor.owner, strength, returnList, measurer);
            }
        }
    }

    public final int getMargin() {
        return !hasMargin ? 0 : margin;
    }

    /**
     * An owner with visibility 8 gives 0; if a gone margin is set and the target's owner has
     * visibility 8, that applies; otherwise resolvedMargin. E.g. resolvedMargin 16 and goneMargin
     * 4 give 4 when the target's visibility is 8, else 16.
     */
    public final int getResolvedMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        int n = goneMargin;
        if (n != Integer.MIN_VALUE) {
            ConstraintAnchor anchor = target;
            if (anchor != null && anchor.owner.visibility == 8) {
                return n;
            }
        }
        return resolvedMargin;
    }

    /**
     * Maps the ordinal of type to another anchor of the same widget: 1 gives right, 2 bottom, 3
     * left, 4 top; ordinals 0 and 5 to 8 return null.
     */
    public final ConstraintAnchor getTargetAnchor() {
        switch (ExceptionFactory.ordinalOf(type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return owner.rightAnchor;
            case 2:
                return owner.bottomAnchor;
            case 3:
                return owner.leftAnchor;
            case 4:
                return owner.topAnchor;
            default:
                Assertions.fail(UrlBuilder.typeName(type));
                return null;
        }
    }

    /**
     * True as soon as one dependent's target anchor is connected.
     */
    public final boolean hasDependents() {
        HashSet<ConstraintAnchor> dependents = this.dependents;
        if (dependents == null) {
            return false;
        }
        for (ConstraintAnchor anchor : dependents) {
            if (anchor.getTargetAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return target != null;
    }

    /**
     * Equal types match, except type 6, which needs both widgets to have a baseline. Otherwise the
     * ordinal of this type decides against the other anchor's raw type: 1 and 3 accept 2 or 4, and
     * also 8 when its owner is a GuideWidget; 2 and 4 accept 3 or 5, and also 9 for a GuideWidget;
     * 5 rejects 2 and 4; 6 rejects 6, 8 and 9; 0, 7 and 8 accept nothing.
     */
    public final boolean isValidConnection(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }
        LayoutWidget owner = anchor.owner;
        int type = anchor.type;
        int anchorType = this.type;
        if (type == anchorType) {
            if (anchorType != 6 || (owner.hasBaseline && this.owner.hasBaseline)) {
                return true;
            }
            return false;
        }
        switch (ExceptionFactory.ordinalOf(anchorType)) {
            case 0:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
                boolean horizontalMatch = type == 2 || type == 4;
                if (owner instanceof GuideWidget) {
                    if (horizontalMatch || type == 8) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return horizontalMatch;
            case 2:
            case 4:
                boolean verticalMatch = type == 3 || type == 5;
                if (owner instanceof GuideWidget) {
                    if (verticalMatch || type == 9) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return verticalMatch;
            case 5:
                if (type == 2 || type == 4) {
                    return false;
                } else {
                    return true;
                }
            case 6:
                if (type == 6 || type == 8 || type == 9) {
                    return false;
                } else {
                    return true;
                }
            default:
                Assertions.fail(UrlBuilder.typeName(anchorType));
                return false;
        }
    }

    /**
     * Removes this anchor from the old target's dependents, dropping that set when it empties,
     * then clears this anchor's dependents, target and both margins.
     */
    public final void reset() {
        ConstraintAnchor anchor = target;
        if (anchor != null) {
            HashSet set = anchor.dependents;
            if (set != null) {
                set.remove(this);
                if (target.dependents.size() == 0) {
                    target.dependents = null;
                }
            }
        }
        dependents = null;
        target = null;
        resolvedMargin = 0;
        goneMargin = Integer.MIN_VALUE;
        hasMargin = false;
        margin = 0;
    }

    /**
     * The slot is created on first use and reset in place on later calls, so each anchor keeps one
     * slot.
     */
    public final void ensureSolverVariable() {
        SolverSlot solver = solverVariable;
        if (solver == null) {
            solverVariable = new SolverSlot(1);
        } else {
            solver.reset();
        }
    }

    /**
     * After this getMargin returns the value; before it, or after reset, getMargin gives 0.
     */
    public final void setMarginValue(int i) {
        margin = i;
        hasMargin = true;
    }

    @Override
    public final String toString() {
        return owner.debugName + ":" + UrlBuilder.typeName(type);
    }
}
