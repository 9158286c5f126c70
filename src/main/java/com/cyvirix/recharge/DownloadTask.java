/*
 * Downloads a file from a URL on a background thread, saves it in a folder on external storage,
 * shows a progress dialog during the download and then opens the saved file. onPreExecute shows
 * the dialog. doInBackground fetches and writes the bytes, then returns either the saved path or a
 * fixed failure text. onPostExecute closes the dialog and compares that text to choose between a
 * toast and a viewer. The folder and fileName fields are set in doInBackground and read again in
 * onPostExecute.
 */
package com.cyvirix.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cyvirix.recharge.commons.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadTask extends AsyncTask<String, String, String> {

    private ProgressDialog dialog;
    private String folder;
    private String fileName;
    private Context context;

    public DownloadTask(Context context) {
        this.dialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Downloading, please wait.");
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... path) {

        int count;
        try {
            URL url = new URL(path[0]);
            url.openConnection().connect();

            // The name is everything after the last '/', so ".../docs/my bill.pdf" gives "my
            // bill.pdf".
            fileName = path[0].substring(path[0].lastIndexOf('/') + 1, path[0].length());

            // encode only the file name part of the url
            String finalURL = path[0].substring(0, path[0].lastIndexOf('/') + 1)
                    + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");

            // Only the name is URL-encoded, with '+' turned into "%20", so "my bill.pdf" is
            // requested as "my%20bill.pdf" while the rest of the path stays as given.
            url = new URL(finalURL);
            folder = Environment.getExternalStorageDirectory() + File.separator + "Sample Downloads/";

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Output stream
            OutputStream output = new FileOutputStream(folder + fileName);

            byte data[] = new byte[1024];

            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1) {
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            return folder + fileName;

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
        }

        // Any exception is logged and this text is returned; onPostExecute compares it
        // case-insensitively to decide to show the failure toast.
        return "Something went wrong";
    }

    @Override
    protected void onPostExecute(String message) {
        // dismiss the dialog after the file was downloaded
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (message.equalsIgnoreCase("Something went wrong")) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else Utils.viewFileIfPossible(context, new File(this.folder + fileName));
    }

}
