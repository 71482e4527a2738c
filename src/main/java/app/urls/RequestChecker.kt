/*
 * Exposes validateRequest as a static hook whose body ignores all three arguments.
 */
package app.urls

import network.ApiRequest

/**
 * API 请求检查工具
 * 目前不做任何检查
 */
object RequestChecker {

    @JvmStatic
    fun <T> validateRequest(enabled: Boolean, request: ApiRequest<T>, param: Any?) {
    }
}
