/*
 * Fetches a year's red-packet totals and list pages with ToonServiceRxWrapper GET requests, all
 * sent to one domain key. Each request sends a small input map. The shared get turns each answer
 * into either a result of the requested type, parsed with Gson, or an RxError thrown into the
 * Observable's error path.
 */
package com.syvero.toonpay.luckymoney.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toonpay.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetRecvPacketDetailOutput;
import com.syvero.toonpay.luckymoney.bean.TNPGetSendPacketDetailOutput;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The red-packet service (domain key api.toonpay.example): the signed-in user's totals and lists
 * of a year, received and sent.
 */
public class LuckyMoneyModel {

    public static final String DOMAIN = "api.toonpay.example";
    /**
     * The rows asked for per page in the list requests.
     */
    public static final int PAGE_SIZE = 20;

    public Observable<TNPGetRecvPacketDetailOutput> getRecvDetail(String year) {
        // Page 0 leaves paging out, so a totals request sends only the year.
        return get("/user/getRecvPacketDetail", input(year, 0), TNPGetRecvPacketDetailOutput.class);
    }

    public Observable<TNPGetSendPacketDetailOutput> getSendDetail(String year) {
        return get("/user/getSendPacketDetail", input(year, 0), TNPGetSendPacketDetailOutput.class);
    }

    public Observable<List<TNPGetListRecvPacketOutput>> getListRecv(String year, int page) {
        // The anonymous TypeToken subclass keeps the List element type, which a plain class
        // literal would erase, so Gson builds beans rather than maps.
        return get("/user/getListRecvPacket", input(year, page), new TypeToken<List<TNPGetListRecvPacketOutput>>() {
        }.getType());
    }

    public Observable<List<TNPGetListSendPacketOutput>> getListSend(String year, int page) {
        return get("/user/getListSendPacket", input(year, page), new TypeToken<List<TNPGetListSendPacketOutput>>() {
        }.getType());
    }

    private static Map<String, Object> input(String year, int page) {
        Map<String, Object> input = new HashMap<>();
        input.put("year", year);
        // Only a positive page adds paging: page 2 sends year, pageNum 2 and pageSize 20, while 0
        // or a negative page sends the year alone.
        if (page > 0) {
            input.put("pageNum", page);
            input.put("pageSize", PAGE_SIZE);
        }
        return input;
    }

    private static <T> Observable<T> get(String path, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN, path, input)
                .map(new Func1<Pair<MetaBean, Object>, T>() {
                    @Override
                    public T call(Pair<MetaBean, Object> answer) {
                        // A missing meta reports code -1, and any non-zero code is passed on: code
                        // 5 becomes RxError.create(1, 5). Throwing inside map sends the error to
                        // the subscriber.
                        if (answer.first == null || answer.first.getCode() != 0) {
                            throw RxError.create(1, answer.first == null ? -1 : answer.first.getCode());
                        }
                        // The body is turned into text with String.valueOf and parsed with a new
                        // Gson for each answer; a null body becomes "null", which Gson parses to
                        // null.
                        return new Gson().fromJson(String.valueOf(answer.second), type);
                    }
                });
    }
}
