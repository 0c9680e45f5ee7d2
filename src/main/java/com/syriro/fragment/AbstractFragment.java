/*
 * Base Fragment that, on attach, caches the hosting activity and the application object cast to
 * CurrentLoginInfo. It offers helpers for subclasses: a network check, a phone call that first
 * asks for the CALL_PHONE permission, a font-scale reset, and reading a raw resource into a
 * string. The cached fields are set only in onAttach, so callPhone, which reads context, must run
 * after the fragment is attached.
 */
package com.syriro.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.syriro.dto.CurrentLoginInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public abstract class AbstractFragment extends Fragment {

    /**
     * Computed per instance from the runtime class, so the tag names the concrete subclass rather
     * than AbstractFragment.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected CurrentLoginInfo currentLoginInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        // The application class must be CurrentLoginInfo, or this cast throws ClassCastException
        // during attach.
        currentLoginInfo = (CurrentLoginInfo) context.getApplicationContext();
    }

    protected boolean CheckNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        //检查网络连接，如果无网络可用，就不需要进行连网操作等
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Online only if network info exists and is both connected and available; a null result
        // counts as offline.
        if (ni == null || !ni.isConnected() || !ni.isAvailable()) {
            return false;
        } else
            return true;
    }

    public void callPhone(String phone)
    {
        // Without the permission it requests it on API 23 and above and returns without dialing,
        // so the caller must call again once the user grants it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 1 identifies this request when the result reaches
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    public  void locktextsize()
    {
        Resources res = getResources();

        Configuration conf = new Configuration();

        conf.setToDefaults();

        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * The parameter is a raw resource id, not a file name; openRawResource throws
     * Resources.NotFoundException for an unknown id.
     */
    public String readJsonFile(int filename){
        InputStream inputStream = getResources().openRawResource(filename); // 指定raw下文件id
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            // Decodes as UTF-8 and copies up to 1024 chars per read, until read returns -1 at end
            // of stream.
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            // On a read error the stack trace is printed and whatever text was copied so far is
            // returned, possibly empty, with no exception reaching the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the underlying raw stream in finally releases it whether or not reading
                // succeeded.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

}
