package base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.seldera.apps.android.R

/**
 * Base of the app's activities. The layout, getLayoutResId, is set in onCreate; without one of its
 * own the activity gets a toolbar above the `content` container. A toolbar with id `toolbar`
 * becomes the action bar.
 */
open class BaseActivity(@LayoutRes private val contentLayoutId: Int = R.layout.activity_base) :
    AppCompatActivity() {

    /** The layout set in onCreate: the one given to the constructor unless a subclass names its own. */
    @LayoutRes
    open fun getLayoutResId(): Int = contentLayoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutResId() != 0) setContentView(getLayoutResId())
        findViewById<Toolbar?>(R.id.toolbar)?.let { toolbar -> setSupportActionBar(toolbar) }
    }
}
