package dispatch;

import app.dispatch2.Dispatcher;

/** The keyword alerts list: it hands its rows' injector on, and starts its keywords request. */
public interface KeywordDispatchProvider {

    Dispatcher getKeywordsAdapter();

    void startKeywordsLoader();
}
