/*
 * Sends one SMS through a subclass and waits for the platform's sent-status broadcast to become
 * the result. send checks the SEND_SMS permission and the subclass's isOkToSend, builds a
 * PendingIntent for the SENT action, and registers a receiver for that action. It then calls
 * sendSpecific with either the default SmsManager or the one for the chosen subscription. Either
 * the receiver or an early failure sets the result on the CallbackFuture task that send waits on.
 * A shared AtomicReference holds the registered receiver, so only one of the receiver and the
 * finally block unregisters it.
 */
package sms;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.SparseArray;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;
import com.fenvolia.common.App;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import util.function.Action;

public abstract class SmsSender {
    /**
     * Broadcast action used both for the PendingIntent given to the SmsManager and for the
     * receiver's IntentFilter; the two must match, which is why both read this constant.
     */
    public static final String SENT = "GSM_MESSAGE_SENT";
    /**
     * Null means sending uses SmsManager.getDefault(); otherwise the manager for this subscription
     * id is used.
     */
    private Integer simSubscriptionId;

    private String getRequiredPermission() {
        return Manifest.permission.SEND_SMS;
    }

    /**
     * Base senders report no contact names; subclasses may override this.
     */
    public String getContactNames() {
        return null;
    }

    public Integer getSimSubscriptionId() {
        return simSubscriptionId;
    }

    /**
     * Returns a failure result without sending when the permission is missing or isOkToSend fails;
     * otherwise it returns the result set on the waiting task, and TimeoutException or
     * ExecutionException come from CallbackFuture.getWithExceptionsStatic.
     */
    public ActionFireResult send() throws TimeoutException, ExecutionException {
        App app = App.getInstance();
        if (!Util.hasPermission(app, getRequiredPermission()))
            return new ActionFireResult("Permission to send SMS is not granted");

        // isOkToSend runs before any receiver is registered, so a rejected send leaves nothing to
        // unregister.
        ActionFireResult okToSend = isOkToSend();
        if (!okToSend.success)
            return okToSend;

        Intent sentIntent = new Intent(SENT);
        // Request code 0 and the SENT action identify this PendingIntent; its flags come from
        // AndroidUtils.addPendingIntentMutability applied to 0.
        final PendingIntent sentPI = PendingIntent.getBroadcast(app, 0, sentIntent, AndroidUtils.addPendingIntentMutability(0, sentIntent));

        // Maps the receiver's result code to a message; a null message marks success, and any code
        // missing from the table reads as "Unknown Error".
        final SparseArray<String> errorMessages = new SparseArray<>();

        errorMessages.put(-1, null); // success
        errorMessages.put(SmsManager.RESULT_ERROR_GENERIC_FAILURE, "A generic failure occurred.");
        errorMessages.put(SmsManager.RESULT_ERROR_NO_SERVICE, "The service is currently unavailable.");
        errorMessages.put(3, "The Protocol Data Unit (PDU) is null.");
        errorMessages.put(2, "The radio is turned off.");
        errorMessages.put(5, "The sending queue limit was exceeded.");
        errorMessages.put(6, "Fixed Dialing Number (FDN) check failed.");
        errorMessages.put(7, "Sending to this short code is not allowed.");
        errorMessages.put(8, "This application is never allowed to send to premium short codes.");
        errorMessages.put(9, "The radio is not available.");
        errorMessages.put(10, "The network has rejected the request.");
        errorMessages.put(11, "The arguments provided are invalid.");
        errorMessages.put(12, "The operation cannot be performed in the current state.");
        errorMessages.put(13, "There is insufficient memory available.");
        errorMessages.put(14, "The SMS format is invalid.");
        errorMessages.put(15, "A system error has occurred.");
        errorMessages.put(16, "A modem error has occurred.");
        errorMessages.put(17, "A network error has occurred.");
        errorMessages.put(18, "An encoding error has occurred.");
        errorMessages.put(19, "The Short Message Service Center (SMSC) address is invalid.");
        errorMessages.put(20, "The operation is not allowed.");
        errorMessages.put(21, "An internal error has occurred.");
        errorMessages.put(22, "There are no resources available.");
        errorMessages.put(23, "The operation has been cancelled.");
        errorMessages.put(24, "The request is not supported.");
        errorMessages.put(25, "The Bluetooth service is not available.");
        errorMessages.put(26, "The Bluetooth device address is invalid.");
        errorMessages.put(27, "The Bluetooth connection was disconnected.");
        errorMessages.put(28, "Sending was stopped due to an unexpected event.");
        errorMessages.put(29, "SMS sending is blocked during an emergency call.");
        errorMessages.put(30, "SMS sending failed upon retry.");
        errorMessages.put(31, "A remote exception occurred while handling the message.");
        errorMessages.put(32, "There is no default SMS application set.");
        errorMessages.put(33, "The user is not associated with the subscription.");
        errorMessages.put(100, "The radio did not start or is resetting.");
        errorMessages.put(101, "The radio failed to send the SMS and needs to retry.");
        errorMessages.put(102, "The SMS request was rejected by the network.");
        errorMessages.put(103, "The radio returned an unexpected request for the current state.");
        errorMessages.put(104, "The radio received invalid arguments in the request.");
        errorMessages.put(105, "The radio didn't have sufficient memory to process the request.");
        errorMessages.put(106, "The radio denied the operation due to overly-frequent requests.");
        errorMessages.put(107, "The radio returned an error indicating invalid SMS format.");
        errorMessages.put(108, "The radio encountered a platform or system error.");
        errorMessages.put(109, "The SMS message was not encoded properly.");
        errorMessages.put(110, "The specified SMSC address was invalid.");
        errorMessages.put(111, "The vendor Radio Interface Layer (RIL) received an unexpected or incorrect response.");
        errorMessages.put(112, "The radio received an error from the network.");
        errorMessages.put(113, "The modem encountered an unexpected error scenario while handling the request.");
        errorMessages.put(114, "The request was not supported by the radio.");
        errorMessages.put(115, "The radio cannot process the request in the current modem state.");
        errorMessages.put(116, "The network is not ready to perform the request.");
        errorMessages.put(117, "The radio reports the request is not allowed.");
        errorMessages.put(118, "There are insufficient resources to process the request.");
        errorMessages.put(119, "The request has been cancelled.");
        errorMessages.put(120, "Failed to set the location for CDMA subscription because the SIM or RUIM is absent.");
        errorMessages.put(121, "1X voice and SMS are not allowed simultaneously.");
        errorMessages.put(122, "Access is barred.");
        errorMessages.put(123, "SMS is blocked due to call control or resource unavailable.");
        errorMessages.put(124, "A generic error occurred in the Radio Interface Layer (RIL).");
        errorMessages.put(125, "An invalid response was received by one of the RIL layers.");
        errorMessages.put(126, "Operation requires SIM PIN2 to be entered.");
        errorMessages.put(127, "Operation requires SIM PUK2 to be entered.");
        errorMessages.put(128, "Failed to find CDMA subscription from specified location.");
        errorMessages.put(129, "An error occurred with the SIM card.");
        errorMessages.put(130, "Cannot process the request in the current SIM state.");
        errorMessages.put(131, "Acknowledgment received when there is no SMS to acknowledge.");
        errorMessages.put(132, "The SIM is busy.");
        errorMessages.put(133, "The target Elementary File (EF) is full.");
        errorMessages.put(134, "The device does not have a subscription.");
        errorMessages.put(135, "The network cannot be found.");
        errorMessages.put(136, "The operation cannot be performed because the device is currently in use.");
        errorMessages.put(137, "The operation was aborted.");
        errorMessages.put(500, "Failed to dispatch the received SMS.");
        errorMessages.put(501, "An injected Null PDU was received.");
        errorMessages.put(502, "A runtime exception occurred while receiving SMS.");
        errorMessages.put(503, "Received a null message from the Radio Interface Layer (RIL).");
        errorMessages.put(504, "Received a short code SMS while the phone is encrypted.");
        errorMessages.put(505, "Encountered an SQL exception while receiving SMS.");
        errorMessages.put(506, "An exception occurred while parsing a URI during SMS reception.");

        // Holds the receiver only while it is registered; getAndSet(null) lets whichever of
        // onReceive and the finally block runs first take it, so unregisterReceiver is called at
        // most once.
        final AtomicReference<BroadcastReceiver> registeredReceiver = new AtomicReference<>();
        try {
        // The cast relies on each setResult call below passing an ActionFireResult; 30000 is
        // passed to CallbackFuture as its limit for waiting on the task.
        return (ActionFireResult) CallbackFuture.getWithExceptionsStatic(30000, new Action<CallbackFuture.TimedTask.TimedCallbackTask>() {
            @Override
            public void run(CallbackFuture.TimedTask.TimedCallbackTask task) {
                try {
                    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // Unregisters on the first broadcast, so only the first SENT broadcast
                            // after registration sets the result.
                            if (registeredReceiver.getAndSet(null) != null)
                                app.unregisterReceiver(this);
                            int resultCode = getResultCode();
                            // Example: code -1 maps to null and yields ActionFireResult(true);
                            // code 2 maps to "The radio is turned off." and yields a failure
                            // carrying that text twice; code 999 is absent and yields "Unknown
                            // Error".
                            String errorMessage = errorMessages.get(resultCode, "Unknown Error");
                            ActionFireResult resultFromReceiver = errorMessage == null ? new ActionFireResult(true) : new ActionFireResult(false, errorMessage, errorMessage);
                            task.setResult(resultFromReceiver);
                        }
                    };

                    // Registration comes before sendSpecific so the sent broadcast cannot arrive
                    // before a receiver exists.
                    AndroidUtils.registerReceiverX(app, smsReceiver, new IntentFilter(SENT));
                    // Stored after registering; if onReceive ran in between, it would find null
                    // and skip unregistering, and the finally block would then unregister this
                    // receiver.
                    registeredReceiver.set(smsReceiver);

                    SmsManager smsManager = SmsManager.getDefault();
                    Integer simSubscriptionId = getSimSubscriptionId();
                    if (simSubscriptionId != null)
                        smsManager = SmsManager.getSmsManagerForSubscriptionId(simSubscriptionId);
                    // A successful return sets no result and leaves the task waiting for the
                    // broadcast; a failed return settles the task at once.
                    ActionFireResult result = sendSpecific(app, smsManager, sentPI);
                    if (!result.success) {
                        task.setResult(result);
                    }
                } catch (SecurityException e) {
                    // A SecurityException from registering, choosing the manager or sending
                    // becomes the task's result instead of propagating.
                    task.setResult(new ActionFireResult(e));
                }
            }
        });
        } finally {
            // Runs on every exit, including timeout and early failure, to unregister a receiver
            // that never got its broadcast.
            BroadcastReceiver leftover = registeredReceiver.getAndSet(null);
            if (leftover != null)
                app.unregisterReceiver(leftover);
        }
    }

    /**
     * Returns this so calls can be chained; null restores the default SmsManager.
     */
    public SmsSender setSimSubscriptionId(Integer simSubscriptionId) {
        this.simSubscriptionId = simSubscriptionId;
        return this;
    }

    /**
     * Validates subclass data; a result whose success is false is returned from send unchanged.
     */
    protected abstract ActionFireResult isOkToSend();

    /**
     * Must send with the given manager and pass sentPI so the SENT broadcast reaches the receiver;
     * a non-success result ends the wait immediately.
     */
    protected abstract ActionFireResult sendSpecific(Context context, SmsManager smsManager, PendingIntent sentPI);
}
