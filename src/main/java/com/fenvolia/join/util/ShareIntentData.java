/*
 * Turns an incoming share or view intent into text, a subject and a list of resolved file URI
 * strings, exposed through getters marked with TaskerVariable labels. The intent constructor picks
 * fields based on the action. setContent then resolves each Uri through UriUtil and stores the
 * results as an array. joinFileUris flattens that array into one comma-separated string.
 */
package com.fenvolia.join.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.UriUtil;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentData {
    private String pendingExtra = null;

    private String text, subject;

    private String[] fileUris;
    private String command;
    protected Context context;

    /**
     * fileUris stays null with this constructor until setContent is called.
     */
    public ShareIntentData(Context context) {
        super();
        this.context = context;
    }

    public ShareIntentData(Context c, Intent intent) {
        this(c);
        String action = intent.getAction();
        String type = intent.getType();

        List<Uri> fileUris = new ArrayList<>();
        String text = null, subject = null;

        // A single send and the mail auto-send action both read subject, text and one stream URI,
        // and both require a non-null type.
        if ((Intent.ACTION_SEND.equals(action) || "com.google.android.gm.action.AUTO_SEND".equals(action))
                && type != null) {
            subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            text = intent.getStringExtra(Intent.EXTRA_TEXT);
            Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (fileUri != null) {
                fileUris.add(fileUri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            ArrayList<Uri> fileUrisGiven = intent
                    .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if(fileUrisGiven != null)
                fileUris = fileUrisGiven;
        } else if (Intent.ACTION_VIEW.equals(action)) {
            fileUris.add(intent.getData());
        }

        setContent(text, subject, fileUris);
    }

    /**
     * Each Uri is resolved with its own string form passed as the fallback argument. The array is
     * rebuilt on every call, replacing earlier content.
     */
    public void setContent(String text, String subject, List<Uri> uris) {
        this.text = text;
        this.subject = subject;
        List<String> uriStrings = new ArrayList<>();
        for (Uri uri : uris) {
            String originalUri = uri.toString();
            uriStrings.add(UriUtil.resolveUriString(context, uri, originalUri));
        }
        fileUris = new String[uriStrings.size()];
        fileUris = uriStrings.toArray(fileUris);
    }

    /**
     * The one-based counter skips the comma after the last entry. Example: ["a","b","c"] gives
     * "a,b,c". An empty array gives an empty string, which is returned as null.
     */
    public String joinFileUris() {
        StringBuilder joined = new StringBuilder();

        int i = 1;
        for (String fileUri : fileUris) {
            joined.append(fileUri);
            if (i < fileUris.length) {
                joined.append(",");
            }
            i++;
        }

        String toReturn = joined.toString();
        if (toReturn.equals(""))
            return null;

        return toReturn;
    }

    @TaskerVariable(Label = "Shared Files", Multiple = true, Name = "file")
    public String[] getFileUris() {
        return fileUris;
    }

    @TaskerVariable(Label = "Shared Subject")
    public String getSubject() {
        return subject;
    }

    @TaskerVariable(Label = "Shared Text")
    public String getText() {
        return text;
    }

    @TaskerVariable(Label = "Selected Command")
    public String getCommand() {
        return command;
    }
}
