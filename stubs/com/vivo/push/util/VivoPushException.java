// Stand-in for vivo's push SDK (com.vivo.push; the push service is a host these machines lack):
// the exception that PushClient.initialize throws when it can't set the client up.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
