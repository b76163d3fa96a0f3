/*
 * Parcelable creator shared by many saved-state types; the kind byte given at construction chooses
 * which type it builds. Kinds 0 to 19 each map to one type and any other kind maps to
 * PagerSavedState. Both createFromParcel forms and newArray use the same mapping, so each kind's
 * array type matches the object it creates. The one-argument form passes a null class loader down,
 * and the class-loader form forwards the loader it is given.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {

    /**
     * Fixed for each creator; a kind and its type must stay paired the same way across all three
     * switches.
     */
    public final byte kind;

    public ParcelableCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        SavedStateBase state = null;
        switch (this.kind) {
            case 0:
                // Kind 0 expects the parcel to hold a null super state and then returns the shared
                // EMPTY instance instead of a new object.
                if (parcel.readParcelable(null) == null) {
                    state = EmptySavedState.EMPTY;
                } else {
                    // A non-null super state is reported through Tracker.fail; if that call
                    // returns, the still-null state is returned.
                    Tracker.fail("superState must be null");
                }
                return state;
            case 1:
                return new AppBarSavedState(parcel, null);
            case 2:
                return new BottomSheetSavedState(parcel, null);
            case 3:
                return new CheckBoxSavedState(parcel, null);
            case 4:
                return new ChipGroupSavedState(parcel, null);
            case 5:
                return new DrawerSavedState(parcel, null);
            case 6:
                return new ExpandableSavedState(parcel, null);
            case 7:
                return new ListItemSavedState(parcel, null);
            case 8:
                return new MaterialButtonSavedState(parcel, null);
            case 9:
                return new NavigationBarSavedState(parcel, null);
            case 10:
                return new NavigationViewSavedState(parcel, null);
            case 11:
                return new NestedScrollSavedState(parcel, null);
            case 12:
                return new SearchBarSavedState(parcel, null);
            case 13:
                return new SearchViewSavedState(parcel, null);
            case 14:
                return new SideSheetSavedState(parcel, null);
            case 15:
                return new SliderSavedState(parcel, null);
            case 16:
                // This type is built from the parcel alone, with no class loader.
                return new SlidingPaneSavedState(parcel);
            case 17:
                return new TabLayoutSavedState(parcel, null);
            case 18:
                return new TextInputSavedState(parcel, null);
            case 19:
                return new ToolbarSavedState(parcel, null);
            // Every kind outside 0 to 19, negatives included, ends here.
            default:
                PagerSavedState pagerState = new PagerSavedState(parcel, null);
                // The base constructor reads its part first; then the view id, position and nested
                // state are read in that order, which must match the order they were written to
                // the parcel.
                pagerState.viewId = parcel.readInt();
                pagerState.position = parcel.readInt();
                pagerState.nestedState = parcel.readParcelable(null);
                return pagerState;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new EmptySavedState[i];
            case 1:
                return new AppBarSavedState[i];
            case 2:
                return new BottomSheetSavedState[i];
            case 3:
                return new CheckBoxSavedState[i];
            case 4:
                return new ChipGroupSavedState[i];
            case 5:
                return new DrawerSavedState[i];
            case 6:
                return new ExpandableSavedState[i];
            case 7:
                return new ListItemSavedState[i];
            case 8:
                return new MaterialButtonSavedState[i];
            case 9:
                return new NavigationBarSavedState[i];
            case 10:
                return new NavigationViewSavedState[i];
            case 11:
                return new NestedScrollSavedState[i];
            case 12:
                return new SearchBarSavedState[i];
            case 13:
                return new SearchViewSavedState[i];
            case 14:
                return new SideSheetSavedState[i];
            case 15:
                return new SliderSavedState[i];
            case 16:
                return new SlidingPaneSavedState[i];
            case 17:
                return new TabLayoutSavedState[i];
            case 18:
                return new TextInputSavedState[i];
            case 19:
                return new ToolbarSavedState[i];
            default:
                return new PagerSavedState[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        SavedStateBase state = null;
        switch (this.kind) {
            case 0:
                // The supplied loader is used to read the super state, which must still be null.
                if (parcel.readParcelable(classLoader) == null) {
                    state = EmptySavedState.EMPTY;
                } else {
                    Tracker.fail("superState must be null");
                    state = null;
                }
                return state;
            case 1:
                return new AppBarSavedState(parcel, classLoader);
            case 2:
                return new BottomSheetSavedState(parcel, classLoader);
            case 3:
                return new CheckBoxSavedState(parcel, classLoader);
            case 4:
                return new ChipGroupSavedState(parcel, classLoader);
            case 5:
                return new DrawerSavedState(parcel, classLoader);
            case 6:
                return new ExpandableSavedState(parcel, classLoader);
            case 7:
                return new ListItemSavedState(parcel, classLoader);
            case 8:
                return new MaterialButtonSavedState(parcel, classLoader);
            case 9:
                return new NavigationBarSavedState(parcel, classLoader);
            case 10:
                return new NavigationViewSavedState(parcel, classLoader);
            case 11:
                return new NestedScrollSavedState(parcel, classLoader);
            case 12:
                return new SearchBarSavedState(parcel, classLoader);
            case 13:
                return new SearchViewSavedState(parcel, classLoader);
            case 14:
                return new SideSheetSavedState(parcel, classLoader);
            case 15:
                return new SliderSavedState(parcel, classLoader);
            case 16:
                // This type gets no class loader, even in the loader form.
                return new SlidingPaneSavedState(parcel);
            case 17:
                return new TabLayoutSavedState(parcel, classLoader);
            case 18:
                return new TextInputSavedState(parcel, classLoader);
            case 19:
                return new ToolbarSavedState(parcel, classLoader);
            default:
                // Reads in the same order as the loaderless form: base state, view id, position,
                // then the nested state with the supplied loader.
                PagerSavedState pagerState = new PagerSavedState(parcel, classLoader);
                pagerState.viewId = parcel.readInt();
                pagerState.position = parcel.readInt();
                pagerState.nestedState = parcel.readParcelable(classLoader);
                return pagerState;
        }
    }
}
