package com.alsalia.earncash.network;

import b.w;

import d.m;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static m client = null;

    public static m getClient() {
        if (client == null) {
            w okHttpClient = new w.a_2()
                    .a(40L, TimeUnit.SECONDS)
                    .c(40L, TimeUnit.SECONDS)
                    .b(40L, TimeUnit.SECONDS)
                    .a();

            client = new m.a_2()
                    .a("https://www.points-server.example/earncase/api/api.php/")
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient).a();
        }
        return client;
    }
}
