/*
 * Room database over the preference, onboarding flag and onboarding progress entities at schema
 * version 1, with schema export off. Callers reach the DAOs only through the abstract getters,
 * which PreferencesDatabase_Impl implements.
 */
package com.pelnono.sharedpreferences.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.dao.AuthenticatedUserDao;
import app.preferences.dao.OnboardingFlagDao;
import app.preferences.dao.OnboardingProgressDao;
import app.preferences.dao.PreferenceDao;
import app.preferences.entity.OnboardingFlag;
import app.preferences.entity.OnboardingProgress;
import app.preferences.entity.Preference;

/**
 * The database of the app's own preferences.
 */
@Database(
        entities = {Preference.class, OnboardingFlag.class, OnboardingProgress.class},
        version = 1,
        exportSchema = false
)
public abstract class PreferencesDatabase extends RoomDatabase {

    // In PreferencesDatabase_Impl each getter builds its DAO on the first call and returns that
    // one instance afterwards.
    public abstract PreferenceDao preferenceDao();

    public abstract OnboardingFlagDao onboardingFlagDao();

    public abstract OnboardingProgressDao onboardingProgressDao();

    public abstract AuthenticatedUserDao authenticatedUserDao();
}
