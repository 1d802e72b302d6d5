package org.mellatia.retrofit;

import retrofit.RestAdapter;

public class ServiceGenerator {

    /**
     * Creates the Retrofit service for the given address; the system property api.endpoint, when
     * set, takes its place.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Built on every call, so api.endpoint is read afresh for each service.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.endpoint", baseUrl))
                .build();
        return adapter.create(serviceClass);
    }
}
