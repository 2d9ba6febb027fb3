/*
 * Wraps one HTTP request from the enclosing HystrixHttpClient in a Hystrix command, so each call
 * goes through semaphore isolation and a circuit breaker keyed by the client name.
 */
package com.hubspot.content.data.hystrix;

import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;

import java.io.IOException;

class HttpCommand extends HystrixCommand<HttpResponse2> {
    private final HttpRequest2 request;

    private HttpCommand(HttpRequest2 request) {
        // Group and command key are both "http-" plus the enclosing client's name. Semaphore
        // isolation runs the request on the caller's thread, capped at the client's per-host
        // connection limit. The breaker only considers tripping once 5 requests fall in its
        // window. With fallback disabled, a failure reaches the caller instead of a default value.
        super(Setter
                .withGroupKey(HystrixCommandGroupKey.Factory.asKey("http-" + getName()))
                .andCommandKey(HystrixCommandKey.Factory.asKey("http-" + getName()))
                .andCommandPropertiesDefaults(HystrixCommandProperties.Setter()
                        .withExecutionIsolationStrategy(HystrixCommandProperties.ExecutionIsolationStrategy.SEMAPHORE)
                        .withExecutionIsolationSemaphoreMaxConcurrentRequests(getClientConfig().getMaxConnectionsPerHost())
                        .withCircuitBreakerRequestVolumeThreshold(5)
                        .withFallbackEnabled(false)
                )
        );
        this.request = request;
    }

    protected HttpResponse2 executeRequest() throws Exception {
        // calls the plain client implementation, not the Hystrix-wrapped override
        HttpResponse2 response = HystrixHttpClient.super.execute(request);

        // Throwing on a response where isServerError is true makes Hystrix count that response as
        // a failure toward opening the circuit.
        if (response.isServerError()) {
            throw new IOException("Server error: " + response.toString(true));
        }

        return response;
    }

    @Override
    protected HttpResponse2 run() throws Exception {
        return executeRequest();
    }
}
