/*
 * Keeps a list of HTTP interceptors that callers add and remove through the Network interface, and
 * passes that list into each InterceptableRequest it builds.
 */
package com.valsafen.android.internal.network

import com.valsafen.android.api.network.Network
import com.valsafen.android.api.network.http.HTTPInterceptor
import com.valsafen.android.api.network.http.RequestMediaType
import com.valsafen.android.api.network.http.RequestSubType
import com.valsafen.android.api.network.http.RequestType
import com.valsafen.android.api.network.http.ResponseType
import com.valsafen.android.internal.request.InterceptableRequest
import java.net.URL

class InterceptableNetwork : Network {
    /**
     * The ArrayList keeps insertion order, and adding the same interceptor twice stores it twice.
     */
    private val interceptors = ArrayList<HTTPInterceptor>()

    override fun addHTTPInterceptor(interceptor: HTTPInterceptor) {
        interceptors.add(interceptor)
    }

    override fun removeHTTPInterceptor(interceptor: HTTPInterceptor) {
        // ArrayList.remove deletes only the first equal entry; an interceptor that was never added
        // is ignored.
        interceptors.remove(interceptor)
    }

    @JvmOverloads
    fun createInterceptableRequest(
        method: String,
        url: URL,
        headers: Map<String, String>,
        body: ByteArray? = null,
        type: RequestType = RequestType.UNKNOWN,
        subType: RequestSubType = RequestSubType.UNKNOWN,
        mediaType: RequestMediaType = RequestMediaType.UNKNOWN,
        responseType: ResponseType = ResponseType.UNKNOWN,
        connectionTimeoutMs: Int = 30000,
        readTimeoutMs: Int = 30000,
    ): InterceptableRequest {
        // The list object itself is passed here, not a copy made by this method.
        return InterceptableRequest(
            method,
            url,
            headers,
            body,
            type,
            subType,
            mediaType,
            responseType,
            connectionTimeoutMs,
            readTimeoutMs,
            interceptors,
        )
    }
}
