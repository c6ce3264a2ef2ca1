/*
 * Shows each saved user's name as a one-line list row and passes the user behind a clicked row to
 * the callback. The platform's simple_list_item_1 row is a bare TextView, so getView reuses the
 * superclass row and only changes its text, focus and click handling.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.callback.Result;
import listener.AdapterCallback;

public final class UserListAdapter extends ArrayAdapter<Result> {

    private final AdapterCallback callback;

    public UserListAdapter(Context context, List<Result> users, AdapterCallback callback) {
        super(context, android.R.layout.simple_list_item_1, users);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        Result user = getItem(position);
        row.setText(user.name);
        // The row itself must be focusable because the list lets its items take focus, so the
        // D-pad lands on the row and its click listener fires.
        row.setFocusable(true);
        // A D-pad centre press on a focused row or a tap both end here and start the load for that
        // user's URL.
        row.setOnClickListener(v -> callback.onResult(user));
        return row;
    }
}
