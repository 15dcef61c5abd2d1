// Stand-in for the ad-mediation SDK (adapter-facing part): the relay kept under a mediation
// request id, made on first use. Callers use it both as an extension and as a plain call.
@file:JvmName("FetchOrCreate")
package ir.tapsell.mediation.utils.common

import ir.tapsell.utils.common.rx.BehaviorRelay
import ir.tapsell.utils.common.rx.PublishRelay

@JvmName("fetchOrCreateBehavior")
fun <T : Any> MutableMap<String, BehaviorRelay<T>>.fetchOrCreate(id: String): BehaviorRelay<T> =
    getOrPut(id) { BehaviorRelay.create() }

@JvmName("fetchOrCreatePublish")
fun <T : Any> MutableMap<String, PublishRelay<T>>.fetchOrCreate(id: String): PublishRelay<T> =
    getOrPut(id) { PublishRelay.create() }

@JvmName("fetchOrCreateBehaviorIn")
fun <T : Any> fetchOrCreate(map: MutableMap<String, BehaviorRelay<T>>, id: String) = map.fetchOrCreate(id)

@JvmName("fetchOrCreatePublishIn")
fun <T : Any> fetchOrCreate(map: MutableMap<String, PublishRelay<T>>, id: String) = map.fetchOrCreate(id)
