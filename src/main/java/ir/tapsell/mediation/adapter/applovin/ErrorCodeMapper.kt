/*
 * For example, code 204 with message "No fill" becomes "Applovin error 204: No fill".
 */
package ir.tapsell.mediation.adapter.applovin

import com.applovin.mediation.MaxError

object ErrorCodeMapper {
    /**
     * The failure text reported for a MAX error: its message with its code.
     */
    fun map(error: MaxError): String = "Applovin error ${error.code}: ${error.message}"
}
