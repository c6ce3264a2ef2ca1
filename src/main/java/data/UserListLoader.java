/*
 * Reads every entry of the preference file into Result objects for the list screen.
 */
package data;

import android.content.Context;

import java.util.*;

import app.callback.Result;

// The saved users: SharedPreferences file "users", key = name, value = URL, listed by name.
public final class UserListLoader {

    private final Context context;

    public UserListLoader(Context context) {
        this.context = context;
    }

    public List<Result> loadUsers() {
        List<Result> users = new ArrayList<>();
        // The TreeMap sorts by key in natural String order, so "Amy" comes before "Bob" whatever
        // order getAll returns them in.
        Map<String, ?> saved = new TreeMap<>(context.getSharedPreferences("users", Context.MODE_PRIVATE).getAll());
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            // String.valueOf turns any non-String value into text and a null value into "null".
            users.add(new Result(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return users;
    }
}
