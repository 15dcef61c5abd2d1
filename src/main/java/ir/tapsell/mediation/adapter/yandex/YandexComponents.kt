/*
 * Holds the core component from which YandexComponentImpl takes its context.
 */
package ir.tapsell.mediation.adapter.yandex

import ir.tapsell.di.CoreComponent

/**
 * Process-wide holder filled by buildComponent. Reading it before it is assigned throws.
 */
internal object YandexComponents {
    lateinit var coreComponent: CoreComponent
}
