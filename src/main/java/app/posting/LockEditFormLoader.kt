package app.posting

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import app.refresh.ThreadRepository
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/** Takes the edit lock of arg:thread_id: status 1, or 61486 when the member may not edit it. */
class LockEditFormLoader(context: Context, args: Bundle?, private val threadRepository: ThreadRepository) :
    BaseLoader(context, args) {

    override fun load(result: Bundle): Int = try {
        runBlocking { threadRepository.lockEditForm(args!!.getLong("arg:thread_id")) }
        1
    } catch (e: HttpException) {
        if (e.code() == 403) 61486 else errorStatus(e, result, emptyMap())
    } catch (e: Exception) {
        0
    }
}
