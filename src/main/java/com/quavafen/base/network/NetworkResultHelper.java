package com.quavafen.base.network;

/**
 * Result of BaseNetModel.addRequestSimple. T is the type the reply's "data" is turned into; it is
 * read from the type argument of the implementing class, and a raw helper receives the data as
 * parsed JSON.
 */
public interface NetworkResultHelper<T> {

    void onSuccess(T t);

    void onFail(CommonServerError error);
}
