package app.dispatch2;

import static org.junit.Assert.assertTrue;

import app.thread.ui.DiscussionTabsFragment;
import app.threaddetail.UserProfileFragment2;
import app.threaddetail.ViewModelFactory;

import com.pelnono.apps.android.app.PepperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discussion tabs and the profile's pages get their view model factory from the first commit's
 * setters (ValueSetter, BundleSetter), to which the component's injector hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueSetterInjectionTest {
    @Test
    public void theComponentsInjectorSetsTheScreensFactoryThroughTheSetters() {
        DiscussionTabsFragment tabs = new DiscussionTabsFragment();
        UserProfileFragment2 profile = new UserProfileFragment2();
        PepperApplication.component.androidInjector().inject(tabs);
        PepperApplication.component.androidInjector().inject(profile);

        assertTrue(tabs.viewModelFactory instanceof ViewModelFactory);
        assertTrue(profile.viewModelStoreOwner instanceof ViewModelFactory);
    }
}
