/*
 * Draws the profile header from the view model's state: a row with an initial-letter avatar, the
 * bold name and an optional title, then an optional description and a row with the thread and
 * follower counts. Reading the state through collectAsState redraws the header whenever load
 * publishes a new UserProfileContent.
 */
package app.userprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seldera.apps.android.R

/**
 * The member of another's profile header, as the server gives them: avatar (a plain circle with
 * the name's initial), name, title, description, threads and followers.
 */
@Composable
internal fun UserProfileFragment.ProfileContent(modifier: Modifier) {
    val content = viewModel.state.collectAsState().value.content
    val resources = LocalContext.current.resources
    Column(modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(Modifier.size(40.dp).background(Color(0xFF3F51B5), CircleShape), contentAlignment = Alignment.Center) {
                // An empty or null name gives "" from take(1), so the circle stays blank until the
                // member loads; "alice" shows "A".
                Text(content.username.orEmpty().take(1).uppercase(), color = Color.White)
            }
            Text(content.username.orEmpty(), fontWeight = FontWeight.Bold)
            // takeIf also drops "", which UserProfileContent.of stores when the server's field is
            // missing, so no empty line is drawn.
            content.title?.takeIf { it.isNotEmpty() }?.let { Text(it, style = MaterialTheme.typography.body2) }
        }
        content.description?.takeIf { it.isNotEmpty() }?.let { Text(it, style = MaterialTheme.typography.body2) }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The count goes in twice: once to pick the plural form and once as its format
            // argument, so 1 picks the singular text and prints 1.
            Text(resources.getQuantityString(R.plurals.profile_threads_count, content.threadCount, content.threadCount), style = MaterialTheme.typography.body2)
            Text(resources.getQuantityString(R.plurals.profile_followers_count, content.followerCount, content.followerCount), style = MaterialTheme.typography.body2)
        }
    }
}
