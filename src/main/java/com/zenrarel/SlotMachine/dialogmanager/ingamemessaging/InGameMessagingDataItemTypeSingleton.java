/*
 * Maps each in-game message kind to its key string through a switch on the enum constant.
 */
package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

/** The kinds of in-game message, each with the messageType the server sends for it. */
public class InGameMessagingDataItemTypeSingleton {

    public enum ListOfInGameMessages {
        TIPS,
        ADD,
        HACKER_TRANSACTION,
        MACHINE_STATE_CHANGE,
        NAVIGATION,
        ALL_IN_ONE;

        /**
         * Example: HACKER_TRANSACTION gives hackerTransaction. All six constants have a case, so
         * the empty-string default is never reached.
         */
        public String getKey() {
            switch (this) {
                case TIPS:
                    return "tips";
                case ADD:
                    return "add";
                case HACKER_TRANSACTION:
                    return "hackerTransaction";
                case MACHINE_STATE_CHANGE:
                    return "machineStateChange";
                case NAVIGATION:
                    return "navigation";
                case ALL_IN_ONE:
                    return "allInOne";
                default:
                    return "";
            }
        }
    }
}
