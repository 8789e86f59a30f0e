/*
 * Carries a coin string in a public field set by the constructor.
 */
package com.aldero.main.event;

/**
 * 充值
 *
 */
public class ChargeEvent {
    public ChargeEvent(String coin)
    {
        this.coin = coin;
    }

    public String coin;
}
