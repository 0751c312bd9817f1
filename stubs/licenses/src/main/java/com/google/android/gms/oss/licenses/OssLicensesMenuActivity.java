package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for Play services' open source licences screen (play-services-oss-licenses, which the
 * registry does not serve): a screen under the title that the app sets. The real screen lists the
 * licences that its build plugin gathers; this build gathers none, so the list stays empty.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    private static String title;

    public static void setActivityTitle(String activityTitle) {
        title = activityTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null) {
            setTitle(title);
        }
        setContentView(new ListView(this));
    }
}
