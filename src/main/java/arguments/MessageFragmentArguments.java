package arguments;

import android.os.Bundle;

import com.pelnono.apps.android.api.content.RichContentHolder;

/** The arguments of a message form: its action ("arg:action"), with the content it starts from. */
public final class MessageFragmentArguments {

    private MessageFragmentArguments() {
    }

    public static Bundle createArguments(int action) {
        Bundle arguments = new Bundle();
        arguments.putInt("arg:action", action);
        return arguments;
    }

    public static Bundle createArgumentsWithContent(int action, RichContentHolder holder) {
        Bundle arguments = createArguments(action);
        arguments.putParcelable("arg:rich_content_holder", holder);
        return arguments;
    }
}
