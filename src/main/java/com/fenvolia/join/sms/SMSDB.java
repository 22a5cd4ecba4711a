/*
 * Mirrors the phone's SMS and MMS store and its phone contacts into a local table, sends newly
 * received messages to the user's other devices and uploads per-thread and contact files to a
 * Drive folder. Content observers on the SMS, MMS and contacts providers are debounced and then
 * call exportNewSms or queue a contacts upload job. exportNewSms reads only rows newer than two
 * stored timestamps, one for SMS and one for MMS, and advances them afterwards. The first-run
 * export rebuilds the local table from the system and uploads the contact list. State shared
 * across calls includes a contacts cache, a cached own number, one SMSDB instance and the observer
 * instances, all held in static fields.
 */
package com.fenvolia.join.sms;

import dialogs.ProgressHelper;
import dialogs.PromptDialogs;
import dialogs.SimpleDialogs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.fenvolia.common.App;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.common8.db.autodb.AutoDB;
import com.fenvolia.common8.db.autodb.AutoDbEntity;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.ActionFireResultsUpload;
import com.fenvolia.join.drive.v2.DeleteArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.DriveFiles2Kt;
import com.fenvolia.join.drive.v2.QueryInfoDevice;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionFileDoesNotExist;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.jobs.files.JobUploadMmsAttachment;
import com.fenvolia.join.jobs.sms.upload.JobExportSmsFirstRun;
import com.fenvolia.join.jobs.sms.upload.JobUploadContacts;
import com.fenvolia.join.jobs.sms.upload.JobUploadLastSMSes;
import com.fenvolia.join.jobs.sms.upload.JobUploadSmsForContact;
import com.fenvolia.join.sms.mms.MMSData;
import com.fenvolia.join.sms.mms.MMSDatas;
import com.fenvolia.join.sms.peopleapi.CommunicatorPeopleApi;
import com.fenvolia.join.sms.peopleapi.PeopleApiContact;
import com.fenvolia.join.sms.peopleapi.PeopleApiResult;
import com.fenvolia.join.sms.ui.UtilSmsUI;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import util.function.BiAction;
import util.function.Transformer;

import app.rx.RxSchedulers;

/**
 * One local table of SMS entities, reached through getHelper. The static methods around it read
 * the system providers and fill or read this table.
 */
public class SMSDB extends AutoDB<SMS, SMSs> {
		private static Date start;

		public static void logSmsTests(String text, boolean starting){
	}

		/**
		 * Passed to exportNewSms by every SMS or MMS observer. While true, each debounced change
		 * also reads and processes new MMS rows.
		 */
		public static boolean EXPORT_MMS_TEST = true;
    public static final boolean SMS_USES_APP_FOLDER = true;
    public static final String SMS_COLUMN_BODY = "body";
    public static final String SMS_COLUMN_ID = "_id";
    public static final String IMPORTED_SMS = "importedSMS";
    /**
     * Stored as the own number when no MMS reveals it, so getOwnNumber does not scan all MMS again
     * on later calls. isOwnNumberSet treats this value as not set, so the first-run prompt then
     * asks for the number without a default.
     */
    public static final String DEFAULT_OWN_NUMBER_WHEN_NOT_FOUND = "Unknown Own Number, OH NO!!";
    /**
     * Guards registering and unregistering the observers, so that start and stop calls from
     * different threads do not interleave.
     */
    private static final Object lockSmsMonitor = new Object();
    /**
     * Preference key for whether the last MMS-enabled exportNewSms pass got any MMS rows back from
     * its query.
     */
    public static final String MMSEVERREAD = "mmseverreads";

    public SMSDB() {
        super(SMS.class);
    }

    public static void setMmsWasRead(Boolean wasRead) {
        SharedPrefs.setBoolean(App.getApp(), MMSEVERREAD, wasRead);
    }

    public static Boolean wasMMsEverRead() {
        return SharedPrefs.getBoolean3(App.getApp(), MMSEVERREAD);
    }

    /**
     * Options for getContacts(GetContactArgs). Both default to false. getPhotoUri adds the two
     * photo columns to the provider query. useCache lets the call return the in-memory or
     * ContactDB copy instead of querying the provider.
     */
    public static class GetContactArgs {
        private boolean getPhotoUri = false;
        private boolean useCache = false;

        public boolean isGetPhotoUri() {
            return getPhotoUri;
        }

        public boolean isUseCache() {
            return useCache;
        }

        public GetContactArgs setGetPhotoUri(boolean getPhotoUri) {
            this.getPhotoUri = getPhotoUri;
            return this;
        }

        public GetContactArgs setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }
    }

    /**
     * Returns null without READ_SMS, and callers must check for that. Rows come newest first and
     * use the MMS projection, whose column order getMmsFromCursor reads by index.
     */
    private static Cursor getMmsCursorAll() {
        if (!hasReadSmsPermission()) return null;
        return Join.getInstance().getContentResolver().query(MMS_CONTENT_URI, getMmsProjection(), null, null, SORT_ORDER_DATE_DESC);
    }

	/**
	 * Any change under the contacts URI queues one JobUploadContacts after the default 5000 ms
	 * quiet period. The change is dropped when no job manager exists yet.
	 */
	public static class ContactsObserver extends DelayedObserver {

		public ContactsObserver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onObserved(DelayedObserverChange change) {
			JobManager jobManager = App.getJobManager();
			if (jobManager == null) return;
			jobManager.addJobInBackground(new JobUploadContacts());
		}
	}

	/**
	 * Shared base of the SMS and MMS observers, with a 2000 ms quiet period. Every debounced
	 * change runs the same exportNewSms, whichever provider fired.
	 */
	public static abstract class GSMObserver extends DelayedObserver {

		public GSMObserver(Handler handler) {
			super(handler);
		}

		protected abstract String getType();

		protected abstract void insertLog(String log);

		@Override
		protected void onObserved(DelayedObserverChange change) {
			// With the feature off the change is dropped, and no timestamp moves. The next enabled
			// run still reads every message newer than the stored timestamps.
			if (!DeviceUtil.isSmsFeatureEnabled()) return;
			// exportNewSms is static synchronized, so when the SMS and MMS observers fire close
			// together their runs happen one after the other.
			exportNewSms(EXPORT_MMS_TEST);
		}
		@Override
		protected int getDelayMilliseconds() {
			return 2000;
		}

	}

	public static class MMSObserver extends GSMObserver {
		public MMSObserver(Handler handler) {
			super(handler);
		}

		@Override
		protected String getType() {
			return "MMS";
		}

		@Override
		protected void insertLog(String log) {
			ActivityLogger.logMms(log, false);
		}
	}

	public static class SMSObserver extends GSMObserver {

		public SMSObserver(Handler handler) {
			super(handler);
		}

		@Override
		protected String getType() {
			return "SMS";
		}

		@Override
		protected void insertLog(String log) {
			ActivityLogger.logSms(log);
		}

	}

	/**
	 * One address row of an MMS. When the number matches a contact, the contact's own stored
	 * number form replaces it, so that the same person written in different formats compares
	 * equal.
	 */
	private static class MMSRecipient {
		private Contact contact;
		private String number;
		private boolean from;

		static Contact getContact(MMSRecipient recipient) {
			return recipient.contact;
		}

		static String getNumber(MMSRecipient recipient) {
			return recipient.number;
		}

		static boolean isFromSelf(MMSRecipient recipient) {
			return recipient.from;
		}

		/**
		 * Equality and hash use only the number. A MMSRecipients set therefore keeps one entry per
		 * number, and because HashSet.add keeps the element already present, the first recipient
		 * added for a number wins along with its from flag and contact.
		 */
		@Override
		public boolean equals(Object o) {
			MMSRecipient other = (MMSRecipient) o;
			return other.number.equals(number);
		}

		@Override
		public int hashCode() {
			return number.hashCode();
		}

		/**
		 * Only the type string equal to MMS_ADDRES_TYPE_FROM marks the recipient as from self.
		 * Every other type string, including MMS_ADDRES_TYPE_TO, counts as not from self.
		 */
		public MMSRecipient(String mmsType, String number, Contacts contacts) {
			this(mmsType.equals(MMS_ADDRES_TYPE_FROM), number, contacts);
		}

		public MMSRecipient(boolean fromSelf, String number, Contacts contacts) {
			this.from = fromSelf;
			Contact contact = contacts.getByNumber(number);
			if (contact != null) {
				number = contact.getNumber();
				this.contact = contact;
			}
			this.number = number;
		}
	}

	/**
	 * Set of recipients, deduplicated by number through MMSRecipient.equals.
	 */
	private static class MMSRecipients extends HashSet<MMSRecipient> {
	}

	/**
	 * Holds one notification from ContentObserver. uri is null when the single-argument onChange
	 * overload fired.
	 */
	private static class DelayedObserverChange {
		public DelayedObserverChange(boolean selfChange, Uri uri) {
			this.selfChange = selfChange;
			this.uri = uri;
		}

		public Uri getUri() {
			return uri;
		}

		public boolean isSelfChange() {
			return selfChange;
		}

		public void setSelfChange(boolean selfChange) {
			this.selfChange = selfChange;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

		private boolean selfChange;
		private Uri uri;
	}

	// Collects content changes and handles them after a delay
	private static abstract class DelayedObserver extends ContentObserver {
		/**
		 * Every onChange call pushes one item here. The debounced stream below decides when
		 * onObserved runs.
		 */
		private PublishSubject<DelayedObserverChange> publishSubject = PublishSubject.create();
		/**
		 * debounce emits only the last change after a quiet period. With a 2000 ms delay, changes
		 * at 0, 1000 and 1500 ms give one emission at about 3500 ms, carrying the 1500 ms change.
		 * getDelayMilliseconds is called while this base field initializes, before subclass fields
		 * are set, so overrides must return constants. onObserved then runs on the io scheduler,
		 * not on the Handler thread.
		 */
		private Observable<DelayedObserverChange> changes = publishSubject.debounce(getDelayMilliseconds(), TimeUnit.MILLISECONDS).observeOn(RxSchedulers.ioScheduler());

		public DelayedObserver(Handler handler) {
			super(handler);
			// A change that fails is logged inside, so the later changes are still handled.
			changes.subscribe(change -> {
						try {
							onObserved(change);
						} catch (Throwable t) {
							ActivityLogger.logSms(t.toString());
						}
					},
					t -> {
						ActivityLogger.logSms(t.toString());
					}
			);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			publishSubject.onNext(new DelayedObserverChange(selfChange,null));
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			publishSubject.onNext(new DelayedObserverChange(selfChange,uri));
		}

		protected abstract void onObserved(DelayedObserverChange change);

		/**
		 * Default quiet period of 5000 ms. ContactsObserver keeps it, while GSMObserver shortens
		 * it to 2000 ms.
		 */
		protected  int getDelayMilliseconds() {
			return 5000;
		}
	}

	/**
	 * Stores the SMS timestamp in milliseconds. getSmsCursorSinceLastChecked later asks only for
	 * rows with a date greater than this value.
	 */
	public static void setLastTimeChecked(long lastTimeChecked) {
		SharedPrefs.setLong(Join.getInstance(), LAST_TIME_SM_SCHECKED, lastTimeChecked);
		Date date = new Date(lastTimeChecked);
		ActivityLogger.logSms("Set last SMS date to " + getSimpleDateFormatSms().format(date));
	}

	/**
	 * The default 0 makes the first check read every SMS in the system.
	 */
	public static Long getLastTimeChecked() {
		return SharedPrefs.getLong2(Join.getInstance(), LAST_TIME_SM_SCHECKED, 0L);
	}

	/**
	 * Stored in milliseconds like the SMS value, since getMmsFromCursor converts MMS dates to
	 * milliseconds. getMmsCursorByDate divides it back to seconds for its query.
	 */
	public static Long getLastTimeCheckedMMS() {
		return SharedPrefs.getLong2(Join.getInstance(), LAST_TIME_MMS_SCHECKED, 0L);
	}

	public static void setLastTimeCheckedMMS(long lastTimeChecked) {
		SharedPrefs.setLong(Join.getInstance(), LAST_TIME_MMS_SCHECKED, lastTimeChecked);
		Date date = new Date(lastTimeChecked);
		ActivityLogger.logMms("Set last MMS date to " + getSimpleDateFormatSms().format(date), false);
	}

	/**
	 * Re-reads the system SMS whose address ends in the same last seven characters and replaces
	 * the local rows for that number. It then uploads that thread's file. The work runs on the io
	 * scheduler once the Single is subscribed.
	 */
	public static Single<ActionFireResult> reloadContactFromSystem(final String number) {
		return Single.fromCallable(() -> {
			SMSs smSs = getSmsesFromSystemByAddress(number);
			SMSDB smsDb = getHelper();
			smsDb.deleteWithAddress(number);
			// Rows are inserted before the export because exportToDriveSMSWithSameNumber sets each
			// message's address to null in place.
			smsDb.insertAll(smSs);
			exportToDriveSMSWithSameNumber(smSs, number);
			return new ActionFireResult();
		}).subscribeOn(RxSchedulers.ioScheduler());
	}

	@Override
	protected SMS getEmptyItem() {
		return new SMS();
	}

	@Override
	protected SMSs getEmptyItems() {
		return new SMSs();
	}

	public static final String CONTENT_SMS = "content://sms/";
	public static final String SMS_FILES_DRIVE_PATH = "SMS Files";
	public static final String CONTENT_MMS = "content://mms/";
	public static final String COLUMN_ADDRESS = "address";
	public static final String SORT_ORDER_DATE_DESC = "date DESC";
	/**
	 * Message dates below this value are taken as seconds. For example, 1,600,000,000 is below it
	 * and becomes 1,600,000,000,000 ms, while a value already in milliseconds, such as
	 * 1,600,000,000,000, is above it and stays as it is.
	 */
	public static final long MILIS_THRESHOLD = 9999999999l;
	public static final String SMS_DATE_SENT = "date";
	public static final String LAST_TIME_SM_SCHECKED = "LastTimeSMSchecked";
	public static final String LAST_TIME_MMS_SCHECKED = "LastTimeMMSchecked";
	public static final String MMS_ADDRES_TYPE_TO = "151";
	public static final String MMS_ADDRES_TYPE_FROM = "137";
	public static final String MIMETYPE_TEXT_PLAIN = "text/plain";

	/**
	 * In-memory contacts cache. saveContacts fills it, resetContacts clears it, and getContacts
	 * reads it when useCache is set.
	 */
	private static Contacts contacts;

	/**
	 * Maps any written form of a number to the matching contact's stored number, so that messages
	 * for one person share one address key. It falls back to the input when no contact matches,
	 * and it uses the cached contacts.
	 */
	public static String getNumberFromContacts(String number) {
		Contact contact = getContacts(true).getByNumber(number);
		return contact != null ? contact.getNumber() : number;
	}

	public static String getNameForPhoneNumber(String number) {
		Contact contact = getContacts(true).getByNumber(number);
		return contact != null ? contact.getName() : number;
	}

	public static String getNameForPhoneNumber(Contacts contacts, String number) {
		Contact contact = contacts.getByNumber(number);
		if (contact != null) {
			return contact.getName();
		}
		return number;
	}

	/**
	 * Builds an SMS whose address is rewritten to the matching contact's stored number when one
	 * exists.
	 */
	public static SMS getSms(Contacts contacts, String text, String address, boolean isReceived, long timestamp) {
		SMS sms = new SMS();
		sms.setText(text);
		sms.setReceived(isReceived);
		sms.setDate(timestamp);
		Contact contact = contacts.getByNumber(address);
		sms.setAddress(contact != null ? contact.getNumber() : address);

		return sms;
	}

	public static void exportContactsAndSmsesFirstRun(Activity activity, BiAction callbackProgress, Runnable callbackCancel) {
        exportContactsAndSmsesFirstRun(activity, callbackProgress, callbackCancel, null);
    }

    /**
     * Runs on an io thread, so the blocking dialogs and prompts below wait for the user without
     * holding the UI thread. Every failing path and every cancelled path posts callbackCancel to
     * the main thread. Only a successful export shows the success message and posts
     * callbackSuccess.
     */
    public static void exportContactsAndSmsesFirstRun(final Activity activity, final BiAction callbackProgress, final Runnable callbackCancel, final Runnable callbackSuccess) {
        RxSchedulers.runOnIo(() -> {
            CommunicatorPeopleApi peopleApi = new CommunicatorPeopleApi();
            try {
                // A recoverable auth error shows an explanation and launches the consent screen
                // with request code 13, then treats the export as cancelled. Other auth or IO
                // errors are logged and also cancel.
                peopleApi.checkPermissions();
            } catch (UserRecoverableAuthException e) {
                SimpleDialogs.showMessageBlocking(activity,"Permission Needed", "To be able to access your contact photos Join needs an extra permission. Please accept it now.");
                activity.startActivityForResult(e.getIntent(), 13);
                if (callbackCancel != null) new MainThreadPoster().post(callbackCancel);
                return;
            } catch (IOException | GoogleAuthException e) {
                e.printStackTrace();
                Util.logException(e);
                if (callbackCancel != null) new MainThreadPoster().post(callbackCancel);
                return;
            }


            // The first progress dialog covers only loading contacts and is dismissed right after
            // that. ph is then reassigned to the export dialog, which the finally block dismisses.
            ProgressHelper ph = ProgressHelper.showProgressWithTitle(activity, activity.getString(R.string.title_getting_contacts));
            String ownNumber;
            try {
                // Reads contacts from the provider instead of the cache, and saves them, so the
                // cached export call below sees fresh data.
                Contacts contacts = getContacts(false);
                boolean isOwnNumberSet = isOwnNumberSet(contacts);
                ph.dismiss();

                if (!isOwnNumberSet)
                    ownNumber = PromptDialogs.promptText(activity, activity.getString(R.string.title_own_number_required), activity.getString(R.string.text_need_be_set_for_sms));
                else
                    ownNumber = PromptDialogs.promptTextWithDefault(activity, activity.getString(R.string.title_own_number_required), activity.getString(R.string.text_changing_own_number), getOwnNumber(contacts));
                ActionFireResult result;
                // An empty answer to the prompt skips the export and produces a result carrying
                // the cancelled message, which leads to callbackCancel.
                if (Util.isEmpty(ownNumber))
                    result = new ActionFireResult(activity.getString(R.string.text_export_cancelled));
                else {
                    SMSDB.setOwnNumberPref(ownNumber);
                    ph = DeviceUtil.createProgressDialog(activity);
                    // Uses the contacts just saved, limits MMS to recent ones and clears this
                    // device's existing Drive SMS folder first.
                    result = exportContactsAndSmsesFirstRunSync(true, false, true, callbackProgress);
                }
                if (result.success) {
                    SimpleDialogs.showMessageBlocking(activity, activity.getString(R.string.title_first_run_success), activity.getString(R.string.text_first_run_success));

                    if (callbackSuccess != null) new MainThreadPoster().post(callbackSuccess);
                } else {
                    if (callbackCancel != null) new MainThreadPoster().post(callbackCancel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showMessage(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.error__), e.getMessage()));
                if (callbackCancel != null) new MainThreadPoster().post(callbackCancel);
            } finally {
                ph.dismiss();
            }

        });
    }

	/**
	 * A call made while an export is running returns a default result at once without exporting.
	 * The finally block always clears the flag, even when the export throws.
	 */
	private static boolean isExporting = false;
	public static ActionFireResult exportContactsAndSmsesFirstRunSync(boolean useCachedContacts, boolean allMessages, boolean deleteExisting, BiAction callbackProgress) throws IOException, GoogleAuthException, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionFileDoesNotExist, ExceptionDriveDeviceManager {
        if (isExporting) return new ActionFireResult();
        isExporting = true;
        try {
            DriveFiles2 driveFiles = new DriveFiles2();
            String progress = "Exporting contacts and SMS: ";
            if (allMessages) {
                progress += "all;";
            } else {
                progress += "last week;";
            }
            // Deletes this device's SMS Files folder on Drive and waits for the delete to finish
            // before anything new is uploaded.
            if (deleteExisting) {
                driveFiles.delete(new DeleteArgs(new QueryInfoDevice(SMS_FILES_DRIVE_PATH, true))).blockingAwait();
            }

            Contacts contacts = SMSDB.getContacts(useCachedContacts);
            logSmsTests("Exporting contacts to drive", true);
            // exportToDrive also fills in each contact's message counts from the current local
            // table before uploading.
            ActionFireResultUpload actionFireResultUploadContact = SMSDB.exportToDrive(contacts, driveFiles);
            logSmsTests("Exporting contacts to drive", false);
            NotificationInfo nSms = DriveFiles2Kt.getInitialProgressNotificationUpload("gettingmessagesfromsystem", "Getting Messages From System")
                    .setTitle("Getting Messages From System")
                    .setId("gettingmessages");
            nSms.notifyAutomaticType();

            // save is true, so the SMS and MMS timestamps move to the newest messages read here,
            // and the observers' next exportNewSms does not push them again. afterDate only
            // narrows the MMS query, since SMS are always read in full.
            LastSmses lastSmses = getLastSmsesFromContacts(contacts, true, allMessages ? null : DeviceUtil.getThreeDaysAgoMillis(), true, callbackProgress);
            if (!allMessages) {
                // When only recent messages were read, a background job is queued for the full
                // history export.
                App.getJobManager().addJobInBackground(new JobExportSmsFirstRun(true, false));
			}
            nSms.cancel();
            logSmsTests("Exporting last sms to drive", true);
			ActionFireResultUpload actionFireResultUploadSms = SMSDB.exportToDrive(lastSmses, driveFiles);
			logSmsTests("Exporting last sms to drive", false);

            // The result fails when either upload returned no result or no file id.
            // exportToDrive(Contacts) returns null after any exception it catches.
            if (actionFireResultUploadContact == null || actionFireResultUploadContact.getFileId() == null ||
                    actionFireResultUploadSms == null || actionFireResultUploadSms.getFileId() == null)
                return new ActionFireResult("Error uploading SMS info");
            else
                return new ActionFireResult();
        } finally {
            isExporting = false;
        }
    }

    /**
     * Uploads the local rows stored under exactly this address, without mapping the number through
     * contacts first.
     */
    public static ActionFireResultUpload exportContact(String number) throws ExceptionFileDoesNotExist, IOException, ExceptionDriveDeviceManager, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return exportToDriveSMSWithSameNumber(getHelper().selectWithAddress(number), number);
    }

    /**
     * Builds the newest-message-per-address list from the local table, not from the system, and
     * uploads it.
     */
    public static void exportLastSmses(DriveFiles2 driveFiles) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveDeviceManager, ExceptionFileDoesNotExist, IOException, GoogleAuthException {
        exportToDrive(getLastSmsesFromDb(false, null), driveFiles);
    }

    /**
     * A null list is replaced by an empty one, so a file is still uploaded. It is written under a
     * per-device file name in the SMS Files folder.
     */
    public static ActionFireResultUpload exportToDrive(LastSmses lastSmses, DriveFiles2 driveFiles) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveDeviceManager, ExceptionFileDoesNotExist, IOException, GoogleAuthException {
        return upload(driveFiles, lastSmses == null ? new LastSmses() : lastSmses, UtilSmsUI.getSmsThreadsFileName(DeviceUtil.getMyDeviceId()), Join.getInstance().getString(2131755579));
    }

    /**
     * Maps the incoming number to the contact's stored form first, because handleReadSms stores
     * local rows under that form.
     */
    public static ActionFireResultUpload exportToDriveSMSWithSameNumber(String comingNumber) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveDeviceManager, ExceptionFileDoesNotExist, IOException, GoogleAuthException {
        String number = getNumberFromContacts(comingNumber);
        return exportToDriveSMSWithSameNumber(getHelper().selectWithAddress(number), number);
    }

    /**
     * Rebuilds the local table from the system and returns the newest message per contact, taken
     * from each contact's last message. It returns an empty result when the feature is off, when a
     * permission is missing (after posting a notification) or when a needed cursor is null. New
     * contacts are added to the given Contacts for addresses that match none.
     */
    public static LastSmses getLastSmsesFromContacts(Contacts contacts, boolean save, Long afterDate, boolean addAllRecipients, BiAction callbackProgress) {
        if (!DeviceUtil.isSmsFeatureEnabled()) return new LastSmses();
        if (!Util.hasPermissions(Join.getInstance(), Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS)) {
            DeviceUtil.getPermissionNotification(Join.getInstance().getString(R.string.title_permission_for_sms_needed), Join.getInstance().getString(R.string.text_permission_for_sms_needed)).notifyAutomaticType();
            return new LastSmses();
        }

        int count = 0;
        int progress = 0;
        long lastTimeSMS = 0;
        long lastTimeMMS = 0;
        Cursor cursorSms = null;
        Cursor cursorMms = null;
        try {
            cursorSms = getSmsCursorAll();
            cursorMms = addAllRecipients ? getMmsCursorByDate(afterDate) : null;
            // && binds tighter than ||, so this returns when the SMS cursor is null, or when MMS
            // were requested and the MMS cursor is null.
            if (cursorSms == null || addAllRecipients && cursorMms == null) {
                return new LastSmses();
            }


            SMSDB helper = getHelper();
            // Clears the whole local table before the rebuild, so afterwards it holds only what
            // this pass inserts.
            helper.clear();

            MainThreadPoster poster = new MainThreadPoster();

            HashMap<String, Integer> mapAddressToCount = new HashMap<String, Integer>();
            HashMap<String, String> mapAddressToNumber = new HashMap<String, String>();

            SMSs allSmses = getSmsFromCursor(cursorSms);
            logSmsTests("Get all SMS from system", false);
            if (addAllRecipients) {
                logSmsTests("Get all MMS from system for " + cursorMms.getCount() + " MMS", true);
                while (cursorMms.moveToNext()) {
                    allSmses.add(getMmsFromCursor(cursorMms, contacts, false));
                }
                logSmsTests("Get all MMS from system", false);
            }
            // Merges SMS and MMS newest first. The per-address cap in handleReadSms then keeps the
            // newest messages, and the first time an address is seen is also its newest message.
            Collections.sort(allSmses, new Comparator<SMS>() {
                @Override
                public int compare(SMS lhs, SMS rhs) {
                    return ((Long) rhs.getDate()).compareTo(lhs.getDate());
                }
            });
            count = allSmses.size();

            logSmsTests("Build SMS threads for " + allSmses.size() + " SMS", true);
            for (SMS sms : allSmses) {
                // MMS rows can appear only when addAllRecipients is true, and they advance the MMS
                // timestamp instead of the SMS one. Both kinds are inserted the same way.
                if (!(sms.isMMS() && addAllRecipients)) {
                    String address = sms.getAddress();
                    lastTimeSMS = handleReadSms(contacts, lastTimeSMS, helper, mapAddressToCount, mapAddressToNumber, sms, address);
                } else {
                    lastTimeMMS = handleReadSms(contacts, lastTimeMMS, helper, mapAddressToCount, mapAddressToNumber, sms, sms.getAddress());
                }
                progress++;
                reportProgress(poster, count, progress, callbackProgress);
            }
            logSmsTests("Build SMS threads", false);
        } finally {
            if (cursorSms != null) cursorSms.close();
            if (addAllRecipients && cursorMms != null) cursorMms.close();
            // Runs even after an early return or an exception, so the progress callback always
            // gets a final report of count out of count, which is 0 of 0 on an early return. Each
            // timestamp is saved only when at least one message of its kind was inserted.
            reportProgress(new MainThreadPoster(), count, count, callbackProgress);

            if (save && lastTimeSMS != 0) {
                SMSDB.setLastTimeChecked(lastTimeSMS);
            }
            if (addAllRecipients) {
                if (save && lastTimeMMS != 0) {
                    SMSDB.setLastTimeCheckedMMS(lastTimeMMS);
                }
            }
        }
        return contacts.getLastSmses();
    }

    /**
     * Posts the callback to the main thread with the total and the number handled so far. One post
     * happens per message, so 5000 messages post 5000 runnables.
     */
    private static void reportProgress(MainThreadPoster poster, int total, int finalCount, BiAction callbackProgress) {
        if (callbackProgress != null) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    callbackProgress.run(total, finalCount);
                }
            });
        }
    }

	/**
	 * Reads the local table newest first and keeps the first message seen for each exact address,
	 * which gives the latest message of every thread.
	 */
	public static LastSmses getLastSmsesFromDb(boolean addAllRecipients, BiAction callbackProgress) {
		SMSDB helper = getHelper();
		SMSs all = helper.selectWithOrder(SMS_DATE_SENT, "DESC");
		LastSmses lastSmses = new LastSmses();
		for (SMS sms : all) {
			SMSs smsesAddress = lastSmses.getByNumberExact(sms.getAddress());
			if (smsesAddress == null || smsesAddress.size() == 0) lastSmses.add(sms);
		}
		return lastSmses;
	}

	/**
	 * Files one message under a single number and inserts it within the per-number cap.
	 * mapAddressToNumber remembers which number each raw address maps to, so only the first
	 * sighting decides it. A message without an address is skipped and leaves the returned
	 * timestamp unchanged. The return value is the newest date among inserted messages and the
	 * incoming value.
	 */
	private static long handleReadSms(Contacts contacts, long lastTimeSMS, SMSDB helper, HashMap<String, Integer> mapAddressToCount, HashMap<String, String> mapAddressToNumber, SMS sms, String address) {
		if (address != null) {

			String sameNumber = mapAddressToNumber.get(address);
			Contact contact = null;
			// Comma-joined multi-recipient addresses are not looked up as one number. On their
			// first sighting they get a new Contact built from the address and the message.
			if (!address.contains(",")) {
				contact = contacts.getByNumber(address);
			}
			if (sameNumber == null) {
				if (contact == null) {
					contact = new Contact(address, address, sms);
					contacts.add(contact);
				}
				mapAddressToNumber.put(address, contact.getNumber());
				sameNumber = contact.getNumber();
			}
			// Later sightings of a single number find the contact again and replace its last
			// message only with a newer one. A comma address has no contact on later sightings,
			// but because the input is sorted newest first, its first message is already the
			// newest.
			if (contact != null) {
				SMS lastSms = contact.getLastSms();
				if (lastSms == null || lastSms.getDate() < sms.getDate()) {
					contact.setLastSms(sms);
				}
			}
			// Rewrites the message's own address to the chosen number, so local rows group by
			// contact and not by raw format.
			sms.setAddress(sameNumber);

			Integer countObject = mapAddressToCount.get(sameNumber);
			int count = countObject == null ? 0 : countObject;
			// At most getMaxSmsCount messages are inserted per number. With a cap of 3, the fourth
			// message for a number is skipped and does not count toward the returned timestamp.
			if (count < DeviceUtil.getMaxSmsCount()) {
				mapAddressToCount.put(sameNumber, count + 1);
				helper.insert(sms);
				if (sms.getDate() > lastTimeSMS) {
					lastTimeSMS = sms.getDate();
				}
			}
		}
		return lastTimeSMS;
	}

	/**
	 * A null timestamp reads every MMS. The comparison is a strict greater-than on seconds, so
	 * 1,700,000,000,123 ms becomes 1700000000 and MMS dated in that same second are left out.
	 */
	public static Cursor getMmsCursorByDate(Long timestamp) {
		if(timestamp == null) return getMmsCursorAll();
		if (!hasReadSmsPermission()) return null;
		// MMS dates are stored in seconds
		String[] selectionArgs = new String[]{Long.toString(timestamp/1000)};
		return Join.getInstance().getContentResolver().query(MMS_CONTENT_URI, getMmsProjection(), "date > ?", selectionArgs, SORT_ORDER_DATE_DESC);
	}

	/**
	 * Returns the stored own number when one is set. Otherwise it scans every MMS newest first: in
	 * a two-address message it takes the address not marked from self when the message was
	 * received, and the one marked from self when it was sent. For other address counts, only sent
	 * messages with a from-self address count. The first match, or the sentinel when nothing
	 * matches, is stored.
	 */
	private static String getOwnNumber(Contacts contacts) {
		String number = getOwnNumberPref();
		if (Util.isNotEmpty(number)) {
			return number;
		}

		Cursor cursor = getMmsCursorAll();
		if (cursor == null || cursor.getCount() == 0) return null;
		while (cursor.moveToNext()) {
			SMS sms = new SMS();
			sms.setReceived(cursor.getString(1));
			// The projection puts msg_box at index 1 and _id at index 4. ownNumber is null here,
			// so no address is filtered out.
			MMSRecipients mmsRecipients = getMmsRecipients(null, cursor.getString(4), contacts);
			if (mmsRecipients.size() == 2) {
				for (MMSRecipient mmsRecipient : mmsRecipients) {
					if (sms.isReceived()) {
						if (!MMSRecipient.isFromSelf(mmsRecipient)) {
							return setOwnNumberPref(MMSRecipient.getNumber(mmsRecipient));
						}
					} else {
						if (MMSRecipient.isFromSelf(mmsRecipient)) {
							return setOwnNumberPref(MMSRecipient.getNumber(mmsRecipient));
						}
					}
				}
			} else if (!sms.isReceived()) {
				for (MMSRecipient mmsRecipient : mmsRecipients) {
					if (MMSRecipient.isFromSelf(mmsRecipient)) {
						return setOwnNumberPref(MMSRecipient.getNumber(mmsRecipient));
					}
				}
			}
		}
		return setOwnNumberPref(DEFAULT_OWN_NUMBER_WHEN_NOT_FOUND);
	}

	public static final String PREF_OWN_NUMBER = "ownnumberstored";

	/**
	 * Updates the in-memory copy and the preference together. It returns the number so
	 * getOwnNumber can store and return in one step.
	 */
	public static String setOwnNumberPref(String number) {
		SMSDB.ownNumber = number;
		SharedPrefs.setStringById(App.getApp(), R.string.pref_key_own_number, number);
		return number;
	}

	private static String ownNumber = null;

	/**
	 * After the first non-null read, later calls return the in-memory copy without reading the
	 * preference again.
	 */
	public static String getOwnNumberPref() {
		if (ownNumber != null) return ownNumber;
		return ownNumber = SharedPrefs.getStringById(App.getApp(), R.string.pref_key_own_number);
	}

	/**
	 * Looks up this MMS's thread id, then every MMS in that thread, and adds each one's
	 * recipients, minus the own number, to result. A group thread therefore lists all its members
	 * even when one message carries only some of them. Any empty lookup returns result unchanged.
	 */
	public static MMSRecipients addAllMmsRecipients(MMSRecipients result, String ownNumber, String id, Contacts contacts) {
		logSmsTests("Adding All MMS Recipients", true);
		
		App app = App.getApp();
		MMSData mmsDataFirst = null;
		MMSDatas mmsDatas = new MMSDatas();
		mmsDatas = Util.queryToCollection(app, mmsDatas, MMSData.class, Uri.parse(CONTENT_MMS + id), null, null, new String[]{"thread_id"});
		if (mmsDatas.size() == 0) return result;
		for (MMSData mmsData : mmsDatas) {
			if (mmsData != null) {
				if (Util.isNotEmpty(mmsData.thread_id)) {
					mmsDataFirst = mmsData;
					break;
				}
			}
		}
		if (mmsDataFirst == null) return result;
		MMSDatas threadIdResults = new MMSDatas();
		threadIdResults = Util.queryToCollection(app, threadIdResults, MMSData.class, MMS_CONTENT_URI, "thread_id = ?", new String[]{mmsDataFirst.thread_id}, new String[]{"_id"});
		if (threadIdResults.size() == 0) return result;

		for (MMSData idMmsData : threadIdResults) {
			MMSRecipients mmsRecipientsNew = getMmsRecipients(ownNumber, idMmsData._id, contacts);
			result.addAll(mmsRecipientsNew);
		}
		logSmsTests("Adding All MMS Recipients", false);
		return result;
	}

	/**
	 * Reads the address rows of one MMS and skips rows whose address is the placeholder
	 * insert-address-token.
	 */
	private static MMSRecipients getMmsRecipients(String ownNumber, String id, Contacts contacts) {
		ContentResolver cr = Join.getInstance().getContentResolver();
		MMSRecipients recipients = new MMSRecipients();
		Cursor cursorMmsAddr = null;

		try {
			cursorMmsAddr = cr.query(Uri.parse(CONTENT_MMS + id + "/addr"), new String[]{COLUMN_ADDRESS, "type"}, COLUMN_ADDRESS + " != ?", new String[]{"insert-address-token"}, null);
			if (cursorMmsAddr != null) {
				int cursorCount = cursorMmsAddr.getCount();
				ArrayList<String> addrs = new ArrayList<String>();

				int addrIndex = 1;
				while (cursorMmsAddr.moveToNext()) {
					String addrType = cursorMmsAddr.getString(1);
					String addr = cursorMmsAddr.getString(0);
					MMSRecipient mmsRecipient = new MMSRecipient(addrType, addr, contacts);
					// Own number is skipped unless it is the only recipient
					if (ownNumber == null || !compareNumbers(MMSRecipient.getNumber(mmsRecipient), ownNumber) || cursorCount == addrIndex && recipients.size() == 0) {
						recipients.add(mmsRecipient);
					}
					addrIndex++;
				}
			}
		} finally {
			if (cursorMmsAddr != null) {
				cursorMmsAddr.close();
			}
		}
		return recipients;
	}

	private static Cursor getSmsCursorAll() {
		if (!hasReadSmsPermission()) return null;
		return Join.getInstance().getContentResolver().query(SMS_CONTENT_URI, getSmsProjection(), null, null, SORT_ORDER_DATE_DESC);
	}

	/**
	 * SMS dates are already in milliseconds, so the timestamp is passed unchanged. The MMS query
	 * instead divides it by 1000.
	 */
	public static Cursor getSmsCursorByDate(Long timestamp) {
		if (!hasReadSmsPermission()) return null;
		return Join.getInstance().getContentResolver().query(SMS_CONTENT_URI, getSmsProjection(), SMS_DATE_SENT + " > ?", new String[]{Long.toString(timestamp)}, SORT_ORDER_DATE_DESC);
	}

	/**
	 * Each call builds its own formatter, so no SimpleDateFormat instance, which is not
	 * thread-safe, is shared between threads.
	 */
	private static SimpleDateFormat getSimpleDateFormatSms() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static Cursor getSmsCursorSinceLastChecked() {
		return getSmsCursorByDate(getLastTimeChecked());
	}

	public static Cursor getMmsCursorSinceLastChecked() {
		return getMmsCursorByDate(getLastTimeCheckedMMS());
	}

	/**
	 * Finds SMS, and MMS when mms is true, newer than the stored timestamps, then inserts each
	 * one, pushes received ones to other devices, queues upload jobs and advances the timestamps.
	 * It is static synchronized, so observer runs do not overlap. It returns early without
	 * touching the timestamps when both queries find nothing.
	 */
	public static synchronized ActionFireResult exportNewSms(boolean mms) {
		if (!DeviceUtil.isSmsFeatureEnabled())
			return new ActionFireResult("SMS is not enabled");

        Cursor cursorSmses = null;
        Cursor cursorMmses = null;

        try {
            cursorSmses = getSmsCursorSinceLastChecked();
            cursorMmses = mms ? getMmsCursorSinceLastChecked() : null;
            if ((cursorSmses == null || cursorSmses.getCount() == 0) && (cursorMmses == null || cursorMmses.getCount() == 0)) {
                return new ActionFireResult("No new MMS or SMS");
            }
            Contacts contacts = SMSDB.getContacts(true);
            SMSDB helper = getHelper();
            SMSs smses = new SMSs();
            long lastTimeCheckedSMS = getLastTimeChecked();
            long lastTimeCheckedMMS = getLastTimeCheckedMMS();

            long oldestSMSTime = Long.MAX_VALUE;
            long oldestMMSTime = Long.MAX_VALUE;
            long newestMMSTime = 0;
            long newestSMSTime = 0;
            boolean messagesFound = false;

            SMSs newMessages = new SMSs();

            logSmsTests("Finding new SMS", true);
            getSimpleDateFormatSms();
            while (cursorSmses.moveToNext()) {
                SMS sms = getSmsFromCursor(cursorSmses, contacts);
                // The query already filters by date, and this check repeats it in milliseconds.
                // For MMS the query filters in seconds, so this check also drops an MMS at or
                // before the stored millisecond value.
                if (sms.getDate() > lastTimeCheckedSMS) {
                    newMessages.add(sms);
                }

			}
			logSmsTests("Finding new SMS", false);
			if (mms && cursorMmses != null) {
				logSmsTests("Finding new MMS", true);
				while (cursorMmses.moveToNext()) {
					SMS sms = getMmsFromCursor(cursorMmses, contacts, true);
					if (sms.getDate() > lastTimeCheckedMMS) {
						newMessages.add(sms);
					}
					// Set for any MMS row the query returned, new or not. The stored flag
					// therefore records whether the MMS query returned anything.
					messagesFound = true;
				}
				logSmsTests("Finding new MMS", false);
			}

			if (mms) {
				setMmsWasRead(messagesFound);
			}

			logSmsTests("Inserting all new SMS in DB", true);
			// The timestamps move only after this loop. An exception thrown before they are
			// written leaves them unchanged, so the next run reads the same messages again.
			for (SMS sms : newMessages) {
				smses.add(sms);
				helper.insert(sms);
				pushToOtherDevices(contacts, sms);
				if (!sms.isMMS()) {
					if (sms.getDate() > newestSMSTime) {
						newestSMSTime = sms.getDate();
					}
					if (sms.getDate() < oldestSMSTime) {
						oldestSMSTime = sms.getDate();
					}
				} else {
					if (sms.getDate() > newestMMSTime) {
						newestMMSTime = sms.getDate();
					}
					if (sms.getDate() < oldestMMSTime) {
						oldestMMSTime = sms.getDate();
					}

				}
			}
			logSmsTests("Inserting all new SMS in DB", false);

			if (oldestSMSTime < Long.MAX_VALUE) {
				int insertedSmsCount = Predicates.filterNoContext(smses, sms -> !((SMS) sms).isMMS()).size();
			}
			if (mms && oldestMMSTime < Long.MAX_VALUE) {
				int insertedMmsCount = Predicates.filterNoContext(smses, sms -> ((SMS) sms).isMMS()).size();
			}
			// Each timestamp moves to the newest date of its own kind among the inserted messages,
			// and only when at least one such message was inserted.
			if (newestSMSTime > 0) {
				setLastTimeChecked(newestSMSTime);
			}
			if (mms && newestMMSTime > 0) {
				setLastTimeCheckedMMS(newestMMSTime);
			}
			// One JobUploadSmsForContact is queued per distinct address among the new messages,
			// then one JobUploadLastSMSes, all on the named SMS job manager.
			ArrayList<SMS> distinctSmses = Predicates.distinctBy(Join.getInstance(), smses, new Transformer<SMS, String>() {
				@Override
				public String call(SMS sms) {
					return sms.getAddress();
				}
			});
			JobManager jm = SMSDB.getSmsJobManager();
			if (distinctSmses != null)
				for (SMS smsDistinct : distinctSmses) {
					jm.addJobInBackground(new JobUploadSmsForContact(smsDistinct.getAddress()));
				}

			jm.addJobInBackground(new JobUploadLastSMSes());

			return new ActionFireResult();
		} finally {
			if (cursorSmses != null && !cursorSmses.isClosed()) cursorSmses.close();
			if (mms && cursorMmses != null && !cursorMmses.isClosed()) cursorMmses.close();
		}

	}

	/**
	 * A new received message goes to the SMS devices at once; an MMS with its attachment.
	 */
	private static void pushToOtherDevices(Contacts contacts, SMS sms) {
		// Sent messages are only stored. MMS take their own path, which also handles the image
		// attachment.
		if (!sms.isReceived()) return;
		if (sms.isMMS()) {
			pushMmsToOtherDevices(contacts, sms);
			return;
		}
		try {
			// The sender shown is the contact name, or the number when no contact matches. An
			// IOException is logged instead of thrown, so the remaining new messages are still
			// processed.
			sms.sendPushToOtherDevices(getNameForPhoneNumber(contacts, sms.getAddress()));
		} catch (IOException e) {
			ActivityLogger.logSms("Couldn't notify other devices of SMS: " + e.toString());
		}
	}

	/**
	 * Creates the single instance lazily. Because the method is synchronized, concurrent first
	 * calls share one instance.
	 */
	public static synchronized SMSDB getHelper() {
		if (instance == null) {
			instance = new SMSDB();
		}
		return instance;
	}

	/**
	 * Handler() binds to the calling thread's Looper, so these observer getters must first be
	 * called on a thread that has one.
	 */
	private static synchronized GSMObserver getSmsObserver() {
		if (smsObserver == null) {
			smsObserver = new SMSObserver(new Handler());
		}
		return smsObserver;
	}

	private static synchronized ContactsObserver getContactObserver() {
		if (contactsObserver == null) {
			contactsObserver = new ContactsObserver(new Handler());
		}
		return contactsObserver;
	}

	private static synchronized GSMObserver getMmsObserver() {
		if (mmsObserver == null) {
			mmsObserver = new MMSObserver(new Handler());

		}
		return mmsObserver;
	}


	/**
	 * Starts or stops monitoring to match the SMS feature setting.
	 */
	public static void manageMonitoringSms() {
		startMonitoringSms(DeviceUtil.isSmsFeatureEnabled());
	}

	/**
	 * Registers the SMS, MMS and contacts observers with descendant notifications on, but only
	 * while no SMS observer exists, so repeated calls do not register twice. A missing READ_SMS
	 * permission stops monitoring. A missing contacts permission turns the SMS feature off and
	 * posts a permissions notification instead.
	 */
	public static void startMonitoringSms(boolean start) {
		Context context = Join.getInstance();

		if (!start) {
			stopMonitoringSms();
		} else if (!Util.hasPermissions(context, Manifest.permission.READ_SMS)) {
			stopMonitoringSms();
		} else {

			synchronized (lockSmsMonitor) {
				if (smsObserver == null) {
					if (!Util.hasPermissions(context, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS)) {
						DeviceUtil.setSmsFeatureEnabled(false);
						new NotificationInfo(context).setTitle("Missing Permissions").setText("You have enabled SMS in Join, but Join doesn't have permission to read your SMS and contacts. Please give Join those permissions and try again.")
								.setChannelId("permissions").setChannelName("Permissions").setChannelDescription("Notifications about the app's permissions").setPriority(2)
								.notifyAutomaticType();
						return;
					}

					ContentResolver contentResolver = context.getContentResolver();
					contentResolver.registerContentObserver(SMS_CONTENT_URI, true, getSmsObserver());
					contentResolver.registerContentObserver(MMS_CONTENT_URI, true, getMmsObserver());
					contentResolver.registerContentObserver(CONTACTS_CONTENT_URI, true, getContactObserver());

				}
			}
		}
	}

	/**
	 * Unregisters all three observers. Only the SMS and MMS instances are set to null, so a later
	 * start creates and registers new ones while reusing the same contacts observer instance.
	 */
	public static void stopMonitoringSms() {
		synchronized (lockSmsMonitor) {
			if (smsObserver != null) {
				ContentResolver contentResolver = Join.getInstance().getContentResolver();
				contentResolver.unregisterContentObserver(getSmsObserver());
				contentResolver.unregisterContentObserver(getMmsObserver());
				contentResolver.unregisterContentObserver(getContactObserver());
				smsObserver = null;
				mmsObserver = null;
			}
		}
	}

	/**
	 * Builds the contact list from the phone rows of the contacts provider. The first row for each
	 * number wins, People API photos are merged in and the result is saved to ContactDB and the
	 * in-memory cache. Without READ_CONTACTS it returns an empty list, and posts a notification
	 * only while the SMS feature is on.
	 */
	public static Contacts getContacts(GetContactArgs getContactArgs) {

		ArrayList<String> columnsOwnNumbers = new ArrayList<String>();
		columnsOwnNumbers.add("data1");
		columnsOwnNumbers.add("data4");
		columnsOwnNumbers.add("display_name");
		if (getContactArgs.isGetPhotoUri()) {
			columnsOwnNumbers.add("photo_uri");
			columnsOwnNumbers.add("photo_thumb_uri");
		}
		String[] columns = columnsOwnNumbers.toArray(new String[columnsOwnNumbers.size()]);

		String where = ContactsContract.Data.MIMETYPE + " = ?";
		String[] selectionArgs = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
		if (!Util.hasPermissions(Join.getInstance(), Manifest.permission.READ_CONTACTS)) {
			if (DeviceUtil.isSmsFeatureEnabled()) {
				DeviceUtil.getPermissionNotification(Join.getInstance().getString(R.string.title_permission_for_contacts), Join.getInstance().getString(R.string.text_permission_for_contacts)).notifyAutomaticType();
			}
			return new Contacts();
		}
		// The in-memory cache is returned wrapped in a new Contacts. The ContactDB branch stores
		// and returns the very object it loads. An empty ContactDB falls through to a provider
		// query.
		if (getContactArgs.isUseCache()) {
			if (SMSDB.contacts != null) {
				return new Contacts(SMSDB.contacts);
			} else {
				Contacts cachedContacts = ContactDB.getHelper().selectAll();
				if (cachedContacts.size() > 0) {
					SMSDB.contacts = cachedContacts;
					return cachedContacts;
				}
			}
		}
		logSmsTests("Selecting contacts from System DB", true);
		ContactDatas contactDatas = Util.queryToCollection(Join.getInstance(), new ContactDatas(), ContactData.class, ContactsContract.Data.CONTENT_URI, where, selectionArgs, columns);
		logSmsTests("Selected " + contactDatas.size() + " contacts from System DB", false);

		Contacts contacts = new Contacts();
		logSmsTests("Figuring out unique contacts", true);
		for (ContactData contactData : contactDatas) {
			Contact contact = new Contact(contactData);
			Contact existing = contacts.getByNumber(contact.getNumber());
			if (existing == null) {
				contacts.add(contact);
			}
		}

		logSmsTests("Figured out " + contacts.size() + " unique contacts", false);
		mergeContactsAndPeopleApiContacts(contacts, CommunicatorPeopleApi.getAllContactsOrNull());

		SMSDB.saveContacts(contacts);
		return contacts;
	}

	/**
	 * Replaces all ContactDB rows and the in-memory cache with the given list.
	 */
	static void saveContacts(Contacts contacts) {
		ContactDB.getHelper().clear();
		ContactDB.getHelper().insertAll(contacts);
		SMSDB.contacts = contacts;
	}

	/**
	 * Clears both caches, so the next cached getContacts call finds ContactDB empty and queries
	 * the provider.
	 */
	public static void resetContacts() {
		ContactDB.getHelper().clear();
		contacts = null;
	}

	/**
	 * A null result, for example when the People API is unavailable, changes nothing. For each
	 * connection with photos and numbers, contacts matched by canonical number take a non-empty
	 * photo URL when they have no photo yet, or when the photo is a contact photo and the
	 * connection has names. When several photos qualify, the last one wins.
	 */
	static void mergeContactsAndPeopleApiContacts(Contacts contacts, PeopleApiResult peopleApiResult) {
		if (peopleApiResult == null) return;
		NotificationInfo.cancelNotification(App.getApp(), "contactphotosnotification");
		boolean saveContacts = false;
		for (PeopleApiContact peopleApiContact : peopleApiResult.getConnections()) {
			AbstractCollection<PeopleApiContact.Photo> photos = peopleApiContact.getPhotos();
			if (photos.size() == 0) continue;
			AbstractCollection<PeopleApiContact.PhoneNumber> phoneNumbers = peopleApiContact.getPhoneNumbers();
			if (phoneNumbers.size() == 0) continue;
			for (PeopleApiContact.PhoneNumber phoneNumber : phoneNumbers) {
				Contact contact = contacts.getByNumber(phoneNumber.getCanonicalForm());
				if (contact != null) {
					for (PeopleApiContact.Photo photo : photos) {
						String photoUrl = photo.getUrl();
						if (Util.isNotEmpty(photoUrl) && (Util.isEmpty(contact.getPhoto()) || (photo.isContact() && peopleApiContact.getNames() != null))) {
							contact.setPhoto(photoUrl);
							saveContacts = true;
						}
					}
				}
			}
		}
		// Saves again only when at least one photo was set.
		if (saveContacts)
			saveContacts(contacts);
	}

	/**
	 * Loads contacts without photo columns, using the cache when asked.
	 */
	public static Contacts getContacts(boolean useCache) {
		logSmsTests("Get Contacts", true);
		Contacts contacts = getContacts(new GetContactArgs().setUseCache(useCache));
		logSmsTests("Got " + contacts.size() + " Contacts", false);
		return contacts;
	}

	/**
	 * getSmsFromCursor reads these columns by index: 0 body, 1 type, 2 date, 3 address, 4 _id.
	 * Changing this order breaks those reads.
	 */
	private static String[] getSmsProjection() {
		return new String[]{SMS_COLUMN_BODY, "type", SMS_DATE_SENT, COLUMN_ADDRESS, SMS_COLUMN_ID};
	}

	/**
	 * getMmsFromCursor reads these columns by index: 0 sub, 1 msg_box, 2 date, 3 thread_id, 4 _id,
	 * 5 pri.
	 */
	private static String[] getMmsProjection() {
		return new String[]{"sub", "msg_box", SMS_DATE_SENT, "thread_id", "_id", "pri"};
	}

	/**
	 * Queries MMS from 10000 ms before time, which getMmsCursorByDate converts to seconds. It
	 * returns the newest received MMS whose joined address contains the number, after mapping the
	 * number through contacts, with the contact name set as the sender. Each row read triggers the
	 * full MMS part and address queries.
	 */
	public static SMS getMostRecentReceivedMMSAfterDate(Contacts contacts, String number, long time) {
		Cursor mmsCursor = getMmsCursorByDate(time - 10000);
		Contact contact = null;
		if (mmsCursor == null || mmsCursor.getCount() == 0) {
			if (mmsCursor != null) mmsCursor.close();
			return null;
		}
		contact = contacts.getByNumber(number);
		if (contact != null)
			number = contact.getNumber();
		while (mmsCursor.moveToNext()) {
			SMS mmsFromCursor = getMmsFromCursor(mmsCursor, contacts, false);
			if (!mmsFromCursor.isReceived()) continue;
			String mmsNumber = mmsFromCursor.getAddress();
			if (!Util.isEmpty(mmsNumber) && mmsNumber.contains(number)) {
				if (contact != null) mmsFromCursor.setSender(contact.getName());
				mmsCursor.close();
				return mmsFromCursor;
			}
		}

		mmsCursor.close();
		return null;
	}

	public static Cursor getSmsCursorByAddress(String address) {
		if (!hasReadSmsPermission()) return null;
		ContentResolver contentResolver = Join.getInstance().getContentResolver();
		String where = COLUMN_ADDRESS + " LIKE ?";
		int length = 7;
		address = getNumberFromContacts(address);
		int lengthNumber = address.length();
		// Matches on the last digits of the number only
		String numberEnd = lengthNumber > length ? address.substring(lengthNumber - length, lengthNumber) : address;
		String[] selectionArgs = new String[]{"%" + numberEnd};

		return contentResolver.query(SMS_CONTENT_URI, getSmsProjection(), where, selectionArgs, SORT_ORDER_DATE_DESC);

	}

	/**
	 * Closes the cursor even when reading it throws.
	 */
	public static SMSs getSmsesFromSystemByAddress(String address) {
		Cursor cursor = null;
		try {
			cursor = getSmsCursorByAddress(address);
			return getSmsFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static Cursor getSmsCursorByText(String text) {
		if (!hasReadSmsPermission()) return null;
		ContentResolver contentResolver = Join.getInstance().getContentResolver();
		String where = SMS_COLUMN_BODY + " = ?";
		String[] selectionArgs = new String[]{text};
		return contentResolver.query(SMS_CONTENT_URI, getSmsProjection(), where, selectionArgs, SORT_ORDER_DATE_DESC);
	}

	private static boolean hasReadSmsPermission() {
		return Util.hasPermissions(Join.getInstance(), Manifest.permission.READ_SMS);
	}

	/**
	 * Reads from the cursor's current position to the end and keeps raw addresses without mapping
	 * them through contacts. The caller keeps ownership of the cursor and must close it.
	 */
	protected static SMSs getSmsFromCursor(Cursor cursor) {
		SMSs result = new SMSs();
		logSmsTests("Get all SMS from system for " + cursor.getCount() + " SMS", true);
		while (cursor.moveToNext()) {
			SMS sms = new SMS();
			sms.setText(cursor.getString(0));
			sms.setReceived(cursor.getString(1));
			sms.setDate(cursor.getLong(2));
			sms.setAddress(cursor.getString(3));
			sms.setId(cursor.getString(4));
			sms.setIsMMS(false);
			result.add(sms);

		}
		return result;
	}

	/**
	 * Reads only the current row. The message counts as received only when the type column is
	 * exactly 1, and its address is mapped through contacts by getSms.
	 */
	public static SMS getSmsFromCursor(Cursor cursor, Contacts contacts) {
		String received = cursor.getString(1);
		long millis = cursor.getLong(2);
		SMS sms = getSms(contacts, cursor.getString(0), cursor.getString(3), received.equals("1"), millis);
		sms.setId(cursor.getString(4));
		sms.setIsMMS(false);
		return sms;
	}

	/**
	 * Turns one MMS row into an SMS entity, with its text and image part from the part table and
	 * its recipients from the address table. text selects the thread-wide recipient lookup used
	 * for new messages.
	 */
	private static SMS getMmsFromCursor(Cursor cursor, Contacts contacts, boolean text) {
		SMS sms = new SMS();
		String subject = cursor.getString(0);
		sms.setSubject(subject);
		String received = cursor.getString(1);
		sms.setReceived(received);
		long date = cursor.getLong(2);
		// Dates in seconds are converted to milliseconds
		if (date < MILIS_THRESHOLD) {
			date *= 1000l;
		}
		sms.setIsMMS(true);
		sms.setDate(date);
		String threadId = cursor.getString(3);
		String id = cursor.getString(4);
		int priority = cursor.getInt(5);
		// Only a priority of exactly 130 marks the message as urgent.
		sms.setUrgent(priority == 130);
		sms.setId(id);

		setMmsTextAndAttachment(sms, id);

		setMmsRecipients(sms, id, contacts, text);

		return sms;
	}

	/**
	 * Uses the own number, which may trigger a full MMS scan on the first call, to leave the user
	 * out of the recipients. The sender name comes from the recipient marked from self; if several
	 * are, the last one iterated wins.
	 */
	private static void setMmsRecipients(SMS sms, String id, Contacts contacts, boolean text) {
		String ownNumber = getOwnNumber(contacts);
		MMSRecipients recipients = getMmsRecipients(ownNumber, id, contacts);
		if (text)
			recipients = addAllMmsRecipients(recipients, ownNumber, id, contacts);
		ArrayList<String> addresses = new ArrayList<String>();
		for (MMSRecipient recipient : recipients) {
			if (MMSRecipient.isFromSelf(recipient)) {
				sms.setSender(MMSRecipient.getContact(recipient) != null ? MMSRecipient.getContact(recipient).getName() : MMSRecipient.getNumber(recipient));
			}
			addresses.add(MMSRecipient.getNumber(recipient));
		}

		// Sorting makes the joined address the same for one group, whatever the row order, so a
		// group's messages share one address key in handleReadSms and in the Drive grouping.
		Collections.sort(addresses);
		sms.setAddress(Util.joinValues(addresses));
	}

	/**
	 * Returns the _id of the newest system SMS whose body equals msg exactly. It returns null
	 * without READ_SMS or when nothing matches.
	 */
	public static String getSmsIdByText(String msg) {
		String whereClause = SMS_COLUMN_BODY + " = ?";
		if (!hasReadSmsPermission()) return null;
		Cursor cursor = Join.getInstance().getContentResolver().query(SMS_CONTENT_URI, new String[]{SMS_COLUMN_ID}, whereClause, new String[]{msg}, SORT_ORDER_DATE_DESC);
		if (cursor == null) {
			if (cursor != null && !cursor.isClosed()) cursor.close();
			return null;
		}
		try {
			if (cursor.moveToNext()) return cursor.getString(0);
		} finally {
			if (!cursor.isClosed())  cursor.close();
		}
		return null;
	}

	/**
	 * Maps the address to the contact's stored form before the exact delete, matching how
	 * handleReadSms stored it. It returns the number of rows deleted.
	 */
	public int deleteWithAddress(String address) {
		address = getNumberFromContacts(address);
		Map<String, String> sort = new HashMap<String, String>();
		sort.put(SMS_DATE_SENT, "DESC");
		return deleteWithFilter(new Pair<String, String>(COLUMN_ADDRESS, address));
	}

	/**
	 * Reads up to getMaxSmsCount rows stored under exactly this address, newest first, and removes
	 * duplicates by id.
	 */
	public SMSs selectWithAddress(String address) {
		Map<String, String> sort = new HashMap<String, String>();
		sort.put(SMS_DATE_SENT, "DESC");
		SMSs messages = selectWithFilter(false, false, sort, null, DeviceUtil.getMaxSmsCount(), new Pair<String, String>(COLUMN_ADDRESS, address));
		return new SMSs(Predicates.distinctBy(App.getApp(), messages, item -> ((AutoDbEntity) item).getId()));
	}

	/**
	 * Can trigger the MMS scan in getOwnNumber, which stores the sentinel when nothing is found.
	 * The sentinel counts as not set.
	 */
	private static boolean isOwnNumberSet(Contacts contacts) {
		boolean isOwnNumberSet = true;
		String ownNumber = getOwnNumber(contacts);
		if (Util.isEmpty(ownNumber) || (DEFAULT_OWN_NUMBER_WHEN_NOT_FOUND.equals(ownNumber)))
			isOwnNumberSet = false;
		return isOwnNumberSet;
	}

	private static JobManager getSmsJobManager() {
		return Join.getInstance().getNamedJobManager(1, "SMSJobManager");
	}

	/**
	 * Sets each message's address to null in place, so callers must store the messages before
	 * calling this. The number is written once in SMSInfo instead. The upload blocks until the
	 * file is written to this number's per-device file in SMS Files.
	 */
	public static ActionFireResultUpload exportToDriveSMSWithSameNumber(SMSs smses, String number) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveDeviceManager, ExceptionFileDoesNotExist, IOException, GoogleAuthException {
		if (smses == null) smses = new SMSs();
		DriveFiles2 driveFiles = new DriveFiles2();
		for (SMS sms : smses) {
			sms.setAddress(null);
			Util.isNotEmpty(sms.getAttachmentPartId());
		}

		SMSInfo smsInfo = new SMSInfo(number, smses);
		String filePath = UtilSmsUI.getSmsThreadFileName(number, DeviceUtil.getMyDeviceId());
		String title = Join.getInstance().getString(R.string.text_exporting_sms_with);
		return (ActionFireResultUpload) driveFiles
				.upload(new UploadArgs2SystemFile(new UploadContentObject(smsInfo, filePath), title, SMS_FILES_DRIVE_PATH, false))
				.blockingGet();
	}

	/**
	 * Groups messages by exact address and uploads one thread file per address in turn, collecting
	 * each upload result.
	 */
	public static ActionFireResultsUpload exportToDrive(SMSs smses, DriveFiles2 driveFiles) throws ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, ExceptionDriveDeviceManager, ExceptionFileDoesNotExist, IOException, GoogleAuthException {
		if (smses == null) smses = new SMSs();
        ActionFireResultsUpload result = new ActionFireResultsUpload();
		Map<String, AbstractCollection<SMS>> groupBy = Predicates.groupBy(Join.getInstance(), smses, new Transformer<SMS, String>() {
			@Override
			public String call(SMS sms) {
				return sms.getAddress();
			}
		});
        for (String key : groupBy.keySet()) {
            SMSs smses1 = new SMSs(groupBy.get(key));
            result.add(upload(driveFiles, smses1, UtilSmsUI.getSmsThreadFileName(key, DeviceUtil.getMyDeviceId()), Join.getInstance().getString(2131756147)));
        }
        return result;
	}

    /**
     * Blocks the calling thread until the upload finishes, so callers must run off the main
     * thread.
     */
    private static ActionFireResultUpload upload(DriveFiles2 driveFiles2, Object data, String filePath, String description) {
        return (ActionFireResultUpload) driveFiles2
                .upload(new UploadArgs2SystemFile(new UploadContentObject(data, filePath), description, SMS_FILES_DRIVE_PATH, false))
                .blockingGet();
    }

    public static ActionFireResultUpload exportToDrive(Contacts contacts, DriveFiles2 driveFiles) {
        // Sorts by name with unnamed contacts last. Two null names compare equal, a null left name
        // sorts after, and a null right name sorts before.
        Collections.sort(contacts, (lhs1, rhs1) -> {
            String lhs = lhs1.getName();
            String rhs = rhs1.getName();
            if (lhs == null) if (rhs == null) return 0;
            else return 1;
            else {
                if (rhs == null) return -1;
                else return lhs.compareTo(rhs);
            }
        });

        try {
            SMSs all = (SMSs) SMSDB.getHelper().selectAll();
            // Local addresses were rewritten to contact numbers in handleReadSms, so grouping by
            // exact address lines up with contact.getNumber. Contacts with no local messages keep
            // their earlier counts.
            Map<String, AbstractCollection<SMS>> groupedByAddress = Predicates.groupBy(Join.getInstance(), all, sms -> {
                return ((SMS) sms).getAddress();
            });
            if (groupedByAddress != null) {
                for (Contact contact : contacts) {
                    ArrayList<SMS> contactSmses = (ArrayList<SMS>) groupedByAddress.get(contact.getNumber());
                    if (contactSmses != null) {
                        ArrayList<SMS> sent = (ArrayList<SMS>) Predicates.filterNoContext(contactSmses, sms -> {
                            return !((SMS) sms).isReceived();
                        });
                        contact.setSmsCount(contactSmses.size());
                        contact.setSmsCountSent(sent.size());
                    }
                }
            }
            ContactInfo contactInfo = new ContactInfo(contacts);
            // The whole contact list goes into one file named from contacts=:= and the device id.
            // Success also marks the import as done.
            ActionFireResultUpload actionFireResultUpload = upload(driveFiles, contactInfo, "contacts=:=" + DeviceUtil.getMyDeviceId(), Join.getInstance().getString(R.string.title_exporting_contacts));
            setImportedFromSystem(true);
            return actionFireResultUpload;
        } catch (Exception e) {
            e.printStackTrace();
            Util.showMessage(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.error__), e.getMessage()));
            return null;
        }
    }

	public static boolean hasImportedFromSystem() {
		return SharedPrefs.getBoolean2(Join.getInstance(), IMPORTED_SMS, false);
	}

	public static void setImportedFromSystem(boolean imported) {
		SharedPrefs.setBoolean(Join.getInstance(), IMPORTED_SMS, imported);
	}

	/**
	 * Removes only parentheses and spaces before PhoneNumberUtils.compare. For example, (555)
	 * 123-4567 becomes 555123-4567, with the dash kept.
	 */
	public static boolean compareNumbers(String number1, String number2) {
		number1 = replaceInvalidSMSCharacters(number1);
		number2 = replaceInvalidSMSCharacters(number2);
		return PhoneNumberUtils.compare(App.getApp(), number1, number2);
	}

	private static String replaceInvalidSMSCharacters(String number1) {
		if (number1 == null) return null;
		return number1.replace("(", "").replace(")", "").replace(" ", "");
	}

    /**
     * Returns null when the part cannot be opened or decoded. IO errors are dropped.
     */
    private static Bitmap getMmsImage(String _id) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = getMmsImageStream(_id);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public static InputStream getMmsImageStream(String _id) throws FileNotFoundException {
        Uri partURI = Uri.parse(CONTENT_MMS + "part/" + _id);
        return Join.getInstance().getContentResolver().openInputStream(partURI);
    }

    /**
     * Scans every part of the MMS. A text/plain part sets the text and a listed image type sets
     * the attachment part id, and in both cases the last matching part wins. Other part types are
     * ignored.
     */
    private static void setMmsTextAndAttachment(SMS sms, String mmsId) {
        Context context = Join.getInstance();
        ContentResolver contentResolverPart = context.getContentResolver();
        Cursor cursorMmsPart = null;
        try {
            cursorMmsPart = contentResolverPart.query(SMSDB.MMS_PART_URI, new String[]{"ct", "text", SMS_COLUMN_ID}, "mid = ?", new String[]{mmsId}, null);
            if (cursorMmsPart != null) {
                while (cursorMmsPart.moveToNext()) {
                    String partContentType = cursorMmsPart.getString(0);
                    if (MIMETYPE_TEXT_PLAIN.equals(partContentType)) {
                        sms.setText(cursorMmsPart.getString(1));
                    } else if (Predicates.containsAnyString(context, partContentType, "image/jpeg", "image/bmp", "image/gif", "image/jpg", "image/png")) {
                        sms.setAttachmentPartId(cursorMmsPart.getString(2));
                    }
                }
            }
        } finally {
            if (cursorMmsPart != null) {
                cursorMmsPart.close();
            }
        }
    }

    /**
     * Marks one system SMS as read and returns how many rows the provider updated, which is 0 for
     * a null id.
     */
    public static int setSmsRead(String id) {
        if (id == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("read", true);
        return Join.getInstance().getContentResolver().update(
                SMS_CONTENT_URI,
                values,
                "_id = ?", new String[]{id});
    }

    public static final Uri SMS_CONTENT_URI = Uri.parse("content://sms/");

    public static final Uri MMS_CONTENT_URI = Uri.parse("content://mms/");

    public static final Uri CONTACTS_CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    public static final Uri MMS_PART_URI = Uri.parse("content://mms/part/");

    /**
     * Created on first use by the getters. stopMonitoringSms sets the SMS and MMS instances back
     * to null, and a null smsObserver is what lets startMonitoringSms register again.
     */
    private static GSMObserver smsObserver;

    private static GSMObserver mmsObserver;

    private static ContactsObserver contactsObserver;

    private static SMSDB instance;

    /**
     * While true, pushMmsToOtherDevices uploads the image and waits for it before pushing.
     * Otherwise the upload is queued as a job. The default is false.
     */
    public static Boolean shouldUploadImageBeforeMMSPush() {
        return SharedPrefs.getBooleanById(App.getApp(), R.string.pref_key_upload_image_before_mms_push, false);
    }

    public static void setShouldUploadImageBeforeMMSPush(Boolean value) {
        SharedPrefs.setBooleanById(App.getApp(), R.string.pref_key_upload_image_before_mms_push, value);
    }

    /**
     * Removes spaces and keeps decimal digits, written as ASCII digits, plus a leading plus sign.
     * Any other symbol is dropped. The first letter makes it convert keypad letters and start
     * over, so +1 (800) FLOWERS becomes +18003569377. An empty or null input gives an empty
     * string.
     */
    public static String normalizeNumber(String number) {
        if (TextUtils.isEmpty(number))
            return "";
        number = number.replace(" ", "");
        int len = number.length();
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            // Character.digit() supports ASCII and Unicode digits (fullwidth, Arabic-Indic, etc.)
            int digit = Character.digit(c, 10);
            if (digit != -1) {
                ret.append(digit);
            } else if (ret.length() == 0 && c == '+') {
                ret.append(c);
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return normalizeNumber(PhoneNumberUtils.convertKeypadLettersToDigits(number));
            }
        }
        return ret.toString();
    }

    public static ActionFireResult pushMmsToOtherDevices(final Contacts contacts, SMS sms) {
        // Splits the joined address back into numbers and shows each as a contact name when one
        // exists, joined with a comma and a space.
        String recipients = Util.joinTransformed(java.util.Arrays.asList(Util.splitList(sms.getAddress())), ", ", new Transformer<String, String>() {
            @Override
            public String call(String value) {
                return SMSDB.getNameForPhoneNumber(contacts, value);
            }
        });
        try {
            String attachmentPartId = sms.getAttachmentPartId();
            if (Util.isNotEmpty(attachmentPartId)) {
                if (shouldUploadImageBeforeMMSPush()) {
                    // A failed upload here is ignored, so the push below is still sent.
                    try {
                        new DriveFiles2().upload(JobUploadMmsAttachment.getUploadArgs(attachmentPartId)).blockingGet();
                    } catch (Exception e) {
                    }
                } else {
                    App.getJobManager().addJobInBackground(new JobUploadMmsAttachment(attachmentPartId));
                }
            }
            sms.sendPushToOtherDevices(recipients);
        } catch (IOException e) {
            ActivityLogger.logMms("Couldn't notify other devices of MMS: " + e.toString(), false);
            return new ActionFireResult(e);
        }
        return new ActionFireResult();
    }

}
