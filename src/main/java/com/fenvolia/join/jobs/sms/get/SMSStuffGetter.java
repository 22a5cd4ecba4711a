/*
 * Generic base for loaders of SMS-related data that keep their last result as JSON in SharedPrefs.
 * download fetches through a new DriveFiles2 via the subclass and overwrites the cache.
 * getFromCache reads the cache back with Gson as clssResults. addSms patches the cached value
 * through addSmsSpecific and saves it again. requestSmsFile runs an AsyncTask that pushes a file
 * request to deviceId and then notifies the user or shows an error.
 */
package com.fenvolia.join.jobs.sms.get;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.push.PushSender;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.text.MessageFormat;

public abstract class SMSStuffGetter<TResults, TResultAddSms>{
    /**
     * Built lazily from getId() and then kept, so getId() must return the same value for the life
     * of the object.
     */
    private String cacheName = null;
    private Class<TResults> clssResults;
    protected String deviceId;
    public SMSStuffGetter(Class<TResults> clssResults, String deviceId) {
        this.clssResults = clssResults;
        this.deviceId = deviceId;
    }

    private String getCacheName() {
        if (cacheName == null)
            cacheName = getId() + "_file_cache";
        return cacheName;
    }

    /**
     * A null result writes null under the cache key in place of any earlier JSON.
     */
    private void setInCache(TResults conversations) {
        if (conversations != null)
            SharedPrefs.setString(Join.getInstance(), getCacheName(), JsonUtils.getGson().toJson(conversations));
        else
            SharedPrefs.setString(Join.getInstance(), getCacheName(), null);
    }

    /**
     * With no cached value nothing is added and null is returned. Otherwise the subclass changes
     * results in place, and that same object is saved back.
     */
    public TResultAddSms addSms(SMS sms) {
        TResults results = getFromCache();
        if (results == null)
            return null;
        TResultAddSms toReturn = addSmsSpecific(sms, results);
        setInCache(results);
        return toReturn;
    }

    /**
     * The cache is updated only when downloadSpecific returns; if it throws, the exception
     * propagates and the old cached value stays.
     */
    public TResults download() throws com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady, com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder, com.fenvolia.join.exception.ExceptionDriveFileNotFound, IOException, ExceptionDriveDeviceManager, GoogleAuthException {
        TResults toReturn = downloadSpecific(new DriveFiles2());
        setInCache(toReturn);
        return toReturn;
    }

    /**
     * Returns null when getString2 gives null for the cache key. Otherwise Gson parses the string
     * as clssResults, so that class must match what setInCache saved.
     */
    public TResults getFromCache() {
        String cacheString = SharedPrefs.getString2(Join.getInstance(), getCacheName());
        if (cacheString != null)
        {
            return JsonUtils.getGson().fromJson(cacheString, clssResults);
        }
        else
            return null;

    }

    protected void requestSmsFile(int requestType) {
        requestSmsFile(null, requestType);
    }

    /**
     * A null number requests the file without a specific number, which is what the one-argument
     * overload passes.
     */
    protected void requestSmsFile(final String number, final int requestType) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void[] objects) {
                Context context = Join.getInstance();
                try {
                    ResponseBase responseBase = new PushSender.RequestFilePushSender(deviceId, number, requestType).send();
                    // getSuccess() is checked for null before unboxing. With a null response the
                    // error text ends in ".", and otherwise in ": " plus the server's error
                    // message.
                    if (responseBase != null && responseBase.getSuccess() != null && responseBase.getSuccess())
                        Util.notifyUser(context, MessageFormat.format(context.getString(R.string.text_requested_x_on_the_other_device), getRequestedInfoText()));
                    else
                        Util.showError(context, MessageFormat.format(context.getString(R.string.notification_error_sending_push), responseBase == null ? "." : ": " + responseBase.getErrorMessage()));
                } catch (IOException e) {
                    Util.showError(context, MessageFormat.format(context.getString(R.string.notification_error_sending_push), e.toString()));
                }
                return null;
            }
        }.execute();
    }

    protected abstract String getId();
    protected abstract String getRequestedInfoText();

    protected abstract TResultAddSms addSmsSpecific(SMS sms, TResults results);
    protected abstract TResults downloadSpecific(DriveFiles2 driveFiles2) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveFileNotFound, IOException, ExceptionDriveDeviceManager, GoogleAuthException;

}
