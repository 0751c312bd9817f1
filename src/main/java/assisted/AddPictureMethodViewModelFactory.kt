package assisted

import app.coroutines.DispatcherProvider
import javax.inject.Inject

/** What the deal screen's picture chooser (addpicture.AddPictureMethodViewModel) is made with. */
class AddPictureMethodViewModelFactory @Inject constructor() {
    val dispatchers = DispatcherProvider()
}
