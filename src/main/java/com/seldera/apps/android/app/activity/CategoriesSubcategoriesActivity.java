package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.CategoriesSubcategoriesFragment;

/**
 * Activity to display a list of categories and their subcategories.
 * Optional extras:
 * "extra:selected_categories_id" : long for the selected category id
 * "extra:selected_categories_name" : string for the selected category name
 * "extra:selected_sub_categories_id" : long for the selected subcategory id
 * "extra:selected_sub_categories_name" : string for the selected subcategory name
 * "extra:multiple_selection" : boolean
 * "extra:multiple_selected_categories_id" : long[] for the multiple selected categories id
 * "extra:multiple_selected_categories_name" : string[] for the multiple selected categories name
 * "extra:multiple_selected_sub_categories_id" : long[] for the multiple selected subcategories id
 * "extra:multiple_selected_sub_categories_name" : string[] for the multiple selected subcategories name
 */
public class CategoriesSubcategoriesActivity extends BaseToolbarActivity {

    /** The fragment. */
    private CategoriesSubcategoriesFragment fragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* add fragments */
        final FragmentManager fM = getSupportFragmentManager();
        // The fragment is created only on first launch. After a restore, the FragmentManager
        // already holds it and it is found again by its tag.
        if (savedInstanceState == null) {
            /* get args */
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Multiple selection passes four parallel arrays. Otherwise each single id
                // defaults to -1 and each name to null when its extra is absent.
                if (bundle.getBoolean("extra:multiple_selection", false)) {
                    fragment = CategoriesSubcategoriesFragment.newInstance(
                            bundle.getLongArray("extra:multiple_selected_categories_id"),
                            bundle.getStringArray("extra:multiple_selected_categories_name"),
                            bundle.getLongArray("extra:multiple_selected_sub_categories_id"),
                            bundle.getStringArray("extra:multiple_selected_sub_categories_name"));
                } else {
                    fragment = CategoriesSubcategoriesFragment.newInstance(
                            bundle.getLong("extra:selected_categories_id", -1l),
                            bundle.getString("extra:selected_categories_name", null),
                            bundle.getLong("extra:selected_sub_categories_id", -1l),
                            bundle.getString("extra:selected_sub_categories_name", null));
                }
            } else {
                // With no extras at all, the fragment is created without any preselection
                // arguments.
                fragment = CategoriesSubcategoriesFragment.newInstance();
            }

            fM.beginTransaction().add(R.id.content, fragment, "CategoriesSubcategoriesFragment").commit();
        } else {
            fragment = (CategoriesSubcategoriesFragment) fM.findFragmentByTag("CategoriesSubcategoriesFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home and back both report RESULT_CANCELED with no data, so the caller receives
                // no selection from either path.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);

        super.onBackPressed();
    }
}
