/*
 * Runs one of two background jobs for the users-list screen, chosen by mode. Mode 0 loads users
 * into the activity's shared userList on a worker thread, then on the UI thread binds them to
 * listView through a new adapter and refreshes the empty view. Any other mode fetches the URL
 * passed as the first execute argument and parses the body as a JSON object. If its "result" flag
 * is true, it starts QRCodeActivity with the qr, link and bg strings from "data". Failures are
 * logged rather than thrown, and a null result makes the QR path do nothing.
 */
package app.network;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import adapter.UserListAdapter;
import data.UserListLoader;
import listener.AdapterCallback;
import nemosofts.streambox.activity.QRCodeActivity;
import nemosofts.streambox.activity.UsersListActivity;
import util.DeviceUtils;

import org.json.JSONObject;

public final class NetworkLoadTask extends AsyncTask<String, String, Object> {

    public final int mode;
    public final UsersListActivity activity;

    public NetworkLoadTask(UsersListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Object doInBackground(String... strings) {
        switch (mode) {
            case 0:
                try {
                    UserListLoader userListLoader = new UserListLoader(activity);
                    // Appends to the activity's list rather than replacing it, so any entries
                    // already present stay.
                    activity.userList.addAll(userListLoader.loadUsers());
                } catch (Exception e) {
                    e.printStackTrace(); // Registro de erros
                }
                return null;
            default:
                try {
                    // A call with no argument throws here, and the catch below turns that into a
                    // null result.
                    HttpURLConnection connection = (HttpURLConnection) new URL(strings[0]).openConnection();
                    connection.setRequestMethod("GET");
                    // Each limit is 5000 ms; a timeout throws and also ends in a null result.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder jsonBuilder = new StringBuilder();
                    String line;

                    try {
                        // readLine drops line breaks, so the lines are joined with no separator,
                        // which still parses as JSON.
                        while ((line = in.readLine()) != null) {
                            jsonBuilder.append(line);
                        }
                    } finally {
                        // Closing in finally releases the reader even when a read fails partway.
                        in.close();
                    }
                    String jsonString = jsonBuilder.toString().trim();
                    // Throws if the body is not a JSON object, for example an array or an HTML
                    // error page, which again yields null.
                    return new JSONObject(jsonString);
                } catch (Exception e) {
                    Log.e("QRCODE", "Erro na requisição HTTP", e);
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                super.onPostExecute(result);
                // Skips all UI work when the activity is finishing, since the task can complete
                // after the screen is closing.
                if (!activity.isFinishing()) {
                    // A null or empty list only refreshes the empty view, and no adapter is set.
                    if (activity.userList == null || activity.userList.isEmpty()) {
                        activity.updateEmptyView();
                    } else {
                        UserListAdapter adapter = new UserListAdapter(activity, activity.userList, new AdapterCallback(activity));
                        activity.listView.setAdapter(adapter);
                        if (DeviceUtils.isTvDevice(activity)){
                            activity.listView.requestFocus();
                        }
                        activity.updateEmptyView();
                    }
                }
                break;
            default:
                // The cast holds because the non-zero mode returns only a JSONObject or null.
                JSONObject jsonResponse = (JSONObject) result;
                if (jsonResponse != null) {
                    try {
                        // getBoolean throws if "result" is missing or not a boolean; the catch
                        // below logs it.
                        boolean resultSuccess = jsonResponse.getBoolean("result");
                        if (resultSuccess) {
                            JSONObject data = jsonResponse.getJSONObject("data");
                            // Each getString throws if its key is missing, so the activity starts
                            // only when qr, link and bg are all present.
                            String qrCodeUrl = data.getString("qr");

                            String urlLink = data.getString("link");
                            String bgUrl = data.getString("bg");

                            // Iniciar a QRCodeActivity
                            Intent qrCodeIntent = new Intent(activity, QRCodeActivity.class);
                            // The values are passed under exactly these extra keys.
                            qrCodeIntent.putExtra("qrCodeUrl", qrCodeUrl);
                            qrCodeIntent.putExtra("urlLink", urlLink);
                            qrCodeIntent.putExtra("bgUrl", bgUrl);
                            activity.startActivity(qrCodeIntent);
                        } else {
                            Log.i("QRCODE", "QR code não encontrado (result = false).");
                        }
                    } catch (Exception e) {
                        Log.e("QRCODE", "Erro ao processar JSON", e);
                    }
                }
                break;
        }
    }
}
