package app.parser

import android.content.Context

import app.db.CountryEntity
import app.db.CountryListEntity

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the "countries" section, {"token", "changed", "items"}: items of {"iso", "name", "is_top"}
 * (is_top false when left out). With
 * withLists, each country's place in the lists is kept too: in the top list or not, in the order
 * received.
 */
class CountryParser(val context: Context, val pendingData: PendingData, val withLists: Boolean) {
    var token: String? = null

    @Throws(JSONException::class)
    fun parse(data: JSONObject): Boolean {
        val section = data.optJSONObject("countries") ?: return false
        token = section.optString("token", "").ifEmpty { null }
        val items = section.optJSONArray("items") ?: return false
        val countries = ArrayList<CountryEntity>(items.length())
        val countryLists = ArrayList<CountryListEntity>(items.length())
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val country = CountryEntity()
            country.iso = item.getString("iso")
            country.name = item.optString("name", "").ifEmpty { null }
            countries.add(country)
            val listEntry = CountryListEntity()
            listEntry.iso = country.iso
            listEntry.order = i
            listEntry.isTop = item.optBoolean("is_top", false)
            countryLists.add(listEntry)
        }
        pendingData.countries = countries
        if (withLists) {
            pendingData.countryLists = countryLists
        }
        return true
    }
}
