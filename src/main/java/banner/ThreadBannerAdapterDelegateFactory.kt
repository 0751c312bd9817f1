package banner

import app.coroutines.DispatcherProvider

class ThreadBannerAdapterDelegateFactory(val coroutineDispatcherProvider: DispatcherProvider) {
    /** The dispatchers of the banners' countdowns, as the voucher ticket sheet names them. */
    val bannerHandler: DispatcherProvider get() = coroutineDispatcherProvider
}
