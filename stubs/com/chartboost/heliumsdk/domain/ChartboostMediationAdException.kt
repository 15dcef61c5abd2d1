// Stand-in for the Chartboost Mediation (Helium) SDK: a load or show error.
package com.chartboost.heliumsdk.domain

class ChartboostMediationAdException(override val message: String) : Exception(message)
