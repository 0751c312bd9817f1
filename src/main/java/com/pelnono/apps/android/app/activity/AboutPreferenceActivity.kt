/*
 * Shows the about preferences screen by placing an AboutPreferenceFragment in the R.id.content
 * container, only on a fresh start, since after recreation the fragment manager already restores
 * it.
 */
package com.pelnono.apps.android.app.activity

import android.os.Bundle
import com.seldera.apps.android.R
import base.BaseActivity as HeaderTabActivity
import app.settings2.AboutPreferenceFragment

class AboutPreferenceActivity : HeaderTabActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Display UI
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content, AboutPreferenceFragment()).commit()
        }
    }

    companion object {
        const val zeroValue = 0
    }
}
