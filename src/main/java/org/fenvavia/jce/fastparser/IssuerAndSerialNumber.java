/*
 * Splits an IssuerAndSerialNumber SEQUENCE into the issuer name Item and a SerialNumber built from
 * the second element. A missing element leaves its field null, and the no-argument constructor
 * leaves both fields null.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

public class IssuerAndSerialNumber {
    private Item issuer;

    private SerialNumber serialNumber;

    public IssuerAndSerialNumber() {
    }

    public IssuerAndSerialNumber(byte[] data, Item item) {
        parse(data, item.offset, item.length);
    }

    private void parse(byte[] data, int offset, int len) {
        ArrayList list = new ArrayList();
        DerUtil.parseSequence(data, offset, len, list);
        if (list.size() > 0)
            this.issuer = (Item) list.get(0);
        if (list.size() > 1)
            this.serialNumber = new SerialNumber(data, (Item) list.get(1));
    }

    public final Item getIssuer() {
        return this.issuer;
    }

    public final SerialNumber getSerialNumber() {
        return this.serialNumber;
    }
}
