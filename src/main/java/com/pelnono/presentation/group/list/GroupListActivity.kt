/*
 * Hosts a GroupListFragment for one list section. onCreate reads the required section value and
 * the optional thread and thread-type ids from the launch intent. It then titles the screen by
 * section and, on first creation only, passes those values to a new fragment as arguments. A
 * missing section extra throws IllegalStateException through error().
 */
package com.pelnono.presentation.group.list

import android.os.Bundle
import androidx.fragment.app.commit
import base.BaseActivity as HeaderTabActivity
import com.seldera.apps.android.R
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import extras.longExtra
import grouplist.GroupListFragment
import section.ListSection
import javax.inject.Inject

/**
 * Display a group thread list.
 */
class GroupListActivity : HeaderTabActivity(R.layout.activity_group_list), HasAndroidInjector {

    /** The injector for Android components. */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /** The thread list fragment. */
    private lateinit var fragment: GroupListFragment

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    //region Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so any restored fragment that asks this activity
        // for injection finds androidInjector already set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Parse extras
        val section = ListSection.getByValue(
            intent.getStringExtra("com.pelnono.presentation.extra:section_value")
                ?: error("Missing extra: com.pelnono.presentation.extra:section_value")
        )
        // Both ids are nullable and are forwarded only when present.
        val threadId = intent.longExtra("com.pelnono.presentation.extra:thread_id")
        val threadTypeId = intent.longExtra("com.pelnono.presentation.extra:thread_type_id")

        // Assign title
        setTitle(
            when (section) {
                // The when has no else branch, so a new ListSection value fails to compile until
                // it gets a title here.
                ListSection.DEALS -> R.string.activity_title_group_list_deals
                ListSection.DISCUSSIONS -> R.string.activity_title_group_list_discussions
            }
        )

        // Initialize fragment
        if (savedInstanceState == null) {
            // The capacity of 3 matches the most arguments put below. This only runs when there is
            // no saved state, because after recreation the fragment manager restores the fragment
            // itself, and adding again would stack a second copy.
            val args = Bundle(3).apply {
                putString("arg:section_value", section.value)
                // A null id leaves its key out, so the fragment sees it as absent rather than as
                // some default number.
                if (threadId != null) putLong("arg:thread_id", threadId)
                if (threadTypeId != null) {
                    putLong("arg:thread_type_id", threadTypeId)
                }
            }
            fragment = GroupListFragment().apply { arguments = args }
            supportFragmentManager.commit {
                add(R.id.activity_group_list_content, fragment)
            }
        }
    }
    //endregion
}
