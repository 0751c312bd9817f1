package app.loader

import android.content.Context
import android.os.Bundle
import app.posting.RichContentHelper
import app.startup.ContentUris
import dataloaders.DataLoader
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * Deletes a thread's update (arg:thread_id, arg:thread_update_id) on the server, then its row of
 * the local updates table. Status 1; else the server's HTTP status, or 0 when it can't be reached.
 */
class DeleteThreadUpdateLoader(context: Context, args: Bundle?, private val service: RichContentHelper) : DataLoader(context, args) {

    override fun load(resultBundle: Bundle): Int {
        val updateId = arguments.getLong("arg:thread_update_id", -1)
        try {
            runBlocking { service.deleteUpdate(arguments.getLong("arg:thread_id", -1), updateId) }.close()
        } catch (e: HttpException) {
            return e.code()
        } catch (e: Exception) {
            return 0
        }
        context.contentResolver.delete(ContentUris.threadUpdatesUri, "updates_id = ?", arrayOf(updateId.toString()))
        return 1
    }
}
