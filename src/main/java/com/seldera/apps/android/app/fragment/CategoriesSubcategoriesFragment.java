/*
 * Only the factories are shown, and they fill the argument bundle. The single-choice factory wraps
 * one category and one subcategory in one-element arrays and reuses the array factory, then turns
 * multiple selection off. The no-argument factory sets no bundle at all.
 */
package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The older choice of categories and subcategories, one or several. Arguments:
 * "arg:multiple_selection" : boolean
 * "arg:categories_id", "arg:sub_categories_id" : long arrays of the selected ids
 * "arg:categories_name", "arg:sub_categories_name" : string arrays of their names
 */
public class CategoriesSubcategoriesFragment extends Fragment {

    /**
     * No bundle is set here, so requireArguments on this instance throws.
     */
    public static CategoriesSubcategoriesFragment newInstance() {
        return new CategoriesSubcategoriesFragment();
    }

    public static CategoriesSubcategoriesFragment newInstance(final long categoryId, final String categoryName,
            final long subCategoryId, final String subCategoryName) {
        final CategoriesSubcategoriesFragment fragment = newInstance(new long[] {categoryId},
                new String[] {categoryName}, new long[] {subCategoryId}, new String[] {subCategoryName});
        // This overwrites the true that the array factory wrote. requireArguments cannot throw
        // here, because that factory has just set the bundle.
        fragment.requireArguments().putBoolean("arg:multiple_selection", false);
        return fragment;
    }

    public static CategoriesSubcategoriesFragment newInstance(final long[] categoriesId, final String[] categoriesName,
            final long[] subCategoriesId, final String[] subCategoriesName) {
        final CategoriesSubcategoriesFragment fragment = new CategoriesSubcategoriesFragment();
        final Bundle args = new Bundle();
        // The array factory always starts with multiple selection on.
        args.putBoolean("arg:multiple_selection", true);
        // The id and name arrays are stored as given, null included, with no check that their
        // lengths match.
        args.putLongArray("arg:categories_id", categoriesId);
        args.putStringArray("arg:categories_name", categoriesName);
        args.putLongArray("arg:sub_categories_id", subCategoriesId);
        args.putStringArray("arg:sub_categories_name", subCategoriesName);
        fragment.setArguments(args);
        return fragment;
    }
}
