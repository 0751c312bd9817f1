package app.headertab

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.content.editor.RichContentEditorFragment
import app.dispatch2.Dispatcher
import base.BaseActivity
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.richcontent.RichContentKey
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the screens that host a rich content editor (editorFragment) in their content, under
 * the toolbar. The launcher's extras say what the editor starts from: action 0 nothing, 1 and 4
 * the rich_content_holder, 2 the rich_content_key with the rich_content_string (a quote), 3 the
 * rich_content_key of the content to edit. They are read here, before the subclass adds its editor.
 */
abstract class RichContentActivity : BaseActivity(), HasAndroidInjector {

    @JvmField var action = 0
    @JvmField var contentKey: RichContentKey? = null
    @JvmField var contentString: String? = null
    @JvmField var contentHolder: RichContentHolder? = null
    @JvmField var editorFragment: RichContentEditorFragment? = null

    /** The injector of the editor; the application's unless the screen holds its own. */
    open fun dispatcher(): Dispatcher? = null

    override fun androidInjector(): AndroidInjector<Any> =
        dispatcher() ?: (application as HasAndroidInjector).androidInjector()

    /** Actions 3 and 4 edit existing content. */
    fun isEditing(): Boolean = action == 3 || action == 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: return
        action = extras.getInt("com.seldera.apps.android.extra:action", 0)
        contentKey = BundleCompat.getParcelable(extras, "com.seldera.apps.android.extra:rich_content_key", RichContentKey::class.java)
        contentString = extras.getString("com.seldera.apps.android.extra:rich_content_string")
        contentHolder = BundleCompat.getParcelable(extras, "com.seldera.apps.android.extra:rich_content_holder", RichContentHolder::class.java)
    }
}
