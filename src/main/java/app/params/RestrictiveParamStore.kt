/*
 * Keeps, for each event name, a map of parameter names to string values read from app settings
 * JSON. It also keeps the set of event names flagged with process_event_name.
 * loadRestrictiveParams refills both collections, and getRestrictiveParam looks up a value by
 * event and parameter name, returning null when nothing matches. Both methods return early once
 * CrashShield marks this object as crashing. They pass Throwables to CrashShield but ignore
 * ordinary Exceptions.
 */
package app.params

import core.ContextHolder
import org.json.JSONObject
import safety.CrashShield
import support.AppSettingsManager
import support.UserCodeLinkInfo
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveParamStore {

    var loaded = false
    val restrictiveParams = ArrayList<RestrictiveParam>()
    val processEventNames = CopyOnWriteArraySet<String>()

    fun getRestrictiveParam(eventName: String?, paramName: String?): String? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }

        try {
            // Loops over a copy, because loadRestrictiveParams clears and refills the live list.
            val paramsCopy = ArrayList(restrictiveParams)
            for (param in paramsCopy) {
                // The first event whose name matches and whose map has the key wins. For example,
                // event "buy" with {"email": "x"} and paramName "email" returns "x".
                if (param != null && eventName == param.name) {
                    val restrictivePairs = param.params
                    for (key in restrictivePairs.keys) {
                        if (paramName == key) {
                            return restrictivePairs[key]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            /*no op*/
        }
        catch (t: Throwable) {
            CrashShield.handleThrowable(this, t)
            return null
        }

        return null
    }

    fun loadRestrictiveParams() {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }

        try {
            val appSettings =
                AppSettingsManager.getAppSettings(ContextHolder.getContext(), false) ?: return
            val restrictiveParamsString = appSettings.settingsJson ?: return
            // Missing or empty settings leave earlier data in place.
            if (restrictiveParamsString.length == 0) {
                return
            }

            val restrictiveParamsJSON = JSONObject(restrictiveParamsString)
            // Clearing happens only after the JSON parses, so malformed text keeps the old data.
            restrictiveParams.clear()
            processEventNames.clear()
            for (eventName in restrictiveParamsJSON.keys()) {
                // A value that is not an object throws and ends the loop, keeping only the events
                // added before it.
                val eventObject = restrictiveParamsJSON.getJSONObject(eventName)
                if (eventObject != null) {
                    val restrictiveParamJSON = eventObject.optJSONObject("restrictive_param")
                    val restrictiveParam = RestrictiveParam()
                    restrictiveParam.name = eventName
                    restrictiveParam.params = HashMap()
                    // Events without restrictive_param are left out of restrictiveParams but may
                    // still enter processEventNames.
                    if (restrictiveParamJSON != null) {
                        restrictiveParam.params = UserCodeLinkInfo.toStringMap(restrictiveParamJSON)
                        restrictiveParams.add(restrictiveParam)
                    }
                    if (eventObject.has("process_event_name")) {
                        processEventNames.add(eventName)
                    }
                }
            }
        } catch (e: Exception) {
            /*no op*/
        }
        catch (t: Throwable) {
            CrashShield.handleThrowable(this, t)
        }

    }
}
