/*
 * Pairs a sender (From) and a recipient (To) in one mutable holder with plain accessors.
 */
package com.taldatec.poq.bean.message;

public class BaseMessage{

    private From from;
    private To to;

    public void setTo(To to){
        this.to= to;
    }
    public To getTo(){
        return to;
    }

    public void setFrom(From from){
        this.from= from;
    }
    public From getFrom(){
        return from;
    }

}
