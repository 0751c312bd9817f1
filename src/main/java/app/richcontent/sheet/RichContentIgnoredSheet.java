/*
 * Rich-content sheet whose title can include the username of the content's author. newInstance
 * packs the key, username and two title string resource ids into the arguments and shows the
 * sheet. onCreate reads the two ids back. onActivityCreated picks the title after the base class
 * has started its loaders.
 */
package app.richcontent.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.pelnono.richcontent.RichContentKey;

public class RichContentIgnoredSheet extends RichContentBottomSheetBase {

  public int titleResId;

  public int titleUsernameResId;

  public static void newInstance(
      FragmentManager manager,
      String username,
      RichContentKey richContentKey,
      int titleResId,
      int titleUsernameResId) {
    RichContentIgnoredSheet sheet = new RichContentIgnoredSheet();
    // Four entries: the key read by the base class, the username and both title ids.
    Bundle args = new Bundle(4);
    args.putParcelable("arg:rich_content_key", richContentKey);
    args.putString("arg:username", username);
    args.putInt("com.seldera.apps.android:arg:title_res_id", titleResId);
    args.putInt("com.seldera.apps.android:arg:title_username_res_id", titleUsernameResId);
    sheet.setArguments(args);
    sheet.show(manager, "IgnoredContentBottomShe");
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String username = getArguments().getString("arg:username");
    // A null or empty username uses the plain title; otherwise the username fills the format of
    // the second resource.
    if (TextUtils.isEmpty(username)) {
      titleView.setText(getString(titleResId));
    } else {
      titleView.setText(getString(titleUsernameResId, username));
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Missing keys give 0, so both ids must be set through newInstance.
    titleResId = args.getInt("com.seldera.apps.android:arg:title_res_id");
    titleUsernameResId = args.getInt("com.seldera.apps.android:arg:title_username_res_id");
  }
}
