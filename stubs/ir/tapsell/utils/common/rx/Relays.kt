// Stand-in for the ad-mediation SDK (adapter-facing part): its relays are rxrelay2's, and justDo
// subscribes an action to every value, as an extension or as a plain call.
package ir.tapsell.utils.common.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

typealias BehaviorRelay<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
typealias PublishRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>

fun <T : Any> Observable<T>.justDo(action: (T) -> Unit): Disposable = subscribe { action(it) }

@JvmName("justDoOn")
fun <T : Any> justDo(source: Observable<T>, action: (T) -> Unit): Disposable = source.justDo(action)
