package com.pelnono.presentation.customappicon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import base.BaseActivity
import com.seldera.apps.android.R

/**
 * The choice of the app's launcher icon. The icons are the manifest's launcher aliases of the main
 * screen, one enabled at a time; a choice enables its alias and disables the others.
 */
open class CustomAppIconActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.preferences_custom_app_icon)
        val choices = RadioGroup(this)
        ICONS.forEachIndexed { index, (alias, name) ->
            val component = ComponentName(this, alias)
            val info = packageManager.getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS)
            choices.addView(RadioButton(this).apply {
                id = index + 1
                setText(name)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, info.loadIcon(packageManager), null)
                isChecked = when (packageManager.getComponentEnabledSetting(component)) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> false
                    else -> info.enabled
                }
            })
        }
        choices.setOnCheckedChangeListener { _, checkedId ->
            // The chosen alias is enabled before the others go, so that the launcher always has one.
            val chosen = ICONS[checkedId - 1].first
            (listOf(chosen) + ICONS.map { it.first }.filter { it != chosen }).forEach { alias ->
                packageManager.setComponentEnabledSetting(
                    ComponentName(this, alias),
                    if (alias == chosen) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
        findViewById<ViewGroup>(R.id.content).addView(choices)
    }

    companion object {
        /** The launcher aliases of the manifest, with their names here. */
        private val ICONS = listOf(
            "com.seldera.apps.android.launcher.DefaultIcon" to R.string.custom_app_icon_default,
            "com.seldera.apps.android.launcher.NightIcon" to R.string.custom_app_icon_night,
        )
    }
}
