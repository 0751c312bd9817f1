/*
 * Holds one FeedbackResource in a final field set at construction.
 */
package app.holder;

import app.feedback.FeedbackResource;

public final class ResourceHolder {

    public final FeedbackResource resource;

    public ResourceHolder(FeedbackResource resource) {
        this.resource = resource;
    }
}
