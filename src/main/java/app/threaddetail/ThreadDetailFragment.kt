/*
 * Draws its screen through ScreenScaffold, with the content supplied by ThreadDetailContent, and
 * holds injected factories. Injection in o0 runs before the superclass call. p0 builds the image
 * request provider from its injected factory after the superclass call.
 */
package app.threaddetail

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.u0_2
import app.dispatch.Dispatcher
import app.userprofile.FragmentValueProducer
import app.userprofile.UserProfileViewModel
import base.ComposeFragment
import composition.ComposableLambdas
import deferred.DeferredValue
import di.ContextAware
import inject.BundleExtras
import layout.UiModifier
import progress.ProgressState
import request.ImageRequestProvider
import restart.RestartBlock
import runtime.ComposeSession
import screen.ScreenScaffold
import support.SupportFunctions

internal class ThreadDetailFragment : ComposeFragment(), ContextAware {

    internal lateinit var androidInjector: Dispatcher

    internal lateinit var viewModelFactory: u0_2

    /**
     * The lambda reads viewModelFactory when it runs, so if it runs before injection sets that
     * lateinit field, the read throws.
     */
    internal val viewModel: DeferredValue = SupportFunctions.lazyViewModel(
            this,
            UserProfileViewModel::class,
            FragmentValueProducer(23, this),
            FragmentValueProducer(24, this)
    ) { viewModelFactory }

    internal lateinit var imageRequestProviderFactory: ProgressState
    internal lateinit var imageRequestProvider: ImageRequestProvider

    override fun Content(modifier: UiModifier, composer: ComposeSession, changed: Int) {
        composer.startGroup(-147818249)
        ScreenScaffold.render(
                null,
                false,
                false,
                false,
                false,
                false,
                ComposableLambdas.create(composer, 1671764583, ThreadDetailContent(this, modifier)),
                composer,
                1572864,
                63
        )

        // A null scope from endGroup ends the call; otherwise the scope gets a RestartBlock
        // holding this fragment, the modifier and the changed flags.
        val scope = composer.endGroup() ?: return
        scope.block = RestartBlock(this, modifier, changed, 16)
    }

    override fun androidInjector(): Dispatcher = androidInjector

    override fun o0(context: Context) {
        BundleExtras.inject(this)
        super.o0(context)
    }

    override fun p0(savedInstanceState: Bundle?) {
        super.p0(savedInstanceState)

        // Reading imageRequestProviderFactory throws if injection has not set it yet.
        imageRequestProvider = imageRequestProviderFactory.create()
    }
}
