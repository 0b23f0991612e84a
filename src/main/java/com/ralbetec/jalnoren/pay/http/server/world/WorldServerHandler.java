/*
 * Talks to the overseas server. It inherits every endpoint and replaces only the three hooks
 * CharacterServerHandler reads when it builds its client, so the base URL, the logging mode and
 * the header change together.
 */
package com.ralbetec.jalnoren.pay.http.server.world;

import com.ralbetec.jalnoren.pay.http.channel.LoggingInterceptor2;
import com.ralbetec.jalnoren.pay.http.channel.codec.HeaderCodec;
import com.ralbetec.jalnoren.pay.http.server.character.CharacterServerHandler;

/**
 * 海外支付服务器：接口与国内相同，公共头以 client-info 发送
 */
public class WorldServerHandler extends CharacterServerHandler {
    @Override
    protected String baseUrl() {
        return "https://pay.api-host.example/world/";
    }

    @Override
    protected int headerMode() {
        return LoggingInterceptor2.MODE_CLIENT_INFO;
    }

    @Override
    protected String[] header(String headerInfo) {
        return new String[]{"client-info", HeaderCodec.encode(headerInfo)};
    }
}
