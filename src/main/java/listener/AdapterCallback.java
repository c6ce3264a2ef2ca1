/*
 * Turns a picked user into a network request by starting a NetworkLoadTask for the activity with
 * the number 1 and the user's URL.
 */
package listener;

import app.callback.OnResultListener;
import app.callback.Result;
import app.network.NetworkLoadTask;
import nemosofts.streambox.activity.UsersListActivity;

public final class AdapterCallback implements OnResultListener {

    private final UsersListActivity activity;

    public AdapterCallback(UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        new NetworkLoadTask(activity, 1).execute(result.url);
    }
}
