package app.dispatch2;

import androidx.lifecycle.ViewModelProvider;

import app.thread.ui.ThreadListViewModelFactory;

/**
 * Makes the module a screen is injected with, and holds what the thread list's and the badges
 * page's injectors (ServiceInjector, SessionInjector) take from it. The injectors that name it
 * ThreadListModule (ConfigSetter, CoordinatorInjector) take the same.
 */
public interface ModuleGraph {
    Object createModule();

    /** The factory of the screens' view models. */
    ViewModelProvider.Factory viewModelStore();

    ThreadListViewModelFactory listViewModelFactory();

    /** The badges page's dispatcher (its page state and injector). */
    Dispatcher badgeAdapter();

    default Dispatcher userAdapter() {
        return badgeAdapter();
    }

    default Dispatcher adapter() {
        return badgeAdapter();
    }

    static ViewModelProvider.Factory viewModelStoreOf(ModuleGraph module) {
        return module.viewModelStore();
    }

    static ThreadListViewModelFactory threadListViewModelFactory(ModuleGraph module) {
        return module.listViewModelFactory();
    }

    /** The search results' list reads the same threads service. */
    static ThreadListViewModelFactory searchViewModelFactory(ModuleGraph module) {
        return module.listViewModelFactory();
    }
}
