package com.pelnono.apps.android.backgroundjob.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.report.ErrorMessages

import com.pelnono.apps.android.app.PepperApplication

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the image of every smiley in the database into the app's "smileys" folder, as
 * "<smiley id>", and removes the files of smileys that are gone. An image that cannot be fetched
 * makes the work retry later; the ones already fetched are kept.
 */
class SmileyDownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val folder = File(applicationContext.filesDir, "smileys")
        if (!folder.isDirectory && !folder.mkdirs()) {
            return Result.failure()
        }
        val smileys = PepperApplication.database.configurationDao().getSmileys()
        val kept = HashSet<String>()
        var failed = false
        for (smiley in smileys) {
            val name = smiley.id.toString()
            kept.add(name)
            val imageUrl = smiley.imageUrl ?: continue
            try {
                download(URL(imageUrl), File(folder, name))
            } catch (e: IOException) {
                ErrorMessages.report(e)
                failed = true
            }
        }
        folder.listFiles()?.forEach { file ->
            if (file.name !in kept) {
                file.delete()
            }
        }
        return if (failed) Result.retry() else Result.success()
    }

    @Throws(IOException::class)
    private fun download(url: URL, target: File) {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("GET $url answered ${connection.responseCode}")
            }
            // Written beside the target first, so a broken download never replaces a good image.
            val partial = File(target.path + ".part")
            connection.inputStream.use { input ->
                partial.outputStream().use { output -> input.copyTo(output) }
            }
            if (!partial.renameTo(target)) {
                partial.delete()
                throw IOException("could not write $target")
            }
        } finally {
            connection.disconnect()
        }
    }
}
