/*
 * Hosts screen content in a fragment. Content wraps ScreenContent in AppTheme inside a composer
 * group and registers a RecomposeBlock on the scope that endGroup returns. Injection.inject runs
 * in onAttach, which comes before onCreate, and onCreate then needs imageRequestProviderFactory to
 * be assigned so it can create imageRequestProvider.
 */
package app.threaddetail

import android.content.Context
import android.os.Bundle
import app.base.BaseComposeFragment
import app.image.ImageRequestProvider
import app.imagerequest.ImageRequestProviderFactory
import app.inject.HasInjector
import app.injector.Injector
import app.recompose.RecomposeBlock
import app.runtime.GroupComposer
import app.runtime.lambda.LambdaFactory
import app.ui.modifier.UiModifier
import app.ui.theme.AppTheme
import app.util.Injection

class ComposeFragment : BaseComposeFragment(), HasInjector {

    lateinit var androidInjector: Injector
    lateinit var imageRequestProviderFactory: ImageRequestProviderFactory
    lateinit var imageRequestProvider: ImageRequestProvider

    override fun Content(modifier: UiModifier, composer: GroupComposer, changed: Int) {
        composer.startGroup(-1799966023)
        AppTheme.wrap(
            null,
            false,
            false,
            false,
            false,
            false,
            LambdaFactory.create(composer, 423600169, ScreenContent(this, modifier)),
            composer,
            1572864,
            63
        )
        val scope = composer.endGroup()
        // endGroup may return null, in which case nothing is registered. Otherwise the block
        // captures this fragment, modifier and changed so the same call can be run again.
        if (scope != null) {
            scope.restartBlock = RecomposeBlock(this, modifier, changed, 17)
        }
    }

    override fun injector(): Injector {
        return androidInjector
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach; onCreate relies on imageRequestProviderFactory
        // being assigned by then.
        Injection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageRequestProvider = imageRequestProviderFactory.create()
    }
}
