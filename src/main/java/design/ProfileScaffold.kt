package design

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/** The frame of a profile's Compose content: the app's theme on a plain surface. */
@Composable
fun ProfileScaffold(content: @Composable () -> Unit) {
    MaterialTheme {
        Surface(content = content)
    }
}
