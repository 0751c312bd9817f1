package app.tasks;

import android.content.Context;

import app.contacts.ContactRepository;
import app.pipeline.ConfigTask;

/**
 * Runs the repository's sync as one step of a SmileyManager sequence.
 */
public final class ContactSyncTask extends ConfigTask {

    public final ContactRepository repository;

    public ContactSyncTask(Context context, ContactRepository repository) {
        super(context);
        this.repository = repository;
    }

    @Override
    public final int run() {
        return repository.sync(context);
    }
}
