/*
 * Declares three no-argument callbacks for a successful, cancelled or failed outcome.
 */
package com.zenrarel.SlotMachine.util;

public interface FacebookCallbackInterface {
    void successful();

    void cancel();

    void error();
}
