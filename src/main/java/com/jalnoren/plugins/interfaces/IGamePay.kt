package com.jalnoren.plugins.interfaces

import rx.Observer

/** A channel's game-pay plugin: onNext(productId) when paid, onError otherwise. */
interface IGamePay {
    fun pay(productId: String, observer: Observer<String>)
}
