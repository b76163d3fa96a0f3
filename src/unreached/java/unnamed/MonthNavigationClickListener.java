/*
 * Click handler that moves a host's RecyclerView by one item in either direction. It reads visible
 * positions from the host's LinearLayoutManager, sets the adapter field h to 2 for forward or 1
 * for back, and passes g(position) to the host's selectMonth.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class MonthNavigationClickListener implements View.OnClickListener {
    public final byte direction;
    public final MonthPickerHost host;
    public final com.google.android.material.datepicker.e monthAdapter;

    public MonthNavigationClickListener(MonthPickerHost host, com.google.android.material.datepicker.e monthAdapter, byte direction) {
        this.direction = direction;
        this.host = host;
        this.monthAdapter = monthAdapter;
    }

    // Direction 0 moves one page forward, any other value one page back.
    @Override
    public void onClick(View view) {
        // Forward takes the item after the first visible one, back the item before the last
        // visible one: a first visible of 3 gives 4, and a last visible of 3 gives 2. On an empty
        // list both return -1, giving 0 forward and -2 back.
        int position = this.direction == 0
                ? ((LinearLayoutManager)this.host.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1
                : ((LinearLayoutManager)this.host.recyclerView.getLayoutManager()).findLastVisibleItemPosition() - 1;
        com.google.android.material.datepicker.e monthAdapter = this.monthAdapter;
        monthAdapter.h = this.direction == 0 ? 2 : 1;
        this.host.selectMonth(monthAdapter.g(position));
    }
}
