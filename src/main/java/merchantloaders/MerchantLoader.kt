/*
 * Fetches one merchant through the Retrofit service from the application component, blocking until
 * the answer comes. It writes the merchant's fields as one row through the content resolver at
 * Merchants.CONTENT_URI. The Int returned to DataLoader tells the outcome; HTTP errors other than
 * 404 give 0.
 */
package merchantloaders

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.remote.MerchantRetrofitService
import com.pelnono.apps.android.app.PepperApplication
import contracts.Merchants
import dataloaders.DataLoader
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Fetches the merchant (arg:merchant_id) from the REST API into the merchants table, where the
 * merchant screen's query sees it: 1 when stored, 61476 when the server has no such merchant,
 * 14 when it cannot be reached.
 */
class MerchantLoader(context: Context, arguments: Bundle?) : DataLoader(context, arguments) {

    override fun load(resultBundle: Bundle): Int {
        // With no merchant id in the arguments, -1 is sent as the id.
        val merchantId = arguments.getLong("arg:merchant_id", -1L)
        val service = PepperApplication.component.retrofit.get().create(MerchantRetrofitService::class.java)
        val merchant = try {
            // runBlocking holds this thread until the suspend call returns; the merchant is the
            // object under "data" in the answer.
            JSONObject(runBlocking { service.getMerchant(merchantId) }.string()).getJSONObject("data")
        } catch (e: HttpException) {
            // Only 404 is told apart, as 61476; every other HTTP status gives 0.
            return if (e.code() == 404) 61476 else 0
        } catch (e: java.io.IOException) {
            return 14
        }
        // An absent description becomes empty, so the replace below always has a string to work
        // on.
        val description = merchant.optString("description", "")
        val values = ContentValues().apply {
            put("merchants_id", merchant.getLong("id"))
            put("merchants_name", merchant.getString("name"))
            put("merchants_pepper_url", merchant.optString("pepper_url", null))
            put("merchants_external_url", merchant.optString("external_url", null))
            put("merchants_description", description)
            // "a\nb" is stored as "a b" for single-line display.
            put("merchants_description_without_line_breaks", description.replace('\n', ' '))
            put("merchants_icon_detail_uri", merchant.optString("icon_detail_uri", null))
            put("merchant_statistics_active_deal_count", merchant.optInt("active_deal_count"))
            put("merchant_statistics_active_voucher_count", merchant.optInt("active_voucher_count"))
        }
        context.contentResolver.insert(Merchants.CONTENT_URI, values)
        return 1
    }
}
