/*
 * Reads switches from the appConfig.properties asset, opening and parsing the file again on every
 * call.
 */
package syvavan.senseme.com.effects.utils

import java.util.Properties

object PropertiesUtil {

    fun getProperties(): Properties {
        val properties = Properties()
        try {
            val context = ContextHolder.getContext()
            context.assets.open("appConfig.properties").use { inputStream ->
                properties.load(inputStream)
            }
        } catch (e: Exception) {
            // Any exception, including from ContextHolder, leaves an empty Properties, so every
            // lookup yields null.
            e.printStackTrace()
        }

        return properties
    }

    fun getBooleanValue(key: String): Boolean {
        val value = getProperties().getProperty(key)
        val trueStr = "true"
        // Only a case-insensitive "true" counts; null gives false.
        return if (trueStr.equals(value, ignoreCase = true)) {
            true
        } else false
    }
}
