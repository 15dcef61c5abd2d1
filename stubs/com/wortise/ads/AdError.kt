// Stand-in for the Wortise ads SDK's load errors.
package com.wortise.ads

enum class AdError { NO_FILL, NO_NETWORK }
