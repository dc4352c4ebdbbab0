package ir.zalnetia.citizenqazvin.Network;

import ir.zalnetia.citizenqazvin.Model.ErrorModel;

/**
 * The error type of ApiServices2; the same thing as ErrorModel, with only a message. A null
 * message (e.g. from Exception.getMessage()) becomes "", so getMessage() is never null.
 */
public class NetErrorModel extends ErrorModel {

    public NetErrorModel(String message) {
        // The first ErrorModel argument is always "" for this type; only the message carries
        // information.
        super("", message == null ? "" : message);
    }
}
