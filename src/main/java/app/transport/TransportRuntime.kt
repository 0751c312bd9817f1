/*
 * Holds the clocks, scheduler and event store used by transports. It creates TransportImpl objects
 * that carry a set of encodings and a BackendRequest describing the destination. One process-wide
 * component is kept in the companion; initialize must run before getInstance, which otherwise
 * throws. Constructing a runtime also queues an InitializeTask on the configured executor.
 */
package app.transport

import android.content.Context
import app.transport.destination.TransportContext
import app.transport.encoding.EncodingName
import app.transport.inject.DaggerRuntimeBuilderComponent
import app.transport.scheduling.Scheduler
import app.transport.time.Clock
import app.transport.uploader.EventStore
import app.transport.uploader.ExecutionConfig
import app.transport.uploader.InitializeTask
import java.nio.charset.Charset
import java.util.Collections

class TransportRuntime(
    val wallClock: Clock,
    val monotonicClock: Clock,
    val scheduler: Scheduler,
    val eventStore: EventStore,
    executionConfig: ExecutionConfig
) {
    /** Creates a [TransportImpl] for the given destination.  */
    fun createTransport(
        transportContext: TransportContext
    ): TransportImpl {
        // AppComponent destinations get a read-only view of all supported encodings.
        val encodings: Set<EncodingName> = if (transportContext is AppComponent) {
            Collections.unmodifiableSet(TransportContext.supportedEncodings)
        } else {
            // Any other destination only gets the "proto" encoding.
            Collections.singleton(EncodingName("proto"))
        }

        val builder = BackendRequest.builder()
        builder.setBackendName("cct")

        val backendName = transportContext.name
        val extras = transportContext.extras
        // Extras are set only when the destination has a name or extras. The two are joined into
        // one string with fixed separators, with missing extras becoming empty, and stored as
        // UTF-8 bytes.
        builder.extras =
            if (extras != null || backendName != null) {
                val encoded = "1$$backendName\\${extras ?: ""}"
                encoded.toByteArray(Charset.forName("UTF-8"))
            } else {
                null
            }

        val backendRequest = builder.build()
        return TransportImpl(encodings, backendRequest, this)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: RuntimeComponent? = null

        /** Returns the global instance.  */
        @JvmStatic
        fun getInstance(): TransportRuntime {
            // The runtime itself comes from the component's provider, not from a stored field.
            val component = instance ?: throw IllegalStateException("Not initialized!")
            return component.runtimeProvider.get() as TransportRuntime
        }

        /**
         * Creates the global component on the first call; later calls do nothing.
         */
        @JvmStatic
        fun initialize(context: Context) {
            // Double-checked locking: the volatile field is read once without the lock and again
            // inside it, so concurrent first calls build only one component.
            if (instance == null) {
                synchronized(TransportRuntime::class.java) {
                    if (instance == null) {
                        val builder = DaggerRuntimeBuilderComponent()
                        builder.context = context
                        instance = builder.build()
                    }
                }
            }
        }
    }

    init {
        executionConfig.executor.execute(InitializeTask(executionConfig, 0))
    }
}
