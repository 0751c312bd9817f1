package app.members;

import dagger.android.AndroidInjector;

/** Injects the members of the one kind of screen that it was made for. */
public interface MembersInjector extends AndroidInjector<Object> {
}
