/*
 * Builds the users screen in code, with an empty-state text above a ListView in a vertical layout.
 * It then starts a NetworkLoadTask with the number 0. The list, the views and updateEmptyView are
 * public so that code outside the class can fill userList, attach an adapter and refresh the empty
 * text.
 */
package nemosofts.streambox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.callback.Result;
import app.network.NetworkLoadTask;

public final class UsersListActivity extends Activity {

    public final List<Result> userList = new ArrayList<>();
    public ListView listView;
    public TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = new TextView(this);
        emptyView.setText("No users saved");
        listView = new ListView(this);
        // Lets the D-pad reach the rows.
        listView.setItemsCanFocus(true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(emptyView);
        layout.addView(listView);
        setContentView(layout);
        // Started last, once both views exist and are attached, so the task's result has something
        // to fill.
        new NetworkLoadTask(this, 0).execute();
    }

    /**
     * Reads only userList, not the adapter, so it has to be called again after the list changes.
     */
    public void updateEmptyView() {
        emptyView.setVisibility(userList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
