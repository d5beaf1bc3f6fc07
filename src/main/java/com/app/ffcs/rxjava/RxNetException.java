/*
 * Checked exception that carries either a user-facing message or a wrapped cause for the network
 * Observables.
 */
package com.app.ffcs.rxjava;

public class RxNetException extends Exception {

    public RxNetException(String msg){
        super(msg);
    }

    public RxNetException(Throwable throwable){
        super(throwable);
    }

}
