package app.callback;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Counts the configuration syncs that brought changes, so that whatever shows configuration data
 * can collect configurationChanges and reload. scope is where the sync calls back.
 */
public final class ConfigCallbackImpl implements ConfigCallback {
    public final CoroutineScope scope;
    public final MutableStateFlow<Integer> configurationChanges = StateFlowKt.MutableStateFlow(0);

    public ConfigCallbackImpl(CoroutineScope scope) {
        this.scope = scope;
    }

    @Override
    public void onConfigurationSynced(boolean hasChanges) {
        if (hasChanges) {
            configurationChanges.setValue(configurationChanges.getValue() + 1);
        }
    }
}
