// Stand-in for com.hc.base.util.MessageSocket (hc base library): the message sent over RxBus.
package com.hc.base.util;

public class MessageSocket {

    public int id;
    public int pos;

    public MessageSocket(int id) {
        this.id = id;
    }
}
