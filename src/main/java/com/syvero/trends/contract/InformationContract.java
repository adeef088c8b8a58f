/*
 * Declares an empty Model, so implementing it requires no methods.
 */
package com.syvero.trends.contract;

/**
 * Contract of the information (资讯) data.
 */
public interface InformationContract {

    interface Model {
    }
}
